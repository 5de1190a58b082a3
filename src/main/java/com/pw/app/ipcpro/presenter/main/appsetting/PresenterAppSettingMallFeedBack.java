/*
 * Shows a feedback web page and handles requests that come from it. The page is POSTed with the
 * user's name, a fresh WebUtil key, the app id, the country code and a compact app version. The
 * WebView's clients cover three things: an image chooser for uploads, a special event URL that
 * mails device logs instead of loading, and TLS errors checked against the bundled server.cert.
 * onInitView reads countryCode before the first load. onAfterInit ties clear to the activity's
 * destroy event.
 */
package com.pw.app.ipcpro.presenter.main.appsetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.LifecycleOwner;

import base.common.log.AppLog;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.blankj.utilcode.util.StringUtils;
import com.pw.app.ipcpro.viewholder.VhAppSettingMallFeedBack;
import com.pw.sdk.android.AppTypeUtils;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.WebUtil;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.utils.LogMailUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModClientInfo;

import net.SslConfig;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class PresenterAppSettingMallFeedBack extends PresenterAndroidBase {
    private VhAppSettingMallFeedBack vh;
    public ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Holds the callback from the most recent onShowFileChooser call. Because it is static, it is
     * shared by all instances and stays until the next chooser request replaces it.
     */
    public static ValueCallback<Uri[]> mUploadCallbackAboveL;
    private final String TAG = PresenterAppSettingMallFeedBack.class.getSimpleName();
    /**
     * Request code that takePhoto passes to startActivityForResult.
     */
    private int REQUEST_CODE = 1234;
    private String countryCode;
    private static String NetFeedBackUrl = "https://www.feedback-portal.example/Support/feedback";
    /**
     * Slots 1 to 5 are filled in order by getHelpParam.
     */
    private static String NetFeedBackParam = "user_name=%1$s&key=%2$s&app_id=%3$s&region=%4$s&app_version=%5$s";
    private String login_user_name;
    /**
     * Intent extra key. A non-empty value replaces the account-derived user name.
     */
    public static String LOGIN_USER_NAME = "login_user_name";
    private Uri imageUri;

    /**
     * The user name comes from the SDK client account, converted with toPlatformUsername and
     * URL-encoded as UTF-8. Any exception there is printed and leaves the name null.
     */
    private String getHelpParam() {
        String user_name = null;
        try {
            PwModClientInfo clientInfo = PwSdk.PwModuleUser.getClientInfo();
            if (clientInfo != null) {
                user_name = URLEncoder.encode(AppTypeUtils.toPlatformUsername(clientInfo.getAccount()), "UTF-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        login_user_name = mFragmentActivity.getIntent().getStringExtra(LOGIN_USER_NAME);

        // The intent extra wins over the account name and is used exactly as passed.
        if (!TextUtils.isEmpty(login_user_name)) {
            user_name = login_user_name;
        }

        String key = WebUtil.genWebKey();

        String appID = String.valueOf(195);

        String app_version = "1.1.1.23".replace(".", "0");

        String region = countryCode;

        // With no client info and no extra, %1$s formats the null name as the text "null".
        String param = String.format(NetFeedBackParam,
                user_name,
                key,
                appID,
                region,
                app_version);
        return param;
    }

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

            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             WebChromeClient.FileChooserParams fileChooserParams) {
                Log.e("DevUser", "运行方法 onShowFileChooser");
                // Returning true tells WebView that the request is being handled, so it waits on
                // the stored callback.
                mUploadCallbackAboveL = filePathCallback;
                takePhoto();
                return true;
            }
        });

        vh.vWebView.setWebViewClient(new WebViewClient() {
            //处理ssl报错
            @SuppressLint("WebViewClientOnReceivedSslError")
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d(TAG, "onReceivedSslError: ");
                // The error is passed on only when the host name matches and the leaf verifies
                // against the bundled asset; everything else is cancelled.
                if (error != null && !error.hasError(SslError.SSL_IDMISMATCH) && isIssuedByBundledCert(error)) {
                    resolveSslErr(handler, view.getUrl());
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AppLog.debug(TAG, "shouldOverrideUrlLoading: " + url);
                // A URL is intercepted only when it starts with the event URL and its type
                // parameter equals "dev_log". A missing type does not match.
                if (url.startsWith(NetFeedBackCallDeviceLogUrl) && StringUtils.equals((String) com.pw.sdk.android.ext.utils.WebUtil.getParameter(url).get("type"), NATIVE_EVENT_DEV_LOG)) {
                    AppLog.debug(TAG, "shouldOverrideUrlLoading: " + url + ";进入拦截中");

                    // The log mail is sent on a global worker thread rather than the WebView
                    // callback thread.
                    ThreadExeUtil.execGlobal("sendDeiviceLogMail", new Runnable() {
                        @Override
                        public void run() {
                            LogMailUtil.sendCallDeviceLogMail(mFragmentActivity);
                        }
                    });
                    // Returning true keeps the event URL from being loaded.
                    return true;
                }
                Map<String, String> headers = new HashMap<>();
                // Every other link is reloaded in this WebView with the feedback page as Referer.
                headers.put("Referer", NetFeedBackUrl);
                view.loadUrl(url, headers);
                return true;
            }
        });

        loadFeedBackPage();
    }

    private static String NATIVE_EVENT_DEV_LOG = "dev_log";

    /**
     * Prefix that shouldOverrideUrlLoading matches against before it reads the type query
     * parameter.
     */
    private static String NetFeedBackCallDeviceLogUrl = "https://events.feedback-portal.example/event";// ?type=dev_log

    private void loadFeedBackPage() {
        String url = NetFeedBackUrl;
        // getBytes uses the platform default charset, which is UTF-8 on Android.
        byte[] postData = getHelpParam().getBytes();
        vh.vWebView.postUrl(url, postData);
    }

    /**
     * Proceeds whenever the asset opens, because setCertificates always returns the builder it
     * received. If open throws IOException, the handler gets neither proceed nor cancel.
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
     * Returns true only when the leaf verifies against a trust store holding just server.cert. Any
     * exception ends in false.
     */
    private boolean isIssuedByBundledCert(SslError error) {
        SslCertificate sslCert = error == null ? null : error.getCertificate();
        if (sslCert == null) {
            return false;
        }
        try (InputStream in = mFragmentActivity.getAssets().open("server.cert")) {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            X509Certificate serverCert;
            // Below Q, the encoded certificate is taken from the Bundle that saveState returns,
            // because the X509 getter is not available there.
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
            // The single trust anchor is the bundled certificate, aliased "0".
            keyStore.setCertificateEntry("0", factory.generateCertificate(in));
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            for (TrustManager tm : tmf.getTrustManagers()) {
                // The leaf alone forms the chain, with its key algorithm as the auth type. The
                // first X509TrustManager decides, and a rejection arrives as an exception.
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
     * Loads each stream into a BC PKCS12 store under aliases "0", "1" and so on, closing each one
     * after parsing. It then sets a TLS socket factory built from those anchors.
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

    private void takePhoto() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        mFragmentActivity.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // countryCode is read before initWebView because getHelpParam uses it as the region in the
        // first POST.
        vh.vTitle.setText(mFragmentActivity.getString(R.string.str_feedback));
        //地区信息
        countryCode = DataRepoCountryCode.getInstance().get();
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
    public void onBeforeInit() {
        super.onBeforeInit();
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // Ties WebView teardown to the activity's destroy event, so clear runs once the screen is
        // gone.
        mFragmentActivity.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onDestroy() {
                clear();
            }
        });
    }
}
