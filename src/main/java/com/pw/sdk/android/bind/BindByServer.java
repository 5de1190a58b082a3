/*
 * Drives server-side pairing of a device identified by a bind key on a background task. The static
 * startBind/stopBind pair, guarded by sLock, keeps at most one BindByServer instance, which owns
 * the current BindRunnable and its Future. The runnable polls native calls to turn the key into a
 * uuid and reports progress through PwSdk.getCbNative().onEvent. It then asks the web server
 * whether the app may claim the device, and finally adds it. Cancellation is cooperative through
 * the runnable's exit flag, backed by Future.cancel.
 */
package com.pw.sdk.android.bind;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import base.common.log.AppLog;
import lib.log.core.writer.LogWriter;
import app.common.base.network.NetworkUtil;

import com.pw.sdk.android.JSONUtil;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.StringUtils;
import com.pw.sdk.android.http.PwHttpClient;
import com.pw.sdk.android.http.PwHttpUtil;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.api.PwNativeApi;
import com.pw.sdk.core.param.response.base.ResponseBase;

import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.Future;

import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class BindByServer {
    private static final String TAG = "BindByServer";
    private static volatile BindByServer sBindByServer;
    private static final Object sLock = new Object();
    /**
     * start replaces the current runnable and task and stop clears them; volatile lets callers on
     * other threads see the latest values.
     */
    private volatile BindRunnable mRunnable;
    private volatile Future mFuture;
    private volatile String mBindKey;

    /**
     * InterruptedException is only logged and the interrupt flag is not restored, so a cancel only
     * shortens the current sleep and the loop ends through its exit flag.
     */
    private void sleep(long time) {
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            AppLog.error("sleep exception in startBind");
            e.printStackTrace();
        }

    }

    /**
     * An empty key is refused. Otherwise any earlier runnable is told to exit, without its Future
     * being cancelled here, and a new one is submitted under the task name "BIND_" + key.
     */
    private boolean start(String key) {
        LogWriter.debug("BindByServer:start() key=" + key + ".id=" + this);
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            this.mBindKey = key;
            if (null != this.mRunnable) {
                LogWriter.debug("BindByServer:start() run end=" + this.mRunnable.isThreadEnd());
                this.mRunnable.exit();
            }

            this.mRunnable = new BindRunnable(key);
            this.mFuture = ThreadExeUtil.execGlobalFuture("BIND_" + key, this.mRunnable);
            return true;
        }
    }

    /**
     * Returns true without restarting when the same key is already binding. A different key reuses
     * the existing instance, whose start replaces the running task. start runs after sLock is
     * released.
     */
    @Keep
    public static boolean startBind(String bindKey) {
        LogWriter.debug("BindByServer->startBind() called with: bindKey = [" + bindKey + "]");
        synchronized(sLock) {
            if (sBindByServer != null) {
                if (TextUtils.equals(bindKey, sBindByServer.getBindKey())) {
                    LogWriter.debug("BindByServer:startBind() key=" + bindKey + " is binding.");
                    return true;
                }

                LogWriter.warn("BindByServer:startBind(), sBindByServer not null, bindkey not equal with latest bindkey");
            } else {
                sBindByServer = new BindByServer();
            }
        }

        return sBindByServer.start(bindKey);
    }

    /**
     * Clears the key, asks the runnable to exit and cancels its Future with interruption; always
     * returns true.
     */
    private boolean stop() {
        LogWriter.debug("BindByServer:stop() key=" + this.mBindKey + ".id=" + this);
        this.mBindKey = null;
        if (null != this.mRunnable) {
            this.mRunnable.exit();
            LogWriter.debug("BindByServer:stop() run end=" + this.mRunnable.isThreadEnd());
            this.mRunnable = null;
        }

        if (null != this.mFuture) {
            this.mFuture.cancel(true);
        }

        return true;
    }

    /**
     * Returns false when nothing is binding; otherwise it stops and drops the singleton so the
     * next startBind creates a fresh instance.
     */
    @Keep
    public static boolean stopBind() {
        LogWriter.debug("BindByServer->stopBind() called");
        synchronized(sLock) {
            if (sBindByServer != null) {
                boolean stop = sBindByServer.stop();
                sBindByServer = null;
                return stop;
            } else {
                return false;
            }
        }
    }

    /**
     * Posts a form with the uuid, the partner key and a fresh request key to the web domain's
     * CheckAppAuthWithJump endpoint; an IOException leaves response null, which is still handed to
     * getResponseStrBody.
     */
    public boolean checkDevBelongByUuid(String uuid) {
        AppClient appClient = AppClient.getInstance(PwSdk.getAppContext());
        String url = String.format("https://%s/Client/CheckAppAuthWithJump", appClient.getWebDomain());
        String requestKey = PwHttpUtil.generateRequestKey();
        String content = String.format("mac=%s&prefix=%s&key=%s", uuid, appClient.getPartnerKey(), requestKey);
        Request postRequest = PwHttpClient.getPostRequest(url, RequestBody.create(PwHttpClient.getFormMediaType(), content));
        Response response;
        try {
            response = PwHttpClient.getInstance().getHttpClient().newCall(postRequest).execute();
        } catch (IOException e) {
            e.printStackTrace();
            response = null;
        }

        String responseStrBody = PwHttpClient.getResponseStrBody(response);
        LogWriter.debug("[bind ipc]checkDevBelongByUuid response string is " + responseStrBody);
        JSONObject result = JSONUtil.newJSONObject(responseStrBody);
        if (result == null) {
            // An unreadable response does not block the binding.
            LogWriter.debug("[bind ipc]checkDevBelongByUuid result json is null");
            return true;
        }

        LogWriter.debug(String.format(Locale.getDefault(), "[bind ipc]checkDevBelongByUuid result json =%s", result.toString()));
        // Only an explicit "unmatched" result, in any letter case, refuses the device; a missing
        // field gives an empty string from optString and counts as belonging.
        return !StringUtils.equalsIgnoreCase(result.optString("result"), "unmatched");
    }

    public String getBindKey() {
        return this.mBindKey;
    }

    /**
     * mSsids holds the bind key passed to nGetSSID; mThreadExit is the stop request and mThreadEnd
     * marks that bind has returned.
     */
    private class BindRunnable implements Runnable {
        private String mSsids;
        private volatile boolean mThreadExit;
        private volatile boolean mThreadEnd;

        public BindRunnable(String ssids) {
            this.mSsids = ssids;
        }

        /**
         * Works as a step machine: each loop pass checks mThreadExit first, and local flags
         * remember finished steps. The steps are: resolve the uuid, announce it once, query bind
         * state once, check ownership with the server, then poll for a device id and add the
         * device. A refusal sends event 200 and success sends event 203 with the device id; both
         * end the loop.
         */
        private void bind(String bindkey) {
            LogWriter.debug("BindByServer:bind(" + bindkey + ") start." + this.hashKey());
            Context appContext = PwSdk.getAppContext();
            String uuid = null;
            boolean binding = false;
            boolean bindMac = false;
            boolean checkDevBelong = false;

            while(!this.mThreadExit) {
                LogWriter.debug("[bind ipc]NetConnectUtil.checkHasValidNet " + NetworkUtil.hasValidNet(appContext));
                // While no uuid is known, an empty result waits 1000 + 500 = 1500 ms before
                // retrying, and a found uuid waits 500 ms before the next pass uses it.
                if (TextUtils.isEmpty(uuid)) {
                    uuid = PwNativeApi.nGetSSID(bindkey);
                    if (TextUtils.isEmpty(uuid)) {
                        BindByServer.this.sleep(1000L);
                    }

                    BindByServer.this.sleep(500L);
                    continue;
                }

                LogWriter.debug(String.format("[bind ipc]BindByServer uuid=%s", uuid));
                // Event 5000 is sent only once per run, and a thrown exception is logged so the
                // later steps still run.
                if (!binding) {
                    try {
                        PwSdk.getCbNative().onEvent(5000, uuid);
                    } catch (Exception e) {
                        LogWriter.debug("[bind ipc]PwSdk.getCbNative().onEvent(BIZ_BIND_MAC," + uuid + ")has error detail error " + e.getLocalizedMessage());
                    }
                    binding = true;
                }

                // nBindState's result is only logged; the step is marked done whatever it returns.
                if (!bindMac) {
                    LogWriter.debug(String.format("[bind ipc]begin PwNativeApi.nBindState uuid=%s", uuid));
                    long stateRes = PwNativeApi.nBindState(uuid);
                    LogWriter.debug(String.format("[bind ipc]end PwNativeApi.nBindState uuid=%s,res=%d", uuid, stateRes));
                    BindByServer.this.sleep(500L);
                    bindMac = true;
                    continue;
                }

                // A true result pauses 500 ms and moves to the device-id step on the next pass;
                // false falls through to the refusal event and the break.
                if (!checkDevBelong) {
                    checkDevBelong = BindByServer.this.checkDevBelongByUuid(uuid);
                    if (checkDevBelong) {
                        BindByServer.this.sleep(500L);
                        continue;
                    }

                    LogWriter.debug(String.format("[bind ipc]Device[%s] has been refused to pair", uuid));
                    PwSdk.getCbNative().onEvent(200);
                } else {
                    long deviceId = PwNativeApi.nGetDeviceId(uuid);
                    LogWriter.debug("[bind ipc]PwNativeApi.nGetDeviceId res=" + deviceId);
                    // A negative id means no device id yet, so it retries every second until one
                    // arrives or the exit flag is set.
                    if (deviceId < 0L) {
                        BindByServer.this.sleep(1000L);
                        continue;
                    }

                    LogWriter.debug("[bind ipc]begin bind device by server");
                    // On failure the device-id and add step repeats after 1000 ms.
                    ResponseBase response = PwNativeApi.nAddDevice(uuid, "123456", uuid);
                    LogWriter.debug("[bind ipc]begin bind device by server res=" + response.isSuc());
                    if (!response.isSuc()) {
                        BindByServer.this.sleep(1000L);
                        continue;
                    }

                    PwSdk.getCbNative().onEvent(203, deviceId);
                    BindByServer.this.sleep(500L);
                }

                break;
            }

            // Set on every exit path, whether the loop broke on a result or stopped on
            // mThreadExit.
            this.mThreadEnd = true;
            LogWriter.debug("BindByServer:bind(" + bindkey + ") end." + this.hashKey());
        }

        private String hashKey() {
            return Integer.toHexString(this.hashCode());
        }

        public void exit() {
            this.mThreadExit = true;
            LogWriter.debug("BindByServer:exit." + this.mThreadExit + "." + this.hashKey());
        }

        public boolean isThreadEnd() {
            return this.mThreadEnd;
        }

        /**
         * Both flags are reset before bind starts.
         */
        @Override
        public void run() {
            LogWriter.debug("BindByServer:bind(" + this.mSsids + ") run." + this.hashKey());
            this.mThreadExit = false;
            this.mThreadEnd = false;
            this.bind(this.mSsids);
        }
    }
}
