/*
 * Drives the manual binding step of device setup. It watches the shared VmBind countdown state to
 * show a disabled countdown button, an enabled next button, or a yes/no confirmation, and moves
 * the flow forward or back by posting WorkFlowBind steps to that view model. When a resource flag
 * enables help videos, initData posts a form request for a help URL. The OkHttp callback records
 * the result in fields and sends message 1 to a handler, which closes the progress dialog and lets
 * setView show either a WebView or a brand-specific GIF. On destroy, the pending call and queued
 * handler messages are dropped.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AlphaAnimation;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import base.common.log.AppLog;
import lib.app.system.intent.IntentHelper;
import lib.common.util.click.ThrottleClickListener;
import app.common.base.network.NetworkUtil;
import lib.common.ui.res.ResourceUtil;
import app.device.ApiLevelUtils;
import lib.common.ui.view.ViewClipUtil;
import app.livedata.NonNullObserver;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhBindManual;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.AppUtils;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;
import com.pw.sdk.android.http.PwHttpUtil;
import com.pw.sdk.android.init.AppClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 手动绑定相关界面
 */

public class PresenterBindManual extends PresenterAndroidBase {

    private static final String TAG = "PresenterBindManual";

    /**
     * View holder whose vWebView is set to null by videoClear; setView and videoClear test for
     * that null.
     */
    VhBindManual vh;
    /**
     * Obtained from the activity's ViewModelProvider, so every fragment of the same activity
     * shares one instance and its timers and counters.
     */
    VmBind vm;
    /**
     * Read from a boolean resource in initData; it decides between the network help-video path and
     * the static GIF path in onInitView.
     */
    private boolean isSupportYouTubeUrl;
    /**
     * Countdown length passed to tryStartManualTimer, both on first entry and when the user
     * answers no.
     */
    private int TIMER_MS = 12000;
    private int ANIMATION_TIMER_MS = 13000;
    private final String URL_CN = "https://support.puwell.cn:20443/Support/brand";
    private final String URL_OTHER = "https://support.puwell.com/Support/brand";
    private Timer timer;
    /**
     * Written on the OkHttp callback thread and read in setView on the handler thread; set true
     * only for a parsed reply with result_code "0", and set back to false by WebView load errors.
     */
    private boolean isGetVideoSuc = false;
    private String URL = "";
    private String URL_VIDEO = "";
    /**
     * Rebuilt by paramInit on each request, so one request's values never leak into the next.
     */
    private StringBuilder param;
    /**
     * Non-null only when the help-video flag is set, which is why onDestroy checks it before
     * clearing messages.
     */
    private Handler mHandler;
    /**
     * Kept so onDestroy can cancel the request, and so the handler can see that it was cancelled.
     */
    private Call mCall;

    AlphaAnimation appearAnimation = new AlphaAnimation(0f, 1f);
    AlphaAnimation appearAnimation1 = new AlphaAnimation(0f, 1f);

