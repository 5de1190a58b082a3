/*
 * Shows a cloud purchase page in a WebView inside a fragment. newInstance packs the caller's page,
 * device and account options into the arguments bundle, onCreate copies them into fields,
 * onCreateView inflates the layout and styles the progress bar, and onViewCreated sets up the
 * WebView and then loads the page. Which page is loaded depends on serverCode, needGuide and
 * isMall4G, and its query string joins those fields with device data that PwSdk looks up by
 * deviceId. Links clicked inside the page are either reloaded with a Referer header or handed to
 * another app, and certificate errors go through the bundled server.cert check.
 */
package com.pw.sdk.android.web;

import compat.ui.content.res.DrawableLoader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import lib.log.core.writer.LogWriter;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.R;
import com.pw.sdk.android.biz.WebUtil;
import com.pw.sdk.core.model.PwDevice;

import net.SslConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class FragmentCloud
  extends Fragment
{
  /**
   * %1$s takes the app code, so appCode 7 gives "Android.7.001"; getPurchaseParam repeats this
   * pattern inline.
   */
  public static final String API_VERSION = "Android.%1$s.001";
  public static final String BACK_NEED_PLAY = "backNeedPlay";
  public static final String CGSN = "CGSN";
  public static final String EXTRA_FUNC_URL_CN = "https://paycn.cloudshop.example:20001/Index/Vas_index";
  public static final String EXTRA_FUNC_URL_OHTHER = "https://payen.cloudshop.example/Index/Up_index";
  public static final String IMSI = "IMSI";
  /**
   * Fifteen positional slots; getMall4GParams formats the same text inline, so a change here must
   * be mirrored there.
   */
  public static final String MALL_4G_PARAMS = "name=%1$s&id=%2$s&devicetype=%3$s&app_id=%4$s&l=%5$s&pageSign=%6$s&online=%7$s&region=%8$s&UUID=%9$s&devicename=%10$s&zone=%11$s&imsi=%12$s&modulesn=%13$s&key=%14$s&user_id=%15$s";
  private static final String MALL_4G_URL_CN = "https://payment.cloudshop.example:20001/Index/DCP_index";
  public static final String Mall_4G = "Mall_4G";
  /**
   * The fourteenth slot is %d and must get an integer; getPurchaseParam passes compatible there.
   */
  public static final String NetCloudParam = "name=%1$s&id=%2$s&devicetype=%3$s&app_id=%4$s&l=%5$s&pageSign=%6$s&region=%7$s&key=%8$s&online=%9$s&zone=%10$s&mac=%11$s&devicename=%12$s&api_version=%13$s&compatible=%14$d";
  /**
   * %1$s takes a host, either mDefaultCnCloudIp or mDefaultEnCloudIp, chosen by the serverCode
   * field.
   */
  public static final String NetCloudPuachaseGuideUrl = "https://%1$s/Index/Sto_introduce";
  public static final String NetCloudPuachaseUrl = "https://%1$s/Index/Sto_index";
  public static final String OnLine = "OnLine";
  /**
   * Used only when the serverCode field is "sh", ignoring case; every other value, null included,
   * selects mDefaultEnCloudIp.
   */
  public static final String mDefaultCnCloudIp = "paycn.cloudshop.example:20001";
  public static final String mDefaultEnCloudIp = "payen.cloudshop.example";
  String account;
  int appCode;
  String appId;
  int compatible;
  String countryCode;
  int deviceId;
  String deviceName;
  /**
   * When true, the 4G mall URL and getMall4GParams replace the purchase page and its parameters.
   */
  private boolean isMall4G = false;
  private boolean isOnLine;
  /**
   * Online state sent as online=1 or 0 when a mac was supplied; without a mac the device brief's
   * state is sent instead.
   */
  boolean isOnline;
  /**
   * Sent as modulesn in the 4G mall query, unencoded.
   */
  private String mCgsn;
  /**
   * Sent as imsi in the 4G mall query, unencoded.
   */
  private String mImsi;
  /**
   * Drawable id given to DrawableLoader; the progress bar keeps its default drawable when that
   * lookup returns null.
   */
  int mProgressBarStyle;
  /**
   * Set in onCreateView; initWebView, loadCloudPage and onDestroy all dereference it, so they
   * depend on that having run.
   */
  ViewHolder mViewHolder;
  String mac;
  /**
   * True loads the introduce page by GET with the query appended; false POSTs the query to the
   * index page.
   */
  boolean needGuide;
  /**
   * Chooses the page host only; the parameter builders look up the device's own server code into a
   * local of the same name.
   */
  String serverCode;
  int toPageSign;
  int userId;

  /**
   * Builds the 4G mall query. It returns "" when no mac was passed and PwSdk has no device brief
   * for deviceId. It also returns "" if UTF-8 encoding fails. name falls back to account, and
   * deviceName must not be null, because URLEncoder.encode does not accept null.
   */
  private String getMall4GParams() {
    String devModel = null;
    PwDevice dev = null;
    String params = "";

    // Without a given mac the device brief supplies mac and online state
    int bIpcBrief = 0;
    if (this.mac != null && this.mac.length() != 0) {
      bIpcBrief = 0;
    } else {
      bIpcBrief = 1;
      dev = PwSdk.PwModuleDevice.getDeviceIpcBrief(this.deviceId);
      if (dev == null) {
        // This empty result still reaches loadCloudPage, which then sends the page with no
        // parameters.
        return params;
      }
    }

    // This local shadows the serverCode field; only the field decides which host the page is
    // loaded from.
    String serverCode = PwSdk.PwModuleDevice.getDeviceServerCode(this.deviceId);
    if ((serverCode == null) || (serverCode.isEmpty())) {
      serverCode = "sh";
    }
    devModel = PwSdk.PwModuleDevice.getDeviceModel(this.deviceId);
    if (!TextUtils.isEmpty(devModel)) {
      // Drop the five-character model prefix
      if (devModel.startsWith("00000")) {
        devModel = devModel.substring(5);
      }
      // Both checks run in turn, so a model "0000001111AB" loses both prefixes and becomes "AB".
      if (devModel.startsWith("01111")) {
        devModel = devModel.substring(5);
      }
    } else {
      // A null model still reaches the query, where String.format writes it as the text "null".
      LogWriter.error("getMall4GParams() error. devModel=" + devModel);
    }

    PurchaseParam param = new PurchaseParam();
    param.setCameraId(this.deviceId);
    param.setDeviceType(devModel);
    param.setName(this.account);
    param.setOsType(this.appCode);
    param.setPageSign(this.toPageSign);
    param.setServerCode(serverCode);
    // The region sent is always "CN" here, whatever countryCode was passed in.
    param.setCountryCode("CN");
    if (bIpcBrief == 0) {
      param.setMac(this.mac);
      param.setOnline(this.isOnline ? 1 : 0);
    } else {
      param.setOnline(dev.isOnline() ? 1 : 0);
      param.setMac(dev.getMac());
    }

    param.setDeviceName(this.deviceName);

    int cameraId = param.getCameraId();
    String name = param.getName();
    String deviceType = param.getDeviceType();
    param.getOsType();
    // Language code of the default locale, for example "en", sent as l.
    String local = Locale.getDefault().getLanguage();
    int pageSign = param.getPageSign();
    String countryCode = param.getCountryCode();
    String wKey = WebUtil.genWebKey();
    int online = param.getOnline();
    String mac2 = param.getMac();
    String deviceName = param.getDeviceName();

    if (name == null) {
      name = this.account;
    }
    try {
      // zone is the raw UTC offset in seconds without daylight saving, so UTC+8 gives 28800000 /
      // 1000 = 28800. Only name and deviceName are URL-encoded. app_id here is the appId string,
      // while getPurchaseParam sends appCode in that slot.
      params = String.format("name=%1$s&id=%2$s&devicetype=%3$s&app_id=%4$s&l=%5$s&pageSign=%6$s&online=%7$s&region=%8$s&UUID=%9$s&devicename=%10$s&zone=%11$s&imsi=%12$s&modulesn=%13$s&key=%14$s&user_id=%15$s", new Object[]{URLEncoder.encode(name, "UTF-8"), Integer.valueOf(cameraId), deviceType, this.appId, local, Integer.valueOf(pageSign), Integer.valueOf(online), countryCode, mac2, URLEncoder.encode(deviceName, "UTF-8"), Integer.valueOf(TimeZone.getDefault().getRawOffset() / 1000), this.mImsi, this.mCgsn, wKey, Integer.valueOf(this.userId)});
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

    return params;
  }

  /**
   * Chooses the query builder with the same isMall4G flag that loadCloudPage uses to pick the URL,
   * so the URL and its parameters stay matched.
   */
  private String getParams()
  {
    if (this.isMall4G)
      return getMall4GParams();
    return getPuachaseParam();
  }

  /**
   * equalsIgnoreCase is false for null, so a missing serverCode falls to the second host.
   */
  private String getPuachaseGuideUrl()
  {
    if ("sh".equalsIgnoreCase(this.serverCode)) {
      return String.format("https://%1$s/Index/Sto_introduce", new Object[] { "paycn.cloudshop.example:20001" });
    }
    return String.format("https://%1$s/Index/Sto_introduce", new Object[] { "payen.cloudshop.example" });
  }

  /**
   * Does the same device lookup and fallbacks as getMall4GParams, then delegates formatting to
   * getPurchaseParam; it returns "" when neither a mac nor a device brief is available.
   */
  private String getPuachaseParam()
  {
    String devModel = null;
    PwDevice dev = null;

    // Without a given mac the device brief supplies mac and online state
    int bIpcBrief = 0;
    if (this.mac != null && this.mac.length() != 0) {
      bIpcBrief = 0;
    } else {
      bIpcBrief = 1;
      dev = PwSdk.PwModuleDevice.getDeviceIpcBrief(this.deviceId);
      if (dev == null) {
        return "";
      }
    }
    String serverCode = PwSdk.PwModuleDevice.getDeviceServerCode(this.deviceId);
    if ((serverCode == null) || (serverCode.isEmpty())) {
      serverCode = "sh";
    }
    devModel = PwSdk.PwModuleDevice.getDeviceModel(this.deviceId);
    if (!TextUtils.isEmpty(devModel)) {
      // Drop the five-character model prefix
      if (devModel.startsWith("00000")) {
        devModel = devModel.substring(5);
      }
      if (devModel.startsWith("01111")) {
        devModel = devModel.substring(5);
      }
    } else {
      LogWriter.error("getPuachaseParam() error. devModel=" + devModel);
    }

    PurchaseParam param = new PurchaseParam();
    param.setCameraId(this.deviceId);
    param.setDeviceType(devModel);
    param.setName(this.account);
    param.setOsType(this.appCode);
    param.setPageSign(this.toPageSign);
    param.setServerCode(serverCode);
    param.setCountryCode("CN");
    if (bIpcBrief == 0) {
      param.setMac(this.mac);
      param.setOnline(this.isOnline ? 1 : 0);
    } else {
      param.setOnline(dev.isOnline() ? 1 : 0);
      param.setMac(dev.getMac());
    }

    param.setDeviceName(this.deviceName);

    return getPurchaseParam(param);
  }

  /**
   * Also used as the Referer header in loadThirdPayUrl, so that header follows the same serverCode
   * choice.
   */
  private String getPuachaseUrl()
  {
    if ("sh".equalsIgnoreCase(this.serverCode)) {
      return String.format("https://%1$s/Index/Sto_index", new Object[] { "paycn.cloudshop.example:20001" });
    }
    return String.format("https://%1$s/Index/Sto_index", new Object[] { "payen.cloudshop.example" });
  }

  /**
   * Must run before loadCloudPage so that JavaScript and both clients are in place for the first
   * load.
   */
  private void initWebView()
  {
    WebSettings webSettings = this.mViewHolder.vWebView.getSettings();

    webSettings.setJavaScriptEnabled(true);

    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

    this.mViewHolder.vWebView.setWebChromeClient(new WebChromeClient()
    {
      public void onProgressChanged(WebView view, int progress)
      {
        // The bar is hidden once loading reaches 100; any lower value shows it again with that
        // progress, so each new navigation brings it back.
        if (progress == 100) {
          FragmentCloud.this.mViewHolder.vProgressBar.setVisibility(View.GONE);
        } else {
          FragmentCloud.this.mViewHolder.vProgressBar.setVisibility(View.VISIBLE);
          FragmentCloud.this.mViewHolder.vProgressBar.setProgress(progress);
        }
        super.onProgressChanged(view, progress);
      }
    });
    this.mViewHolder.vWebView.setWebViewClient(new WebViewClient()
    {
      public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
      {
        // The page proceeds past a TLS error only if the host name matches and the server
        // certificate passes a trust check against the bundled server.cert. Otherwise the load is
        // cancelled.
        if (error != null && !error.hasError(SslError.SSL_IDMISMATCH) && FragmentCloud.this.isBundledCertIssued(error)) {
          FragmentCloud.this.resolveSslErr(handler, view.getUrl());
        } else {
          handler.cancel();
        }
      }

      // Returning true keeps the WebView from loading the URL itself, and returning false lets it
      // load the URL normally.
      public boolean shouldOverrideUrlLoading(WebView view, String url)
      {
        if ((url.startsWith("http:")) || (url.startsWith("https:"))) {
          // A URL containing both "currency" and "price" is swallowed and never loaded.
          if ((url.contains("currency")) && (url.contains("price"))) {
            return true;
          }
          // All other web links are reloaded through loadThirdPayUrl so that they carry the
          // Referer header.
          FragmentCloud.this.loadThirdPayUrl(view, url);
          return true;
        }
        // Other schemes are handed to an app that can open them
        Intent intent;
        try {
          // Flag 1 is Intent.URI_INTENT_SCHEME, which parses "intent:" URIs into their action,
          // data and extras; unparsable URLs go back to the WebView.
          intent = Intent.parseUri(url, 1);
        } catch (URISyntaxException e) {
          return false;
        }

        intent.addCategory("android.intent.category.BROWSABLE");
        // With component and selector cleared, the system picks the target only by the intent's
        // action, data and the BROWSABLE category, not by a class named in the URI.
        intent.setComponent(null);
        intent.setSelector(null);
        // No app can open it, so the WebView is left to try the URL.
        if (FragmentCloud.this.getContext().getPackageManager().resolveActivity(intent, 0) == null) {
          return false;
        }
        if (!url.startsWith("android-app://")) {
          intent.setComponent(null);
        }try { boolean started = FragmentCloud.this.getActivity().startActivityIfNeeded(intent, -1);

          if (started) {
            return true;
          }
        }
        catch (ActivityNotFoundException e) {
          return false;
        }
        return true;
      }
    });
  }

  /**
   * isMall4G overrides whatever URL needGuide picked, but needGuide still chooses between GET and
   * POST below.
   */
  private void loadCloudPage()
  {
    String url;
    if (this.needGuide)
      url = getPuachaseGuideUrl();
    else {
      url = getPuachaseUrl();
    }
    if (this.isMall4G) {
      url = "https://payment.cloudshop.example:20001/Index/DCP_index";
    }

    String params = getParams();
    Log.d("PwLog", "url=" + url + ";param=" + params);

    if (this.needGuide)
    {
      // GET form: the query string is appended after "?", for example
      // ".../Sto_introduce?name=...".
      this.mViewHolder.vWebView.loadUrl(url + "?" + params);
    }
    else
    {
      byte[] postData = params.getBytes();
      // The same key=value text becomes the POST body; its bytes use the platform's default
      // charset.
      this.mViewHolder.vWebView.postUrl(url, postData);
    }
  }

  private void loadThirdPayUrl(WebView webView, String url)
  {
    Map<String, String> extraHeaders = new HashMap<String, String>();
    // Every third-party page opened from the cloud page gets the index page of the current host as
    // its Referer.
    extraHeaders.put("Referer", getPuachaseUrl());
    webView.loadUrl(url, extraHeaders);
  }

  /**
   * Each key written here must match a key read back in onCreate; IMSI and CGSN use keys equal to
   * the IMSI and CGSN constants.
   */
  public static FragmentCloud newInstance(int toPageSign, int appCode, int deviceId, String countryCode, String serverCode, boolean needGuide, int compatible, int progressBarStyle, String mac, boolean isOnline, String deviceName, String account, boolean isMall4G, String imsi, String cgsn, boolean isOnLine, String appId, int userId)
  {
    FragmentCloud fragment = new FragmentCloud();
    Bundle bundle = new Bundle();
    bundle.putInt("toPageSign", toPageSign);
    bundle.putInt("appCode", appCode);
    bundle.putInt("deviceId", deviceId);
    bundle.putString("countryCode", countryCode);
    bundle.putString("serverCode", serverCode);
    bundle.putBoolean("needGuide", needGuide);
    bundle.putInt("compatible", compatible);
    bundle.putInt("progressBarStyle", progressBarStyle);

    bundle.putString("mac", mac);
    bundle.putBoolean("isOnline", isOnline);
    bundle.putString("deviceName", deviceName);
    bundle.putString("account", account);
    bundle.putBoolean("isMall4G", isMall4G);
    bundle.putString("IMSI", imsi);
    bundle.putString("CGSN", cgsn);
    bundle.putBoolean("isOnLine", isOnLine);
    bundle.putString("appId", appId);
    bundle.putInt("userId", userId);
    fragment.setArguments(bundle);
    return fragment;
  }

  // Proceeds once the bundled server certificate could be opened
  private void resolveSslErr(SslErrorHandler handler,String url)
  {
    SslConfig.Builder builder = null;
    try
    {
      // setCertificates returns the builder it is given even when its own steps fail, so builder
      // is null only when opening server.cert throws IOException.
      builder = setCertificates(new SslConfig.Builder(), new InputStream[] { getActivity().getAssets().open("server.cert") });
    }
    catch (IOException e)
    {
    }
    if (builder != null)
      handler.proceed();
  }

  /**
   * Rebuilds the server's leaf certificate from the DER bytes that SslCertificate.saveState stores
   * under "x509-certificate". It then puts server.cert alone into an empty key store and asks the
   * first X509 trust manager to check that one-certificate chain. Any exception, a failed trust
   * check included, gives false.
   */
  private boolean isBundledCertIssued(SslError error)
  {
    if (error == null || error.getCertificate() == null) {
      return false;
    }
    try
    {
      Bundle state = SslCertificate.saveState(error.getCertificate());
      byte[] der = state == null ? null : state.getByteArray("x509-certificate");
      if (der == null) {
        return false;
      }
      CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
      X509Certificate serverCert = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(der));
      KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
      // load(null) creates an empty store, so server.cert becomes the only trusted entry.
      keyStore.load(null);
      InputStream stream = getActivity().getAssets().open("server.cert");
      try {
        keyStore.setCertificateEntry("0", certificateFactory.generateCertificate(stream));
      } finally {
        stream.close();
      }
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init(keyStore);
      for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
        if (trustManager instanceof X509TrustManager) {
          ((X509TrustManager) trustManager).checkServerTrusted(new X509Certificate[] { serverCert }, serverCert.getPublicKey().getAlgorithm());
          return true;
        }
      }
    }
    catch (Exception e)
    {
    }
    return false;
  }

  /**
   * Loads each stream as one X.509 certificate into a PKCS12 store from the "BC" provider and sets
   * a TLS socket factory on the builder that trusts only those certificates. Any failure is
   * printed, and the builder comes back without that socket factory.
   */
  private SslConfig.Builder setCertificates(SslConfig.Builder builder, InputStream... inputStreams)
  {
    try
    {
      CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
      KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
      keyStore.load(null);
      int i = 0;
      int count = inputStreams.length;
      for (int j = 0; j < count; ++j)
      {
        InputStream stream = inputStreams[j];
        // i and k only number the entries, so three streams get the aliases "0", "1" and "2".
        int k = i + 1;
        keyStore.setCertificateEntry(Integer.toString(i), certificateFactory.generateCertificate(stream));
        if (stream != null)
        {
          try
          {
            // Each stream is closed here after it is parsed; the caller does not close it.
            stream.close();
          }
          catch (IOException closeException)
          {
          }
        }
        i = k;
      }
      SSLContext sslContext = SSLContext.getInstance("TLS");
      TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
      trustManagerFactory.init(keyStore);
      sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
      builder.setSocketFactory(sslContext.getSocketFactory());
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return builder;
  }

  /**
   * Formats NetCloudParam from a filled PurchaseParam. It returns null for a null param and "" if
   * UTF-8 encoding fails. A null name falls back to account, and zone is computed the same way as
   * in getMall4GParams.
   */
  public String getPurchaseParam(PurchaseParam param)
  {
    if (param == null) {
      return null;
    }

    int cameraId = param.getCameraId();
    String name = param.getName();
    String deviceType = param.getDeviceType();
    int osType = param.getOsType();
    String local = Locale.getDefault().getLanguage();
    int pageSign = param.getPageSign();
    String countryCode = param.getCountryCode();
    String wKey = WebUtil.genWebKey();
    int online = param.getOnline();
    String mac = param.getMac();
    String deviceName = param.getDeviceName();

    if (name == null) {
      name = this.account;
    }
    String s = "";
    try {
      // api_version is built from appCode, so appCode 5 gives "Android.5.001". The outer format
      // has no arguments, so that text passes through unchanged. app_id here carries the osType
      // integer.
      s = String.format("name=%1$s&id=%2$s&devicetype=%3$s&app_id=%4$s&l=%5$s&pageSign=%6$s&region=%7$s&key=%8$s&online=%9$s&zone=%10$s&mac=%11$s&devicename=%12$s&api_version=%13$s&compatible=%14$d", new Object[] { URLEncoder.encode(name, "UTF-8"), Integer.valueOf(cameraId), deviceType, Integer.valueOf(osType), local, Integer.valueOf(pageSign), countryCode, wKey, Integer.valueOf(online), Integer.valueOf(TimeZone.getDefault().getRawOffset() / 1000), mac, URLEncoder.encode(deviceName, "UTF-8"), String.format(String.format("Android.%1$s.001", new Object[] { Integer.valueOf(this.appCode) }), new Object[0]), Integer.valueOf(this.compatible) });
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
    }
    return s;
  }
  /**
   * getArguments must be non-null, as newInstance makes sure; missing keys read as 0, false or
   * null.
   */
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    this.toPageSign = arguments.getInt("toPageSign");
    this.appCode = arguments.getInt("appCode");
    this.deviceId = arguments.getInt("deviceId");
    this.countryCode = arguments.getString("countryCode");
    this.serverCode = arguments.getString("serverCode");
    this.needGuide = arguments.getBoolean("needGuide");
    this.compatible = arguments.getInt("compatible");
    this.mProgressBarStyle = arguments.getInt("progressBarStyle");

    this.mac = arguments.getString("mac");
    this.isOnline = arguments.getBoolean("isOnline");
    this.deviceName = arguments.getString("deviceName");
    this.account = arguments.getString("account");
    this.isMall4G = arguments.getBoolean("isMall4G");
    this.mImsi = arguments.getString("IMSI");
    this.mCgsn = arguments.getString("CGSN");
    this.isOnLine = arguments.getBoolean("isOnLine");
    this.appId = arguments.getString("appId");
    this.userId = arguments.getInt("userId");
  }
  /**
   * The layout must contain vWebView and vProgressBar, since ViewHolder and every later step
   * dereference both.
   */
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_cloud, container, false);
    this.mViewHolder = new ViewHolder(view);
    if (getContext() != null) {
      Drawable nDrawable = DrawableLoader.getDrawable(getContext(), this.mProgressBarStyle);
      if (nDrawable != null) {
        this.mViewHolder.vProgressBar.setProgressDrawable(nDrawable);
      }
    }

    return view;
  }
  /**
   * Uses the mViewHolder created in onCreateView and releases its WebView when the fragment is
   * destroyed.
   */
  public void onDestroy() {
    super.onDestroy();
    if (this.mViewHolder.vWebView != null) {
      this.mViewHolder.vWebView.destroy();
      this.mViewHolder.vWebView.stopLoading();
      this.mViewHolder.vWebView.removeAllViews();
    }
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Clients and settings are installed before the first load, so that load's progress, link
    // clicks and certificate errors go through them.
    initWebView();
    loadCloudPage();
  }

  /**
   * Holds the two views found by id in fragment_cloud; a missing id leaves that view null.
   */
  class ViewHolder
  {
    private ProgressBar vProgressBar;
    private WebView vWebView;

    ViewHolder(View view)
    {
      this.vWebView = ((WebView)view.findViewById(R.id.vWebView));
      this.vProgressBar = ((ProgressBar)view.findViewById(R.id.vProgressBar));
    }
  }
}
