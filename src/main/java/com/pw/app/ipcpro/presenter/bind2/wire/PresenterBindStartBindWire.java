/*
 * Runs the wired (LAN) device bind screen. When the fragment is created it starts a 200-second
 * countdown and an SDK LAN bind for the device returned by vm.getWireDeviceInfo(). Two paths can
 * report the bound device id: the SDK callback onReceiveDeviceId, and a timer poll of the device
 * MAC's bind state every third second. Both race on the shared bindDetected flag, so only the
 * first one refreshes the device list and runs the after-bind flow into onBindSuc. Bind state and
 * remaining seconds reach the UI through two LiveData fields. Timeout, errors and the back button
 * tear down the SDK session and show dialogs, and later steps are signalled by posting
 * WorkFlowBind values.
 */
package com.pw.app.ipcpro.presenter.bind2.wire;

import android.content.Intent;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import base.common.log.AppLog;
import base.frame.activity.result.ActivityResultHost;
import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.livedata.ThreadSafeLiveData;
import app.livedata.NonNullObserver;
import app.net.IpUtils;

import com.app3600eyes.R;
import com.bumptech.glide.Glide;
import com.pw.app.ipcpro.component.common.ActivityWebVideo;
import com.pw.app.ipcpro.component.device.setting.lens.ActivityMatchTwoLens;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingMallFeedBack;
import com.pw.app.ipcpro.viewholder.VhBindStartBindWire;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.biz.BizFlowBind;
import com.pw.sdk.android.ext.biz.BizSpPwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.itf.IBindGuideFinish;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.itf.OnNoParameterResult;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.net.cloud_purchase_dialog.QueryCloudPurchaseInformation;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogNowOrThen;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.TrafficTipsFor4G;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwSearchedDevice;
import com.pw.sdk.core.param.bind.ParamBind;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements IBindGuideFinish so onBindSuc can pass this presenter to
 * BizFlowBind.bindSuccessGuide, which may then call goToSettingsAfterGuide.
 */
public class PresenterBindStartBindWire extends PresenterAndroidBase implements IBindGuideFinish {
    VmBind vm;
    VhBindStartBindWire vh;
    public static final int STATE_DOING = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_TIMEOUT = 2;
    /**
     * 200 000 ms, so the countdown and the progress bar both span 200 seconds (TIMEOUT_MS / 1000).
     */
    private static final int TIMEOUT_MS = 200 * 1000;
    /**
     * Holds one of STATE_DOING, STATE_FINISH or STATE_TIMEOUT; it is posted from the timer, from
     * SDK callbacks and from background runnables, and observed in initDataEvent.
     */
    public ThreadSafeLiveData<Integer> liveDataBindState = new ThreadSafeLiveData<>();
    /**
     * Remaining whole seconds of the countdown, derived in BindTimer.onTick and reset to 200 in
     * onFinish.
     */
    public ThreadSafeLiveData<Integer> liveDataBindTime = new ThreadSafeLiveData<>();
    BindTimer bindTimer;
    /**
     * Set by whichever of onReceiveDeviceId or the timer poll first sees a device id, via
     * compareAndSet, so the after-bind flow starts once per startWireBind; it is reset only in
     * startWireBind.
     */
    private final AtomicBoolean bindDetected = new AtomicBoolean(false);
    /**
     * Set the first time onBindFailed shows a dialog and never cleared in this class, so later
     * failures in the same presenter show nothing; the timeout path does not check it.
     */
    private boolean isToast = false;
    /**
     * Read once in initData from R.bool.support_youtube_url; it picks bindFailedPromptOut over
     * bindFailedPrompt on failure and timeout.
     */
    private boolean isSupportYouTubeUrl;

    /**
     * Cleared in initData and set after the first 4G traffic tip, so later onBindSuc calls for 4G
     * devices skip the tips.
     */
    private boolean presentationIng;


