/*
 * Shared live-play presenter: it connects the play fragment's buttons (definition, voice, capture,
 * record, full screen, split, PTZ arrows, zoom and the play tabs) to the activity-scoped VmPlay
 * and to the PwSdk media and device modules. It also binds the view model's live data to the
 * window's time, bit rate, definition, battery, talk, volume and PTZ guard views. Slow SDK work
 * runs on global worker threads. A tab switch stops the current play, polls DataRepoPlay until it
 * allows a start, then starts the new mode. initData must run before initViewEvent, initDataEvent
 * and onAfterInit, which dereference vm and mHandler, and handlerCleanScreen stays null here, so
 * clean/show/switch messages are only posted once a subclass assigns it.
 */
package com.pw.app.ipcpro.presenter.device.play;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import base.common.ui.navigation.ActivityNavigator;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import app.livedata.NonNullObserver;
import lib.common.util.click.ThrottleClickListener;
import lib.common.util.display.DisplayUtil;
import lib.core.common.media.MediaSaveUtil;
import lib.common.ui.res.ResourceUtil;
import app.device.ApiLevelUtils;
import app.device.AppFolderUtil;
import app.model.CountedSlot;
import app.files.FileUtils;
import app.date.DateFormatter;
import app.device.task.DeviceTaskRunnerRegistry;
import base.common.log.AppLog;

import com.app3600eyes.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.pw.app.ipcpro.component.device.play.DialogVideoDefinitionSelect;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingMall;
import com.pw.app.ipcpro.viewmodel.device.play.VmPlay;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.commonui.ActivityCloud;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwStringMapDefinition;
import com.pw.sdk.android.ext.model.datarepo.RepoManager;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceFeatures;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoRecord;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.net.camera4g.Data4GTraffic;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.uicompenent.DialogSingleButton;
import com.pw.sdk.android.ext.utils.RandomUtil;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.utils.TrafficTipsFor4G;
import com.pw.sdk.android.ext.widget.ZoomControlView;
import com.pw.sdk.android.ext.widget.drawable.DrawableRepo;
import com.pw.sdk.android.ext.workflow.WorkFlowBase;
import com.pw.sdk.android.ext.workflow.WorkFlowPlay;
import com.pw.sdk.android.player.PwSdkPlayerBind;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.constant.setting.ConstantSupportTimezone;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceFuncFeatures;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwModCloudInfo;
import com.pw.sdk.core.model.PwModGPoint;
import com.pw.sdk.core.model.PwModGuardCFG;
import com.pw.sdk.core.model.PwModLowPowerState;
import com.pw.sdk.core.model.PwModPointInFrame;
import com.pw.sdk.core.model.PwModPtzGuard;
import com.pw.sdk.core.model.PwModRect;
import com.pw.sdk.core.model.PwModSize;
import com.pw.sdk.core.model.PwModTfState;
import com.pw.sdk.core.model.PwModTimeZone;
import com.pw.sdk.core.model.common.PwModelCommonVectorInt2;
import com.pw.sdk.core.param.response.ResponseObject;
import com.un.componentax.widget.tablayout.LinearLayoutTab;
import com.un.componentax.widget.tablayout.OnTabChangeListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 本类中只放所有实时播放场景所共享的变量或方法
 */
public class PresenterRealPlayBase extends PresenterAndroidBase {

    /* 消息处理机制 */
    public static final int MSG_CLEAN = 1;
    /**
     * What-codes for handlerCleanScreen: MSG_CLEAN is posted after a touch release or a PTZ tick,
     * MSG_SHOW_* by sendShowMsg and MSG_SWITCH_* by sendSwitchMsg. The two PTZ codes are sent only
     * while the play workflow reports state 1.
     */
    public static final int MSG_SHOW_OTHER = 2;
    public static final int MSG_SHOW_PTZ = 3;
    public static final int MSG_SWITCH_OTHER = 4;
    public static final int MSG_SWITCH_PTZ = 5;

    public static final int SURFACE_COVER_ID_ALL = -1;
    public static final int SURFACE_COVER_ID_0 = 0;
    public static final int SURFACE_COVER_ID_1 = 1;

    /**
     * Delay before MSG_CLEAN fires. Every release and every PTZ tick restarts this 3000 ms window
     * through sendCleanMsg or resendCleanMsg, so the message arrives 3 s after the last such
     * event.
     */
    public static final int CLEAN_DELAY_MILLI = 3000;

    /**
     * Chooses the idle record icon tint in the record-state observer: plain white when true,
     * otherwise the theme's primary content colour.
     */
    protected boolean isDark = false;

    private static final String TAG = "PresenterRealPlayBase";

    /**
     * Obtained from the activity's ViewModelProvider in initData, so it is the same VmPlay any
     * other fragment of this activity gets; it is null before initData runs.
     */
    VmPlay vm;

    /**
     * Player binding that picture drags, pinches, rotation, scale type, zoom reset and the picture
     * nudges of isVer devices act on; bindPlayer attaches it to a device id.
     */
    PwSdkPlayerBind paramPlayer = new PwSdkPlayerBind();

    /**
     * Created in initData; carries the delayed CHECK_SHOW weak-network check. Its pending messages
     * are cleared on a switch to the live tab and on destroy.
     */
    private ToastHandler mHandler;

    protected Handler handlerCleanScreen;

    /**
     * Last security prompt animator; startSecurityPromptAnimation returns early while it is
     * started, so prompts never overlap.
     */
    ObjectAnimator anim = null;

    //低功耗
    //报警的电量
    private int alertLowPowerPercent = 2;
    //弹窗提示的当前剩余电量
    private int lowPowerBatteryPersent = -1;
    //当前剩余电量
    private int batteryPersent = 0;
    //是否在充电
    private int isCharging = 0;

    /**
     * Starts true and turns false on the first successful battery read (level 3); until then every
     * failed read (level 2) asks the view model to rerun task 2002.
     */
    private boolean needRetryBattaryTast = true;
    private boolean needRetryStatisticTast = true;


    private boolean recording = false;

    /**
     * Opaque light grey (238, 238, 238) handed to showSurfaceViewCover while the play tab
     * switches.
     */
    protected final int mSurfaceViewColor = Color.argb(255, 238, 238, 238);

    private DialogConfirmOrCancel mReLoginDialog;

    /**
     * Snapshots the selected device to files, then hands them to the media store. With no device
     * record it captures lens 0 to a path built from account and id only; otherwise lens i, for i
     * from 0 to getLensNum() - 1, gets its own path that also uses MAC, name and the second-lens
     * flag. One toast reports the combined result.
     */
    private void capture() {
        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        String account = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount();
        //本地保存的文件
        ArrayList<String> listPath = new ArrayList<>();
        //拍照成功的状态
        boolean captureSuccess;
        if (null == device) {
            String fileName = BizFileUtil.getCaptureFullPath(mFragmentActivity, account, deviceId);
            boolean success = PwSdk.PwModuleMedia.capture(deviceId, 0, fileName, false);
            if (success) {
                listPath.add(fileName);
            }
            captureSuccess = success;
        } else {
            boolean hasSecondLens = device.hasSecondLens();
            // Starts true and is ANDed with each lens result, so two lenses with one failing
            // report failure and nothing is saved; with zero lenses it stays true and the list is
            // empty.
            captureSuccess = true;
            for (int i = 0; i < device.getLensNum(); i++) {
                String monitorMediaDirectory = BizFileUtil.getCaptureFullPath(mFragmentActivity, account, deviceId, device.getMac(), device.getDeviceName(), i, hasSecondLens);
                boolean success = PwSdk.PwModuleMedia.capture(deviceId, i, monitorMediaDirectory, false);
                if (success) {
                    listPath.add(monitorMediaDirectory);
                }
                captureSuccess = captureSuccess && success;
            }
        }
        ToastUtil.show(mFragmentActivity, captureSuccess ? R.string.str_success : R.string.str_failed);

        // Only a fully successful capture is copied: each file goes to Pictures/<app
        // folder>/<account>/ through MediaSaveUtil and the private copy is then deleted.
        if (captureSuccess) {
            //将文件保存到手机相册应用可读取的文件夹
            for (String fileName : listPath) {
                String relativePath = String.format("%s/%s/%s/", Environment.DIRECTORY_PICTURES, AppFolderUtil.getAppFolderName(mFragmentActivity), account);
                MediaSaveUtil.saveToMedia(mFragmentActivity, fileName, relativePath);
                //删除文件
                FileUtils.deleteRecursivePath(fileName);
            }
        }
    }

    //音量显示布局
    LinearLayout vVolumeLayout;
    //音量icon
    AppCompatImageView vIVVolume;

    /**
     * Picks one of eleven icons in bands of ten: 0 or less shows volume0, 1–10 volume1, up to 91
     * and above showing volume10. For example 35 falls in the 31–40 band and shows volume4. Does
     * nothing until onInitView has found vIVVolume.
     */
    private void setVolumeImage(final int volumeNow) {
        if (vIVVolume == null) {
            return;
        }

        if (volumeNow <= 0) {
            vIVVolume.setBackgroundResource(R.mipmap.volume0);
        } else if (volumeNow <= 10) {
            vIVVolume.setBackgroundResource(R.mipmap.volume1);
        } else if (volumeNow <= 20) {
            vIVVolume.setBackgroundResource(R.mipmap.volume2);
        } else if (volumeNow <= 30) {
            vIVVolume.setBackgroundResource(R.mipmap.volume3);
        } else if (volumeNow <= 40) {
            vIVVolume.setBackgroundResource(R.mipmap.volume4);
        } else if (volumeNow <= 50) {
            vIVVolume.setBackgroundResource(R.mipmap.volume5);
        } else if (volumeNow <= 60) {
            vIVVolume.setBackgroundResource(R.mipmap.volume6);
        } else if (volumeNow <= 70) {
            vIVVolume.setBackgroundResource(R.mipmap.volume7);
        } else if (volumeNow <= 80) {
            vIVVolume.setBackgroundResource(R.mipmap.volume8);
        } else if (volumeNow <= 90) {
            vIVVolume.setBackgroundResource(R.mipmap.volume9);
        } else if (volumeNow <= 100) {

            vIVVolume.setBackgroundResource(R.mipmap.volume10);
        } else {

            vIVVolume.setBackgroundResource(R.mipmap.volume10);
        }
    }

