/*
 * Shows an invite/comment event page in a WebView. onInitView gets the AppClient and its connected
 * server code, then sets up the WebView, which POSTs the event parameters to the event URL built
 * from that code. Navigation is intercepted: "redirect?url=" links with a parameter open an
 * external ACTION_VIEW intent and close the page, "window_close" closes the page, and other URLs
 * are reloaded with a Referer of the event URL. An SSL error lets loading go on only without a
 * hostname mismatch and when the certificate matches the bundled server.cert asset. Otherwise the
 * load is cancelled. A lifecycle observer tears the WebView down on destroy.
 */
package com.pw.app.ipcpro.presenter.account;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import base.common.log.AppLog;

import com.blankj.utilcode.util.StringUtils;
import com.pw.app.ipcpro.viewholder.VhInviteAwsComment;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.biz.InviteAwsCommentUtil;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.utils.WebUtil;
import com.pw.sdk.android.init.AppClient;

import okhttp3.OkHttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class PresenterInviteAwsComment extends PresenterAndroidBase {

    private VhInviteAwsComment vh;
    /**
     * Format string with one positional argument, filled in through %1$s.
     */
    public static final String API_VERSION = "Android.%1$s.001";
    private String eventName;
    /**
     * Only stored and returned through the accessors below.
     */
    private ReentrantLock reentrantLock;
    private AppClient client;
    private String serverDomain;
    private static String TAG = PresenterInviteAwsComment.class.getName();

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        AppLog.log("onBeforeInit===========================");
    }

    @Override
    public void onAfterInit() {
        AppLog.log("onAfterInit===========================");
        super.onAfterInit();
        // The observer ties clear() to the activity's onDestroy; onPause only logs when the
        // activity is finishing.
        mFragmentActivity.getLifecycle().addObserver(new LifecycleEventObserverBase() {

            @Override
            public void onDestroy() {
                AppLog.log("onDestroy");
                clear();
            }


            @Override
            public void onPause() {
                if (mFragmentActivity.isFinishing()) {
                    AppLog.log("onFinishing");
                }
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        AppLog.log("onInitView===========================");
        // client and serverDomain must be set before initWebView, because loadWeb and the Referer
        // headers read both.
        client = AppClient.getInstance(mFragmentActivity);
        serverDomain = client.getConnectedServerCode();
        initWebView();

    }

    /**
     * Detaches the WebView from its parent first, then stops loading, turns off JavaScript, clears
     * history and child views, and finally destroys it. The null check lets a second call pass
     * through.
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

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings ws = vh.vWebView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);                                // 是否使用wide viewport
        ws.setJavaScriptCanOpenWindowsAutomatically(true);          // 设置js可以直接打开窗口，如window.open()，默认false

        // The chrome client only forwards progress to the default behaviour.
        vh.vWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

        vh.vWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d(TAG, "onReceivedSslError: ");
                // Proceeds only if an error object exists, the host name matches, and
                // isBundledServerCertificate accepts the presented certificate. Any other case
                // cancels the load.
                if (error != null && !error.hasError(SslError.SSL_IDMISMATCH) && isBundledServerCertificate(error)) {
                    resolveSslErr(handler, view.getUrl());
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.logFormat(TAG + "shouldOverrideUrlLoading: url=%s", url);
                // The target is read from the link's parameter. An empty parameter falls through
                // to loading the link itself in the WebView.
                if (url.contains("redirect?url=")) {//跳转到第三方App
                    String redirectUrl = WebUtil.getParameter1(url);
                    AppLog.logFormat("redirectUrl==========================%s", redirectUrl);
                    if (!StringUtils.isEmpty(redirectUrl)) {
                        Uri uri = Uri.parse(redirectUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            // The page is closed only after the external app has started. If no
                            // app can handle the URI, the failure is logged and the page stays
                            // open.
                            mFragmentActivity.startActivity(intent);
                            close();
                        } catch (ActivityNotFoundException e) {
                            AppLog.logFormat(TAG + "no activity for redirectUrl=%s", redirectUrl);
                        }
                        return true;
                    } else {
                        Map<String, String> extraHeaders = new HashMap<>();
                        extraHeaders.put("Referer", InviteAwsCommentUtil.getEventUrl(serverDomain)); // 上一个页面路径
                        view.loadUrl(url, extraHeaders);
                    }
                } else if (url.contains("window_close")) {
                    // The close marker is never loaded; the method still returns true below.
                    close();
                } else {
                    Map<String, String> extraHeaders = new HashMap<>();
                    extraHeaders.put("Referer", InviteAwsCommentUtil.getEventUrl(serverDomain)); // 上一个页面路径
                    view.loadUrl(url, extraHeaders);
                }
                // Returning true stops the WebView from loading the URL itself. The explicit
                // loadUrl calls above do that instead, with the Referer header added.
                return true;
            }
        });
        loadWeb();
    }

    /**
     * Closing is passed to vClose's click listener, so it behaves like tapping that view. Nothing
     * happens when vClose is null.
     */
    private void close() {
        if (ObjectUtil.isNotNull(vh.vClose)) {
            vh.vClose.performClick();
        }
    }

    private void loadWeb() {
        // Posted to the UI thread because WebView methods must run there.
        mFragmentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String postUrl = InviteAwsCommentUtil.getEventUrl(serverDomain);
                String eventParam = InviteAwsCommentUtil.getEventParam(client, eventName);
                // The parameter string is encoded with the platform default charset and sent as
                // the POST body.
                byte[] data = eventParam.getBytes();
                vh.vWebView.postUrl(postUrl, data);
            }
        });
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public ReentrantLock getReentrantLock() {
        return reentrantLock;
    }

    public void setReentrantLock(ReentrantLock reentrantLock) {
        this.reentrantLock = reentrantLock;
    }

    /**
     * setCertificates catches its own exceptions and returns the builder it was given. So builder
     * is null only when opening the server.cert asset throws IOException, and only a non-null
     * builder lets the handler proceed.
     */
    private void resolveSslErr(SslErrorHandler handler, String urlStr) {
        OkHttpClient.Builder builder = null ;
        try {
            builder = setCertificates(new OkHttpClient.Builder(), mFragmentActivity.getAssets().open("server.cert"));
        } catch (IOException exception) {
            builder = null;
        }
        if (null != builder) {
            handler.proceed();
        }
    }

    private boolean isBundledServerCertificate(SslError error) {
        // A missing error or certificate is never accepted.
        if (error == null || error.getCertificate() == null) {
            return false;
        }
        // SslCertificate.saveState stores the DER encoding under this key; without it there is
        // nothing to compare.
        Bundle state = SslCertificate.saveState(error.getCertificate());
        byte[] encoded = state == null ? null : state.getByteArray("x509-certificate");
        if (encoded == null) {
            return false;
        }
        try (InputStream inputStream = mFragmentActivity.getAssets().open("server.cert")) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate serverCert = certificateFactory.generateCertificate(new ByteArrayInputStream(encoded));
            Certificate bundledCert = certificateFactory.generateCertificate(inputStream);
            // An identical certificate matches at once. Otherwise verify succeeds only if the
            // server certificate was signed with the bundled certificate's key. Any exception,
            // including a failed verify or a missing asset, returns false.
            if (serverCert.equals(bundledCert)) {
                return true;
            }
            serverCert.verify(bundledCert.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a PKCS12 keystore from the "BC" provider, starts it empty with load(null), adds each
     * stream's certificate, and closes each stream. A TLS context is then built from a trust
     * manager over that keystore. Any exception is printed and the builder is returned as it was.
     */
    private OkHttpClient.Builder setCertificates(OkHttpClient.Builder builder, InputStream... certificate) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            keyStore.load(null);

            int index = 0;
            for (InputStream inputStream : certificate) {
                // Aliases are sequential indexes; two streams become entries "0" and "1".
                keyStore.setCertificateEntry(Integer.toString(index++), certificateFactory.generateCertificate(inputStream));

                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean no client certificate is offered; only the trust managers
            // from the keystore are used.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            builder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return builder;
    }
}
