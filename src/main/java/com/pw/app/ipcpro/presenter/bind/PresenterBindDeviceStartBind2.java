/*
 * Runs the camera binding screen: it binds a device over its access-point link, counts down a
 * 120-second window on screen, and ends with a rename dialog on success or a retry dialog on
 * failure or timeout. When no connected device is recorded, startOldApBind hands bind parameters
 * to the SDK bind session and reacts to its callbacks. For bind way 10, trySendLang may first push
 * a voice pack to the device and then calls startNewBind, which sends bind data over a LAN search
 * session and reads the status the device reports back. BindTimer serves both paths: it feeds
 * remaining seconds into liveDataBindTime, asks BizSpPwSdk every sixth tick whether the device's
 * MAC is now bound, and sets liveDataBindState to 2 when time runs out. initDataEvent observes
 * both LiveData fields and turns them into prompt text, progress and the timeout flow. SDK calls
 * mostly run on ThreadExeUtil background tasks, and every dialog moves the flow on through
 * DataRepoBindInfo.changeState(0) or changeState(17).
 */
package com.pw.app.ipcpro.presenter.bind;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import base.common.log.AppLog;
import lib.common.util.click.ThrottleClickListener;
import base.lib.util.wifi.LegacyWifiConnector;
import base.lib.util.wifi.WifiConnector;
import base.lib.util.wifi.WifiPrepare;
import common.kit.android.res.AssetLoader;
import lib.common.ui.res.ResourceUtil;
import app.device.ApiLevelUtils;
import app.livedata.ThreadSafeLiveData;
import base.common.util.crypto.Md5Util;
import app.net.IpUtils;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhBindDeviceStartBind2;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.ext.biz.BizSpPwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwStringLangPack;
import com.pw.sdk.android.ext.itf.OnEventResult;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.model.datarepo.bind.DataRepoBindInfo;
import com.pw.sdk.android.ext.model.datarepo.bind.DataRepoBindNetState;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.uicompenent.DialogRename;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.cb.OnLanSearchResult;
import com.pw.sdk.core.constant.setting.ConstantSupportTimezone;
import com.pw.sdk.core.model.PwBindApDevice;
import com.pw.sdk.core.model.PwModApWifi;
import com.pw.sdk.core.param.bind.ParamBind;

