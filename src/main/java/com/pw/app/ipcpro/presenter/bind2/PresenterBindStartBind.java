/*
 * Drives the last step of pairing a camera through its access point. When the fragment is created,
 * it sends the stored Wi-Fi credentials to the device by one of two routes: the older startBind
 * route, or the newer search route. It also runs a 200-second countdown that feeds a progress bar
 * and prompt through two LiveData values. Device and Wi-Fi data come from the activity-scoped
 * VmBind, and exit, retry and success paths end by posting a WorkFlowBind step to it. Success is
 * caught either by an SDK device-id callback or by a MAC bind-state poll on the timer, and an
 * AtomicBoolean lets only the first of them run the post-bind flow.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import base.common.ui.navigation.ActivityNavigator;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import lib.common.util.click.ThrottleClickListener;
import app.device.ApiLevelUtils;
import common.kit.android.res.AssetLoader;
import lib.common.ui.res.ResourceUtil;
import lib.app.ui.network.WifiAdmin;
import base.lib.util.wifi.LegacyWifiConnector;
import base.lib.util.wifi.WifiConnector;
import app.livedata.ThreadSafeLiveData;
import base.common.util.crypto.Md5Util;
import app.net.IpUtils;
import base.common.log.AppLog;

import com.app3600eyes.R;
import com.blankj.utilcode.util.StringUtils;
import com.pw.app.ipcpro.component.common.ActivityWebVideo;
import com.pw.app.ipcpro.component.device.setting.lens.ActivityMatchTwoLens;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingMallFeedBack;
import com.pw.app.ipcpro.viewholder.VhBindStartBind;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.ext.biz.BizFlowBind;
import com.pw.sdk.android.ext.biz.BizSpPwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.itf.IBindGuideFinish;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.constant.PwStringLangPack;
import com.pw.sdk.android.ext.itf.OnEventResult;
import com.pw.sdk.android.ext.itf.OnNoParameterResult;
import com.pw.sdk.android.ext.model.datarepo.bind.DataRepoBindNetState;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.net.cloud_purchase_dialog.QueryCloudPurchaseInformation;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogNowOrThen;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.uicompenent.DialogSingleButton;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.cb.OnLanSearchResult;
import com.pw.sdk.core.model.PwBindApDevice;
import com.pw.sdk.core.model.PwModApWifi;
import com.pw.sdk.core.param.bind.ParamBind;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Presenter for the bind-progress screen. It also serves as the guide-finish listener that
 * onBindSuc hands to BizFlowBind.bindSuccessGuide.
 */
public class PresenterBindStartBind extends PresenterAndroidBase implements IBindGuideFinish {
    private static final String TAG = "PresenterBindStartBind: ";
    /**
     * Values carried by liveDataBindState. The observer in initDataEvent maps each to a prompt
     * text, and only STATE_TIMEOUT also tears the bind down and opens a dialog.
     */
    public static final int STATE_DOING = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_TIMEOUT = 2;
    /**
     * Holds the current STATE_* value. It becomes STATE_DOING when a countdown starts,
     * STATE_FINISH when it is stopped and STATE_TIMEOUT when it runs out.
     */
    public ThreadSafeLiveData<Integer> liveDataBindState = new ThreadSafeLiveData<Integer>();
    /**
     * Whole seconds left on the countdown, falling from 200 to 0, and set back to 200 when the
     * timer finishes.
     */
    public ThreadSafeLiveData<Integer> liveDataBindTime = new ThreadSafeLiveData<Integer>();
    /**
     * 200000 ms is 200 s, which matches the progress bar maximum of 200 set in onInitView, so each
     * second fills one step. The same value bounds the AP network thread started after the bind
     * data is sent.
     */
    private final static int TIMEOUT_MS = 200000;
    VhBindStartBind vh;
    VmBind vm;
    BindTimer bindTimer;
    /**
     * Read once in initData from a boolean resource. It chooses between the help dialog (video and
     * feedback buttons) and the plain retry dialog, both on timeout and in onBindFailed.
     */
    private boolean isSupportYouTubeUrl;
    /**
     * MAC reported by the old route's onReceiveDeviceMac. The timer's poll prefers it over the AP
     * device's MAC and clears it after a polled success.
     */
    private String bindMac;
    /**
     * Set when the countdown is stopped or times out, so the new-bind search is not restarted.
     */
    private volatile boolean bindStopped;
    /**
     * Ensures the post-bind flow runs only once per countdown.
     */
    private final AtomicBoolean bindSucHandled = new AtomicBoolean(false);

    /**
     * Reached through the bind-success guide, which receives this presenter in onBindSuc; it opens
     * the lens matching screen with the given result code.
     */
    @Override
    public void goToSettingsAfterGuide(FragmentActivity mActivity, int resultCode) {
        ActivityMatchTwoLens.start(mActivity, resultCode);
    }

