/*
 * Shows a contact web page in a WebView with a progress bar and a back button. The page is set up
 * when the activity lifecycle reaches onCreate and torn down by clear() at onDestroy, both hooked
 * in onAfterInit. On an SSL error the certificate bundled in assets as "server.cert" is consulted:
 * the load proceeds only when the host matches and the server certificate verifies against it, and
 * every other case cancels.
 */
package com.pw.app.ipcpro.presenter.common.feedback;

import android.net.http.SslCertificate;
import android.net.http.SslError;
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

import com.pw.app.ipcpro.viewholder.VhWebContactUs;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;

import okhttp3.OkHttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PresenterWebContactUs extends PresenterAndroidBase {

    /**
     * The single page this screen loads; links followed from it stay in the same WebView.
     */
    private static final String URL = "https://contactsite.example/Products/showZendesk";

    private VhWebContactUs vh;


    private void initWebView() {
        WebSettings settings = vh.vWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        // Set up WebChrome Client
        vh.vWebView.setWebChromeClient(new WebChromeClient() {
            // The bar is hidden once progress reaches 100 and shown with the current value below
            // that, so it reappears for each new navigation.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Update progress bar
                if (newProgress == 100) {
                    vh.vProgressBar.setVisibility(View.GONE);
                } else {
                    vh.vProgressBar.setVisibility(View.VISIBLE);
                    vh.vProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // WebView Client Callback
        vh.vWebView.setWebViewClient(new WebViewClient() {
            @Override
             public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The SSL error is resolved only when the host name matches and the server
                // certificate verifies against the bundled "server.cert"; every other SSL error
                // cancels the load.
                if (error != null && !error.hasError(SslError.SSL_IDMISMATCH) && isIssuedByServerCert(error)) {
                    resolveSslErr(handler, view.getUrl());
                } else {
                    handler.cancel();
                }
            }
            // Every link is logged, then loaded in this WebView with true returned, so no URL is
            // handed to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.logf("web manual override url:%s",url);
                view.loadUrl(url);
                return true;
            }
        });
        // Load web page
        vh.vWebView.loadUrl(URL);
    }

    /**
     * 校验服务器证书是否由assets里的证书签发
     *
     * @param error SSL错误
     * @return 服务器证书能被assets里的证书验证时返回true
     */
    private boolean isIssuedByServerCert(SslError error) {
        if (error == null) {
            return false;
        }
        SslCertificate sslCertificate = error.getCertificate();
        if (sslCertificate == null) {
            return false;
        }
        // The certificate is exported to DER through the Bundle from SslCertificate.saveState
        // under its "x509-certificate" key; a missing certificate or missing bytes returns false
        // before the asset is opened.
        byte[] der = SslCertificate.saveState(sslCertificate).getByteArray("x509-certificate");
        if (der == null) {
            return false;
        }
        try (InputStream ins = mFragmentActivity.getAssets().open("server.cert")) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            X509Certificate serverCert = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(der));
            // A fresh in-memory key store holds only the bundled certificate under alias "0", so
            // trust managers built from it accept chains anchored at that certificate alone, not
            // the system CAs.
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null);
            keyStore.setCertificateEntry("0", certificateFactory.generateCertificate(ins));
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            // The first X509TrustManager decides: checkServerTrusted throws when the one-element
            // chain does not verify, which lands in the catch and yields false; the auth type
            // passed is the server key's algorithm name, such as "RSA". With no X509 manager the
            // result is also false.
            for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    ((X509TrustManager) trustManager).checkServerTrusted(new X509Certificate[]{serverCert}, serverCert.getPublicKey().getAlgorithm());
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 处理SSL错误：能载入assets里的证书时放行
     *
     * @param handler
     * @param targetUrl 与服务器交互的url
     */
    private void resolveSslErr(SslErrorHandler handler, String targetUrl) {
        // 获取自定义配置
        OkHttpClient.Builder customBuilder = null;
        try {
            // setCertificates closes each stream after reading it, so ins2 is not closed here.
            InputStream ins2 = mFragmentActivity.getAssets().open("server.cert");

            customBuilder = setCertificates(
                    new OkHttpClient.Builder(),
                    ins2
            );

        } catch (IOException e) {
            // 不处理异常
        }
        // proceed is called whenever the asset opened, since setCertificates returns the builder
        // it was given even when its own setup fails; when opening the asset throws, neither
        // proceed nor cancel is called here.
        if (customBuilder != null) {
            handler.proceed();
        }
    }

    /**
     * 自定义验证工作
     *
     * @param builder        okhttp3构造者
     * @param certificateRes 证书输入流
     * @return 传入的构造者
     */
    private OkHttpClient.Builder setCertificates(OkHttpClient.Builder builder, InputStream... certificateRes) {
        // Any failure in the key store or SSL setup, including a missing "BC" provider for the
        // PKCS12 store, is caught and the builder comes back without an SSL socket factory.
        try {
            // 声明证书验证工厂，X.509证书
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // pkcs12是证书的私钥加密方式，bc是实现这个工厂的算法提供方
            KeyStore keyStore = KeyStore.getInstance("PKCS12","BC");
            // 加载密钥库到内存中
            keyStore.load(null);
            // 遍历证书流，逐个装载
            int index = 0;
            // Each certificate's alias is its stream's position in the arguments: "0", "1", and so
            // on.
            for (InputStream certificate : certificateRes) {
                // 生成证书
                Certificate ca = certificateFactory.generateCertificate(certificate);
                // 装载证书
                keyStore.setCertificateEntry(Integer.toString(index++), ca);
                if (certificate != null) {
                    try {
                        certificate.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 声明信任管理工厂,用来管理信任证书
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // 加载keyStore中的证书
            trustManagerFactory.init(keyStore);
            // 声明加密协议
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // 加载信任管理工厂
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            //用此构造出SSLSocketFactory
            builder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }


    public void clear() {
        // The WebView is detached from its parent, stopped, stripped of JavaScript, history and
        // child views, and only then destroyed.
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
        // initWebView runs only from this observer's onCreate, so the page is never loaded before
        // the observer is registered; clear runs at onDestroy.
        mFragmentActivity.getLifecycle().addObserver(new LifecycleEventObserverBase(){
            @Override
            public void onCreate() {
                super.onCreate();
                initWebView();
            }

            @Override
            public void onDestroy() {
                clear();
            }
        });
    }

    /**
     * No LiveData is observed here; all page state lives in the WebView.
     */
    @Override
    public void initDataEvent(LifecycleOwner owner) {

    }
}