    @Override
    public void initData(Fragment fragment) {
        vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);
        isSupportYouTubeUrl = ResourceUtil.getBoolean(mFragment.getContext(), R.bool.support_youtube_url);
        // The countdown starts here only when no connection attempts are recorded; with attempts
        // above zero, onInitView jumps to the confirmation state instead.
        if (vm.getTryConnectionTimes() <= 0) {
            vm.tryStartManualTimer(TIMER_MS);
        }
        if (isSupportYouTubeUrl) {
            // The handler must exist before getVideoUrl runs, because every outcome of that
            // request sends a message to it.
            mHandler = new InitViewHandler();
            getVideoUrl();
        }
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        vm.liveDataManualState.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer aLong) {
                AppLog.log("liveDataManualState:onChangeWithCheck: " + aLong);
                // Positive values are seconds left; for example, 5 renders as the flash text
                // followed by " >(5" plus the seconds label and ")", with the button disabled
                // until the count reaches 0.
                if (aLong > 0) {
                    vh.vLayoutNext.setVisibility(View.VISIBLE);
                    vh.vLayoutConfirm.setVisibility(View.GONE);
                    vh.vNext.setText(String.format("%s%s(%d%s)", ResourceUtil.getString(mFragmentActivity, R.string.str_red_light_flash), " >", aLong, ResourceUtil.getString(mFragmentActivity, R.string.str_second)));
                    vh.vNext.setEnabled(false);
                } else if (aLong == 0) {
                    vh.vLayoutNext.setVisibility(View.VISIBLE);
                    vh.vLayoutConfirm.setVisibility(View.GONE);
                    vh.vNext.setText(R.string.str_red_light_flash);
                    vh.vNext.setEnabled(true);
                } else {
                    vh.vLayoutNext.setVisibility(View.GONE);
                    vh.vLayoutConfirm.setVisibility(View.VISIBLE);
                }
            }
        });

        // Only logs changes; no view reacts to this state.
        vm.liveDataAnimationState.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer aLong) {
                AppLog.log("liveDataAnimationState:onChangeWithCheck: " + aLong);
            }
        });
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                vm.clearQr();
                vm.stopManualTimer();
                vm.clearManualState();
                vm.initTryConnectionTimes();
                cancelTimer();
                videoClear();
                if (vm.getDeviceType() == 1) {
                    vm.workFlowBind.postValue(new WorkFlowBind(2));
                } else {
                    vm.workFlowBind.postValue(new WorkFlowBind(1));
                }
            }
        });

        vh.vNext.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                gotoNext();
            }
        });

        // Yes in the confirmation row takes the same path as the next button.
        vh.vYes.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                gotoNext();
            }
        });

        vh.vNo.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // No re-enables the manual state and restarts the countdown only if attempts
                // remain above zero.
                vm.setManualEnable();

                if (vm.getTryConnectionTimes() > 0) {
                    vm.tryStartManualTimer(TIMER_MS);
                }
            }
        });
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // The callbacks can arrive after the fragment is gone; cancelling the call here makes the
        // handler skip setView, and removing messages drops any queued ones.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onDestroy() {
                super.onDestroy();
                if (mCall != null) mCall.cancel();
                if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        int cornerRadius = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.clipCorner(vh.vNext, cornerRadius);
        ViewClipUtil.clipCorner(vh.vYes, cornerRadius);
        ViewClipUtil.clipCorner(vh.vNo, cornerRadius);

        // With video support, the modal stays up until the handler receives the request's message;
        // otherwise the generic GIF and two hint lines are shown at once.
        if (isSupportYouTubeUrl) {
            DialogProgressModal.getInstance().show(mFragmentActivity);
        } else {
            vh.vAnimImg.setVisibility(View.VISIBLE);
            Glide.with(mFragmentActivity).asGif().load(R.drawable.bind_manual_pic).into(vh.vAnimImg);
            vh.vHintText1.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_bind_led_flash));
            vh.vHintText2.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_bind_reset_action));
            vh.vHintText3.setText("");
        }

        // Returning with attempts recorded goes straight to the confirmation state rather than a
        // new countdown.
        if (vm.getTryConnectionTimes() > 0) {
            vm.setManualConfirmState();
        }
    }


    private void URLInit() {
        String code = AppClient.getInstance(mFragmentActivity).getConnectedServerCode();
        // The server code is upper-cased before the compare, so any case of "SH" picks the first
        // endpoint and every other code picks the second.
        if ("SH".equals(code.toUpperCase())) {
            URL = "https://support.puwell.cn:20443/Support/brand";
        } else {
            URL = "https://support.puwell.com/Support/brand";
        }
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    private void fixShow() {
        timer = new Timer("fixShow");
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                vm.liveDataAnimationState.postValue(1);
            }
        }, 0L, 12000L);
    }

    private void getVideoUrl() {
        // Both steps must run first, since the request reads URL and param.
        URLInit();
        paramInit();

        OkHttpClient okHttpClient = new OkHttpClient();

        // The body is the raw param string, sent as a form-encoded POST.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/x-www-form-urlencoded; charset=utf-8"), param.toString());

        final Request.Builder builder = new Request.Builder();
        builder.url(URL);
        builder.post(requestBody);

        Call call = okHttpClient.newCall(builder.build());
        mCall = call;
        // OkHttp runs these callbacks on a worker thread, so no view is touched here; all UI work
        // goes through mHandler.
        call.enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.log("[Bind]getHelpVideoUrl failed");
                Log.d(TAG, "onFailure: getHelpVideoUrl failed");
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessage(message);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int code = response.code();
                AppLog.logFormat("[Bind]getHelpVideoUrl suc,code=%d", code);
                Log.d(TAG, "onResponse: suc,code = " + code);
                // A non-200 reply skips parsing but still reaches the message below, which leads
                // to the same fallback as a failure.
                if (code == 200) {
                    String body = response.body().string();
                    Log.d(TAG, "onResponse: body : " + body);

                    // A missing key makes getString throw JSONException, which is caught here,
                    // leaving the success flag false.
                    try {
                        JSONObject object = new JSONObject(body);
                        String result_code = object.getString("result_code");
                        String message = object.getString("message");
                        String helpUrl = object.getString("help_url");
                        AppLog.log("[Bind]getHelpVideoUrl result_code = " + result_code + " message = " + message + " helpUrl = " + helpUrl);

                        // Success needs result_code exactly "0" and a non-null help_url; any other
                        // reply keeps the GIF path.
                        if (ObjectUtil.isNotNull(helpUrl) && ObjectUtil.isNotNull(result_code) && "0".equals(result_code)) {
                            isGetVideoSuc = true;
                            URL_VIDEO = helpUrl;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Message msg = Message.obtain();
                msg.what = 1;
                mHandler.sendMessage(msg);
            }
        });
    }


    /**
     * Handles message 1 from the request callbacks and from WebView errors.
     */
    protected class InitViewHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A cancelled call means onDestroy has run, so the views are not updated; the dialog
            // is still closed in every case.
            if (msg.what == 1 && (mCall == null || !mCall.isCanceled())) {
                setView();
            }
            DialogProgressModal.getInstance().close();
        }
    }

    private void setView() {
        // After videoClear the field is null, so later messages, such as a second WebView error,
        // return here.
        if (vh.vWebView == null) {
            return;
        }
        if (isGetVideoSuc) {
            vh.vAnimImg.setVisibility(View.GONE);
            vh.vWebView.setVisibility(View.VISIBLE);
            webViewInit();
        } else {

            vh.vAnimImg.setVisibility(View.VISIBLE);
            vh.vWebView.setVisibility(View.GONE);
            videoClear();
            // Brand "03" gets one GIF, "01", "02" and "04" share a second, and every other code,
            // including null, gets the combined GIF.
            if ("03".equals(vm.getBrandCode())) {
                Glide.with(mFragmentActivity).asGif().load(R.drawable.gif_bind_type1).into(vh.vAnimImg);
            } else if ("01".equals(vm.getBrandCode()) || "02".equals(vm.getBrandCode()) || "04".equals(vm.getBrandCode())) {
                Glide.with(mFragmentActivity).asGif().load(R.drawable.gif_bind_type2).into(vh.vAnimImg);
            } else {
                Glide.with(mFragmentActivity).asGif().load(R.drawable.gif_bind_combind).into(vh.vAnimImg);
            }
        }

        // The hint lines follow the same brand grouping as the GIFs, with three lines only for
        // "03".
        if ("01".equals(vm.getBrandCode()) || "02".equals(vm.getBrandCode()) || "04".equals(vm.getBrandCode())) {
            vh.vHintText1.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_bind_led_flash));
            vh.vHintText2.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_bind_reset_action));
            vh.vHintText3.setText("");
        } else if ("03".equals(vm.getBrandCode())) {
            vh.vHintText1.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_bind_hint_low_power_1));
            vh.vHintText2.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_bind_hint_low_power_2));
            vh.vHintText3.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_bind_hint_low_power_3));
        } else {
            vh.vHintText1.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_bind_led_flash));
            vh.vHintText2.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_bind_hint_mix));
            vh.vHintText3.setText("");
        }
    }

    private void paramInit() {
        AppLog.logFormat(TAG, "[paramInit] init Start");
        // Produces
        // name=..&user_id=..&app_id=195&region=..&lan=..&app_version=..&brand_code=..&scenes=bind_start&key=..,
        // with region upper-cased and lan from the default locale.
        param = new StringBuilder("");
        param.append("name=").append(DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount()).append("&")
                .append("user_id=").append(DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getUserId()).append("&")
                .append("app_id=").append(195).append("&")
                .append("region=").append(DataRepoCountryCode.getInstance().get().toUpperCase()).append("&")
                .append("lan=").append(Locale.getDefault().getLanguage()).append("&")
                .append("app_version=").append(AppUtils.getAppVersionCode(mFragmentActivity)).append("&")
                .append("brand_code=").append(vm.getBrandCode()).append("&")
                .append("scenes=").append("bind_start").append("&")
                .append("key=").append(PwHttpUtil.generateRequestKey());
    }


    private void webViewInit() {
        AppLog.logFormat(TAG, "[webViewInit] init Start");
        // Looks the view up again if the field is null.
        if (vh.vWebView == null) {
            vh.vWebView = (WebView) findViewById(R.id.vWebView);
        }

        WebSettings settings = vh.vWebView.getSettings();
        // JavaScript is on so the help page can play its video.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        vh.vWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                isGetVideoSuc = false;
                Message message = Message.obtain();
                message.what = 1;
                mHandler.sendMessage(message);
                Log.d(TAG, "onReceivedError: request.getUrl() : " + request.getUrl());
                AppLog.logFormat(TAG, "onReceivedError: request.getUrl() : " + request.getUrl());
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                resolveSslErr(handler, error);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                AppLog.logFormat("web manual override url:%s", request.getUrl().toString());
                view.loadUrl(request.getUrl().toString());
                return true;
            }
        });

        AppLog.logFormat(TAG, "[webViewInit] : URL : " + URL_VIDEO);
        vh.vWebView.loadUrl(URL_VIDEO);
    }

    /**
     * Loads the asset certificate into an OkHttp builder; if the asset cannot be opened, the
     * builder stays null and the page load is cancelled.
     */
    private void resolveSslErr(SslErrorHandler handler, SslError error) {
        OkHttpClient.Builder builder = null;
        try {
            builder = setCertificates(new OkHttpClient.Builder(), mFragmentActivity.getAssets().open("server.cert"));
        } catch (IOException e) {
        }

        // 只放行与内置证书一致或由其签发的证书
        if (error != null && !error.hasError(SslError.SSL_IDMISMATCH) && builder != null && isBundledCertificate(error)) {
            handler.proceed();
        } else {
            handler.cancel();
        }
    }

    /**
     * Returns true when the presented certificate equals the bundled one, or when its signature
     * verifies against the bundled public key.
     */
    private boolean isBundledCertificate(SslError error) {
        try (InputStream stream = mFragmentActivity.getAssets().open("server.cert")) {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            Certificate bundled = certificateFactory.generateCertificate(stream);
            // SslCertificate.saveState stores the DER-encoded certificate under this key; the
            // value is null when the error carries no X.509 certificate.
            byte[] encoded = SslCertificate.saveState(error.getCertificate()).getByteArray("x509-certificate");
            if (encoded == null) {
                return false;
            }
            X509Certificate presented = (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(encoded));
            if (!presented.equals(bundled)) {
                // verify throws when the signature does not match; the catch turns that, and any
                // parse error, into false.
                presented.verify(bundled.getPublicKey());
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Builds a TLS socket factory that trusts only the given certificates and sets it on the
     * builder; on any failure the builder is returned unchanged.
     */
    private OkHttpClient.Builder setCertificates(OkHttpClient.Builder client, InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            // The key store is created empty by load(null) before entries are added.
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases are the position in the argument list: "0", "1", and so on.
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));

                try {
                    // Each stream is closed after it is parsed, so the caller does not close it.
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            client.sslSocketFactory(sslContext.getSocketFactory());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }

    /**
     * Removing the view from its parent before stopping and destroying it keeps a destroyed view
     * out of the layout; nulling the field makes later calls and setView do nothing.
     */
    private void videoClear() {

        if (vh.vWebView != null) {
            // 先从父布局移除，再停止加载并销毁
            ViewParent parent = vh.vWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(vh.vWebView);
            }

            vh.vWebView.stopLoading();
            vh.vWebView.getSettings().setJavaScriptEnabled(false);
            vh.vWebView.clearHistory();
            vh.vWebView.removeAllViews();
            vh.vWebView.destroy();

            vh.vWebView = null;
        }
    }

    /**
     * With Wi-Fi off, only a prompt is shown and nothing is reset.
     */
    private void gotoNext() {
        if (!NetworkUtil.isWifiEnabled(mFragmentActivity)) {
            setWifiOpen();
        } else {
            // AP manual mode, or any recorded attempt, posts step 34; otherwise the step depends
            // on the OS level, 31 on Android 10 or above and 32 below.
            if (vm.isApManual()) {
                vm.workFlowBind.postValue(new WorkFlowBind(34));
            } else {
                if (vm.getTryConnectionTimes() > 0) {
                    vm.workFlowBind.postValue(new WorkFlowBind(34));
                } else {
                    if (ApiLevelUtils.isAndroid10OrAbove()) {
                        vm.workFlowBind.postValue(new WorkFlowBind(31));
                    } else {
                        vm.workFlowBind.postValue(new WorkFlowBind(32));
                    }
                }
            }

            // The attempt counter is reset after the step is chosen, because the choice above
            // reads it.
            if (vm.getTryConnectionTimes() > 0) {
                vm.initTryConnectionTimes();
            }
            videoClear();
            cancelTimer();
        }
    }

    /**
     * Confirming opens the system Wi-Fi settings and closes the dialog; the user must tap next
     * again after enabling Wi-Fi.
     */
    private void setWifiOpen() {
        DialogConfirmOrCancel.getInstance().
                setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_mobile_wifi_not_enable)).
                setOnConfirmEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IntentHelper.openWifiSettings(mFragmentActivity);
                        DialogConfirmOrCancel.getInstance().close();
                    }
                }).show(mFragmentActivity);
    }

}
