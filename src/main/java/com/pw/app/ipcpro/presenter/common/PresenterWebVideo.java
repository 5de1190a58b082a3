/*
 * Shows, inside the WebView vWebView, a web page whose Uri arrives in the activity intent, and
 * offers a back button that finishes the activity. initData stores the Uri. The lifecycle observer
 * added in onAfterInit configures and loads the WebView on create and tears it down on destroy.
 * TLS errors let the page continue only when the host name matches and the server certificate
 * equals the "server.cert" asset or is signed by its key; any other TLS error cancels the load.
 */
package com.pw.app.ipcpro.presenter.common;

import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.FragmentActivity;

import lib.common.util.click.ThrottleClickListener;

import com.pw.app.ipcpro.viewholder.VhWebVideo;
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

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PresenterWebVideo extends PresenterAndroidBase {
    private VhWebVideo vh;

    /**
     * Stays null until initData reads the "uri" extra; while null, initWebView leaves the WebView
     * unconfigured and blank.
     */
    private Uri webUri = null;

    @Override
    public void onAfterInit() {
        super.onAfterInit();

        // Ties WebView setup to the activity's create event and release to its destroy event, so
        // the WebView is never used after clear destroys it.
        mFragmentActivity.getLifecycle().addObserver(new LifecycleEventObserverBase() {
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

    private void initWebView() {
        // Without a Uri, no settings or clients are installed and nothing is loaded.
        if (webUri == null) return;

        WebSettings webSettings = vh.vWebView.getSettings();

        //支持Js与jscript
        webSettings.setJavaScriptEnabled(true);

        // Lets page scripts call window.open without a user gesture.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        vh.vWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        vh.vWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // All three checks must pass: an error object exists, it is not a host-name
                // mismatch, and the certificate matches the bundle. Example: the bundled
                // certificate served under the wrong host name still fails the SSL_IDMISMATCH
                // check and is cancelled.
                if (error != null && !error.hasError(SslError.SSL_IDMISMATCH) && isBundledServerCertificate(error.getCertificate())) {
                    resolveSslErr(handler, view.getUrl());
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation stays in this WebView instead of going to another app;
                // returning true marks the URL as handled here.
                view.loadUrl(url);
                return true;
            }
        });

        vh.vWebView.loadUrl(webUri.toString());

    }

    /**
     * 校验服务器证书是否为内置证书或由内置证书签发
     */
    private boolean isBundledServerCertificate(SslCertificate sslCertificate) {
        if (sslCertificate == null) return false;
        // SslCertificate offers no direct encoded form, so the DER bytes are taken from its
        // saved-state Bundle under "x509-certificate"; if they are missing, the answer is false.
        Bundle state = SslCertificate.saveState(sslCertificate);
        byte[] der = state == null ? null : state.getByteArray("x509-certificate");
        if (der == null) return false;
        InputStream is = null;
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate serverCert = certificateFactory.generateCertificate(new ByteArrayInputStream(der));
            is = mFragmentActivity.getAssets().open("server.cert");
            Certificate bundledCert = certificateFactory.generateCertificate(is);
            // An exact match is accepted at once. Otherwise verify throws unless the server
            // certificate's signature checks against the bundled public key, and the catch turns
            // that into false.
            if (serverCert.equals(bundledCert)) return true;
            serverCert.verify(bundledCert.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Closes the asset stream on every path, including early returns and parse failures.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * 处理SSL异常
     */
    private void resolveSslErr(SslErrorHandler handler, String url) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        OkHttpClient.Builder resultBuilder = null;
        try {
            // setCertificates closes this stream after reading it.
            InputStream is = mFragmentActivity.getAssets().open("server.cert");
            resultBuilder = setCertificates(builder, is);
        } catch (IOException e) {
        }
        if (resultBuilder != null) {
            // Tells the WebView to continue loading despite the TLS error.
            handler.proceed();//继续加载页面
        }
    }

    /**
     * 设置证书(获取SSLSocketFactory)
     *
     * @param builder    HTTP 客户端构建器
     * @param certificates certificates[]
     */
    private OkHttpClient.Builder setCertificates(OkHttpClient.Builder builder, InputStream... certificates) {

        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // load(null) initialises an empty PKCS12 store, which must happen before any
            // certificate entry is added.
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases "0", "1", … follow the order of the streams, so each certificate gets
                // its own distinct entry.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            SSLContext sslContext;
            /*
             * 新建一个存储信任证书的集和。这个集合用于：当客户端需要连接服务器时，
             * 用于对服务器返回的证书进行校验。如果服务器的证书是由这个集合中的其中
             * 一个证书进行数字签名的，则校验通过；否则，校验不通过。
             */
            //用上面得到的trustStores新建一个X509TrustManager
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The resulting trust managers accept only chains that lead to the certificates in
            // this keystore.
            tmf.init(keyStore);
            //使用TLS协议传输
            sslContext = SSLContext.getInstance("TLS");
            //用上面得到的trustManagers初始化SSLContext，这样sslContext就会信任keyStore中的证书
            // 第一个参数是授权的密钥管理器，用来授权验证，比如授权自签名的证书验证。第二个是被授权的证书管理器，用来验证服务器端的证书
            sslContext.init(null, tmf.getTrustManagers(), new SecureRandom());
            //通过sslContext获取SSLSocketFactory对象
            builder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            // Setup errors are only printed, and the builder is returned without a new socket
            // factory.
            e.printStackTrace();
        }
        return builder;
    }

    public void clear() {
        // The null check keeps clear from failing when the layout has no WebView.
        if (vh.vWebView != null) {
            ViewParent parent = vh.vWebView.getParent();
            // The WebView is detached from its parent before it is destroyed.
            if (parent != null) {  //把WebView从父亲节点中删除掉
                ((ViewGroup)parent).removeView(vh.vWebView);
            }
            vh.vWebView.stopLoading();
            vh.vWebView.getSettings().setJavaScriptEnabled(false);
            vh.vWebView.clearHistory();
            vh.vWebView.removeAllViews();
            // After destroy the WebView cannot be used again; this comes last, once loading has
            // stopped and history is cleared.
            vh.vWebView.destroy();
        }
    }

    @Override
    public void initData(FragmentActivity bundle) {
        // Expects a Uri stored under the "uri" extra; the cast assumes that type.
        webUri = (Uri) mFragmentActivity.getIntent().getExtras().get("uri");
    }

    @Override
    public void initViewEvent() {
        // The throttled listener turns quick repeated taps into a single finish call.
        vh.vBack.setOnClickListener(new ThrottleClickListener(){
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });
    }
}
