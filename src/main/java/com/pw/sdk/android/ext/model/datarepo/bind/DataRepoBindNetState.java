/*
 * Runs a retrying LAN search for a device reached over its access point and publishes progress
 * through liveDataNetState. startApNetThread starts a dedicated HandlerThread whose handler
 * processes MSG_START and MSG_STOP. MSG_START resets the SDK search, sends the bind parameters,
 * registers callbacks and starts the search. Disconnect, socket or connect failures post another
 * MSG_START a second later until the deadline passes, when MSG_STOP runs and EVENT_TIMEOUT is
 * reported. A device model ends the search with STATE_CONNECTED and EVENT_SUC, and an unhandled
 * command ends it with STATE_NOT_CONNECT and EVENT_UNHANDLE_CMD.
 */
package com.pw.sdk.android.ext.model.datarepo.bind;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import lib.log.core.writer.LogWriter;
import base.common.log.AppLog;
import app.livedata.ThreadSafeLiveData;
import app.net.IpUtils;
import lib.app.ui.network.WifiAdmin;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.itf.OnEventResult;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.cb.OnLanSearchResult;
import com.pw.sdk.core.model.PwBindApDevice;
import com.pw.sdk.core.model.PwModApWifi;
import com.pw.sdk.core.param.bind.ParamBind;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Tracks the connection state while binding a device over its access point.
 */