import java.util.Locale;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class PresenterBindDeviceStartBind2 extends PresenterAndroidBase {
    /**
     * View holder that supplies the prompt, count, progress bar, back button and device icon;
     * every method here uses it without a null check, so it must be assigned before the init
     * callbacks run.
     */
    VhBindDeviceStartBind2 vh;
    /**
     * The countdown currently running; startBindCountdown replaces it with a new instance, and
     * stopBindCountdown cancels only the one held here.
     */
    BindTimer bindTimer;

    /**
     * Binding window in milliseconds; divided by 1000 it gives 120, which serves as both the
     * progress bar maximum and the starting number of seconds shown, and startNewBind passes it to
     * startApNetThread as that wait's limit.
     */
    private static final int TIMEOUT_MS = 120000;
    /**
     * Written by startBindCountdown (0), stopBindCountdown (1) and BindTimer.onFinish (2); only
     * state 2 triggers work beyond changing the prompt text.
     */
    public ThreadSafeLiveData<Integer> liveDataBindState = new ThreadSafeLiveData<>();//0为绑定计时中，1为绑定结束，2为绑定超时
    /**
     * Whole seconds left in the countdown, written by BindTimer on each tick and reset to the full
     * 120 when it finishes.
     */
    public ThreadSafeLiveData<Integer> liveDataBindTime = new ThreadSafeLiveData<>();

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        // Null values are skipped, and any state other than 0, 1 or 2 falls through the switch
        // without changing the view.
        liveDataBindState.observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                if(state == null) {
                    return;
                }
                switch (state) {
                    case 0:
                        vh.vPrompt.setText(R.string.str_wait_for_device_connect);
                        break;
                    case 1:
                        vh.vPrompt.setText(R.string.str_done);
                        break;
                    case 2:
                        vh.vPrompt.setText(R.string.str_timeout);
                        // The modal progress dialog stays up while the background task stops the
                        // SDK sessions; that task closes it before showing the retry dialog.
                        DialogProgressModal.getInstance().show(mFragmentActivity);
                        // The stop and release calls run on a global background task, not on the
                        // observer's thread; BindTimer.onFinish leaves stopping the bind to this
                        // step.
                        ThreadExeUtil.execGlobal("BindTimeOut", new Runnable() {
                            @Override
                            public void run() {
                                //在超时以后再停止绑定
                                PwSdk.PwModuleBind.stopBind();
                                PwSdk.PwModuleBind.releaseBind();
                                // Bind way 10 also has a LAN search session, opened by trySendLang
                                // and startNewBind, so that session is stopped and released as
                                // well.
                                if(DataRepoBindInfo.getInstance().getBindWay() == 10) {
                                    PwSdk.PwModuleBind.stopSearch();
                                    PwSdk.PwModuleBind.releaseSearch();
                                }
                                DialogProgressModal.getInstance().close();

                                // Retry dialog for a timeout: cancel returns the flow to state 0
                                // and confirm moves it to state 17, which are the same targets
                                // that onBindFailed and the status dialog in startNewBind use.
                                DialogConfirmOrCancel.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_bind_fail_timeout))
                                        .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_retry))
                                        .setOnCancelEvent(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DataRepoBindInfo.getInstance().changeState(0);
                                            }
                                        })
                                        .setOnConfirmEvent(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                DataRepoBindInfo.getInstance().changeState(17);
                                            }
                                        }).show(mFragmentActivity);
                            }
                        });
                        break;
                }
            }
        });

        liveDataBindTime.observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer countDown) {
                if(countDown == null) {
                    return;
                }
                // The bar shows elapsed seconds against a maximum of 120: a countdown of 90 gives
                // 120 - 90 = 30, and the 120 written on finish sets the bar back to 0.
                vh.vProgressBar.setProgress(TIMEOUT_MS / 1000 - countDown);
                vh.vCount.setText(String.format("%d", countDown));//显示剩余时间
            }
        });
    }

    @Override
    public void initViewEvent() {
        // The throttled listener drops rapid repeat taps, and leaving always goes through a
        // confirmation dialog first.
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogConfirmOrCancel.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_binding_comfirm_exit))
                        .setOnConfirmEvent(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogProgressModal.getInstance().show(mFragmentActivity);
                                // Teardown runs on a background task; the progress dialog opened
                                // just before is closed at the end of that task.
                                ThreadExeUtil.execGlobal("StopBind", new Runnable() {
                                    @Override
                                    public void run() {
                                        // This sets state 1, so a timer that is cancelled here
                                        // never reaches onFinish and never starts the timeout
                                        // dialog.
                                        stopBindCountdown();//停止倒计时
                                        PwBindApDevice device = DataRepoBindInfo.getInstance().getConnectDeviceInfo();
                                        if(device != null) {
                                            // Devices with bind version 0 need an explicit
                                            // stopBindDevice, the counterpart of the
                                            // requestBindDevice call that startNewBind makes for
                                            // them.
                                            if(device.getBindVer() == 0) {
                                                PwSdk.PwModuleBind.stopBindDevice();
                                                AppLog.d("stop bind device ver=0");
                                            }
                                        }
                                        //如果绑定方式是AP绑定，那么需要停止绑定线程
                                        int bindType = DataRepoBindInfo.getInstance().getBindWay();
                                        // Way 5 closes the bind session and way 10 closes the
                                        // search session; any other bind way leaves both open.
                                        if(bindType == 5) {
                                            PwSdk.PwModuleBind.stopBind();
                                            PwSdk.PwModuleBind.releaseBind();
                                        }else if(bindType == 10) {
                                            PwSdk.PwModuleBind.stopSearch();
                                            PwSdk.PwModuleBind.releaseSearch();
                                        }

                                        DialogProgressModal.getInstance().close();
                                        // The state change comes after the progress dialog closes,
                                        // so the next state starts with no modal dialog on screen.
                                        DataRepoBindInfo.getInstance().changeState(0);
                                    }
                                });
                            }
                        }).show(mFragmentActivity);
            }
        });
    }

    @Override
    public void onAfterInit() {
        // The observer delays the start of binding until the fragment's lifecycle reports
        // onCreate.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onCreate() {
                //设置绑定参数并且开始绑定
                int bindType = DataRepoBindInfo.getInstance().getBindWay();
                PwBindApDevice connectDeviceInfo = DataRepoBindInfo.getInstance().getConnectDeviceInfo();
                // A missing connected device always selects the old path, whatever the bind way;
                // with a device present only way 10 starts anything, and every other way leaves
                // the screen idle.
                if (connectDeviceInfo == null) {
                    startOldApBind();
                }else if(bindType == 10) {
                    // trySendLang only queues a background task and returns at once, so the
                    // countdown below starts right away while the voice pack and bind data are
                    // sent in the background.
                    trySendLang();
                    startBindCountdown();//开始绑定倒计时
                }
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // Both branches set the same camera drawable, so the model value does not change the icon.
        if (DataRepoBindInfo.getInstance().getDeviceModel() == 0) {
            vh.vDeviceType.setImageResource(R.drawable.vector_device_camera);
        }else {
            vh.vDeviceType.setImageResource(R.drawable.vector_device_camera);
        }
        // A maximum of 120 makes one progress unit equal one second, which the liveDataBindTime
        // observer relies on.
        vh.vProgressBar.setMax(TIMEOUT_MS / 1000);

    }

    /**
     * Old access-point bind: starts the countdown, opens an SDK bind session, builds parameters
     * from the selected Wi-Fi and the phone's gateway, and starts the bind with callbacks that
     * lead to onBindFailed or to the rename dialog.
     */
    private void startOldApBind() {
        // The countdown starts before any setup, so if the Wi-Fi check below returns early, it
        // still runs on to its timeout dialog.
        startBindCountdown();//开始绑定倒计时
        PwSdk.PwModuleBind.initBind(9);

        //连接上相应的wifi
        new WifiPrepare(mFragmentActivity).prepare();
        PwModApWifi wifiInfo = DataRepoBindInfo.getInstance().getSelectApWifi();
        // With no selected Wi-Fi, binding is not started: the method logs and returns, and only
        // the countdown keeps running.
        if(wifiInfo == null) {
            AppLog.e("Unexpected:BIND_IPC_AP_TYPE2 wifiInfo==null");
            return;
        }
        // DhcpInfo of the current connection supplies the gateway address that is passed on
        // through setApGateway.
        WifiManager wifiManager = (WifiManager) mFragmentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        byte[] bssid = wifiInfo.getBssid();
        //对bssid进行特殊处理
        String tmp = "";
        if(bssid != null) {
            for(byte b : bssid) {
                // Formatter prints a negative byte with %x as its unsigned value, so 0xbc prints
                // as "bc" and not with a minus sign.
                tmp += String.format("%x:", b);
            }
            // An empty array leaves tmp as "", so the trim is skipped; a null BSSID also leaves
            // tmp as "".
            if(!tmp.isEmpty()) {
                tmp = tmp.substring(0, tmp.length() - 1);
            }
        }

        // The timezone argument is the raw UTC offset in seconds, without daylight saving: UTC+8
        // gives 28800000 / 1000 = 28800. The language argument is the bare language code of the
        // default locale, such as "en".
        ParamBind.BuilderIpcAp params = new ParamBind.BuilderIpcAp(
                1,
                wifiInfo.getSsid(),
                wifiInfo.getPsw(),
                "",
                "",
                Locale.getDefault().getLanguage(),
                tmp,
                TimeZone.getDefault().getRawOffset() / 1000);
        params.setApGateway(IpUtils.intToIp(dhcpInfo.gateway));
        PwSdk.PwModuleBind.setBindData(params.build());


        // Error, bind-by-self, bind-by-other and app-denied callbacks all go to onBindFailed;
        // onSuc, onUnhandleEvent and onReceiveDeviceMac do nothing, so success is handled only
        // through onReceiveDeviceId.
        PwSdk.PwModuleBind.startBind(new PwSdkCb.PwBindCb() {
            @Override
            public void onSuc() {

            }

            @Override
            public void onErr(int error) {
                onBindFailed();
            }

            @Override
            public void onReceiveDeviceId(int deviceId) {
                //绑定成功之后，进入修改设备命名页面
                AppLog.i("Bind Device:onReceiveDeviceId deviceId=%d", deviceId);
                // Stopping the countdown here keeps onFinish from later showing a timeout dialog
                // over the rename dialog.
                stopBindCountdown();//停止倒计时

                // The device list is refreshed and the new id is recorded before the rename
                // dialog, and onBindSuc clears that id afterwards.
                DataRepoDevices.getInstance().getDevices(false, null, true);
                DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);

                DialogProgressModal.getInstance().show(mFragmentActivity);
                // A java.util.Timer waits 3000 ms before running its task on the Timer's own
                // thread, and that task closes the progress dialog and opens the rename dialog.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        DialogProgressModal.getInstance().close();
                        //命名设备
                        DialogRename.newInstance().setOnCancelEvent(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancelling the rename and submitting a name both end in
                                // onBindSuc; the name is not used by this callback.
                                onBindSuc(deviceId);
                            }
                        }).setOnResult(new OnStringResult() {
                            @Override
                            public void onResult(String name) {
                                onBindSuc(deviceId);
                            }
                        }).show(mFragmentActivity);
                    }
                }, 3000);

            }

            @Override
            public void onUnhandleEvent(int serverBindMsg) {

            }

            @Override
            public void onReceiveDeviceMac(String deviceMac) {

            }

            @Override
            public void onBindBySelf() {
                AppLog.e("Bind Device:onBindBySelf");
                onBindFailed();
            }

            @Override
            public void onBindByOther() {
                AppLog.e("Bind Device:onBindByOther");
                onBindFailed();
            }

            @Override
            public void onBindAppDenied() {
                AppLog.e("Bind Device:onBindAppDenied");
                onBindFailed();
            }
        });


    }

    /**
     * Stops the countdown, which sets state 1, and offers a retry: cancel returns to state 0 and
     * confirm moves to state 17, the same choices as in the timeout dialog.
     */
    private void onBindFailed() {
        stopBindCountdown();//停止倒计时
        DialogConfirmOrCancel.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_bind_fail_retry))
                .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_retry))
                .setOnCancelEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataRepoBindInfo.getInstance().changeState(0);
                    }
                })
                .setOnConfirmEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DataRepoBindInfo.getInstance().changeState(17);
                    }
                }).show(mFragmentActivity);
    }

    /**
     * Fetches the newly bound device, clears the device id stored at bind time, and returns the
     * flow to state 0.
     */
    private void onBindSuc(int deviceId) {
        DataRepoDevices.getInstance().getDevice(deviceId);
        DataRepoDeviceSetting.getInstance().clearDeviceId();
        DataRepoBindInfo.getInstance().changeState(0);
    }


    /**
     * Sets state 0 and starts a fresh 120 s timer that ticks every 500 ms; an earlier timer is not
     * cancelled here, so each bind attempt should call this only once.
     */
    public void startBindCountdown() {
        liveDataBindState.setValue(0);
        bindTimer = new BindTimer(TIMEOUT_MS, 500);
        bindTimer.start();
    }

    /**
     * State 1 is set even when no timer was ever created; cancel stops any further onTick and
     * onFinish calls on the stored timer.
     */
    public void stopBindCountdown() {
        liveDataBindState.setValue(1);
        if (bindTimer != null) {
            bindTimer.cancel();
        }
    }

    /**
     * Countdown that drives the on-screen seconds, checks the bind state during the countdown and
     * starts the timeout flow; it uses the enclosing presenter's LiveData and activity.
     */
    private class BindTimer extends CountDownTimer {


        /**
         * Counts ticks since start; a check is queued when the count is a multiple of 6, on ticks
         * 0, 6, 12 and so on, which at 500 ms per tick is about every 3 seconds.
         */
        int checkCount = 0;
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public BindTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * Ends a bind version 0 device's bind request, then moves to state 2; the initDataEvent
         * observer then stops the SDK sessions and shows the retry dialog.
         */
        @Override
        public void onFinish() {
            //如果倒计时已经结束，那么就停止绑定
            PwBindApDevice device = DataRepoBindInfo.getInstance().getConnectDeviceInfo();
            if(device != null) {
                if(device.getBindVer() == 0) {
                    PwSdk.PwModuleBind.stopBindDevice();
                    AppLog.d("stop bind device ver=0");
                }
            }
            liveDataBindState.setValue(2);
            // Resetting to 120 seconds puts the progress bar back at 0 and the count at 120 while
            // the timeout dialog is shown.
            liveDataBindTime.setValue((int)TIMEOUT_MS / 1000);
            //不在这停止绑定，应该在超时以后再停止绑定
        }


        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 119500 ms left gives 119.
            liveDataBindTime.setValue((int) (millisUntilFinished / 1000));
            if (checkCount % 6 ==0) {
                //子线程查询绑定结果
                ThreadExeUtil.execGlobal("CheckBindResult", new Runnable() {
                    @Override
                    public void run() {
                        PwBindApDevice device = DataRepoBindInfo.getInstance().getConnectDeviceInfo();
                        if (device == null) {
                            return;
                        }
                        String mac = device.getMacId();
                        // A result above 0 is the new device id and ends the countdown; 0 or a
                        // negative value means not bound yet, and the timer keeps ticking.
                        int deviceId = BizSpPwSdk.PwModuleBind.checkMacBindState(mFragmentActivity, mac);
                        AppLog.i("bind mac=%s,deviceId=%d", mac, deviceId);
                        if(deviceId > 0) {
                            //停止绑定倒计时
                            BindTimer.this.cancel();
                            PwBindApDevice device2 = DataRepoBindInfo.getInstance().getConnectDeviceInfo();
                            if(device2 != null) {
                                if(device2.getBindVer() == 0) {
                                    PwSdk.PwModuleBind.stopBindDevice();
                                    AppLog.d("stop bind device ver=0");
                                }
                            }
                            // The device list is refreshed and the device id recorded, as in the
                            // old path, before the setup steps and the rename dialog.
                            DataRepoDevices.getInstance().getDevices(false, null, true);
                            DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);

                            DialogProgressModal.getInstance().show(mFragmentActivity);
                            Timer timer = new Timer();
                            // Three seconds later, on the Timer's thread, the task syncs the
                            // timezone, turns on default stream encryption and syncs the cloud
                            // order, each with up to three tries, then shows the rename dialog.
                            timer.schedule(new TimerTask() {
                                @Override
                                public void run() {

                                    //////////同步时区到设备
                                    String tz = TimeZone.getDefault().getDisplayName(Locale.ROOT);
                                    int tzNo = ConstantSupportTimezone.getTimezoneNumber(tz);
                                    if(tzNo < 0) {
                                        AppLog.i("Timezone sync fail,unknown timezone=%s", tz);
                                    }else {
                                        // Up to three attempts with a 50 ms pause after each
                                        // failure; if all three fail, the code moves on without
                                        // telling the user. The two loops below follow the same
                                        // pattern.
                                        for(int j = 0; j < 3; ++j) {
                                            boolean ok = PwSdk.PwModuleDevice.setTimeZoneNo(deviceId, tzNo);
                                            if(ok) {
                                                break;
                                            }
                                            try {
                                                Thread.sleep(50);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                    //////////同步时区到设备


                                    //默认打开视频加密
                                    for(int j = 0; j < 3; ++j) {
                                        boolean ok = PwSdk.PwModuleDevice.setStrmEncryptDefault(deviceId);
                                        if(ok) {
                                            break;
                                        }
                                        try {
                                            Thread.sleep(50);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    //绑定成功之后，同步一次云端订单
                                    for(int j = 0; j < 3; ++j) {
                                        boolean ok = PwSdk.PwModuleDevice.syncCloudOrder(deviceId);
                                        if(ok) {
                                            break;
                                        }
                                        try {
                                            Thread.sleep(50);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    // The progress dialog shown when the bind was detected closes
                                    // only after all three setup steps have finished.
                                    DialogProgressModal.getInstance().close();
                                    //命名设备
                                    DialogRename.newInstance().setOnCancelEvent(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            onBindSuc(deviceId);
                                        }
                                    }).setOnResult(new OnStringResult() {
                                        @Override
                                        public void onResult(String name) {
                                            onBindSuc(deviceId);
                                        }
                                    }).show(mFragmentActivity);
                                }
                            }, 3000);

                        }
                    }
                });
            }
            checkCount++;
        }
    }

    /**
     * Monitor shared by trySendLang's waiting thread and its search callbacks, which call notify
     * on it when the voice pack send ends.
     */
    final Object syncSendLang = new Object();
    /**
     * On a background task, sends the voice pack for the phone's language when the device reports
     * a language, waits for that send to finish or for ten seconds, and then always calls
     * startNewBind.
     */
    private void trySendLang() {
        ThreadExeUtil.execGlobal("TrySendLang", new Runnable() {
            @Override
            public void run() {
                PwBindApDevice device = DataRepoBindInfo.getInstance().getConnectDeviceInfo();
                // A device with an empty language skips the voice pack and goes straight to
                // startNewBind.
                if(device != null && !device.getLang().isEmpty()) {
                    // Any earlier search session is stopped and released before a new one is
                    // opened with mode 7.
                    PwSdk.PwModuleBind.stopSearch();
                    PwSdk.PwModuleBind.releaseSearch();

                    PwSdk.PwModuleBind.initSearch(7);
                    new WifiPrepare(mFragmentActivity);
                    PwModApWifi wifiInfo = DataRepoBindInfo.getInstance().getSelectApWifi();
                    if(wifiInfo == null) {
                        AppLog.e("Unexpected:BIND_IPC_AP_TYPE3 wifiInfo==null");
                        return;
                    }
                    WifiManager wifiManager = (WifiManager) mFragmentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                    byte[] bssid = wifiInfo.getBssid();
                    //对bssid进行特殊处理
                    String tmp = "";
                    if(bssid != null) {
                        for(byte b : bssid) {
                            tmp += String.format("%x:", b);
                        }
                        if(!tmp.isEmpty()) {
                            tmp = tmp.substring(0, tmp.length() - 1);
                        }
                    }

                    // BuilderIpcAp2 takes the same leading values as the old path, plus the
                    // gateway address and the device's MAC.
                    ParamBind.BuilderIpcAp2 params = new ParamBind.BuilderIpcAp2(
                            1,
                            wifiInfo.getSsid(),
                            wifiInfo.getPsw(),
                            "",
                            "",
                            Locale.getDefault().getLanguage(),
                            tmp,
                            TimeZone.getDefault().getRawOffset() / 1000
                            , IpUtils.intToIp(dhcpInfo.gateway)
                            , device.getMacId()
                    );
                    //发送配网包
                    String fileName = "Voice"+PwStringLangPack.getStringRes(Locale.getDefault().getLanguage().toLowerCase())+".zip";
                    byte[] data = AssetLoader.readBytes(mFragmentActivity, "lang/" + fileName);
                    ParamBind bindParams = params.build();
                    bindParams.voiceFileName = fileName;
                    // The length and an MD5 digest of the same bytes are attached next to the data
                    // in the bind parameters.
                    bindParams.voiceDataLength = data.length;
                    bindParams.voiceData = data;
                    bindParams.voiceDataMD5 = Md5Util.md5(data);
                    AppLog.i("voice file name=%s,length=%d,md5=%s", bindParams.voiceFileName, bindParams.voiceDataLength, bindParams.voiceDataMD5);
                    PwSdk.PwModuleBind.setApBindData(bindParams);
                    // Success and each of the three failure callbacks all notify the monitor, so
                    // the outcome only ends the wait and does not change what happens next.
                    PwSdk.PwModuleBind.setSearchCallback(new OnLanSearchResult() {

                        @Override
                        public void onConnectFailed() {
                            super.onSocketCreateFailed();
                            synchronized (syncSendLang) {
                                syncSendLang.notify();
                            }
                        }

                        @Override
                        public void onSendLangFailed() {
                            super.onSendLangFailed();
                            synchronized (syncSendLang) {
                                syncSendLang.notify();
                            }
                        }

                        @Override
                        public void onSocketCreateFailed() {
                            super.onSocketCreateFailed();
                            synchronized (syncSendLang) {
                                syncSendLang.notify();
                            }
                        }

                        @Override
                        public void onSuc() {
                            super.onSuc();
                            synchronized (syncSendLang) {
                                syncSendLang.notify();
                            }
                        }

                    });
                    PwSdk.PwModuleBind.startSearch();
                    // The wait ends on a notify, after 10000 ms, or on an interrupt, which is
                    // swallowed; in every case the flow continues to startNewBind.
                    synchronized (syncSendLang) {
                        try {
                            syncSendLang.wait(10000);
                        } catch (InterruptedException e) {

                        }
                    }
                    startNewBind();
                }else {
                    startNewBind();
                }
            }
        });
    }

    /**
     * On a background task, opens a mode 6 search session, sends bind data for the selected Wi-Fi
     * and device MAC, and handles the device's replies; a connection failure restarts the whole
     * method.
     */
    private void startNewBind() {
        ThreadExeUtil.execGlobal("StartBind", new Runnable() {
            @Override
            public void run() {
                // The previous search session, such as the voice pack one, is torn down before the
                // new one is opened.
                PwSdk.PwModuleBind.stopSearch();
                PwSdk.PwModuleBind.releaseSearch();

                PwSdk.PwModuleBind.initSearch(6);
                //连接上相应的wifi
                new WifiPrepare(mFragmentActivity).prepare();
                PwModApWifi wifiInfo = DataRepoBindInfo.getInstance().getSelectApWifi();
                if(wifiInfo == null) {
                    AppLog.e("Unexpected:BIND_IPC_AP_TYPE3 wifiInfo==null");
                    return;
                }
                WifiManager wifiManager = (WifiManager) mFragmentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
                byte[] bssid = wifiInfo.getBssid();
                //对bssid进行特殊处理
                String tmp = "";
                if(bssid != null) {
                    for(byte b : bssid) {
                        tmp += String.format("%x:", b);
                    }
                    if(!tmp.isEmpty()) {
                        tmp = tmp.substring(0, tmp.length() - 1);
                    }
                }
                // The device record supplies the MAC for the bind data and the bind version
                // checked after the search starts.
                PwBindApDevice connectDeviceInfo = DataRepoBindInfo.getInstance().getConnectDeviceInfo();
                ParamBind.BuilderIpcAp2 params = new ParamBind.BuilderIpcAp2(
                        1,
                        wifiInfo.getSsid(),
                        wifiInfo.getPsw(),
                        "",
                        "",
                        Locale.getDefault().getLanguage(),
                        tmp,
                        TimeZone.getDefault().getRawOffset() / 1000
                        , IpUtils.intToIp(dhcpInfo.gateway)
                        , connectDeviceInfo.getMacId()
                );

                PwSdk.PwModuleBind.setApBindData(params.build());
                // The callback is registered before startSearch, so events from the new session
                // reach these handlers.
                PwSdk.PwModuleBind.setSearchCallback(new OnLanSearchResult() {

                    @Override
                    public void onWifiSearchResult(PwModApWifi apInfo) {
                        super.onWifiSearchResult(apInfo);
                    }

                    // Both connection failures queue a fresh startNewBind with no retry count, so
                    // retrying goes on until another outcome arrives or the user leaves.
                    @Override
                    public void onConnectFailed() {
                        super.onSocketCreateFailed();
                        startNewBind();
                    }

                    @Override
                    public void onSocketCreateFailed() {
                        super.onSocketCreateFailed();
                        startNewBind();
                    }

                    // Once the bind data is sent, startApNetThread waits up to TIMEOUT_MS for the
                    // device's result and passes it back as a PwBindApDevice.
                    @Override
                    public void onSendBindFinish() {
                        super.onSendBindFinish();
                        //发送绑定包结束，等待设备端将结果返回本机
                        DataRepoBindNetState.getInstance().startApNetThread(mFragmentActivity,
                                TIMEOUT_MS,
                                new OnEventResult() {
                            @Override
                            public void onResult(int code, Object o) {
                                // Only code 0 carries a device status; other codes are ignored
                                // here and leave the countdown running.
                                if(code == 0) {
                                    PwBindApDevice device2 = (PwBindApDevice)o;
                                    String str = null;

                                    AppLog.i("bind device,ipc status=%d", device2.getBindStatus());
                                    //停止倒计时
                                    switch (device2.getBindStatus()) {
                                        case 3:
                                        case 4:
                                        case 5:
                                        case 6:
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 12:
                                        case 13:
                                        case 14:
                                        case 15:
                                        case 17:
                                        case 19:
                                            stopBindCountdown();//停止倒计时
                                            break;
                                    }
                                    // Maps a status to its message: 4 is a wrong password, 5 and 6
                                    // mean the router could not be reached, 3 is an AP
                                    // authentication failure, and 8 to 19 in the list mean a
                                    // server error. For example, status 12 shows
                                    // str_connect_server_err.
                                    switch (device2.getBindStatus()) {
                                        case 4:
                                            //密码错误
                                            str = ResourceUtil.getString(mFragmentActivity, R.string.str_connect_wifi_psw_err);
                                            break;
                                        case 5:
                                        case 6:
                                        //无法连接到路由器
                                            str = ResourceUtil.getString(mFragmentActivity, R.string.str_can_not_connect_router);
                                            break;
                                        case 3:
                                        //AP认证失败
                                            str = ResourceUtil.getString(mFragmentActivity, R.string.str_connect_router_auth_fail);
                                            break;
                                        case 8:
                                        case 9:
                                        case 10:
                                        case 12:
                                        case 13:
                                        case 14:
                                        case 15:
                                        case 17:
                                        case 19:
                                            str = ResourceUtil.getString(mFragmentActivity, R.string.str_connect_server_err);
                                        break;
                                    }
                                    // No message means no dialog; the statuses that map to a
                                    // message are the same ones that stopped the countdown above.
                                    if (str != null) {
                                        DialogConfirmOrCancel.getInstance().setContentText(str)
                                                .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_retry))
                                                .setOnCancelEvent(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View view) {
                                                        // Android 10 (Q) and later use WifiConnector,
                                                        // earlier releases use LegacyWifiConnector; both
                                                        // disconnect from the device network and restore the
                                                        // previous network before returning to state 0.
                                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                                            WifiConnector.getInstance().disconnect();
                                                            WifiConnector.getInstance().restoreNetwork();
                                                        } else {
                                                            LegacyWifiConnector.getInstance().disconnect();
                                                            LegacyWifiConnector.getInstance().restoreNetwork();
                                                        }
                                                        DataRepoBindInfo.getInstance().changeState(0);
                                                    }
                                                })
                                                .setOnConfirmEvent(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        DataRepoBindInfo.getInstance().changeState(17);
                                                    }
                                                }).show(mFragmentActivity);
                                    }
                                }
                            }

                        }, null);
                    }

                    // When the search session reports a disconnect, the phone leaves the device
                    // network and restores its previous one, with the same version split as the
                    // status dialog.
                    @Override
                    public void onDisconnect() {
                        super.onDisconnect();
                        if(ApiLevelUtils.isAndroid10OrAbove()) {
                            WifiConnector.getInstance().disconnect();
                            WifiConnector.getInstance().restoreNetwork();
                        }else {
                            LegacyWifiConnector.getInstance().disconnect();
                            LegacyWifiConnector.getInstance().restoreNetwork();
                        }
                    }
                });
                PwSdk.PwModuleBind.startSearch();
                // Bind version 0 devices also need requestBindDevice, and its result is only
                // logged; the back button, onFinish and the bind-state check call stopBindDevice
                // for these devices.
                if(connectDeviceInfo != null && connectDeviceInfo.getBindVer() == 0) {
                    AppLog.i("bind device ver=0,result=%d", PwSdk.PwModuleBind.requestBindDevice());
                }
            }
        });
    }
}
