/*
 * Shows a document or service page in a WebView, chosen by intent extras. onInitView reads the
 * file type, device id and an optional page URL and title, sets the title and then calls
 * initWebView. initWebView sets up JavaScript, progress and in-view navigation, then either loads
 * a document URL built by getShowFileUrl or, for the "echo" type, posts account and device details
 * through postAddValueUrl. TLS errors go to resolveSslErr, which proceeds only when the server's
 * certificate is the bundled asset server.cert or is signed by it. clear tears the WebView down
 * when the activity is destroyed.
 */
package com.pw.app.ipcpro.presenter.common;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwner;

import base.common.log.AppLog;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhWebManual;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.biz.StringUtils;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.http.PwHttpUtil;
import com.pw.sdk.core.model.PwDevice;

import okhttp3.OkHttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.TimeZone;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PresenterWebManual extends PresenterAndroidBase {
    private static String URL_MANUAL_HOST_CN = "https://app-cn.service.example:20443";
    private static String URL_MANUAL_HOST_OTHER = "https://app-int.service.example";
    private static String URL_MANUAL_FILE_PATH = "/Index/showFile";
    /**
     * Filled with the file type, app id, country code and language, in that order.
     */
    private static String URL_MANUAL_FILE_PARAM = "?filetype=%s&appid=%d&nation=%s&lan=%s";
    private static String URL_ADD_VALUE_CN = "https://pay-cn.service.example:20001/Index/Vas_index";
    private static String URL_ADD_VALUE_OTHER = "https://pay-en.service.example/Index/Vas_index";
    /**
     * Fourteen placeholders, filled in order by postAddValueUrl and sent as the POST body.
     */
    private static String URL_ADD_VALUE_PARAM = "name=%s&id=%s&devicetype=%s&app_id=%s&l=%s&pageSign=%s&online=%s&region=%s&mac=%s&devicename=%s&pricelist=%s&zone=%s&api_version=%s&key=%s";

    private static String TAG = "PresenterWebManual";
    private VhWebManual vh;
    private String countryCode;
    private String otherPageUrl;
    private String fileType;
    private String otherPageTitle;
    /**
     * From the deviceId extra, 0 when absent; postAddValueUrl uses it to look up the device.
     */
    private int deviceId;

    /**
     * Joins host, path and query. Example: fileType "provision", country "US" and language "en"
     * give the non-CN host followed by
     * /Index/showFile?filetype=provision&appid=195&nation=US&lan=en. A non-blank otherPageUrl
     * replaces the whole result. A blank countryCode is stored back as "cn", so the CN host is
     * chosen.
     */
    private String getShowFileUrl() {
        if (StringUtils.isBlank(countryCode)) {
            countryCode = "cn";
        }
        // The comparison ignores case, so "CN" and "cn" both select the CN host.
        String host = countryCode.toLowerCase().equals("cn") ? URL_MANUAL_HOST_CN : URL_MANUAL_HOST_OTHER;
        String lan = Locale.getDefault().getLanguage();
        String paramAndValue = String.format(URL_MANUAL_FILE_PARAM, fileType, 195, countryCode, lan);
        String url = String.format("%s%s%s", host, URL_MANUAL_FILE_PATH, paramAndValue);
        if (StringUtils.isNotBlank(otherPageUrl)) {
            url = otherPageUrl;
        }
        return url;
    }

    private void initWebView() {
        Log.d(TAG, "initWebView: enter ");
        WebSettings webSettings = vh.vWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        vh.vWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Hides the bar at 100 and shows it with the current value below that.
                if (newProgress == 100) {
                    vh.vProgressBar.setVisibility(View.GONE);//加载完网页进度条消失
                } else {
                    vh.vProgressBar.setVisibility(View.VISIBLE);
                    vh.vProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        vh.vWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError sslError) {
                resolveSslErr(handler, webView.getUrl(), sslError);
            }

            // Loads every link in the same WebView and returns true, so navigation is not handed
            // to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.info("web manual override url:%s", url);
                view.loadUrl(url);
                return true;
            }
        });
        String url = getShowFileUrl();
        // The echo type posts to the value-added service page instead of loading the document URL.
        if ("echo".equals(fileType)) {
            postAddValueUrl();
            return;
        }
        AppLog.info("manual url=%s", url);
        vh.vWebView.loadUrl(url);
    }

    private void postAddValueUrl() {
        // A device missing from the repository still produces a request, sent to the non-CN
        // address.
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        String url;
        if (ObjectUtil.isNotNull(device) && "SH".equals(device.getServerCode().toUpperCase())) {
            url = URL_ADD_VALUE_CN;
        } else {
            url = URL_ADD_VALUE_OTHER;
        }
        String deviceParam = null;
        if (ObjectUtil.isNotNull(device)) {
            deviceParam = device.getDeviceParam();
        }
        // A leading 00000 or 01111 is cut off, e.g. 00000XYZ becomes XYZ; other values pass
        // unchanged.
        if (deviceParam != null && deviceParam.startsWith("00000")) {
            deviceParam = deviceParam.substring(5);
        } else if (deviceParam != null && deviceParam.startsWith("01111")) {
            deviceParam = deviceParam.substring(5);
        }
        StringBuilder zone = new StringBuilder();
        // Builds the fixed string Android.195.001, sent in the api_version field.
        zone.append("Android.").append(195).append(".001");
        // An unknown deviceId is sent as offline, with an empty mac and device name.
        String param = String.format(Locale.getDefault(), URL_ADD_VALUE_PARAM,
                DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount(),
                deviceId + "",
                deviceParam,
                "195",
                Locale.getDefault().getLanguage(),
                "0",
                ObjectUtil.isNotNull(device) && device.isOnline() ? "true" : "false",
                DataRepoCountryCode.getInstance().get(),
                ObjectUtil.isNotNull(device) ? device.getMac() : "",
                ObjectUtil.isNotNull(device) ? device.getDeviceName() : "",
                "",
                (TimeZone.getDefault().getRawOffset() / 1000) + "",
                zone.toString(),
                PwHttpUtil.generateRequestKey()
        );
        AppLog.debug(TAG + "getAddValueUrl: baseUrl : " + url);
        String postUrl = url + param;
        // getBytes uses the platform default charset; postUrl sends these bytes as the request
        // body to the base address.
        byte[] urlParam = param.getBytes();
        vh.vWebView.postUrl(url, urlParam);
    }

    /**
     * setCertificates is used here only to open and parse server.cert; it catches its own errors,
     * so clientBuilder is null only when the asset cannot be opened. The error is accepted only
     * with no hostname mismatch and a matching certificate; in every other case the handler is not
     * called.
     */
    private void resolveSslErr(SslErrorHandler handler, String url, SslError sslError) {
        OkHttpClient.Builder clientBuilder = null;
        try {
            clientBuilder = setCertificates(new OkHttpClient.Builder(), mFragmentActivity.getAssets().open("server.cert"));
        } catch (IOException e) {
            //java.io.FileNotFoundException: server.cert
        }
        if (sslError != null && !sslError.hasError(SslError.SSL_IDMISMATCH) && clientBuilder != null && isBundledCertificate(sslError)) {
            handler.proceed();
        }
    }

    // Accepts the rejected certificate only when it is the bundled server.cert or was signed by it
    private boolean isBundledCertificate(SslError sslError) {
        if (sslError == null || sslError.getCertificate() == null) {
            return false;
        }
        // SslCertificate gives no direct X509 access, so its saved state, which holds the encoded
        // certificate bytes, is parsed instead.
        Bundle state = SslCertificate.saveState(sslError.getCertificate());
        byte[] encoded = state == null ? null : state.getByteArray("x509-certificate");
        if (encoded == null) {
            return false;
        }
        InputStream bundledStream = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            X509Certificate presented = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(encoded));
            bundledStream = mFragmentActivity.getAssets().open("server.cert");
            X509Certificate bundled = (X509Certificate) certificateFactory.generateCertificate(bundledStream);
            // An identical certificate is accepted at once; otherwise verify throws unless the
            // bundled key signed it, and the catch turns that into false.
            if (!presented.equals(bundled)) {
                presented.verify(bundled.getPublicKey());
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (bundledStream != null) {
                try {
                    bundledStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads each stream into an empty PKCS12 store under the aliases "0", "1" and so on, closing
     * each after use, then sets on the builder an SSL socket factory that trusts only those
     * certificates. On any exception the stack trace is printed and the builder is returned as far
     * as it got.
     */
    private OkHttpClient.Builder setCertificates(OkHttpClient.Builder builder, InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            // load(null) initializes an empty store, which must happen before entries can be set.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }

    /**
     * Detaches the WebView from its parent before stopping, clearing and destroying it; it is
     * skipped when the view is null.
     */
    public void clear() {
        if (vh.vWebView != null) {
            ViewParent parent = vh.vWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(vh.vWebView);
            }
            vh.vWebView.stopLoading();
            vh.vWebView.getSettings().setJavaScriptEnabled(false);
            vh.vWebView.clearHistory();
            vh.vWebView.removeAllViews();
            vh.vWebView.destroy();
        }
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {

    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // Registered on the activity, so clear runs when the activity is destroyed.
        mFragmentActivity.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onDestroy() {
                clear();
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        fileType = mFragmentActivity.getIntent().getStringExtra("fileType");
        deviceId = mFragmentActivity.getIntent().getIntExtra("deviceId", 0);
        otherPageUrl = mFragmentActivity.getIntent().getStringExtra("other_url");
        otherPageTitle = mFragmentActivity.getIntent().getStringExtra("other_page_title");
        deviceId = mFragmentActivity.getIntent().getIntExtra("deviceId", 0);
        // A blank or unknown file type leaves the title as it is; a non-blank other_page_title
        // overrides any title set here.
        if (StringUtils.isNotBlank(fileType)) {
            switch (fileType) {
                case "provision":
                    vh.vTitle.setText(mFragmentActivity.getString(R.string.str_user_agreement));
                    break;
                case "pravicy":
                    vh.vTitle.setText(mFragmentActivity.getString(R.string.str_privacy_policy));
                    break;
                case "cloudterms":
                    vh.vTitle.setText(mFragmentActivity.getString(R.string.str_cloud_terms_service));
                    break;
                case "echo":
                    vh.vTitle.setText(mFragmentActivity.getString(R.string.value_added_service));
                    break;
                case "google":
                case "tmall":
                    vh.vTitle.setText(mFragmentActivity.getString(R.string.str_voice_access));
                    break;
            }
        }
        if (StringUtils.isNotBlank(otherPageTitle)) {
            vh.vTitle.setText(otherPageTitle);
        }
        // countryCode has to be set before initWebView, since getShowFileUrl reads it.
        countryCode = DataRepoCountryCode.getInstance().get();
        initWebView();
    }
}
