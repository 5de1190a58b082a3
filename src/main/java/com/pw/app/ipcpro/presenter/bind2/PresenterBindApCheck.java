/*
 * Drives the bind step that joins the phone to the camera's access point, waits for the link, and
 * hands the found device to the next workflow step in the shared VmBind. On each resume it starts
 * the AP network thread in auto or manual mode and a 500 ms timer. The timer feeds elapsed seconds
 * to liveDataConnectTime, whose observer updates the counter and applies a screen-side timeout. A
 * success result sets linkSuc, then either moves on at once or, when the bind-log resource flag is
 * set, first runs a LAN search that appends the device's bind log to a file. Both timeout paths
 * run the same fallback chain: a dialog for a manually chosen AP, back to step 10 after a retry,
 * otherwise step 33. onPause cancels the timer and stops the AP thread, so each resume starts the
 * count again from zero.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import base.common.log.AppLog;
import base.lib.util.wifi.LegacyWifiConnector;
import base.lib.util.wifi.WifiConnector;
import lib.app.ui.network.WifiAdmin;
import lib.common.ui.res.ResourceUtil;
import app.device.ApiLevelUtils;
import app.livedata.ThreadSafeLiveData;
import app.livedata.NonNullObserver;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.blankj.utilcode.util.NetworkUtils;
import com.bumptech.glide.Glide;
import com.pw.app.ipcpro.viewholder.VhBindApCheck;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.itf.OnEventResult;
import com.pw.sdk.android.ext.model.datarepo.bind.DataRepoBindNetState;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;
import com.pw.sdk.android.thread.ScheduledThreadPoolManager;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.cb.OnLanSearchResult;
import com.pw.sdk.core.model.PwBindApDevice;
import com.pw.sdk.core.model.PwModIpcBindLog;
import com.pw.sdk.core.model.PwModQrInfo;
import com.pw.sdk.core.param.bind.ParamSearch;

import java.io.FileWriter;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PresenterBindApCheck extends PresenterAndroidBase {
    private static final String TAG = "PresenterBindApCheck: ";
    VmBind vm;
    VhBindApCheck vh;

    Timer connectTimer;

    /**
     * Fed by the connect timer with whole elapsed seconds and read by the observer registered in
     * initDataEvent.
     */
    ThreadSafeLiveData<Integer> liveDataConnectTime = new ThreadSafeLiveData<>();

    /**
     * Connection window passed to startApNetThread; being static, a value raised to 60000 by one
     * instance stays in effect for later instances.
     */
    private static int TIMEOUT_MS = 30000;

    @Override
    public void initData(Fragment fragment) {
        vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);
        // With the bind-log flag on, the connect window becomes 60 s, leaving room for log
        // collection, while the screen-side limit is set to 31 seconds, the same as its initial
        // value.
        if (ResourceUtil.getBool(mFragmentActivity, R.bool.suport_get_ipc_bind_log)) {
            TIMEOUT_MS = 60000;
            maxTimerSecond = 31;
        }
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        liveDataConnectTime.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer time) {
                // The timer posts 0 on its first tick and then whole seconds every 500 ms, so most
                // values arrive twice, e.g. 12 is shown with the str_second suffix appended.
                vh.vTimeCount.setText(String.format("%d%s", time,
                        ResourceUtil.getString(mFragmentActivity, R.string.str_second)));
                // The screen-side timeout runs the same chain as the callback timeout. A manual AP
                // choice shows a dialog, a retried attempt goes back to the choose step, and
                // anything else moves to step 33. Once linked, the connect window's own timeout
                // decides instead.
                if (time >= maxTimerSecond && !linkSuc) {

                    AppLog.warn(TAG + "timeout in time schedule, exceeds 30s");
                    DataRepoBindNetState.getInstance().stopApNetThread();
                    if (timeoutAndGoBindApManualManual()) {
                        return;
                    }

                    if (tryConnectionTimesMoreTwoStateManual()) {
                        return;
                    }

                    vm.workFlowBind.postValue(new WorkFlowBind(33));
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Back returns to step 10, clears any manual AP choice so a later attempt starts
                // fresh, and stops the AP thread.
                vm.workFlowBind.postValue(new WorkFlowBind(10));
                if (vm.isManualChooseAp()) {
                    vm.setManualChooseAp(false);
                }
                DataRepoBindNetState.getInstance().stopApNetThread();
            }
        });
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
    }

    @Override
    public void onInitView() {
        super.onInitView();

        Glide.with(mFragmentActivity).asGif()
                .load(R.drawable.gif_bind_connecting).into(vh.vGifConnecting);
    }

    @Override
    public void onAfterInit() {
        // Registered after init so the callbacks below can use vm and vh, which are already set
        // up.
        this.mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onCreate() {
                super.onCreate();

                // AUTO AP MODE: connect to the device AP once
                if (vm.isApAuto()) {
                    // The Wi-Fi join to the device AP happens only on create, while connectTry
                    // runs again on every resume.
                    tryConnectAp();
                }
            }

            @Override
            public void onPause() {
                super.onPause();
                // Nulling the timer also tells timeoutAndGoBindApManualManual there is nothing
                // left to cancel.
                if (connectTimer != null) {
                    connectTimer.cancel();
                    connectTimer = null;
                }
                DataRepoBindNetState.getInstance().stopApNetThread();
            }

            @Override
            public void onResume() {
                super.onResume();
                if (vm.isApAuto()) {
                    // Wi-Fi is switched on before the auto connection starts, because the AP
                    // thread needs an active Wi-Fi radio to join the device AP.
                    NetworkUtils.setWifiEnabled(true);
                    // AUTO AP(选择全部Ap) MODE: Connect every time screen on
                    connectTry();
                } else {
                    connectManual();
                }

                // A fresh timer each resume; startTime 0 marks the first tick, e.g. a tick 2750 ms
                // after it posts 2.
                connectTimer = new Timer();
                connectTimer.schedule(new TimerTask() {
                    long startTime = 0L;

                    @Override
                    public void run() {
                        if (startTime == 0L) {
                            liveDataConnectTime.postValue(0);
                            startTime = System.currentTimeMillis();
                        } else {
                            long now = System.currentTimeMillis();
                            long time = (now - startTime) / 1000;
                            liveDataConnectTime.postValue((int) time);
                        }
                    }
                }, 0,500);
            }
        });

    }

    private void connectTry() {
        // Runs the blocking startApNetThread on a global executor; results come back as 0
        // connected, 1 timeout, 2 unhandled.
        ThreadExeUtil.execGlobal("ConnectAuto", new Runnable() {
            @Override
            public void run() {
                DataRepoBindNetState.getInstance().startApNetThread(mFragmentActivity,
                        TIMEOUT_MS, new OnEventResult() {
                            @Override
                            public void onResult(int ret, Object arg) {
                                switch (ret) {
                                    case 0: // connected

                                        // Set before branching so the screen-side check in the
                                        // observer stops acting once the link exists.
                                        linkSuc = true;
                                        if (ResourceUtil.getBool(mFragmentActivity,
                                                R.bool.suport_get_ipc_bind_log)) {
                                            connectSuc(arg);
                                        } else {
                                            goNext(arg);
                                        }
                                        break;
                                    case 1:
                                        // AUTO mode：connection timeout will return here
                                        AppLog.debug(TAG + "startApNetThread: DataRepoBindNetState" +
                                                ".EVENT_TIMEOUT");
                                        // A timeout after a successful link, for example while
                                        // bind logs are still being gathered, still moves forward
                                        // with the device.
                                        if (linkSuc) {
                                            goNext(arg);
                                            break;
                                        }

                                        if (timeoutAndGoBindApManualManual()) {
                                            break;
                                        }
                                        if (tryConnectionTimesMoreTwoStateManual()) {
                                            break;
                                        }

                                        vm.workFlowBind.postValue(new WorkFlowBind(33));
                                        break;
                                    case 2: // unhandled
                                        AppLog.debug(TAG + "UNHANDLE---2222====");
                                        // An unhandled result clears the device info but still
                                        // moves on to step 13.
                                        vm.setApDeviceInfo(null);
                                        vm.workFlowBind.postValue(new WorkFlowBind(13));
                                        break;
                                }

                            }
                        }, null);
            }
        });
    }

    /**
     * after at least one retry, switches a QR bind to the AP bind type and leaves this step
     *
     * @return true if the workflow was moved on
     */
    private boolean tryConnectionTimesMoreTwoStateManual() {
        AppLog.warn(TAG + "tryConnectionTimesMoreTwoStateManual");
        // The count is raised by the retry button on the connect-fail screen, so any retried
        // attempt takes this path.
        if (vm.getTryConnectionTimes() >= 1) {
            AppLog.warn(TAG + "tryConnectionTimesMoreTwoStateManual, try times>1");
            // Only bind type 0 is switched to 1; any other type is kept.
            if (vm.getBindType() == 0) {
                AppLog.warn(TAG + "tryConnectionTimesMoreTwoStateManual, try times>1, original: " +
                        "bind type = VmBind.STATE_BIND_TYPE_QR");
                vm.setBindType(1);
            }
            vm.workFlowBind.postValue(new WorkFlowBind(10));
            return true;
        }
        return false;
    }

    /**
     * Passed unchanged to ParamSearch in connectSuc; nothing in the shown code changes them.
     */
    int size = -1;
    int offset = 0;
    /**
     * requestLogTimes counts log requests; resonseLogTimes counts received log chunks and decides
     * whether a chunk gets the device header.
     */
    int requestLogTimes = 0;
    int resonseLogTimes = 0;
    /**
     * Elapsed-seconds limit checked by the observer before the screen-side timeout fires.
     */
    int maxTimerSecond =31;
    /**
     * Upper bound on how long connectSuc keeps its worker waiting for bind logs.
     */
    int getIpcBindLogTimeOutMs = 20000;
    boolean linkSuc = false;

    /**
     * Same result handling as connectTry, but it neither enables Wi-Fi nor joins an AP first.
     */
    private void connectManual() {
        ThreadExeUtil.execGlobal("ConnectManual", new Runnable() {
            @Override
            public void run() {
                DataRepoBindNetState.getInstance().startApNetThread(mFragmentActivity, TIMEOUT_MS
                        , new OnEventResult() {
                            @Override
                            public void onResult(int ret, Object arg) {
                                switch (ret) {
                                    case 0: // connected
                                        linkSuc = true;
                                        if (ResourceUtil.getBool(mFragmentActivity,
                                                R.bool.suport_get_ipc_bind_log)) {
                                            connectSuc(arg);
                                        } else {
                                            goNext(arg);
                                        }
                                        break;
                                    case 1: // timeout

                                        if (linkSuc) {
                                            goNext(arg);
                                            break;
                                        }

                                        if (timeoutAndGoBindApManualManual()) {
                                            break;
                                        }
                                        if (tryConnectionTimesMoreTwoStateManual()) {
                                            break;
                                        }
                                        vm.workFlowBind.postValue(new WorkFlowBind(33));
                                        break;
                                    case 2: // unhandled
                                        AppLog.debug(TAG + "UNHANDLE---1111====");
                                        vm.setApDeviceInfo(null);
                                        vm.workFlowBind.postValue(new WorkFlowBind(13));
                                        break;
                                }
                            }
                        }, null);
            }
        });
    }

    private void connectSuc(Object arg) {
        // Runs on the scheduled pool: it drops any earlier search, configures a new one with the
        // gateway address, starts it, then waits. Every terminal callback (stop, connect fail,
        // socket fail, success, unhandled) moves on through goNext with the original result.
        ScheduledThreadPoolManager.instance().execute(new TimerTask() {

            @Override
            public void run() {
                stopSearch();

                long startGetLog = System.currentTimeMillis();
                long now = System.currentTimeMillis();
                long time = 0;

                // The success result from startApNetThread is expected to carry a PwBindApDevice.
                final PwBindApDevice bindDevice = (PwBindApDevice) arg;


                PwSdk.PwModuleBind.initSearch(8);
                // The gateway address of the current Wi-Fi connection becomes the first
                // ParamSearch value.
                String ssid = new WifiAdmin(mFragmentActivity).getGateway();
                PwSdk.PwModuleBind.setSearchData(new ParamSearch(ssid, size, offset));
                PwSdk.PwModuleBind.setSearchCallback(new OnLanSearchResult() {

                    @Override
                    public void onReceiveBindLog(PwModIpcBindLog pwModIpcBindLog) {
                        // Each log chunk is written on the pool rather than on the SDK callback
                        // thread.
                        ScheduledThreadPoolManager.instance().execute(new TimerTask() {
                            @Override
                            public void run() {

                                resonseLogTimes++;
                                AppLog.info(TAG + " PwSdk.PwModuleBind.getIpcBindLog  resonseLogTimes="
                                        + resonseLogTimes);
                                // Only the first chunk gets a header line with MAC and IPC type;
                                // later chunks are appended as received.
                                if (resonseLogTimes == 1) {
                                    String bindDeviceLog = "bindDeviceMac=" +
                                            bindDevice.getMacId()
                                            + "===========DeviceParam=" + bindDevice.getIpcType()
                                            + "\n"
                                            + pwModIpcBindLog.getData();
                                    writeIpcBindLog(bindDeviceLog);
                                } else {
                                    writeIpcBindLog(pwModIpcBindLog.getData());
                                }


                                // The MAC and IPC type are saved to preferences after every chunk.
                                BizSpConfig.setIpcBindMacLog(mFragmentActivity,
                                        bindDevice.getMacId(), bindDevice.getIpcType());
                            }
                        });
                    }

                    @Override
                    public void onStopGetLog() {
                        AppLog.debug(TAG + "ipc-bind-log-callback onStopGetLog");
                        goNext(arg);
                    }

                    @Override
                    public void onConnectFailed() {
                        AppLog.debug(TAG + "ipc-bind-log-callback onConnectFailed");
                        goNext(arg);
                    }

                    @Override
                    public void onSocketCreateFailed() {
                        AppLog.debug(TAG + "ipc-bind-log-callback onSocketCreateFailed");
                        goNext(arg);
                    }

                    @Override
                    public void onSuc() {
                        AppLog.debug(TAG + "ipc-bind-log-callback onSuc");
                        goNext(arg);
                    }

                    @Override
                    public void onUnhandleCmd() {
                        AppLog.debug(TAG + "ipc-bind-log-callback onUnhandleCmd");
                        goNext(arg);
                    }
                });


                PwSdk.PwModuleBind.startSearch();

                requestLogTimes++;

                // Polls once a second until 20 s have passed, or stops early after 5 s with no
                // chunk, e.g. at about 6 s with a count of 0. Leaving the loop does not stop the
                // search.
                while (now - startGetLog < getIpcBindLogTimeOutMs) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    now = System.currentTimeMillis();

                    // stop waiting when no log has arrived after 5 seconds
                    time = now - startGetLog;
                    if (time > 5000) {
                        if (resonseLogTimes < 1) {
                            AppLog.printf(TAG + "request ipc bind log in 5 second but no log "
                                            + "resonseLogTimes=%d",
                                    resonseLogTimes);
                            break;
                        }
                    }
                }
                AppLog.warn(TAG + "request ipc bind log has time out");
            }
        });

    }

    private void goNext(Object arg) {
        // Sets the network state to 1 and stores the device before posting step 13.
        DataRepoBindNetState.getInstance().liveDataNetState.postValue(1);
        PwBindApDevice device = (PwBindApDevice) arg;
        vm.setApDeviceInfo(device);
        vm.workFlowBind.postValue(new WorkFlowBind(13));
    }

    private void showBindTimeout() {
        // Cancel resets the workflow to step 0; confirm retries through step 34 and clears the
        // manual AP flag.
        DialogConfirmOrCancel.getInstance()
                .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_bind_fail_timeout))
                .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_retry))
                .setOnCancelEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vm.workFlowBind.postValue(new WorkFlowBind(0));
                    }
                })
                .setOnConfirmEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // try again, and reset manual
                        vm.workFlowBind.postValue(new WorkFlowBind(34));
                        vm.setManualChooseAp(false);
                    }
                })
                .show(mFragmentActivity);
    }

    /**
     * stops the connect timer; when the AP was chosen manually, shows the timeout dialog and returns true
     */
    private boolean timeoutAndGoBindApManualManual() {
        // The timer is cancelled even when false is returned, so the counter stops before the
        // fallback step is chosen.
        if (connectTimer != null) {
            connectTimer.cancel();
            connectTimer = null;
        }
        if (vm.isManualChooseAp()) {
            AppLog.warn(TAG + "goBindApManualManual, vm.isManualChooseAp(): " + vm.isManualChooseAp());
            showBindTimeout();
            return true;
        }
        return false;
    }

    private void stopSearch() {
        PwSdk.PwModuleBind.stopSearch();
        PwSdk.PwModuleBind.releaseSearch();
    }

    private void processGetIpcBindLog(Object arg) {

    }

    private void tryConnectAp() {

        // Without QR info no join is attempted, but the timer and timeouts still run.
        PwModQrInfo qrInfo = vm.getQrInfo();
        if (qrInfo == null) {
            return;
        }
        String szMac = qrInfo.getSzMac();
        String[] prefixs = ResourceUtil.getStringArray(mFragmentActivity, R.array.support_ap_prefix);

        final String prefix;
        // With two or more prefixes, a 12-character MAC takes the first and any other length the
        // second; a single prefix is always used.
        if (prefixs.length > 1) {
            if (szMac.length() == 12) {
                prefix = prefixs[0];
            } else {
                prefix = prefixs[1];
            }
        } else {
            prefix = prefixs[0];
        }

        if (ResourceUtil.getBool(mFragmentActivity, R.bool.need_get_5bit_ap)) {
            try {
                // Keeps the last five characters, e.g. "AABBCCDDEEFF" becomes "DEEFF", joined
                // after the prefix.
                szMac = szMac.substring(szMac.length() - 5);
            } catch (Exception e) {
                // a MAC shorter than five characters is used whole
            }

        }
        String fullApName = prefix + szMac;

        AppLog.printf("PresenterBindApCheck: bind connect ap=%s", fullApName);
        final String finalFullApName = fullApName;
        ThreadExeUtil.execGlobal("AutoConnectWifi", new Runnable() {
            @Override
            public void run() {
                // Android 10 and above use WifiConnector; older versions use LegacyWifiConnector,
                // each prepared with the AP name before connect.
                if (ApiLevelUtils.isAndroid10OrAbove()) {
                    WifiConnector.getInstance().prepare(mFragmentActivity, finalFullApName);
                    WifiConnector.getInstance().connect();
                } else {
                    LegacyWifiConnector.getInstance().prepare(mFragmentActivity, finalFullApName);
                    LegacyWifiConnector.getInstance().connect();
                }
            }
        });
    }
    /**
     * Appends to the bind-log file with no added separator between chunks; IO errors are only
     * printed.
     */
    public void writeIpcBindLog(String bindDeviceLog) {
        String bindLogPath = BizFileUtil.getIpcLogFullPath(mFragmentActivity);
        try {
            FileWriter writer = new FileWriter(bindLogPath, true);
            writer.write(bindDeviceLog);
            writer.flush();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