    /**
     * Shows the failure dialog used when isSupportYouTubeUrl is false: the button labelled with
     * R.string.try_again posts WorkFlowBind(40), and the other button moves on to unplugPrompt.
     */
    private void bindFailedPrompt() {
        DialogConfirmOrCancel.getInstance()
                .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm_same_wifi))
                .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_try_other_way))
                .setCancelText(ResourceUtil.getString(mFragmentActivity, R.string.try_again))
                .setPromptText(ResourceUtil.getString(mFragmentActivity, R.string.add_failed))
                .setOnCancelEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vm.workFlowBind.postValue(new WorkFlowBind(40));
                    }
                }).setOnConfirmEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        unplugPrompt();
                    }
                }).show(mFragmentActivity);
    }

    /**
     * Failure dialog used when isSupportYouTubeUrl is true: one button opens a web video screen
     * and the other opens the feedback screen.
     */
    private void bindFailedPromptOut() {
        DialogNowOrThen.getInstance().setPromptText(ResourceUtil.getString(mFragmentActivity, R.string.str_having_trouble_connect))
                .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_connect_help))
                .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_contact_us))
                .setCancelText(ResourceUtil.getString(mFragmentActivity, R.string.str_watch_video))
                .isSetTextCenter(true)
                .isSetContextNotCenter(true)
                .isSetContentTextPrimary(true)
                .setOnCancelEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //遇到问题 - 视频播放
                        //内部播放器
                        Uri uri = Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID/playlists");
                        Intent intent = new Intent(mFragmentActivity, ActivityWebVideo.class);
                        intent.putExtra("uri", uri);
                        // The cast requires mFragmentActivity to implement ActivityResultHost;
                        // resultCode 0 is Activity.RESULT_CANCELED, so only a cancelled return
                        // posts WorkFlowBind(10).
                        ActivityNavigator.launchForResult((ActivityResultHost) mFragmentActivity, intent, (requestCode, resultCode, data) -> {
                            if (resultCode == 0) {
                                vm.workFlowBind.postValue(new WorkFlowBind(10));
                            }
                        });
                    }
                }).setOnConfirmEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //联系我们 - 到用户反馈界面
                        ActivityNavigator.launchClassForResult((ActivityResultHost) mFragmentActivity, ActivityAppSettingMallFeedBack.class, (requestCode, resultCode, data) -> {
                            if (resultCode == 0) {
                                vm.workFlowBind.postValue(new WorkFlowBind(10));
                            }
                        });
                    }
                }).show(mFragmentActivity);

    }

    /**
     * Common failure path for SDK errors and bind-by-other/self/denied callbacks: it stops the
     * countdown (posting STATE_FINISH), ends the SDK bind session, then shows at most one failure
     * dialog per presenter.
     */
    private void onBindFailed() {
        stopBindCountdown();
        PwSdk.PwModuleBind.stopBind();
        PwSdk.PwModuleBind.releaseBind();
        if (!isToast) {
            isToast = true;
            if (isSupportYouTubeUrl) {
                bindFailedPromptOut();
            } else {
                bindFailedPrompt();
            }
        }
    }


    /**
     * Ends the SDK bind session and then splits the work. A global background thread waits 1 s,
     * shows the cloud-purchase dialog and, for 4G devices, the traffic tips and card info. The
     * calling thread immediately clears the stored device id, starts the success guide and posts
     * WorkFlowBind(0).
     */
    private void onBindSuc(int deviceId) {
        PwSdk.PwModuleBind.stopBind();
        PwSdk.PwModuleBind.releaseBind();
        ThreadExeUtil.execGlobal("deviceBindSuccessCloudDialog", new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                    QueryCloudPurchaseInformation.deviceBindSuccessCloudDialog(mFragmentActivity, deviceId);
                    PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);

                    //4g流量提示弹窗
                    if (ObjectUtil.isNotNull(device)) {
                        boolean add4G = device.isSupport4g();
                        if (add4G) {
                            // This return comes after the cloud-purchase dialog, so a repeat
                            // success still shows that dialog and skips only the 4G tips.
                            if (presentationIng) {
                                return;
                            }
                            TrafficTipsFor4G.apiBindCallBack(mFragmentActivity, device, true);
                            presentationIng = true;

                            List<PwDevice> list = new ArrayList<>();
                            list.add(device);
                            TrafficTipsFor4G.get4gCardInfo(DataRepoDevices.getInstance().context, list, true);
                        }
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });


        DataRepoDeviceSetting.getInstance().clearDeviceId();
        BizFlowBind.bindSuccessGuide(mFragmentActivity, deviceId, PresenterBindStartBindWire.this);
        vm.workFlowBind.postValue(new WorkFlowBind(0));
    }

    /**
     * Resets the shared detection flag before the countdown starts, so the first timer poll (tick
     * 0) can win the race again; the countdown starts before bind() so the timeout also covers the
     * case where bind() returns early.
     */
    private void startWireBind() {
        bindDetected.set(false);
        startBindCountdown();
        bind();
    }

    /**
     * Both buttons post the same WorkFlowBind(1); only their labels differ.
     */
    private void unplugPrompt() {
        DialogConfirmOrCancel.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_unplug_cable))
                .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_not_remind_again))
                .setCancelText(ResourceUtil.getString(mFragmentActivity, R.string.str_unpluged))
                .setOnCancelEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vm.workFlowBind.postValue(new WorkFlowBind(1));
                    }
                }).setOnConfirmEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        vm.workFlowBind.postValue(new WorkFlowBind(1));
                    }
                }).show(mFragmentActivity);
    }

    /**
     * Opens an SDK bind session, builds LAN bind parameters from the searched device and starts
     * the bind. It is also called again from onErr for code 411 without restarting the countdown,
     * so the original 200-second limit still applies.
     */
    public void bind() {
        PwSdk.PwModuleBind.initBind(5);
        PwSearchedDevice device = vm.getWireDeviceInfo();
        // When the device is missing, nothing is started; the countdown from startWireBind keeps
        // running and ends in STATE_TIMEOUT.
        if (device == null) {
            AppLog.log("[Bind Wire]Unexpected:device==null");
            return;
        }
        ParamBind.BuilderLanBind builderLanBind = null;

        //产品类型第9位为K/L/M/N且开关打开时，绑定时携带4g管理ip
        char typeChar = device.getProductType().charAt(8);
        boolean supportLH848Lbind = typeChar == 'K' || typeChar == 'L' || typeChar == 'M' || typeChar == 'N';
        boolean isOpenLH848L = ResourceUtil.getBoolean(mFragmentActivity, R.bool.suport_4g_mgr_switch);
        // The three builders differ only in the last argument: the 4G manager IP converted by
        // IpUtils.ipToInt when the type and switch match and the SDK returns a non-empty IP,
        // otherwise 0. For example, type char 'K' with the switch on but an empty IP still passes
        // 0.
        if (supportLH848Lbind && isOpenLH848L) {
            String netGet4GMgrIp = PwSdk.PwModuleUser.netGet4GMgrIp();
            if (!TextUtils.isEmpty(netGet4GMgrIp)) {
                builderLanBind = new ParamBind.BuilderLanBind("",
                        Locale.getDefault().getLanguage(), "", device.getIp(), device.getMac(),
                        device.getGateway(), IpUtils.ipToInt(netGet4GMgrIp));
            } else {
                builderLanBind = new ParamBind.BuilderLanBind("",
                        Locale.getDefault().getLanguage(), "", device.getIp(), device.getMac(),
                        device.getGateway(), 0);
            }
        } else {
            builderLanBind = new ParamBind.BuilderLanBind("",
                    Locale.getDefault().getLanguage(), "", device.getIp(), device.getMac(),
                    device.getGateway(), 0);
        }
        PwSdk.PwModuleBind.setBindData(builderLanBind.build());
        PwSdk.PwModuleBind.startBind(new PwSdkCb.PwBindCb() {
            @Override
            public void onSuc() {
            }

            @Override
            public void onErr(int errCode) {
                AppLog.log("Bind Device:errCode=" + errCode);
                // Code 411 tears down the current session and re-enters bind(), which calls
                // initBind again; any other code goes to the one-time failure dialog.
                if (errCode == 411) {
                    AppLog.log("Bind Device:errCode=");
                    PwSdk.PwModuleBind.stopBind();
                    PwSdk.PwModuleBind.releaseBind();
                    bind();
                } else {
                    AppLog.log("Bind Device:onErr");
                    onBindFailed();
                }
            }

            @Override
            public void onUnhandleEvent(int i) {

            }

            @Override
            public void onBindByOther() {
                AppLog.log("Bind Device:onBindByOther");
                onBindFailed();
            }

            @Override
            public void onBindAppDenied() {
                AppLog.log("Bind Device:onBindAppDenied");
                onBindFailed();
            }

            @Override
            public void onBindBySelf() {
                AppLog.log("Bind Device:onBindBySelf");
                onBindFailed();
            }

            @Override
            public void onReceiveDeviceMac(String macStr) {
            }

            @Override
            public void onReceiveDeviceId(int deviceId) {
                AppLog.logFormat("Bind Device:onReceiveDeviceId deviceId=%d", deviceId);
                // Stopping the countdown as soon as an id arrives stops the timer from moving the
                // state to STATE_TIMEOUT while the device list refreshes, and the shared flag keeps a
                // poll already running from also reporting this device.
                stopBindCountdown();
                if (!bindDetected.compareAndSet(false, true)) {
                    return;
                }

                // Runs only after the forced device-list refresh completes, so
                // BizFlowBind.doAfterBind can see the new device before onBindSuc is reached.
                OnNoParameterResult onNoParameterResult = new OnNoParameterResult() {
                    @Override
                    public void onResult() {
                        BizFlowBind.doAfterBind(mFragmentActivity, deviceId, new BizFlowBind.OnResult() {
                            @Override
                            public void onBindResult(int deviceId) {
                                onBindSuc(deviceId);
                            }
                        }, ResourceUtil.getBoolean(mFragmentActivity, R.bool.support_youtube_url));
                    }
                };
                DataRepoDevices.getInstance().getDevices(true, onNoParameterResult, true);

                // Stored right after the refresh is requested, without waiting for it; onBindSuc
                // clears it again.
                DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
            }
        });
    }


    @Override
    public void initData(Fragment fragment) {
        vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);
        presentationIng = false;

        //获取是否支持外部的URL
        isSupportYouTubeUrl = ResourceUtil.getBoolean(mFragment.getContext(), R.bool.support_youtube_url);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // One progress unit per second: max 200, filled as 200 minus the remaining seconds.
        vh.vProgressBar.setMax(TIMEOUT_MS / 1000);
        Glide.with(mFragmentActivity).asGif().load(R.drawable.gif_bind_to_server).into(vh.vDeviceType);
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {

        liveDataBindState.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer state) {
                // Runs on the main thread because the LiveData is updated with postValue;
                // STATE_TIMEOUT hands the blocking teardown to a background thread behind a modal
                // progress dialog.
                switch (state) {
                    case STATE_DOING:
                        vh.vPrompt.setText(R.string.str_wait_for_device_connect);
                        break;
                    case STATE_FINISH:
                        vh.vPrompt.setText(R.string.str_done);
                        break;
                    case STATE_TIMEOUT:
                        vh.vPrompt.setText(R.string.str_timeout);
                        DialogProgressModal.getInstance().show(mFragmentActivity);
                        ThreadExeUtil.execGlobal("BindTimeOut", new Runnable() {
                            @Override
                            public void run() {
                                // Posts STATE_FINISH right after STATE_TIMEOUT, so the prompt text
                                // set above can be replaced by R.string.str_done.
                                stopBindCountdown();
                                PwSdk.PwModuleBind.stopBind();
                                PwSdk.PwModuleBind.releaseBind();
                                DialogProgressModal.getInstance().close();
                                if (isSupportYouTubeUrl) {
                                    AppLog.log("Bind Device:STATE_TIMEOUT");
                                    bindFailedPromptOut();
                                } else {
                                    bindFailedPrompt();
                                }
                            }
                        });
                        break;
                }
            }
        });

        liveDataBindTime.observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer second) {
                if (second == null) return;
                // Worked example: 199 seconds left gives progress 200 - 199 = 1; onFinish posts
                // 200, which empties the bar.
                vh.vProgressBar.setProgress(TIMEOUT_MS / 1000 - second);
                vh.vCount.setText(String.format("%d", second));
            }
        });
    }


    @Override
    public void initViewEvent() {
        // The confirm button of the exit dialog shows a modal and, on a background thread, stops
        // the countdown, ends the SDK bind, closes the modal and posts WorkFlowBind(0).
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogConfirmOrCancel.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_binding_comfirm_exit))
                        .setOnConfirmEvent(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogProgressModal.getInstance().show(mFragmentActivity);
                                ThreadExeUtil.execGlobal("StopBind", new Runnable() {
                                    @Override
                                    public void run() {
                                        stopBindCountdown();
                                        PwSdk.PwModuleBind.stopBind();
                                        PwSdk.PwModuleBind.releaseBind();
                                        DialogProgressModal.getInstance().close();
                                        vm.workFlowBind.postValue(new WorkFlowBind(0));
                                    }
                                });
                            }
                        }).show(mFragmentActivity);
            }
        });
    }

    @Override
    public void onAfterInit() {
        // Binding starts on the fragment's ON_CREATE event. ON_DESTROY cancels only the timer, so
        // an SDK session that is still running is not stopped here.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onCreate() {
                startWireBind();
            }

            @Override
            public void onDestroy() {
                if (bindTimer != null) {
                    bindTimer.cancel();
                }
            }
        });
    }


    /**
     * Posts STATE_DOING and replaces bindTimer with a fresh 200 s timer ticking every 500 ms; a
     * timer already running is not cancelled here.
     */
    public void startBindCountdown() {
        liveDataBindState.postValue(STATE_DOING);
        bindTimer = new BindTimer(TIMEOUT_MS, 500);
        bindTimer.start();
    }

    /**
     * Always posts STATE_FINISH, even when bindTimer is null or has already finished.
     */
    public void stopBindCountdown() {
        liveDataBindState.postValue(STATE_FINISH);
        if (bindTimer != null) {
            bindTimer.cancel();
        }
    }

    @Override
    public void goToSettingsAfterGuide(FragmentActivity activityFragment, int requestType) {
        ActivityMatchTwoLens.start(activityFragment, requestType);
    }

    /**
     * Inner class, so it reads and writes the presenter's LiveData, vm and bindDetected directly;
     * checkCount counts ticks so that one MAC poll runs per six ticks.
     */
    private class BindTimer extends CountDownTimer {
        int checkCount = 0;

        public BindTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
            // Integer division floors the value: 199 600 ms left posts 199.
            liveDataBindTime.postValue((int) (l / 1000));
            //每6次tick查询一次mac的绑定状态
            if (checkCount % 6 == 0) {
                ThreadExeUtil.execGlobal("CheckBindResult", new Runnable() {
                    @Override
                    public void run() {
                        int deviceId;
                        PwSearchedDevice device = vm.getWireDeviceInfo();
                        if (device == null) return;

                        String mac = device.getMac();
                        // A positive result is taken as the device already being bound; zero or a
                        // negative value leaves the race open for a later poll or for the SDK
                        // callback.
                        deviceId = BizSpPwSdk.PwModuleBind.checkMacBindState(mFragmentActivity, mac);
                        AppLog.logFormat("bind mac=%s,deviceId=%d", mac, deviceId);
                        if (deviceId > 0 && bindDetected.compareAndSet(false, true)) {
                            // Cancels the timer directly instead of calling stopBindCountdown, so
                            // STATE_FINISH is not posted on this path and the prompt keeps its
                            // current text.
                            BindTimer.this.cancel();
                            //已绑定，停止设备绑定
                            if (vm.getWireDeviceInfo() != null) {
                                PwSdk.PwModuleBind.stopBindDevice();
                                // Clearing the wired device makes every later poll return at the
                                // null check, and makes any bind() retry log the unexpected-null
                                // case and return.
                                vm.setWireDeviceInfo(null);
                                AppLog.logDebug("stop bind device ver=0");
                            }


                            // Same refresh-then-doAfterBind sequence as onReceiveDeviceId; only
                            // the path that won compareAndSet reaches it.
                            OnNoParameterResult onNoParameterResult = new OnNoParameterResult() {
                                @Override
                                public void onResult() {
                                    BizFlowBind.doAfterBind(mFragmentActivity, deviceId, new BizFlowBind.OnResult() {
                                        @Override
                                        public void onBindResult(int deviceId) {
                                            onBindSuc(deviceId);
                                        }
                                    }, ResourceUtil.getBoolean(mFragmentActivity, R.bool.support_youtube_url));
                                }
                            };
                            DataRepoDevices.getInstance().getDevices(true, onNoParameterResult, true);

                            DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
                        }
                    }
                });
            }
            checkCount++;
        }


        @Override
        public void onFinish() {
            // Triggers the timeout handling in the state observer, and resets the shown count to
            // 200 with an empty progress bar.
            liveDataBindState.postValue(STATE_TIMEOUT);
            liveDataBindTime.postValue(TIMEOUT_MS / 1000);
        }
    }
}