    @Override
    public void initData(Fragment fragment) {

        // Scoping to the activity rather than the fragment lets the portrait and landscape
        // fragments share one play state.
        vm = new ViewModelProvider(mFragmentActivity).get(VmPlay.class);

        // The handler keeps only a weak reference to the activity, so a pending 10 s check does
        // not hold it.
        mHandler = new ToastHandler(mFragmentActivity);
    }

    @Override
    public void initViewEvent() {
        // This fragment's own views: on a turn the old fragment's views are still in the window.
        View decorView = mFragment.getView();
        {
            // The selected device is read once here: low-power devices get no click handler, so
            // the definition dialog can't open for them, while an unknown device keeps the dialog.
            View vUnion = decorView.findViewById(R.id.vDefinitionLayout);
            if (vUnion != null) {
                int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                //低功耗设备不需要点击画质选择
                if (device != null && device.isLowPower()) {
                    vUnion.setOnClickListener(null);
                } else {
                    vUnion.setOnClickListener(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            DialogVideoDefinitionSelect instance = DialogVideoDefinitionSelect.getInstance();
                            instance.show(mFragmentActivity);
                        }
                    });
                }
            }
        }
        {
            View vUnion = decorView.findViewById(R.id.vPicUnion);
            if (vUnion != null) {
                // The union picture gets EventTouch of type TYPE_UNION, which adds a gesture
                // detector that turns a confirmed tap into a union PTZ goto on top of drag and
                // zoom.
                vUnion.setOnTouchListener(new EventTouch(paramPlayer, EventTouch.TYPE_UNION));
            }
        }

        {
            View vVoiceSwitch = decorView.findViewById(R.id.vSwitchVoice);
            if (vVoiceSwitch != null) {
                vVoiceSwitch.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        // A null audio state means the view model doesn't know it yet; the tap is
                        // ignored instead of guessing a toggle.
                        Boolean audioEnabled = vm.isAudioEnabled();
                        if (audioEnabled == null) {
                            return;
                        }

                        vm.setVoiceEnabled(!audioEnabled);
                    }
                });
            }
        }
        //截屏按钮
        {
            View v = decorView.findViewById(R.id.vCapture);
            if (v != null) {
                v.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {

                        // From Android 10 on the capture needs no storage permission. Below it the
                        // storage group is requested first and the capture runs only from
                        // onGranted; a denial does nothing and shows nothing.
                        if (ApiLevelUtils.isAndroid10OrAbove()) {
                            capture();
                        } else {
                            PermissionUtils permissionUtils = PermissionUtils.permission(
                                    Manifest.permission_group.STORAGE);

                            permissionUtils.callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    capture();
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                }
                            });

                            permissionUtils.request();
                        }
                    }
                });
            }
        }

        {
            View v = decorView.findViewById(R.id.vRecord);
            if (v != null) {
                v.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        if (ApiLevelUtils.isAndroid10OrAbove()) {
                            // Same permission gate as the capture button; record toggles start and
                            // stop for the view model's device id.
                            record(vm.getDeviceId());
                        } else {
                            PermissionUtils permissionUtils = PermissionUtils.permission(
                                    Manifest.permission_group.STORAGE);

                            permissionUtils.callback(new PermissionUtils.FullCallback() {
                                @Override
                                public void onGranted(List<String> permissionsGranted) {
                                    record(vm.getDeviceId());
                                }

                                @Override
                                public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                                }
                            });

                            permissionUtils.request();
                        }

                    }
                });
            }
        }

        {
            View v = decorView.findViewById(R.id.vFullScreen);
            if (v != null) {
                v.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    @SuppressLint("SourceLockedOrientationActivity")
                    public void onThrottleClick(View v) {
                        // Requests landscape only; this click never returns the activity to
                        // portrait.
                        mFragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                });
            }
        }

        {
            View vSplitSwitch = decorView.findViewById(R.id.vSplitSwitch);
            if (vSplitSwitch != null) {
                vSplitSwitch.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        // onSplitClick is empty in this class, so the button acts only where a
                        // subclass overrides it.
                        onSplitClick();
                    }
                });
            }
        }

        {
            {
                AppCompatImageView iconPtzLeft = decorView.findViewById(R.id.vPtzLeft);
                if (iconPtzLeft != null) {
                    // Each arrow gets its own PtzTouch with its direction; the constructor also
                    // collects the sibling arrows that are hidden while this one is held.
                    iconPtzLeft.setOnTouchListener(new PtzTouch(PtzTouch.VIEW_LEFT));
                }
            }
            {
                AppCompatImageView iconPtzLeft = decorView.findViewById(R.id.vPtzRight);
                if (iconPtzLeft != null) {
                    iconPtzLeft.setOnTouchListener(new PtzTouch(PtzTouch.VIEW_RIGHT));
                }
            }
            {
                AppCompatImageView iconPtzLeft = decorView.findViewById(R.id.vPtzTop);
                if (iconPtzLeft != null) {
                    iconPtzLeft.setOnTouchListener(new PtzTouch(PtzTouch.VIEW_TOP));
                }
            }
            {
                AppCompatImageView iconPtzLeft = decorView.findViewById(R.id.vPtzBottom);
                if (iconPtzLeft != null) {
                    iconPtzLeft.setOnTouchListener(new PtzTouch(PtzTouch.VIEW_BOTTOM));
                }
            }

            {
                ZoomControlView vZoomControl = decorView.findViewById(R.id.vZoomControl);
                if (vZoomControl != null) {
                    vZoomControl.setOnProgressListener(new ZoomControlView.OnProgressListener() {
                        @Override
                        public void onProgressNumber(ZoomControlView zoomControlView, final int value) {
                            // The zoom level goes to the device on a global worker thread, so a
                            // slow SDK call never blocks the slider; only a failure is reported.
                            ThreadExeUtil.execGlobal("SetZoomLevel", new Runnable() {
                                @Override
                                public void run() {
                                    boolean sendSetZoomLevel = vm.sendSetZoomLevel(value);
                                    if (!sendSetZoomLevel) {
                                        ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                    }

                                }
                            });

                        }
                    });
                }
            }
        }

        // Tabs are keyed by strings: "0" live play, "1" TF playback and "2" cloud playback, as the
        // toasts and the DataRepoPlay change calls below show.
        final LinearLayoutTab vTabLayout = decorView.findViewById(R.id.vTabLayout);
        if (vTabLayout != null) {
            vTabLayout.setOnTabChangeNotify(new OnTabChangeListener() {
                @Override
                public boolean onBefore(Object curSelect, Object willSelect) {

                    // Returning true vetoes the switch. An offline device blocks tabs 0 and 1 with
                    // a tab-specific toast, while tab 2 stays reachable offline; an unknown device
                    // is never blocked here.
                    if (willSelect.equals("0") || willSelect.equals("1")) {

                        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                        if (ObjectUtil.isNotNull(device) && !device.isOnline()) {

                            if (willSelect.equals("0")) {
                                ToastUtil.show(mFragmentActivity, R.string.str_deivce_offline_cannot_realplay);
                            } else {

                                ToastUtil.show(mFragmentActivity, R.string.str_deivce_offline_cannot_tf_playback);
                            }

                            return true;
                        }
                    }

                    // Only a real change is checked further: shared devices can't open tab 2, and
                    // can open tab 1 only when getSupportShareCardPlay returns 0. An accepted
                    // change posts true to liveDataNeedResetZoom so the player's zoom is reset.
                    if (!willSelect.equals(curSelect)) {
                        if (willSelect.equals("2")) {
                            int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                            PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                            if (device != null && device.isShared()) {
                                ToastUtil.show(mFragmentActivity, R.string.str_you_do_not_have_this_permission);
                                return true;
                            }
                        }
                        if (willSelect.equals("1")) {
                            int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                            PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                            if (device != null && device.isShared()) {
                                if (PwSdk.PwModuleDevice.getSupportShareCardPlay(deviceId, device.getMac()) != 0) {
                                    ToastUtil.show(mFragmentActivity, R.string.str_you_do_not_have_this_permission);
                                    return true;
                                }
                            }
                        }
                        vm.liveDataNeedResetZoom.postValue(true);
                    }

                    return false;
                }

                @Override
                public void onAfter(final Object curSelected, final Object willSelected) {


                    // Reselecting the current tab does nothing. A real change runs on a worker
                    // behind the modal progress dialog, which the runnable closes as its last
                    // step.
                    if (!willSelected.equals(curSelected)) {

                        DialogProgressModal.getInstance().show(mFragmentActivity);
                        //成功关闭SDK保存的录像并且关闭预览/回放两者其一
                        ThreadExeUtil.execGlobal("SwitchPlayTab", new Runnable() {
                            @Override
                            public void run() {

                                //检查是否正在录像,有录像就停止录像
                                checkStopRecord();

                                // Polls up to 50 × 50 ms = 2.5 s for DataRepoPlay to allow a stop;
                                // both paths end in stopPlay, so the old mode is stopped before
                                // the new one is chosen.
                                boolean success = false;
                                {
                                    //循环检测是否设备正在释放的,已经释放就停止,最长循环2.5秒检查,超过就不去检查是否完成释放,直接开始循环播放
                                    for (int i = 0; i < 50; i++) {

                                        //停止实时或者回放
                                        if (DataRepoPlay.getInstance().checkCanStop()) {
                                            vm.stopPlay();
                                            success = true;
                                            break;
                                        } else {
                                            ThreadExeUtil.sleep(50);
                                        }
                                    }

                                    //循环结束了还没停止就直接强行停止
                                    if (!success) {
                                        vm.stopPlay();
                                    }
                                }


                                vm.clearMediaCache(vm.getDeviceId());

                                // The runnable is on a worker thread, so the grey cover is painted
                                // through runOnUiThread; subclasses supply the painting.
                                mFragmentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showSurfaceViewCover(mSurfaceViewColor);
                                    }
                                });


                                // success is reused for the start phase: each branch polls
                                // checkCanPlay up to 2.5 s and calls startPlay once, either on
                                // success or after the loop.
                                success = false;
                                if (willSelected.equals("0")) {
                                    DataRepoPlay.getInstance().changeRealPlay();
                                    DataRepoPlay.getInstance().notifyPlayStateChange();


                                    //10秒后检查码流是否仍在等待
                                    if (mHandler != null) {
                                        // Earlier checks are dropped so only one weak-network
                                        // check is pending; split mode schedules none.
                                        mHandler.removeCallbacksAndMessages(null);
                                    }


                                    if (!vm.isSplitMode()) {
                                        mHandler.sendEmptyMessageDelayed(ToastHandler.CHECK_SHOW, 10000);
                                    }


                                    for (int i = 0; i < 50; i++) {
                                        if (DataRepoPlay.getInstance().checkCanPlay()) {
                                            // Coming from tab 1 adds a random 100–200 ms pause
                                            // before starting live play; the TF branch does the
                                            // same when coming from tab 0, and the cloud branch
                                            // never pauses.
                                            if ("1".equals(curSelected)) {
                                                ThreadExeUtil.sleep(RandomUtil.getRandom(100, 200));
                                            }

                                            vm.startPlay();
                                            success = true;
                                            break;
                                        } else {
                                            ThreadExeUtil.sleep(50);
                                        }

                                    }

                                    //实在没有closeStream成功,那么就强行调用startPlay
                                    if (!success) {
                                        if ("1".equals(curSelected)) {
                                            ThreadExeUtil.sleep(RandomUtil.getRandom(100, 200));
                                        }
                                        vm.startPlay();
                                    }

                                } else if (willSelected.equals("1")) {

                                    DataRepoPlay.getInstance().changeTfPlayback();
                                    DataRepoPlay.getInstance().notifyPlayStateChange();

                                    for (int i = 0; i < 50; i++) {
                                        if (DataRepoPlay.getInstance().checkCanPlay()) {
                                            if ("0".equals(curSelected)) {
                                                ThreadExeUtil.sleep(RandomUtil.getRandom(100, 200));
                                            }

                                            vm.startPlay();
                                            success = true;
                                            break;
                                        } else {
                                            ThreadExeUtil.sleep(50);
                                        }

                                    }

                                    //实在没有closeStream成功,那么就强行调用startPlay
                                    if (!success) {
                                        if ("0".equals(curSelected)) {
                                            ThreadExeUtil.sleep(RandomUtil.getRandom(100, 200));
                                        }
                                        vm.startPlay();
                                    }

                                } else if (willSelected.equals("2")) {

                                    DataRepoPlay.getInstance().changeCloudPlayback();
                                    DataRepoPlay.getInstance().notifyPlayStateChange();

                                    for (int i = 0; i < 50; i++) {
                                        if (DataRepoPlay.getInstance().checkCanPlay()) {
                                            vm.startPlay();
                                            success = true;
                                            break;
                                        } else {
                                            ThreadExeUtil.sleep(50);
                                        }

                                    }

                                    //实在没有closeStream成功,那么就强行调用startPlay
                                    if (!success) {
                                        vm.startPlay();
                                    }

                                    //切换到云回放时取消低功耗定时器
                                    vm.cancelLowpowerDeviceTimer();
                                }

                                // For the TF and cloud tabs a further worker checks the card state
                                // and cloud order, and may offer cloud storage or switch to the
                                // cloud tab.
                                if (willSelected.equals("1") || willSelected.equals("2")) {
                                    checkTfCardStatus(vTabLayout, willSelected);
                                }
                                DialogProgressModal.getInstance().close();
                            }
                        });
                    }


                }

            });
        }
        //切换全景模式按钮
        {
            View vSwitchModelLayout = decorView.findViewById(R.id.vLayoutSwitchModel);
            if (vSwitchModelLayout != null) {
                vSwitchModelLayout.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        if (paramPlayer != null) {
                            // Switches the player's video model; the button's visibility is set
                            // through updateVideoSwitchVisibility by the subclasses.
                            paramPlayer.switchVideoModel();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {

        // Read once, when the observers are attached; the battery-failure log below prints this
        // captured id even if the selection changes.
        final int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();

        //获取当前任务调度器
        DeviceTaskRunnerRegistry.getTaskRunner(deviceId);
        vm.streamSecurityEvent().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean security) {

                if (security == null) {//对象空
                    return;
                }

                // Views are found in the whole window on each change rather than cached, so an
                // update quietly does nothing when the current layout lacks the view.
                AppCompatImageView icSecurity = mFragmentActivity.getWindow().getDecorView().findViewById(R.id.vSecurity);
                if (icSecurity != null) {
                    if (security) {
                        icSecurity.setVisibility(View.VISIBLE);
                    } else {
                        icSecurity.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });


        //展示时间
        vm.currentStreamTimeEvent().observe(lifecycleOwner, new Observer<Long>() {
            //防止一秒多次重复设置
            long lastTimeInSecond = 0;
            long lastTimeInSecond1 = 0;

            @Override
            public void onChanged(Long time) {

                if (time == null) {
                    return;
                }

                // The two fields bound the last drawn second in ms, [start, start + 1000). For
                // example 12_345_678 sets 12_345_000 to 12_346_000, so 12_345_900 is skipped and
                // 12_346_000 is drawn.
                if (time >= lastTimeInSecond && time < lastTimeInSecond1) {
                    return;
                }

                //准备下次设置的时间对象
                lastTimeInSecond = time / 1000;
                lastTimeInSecond *= 1000;
                lastTimeInSecond1 = lastTimeInSecond + 1000;

                String currentTimeText = DateFormatter.formatDateTimeMedium(time);
                AppCompatTextView vTime = mFragmentActivity.getWindow().getDecorView().findViewById(R.id.vTime);
                if (vTime != null) {
                    // A negative time blanks the label and zero is ignored. A positive time older
                    // than the view model's last stream time is logged and not drawn, so the label
                    // never shows a time behind the last stream time.
                    if(time < 0){
                        vTime.setText("");
                        return;
                    }
                    //过滤异常时间：比上次码流时间还小时不做更新
                    if (time.longValue() != 0) {
                        long lastStreamTime = vm.getLastStreamTime();
                        if (lastStreamTime > time) {
                            AppLog.logFormat("invalid stream lastTime=%d,currentTime=%d, currentTimeText=%s", lastStreamTime, time, currentTimeText);
                            return;
                        }
                        vTime.setText(currentTimeText);
                    }
                }


            }
        });


        //展示码流
        vm.streamBpsEvent().observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(final Integer ret) {

                // A negative rate is shown as 0.
                int value = ret;
                if (ret < 0) {
                    value = 0;
                }

                //实时码流显示
                AppCompatTextView vBpsText = mFragmentActivity.getWindow().getDecorView().findViewById(R.id.vBps);
                if (vBpsText != null) {
                    vBpsText.setText(String.valueOf(value));
                }
            }
        });

        //清晰度展示
        vm.streamDefinitionEvent().observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer definition) {
                if (definition == null) {
                    return;
                }

                // Nothing is shown without a workflow. In state 1 the definition is also pushed to
                // the device through setDeviceDefinition; otherwise only the label changes, mapped
                // through the device's supported HD levels.
                WorkFlowPlay workflowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
                if (workflowPlay == null) {
                    return;
                }

                int deviceId = workflowPlay.getSelectDeviceId();
                PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);

                //是实时预览状态才更新清晰度
                if (workflowPlay.getCurrentState() == 1) {
                    setDeviceDefinition(deviceId, device, definition);
                }

                //显示当前清晰度
                AppCompatTextView vDefinitionText = mFragmentActivity.getWindow().getDecorView().findViewById(R.id.vDefinition);
                if (vDefinitionText != null) {
                    if (ObjectUtil.isNotNull(device)) {
                        vDefinitionText.setText(PwStringMapDefinition.getStringRes(definition, device.getSupportHDLevel()));
                    }

                }
            }
        });


        vm.liveDataModelStateLowBattery.observe(lifecycleOwner, new NonNullObserver<CountedSlot<ResponseObject>>() {
            @Override
            public void onChangeWithCheck(@NonNull CountedSlot<ResponseObject> countedStruct) {

                View decorView = mFragmentActivity.getWindow().getDecorView();
                // Level 2 is a failed read and level 3 a successful one carrying a
                // PwModLowPowerState; any other level only redraws the battery views from the
                // stored values.
                switch (countedStruct.getLevel()) {
                    case 2:
                        if (needRetryBattaryTast) {
                            vm.requestGetTask(2002);
                        }

                        AppLog.logFormat("did 低功耗设备id=%d获取电量失败", deviceId);
                        break;
                    case 3:
                        //获取电量

                        PwModLowPowerState model = (PwModLowPowerState) countedStruct.getPayload().getResponseObject0();
                        //更新电量显示
                        batteryPersent = model.getBatteryPersent();
                        isCharging = model.getBatteryIsCharging();
                        // lowPowerBatteryPersent starts at -1, so the low-battery dialog can't
                        // appear before the first successful read.
                        lowPowerBatteryPersent = batteryPersent;
                        needRetryBattaryTast = false;
                        //没有在充电时检查是否低电量
                        if (isCharging <= 0) {
                            showLowPowerBattaryPercentDialog();
                        }
                }
                // Charging hides the level bar and shows the charging icon. Otherwise the bar and
                // number show batteryPersent, which stays 0 until a read succeeds.
                if (isCharging > 0) {
                    ProgressBar vBatteryIcon = decorView.findViewById(R.id.vBatteryIcon);
                    if (vBatteryIcon != null) {
                        vBatteryIcon.setVisibility(View.GONE);
                    }
                    //显示闪电符号
                    final AppCompatImageView vBatteryChargeingImg = decorView.findViewById(R.id.vBatteryChargeingImg);
                    if (vBatteryChargeingImg != null) {
                        vBatteryChargeingImg.setVisibility(View.VISIBLE);
                    }
                } else {
                    ProgressBar vBatteryIcon = decorView.findViewById(R.id.vBatteryIcon);
                    if (vBatteryIcon != null) {
                        vBatteryIcon.setProgress(batteryPersent);
                    }
                    AppCompatTextView vBatteryPersent = decorView.findViewById(R.id.vBatteryPersent);
                    if (vBatteryPersent != null) {
                        vBatteryPersent.setText("" + batteryPersent);
                    }

                    //隐藏闪电符号
                    AppCompatImageView vBatteryChargeingImg = decorView.findViewById(R.id.vBatteryChargeingImg);
                    if (vBatteryChargeingImg != null) {
                        vBatteryChargeingImg.setVisibility(View.GONE);
                    }
                }
            }
        });

        vm.audioEnabledEvent().observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean audioEnabled) {
                if (audioEnabled == null) {
                    return;
                }
                AppCompatImageView vVoiceIcon = mFragmentActivity.getWindow().getDecorView().findViewById(R.id.vIconSwitchVoice);
                if (vVoiceIcon != null) {
                    if (audioEnabled) {
                        vVoiceIcon.setImageResource(R.drawable.vector_voice_on);
                    } else {
                        vVoiceIcon.setImageResource(R.drawable.vector_voice_off);
                    }
                }
            }
        });

        vm.mLiveDataRecordState.observe(lifecycleOwner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(@NonNull Integer recordState) {
                AppCompatImageView v = mFragmentActivity.getWindow().getDecorView().findViewById(R.id.vIconRecord);
                if (v == null) {
                    return;
                }
                // States 0 and 1 draw the idle icon; state 2 draws the recording icon in the
                // accent colour. record posts 2 on start and stopRecord posts 1.
                if (recordState == 1 || recordState == 0) {
                    ColorStateList iconColor = isDark ? ColorStateList.valueOf(0xFFFFFFFF) : ColorStateList.valueOf(ResourceUtil.getColor(
                            mFragmentActivity,
                            R.attr.color_default_content_primary));

                    v.setImageResource(R.drawable.vector_record);
                    ImageViewCompat.setImageTintList(v, iconColor);
                } else if (recordState == 2) {
                    v.setImageResource(R.drawable.vector_recording);

                    ImageViewCompat.setImageTintList(v,
                            ColorStateList.valueOf(ResourceUtil.getColor(
                                    mFragmentActivity,
                                    R.attr.color_default_content_accent)));
                }
            }

        });

        vm.rotation.observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer rotation) {
                if (rotation == null) {
                    return;
                }

                // The rotation is applied both to the player view and to the SDK stream of the
                // selected device. Devices whose isVer() is true get scale type 1, others 0; an
                // unknown device keeps the old scale type.
                paramPlayer.setRotation(rotation);

                int deviceIdCur = DataRepoPlay.getInstance().getSelectDeviceId();
                PwSdk.PwModuleMedia.setStreamRotation(deviceIdCur, rotation);

                PwDevice device = DataRepoDevices.getInstance().getDevice(deviceIdCur);
                if (device != null) {
                    if (device.isVer()) {
                        paramPlayer.setScaleType(1);
                    } else {
                        paramPlayer.setScaleType(0);
                    }
                }
            }
        });

        // Redraws one numbered red dot per guard point: old dots are removed first, so a count of
        // 0 leaves the plan empty.
        vm.liveDataPtzGuard.observe(lifecycleOwner, new NonNullObserver<PwModPtzGuard>() {
            @Override
            public void onChangeWithCheck(@NonNull PwModPtzGuard ptzGuard) {
                FrameLayout vPlanLayout = mFragmentActivity.getWindow().getDecorView().findViewById(R.id.vPlanLayout);
                if (vPlanLayout == null) {
                    return;
                }

                //移除所有的点
                vPlanLayout.removeAllViews();
                int num = ptzGuard.getmNum();
                if (num <= 0) {
                    return;
                }

                int w = vPlanLayout.getWidth();
                int h = vPlanLayout.getHeight();

                // Before layout the size is 0, so the current value is reposted every 200 ms until
                // the container has a size.
                if (w == 0 || h == 0) {
                    AppLog.logFormat("ptz guard container view not init width=%s,height=%s", w, h);
                    vPlanLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            vm.liveDataPtzGuard.postCurrentValue();
                        }
                    }, 200);
                    return;
                }

                //一个定位点展示的大小
                int iconWidth = (int) (15 * DisplayUtil.getDisplayMetrics(mFragmentActivity).density);

                for (int i = 0; i < num; i++) {
                    //定位点位置
                    int pan = ((PwModGuardCFG) ptzGuard.getmGuard().get(i)).getmPan();

                    LinearLayout ll = new LinearLayout(mFragmentActivity);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    ll.setGravity(Gravity.CENTER);
                    ll.setBackgroundResource(R.drawable.shape_oval_red);

                    AppCompatTextView tv = new AppCompatTextView(mFragmentActivity);
                    androidx.core.widget.TextViewCompat.setAutoSizeTextTypeWithDefaults(tv, 1);
                    tv.setText("" + (i + 1));
                    tv.setTextColor(Color.WHITE);
                    tv.setGravity(Gravity.CENTER);

                    ll.addView(tv, new LinearLayout.LayoutParams(iconWidth, iconWidth));
                    vPlanLayout.addView(ll, new FrameLayout.LayoutParams(iconWidth, iconWidth));


                    //定位点计算位置
                    int translation = (int) ((pan * 1.0f / 360) * w);
                    ll.setTranslationX(translation - iconWidth / 2);
                    ll.setTranslationY(iconWidth * i);

                }

            }
        });

        vm.liveDataPanTilt.observe(lifecycleOwner, new NonNullObserver<PwModelCommonVectorInt2>() {
            @Override
            public void onChangeWithCheck(@NonNull PwModelCommonVectorInt2 byXY) {
                // Only the pan value v0 is used. An h × h frame is created on the first call and
                // later moved so its centre sits at pan/360 of the width; for example w = 1000, h
                // = 60, pan = 180 gives left 470 and right 530.
                int pan = byXY.getV0();
                FrameLayout vPtzGuard = mFragmentActivity.getWindow().getDecorView().findViewById(R.id.vPtzGuard);
                if (vPtzGuard == null) {
                    return;
                }
                int w = vPtzGuard.getWidth();
                int h = vPtzGuard.getHeight();
                if (h == 0) {
                    return;
                }
                View vPtzGuardView = vPtzGuard.getChildAt(0);
                if (vPtzGuardView == null) {
                    AppCompatImageView vPtzGuardIcon = new AppCompatImageView(mFragmentActivity);
                    vPtzGuardIcon.setImageResource(R.drawable.shape_rect_stroke);
                    vPtzGuardView = vPtzGuardIcon;
                    vPtzGuard.addView(vPtzGuardIcon, new FrameLayout.LayoutParams(h, h));

                }
                int translation = (int) ((pan * 1.0f / 360) * w);
                int l = translation - h / 2;
                int t = 0;
                int r = l + h;
                int b = h;
                vPtzGuardView.layout(l, t, r, b);
            }
        });

        vm.liveDataTalkData.observe(lifecycleOwner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(@NonNull Integer aLong) {
                // Negative values hide the talk layout; others drive the talk bar, whose max
                // onInitView sets to 100.
                if (vTalkLayout == null || vTalkIcon == null) {
                    return;
                }

                AppLog.logFormat("talk data=%d", aLong);
                if (aLong < 0) {
                    vTalkLayout.setVisibility(View.GONE);
                } else {
                    vTalkLayout.setVisibility(View.VISIBLE);
                    vTalkIcon.setProgress(aLong);
                }
            }
        });

        //调整音量后显示
        vm.liveDataVolumeData.observe(lifecycleOwner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(@NonNull Integer integer) {
                AppLog.logDebug("liveDataVolumeData onChangeWithCheck() called with: integer = [" + integer + "]");
                // Each change shows the layout, updates the icon and schedules its own hide on a
                // new Timer 300 ms later, routed to the UI thread through runOnUiThread.
                Timer timer = new Timer();

                if (vVolumeLayout != null) {
                    //显示音量
                    vVolumeLayout.setVisibility(View.VISIBLE);
                }

                //设置音量图标
                setVolumeImage(integer);

                //300毫秒后关掉音量显示
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (vVolumeLayout != null) {
                                    vVolumeLayout.setVisibility(View.GONE);
                                }
                            }
                        });

                    }
                }, 300);


            }
        });

        // Only true starts the scrolling prompt; false is ignored.
        vm.liveDataShowSecurityTip.observe(lifecycleOwner, new NonNullObserver<Boolean>() {
            @Override
            public void onChangeWithCheck(@NonNull Boolean which) {
                if (!which) {
                    return;
                }

                showSecurityTip();
            }
        });

        vm.liveDataSwitchPlayBackStopRecord.observe(lifecycleOwner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(@NonNull Integer switchType) {
                if (switchType == null) {
                    return;
                }

                // Type 1 stops and saves any running recording; other values do nothing.
                if (switchType == 1) {
                    checkStopRecord();
                }
            }
        });

        vm.liveDataOnPressBack.observe(lifecycleOwner, new NonNullObserver<Boolean>() {
            @Override
            public void onChangeWithCheck(@NonNull Boolean v) {
                if (v == null) {
                    return;
                }
                // The flag is reset before going back, because LiveData redelivers its latest
                // value to a new observer and a stale true would leave the screen again.
                if (v) {
                    vm.liveDataOnPressBack.postValue(false);
                    goBack();
                }
            }
        });
        vm.liveDataNeedResetZoom.observe(lifecycleOwner, new NonNullObserver<Boolean>() {
            @Override
            public void onChangeWithCheck(@NonNull Boolean v) {
                if (v == null) {
                    return;
                }
                if (v) {
                    // Reset to false first for the same reason, so the zoom is reset once per
                    // request.
                    vm.liveDataNeedResetZoom.postValue(false);

                    paramPlayer.resetZoom();
                }
            }
        });

        vm.liveDataWanVideoOutTime.observe(lifecycleOwner, new NonNullObserver<Boolean>() {
            @Override
            public void onChangeWithCheck(@NonNull Boolean result) {
                // Any value, true or false, leaves the screen.
                goBack();
            }
        });

        vm.liveDataZoomLevel.observe(lifecycleOwner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(@NonNull Integer integer) {
                ZoomControlView vZoomControl = (ZoomControlView) findViewById(R.id.vZoomControl);
                if (vZoomControl == null) {
                    return;
                }

                vZoomControl.setValue(integer);
            }
        });

        vm.liveDataRecordAutoStop.observe(lifecycleOwner, new Observer<int[]>() {
            @Override
            public void onChanged(int[] value) {
                if (value == null) {
                    return;
                }

                AppLog.logInfo("liveDataRecordAutoStop: observe:" + Arrays.toString(value));
                // Cleared at once; the null it delivers is ignored above, so each auto-stop event
                // stops the recording once.
                vm.liveDataRecordAutoStop.setValue(null);

                checkStopRecord();
            }
        });

    }

    /**
     * Tears playback down on a worker behind the progress dialog: cancel the low-power timer, save
     * any app recording, stop the SDK record, stop play, stop and release every multi-stream, then
     * finish the activity. The recording is saved before its stream stops.
     */
    public void goBack() {
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("StopPlay", new Runnable() {
            @Override
            public void run() {
                AppLog.logInfo("[Play]: goBack stopPlay Thread start.");

                int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                vm.cancelLowpowerDeviceTimer();

                //检查是否正在录像,有录像就停止录像
                checkStopRecord();

                PwSdk.PwModuleMedia.stopRecord(deviceId);

                //停止实时或者回放
                vm.stopPlay();

                //清除所有码流
                DataRepoMultiStream.getInstance().stopAllStream();
                DataRepoMultiStream.getInstance().releaseAllHandler();
                DialogProgressModal.getInstance().close();
                AppLog.logInfo("[Play]: goBack stopPlay Thread end.");
                mFragmentActivity.finish();
            }
        });
    }

    public void onSplitClick() {
    }

    /**
     * Added to the fragment's lifecycle in onBeforeInit. On destroy it drops clean and show
     * messages, saves any recording and clears pending weak-network checks; on pause it posts null
     * to the volume data.
     */
    private LifecycleEventObserverBase lifecycleEventObserver = new LifecycleEventObserverBase() {

        @Override
        public void onDestroy() {
            super.onDestroy();
            AppLog.logInfo("PresenterRealPlayBase onDestroy");
            destroyCleanHandler();
            //检查是否正在录像,有录像就停止录像
            checkStopRecord();
            if (mHandler != null) {
                mHandler.removeCallbacksAndMessages(null);
            }

        }

        @Override
        public void onPause() {

            super.onPause();

            //清空音量数据
            vm.liveDataVolumeData.postValue(null);
        }
    };

    /**
     * Attaches the shared player binding to the device; subclasses choose when.
     */
    public void bindPlayer(int deviceId) {
        paramPlayer.bindDevice(deviceId);
    }

    /**
     * 重新绑定播放器
     */
    protected void rebindPlayer() {
    }

    /**
     * Picture touch handler: drags and pinches move and zoom the bound player, a single tap posts
     * the switch messages, a press cancels the clean message and a release reposts it. With the
     * support_fisheye_3d flag each event also goes to MontageTouchListener.
     */
    class EventTouch extends SurfaceEventTouch {

        private PwSdkPlayerBind mPlayerBind;
        MontageTouchListener mMontageTouch;

        //触摸类型
        static final int TYPE_VIDEO = 0;
        static final int TYPE_UNION = 1;

        int mType = TYPE_VIDEO;

        boolean mUseMontage = false;

        OnUnionControl onUnionControl;
        GestureDetector gd;

        public EventTouch(PwSdkPlayerBind play, int type) {
            mPlayerBind = play;
            mUseMontage = ResourceUtil.getBoolean(mFragmentActivity, R.bool.support_fisheye_3d);
            mMontageTouch = new MontageTouchListener();

            mType = type;
            if (mType == TYPE_UNION) {
                onUnionControl = new OnUnionControl();
                gd = new GestureDetector(mFragmentActivity, onUnionControl);

            }
        }

        @Override
        public void onActionDownEvent(View view, MotionEvent e) {
            cancelCleanMsg();
        }

        @Override
        public void onActionUpEvent(View view, MotionEvent e) {
            sendCleanMsg();
        }

        @Override
        public void onTouchEvent(View v, MotionEvent event) {
            if (mUseMontage) {
                mMontageTouch.onTouch(mPlayerBind, v, event);
            }

            if (mType == TYPE_UNION) {
                // The gesture listener needs the view's size when a tap is confirmed, so the view
                // is handed over on every event.
                onUnionControl.setView(v);
            }
            if (gd != null) {
                gd.onTouchEvent(event);
            }

        }


        @Override
        public void onZoomEvent(View v, int currentX, int currentY, int dScale) {

            mPlayerBind.setDeltaZoom(currentX, currentY, dScale);
        }

        @Override
        public void onSingleDragEvent(View view, int dx, int dy) {
            mPlayerBind.setDeltaX(dx);
            mPlayerBind.setDeltaY(dy);
        }

        @Override
        public void onSingleClickTap(View view, MotionEvent event) {
            sendSwitchMsg();

        }
    }

    /**
     * onDown returns true so the GestureDetector keeps tracking the gesture and can report
     * confirmed single taps.
     */
    static class OnUnionControl extends GestureDetector.SimpleOnGestureListener {
        View v;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            int selectDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();


            if (v != null) {
                int x = (int) (e.getX());
                int y = (int) (e.getY());
                int w = v.getWidth();
                int h = v.getHeight();


                // Screen and image sizes are both the view size and the ROI is the whole view, so
                // the tap goes out in view pixels; for example (540, 300) on a 1080 × 600 view.
                PwModPointInFrame point = new PwModPointInFrame();
                point.setmScreen(new PwModSize(w, h));
                point.setmImage(new PwModSize(w, h));
                point.setmPoint(new PwModGPoint(x, y));
                point.setmShowRoi(new PwModRect(0, 0, w, h));
                PwSdk.PwModuleDevice.unionPtzGoto(selectDeviceId, point);


            }


            return super.onSingleTapConfirmed(e);
        }

        public void setView(View v) {
            this.v = v;
        }
    }

    /**
     * Forwards raw multi-touch to the player. Down and move pass every pointer with the view size;
     * up and cancel pass a count of 0. Pointer-down and pointer-up actions are not forwarded, and
     * the event is always reported as consumed.
     */
    public static class MontageTouchListener {

        public boolean onTouch(final PwSdkPlayerBind play, View view, final MotionEvent event) {
            int size = event.getPointerCount();
            int[] x = new int[size];
            int[] y = new int[size];
            int[] screen_x = new int[size];
            int[] screen_y = new int[size];

            if (play != null) {
                for (int i = 0; i < size; i++) {
                    x[i] = (int) event.getX(i);
                    y[i] = (int) event.getY(i);
                    screen_x[i] = view.getWidth();
                    screen_y[i] = view.getHeight();
                }
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                /* 按下或移动时，传入当前触点数*/
                    if (play != null) {
                        play.touchEventPattern(0, x, y, screen_x, screen_y, size);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                /*松手或取消时，触点数传0*/
                case MotionEvent.ACTION_CANCEL:
                    if (play != null) {
                        play.touchEventPattern(0, x, y, screen_x, screen_y, 0);
                    }
                    break;
            }

            return true;
        }
    }

    /**
     * Press-and-hold handler for one PTZ arrow. On down a timer repeats a move and hides the other
     * arrows; on up a press that never ticked sends one step, while a hold sends ptzStop to
     * devices that support it.
     */
    class PtzTouch implements View.OnTouchListener {

        public static final int VIEW_LEFT = 0;
        public static final int VIEW_TOP = 1;
        public static final int VIEW_RIGHT = 2;
        public static final int VIEW_BOTTOM = 3;

        /**
         * Normal and pressed icon per direction, indexed by mState.
         */
        public final Map<Integer, Integer> MAP_RES = new HashMap<Integer, Integer>() {
            {
                put(VIEW_LEFT, R.mipmap.ptz_left);
                put(VIEW_TOP, R.mipmap.ptz_up);
                put(VIEW_RIGHT, R.mipmap.ptz_right);
                put(VIEW_BOTTOM, R.mipmap.ptz_down);
            }
        };

        public final Map<Integer, Integer> MAP_RES_PRESS = new HashMap<Integer, Integer>() {
            {
                put(VIEW_LEFT, R.mipmap.ptz_left_press);
                put(VIEW_TOP, R.mipmap.ptz_up_press);
                put(VIEW_RIGHT, R.mipmap.ptz_right_press);
                put(VIEW_BOTTOM, R.mipmap.ptz_down_press);
            }
        };
        int mState = -1;
        Timer mTimer;
        int mX, mY;
        int exeCount = 0;
        private volatile boolean mActionDoing;
        AppCompatImageView vPtzLeft, vPtzRight, vPtzTop, vPtzBottom;

        List<AppCompatImageView> listArrow = new ArrayList<>();

        /**
         * Direction vector: left (-1, 0), right (1, 0), top (0, 1), bottom (0, -1). listArrow
         * collects left/right for pan devices, and top/bottom for tilt devices or for isVer
         * devices in landscape.
         */
        public PtzTouch(int state) {
            mState = state;
            if (mState == VIEW_LEFT) {
                mX = -1;
                mY = 0;
            } else if (mState == VIEW_RIGHT) {
                mX = 1;
                mY = 0;
            } else if (mState == VIEW_TOP) {
                mX = 0;
                mY = 1;
            } else if (mState == VIEW_BOTTOM) {
                mX = 0;
                mY = -1;
            }
            {
                int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);

                View decorView = mFragmentActivity.getWindow().getDecorView();

                if (ObjectUtil.isNotNull(device) && device.isPan()) {
                    vPtzLeft = decorView.findViewById(R.id.vPtzLeft);
                    vPtzRight = decorView.findViewById(R.id.vPtzRight);
                    listArrow.add(vPtzLeft);
                    listArrow.add(vPtzRight);
                }

                if (ObjectUtil.isNotNull(device) && device.isTilt()) {
                    vPtzTop = decorView.findViewById(R.id.vPtzTop);
                    vPtzBottom = decorView.findViewById(R.id.vPtzBottom);

                    listArrow.add(vPtzTop);
                    listArrow.add(vPtzBottom);
                }

                if (ObjectUtil.isNotNull(device) && device.isVer()
                        && mFragmentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    vPtzTop = decorView.findViewById(R.id.vPtzTop);
                    vPtzBottom = decorView.findViewById(R.id.vPtzBottom);
                    listArrow.add(vPtzTop);
                    listArrow.add(vPtzBottom);
                }
            }
        }

        @Override
        public boolean onTouch(final View v, MotionEvent event) {
            // The 0xff mask drops the pointer index, matching getActionMasked().
            int action = 0xff & event.getAction();

            if (action == MotionEvent.ACTION_DOWN) {

                final int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                final PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                final PwDeviceFuncFeatures funcFeatures = DataRepoDeviceFeatures.getDeviceFeatures(deviceId);


                ((AppCompatImageView) v).setImageResource(MAP_RES_PRESS.get(mState));
                exeCount = 0;
                mActionDoing = true;
                mTimer = new Timer();

                // Ticks start after 100 ms and repeat every 100 ms; vertical arrows on isVer
                // devices slow to 400 ms, since each tick there nudges the picture by 300.
                int delay = 100, period = 100;
                if (ObjectUtil.isNotNull(device) && device.isVer() && mX == 0) {
                    delay = 400;
                    period = 400;
                }

                mTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // The tick and the release take turns on this touch, so no move follows the
                        // release's stop, and the release reads the count that the ticks left.
                        synchronized (PtzTouch.this) {
                            if (!mActionDoing) {
                                return;
                            }
                            // Counts ticks so the release can tell a quick tap (0) from a hold;
                            // each tick also restarts the clean window.
                            exeCount++;
                            resendCleanMsg();
                            // The UI task checks mActionDoing again, so a tick queued just before
                            // release can't hide the arrows after they were shown again.
                            mFragmentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (!mActionDoing) {
                                        return;
                                    }
                                    for (View item : listArrow) {
                                        if (item == v) {
                                            continue;
                                        }
                                        if (item == null) {
                                            continue;
                                        }

                                        item.setVisibility(View.INVISIBLE);
                                    }
                                }
                            });
                            if (ObjectUtil.isNotNull(device) && device.isVer() && mX == 0) {
                                // For isVer devices the vertical arrows shift the picture instead
                                // of the camera: top gives DeltaY +300, bottom gives DeltaY -300.
                                int ver = -300;
                                ver = mY == -1 ? -ver : ver;

                                if (ver != 0) {
                                    paramPlayer.setDeltaX(0);
                                    paramPlayer.setDeltaY(-ver);
                                }
                            } else {
                                PwModGPoint point = new PwModGPoint(mX, mY);
                                // The move carries whether the device supports a stop command.
                                point.setSupportStop(funcFeatures.isSupportStopPanCtlOper());
                                PwSdk.PwModuleDevice.ptzMove(deviceId, point);
                            }
                        }
                    }
                }, delay, period);
            } else if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
                // After this no tick sends a move; cancelling the timer then stops further runs.
                synchronized (this) {
                    mActionDoing = false;
                }
                ((AppCompatImageView) v).setImageResource(MAP_RES.get(mState));
                if (mTimer != null) {
                    mTimer.cancel();
                    mTimer = null;
                }
                final int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                final PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);

                // No tick ran: one step is sent, either a picture nudge for an isVer vertical
                // arrow or a single ptzMove. After a hold, ptzStop goes only to devices that
                // support it.
                if (exeCount == 0) {
                    resendCleanMsg();
                    if (ObjectUtil.isNotNull(device) && device.isVer() && mX == 0) {
                        //通过修改窗口显示进行移动(变形)
                        int ver = -300;
                        ver = mY == -1 ? -ver : ver;

                        if (ver != 0) {
                            paramPlayer.setDeltaX(0);
                            paramPlayer.setDeltaY(-ver);
                        }
                    } else {
                        //通过Ptz旋转进行移动
                        PwSdk.PwModuleDevice.ptzMove(deviceId, new PwModGPoint(mX, mY));
                    }
                } else {
                    //支持停止指令的设备才发送ptz停止
                    if (DataRepoDeviceFeatures.getDeviceFeatures(deviceId).isSupportStopPanCtlOper()) {
                        PwSdk.PwModuleDevice.ptzStop(deviceId);
                    }
                }


                // The other arrows are shown again; for isVer devices in portrait the top and
                // bottom arrows are then hidden, matching setDeviceView.
                for (View item : listArrow) {
                    if (item == v) {
                        continue;
                    }

                    item.setVisibility(View.VISIBLE);
                }

                //竖屏时ver设备需要隐藏上下的图标

                if (ObjectUtil.isNotNull(device) && device.isVer()) {
                    if (mFragmentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                        View decorView = mFragmentActivity.getWindow().getDecorView();
                        if (decorView != null) {

                            vPtzTop = decorView.findViewById(R.id.vPtzTop);
                            vPtzBottom = decorView.findViewById(R.id.vPtzBottom);
                            vPtzTop.setVisibility(View.GONE);
                            vPtzBottom.setVisibility(View.GONE);
                        }
                    }
                }


            }
            return true;
        }
    }

    //显示颜色覆盖层，由子类实现
    protected void showSurfaceViewCover(final int color) {
    }

    //去掉覆盖层
    protected void removeSurfaceViewCover(final int color) {

    }

    /**
     * The line over the picture for a stream state: connecting (1, 2, 3), playing (4, the cover
     * goes), stopped (11).
     */
    protected void showStreamState(int state, View infoLayout, TextView info) {
        // Any other state leaves the line and cover unchanged.
        if (state == 1 || state == 2 || state == 3) {
            infoLayout.setVisibility(View.VISIBLE);
            info.setText(R.string.str_sentence_start_connect_media_server);
        } else if (state == 4) {
            removeSurfaceViewCover(0);
            infoLayout.setVisibility(View.GONE);
            info.setText("");
        } else if (state == 11) {
            infoLayout.setVisibility(View.VISIBLE);
            info.setText(R.string.str_sentence_play_stop);
        }
    }

    /**
     * Holds the context weakly so a pending delayed message doesn't keep the activity. CHECK_SHOW
     * shows the weak-Wi-Fi toast only if, when it fires, the stream is still waiting and the
     * workflow is in state 1.
     */
    protected static class ToastHandler extends Handler {
        private WeakReference<Context> mWeakReference = null;
        public static final int CHECK_SHOW = 1;
        public static final int SHOW_REAL_PLAY_WIFI_WEAK = 0x10;


        public ToastHandler(Context context) {
            mWeakReference = new WeakReference<Context>(context);
        }

        private int getCurrentState() {
            return DataRepoPlay.getInstance().getWorkFlowPlay().getCurrentState();
        }

        /**
         * True when the stream status is neither 4 (playing) nor 11 (stopped), for example 1–3
         * while connecting.
         */
        private boolean isWaitingStream() {
            boolean whithoutStream = 11 != DataRepoPlay.getInstance().getCurrentStreamStatus()
                    && 4 != DataRepoPlay.getInstance().getCurrentStreamStatus();
            return whithoutStream;
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);

            // A collected context means the screen is gone, so the message is dropped.
            Context context = mWeakReference.get();
            final int msgId = msg.what;
            if (context == null) {
                AppLog.logInfo("ToastHandler:handleMessage: context is null.");
                return;
            }


            //CHECK_SHOW 实时预览时码流仍在等待，提示网络较弱
            if (msgId == CHECK_SHOW && isWaitingStream() && getCurrentState() == 1) {
                String strWeakWiFi = ResourceUtil.getString(context, R.string.str_weak_wifi);
                ToastUtil.showLongImmediately(context, strWeakWiFi);
            }
        }
    }

    /**
     * Caches the talk and volume views the observers use, sets the talk bar max to 100 and the
     * battery drawable, then applies the per-device arrow and definition visibility.
     */
    @Override
    public void onInitView() {
        super.onInitView();

        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);

        View decorView = mFragmentActivity.getWindow().getDecorView();
        vTalkLayout = decorView.findViewById(R.id.vTalkLayout);
        vTalkIcon = decorView.findViewById(R.id.vTalkIcon);

        vVolumeLayout = decorView.findViewById(R.id.vVolumeLayout);
        vIVVolume = decorView.findViewById(R.id.vIVVolume);

        if (vTalkIcon != null) {
            vTalkIcon.setProgressDrawable(DrawableRepo.talkSignal(mFragmentActivity));
            vTalkIcon.setMax(100);
        }

        {
            ProgressBar vBatteryIcon = decorView.findViewById(R.id.vBatteryIcon);
            if (vBatteryIcon != null) {
                vBatteryIcon.setProgressDrawable(DrawableRepo.batterySignal(mFragmentActivity));
            }
        }

        setDeviceView(device, decorView);
    }


    /**
     * On a worker, asks the device for its time zone. Unknown or shared devices, and devices whose
     * zone name equals the phone's GMT display name, get no prompt. Otherwise the user may set the
     * phone's zone number on the device. A zone number of 0 or less never prompts.
     */
    public void asyncTimeZone(final int deviceId) {
        ThreadExeUtil.execGlobal("Timezone", new Runnable() {
            @Override
            public void run() {
                PwModTimeZone timeZone = PwSdk.PwModuleDevice.getTimeZone(deviceId);
                if (timeZone == null) {
                    return;
                }
                PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                if (ObjectUtil.isNull(device) || device.isShared()) {
                    return;
                }
                final String gmtDisplayName = ConstantSupportTimezone.getGmtDisplayName();
                if (gmtDisplayName.equalsIgnoreCase(timeZone.getmTimeName())) {
                    return;
                }
                final int timezoneNumber = ConstantSupportTimezone.getTimezoneNumber(gmtDisplayName);
                if (timezoneNumber > 0) {
                    long lastTime = BizSpConfig.getLastTimeZoneIgnoreTime(mFragmentActivity);
                    long now = System.currentTimeMillis();
                    // Ignoring silences the prompt for 86,400,000 ms (24 h); for example an ignore
                    // at t then allows the next prompt from t + 86,400,000.
                    if ((now - lastTime) < 86_400_000L) {
                        return;
                    }
                    final DialogConfirmOrCancel instance = DialogConfirmOrCancel.getInstance();
                    instance
                            .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_need_check_time_zone))
                            .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm))
                            .setCancelText(ResourceUtil.getString(mFragmentActivity, R.string.str_ignore))
                            .setOnCancelEvent(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    BizSpConfig.setLastTimeZoneIgnoreTime(mFragmentActivity, System.currentTimeMillis());
                                }
                            })
                            .setOnConfirmEvent(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // The set runs on a worker behind the progress dialog, which
                                    // closes before the result toast.
                                    DialogProgressModal.getInstance().show(mFragmentActivity);
                                    ThreadExeUtil.execGlobal("SetTimeZone", new Runnable() {
                                        @Override
                                        public void run() {
                                            boolean success = PwSdk.PwModuleDevice.setTimeZoneNo(deviceId, timezoneNumber);
                                            DialogProgressModal.getInstance().close();
                                            if (success) {
                                                ToastUtil.show(mFragmentActivity, R.string.str_success);
                                            } else {

                                                ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                            }
                                        }
                                    });
                                }
                            })
                            .show(mFragmentActivity);
                }

            }
        });

    }

    /**
     * Schedules the first weak-network check 10 s after init unless in split mode; a switch to the
     * live tab reschedules it.
     */
    @Override
    public void onAfterInit() {
        if (vm != null) {
            if (!vm.isSplitMode()) {
                mHandler.sendEmptyMessageDelayed(ToastHandler.CHECK_SHOW, 10000);
            }
        }
    }

    @Override
    public void onBeforeInit() {
        // Registered before init so destroy and pause reach the presenter's cleanup.
        mFragment.getLifecycle().addObserver(lifecycleEventObserver);
    }

    /**
     * Each call queues another message, so resendCleanMsg removes the pending ones first to keep
     * just one.
     */
    protected void sendCleanMsg() {
        if (handlerCleanScreen != null) {
            Message cleanMsg = Message.obtain();
            cleanMsg.what = MSG_CLEAN;
            handlerCleanScreen.sendMessageDelayed(cleanMsg, CLEAN_DELAY_MILLI);
        }
    }

    protected void cancelCleanMsg() {
        if (handlerCleanScreen != null) {
            handlerCleanScreen.removeMessages(MSG_CLEAN);
        }
    }

    protected void resendCleanMsg() {
        cancelCleanMsg();
        sendCleanMsg();
    }

    /**
     * Removes the clean and show messages; switch messages are not removed.
     */
    protected void destroyCleanHandler() {
        if (handlerCleanScreen != null) {
            handlerCleanScreen.removeMessages(MSG_CLEAN);
            handlerCleanScreen.removeMessages(MSG_SHOW_OTHER);
            handlerCleanScreen.removeMessages(MSG_SHOW_PTZ);
        }

    }

    /**
     * MSG_SWITCH_OTHER is always posted. MSG_SWITCH_PTZ follows only when a workflow exists and is
     * in state 1; an exception from the repo counts as no workflow.
     */
    protected void sendSwitchMsg() {
        if (handlerCleanScreen != null) {
            Message cleanMsg = Message.obtain();
            cleanMsg.what = MSG_SWITCH_OTHER;
            handlerCleanScreen.sendMessage(cleanMsg);
        }

        WorkFlowBase workFlowBase = null;

        try {
            workFlowBase = DataRepoPlay.getInstance().getWorkFlowPlay();
        } catch (Exception exception) {
        }

        //为null不做事情
        if (workFlowBase == null) {
            return;
        }
        //只有播放状态才做下面的事情
        if (workFlowBase.getCurrentState() != 1) {
            return;
        }

        if (handlerCleanScreen != null) {
            Message cleanMsg = Message.obtain();
            cleanMsg.what = MSG_SWITCH_PTZ;
            handlerCleanScreen.sendMessage(cleanMsg);
        }
    }

    /**
     * Same pattern as sendSwitchMsg with the show codes: the other-view message always, the PTZ
     * one only in state 1.
     */
    protected void sendShowMsg() {
        if (handlerCleanScreen != null) {
            Message cleanMsg = Message.obtain();
            cleanMsg.what = MSG_SHOW_OTHER;
            handlerCleanScreen.sendMessage(cleanMsg);
        }

        WorkFlowBase workFlowBase = null;

        try {
            workFlowBase = DataRepoPlay.getInstance().getWorkFlowPlay();
        } catch (Exception exception) {
        }

        //为null不做事情
        if (workFlowBase == null) {
            return;
        }
        //只有播放状态才做下面的事情
        if (workFlowBase.getCurrentState() != 1) {
            return;
        }

        if (handlerCleanScreen != null) {
            Message cleanMsg = Message.obtain();
            cleanMsg.what = MSG_SHOW_PTZ;
            handlerCleanScreen.sendMessage(cleanMsg);
        }
    }

    //设置对应的设备
    protected void setDeviceDefinition(int deviceId, PwDevice device, int definition) {

        // Override point; here it only sends the definition to the SDK. The definition observer
        // calls it in state 1 only.
        PwSdk.PwModuleMedia.setDefinition(deviceId, definition);

    }

    //设置不同的设备 View的展示
    protected void setDeviceView(PwDevice device, View decorView) {
        {
            // The definition arrow is hidden only for low-power devices and shown for an unknown
            // device, matching the click rule in initViewEvent.
            View vDefinitionArrow = decorView.findViewById(R.id.vDefinitionArrow);
            if (vDefinitionArrow != null) {
                if (ObjectUtil.isNotNull(device)) {

                    if (device.isLowPower()) {
                        //隐藏画质切换的箭头
                        vDefinitionArrow.setVisibility(View.GONE);
                    } else {
                        //显示画质切换的箭头
                        vDefinitionArrow.setVisibility(View.VISIBLE);
                    }
                } else {
                    //显示画质切换的箭头
                    vDefinitionArrow.setVisibility(View.VISIBLE);
                }
            }
        }
        //设置上下左右图标的展示
        {
            final AppCompatImageView vPtzLeft = decorView.findViewById(R.id.vPtzLeft);
            final AppCompatImageView vPtzRight = decorView.findViewById(R.id.vPtzRight);
            //云台方位check
            boolean xAxis = ObjectUtil.isNotNull(device) && device.isPan();


            //左右移动图标展示
            if (vPtzLeft != null) {
                vPtzLeft.setVisibility(xAxis ? View.VISIBLE : View.GONE);
            }
            if (vPtzRight != null) {
                vPtzRight.setVisibility(xAxis ? View.VISIBLE : View.GONE);
            }


            final AppCompatImageView vPtzTop = decorView.findViewById(R.id.vPtzTop);
            final AppCompatImageView vPtzBottom = decorView.findViewById(R.id.vPtzBottom);


            // Up and down show for tilt devices, and for isVer devices only in landscape; an isVer
            // device without tilt in portrait hides both.
            boolean yAxis = ObjectUtil.isNotNull(device) && device.isTilt();
            boolean yAxisV = ObjectUtil.isNotNull(device) && device.isVer();
            //竖屏check
            boolean isPort = (mFragmentActivity.getResources().getConfiguration().orientation ==
                    Configuration.ORIENTATION_PORTRAIT);
            //是否显示上下 图标
            boolean yVisible = yAxis || (yAxisV && !isPort);

            //上下移动图标展示
            if (vPtzTop != null) {
                vPtzTop.setVisibility(yVisible ? View.VISIBLE : View.GONE);
            }
            if (vPtzBottom != null) {
                vPtzBottom.setVisibility(yVisible ? View.VISIBLE : View.GONE);
            }
        }

    }


    /**
     * 底部模块
     */
    LinearLayout vTalkLayout;
    /**
     * Found in onInitView and read by the talk observer, which does nothing while either is null.
     */
    ProgressBar vTalkIcon;

    /**
     * Toggles recording through the record repo. A start builds one path per lens, a second only
     * when the device has a second lens, and posts state 2. A stop passes both paths and the
     * duration to stopRecord with a toast; arguments are evaluated left to right, so the paths are
     * read before the repo stops.
     */
    protected void record(int deviceId) {

        DataRepoRecord recordRepo = RepoManager.getRecordRepo();
        if (!recordRepo.isRecording(deviceId)) {
            PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();


            PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
            String captureFullPath;
            String captureFullPath2 = null;
            //录像路径
            if (ObjectUtil.isNotNull(device)) {
                boolean hasSencondLens = device.hasSecondLens();
                String mac = device.getMac();
                String deviceName = device.getDeviceName();
                captureFullPath = BizFileUtil.getRecordFullPath(mFragmentActivity, clientInfo.getAccount(),
                        deviceId, mac, deviceName, 0, hasSencondLens);
                if (hasSencondLens) {
                    captureFullPath2 = BizFileUtil.getRecordFullPath(mFragmentActivity, clientInfo.getAccount(),
                            deviceId, mac, deviceName, 1, hasSencondLens);
                }
            } else {
                captureFullPath = BizFileUtil.getRecordFullPath(mFragmentActivity, clientInfo.getAccount(), deviceId);
            }

            recordRepo.startRecord(deviceId, captureFullPath, captureFullPath2);
            vm.mLiveDataRecordState.postValue(2);
        } else {
            stopRecord(
                    recordRepo.getRecordPath(deviceId),
                    recordRepo.getRecordPath2(deviceId),
                    recordRepo.stopRecord(deviceId),
                    true
            );
        }

    }

    /**
     * 停止录像
     *
     * @param recordPath  录像地址一
     * @param recordPath2 录像地址二
     * @param recordTime  录像时长
     */
    protected void stopRecord(String recordPath, String recordPath2, int recordTime, boolean showToast) {


        // A duration of 0 or less saves nothing and toasts only when asked. Otherwise each
        // existing file goes to Movies/<app folder>/<account>/ and is then deleted; save errors
        // are logged and swallowed before the state returns to 1.
        if (recordTime <= 0) {
            if (showToast) {
                ToastUtil.show(mFragmentActivity, R.string.str_recording_time_is_too_short);
            }
        } else {
            try {
                PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                if (ObjectUtil.isNull(clientInfo)) {
                    return;
                }
                //将文件保存到手机相册应用可读取的文件夹
                String relativePath = String.format("%s/%s/%s/", Environment.DIRECTORY_MOVIES, AppFolderUtil.getAppFolderName(mFragmentActivity), clientInfo.getAccount());
                ArrayList<String> listPath = new ArrayList<>();
                listPath.add(recordPath);
                listPath.add(recordPath2);

                for (String fileName : listPath) {
                    if (FileUtils.fileExists(fileName)) {
                        MediaSaveUtil.saveToMedia(mFragmentActivity, fileName, relativePath);
                        //删除文件
                        FileUtils.deleteRecursivePath(fileName);
                    }
                }

                if (showToast) {
                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                }
            } catch (Exception ex) {
                AppLog.logErrorFormat("[PresenterRealPlayBase]stopRecord saveFile has error=%s", ex.getMessage());
            }
        }

        vm.mLiveDataRecordState.postValue(1);
    }


    /**
     * 设备停止录像
     */
    protected void checkStopRecord() {


        // Acts only when the record state is 2: it stops the repo recording for the view model's
        // device and saves without a toast. It runs on tab switch, back, destroy, auto-stop and
        // playback-switch events.
        Integer recordState = vm.mLiveDataRecordState.getValue();
        if (recordState == null) {
            return;
        }

        if (recordState == 2) {
            DataRepoRecord recordRepo = RepoManager.getRecordRepo();
            int _deviceId = vm.getDeviceId();
            stopRecord(
                    recordRepo.getRecordPath(_deviceId),
                    recordRepo.getRecordPath2(_deviceId),
                    recordRepo.stopRecord(_deviceId),
                    false
            );


        }
    }

    /**
     * Only for online 4G devices in state 1. The worker checks online again, then either shows the
     * card-changed dialog or, when the balance is exactly 0, offers the 4G mall; an unknown
     * traffic record shows nothing.
     */
    protected void check4gDevicesMobileCardData(final PwDevice device) {
        if (device != null && device.isSupport4g() && device.isOnline()) {
            //只在实时预览状态下检查
            if (DataRepoPlay.getInstance().getWorkFlowPlay().getCurrentState() != 1) {
                return;
            }
            ThreadExeUtil.execGlobal("check4gDeviceMobileCard", new Runnable() {
                @Override
                public void run() {
                    if (!device.isOnline()) {
                        return;
                    }
                    //卡更换过则提示
                    if (TrafficTipsFor4G.checkSingle4gCardIsChanged(mFragmentActivity, device, false)) {
                        TrafficTipsFor4G.showSingleDeviceCardChangedDialog(mFragmentActivity, device, null);
                        return;
                    }
                    Data4GTraffic traffic = TrafficTipsFor4G.getData4GTrafficByDevice(device);
                    if (traffic == null) {
                        return;
                    }
                    if (traffic.getBalance() != 0) {
                        return;
                    }
                    //流量已用完，提示去购买
                    TrafficTipsFor4G.showGoto4GMallDialog(mFragmentActivity, 0, device.getDeviceId(), 0, null, false, false);
                }
            });
        }
    }

    /**
     * Skips shared devices. Cloud counts as bought when the order's remaining days aren't 0. On
     * the TF tab, a card status other than 1 in workflow state 10 offers cloud purchase, or with
     * cloud offers a switch to the cloud tab. On the cloud tab, state 11 without cloud opens the
     * purchase page directly. An unknown TF state never counts as an error.
     */
    private void checkTfCardStatus(final LinearLayoutTab vTabLayout, final Object willSelected) {

        ThreadExeUtil.execGlobal("onAfterCheckTfState", new Runnable() {
            @Override
            public void run() {

                int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                if (ObjectUtil.isNotNull(device) && device.isShared()) {
                    return;
                }
                //Check to see if you have purchased IPC cloud storage
                boolean hasPurchasedPersonalCloud = false;
                ResponseObject cloudOrder = PwSdk.PwModuleDevice.getCloudOrder(deviceId);
                if (cloudOrder.isSuc()) {
                    PwModCloudInfo model = (PwModCloudInfo) cloudOrder.getResponseObject0();
                    if (model != null) {
                        hasPurchasedPersonalCloud = model.getmDayRemain() != 0;
                    }
                }

                boolean isTF = willSelected.equals("1");
                if (isTF) {
                    PwModTfState tfState = PwSdk.PwModuleDevice.getTfState(deviceId);

                    WorkFlowPlay workFlowPlay = null;
                    try {
                        workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
                    } catch (Exception exception) {
                    }
                    boolean tfError = ObjectUtil.isNotNull(tfState) && tfState.getmStatus() != 1;
                    boolean isTfPlayback = ObjectUtil.isNotNull(workFlowPlay) && workFlowPlay.getCurrentState() == 10;


                    if (tfError && !hasPurchasedPersonalCloud && isTfPlayback) {
                        DialogConfirmOrCancel.getInstance()
                                .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_no_tf_card_suggest_buy_cloud))
                                .setOnConfirmEvent(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        toBuyCloud();
                                    }
                                })
                                .show(mFragmentActivity);
                    } else if (tfError && hasPurchasedPersonalCloud && isTfPlayback) {
                        DialogConfirmOrCancel.getInstance()
                                .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.no_tf_card_use_cloud))
                                .setOnConfirmEvent(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The tab is selected and the repo switched to cloud
                                        // playback in the same click.
                                        vTabLayout.selectTab("2");
                                        DataRepoPlay.getInstance().changeCloudPlayback();
                                        DataRepoPlay.getInstance().notifyPlayStateChange();
                                    }
                                })
                                .show(mFragmentActivity);
                    }
                } else {

                    WorkFlowPlay workFlowPlay = null;
                    try {
                        workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
                    } catch (Exception exception) {
                    }
                    boolean isCloudPlayback = ObjectUtil.isNotNull(workFlowPlay) && workFlowPlay.getCurrentState() == 11;
                    if (!hasPurchasedPersonalCloud && isCloudPlayback) {
                        toBuyCloud();
                    }
                }
            }
        });

    }

    /**
     * Does nothing once the activity is finishing. The use_cloud_plan flag picks the new mall,
     * keyed by the MAC of DataRepoDeviceSetting's device (not the play selection), or the cloud
     * page started for a result, after which the selected device's cloud order is re-synced on a
     * worker.
     */
    private void toBuyCloud() {
        Activity activity = mFragmentActivity;
        if (null != activity && !activity.isFinishing()) {
            boolean useNewMall = ResourceUtil.getBoolean(activity, R.bool.use_cloud_plan);
            if (useNewMall) {
                //跳新商城

                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                if (null == device) {
                    AppLog.logInfo("PresenterRealPlayBase toBuyCloud: device(" + deviceId + ") is null.");
                    return;
                }


                //跳转页面
                Intent intent = new Intent(activity, ActivityAppSettingMall.class);
                intent.putExtra("pageSign", 0);
                intent.putExtra("page_url", "");
                intent.putExtra("page_uuid", device.getMac());
                activity.startActivity(intent);
            } else {
                //跳转旧商城
                Intent intent = new Intent(activity, ActivityCloud.class);
                intent.putExtra("pageSign", 0);
                intent.putExtra("needGuide", false);
                // ActivityNavigator needs the activity as an ActivityResultHost, so the activity
                // must implement it.
                ActivityNavigator.startActivityForResult((ActivityResultHost) activity, intent, new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        ThreadExeUtil.execGlobal("OnActResult", new Runnable() {
                            @Override
                            public void run() {
                                int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                                PwSdk.PwModuleDevice.syncCloudOrder(deviceId);
                            }
                        });
                    }
                });
            }
        } else {
            AppLog.logInfo("PresenterRealPlayBase toBuyCloud: activity finish.");
        }
    }


    /**
     * Applies the visibility only to known, physically zoomable, non-shared devices; for others
     * the control keeps its current visibility.
     */
    public void setZoomLevelVisibility(int visibility) {
        ZoomControlView vZoomControl = (ZoomControlView) findViewById(R.id.vZoomControl);
        if (vZoomControl == null) {
            return;
        }

        int deviceId = vm.getDeviceId();
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        if (device == null) {
            return;
        }

        if (!device.isSupportPhysicZoom()) {
            return;
        }

        //共享设备不支持
        if (device.isShared()) {
            return;
        }
        vZoomControl.setVisibility(visibility);
    }


    /**
     * 检测当前设备 如果是低功耗设备 弹出低电量提示
     */
    @SuppressLint("LongLogTag")
    public void showLowPowerBattaryPercentDialog() {

        //电量小于报警电量提示去充电
        if (lowPowerBatteryPersent >= 0) {

            // With the alert level at 2, a read of 0–2 % while not charging shows the dialog
            // unless there is no workflow or it is in state 11; 3 % shows nothing. Confirming goes
            // back, which stops play and finishes the activity.
            WorkFlowBase basePlay = DataRepoPlay.getInstance().getWorkFlowPlay();

            //播放状态为空或者云回放时不弹出电量提示弹窗
            if (null != basePlay && basePlay.getCurrentState() != 11
                    && lowPowerBatteryPersent <= alertLowPowerPercent) {
                DialogSingleButton.getInstance()
                        .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.power_is_low_watch_video_after_charging))
                        .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm))
                        .setOnSingleEvent(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogProgressModal.getInstance().show(mFragmentActivity);
                                //成功关闭SDK保存的录像并且关闭预览/回放两者其一
                                ThreadExeUtil.execGlobal("StopPlay", new Runnable() {
                                    @Override
                                    public void run() {
                                        goBack();
                                    }
                                });
                            }
                        }).show(mFragmentActivity);
            }
        }

        AppLog.logDebug("showLowPowerBattaryPercentDialog:" + "lowPowerBatteryPersent= " + lowPowerBatteryPersent);
    }

    /**
     * Scrolls the prompt across the landscape surface.
     */
    protected void showSecurityTip() {
        View decorView = mFragmentActivity.getWindow().getDecorView();
        startSecurityPromptAnimation(decorView.findViewById(R.id.vSecurityPrompt),
                decorView.findViewById(R.id.vSurfaceLand));
    }

    //安全提示从画面右侧滚动到左侧
    protected void startSecurityPromptAnimation(final View vSecurityPrompt, final View vVideoSurface) {
        // Waits for the surface's next layout to learn its width, places the prompt at the
        // surface's right edge and animates translationX to minus the prompt width. Duration is
        // one second per full 100 px of travel; a 1080 px surface and a 420 px prompt give 1500 /
        // 100 = 15 s.
        if (vSecurityPrompt == null || vVideoSurface == null) {
            return;
        }
        if (anim != null && anim.isStarted()) {
            return;
        }
        vVideoSurface.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int startX = vVideoSurface.getWidth();
                int endX = -vSecurityPrompt.getWidth();
                // A zero width returns before the listener is removed, so a later layout pass
                // retries.
                if (startX == 0) {
                    return;
                }
                AppLog.logFormat("%d,%d", startX, endX);
                vSecurityPrompt.setTranslationX(startX);
                vSecurityPrompt.setVisibility(View.VISIBLE);
                // The second listener measures both widths again once the prompt has its own size,
                // then removes itself.
                if (endX == 0) {
                    //提示控件还没有宽度，等其布局完成后再开始动画
                    vSecurityPrompt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int fromX = vVideoSurface.getWidth();
                            int toX = -vSecurityPrompt.getWidth();
                            anim = ObjectAnimator.ofFloat(vSecurityPrompt, "translationX", fromX, toX);
                            int seconds = (vVideoSurface.getWidth() + vSecurityPrompt.getWidth()) / 100;
                            anim.setDuration(seconds * 1000);
                            anim.start();
                            vSecurityPrompt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                } else {
                    anim = ObjectAnimator.ofFloat(vSecurityPrompt, "translationX", startX, endX);
                    int seconds = (vVideoSurface.getWidth() + vSecurityPrompt.getWidth()) / 100;
                    anim.setDuration(seconds * 1000);
                    anim.start();
                }
                vVideoSurface.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Shown only when fisheye 3D support is on and show is true; a null view is ignored.
     */
    protected void updateVideoSwitchVisibility(View view, boolean show) {
        if (view == null) {
            return;
        }
        boolean visible = ResourceUtil.getBoolean(mFragmentActivity, R.bool.support_fisheye_3d) && show;
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