public class DataRepoBindNetState {
    /**
     * Volatile so that the unlocked first check in getInstance sees a fully constructed instance.
     */
    private volatile static DataRepoBindNetState sInstance;
    private static final String TAG = "DataRepoBindNetState: ";

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static DataRepoBindNetState getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoBindNetState.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoBindNetState();
                }
            }
        }
        return sInstance;
    }

    /**
     * Drops the shared instance, so the next getInstance builds a new one with a fresh
     * liveDataNetState. Callers still holding the old reference keep observing the old one, and a
     * running search thread is not stopped here.
     */
    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoBindNetState.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    /**
     * Current connection state: STATE_NOT_CONNECT, STATE_CONNECTED or STATE_CONNECTING.
     */
    public ThreadSafeLiveData<Integer> liveDataNetState = new ThreadSafeLiveData<>();

    private DataRepoBindNetState() {
    }

    /**
     * Values published through liveDataNetState.
     */
    public final static int STATE_NOT_CONNECT = 0;
    public final static int STATE_CONNECTED = 1;
    public final static int STATE_CONNECTING = 2;

    /**
     * Message codes for apNetStateHandler; MSG_START is also reposted for each retry.
     */
    public final static int MSG_START = 0;
    public final static int MSG_STOP = 1;
    /**
     * First argument passed to OnEventResult.onResult; only EVENT_SUC carries the device, the
     * other two pass null.
     */
    public final static int EVENT_SUC = 0;
    public final static int EVENT_TIMEOUT = 1;
    public final static int EVENT_UNHANDLE_CMD = 2;

    /**
     * Both are created by startApNetThread and nulled by stopApNetThread; the search callbacks
     * check the handler for null before posting a retry.
     */
    private Handler apNetStateHandler;
    private HandlerThread apNetStateHandlerThread;

    /**
     * expiredTime is in milliseconds and added to the start time once, giving a single deadline
     * for all retries. For example, expiredTime 30000 started at t gives outDate t+30000, so a
     * retry arriving at t+29500 still searches but one at t+30500 times out. A null vm selects
     * gateway-only parameters instead of Wi-Fi bind data.
     */
    public void startApNetThread(final Context context,
                                 long expiredTime,
                                 final OnEventResult onResult,
                                 final VmBind vm) {
        AppLog.d("DataRepoBindNetState: startApNetThread");
        // Any earlier run is stopped first, so only one handler thread and one set of search
        // callbacks exist at a time.
        stopApNetThread();
        AppLog.d("DataRepoBindNetState: stopApNetThread");
        final long outDate = System.currentTimeMillis() + expiredTime;
        apNetStateHandlerThread = new HandlerThread("apnet_state");
        apNetStateHandlerThread.start();
        apNetStateHandler = new Handler(apNetStateHandlerThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                AppLog.d("DataRepoBindNetState: msg.what: " + msg.what);
                switch (msg.what) {
                    case MSG_START:
                        // Checked on every MSG_START, including the delayed retries.
                        if (System.currentTimeMillis() > outDate) {//para out of date
                            AppLog.d("DataRepoBindNetState: MSG_START, outdate");
                            if (apNetStateHandler != null) {
                                AppLog.d("DataRepoBindNetState: sendEmptyMessage MSG_STOP in MSG_START");
                                // The queued MSG_STOP runs on this same looper after the current
                                // message returns, which stops the search and sets
                                // STATE_NOT_CONNECT.
                                apNetStateHandler.sendEmptyMessage(MSG_STOP);
                            }
                            if (onResult != null) {
                                AppLog.d("DataRepoBindNetState: MSG_START, onResult EVENT_TIMEOUT");
                                onResult.onResult(EVENT_TIMEOUT, null);
                            }
                            return false;
                        }

                        // Set before the search is reset, so observers see STATE_CONNECTING even
                        // when an early return below fires.
                        liveDataNetState.setValue(STATE_CONNECTING);
                        AppLog.d("DataRepoBindNetState: liveDataNetState: STATE_CONNECTING");

                        // The stop, release and init order tears down whatever search the previous
                        // attempt left before a new one is configured.
                        PwSdk.PwModuleBind.stopSearch();
                        AppLog.d("DataRepoBindNetState: stopSearch");

                        PwSdk.PwModuleBind.releaseSearch();
                        AppLog.d("DataRepoBindNetState: releaseSearch");

                        PwSdk.PwModuleBind.initSearch(5);
                        AppLog.d("DataRepoBindNetState: initSearch");

                        // This gateway is used only in the branch without a vm and in logs.
                        String gateway = new WifiAdmin(context).getGateway();
                        AppLog.d("DataRepoBindNetState: gateway: " + gateway);
                        PwBindApDevice bindDevice = null;
                        if (vm != null) {
                            AppLog.d("DataRepoBindNetState: vm not null ");
                            PwModApWifi wifiInfo = vm.getApWifiInfo();
                            // This return and the one for a null bindDevice leave the state at
                            // STATE_CONNECTING with no search started and no retry queued; only a
                            // later stopApNetThread or startApNetThread changes it.
                            if (wifiInfo == null) {
                                AppLog.w("DataRepoBindNetState: Unexpected:BIND_IPC_AP_TYPE3 wifiInfo==null");
                                return false;
                            }
                            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                            DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                            // Builds a colon-separated hex BSSID: bytes 0x1a and 0x2b give
                            // "1a:2b:", and the trailing colon is then cut to leave "1a:2b". A
                            // null or empty array leaves the empty string.
                            byte[] bytesBss = wifiInfo.getBssid();
                            String strBssid = "";
                            if (bytesBss != null) {
                                for (byte b : bytesBss) {
                                    strBssid += String.format("%x:", b);
                                }
                            }
                            // The guard keeps substring from running on an empty string, where
                            // length - 1 would be -1 and throw.
                            if (!strBssid.isEmpty()) {
                                strBssid = strBssid.substring(0, strBssid.length() - 1);
                            }
                            AppLog.d("DataRepoBindNetState: strBssid: " + strBssid);

                            // Kept in the outer variable so the bind version can be checked after
                            // startSearch.
                            bindDevice = vm.getApDeviceInfo();
                            if (bindDevice == null) {
                                LogWriter.e("DataRepoBindNetState: :[MSG_START]bindDevice is null.");
                                return false;
                            }
                            AppLog.d("DataRepoBindNetState: bindDevice: " + bindDevice.getMacId());
                            // getRawOffset is in milliseconds, so dividing by 1000 gives seconds:
                            // UTC+8 sends 28800. Daylight saving is not included. The gateway here
                            // comes from DhcpInfo, not from WifiAdmin.
                            PwSdk.PwModuleBind.setApBindData(new ParamBind.BuilderIpcAp2(
                                    1,
                                    wifiInfo.getSsid(),
                                    wifiInfo.getPsw(),
                                    "",
                                    "",
                                    Locale.getDefault().getLanguage(),
                                    strBssid,
                                    TimeZone.getDefault().getRawOffset() / 1000,
                                    IpUtils.intToIp(dhcpInfo.gateway),
                                    bindDevice.getMacId()
                            ).build());
                            AppLog.d("DataRepoBindNetState: setApBindData");
                        } else {
                            AppLog.d("DataRepoBindNetState: vm is null : gateway: " + gateway);

                            // Without a vm only the WifiAdmin gateway is sent, with no Wi-Fi
                            // credentials, BSSID or device MAC.
                            PwSdk.PwModuleBind.setApBindData(new ParamBind.BuilderIpcApGetDevice2(
                                    gateway
                            ).build());
                        }
                        // Registered before startSearch, so results of this attempt reach these
                        // handlers; each MSG_START replaces the previous callback.
                        PwSdk.PwModuleBind.setSearchCallback(new OnLanSearchResult() {
                            @Override
                            public void onUnhandleCmd() {
                                super.onUnhandleCmd();

                                AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback onUnhandleCmd");
                                // The teardown and result report are handed to
                                // ThreadExeUtil.execGlobal rather than run directly inside the
                                // search callback.
                                ThreadExeUtil.execGlobal("OnGetDevModel", new Runnable() {
                                    @Override
                                    public void run() {
                                        PwSdk.PwModuleBind.stopSearch();
                                        AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback onUnhandleCmd stopSearch");
                                        PwSdk.PwModuleBind.releaseSearch();
                                        AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback onUnhandleCmd releaseSearch");
                                        // An unhandled command ends the attempt without any retry.
                                        liveDataNetState.setValue(STATE_NOT_CONNECT);
                                        AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback onUnhandleCmd STATE_NOT_CONNECT");
                                        if (onResult != null) {
                                            AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback onUnhandleCmd onResult: EVENT_UNHANDLE_CMD");
                                            onResult.onResult(EVENT_UNHANDLE_CMD, null);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onGetDeviceModel(final PwBindApDevice bindDevice) {
                                super.onGetDeviceModel(bindDevice);

                                AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback onGetDeviceModel");
                                ThreadExeUtil.execGlobal("OnGetDevModel", new Runnable() {
                                    @Override
                                    public void run() {
                                        PwSdk.PwModuleBind.stopSearch();
                                        AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback stopSearch");
                                        PwSdk.PwModuleBind.releaseSearch();
                                        AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback releaseSearch");
                                        // The device reported to onResult is the one delivered by
                                        // this callback, not the one held by the vm.
                                        liveDataNetState.setValue(STATE_CONNECTED);
                                        AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback STATE_CONNECTED");
                                        if (onResult != null) {
                                            AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback STATE_CONNECTED EVENT_SUC");
                                            onResult.onResult(EVENT_SUC, bindDevice);
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSocketCreateFailed() {
                                super.onSocketCreateFailed();

                                AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback onSocketCreateFailed");
                                // Retries after 1000 ms; the new MSG_START rechecks the deadline
                                // and rebuilds the search from scratch.
                                if (apNetStateHandler != null) {
                                    AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback onSocketCreateFailed， apNetStateHandler is not null");
                                    apNetStateHandler.sendEmptyMessageDelayed(MSG_START, 1000);
                                }
                            }

                            @Override
                            public void onDisconnect() {
                                super.onDisconnect();
                                AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback onDisconnect");
                                // Same retry path as a socket creation failure.
                                if (apNetStateHandler != null) {
                                    AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback onDisconnect， apNetStateHandler is not null");
                                    apNetStateHandler.sendEmptyMessageDelayed(MSG_START, 1000);
                                }
                            }

                            @Override
                            public void onConnectFailed() {
                                super.onSocketCreateFailed();

                                AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback onConnectFailed");
                                // Same one-second retry path as the other failure callbacks.
                                if (apNetStateHandler != null) {
                                    AppLog.d("DataRepoBindNetState: PwModuleBind SearchCallback onConnectFailed， apNetStateHandler is not null");
                                    apNetStateHandler.sendEmptyMessageDelayed(MSG_START, 1000);
                                }
                            }
                        });
                        PwSdk.PwModuleBind.startSearch();
                        AppLog.d("DataRepoBindNetState: PwModuleBind.startSearch");
                        if (vm != null) {
                            // For bind version 0 an explicit bind request follows startSearch, and
                            // its result is only logged; MSG_STOP undoes it with stopBindDevice.
                            if (bindDevice != null && bindDevice.getBindVer() == 0) {
                                AppLog.df("DataRepoBindNetState: bind device ver=0,result=%d", PwSdk.PwModuleBind.requestBindDevice());
                            }
                            AppLog.d("DataRepoBindNetState: PwModuleBind.startSearch vm not null");
                        }
                        break;
                    case MSG_STOP:
                        AppLog.d("DataRepoBindNetState: MSG_STOP");
                        // The device is read from the vm again at stop time rather than reusing
                        // the one from the start.
                        if (vm != null) {
                            AppLog.d("DataRepoBindNetState: vm no null");
                            PwBindApDevice apDevice = vm.getApDeviceInfo();
                            if (apDevice != null && apDevice.getBindVer() == 0) {
                                PwSdk.PwModuleBind.stopBindDevice();
                                AppLog.d("stop bind device ver=0");
                            }
                            AppLog.d("DataRepoBindNetState: vm no null" + apDevice);
                        }
                        // Unlike the success and unhandled-command paths, stopping reports nothing
                        // through onResult.
                        liveDataNetState.setValue(STATE_NOT_CONNECT);
                        AppLog.d("DataRepoBindNetState: MSG_STOP STATE_NOT_CONNECT");
                        PwSdk.PwModuleBind.stopSearch();
                        AppLog.d("DataRepoBindNetState: MSG_STOP stopSearch");
                        PwSdk.PwModuleBind.releaseSearch();
                        AppLog.d("DataRepoBindNetState: MSG_STOP releaseSearch");
                        break;
                }
                // Returning false lets the Handler's own handleMessage run too, which does nothing
                // for a plain Handler.
                return false;
            }
        });
        // The first attempt runs on the new thread, and startApNetThread returns without waiting
        // for it.
        apNetStateHandler.sendEmptyMessage(MSG_START);
    }

    /**
     * MSG_STOP is queued before quitSafely, so it still runs on the old looper before the thread
     * exits, and the caller waits for that. Clearing both fields makes late callbacks skip their
     * retry posts.
     */
    public void stopApNetThread() {
        if (apNetStateHandler != null) {
            apNetStateHandler.sendEmptyMessage(MSG_STOP);
        }
        // quitSafely and join apply only to a thread that is still running; the fields below are
        // cleared either way.
        if (apNetStateHandlerThread != null && apNetStateHandlerThread.isAlive()) {
            apNetStateHandlerThread.quitSafely();
            // The queued stop ends the search before the caller goes on; run later, it would
            // cancel the search that the next step has just started.
            try {
                apNetStateHandlerThread.join(1000);
            } catch (InterruptedException e) {
                // Restores the interrupt flag so the caller can still see it; the fields are
                // cleared regardless.
                Thread.currentThread().interrupt();
            }
        }
        apNetStateHandlerThread = null;
        apNetStateHandler = null;
    }
}