    @Override
    public void initData(Fragment fragment) {
        // Scoped to the activity, so every fragment of that activity shares this one VmBind, which
        // holds the AP device info, Wi-Fi info and workflow LiveData used throughout.
        vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);
        isSupportYouTubeUrl = ResourceUtil.getBoolean(mFragment.getContext(), R.bool.support_youtube_url);
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        // Each state sets the prompt text. A timeout additionally tears the SDK bind down and asks
        // the user whether to retry or leave.
        liveDataBindState.observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer status) {
                // A null value is dropped here because switching on a null Integer would throw on
                // unboxing.
                if (status == null)
                    return;
                switch (status) {
                    case STATE_DOING:
                        AppLog.log(TAG + "STATE_DOING");
                        vh.vPrompt.setText(R.string.str_wait_for_device_connect);
                        break;
                    case STATE_FINISH:
                        AppLog.log(TAG + "STATE_FINISH");
                        vh.vPrompt.setText(R.string.str_done);
                        break;
                    case STATE_TIMEOUT:
                        AppLog.log(TAG + "STATE_TIMEOUT");
                        vh.vPrompt.setText(R.string.str_timeout);
                        // The modal progress dialog covers the teardown, which runs on a
                        // background thread; the dialog is closed before the follow-up dialog
                        // opens.
                        DialogProgressModal.getInstance().show(mFragmentActivity);
                        ThreadExeUtil.execGlobal("BindTimeOut", new Runnable() {
                            @Override
                            public void run() {
                                // The SDK bind is stopped and released before the choice is
                                // offered, so a retry starts from a released bind module.
                                PwSdk.PwModuleBind.stopBind();
                                PwSdk.PwModuleBind.releaseBind();

                                DialogProgressModal.getInstance().close();
                                // With video support, the cancel button opens the help video and
                                // the confirm button opens the feedback screen. Either one posts
                                // workflow step 10 when it returns with request code 0.
                                if (isSupportYouTubeUrl) {
                                    AppLog.log(TAG + "isSupportYouTubeUrl true, show dialog");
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
                                                    //点击“watch the video”，跳转到播放地址
                                                    Uri uri = Uri.parse("https://www.youtube.com/channel/UCexampleChannelId000000/playlists");
                                                    Intent video = new Intent(mFragmentActivity, ActivityWebVideo.class);
                                                    video.putExtra("uri", uri);
                                                    // Starts the video screen for a result. Only
                                                    // requestCode 0 on return posts the retry step; any
                                                    // other code leaves this screen unchanged.
                                                    ActivityNavigator.startForResult((ActivityResultHost) mFragmentActivity, video, new ActivityResultCallback() {
                                                        @Override
                                                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                                            if (requestCode == 0) {
                                                                vm.workFlowBind.postValue(
                                                                        new WorkFlowBind(10));
                                                            }
                                                        }
                                                    });
                                                }
                                            }).setOnConfirmEvent(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            // Feedback screen, with the same requestCode 0 rule as
                                            // the video branch.
                                            ActivityNavigator.startForResultClass((ActivityResultHost) mFragmentActivity, ActivityAppSettingMallFeedBack.class, new ActivityResultCallback() {
                                                @Override
                                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                                    if (requestCode == 0) {
                                                        vm.workFlowBind.postValue(
                                                                new WorkFlowBind(10));
                                                    }
                                                }
                                            });

                                        }
                                    }).show(mFragmentActivity);
                                } else {
                                    AppLog.log(TAG + "isSupportYouTubeUrl false, show dialog");
                                    // Without video support, cancel posts workflow step 0 and the
                                    // retry button posts step 10. onBindFailed and the bind-status
                                    // error dialog use the same pair.
                                    DialogConfirmOrCancel.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_bind_fail_timeout))
                                            .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_retry))
                                            .setOnCancelEvent(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    vm.workFlowBind.postValue(
                                                            new WorkFlowBind(0));
                                                }
                                            }).setOnConfirmEvent(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            vm.workFlowBind.postValue(
                                                    new WorkFlowBind(10));
                                        }
                                    }).show(mFragmentActivity);
                                }
                            }
                        });
                        break;
                }
            }
        });
        liveDataBindTime.observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer time) {
                if (time == null)
                    return;
                // Progress rises as time falls: with 150 s left the bar shows 200 - 150 = 50 of
                // its 200 steps.
                vh.vProgressBar.setProgress(200 - time);
                vh.vCount.setText(String.format("%d", time));
            }
        });
    }

    @Override
    public void initViewEvent() {
        // Back asks for confirmation first. On confirm, the teardown runs off the main thread
        // behind a progress dialog and then leaves with workflow step 0.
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
                                        // Stopping the countdown first sets bindStopped, so a
                                        // search failure callback arriving during teardown does
                                        // not restart startNewBind.
                                        stopBindCountdown();
                                        //新协议
                                        final PwBindApDevice apDeviceInfo = vm.getApDeviceInfo();
                                        // Only bind-version-0 devices were sent an explicit
                                        // requestBindDevice in startNewBind, so only they get
                                        // stopBindDevice.
                                        if (apDeviceInfo != null && apDeviceInfo.getBindVer() == 0) {
                                            PwSdk.PwModuleBind.stopBindDevice();
                                            AppLog.log(TAG + "stop bind device ver=0");
                                        }
                                        // Stops and releases the search that startNewBind or
                                        // trySendLang set up.
                                        PwSdk.PwModuleBind.stopSearch();
                                        PwSdk.PwModuleBind.releaseSearch();
                                        DialogProgressModal.getInstance().close();
                                        vm.workFlowBind.postValue(
                                                new WorkFlowBind(0));
                                    }
                                });
                            }
                        }).show(mFragmentActivity);
            }
        });
    }

    @Override
    public void onAfterInit() {
        // Binding starts from the fragment's onCreate lifecycle event, after the view and data
        // setup above have run.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onCreate() {
                final PwBindApDevice apDeviceInfo = vm.getApDeviceInfo();
                // With no AP device info, the older route is used, which needs only the Wi-Fi
                // info. startNewBind reads the device's MAC and bind version directly, so it is
                // only reached when that info exists.
                if (apDeviceInfo == null) {
                    AppLog.log(TAG + "onCreate, start old bind without fetching device info");
                    // oldBind is set before the bind starts because onReceiveDeviceMac only stores
                    // the MAC when oldBind is true.
                    setOldBind(true);
                    // startOldApBind runs on this lifecycle thread, whereas startNewBind queues
                    // its work on a background task; the countdown starts right after either one.
                    startOldApBind();
                    startBindCountdown();
                } else {
                    AppLog.log(TAG + "onCreate, start new bind with fetching device info");
                    setOldBind(false);
                    startNewBind();
                    startBindCountdown();
                }
            }
        });
    }


    @Override
    public void onInitView() {
        super.onInitView();
        // 200 steps, one per second of the 200000 ms countdown.
        vh.vProgressBar.setMax(200);
        Glide.with(mFragmentActivity).asGif().load(R.drawable.gif_bind_to_server).into(vh.vDeviceType);
    }


    /**
     * Passes the bound device to BizFlowBind's after-bind flow, reading the video-support flag
     * fresh from resources. The flow's result callback continues into onBindSuc.
     */
    private void onAfterBindSuc(final int deviceId) {
        BizFlowBind.doAfterBind(mFragmentActivity, deviceId, new BizFlowBind.OnResult() {
            @Override
            public void onBindResult(int deviceId) {
                onBindSuc(deviceId);
            }
        }, ResourceUtil.getBoolean(mFragmentActivity, R.bool.support_youtube_url));
    }

    //绑定失败
    private void onBindFailed() {
        // Reached from the old route's denied, bound-by-self and bound-by-other callbacks.
        // Cancelling the timer here means onFinish and its timeout dialog cannot follow this
        // dialog, and the AP network thread is stopped too.
        stopBindCountdown();
        DataRepoBindNetState.getInstance().stopApNetThread();

        // Same two dialogs as the timeout case, except that the plain variant uses the
        // retry-failed message instead of the timeout one.
        if (isSupportYouTubeUrl) {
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
                            Uri uri = Uri.parse("https://www.youtube.com/channel/UCexampleChannelId000000/playlists");
                            Intent video = new Intent(mFragmentActivity, ActivityWebVideo.class);
                            video.putExtra("uri", uri);
                            ActivityNavigator.startForResult((ActivityResultHost) mFragmentActivity, video, new ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    if (requestCode == 0) {
                                        vm.workFlowBind.postValue(
                                                new WorkFlowBind(10));
                                    }
                                }
                            });
                        }
                    }).setOnConfirmEvent(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityNavigator.startForResultClass((ActivityResultHost) mFragmentActivity, ActivityAppSettingMallFeedBack.class, new ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (requestCode == 0) {
                                vm.workFlowBind.postValue(
                                        new WorkFlowBind(10));
                            }
                        }
                    });
                }
            }).show(mFragmentActivity);
        } else {
            DialogConfirmOrCancel.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_bind_fail_retry))
                    .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_retry))
                    .setOnCancelEvent(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            vm.workFlowBind.postValue(
                                    new WorkFlowBind(0));
                        }
                    }).setOnConfirmEvent(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vm.workFlowBind.postValue(
                            new WorkFlowBind(10));
                }
            }).show(mFragmentActivity);
        }
    }

    //绑定成功
    private void onBindSuc(final int deviceId) {
        AppLog.log(" onBindSuc begin");
        // Stops the AP network thread started in onSendBindFinish before the success flow
        // continues.
        DataRepoBindNetState.getInstance().stopApNetThread();
        // The cloud purchase dialog runs on a background task, 1 s after it starts, at the same
        // time as the lines below. If the sleep is interrupted, the dialog is skipped.
        ThreadExeUtil.execGlobal("deviceBindSuccessCloudDialog", new Runnable() {
            private static final int DEF_TIME_DELAY_MILLIS = 1000;
            @Override
            public void run() {
                try {
                    Thread.sleep(DEF_TIME_DELAY_MILLIS);
                    AppLog.log(" onBindSuc begin deviceBindSuccessCloudDialog");
                    QueryCloudPurchaseInformation.deviceBindSuccessCloudDialog(mFragmentActivity, deviceId);

                    AppLog.log(" onBindSuc end deviceBindSuccessCloudDialog");
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        // Clears the device id stored when the bind was detected, then starts the success guide
        // with this presenter as its finish listener and leaves with workflow step 0.
        DataRepoDeviceSetting.getInstance().clearDeviceId();
        BizFlowBind.bindSuccessGuide(mFragmentActivity, deviceId, this);
        vm.workFlowBind.postValue(
                new WorkFlowBind(0));
        AppLog.log(" onBindSuc finish");
    }

    /**
     * Resets both flags so the new countdown can detect success once and the new-bind route may
     * retry again. Each call builds a fresh timer ticking every 500 ms, about 400 ticks over
     * 200000 ms.
     */
    public void startBindCountdown() {
        bindStopped = false;
        bindSucHandled.set(false);
        liveDataBindState.setValue(STATE_DOING);
        bindTimer = new BindTimer(TIMEOUT_MS, 500);
        bindTimer.start();
    }

    /**
     * Sets bindStopped before cancelling, so search callbacks still in flight stop retrying. The
     * prompt shows STATE_FINISH even when this runs on exit rather than on success.
     */
    public void stopBindCountdown() {
        bindStopped = true;
        liveDataBindState.setValue(STATE_FINISH);
        if (bindTimer != null)
            bindTimer.cancel();
    }

    /**
     * Monitor shared by the thread waiting in trySendLang and the search callbacks that wake it on
     * success or on any failure.
     */
    final Object syncSendLang = new Object();

    /**
     * Sends the phone language, a voice pack read from assets and the Wi-Fi bind data to a device
     * that reports a language. It waits up to 10 s for the SDK to report an outcome, then calls
     * startNewBind. When the device info is missing or its language is empty, it goes straight to
     * startNewBind.
     */
    private void trySendLang() {

        ThreadExeUtil.execGlobal("TrySendLang", new Runnable() {
            @Override
            public void run() {
                final PwBindApDevice apDeviceInfo = vm.getApDeviceInfo();
                if (apDeviceInfo != null && !apDeviceInfo.getLang().isEmpty()) {
                    // Resets the search module before sending; startNewBind resets it again with
                    // its own init value afterwards.
                    PwSdk.PwModuleBind.stopSearch();
                    PwSdk.PwModuleBind.releaseSearch();
                    PwSdk.PwModuleBind.initSearch(7);
                    final WifiAdmin gatewayFinder = new WifiAdmin(mFragmentActivity);

                    PwModApWifi wifiInfo = vm.getApWifiInfo();
                    // Without stored Wi-Fi info the task returns here without calling
                    // startNewBind.
                    if (wifiInfo == null) {
                        AppLog.logWarn("Unexpected:BIND_IPC_AP_TYPE3 wifiInfo==null");
                        return;
                    }

                    WifiManager wifi = (WifiManager) mFragmentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    DhcpInfo dhcpInfo = wifi.getDhcpInfo();


                    // Builds the BSSID as colon-separated hex with no zero padding: bytes 0x0a and
                    // 0x1b give "a:1b:", and the trailing colon is cut below to leave "a:1b". A
                    // null BSSID leaves the string empty.
                    String strBssid = "";
                    byte[] bssid = wifiInfo.getBssid();
                    if (bssid != null) {
                        for (byte bt : bssid) {
                            strBssid += String.format("%x:", bt);
                        }
                    }

                    if (!strBssid.isEmpty()) {
                        strBssid = strBssid.substring(0, strBssid.length() - 1);
                    }

                    // The time zone is sent as the raw UTC offset in seconds, which leaves
                    // daylight saving out: UTC+8 gives 28800000 / 1000 = 28800. The gateway comes
                    // from the phone's current DHCP info.
                    ParamBind.BuilderIpcAp2 builderIpcAp3 = new ParamBind.BuilderIpcAp2(
                            1,
                            wifiInfo.getSsid(),
                            wifiInfo.getPsw(),
                            "",
                            "",
                            Locale.getDefault().getLanguage(),
                            strBssid,
                            TimeZone.getDefault().getRawOffset() / 1000,
                            IpUtils.intToIp(dhcpInfo.gateway),
                            apDeviceInfo.getMacId()
                    );
                    // The lowercase language code picks an asset named Voice<lang>.zip under
                    // lang/. Its bytes, length and MD5 travel on the bind parameters.
                    String lang = PwStringLangPack.getStringRes(Locale.getDefault().getLanguage().toLowerCase());
                    String voiceName = "Voice" + lang + ".zip";
                    byte[] data = AssetLoader.readBytes(mFragmentActivity, "lang/" + voiceName);
                    ParamBind paramBind = builderIpcAp3.build();
                    paramBind.voiceFileName = voiceName;
                    paramBind.voiceDataLength = data.length;
                    paramBind.voiceData = data;
                    paramBind.voiceDataMD5 = Md5Util.toMd5(data);

                    AppLog.logFormat("voice file name=%s,length=%d,md5=%s", paramBind.voiceFileName, paramBind.voiceDataLength, paramBind.voiceDataMD5);

                    PwSdk.PwModuleBind.setApBindData(paramBind);
                    // Every outcome this callback handles, success or failure, wakes the waiting
                    // thread. The bind then goes ahead in either case.
                    PwSdk.PwModuleBind.setSearchCallback(new OnLanSearchResult() {
                        @Override
                        public void onSocketCreateFailed() {
                            super.onSocketCreateFailed();
                            synchronized (syncSendLang) {
                                syncSendLang.notify();
                            }
                        }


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
                        public void onSuc() {
                            super.onSuc();
                            synchronized (syncSendLang) {
                                syncSendLang.notify();
                            }
                        }

                    });


                    PwSdk.PwModuleBind.startSearch();
                    // wait until the language data is sent or has failed, then start binding
                    synchronized (syncSendLang) {
                        try {
                            // The 10 s bound means a callback that never comes cannot hold up the
                            // bind. An interrupt ends the wait early, and startNewBind still runs.
                            syncSendLang.wait(10 * 1000);
                        } catch (InterruptedException e) {

                        }
                    }

                }
                startNewBind();
            }
        });
    }

    /**
     * True when the old route is in use. It decides whether a MAC reported by the SDK is kept for
     * the timer's poll.
     */
    private boolean oldBind;

    public void setOldBind(boolean oldBind) {
        this.oldBind = oldBind;
    }

    public void setBindMac(String bindMac) {
        this.bindMac = bindMac;
    }

    /**
     * Newer route: resets the search module, installs bind data carrying the gateway and device
     * MAC, and starts a LAN search whose callbacks retry, clean up the Wi-Fi connection or watch
     * the device after the bind data is sent. The work runs as a background task.
     */
    private void startNewBind() {
        //开始绑定
        ThreadExeUtil.execGlobal("StartBind", new Runnable() {
            @Override
            public void run() {

                AppLog.log(TAG + "startNewBind");
                // Dereferenced in the log below with no check, so callers must have stored AP
                // device info first.
                final PwBindApDevice apDeviceInfo = vm.getApDeviceInfo();
                AppLog.logFormat(TAG + "startNewBind: MacId: %s, ApSsid: %s, BindVer: %d, Lang: %s,  Version: %s",
                        apDeviceInfo.getMacId(),
                        apDeviceInfo.getApSsid(),
                        apDeviceInfo.getBindVer(),
                        apDeviceInfo.getLang(),
                        apDeviceInfo.getVersion()
                );
                PwSdk.PwModuleBind.stopSearch();
                AppLog.log(TAG + "stopSearch");
                PwSdk.PwModuleBind.releaseSearch();
                AppLog.log(TAG + "releaseSearch");
                // Stop, release, then init, so each retry starts from a fresh search module.
                PwSdk.PwModuleBind.initSearch(6);
                AppLog.log(TAG + "initSearch");
                final WifiAdmin gatewayFinder = new WifiAdmin(mFragmentActivity);
                gatewayFinder.getGateway();

                PwModApWifi wifiInfo = vm.getApWifiInfo();
                // Without Wi-Fi info no search starts, but the countdown keeps running, so the
                // screen ends in the timeout dialog.
                if (wifiInfo == null) {
                    AppLog.logWarn("Unexpected:BIND_IPC_AP_TYPE3 wifiInfo==null");
                    return;
                }
                AppLog.logFormat(TAG + "wifiInfo: %s", wifiInfo.getSsid());
                WifiManager wifi = (WifiManager) mFragmentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                AppLog.log(TAG + "WifiManager: " + wifi);
                DhcpInfo dhcpInfo = wifi.getDhcpInfo();
                AppLog.log(TAG + "dhcpInfo: " + dhcpInfo);

                // Same BSSID formatting as in trySendLang: unpadded hex pairs joined by colons.
                String strBssid = "";
                byte[] bssid = wifiInfo.getBssid();
                if (bssid != null) {
                    for (byte bt : bssid) {
                        strBssid += String.format("%x:", bt);
                    }
                }
                if (!strBssid.isEmpty()) {
                    strBssid = strBssid.substring(0, strBssid.length() - 1);
                }

                AppLog.log(TAG + "strBssid: " + strBssid);

                AppLog.log(TAG + "Language: " + Locale.getDefault().getLanguage());

                // Like the old route's parameters, but it also carries the DHCP gateway and the AP
                // device's MAC.
                ParamBind.BuilderIpcAp2 builderIpcAp3 = new ParamBind.BuilderIpcAp2(
                        1,
                        wifiInfo.getSsid(),
                        wifiInfo.getPsw(),
                        "",
                        "",
                        Locale.getDefault().getLanguage(),
                        strBssid,
                        TimeZone.getDefault().getRawOffset() / 1000,
                        IpUtils.intToIp(dhcpInfo.gateway),
                        apDeviceInfo.getMacId()
                );

                PwSdk.PwModuleBind.setApBindData(builderIpcAp3.build());
                AppLog.log(TAG + "setApBindData");
                // Failures restart this method, disconnects drop the Wi-Fi helper, and a finished
                // send hands over to the AP network thread.
                PwSdk.PwModuleBind.setSearchCallback(new OnLanSearchResult() {

                    @Override
                    public void onSocketCreateFailed() {
                        super.onSocketCreateFailed();
                        AppLog.log(TAG + "PwModuleBind SearchCallback onSocketCreateFailed");
                        // A retry rebuilds the search from scratch by calling this method again as
                        // a new background task. Retries continue until bindStopped is set by a
                        // stop, a timeout or a polled success.
                        if (!bindStopped) {
                            startNewBind();
                        }
                    }

                    @Override
                    public void onConnectFailed() {
                        super.onSocketCreateFailed();
                        AppLog.log(TAG + "PwModuleBind SearchCallback onConnectFailed");
                        if (!bindStopped) {
                            startNewBind();
                        }
                    }

                    @Override
                    public void onDisconnect() {
                        super.onDisconnect();
                        AppLog.log(TAG + "PwModuleBind SearchCallback onDisconnect");

                        // Tears down whichever Wi-Fi connection helper matches the platform: the
                        // Android 10+ connector or the legacy one.
                        if (ApiLevelUtils.isAndroid10OrAbove()) {
                            AppLog.log(TAG + "PwModuleBind SearchCallback isGeAndroid10 onDisconnect");
                            WifiConnector.getInstance().disconnect();
                            WifiConnector.getInstance().release();
                        } else {
                            AppLog.log(TAG + "PwModuleBind SearchCallback not GeAndroid10 onDisconnect");
                            LegacyWifiConnector.getInstance().disconnect();
                            LegacyWifiConnector.getInstance().release();
                        }

                    }

                    @Override
                    public void onWifiSearchResult(PwModApWifi wifi) {
                        super.onWifiSearchResult(wifi);
                        AppLog.log(TAG + "PwModuleBind SearchCallback onWifiSearchResult");
                    }

                    @Override
                    public void onSendBindFinish() {
                        super.onSendBindFinish();
                        AppLog.log(TAG + "PwModuleBind SearchCallback onSendBindFinish");

                        // After the bind data is sent, the AP network thread watches the device
                        // for up to TIMEOUT_MS. Only event 0 is handled, and its object is the
                        // device carrying a bind status.
                        DataRepoBindNetState.getInstance().startApNetThread(mFragmentActivity, TIMEOUT_MS, new OnEventResult() {
                            @Override
                            public void onResult(int event, Object obj) {
                                AppLog.logFormat(TAG + "bind device, onResult ,event=%d", event);
                                switch (event) {
                                    case 0: {
                                        PwBindApDevice apDevice = (PwBindApDevice) obj;
                                        AppLog.logFormat(TAG + "bind device, EVENT_SUC ,ipc status=%d", apDevice.getBindStatus());
                                        String content = null;
                                        // The listed statuses map to an error message. Any other
                                        // status leaves content null, so no dialog opens and
                                        // success detection is left to the countdown's MAC poll.
                                        switch (apDevice.getBindStatus()) {


                                            case 8: {
                                                content = ResourceUtil.getString(mFragmentActivity, R.string.str_connect_server_err);
                                                break;
                                            }
                                            case 4: {
                                                content = ResourceUtil.getString(mFragmentActivity, R.string.str_connect_wifi_psw_err);
                                                break;
                                            }
                                            case 3: {
                                                content = ResourceUtil.getString(mFragmentActivity, R.string.str_connect_router_auth_fail);
                                                break;
                                            }
                                            case 6:
                                            case 5: {
                                                content = ResourceUtil.getString(mFragmentActivity, R.string.str_can_not_connect_router);
                                                break;
                                            }
                                            case 9:
                                            case 10:
                                            case 12:
                                            case 13:
                                            case 14:
                                            case 15:
                                            case 17:
                                            case 19:

                                                content = ResourceUtil.getString(mFragmentActivity, R.string.str_connect_server_err);
                                                break;
                                        }

                                        // The error dialog offers to cancel, which drops the Wi-Fi
                                        // helper and leaves with step 0, or to retry with step 10.
                                        if (content != null) {
                                            AppLog.log(TAG + "bind device,EVENT_SUC content: " + content);
                                            DialogConfirmOrCancel.getInstance().setContentText(content)
                                                    .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_retry))
                                                    .setOnCancelEvent(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            // SDK level 29 is Android 10, so this picks the same
                                                            // connector as onDisconnect.
                                                            if (Build.VERSION.SDK_INT >= 29) {
                                                                //10
                                                                WifiConnector.getInstance().disconnect();
                                                                WifiConnector.getInstance().release();
                                                            } else {
                                                                //9
                                                                LegacyWifiConnector.getInstance().disconnect();
                                                                LegacyWifiConnector.getInstance().release();
                                                            }
                                                            vm.workFlowBind.postValue(
                                                                    new WorkFlowBind(0));
                                                        }
                                                    }).setOnConfirmEvent(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    vm.workFlowBind.postValue(
                                                            new WorkFlowBind(10));
                                                }
                                            }).show(mFragmentActivity);
                                        }
                                        AppLog.log(TAG + "bind device,EVENT_SUC finished");
                                    }
                                }
                            }
                        }, vm);
                    }
                });
                PwSdk.PwModuleBind.startSearch();

                // Bind-version-0 devices also need an explicit bind request once the search has
                // started. Its result code is only logged.
                if (apDeviceInfo != null && apDeviceInfo.getBindVer() == 0) {
                    int result = PwSdk.PwModuleBind.requestBindDevice();
                    AppLog.logFormat(TAG + "bind device ver=0,result=%d", result);
                }
            }
        });
    }

    /**
     * Older route used when no AP device info exists. It runs on the calling thread, sends SSID,
     * password, language, BSSID, time zone and gateway, and reports through PwBindCb.
     */
    private void startOldApBind() {
        PwSdk.PwModuleBind.initBind(9);
        AppLog.log(TAG + "initBind finished");
        final WifiAdmin gatewayFinder = new WifiAdmin(mFragmentActivity);
        AppLog.log(TAG + "gateWay: " + gatewayFinder.getGateway());

        // Without Wi-Fi info, startBind is never called and the screen waits for the countdown to
        // time out.
        PwModApWifi wifiInfo = vm.getApWifiInfo();
        if (wifiInfo == null) {
            AppLog.logWarn(TAG + "Unexpected:BIND_IPC_AP_TYPE2 wifiInfo==null");
            return;
        }
        AppLog.log(TAG + "wifiInfo: " + wifiInfo);
        WifiManager wifi = (WifiManager) mFragmentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        AppLog.log(TAG + "WifiManager: " + wifi);
        DhcpInfo dhcpInfo = wifi.getDhcpInfo();
        AppLog.log(TAG + "dhcpInfo: " + dhcpInfo);

        String strBssid = "";
        byte[] bssid = wifiInfo.getBssid();
        if (bssid != null) {
            for (byte bt : bssid) {
                strBssid += String.format("%x:", bt);
            }
        }
        if (!strBssid.isEmpty()) {
            strBssid = strBssid.substring(0, strBssid.length() - 1);
        }

        AppLog.log(TAG + "strBssid: " + strBssid);

        // Same values as the newer route's builder, but with no gateway or MAC arguments.
        ParamBind.BuilderIpcAp builderIpcAp3 = new ParamBind.BuilderIpcAp(
                1,
                wifiInfo.getSsid(),
                wifiInfo.getPsw(),
                "",
                "",
                Locale.getDefault().getLanguage(),
                strBssid,
                TimeZone.getDefault().getRawOffset() / 1000
        );

        AppLog.log(TAG + "setApGateway: " + IpUtils.intToIp(dhcpInfo.gateway));

        // The gateway is set on the builder separately, before build, since this builder's
        // constructor does not take it.
        builderIpcAp3.setApGateway(IpUtils.intToIp(dhcpInfo.gateway));

        PwSdk.PwModuleBind.setBindData(builderIpcAp3.build());

        // Success, refusal and MAC reports arrive through these callbacks; errors and unhandled
        // events are only logged.
        PwSdk.PwModuleBind.startBind(new PwSdkCb.PwBindCb() {
            @Override
            public void onReceiveDeviceId(final int deviceId) {
                AppLog.logFormat(TAG + "Bind Device:onReceiveDeviceId deviceId=%d", deviceId);
                // Only the first of this callback and the timer's MAC poll passes the
                // compare-and-set. A later one returns here, so the after-bind flow runs once per
                // countdown.
                if (!bindSucHandled.compareAndSet(false, true)) {
                    return;
                }
                stopBindCountdown();
                final OnNoParameterResult onNoParameterResult = new OnNoParameterResult() {
                    @Override
                    public void onResult() {
                        AppLog.logFormat(TAG + "onReceiveDeviceId, onNoParameterResult： ", deviceId);
                        onAfterBindSuc(deviceId);
                    }
                };
                // The device list is refreshed first, and onAfterBindSuc runs only from the
                // refresh's result callback. The device id is stored meanwhile, and onBindSuc
                // clears it later.
                DataRepoDevices.getInstance().getDevices(true, onNoParameterResult, true);
                DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
            }

            @Override
            public void onUnhandleEvent(int event) {
                AppLog.log(TAG + "startBind: onUnhandleEvent: " + event);
            }

            @Override
            public void onErr(int errorCode) {
                // Errors are only logged, so the countdown and MAC poll still decide the outcome.
                AppLog.logError(TAG + "Bind Device:onErr errorCode=%d", errorCode);
            }

            @Override
            public void onBindAppDenied() {
                AppLog.logWarn(TAG + "Bind Device:onBindAppDenied");
                // A refused bind ends the attempt at once with the failure dialog.
                onBindFailed();
            }

            @Override
            public void onBindBySelf() {
                AppLog.logWarn(TAG + "Bind Device:onBindBySelf");
                onBindFailed();
            }

            @Override
            public void onBindByOther() {
                AppLog.logWarn(TAG + "Bind Device:onBindByOther");
                onBindFailed();
            }

            @Override
            public void onSuc() {
                AppLog.log(TAG + "startBind: onSuc");
            }

            @Override
            public void onReceiveDeviceMac(String mac) {
                AppLog.logFormat(TAG + "Bind Device:onReceiveDeviceMac mac=%s,oldBind=%b", mac, oldBind);
                // The MAC is kept only on the old route, so the timer can poll it while no AP
                // device info exists.
                if (oldBind) {
                    setBindMac(mac);
                }
            }

        });
        AppLog.log(TAG + "PwSdk.PwModuleBind.startBind. ");
    }

    /**
     * Tells the user the camera is already added. Confirming stops the countdown and the SDK bind
     * off the main thread, then leaves with workflow step 0.
     */
    public void showHasBindDeviceDialog() {
        String content = ResourceUtil.getString(mFragmentActivity, R.string.str_have_added_this_camera);

        DialogSingleButton.getInstance().setContentText(content)
                .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm))
                .setOnSingleEvent(new View.OnClickListener() {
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

                                vm.workFlowBind.postValue(
                                        new WorkFlowBind(0));
                            }
                        });

                    }
                }).show(mFragmentActivity);
    }

    /**
     * Countdown driving the progress display and, every few ticks, polling the bind state by MAC.
     * It finishes with the timeout state unless cancelled first.
     */
    private class BindTimer extends CountDownTimer {

        public BindTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On timeout, bind-version-0 devices are told to stop the bind request that
            // startNewBind sent.
            final PwBindApDevice apDeviceInfo = vm.getApDeviceInfo();

            if (apDeviceInfo != null && apDeviceInfo.getBindVer() == 0) {
                PwSdk.PwModuleBind.stopBindDevice();
                AppLog.log("stop bind device ver=0");
            }
            // Set before the state changes, so search callbacks stop retrying once the timeout
            // teardown begins.
            bindStopped = true;
            liveDataBindState.setValue(STATE_TIMEOUT);
            // Resets the count to 200, which the observer shows as progress 200 - 200 = 0.
            liveDataBindTime.setValue(200);
        }

        /**
         * Counts ticks of this timer only; each countdown makes a new timer, so it starts at 0.
         */
        int checkCount = 0;

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates: 199500 ms left shows 199.
            liveDataBindTime.setValue((int) (millisUntilFinished / 1000));

            // With 500 ms ticks, every sixth tick polls, roughly every 3 s, starting with the
            // first: ticks 0, 6 and 12 poll. The poll runs off the main thread.
            if (checkCount % 6 == 0) {
                ThreadExeUtil.execGlobal("CheckBindResult", new Runnable() {
                    @Override
                    public void run() {
                        PwBindApDevice apDeviceInfo = vm.getApDeviceInfo();
                        AppLog.log(TAG + "bind old mac = " + bindMac);
                        String mac = null;
                        // Chooses the MAC to check. With no AP device info only the stored
                        // old-route MAC can be used, and the poll is skipped while it is empty;
                        // otherwise the stored MAC wins and the AP device's MAC is the fallback.
                        if (apDeviceInfo == null) {
                            if (StringUtils.isEmpty(bindMac)) {
                                return;
                            } else {
                                mac = bindMac;
                            }
                        } else {
                            mac = bindMac;
                            if (StringUtils.isEmpty(mac)) {
                                mac = apDeviceInfo.getMacId();
                            }
                        }

                        // A positive id is treated as a completed bind; zero or less leaves the
                        // countdown running.
                        final int deviceId = BizSpPwSdk.PwModuleBind.checkMacBindState(
                                mFragmentActivity,
                                mac);
                        AppLog.logFormat(TAG + "bind mac=%s,deviceId=%d", mac, deviceId);
                        // Shares the compare-and-set with onReceiveDeviceId, so only one of the
                        // two success paths goes on.
                        if (deviceId > 0 && bindSucHandled.compareAndSet(false, true)) {
                            // cancel stops further ticks and prevents onFinish, so no timeout
                            // follows. bindStopped stops new-bind retries.
                            cancel();
                            bindStopped = true;
                            apDeviceInfo = vm.getApDeviceInfo();
                            // The new route's version-0 request is stopped, and the AP device info
                            // is cleared so no later step reuses it.
                            if (apDeviceInfo != null && apDeviceInfo.getBindVer() == 0) {
                                PwSdk.PwModuleBind.stopBindDevice();
                                vm.setApDeviceInfo(null);
                                AppLog.log(TAG + "stop bind device ver=0");
                            }

                            // On the old route, the SDK bind is stopped and the stored MAC is
                            // cleared, so a following countdown does not poll it again.
                            if (!StringUtils.isEmpty(bindMac)) {
                                PwSdk.PwModuleBind.stopBind();
                                vm.setApDeviceInfo(null);
                                bindMac = null;
                            }
                            final OnNoParameterResult onNoParameterResult = new OnNoParameterResult() {
                                @Override
                                public void onResult() {
                                    onAfterBindSuc(deviceId);
                                }
                            };

                            // Same ordering as onReceiveDeviceId: the device list refresh comes
                            // first, and onAfterBindSuc runs from its result callback.
                            DataRepoDevices.getInstance().getDevices(true, onNoParameterResult, true);
                            DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
                            return;
                        }
                    }
                });
            }
            checkCount++;
        }
    }
}
