/*
 * Shows the app's help manual in a WebView by POSTing a form built from the default locale and a
 * fresh WebUtil key to one of two hosts, picked by the stored country code. onInitView must set
 * countryCode before initWebView, because the first POST already calls getHelpUrl. Links the page
 * follows are reloaded in the same WebView with a Referer header. TLS errors go through
 * isIssuedByBundledCert, which checks the server certificate against the bundled server.cert
 * asset. clear tears the WebView down.
 */
package com.pw.app.ipcpro.presenter.main.appsetting;

import android.annotation.SuppressLint;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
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

import lib.common.util.click.ThrottleClickListener;

import com.pw.app.ipcpro.viewholder.VhAppSettingHelp;
import com.pw.sdk.android.biz.WebUtil;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;

import net.SslConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PresenterAppSettingHelp extends PresenterAndroidBase {
    /**
     * Formatted with the app id, String.format(API_VERSION, "195") gives "Android.195.001".
     */
    public static final String API_VERSION = "Android.%1$s.001";
    private VhAppSettingHelp vh;
    private final String TAG = PresenterAppSettingHelp.class.getSimpleName();
    private String countryCode;
    private static String NetHelpCNUrl = "https://cn.manual-portal.example:20443/Phone/Show_AppManual";
    private static String NetHelpENUrl = "https://intl.manual-portal.example/Phone/Show_AppManual";

    /**
     * Slots 1 to 7 are positional and are filled in this order by getHelpParam, so adding a field
     * needs both a new slot here and a new argument there.
     */
    private static String NetHelpParam = "appname=%1$s&key=%2$s&lan=%3$s&api_version=%4$s&index=%5$s&support=%6$s&region=%7$s";

    /**
     * Each call makes a new key. For locale en-US, index "" and support "all", the result is
     * appname=195&key=K&lan=en&api_version=Android.195.001&index=&support=all&region=US, where K
     * is the generated key.
     */
    private String getHelpParam(String index, String support) {
        String key = WebUtil.genWebKey();

        String language = Locale.getDefault().getLanguage();
        String api_version = String.format(API_VERSION, String.valueOf(195));
        String region = Locale.getDefault().getCountry();
        String param = String.format(NetHelpParam,
                String.valueOf(195),
                key,
                language,
                api_version,
                index,
                support,
                region);
        return param;
    }

    /**
     * The country code is compared after toLowerCase, so "CN" and "cn" both choose the CN host and
     * every other code chooses the international one. countryCode must already be set, because
     * toLowerCase on null throws.
     */
    private String getHelpUrl() {
        String url;
        Log.d(TAG, "countryCode: " + countryCode);
        //中国地区
        if (countryCode.toLowerCase().equals("cn")) {
            url = NetHelpCNUrl;
        } else {
            url = NetHelpENUrl;
        }
        Log.d(TAG, "getAssistanceUrl_url: " + url);
        return url;
    }


    /**
     * The clients are installed before loadHelpPage, so the first POST already drives the progress
     * bar and goes through the SSL and link handling below.
     */
    private void initWebView() {
        WebSettings settings = vh.vWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        vh.vWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; below that it is shown and set to the current value.
                if (newProgress == 100) {
                    vh.vProgressBar.setVisibility(View.GONE);
                } else {
                    vh.vProgressBar.setVisibility(View.VISIBLE);
                    vh.vProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        vh.vWebView.setWebViewClient(new WebViewClient() {
            //处理ssl报错
            @SuppressLint("WebViewClientOnReceivedSslError")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d(TAG, "onReceivedSslError: ");
                // The error is passed on only when the host name matches (no SSL_IDMISMATCH flag)
                // and the presented certificate verifies against the bundled asset. Any other
                // error, including a null one, is cancelled, so the page does not load.
                if (error != null && !error.hasError(SslError.SSL_IDMISMATCH) && isIssuedByBundledCert(error)) {
                    resolveSslErr(handler, view.getUrl());
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d(TAG, "shouldOverrideUrlLoading: ");
                Map<String, String> headers = new HashMap<>();
                // Returning true stops WebView from loading the URL on its own; this code reloads
                // it with the help host as Referer.
                headers.put("Referer", getHelpUrl());
                view.loadUrl(url, headers);
                return true;
            }
        });

        loadHelpPage();
    }

    private void loadHelpPage() {
        String url = getHelpUrl();
        // index is empty and support is "all". getBytes uses the platform default charset, which
        // is UTF-8 on Android.
        byte[] postData = getHelpParam("", "all").getBytes();
        vh.vWebView.postUrl(url, postData);
    }

    /**
     * setCertificates returns the builder it was given even when its own steps throw, so proceed
     * is reached whenever the asset opens. If open throws IOException, the handler gets neither
     * proceed nor cancel.
     */
    private void resolveSslErr(SslErrorHandler handler, String currentUrl) {
        SslConfig.Builder configBuilder = null;
        try {
            configBuilder = setCertificates(new SslConfig.Builder(), mFragmentActivity.getAssets().open("server.cert"));
        } catch (IOException e) {
        }
        if (configBuilder != null) {
            handler.proceed();
        }
    }

    /**
     * Returns true only when the presented leaf certificate verifies against a trust store holding
     * just server.cert. A missing certificate, a parse error or an untrusted chain all end in
     * false.
     */
    private boolean isIssuedByBundledCert(SslError error) {
        SslCertificate sslCert = error == null ? null : error.getCertificate();
        if (sslCert == null) {
            return false;
        }
        try (InputStream in = mFragmentActivity.getAssets().open("server.cert")) {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            X509Certificate serverCert;
            // Before Android Q, SslCertificate has no X509 getter, so the encoded certificate is
            // read back from the Bundle that saveState produces.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                serverCert = sslCert.getX509Certificate();
            } else {
                byte[] bytes = SslCertificate.saveState(sslCert).getByteArray("x509-certificate");
                serverCert = bytes == null ? null : (X509Certificate) factory.generateCertificate(new ByteArrayInputStream(bytes));
            }
            if (serverCert == null) {
                return false;
            }
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            // The bundled certificate, aliased "0", is the only trust anchor; the device's system
            // CAs take no part in this check.
            keyStore.setCertificateEntry("0", factory.generateCertificate(in));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            for (TrustManager tm : tmf.getTrustManagers()) {
                // The chain is just the leaf, with its key algorithm (for example RSA) as the auth
                // type. checkServerTrusted throws when the leaf does not verify, and the catch
                // turns that into false.
                if (tm instanceof X509TrustManager) {
                    ((X509TrustManager) tm).checkServerTrusted(new X509Certificate[]{serverCert}, serverCert.getPublicKey().getAlgorithm());
                    return true;
                }
            }
        } catch (Exception e) {
            Log.d(TAG, "server certificate not accepted: " + e);
        }
        return false;
    }

    /**
     * Aliases run "0", "1" and so on in argument order, and each stream is closed once it has been
     * parsed. The key store comes from the BC provider.
     */
    private SslConfig.Builder setCertificates(SslConfig.Builder configBuilder, InputStream... certificates) {
        CertificateFactory certificateFactory;
        KeyStore keyStore;
        try {
            certificateFactory = CertificateFactory.getInstance("X.509");//X.509
            keyStore = KeyStore.getInstance("PKCS12", "BC");
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());

            trustManagerFactory.init(keyStore);
            SSLContext sslContext = null;
            sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            configBuilder.setSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return configBuilder;
    }


    @Override
    public void onInitView() {
        super.onInitView();
        //地区信息
        countryCode = DataRepoCountryCode.getInstance().get();
        // countryCode is read first because the first page load needs getHelpUrl.
        initWebView();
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
    public void initDataEvent(LifecycleOwner owner) {
    }

    /**
     * The WebView is detached from its parent before destroy, then loading, JavaScript, history
     * and child views are dropped. Nothing happens when vWebView is null.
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
}
