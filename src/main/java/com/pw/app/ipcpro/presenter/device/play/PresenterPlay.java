/*
 * Hosts the device play activity: when the activity is created it checks that the selected device
 * exists, sets full-screen and keep-screen-on, registers SDK media, old-password and manager
 * subscribers, and loads a split or landscape play fragment according to orientation. Playback
 * starts on onStart, and on onStop streams are stopped unless the device is recording. The
 * subscribers feed the shared DataRepoPlay and vm LiveData. The activity finishes on error code 1,
 * on a relogin request, or when the selected device is missing.
 */
package com.pw.app.ipcpro.presenter.device.play;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import base.common.log.AppLog;
import base.graphics.app.ui.WindowUtil;
import app.livedata.NonNullObserver;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.play.FragmentRealPlayLand;
import com.pw.app.ipcpro.component.device.play.FragmentRealPlaySplit;
import com.pw.app.ipcpro.viewholder.VhPlay;
import com.pw.app.ipcpro.viewmodel.device.play.VmPlay;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.RepoManager;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.utils.TrafficTipsFor4G;
import com.pw.sdk.android.ext.workflow.WorkFlowPlay;

public class PresenterPlay extends PresenterAndroidBase {

    /**
     * Tag given to the play fragment placed in vContainer.
     */
    private static final String TAG_FRAGMENT = "extra";
    VhPlay vh;
    VmPlay vm;

    //实时抓图
    boolean needThumtail = true;

    /**
     * Only onNeedRelogin acts: it posts true, and the relogin observer in initData then finishes
     * the activity.
     */
    PwSdkCb.PwMgrSubscriber mgrSubscriber = new PwSdkCb.PwMgrSubscriber() {
        @Override
        public void onMgrDisconnect() {

        }

        @Override
        public void onMgrConnect() {

        }

        @Override
        public void onNeedLogout() {

        }

        @Override
        public void onNeedRelogin() {
            vm.liveDataShowRelogin.postValue(true);
        }
    };
    /**
     * Each handler that acts first checks that the event's device id matches the selected device,
     * so events for other devices are ignored.
     */
    PwSdkCb.PwMediaSubscriber mediaSubscriber = new PwSdkCb.EmptyMediaSubscriber() {// 听取媒体服务器信息
        private boolean isCurrDevice(int deviceId) {
            return DataRepoPlay.getInstance().getSelectDeviceId() == deviceId;
        }

        @Override
        public void onStreamPanTilt(int deviceId, int pan, int tilt) {
            //云台控制协议


        }

        @Override
        public void onFirstFramePacket(int deviceId, int streamId) {
            AppLog.info("onFirstFramePacket, " + deviceId);
            if (!isCurrDevice(deviceId)) {
                return;
            }
            // The stream id is passed to DataRepoPlay first, even when no play workflow exists
            // yet.
            DataRepoPlay.getInstance().notifyStreamGet(streamId);

            int selectDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
            WorkFlowPlay wf = DataRepoPlay.getInstance().getWorkFlowPlay();
            if (wf == null) {
                return;
            }
            //抓拍
            int recordState = wf.getCurrentState();
            // In play states 10 and 11 the first frame triggers an alarm thumbnail capture, at
            // most once per presenter, because needThumtail is cleared after the first attempt
            // even when the alarm date is not positive.
            if (recordState == 10 || recordState == 11) {
                //告警类型的抓图
                if (needThumtail) {
                    String account = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount();
                    long date = wf.getAlarmDate();
                    if (date > 0) {
                        // The thumbnail path is built from the logged-in account, the selected
                        // device and the alarm date, so each alarm gets its own file.
                        String fileName = BizFileUtil.getAlarmThumbnailFullPath(
                                mFragmentActivity,
                                account,
                                selectDeviceId,
                                date
                        );
                        PwSdk.PwModuleMedia.capture(selectDeviceId, 0, fileName, true);
                    }

                    needThumtail = false;
                }
            }

            // Posted on every first frame of the selected device, whatever the play state.
            vm.liveDataShowSecurityTip.postValue(true);
        }

        @Override
        public void onVideoFramePacket(int deviceId) {

        }

        @Override
        public void onStreamBps(int deviceId, int bps) {

        }

        @Override
        public void onStreamSecurity(int deviceId, boolean ok) {

        }

        @Override
        public void onPlayStop(int deviceId) {
            if (!isCurrDevice(deviceId)) {
                return;
            }
            //播放结束
            DataRepoPlay.getInstance().notifyStreamState(11);
        }

        @Override
        public void onStreamTime(int deviceId, long timeSecond) {

        }

        @Override
        public void onSecurityErr(int deviceId) {

        }

        @Override
        public void onStreamConnect(int deviceId) {

        }

        @Override
        public void onStreamDisconnect(int deviceId) {

        }

        @Override
        public void onOutVideoCountStatistic(int deviceId, int totFrame, int incFrame, int totBlock, int incBlockLs) {
            // 输出流控统计信息
            AppLog.infoFormat("[Stream]onOutVideoCountStatistic: " + deviceId + ",stream statistic totFrame=%d,incFrame=%d,totBlk=%d,expectBlk=%d", totFrame, incFrame, totBlock, incBlockLs);
        }

        @Override
        public void onFrameSizeChanged(int deviceId, int width, int height, int orientation) {
        }

        @Override
        public void onPlayStopBySdk(int deviceId) {

        }
    };

    PwSdkCb.PwDeviceStreamPswdBeOldSubscriber oldPwdSubscriber = new PwSdkCb.PwDeviceStreamPswdBeOldSubscriber() {
        @Override
        public void onOldPwd(int deviceId) {
            // 老固件连接时，出现验证旧流口令时，回调此通知。
            Log.d("realPlay", "oldPwdSubscriber: onOldPwd  result=" + PwSdk.PwModuleDevice.setStrmEncryptDefault(deviceId));
        }
    };

    @Override
    public void initData(FragmentActivity bundle) {
        super.initData(bundle);
        vm.LiveDataError.observe(mFragmentActivity, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer params) {
                // The value is cleared before acting so the same error is not handled twice; only
                // code 1 finishes the activity.
                vm.LiveDataError.clearValue();
                if (params == 1) {
                    mFragmentActivity.finish();
                }
            }
        });
        vm.liveDataShowRelogin.observe(mFragmentActivity, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShowing) {
                if (isShowing == null) {
                    return;
                }
                AppLog.infoFormat("[Play]:liveDataShowRelogin.observe value %b ", isShowing);
                // Only true finishes the activity, and the isFinishing check avoids a second
                // finish if the relogin value is posted again.
                if (isShowing) {
                    if (!mFragmentActivity.isFinishing()) {
                        mFragmentActivity.finish();
                    }
                }
            }
        });
    }

    private LifecycleEventObserverBase lifecycleEventObserver = new LifecycleEventObserverBase() {
        @Override
        public void onCreate() {
            AppLog.info("[Lifecycle][ActivityPlay]onCreate() called start.");
            int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
            // A device missing from the repository ends the activity before any subscriber is
            // registered or fragment is added.
            if (DataRepoDevices.getInstance().getDevice(deviceId) == null) {
                mFragmentActivity.finish();
                return;
            }
            mFragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            WindowUtil.setFullScreen(mFragmentActivity, true);
            //KeepScreenOn
            mFragmentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            //通知监听注册
            PwSdk.PwModuleSubscriber.registerMediaSubscriber(mediaSubscriber);
            PwSdk.PwModuleSubscriber.registerStreamOldPwdSubscriber(oldPwdSubscriber);
            PwSdk.PwModuleSubscriber.registerMgrSubscriber(mgrSubscriber);
            // Runs after the subscribers are registered, so the first-frame and play-stop
            // callbacks are already active when the fragment starts.
            setFragment();
            TrafficTipsFor4G.get4GTraffic(mFragmentActivity, TrafficTipsFor4G.get4GDevices(), false);
            AppLog.info("[Lifecycle][ActivityPlay]onCreate() called end.");

            // Sets up the stream handler for the view model's device and split mode after the
            // fragment transaction is queued.
            vm.setupStreamHandler(vm.getDeviceId(), vm.isSplitMode());
        }


        @Override
        public void onDestroy() {
            super.onDestroy();
            PwSdk.PwModuleSubscriber.unregisterMediaSubscriber(mediaSubscriber);
            PwSdk.PwModuleSubscriber.unregisterStreamOldPwdSubscriber(oldPwdSubscriber);
            PwSdk.PwModuleSubscriber.unregisterMgrSubscriber(mgrSubscriber);
            vm.releaseStreamHandler();
            // Releasing all multi-stream handlers runs on the repository's executor rather than on
            // the main thread.
            DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
                @Override
                public void run() {
                    DataRepoMultiStream.getInstance().releaseAllHandler();
                }
            });
        }

        @Override
        public void onPause() {
            // When the activity is finishing, the subscribers are removed already at pause so no
            // callbacks reach it during teardown; onDestroy removes them again.
            if (mFragmentActivity.isFinishing()) {
                PwSdk.PwModuleSubscriber.unregisterMediaSubscriber(mediaSubscriber);
                PwSdk.PwModuleSubscriber.unregisterStreamOldPwdSubscriber(oldPwdSubscriber);
                PwSdk.PwModuleSubscriber.unregisterMgrSubscriber(mgrSubscriber);
            }
        }

        @Override
        public void onStart() {
            super.onStart();
            vm.startPlay();
        }

        @Override
        public void onStop() {
            super.onStop();
            //录像时不中断码流，后台录像。
            if (!RepoManager.getRecordRepo().isRecording(vm.getDeviceId())) {
                DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
                    @Override
                    public void run() {
                        DataRepoMultiStream.getInstance().stopAllStream();
                    }
                });

                vm.stopPlay();
            }
        }
    };


    @Override
    public void onAfterInit() {
        // Lifecycle sends an observer added late the events up to the current state, so onCreate
        // above still runs even though it is registered after creation.
        mFragmentActivity.getLifecycle().addObserver(lifecycleEventObserver);
    }

    public void setFragment() {
        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        if (DataRepoDevices.getInstance().getDevice(deviceId) == null) {
            mFragmentActivity.finish();
            return;
        }

        int orientation = mFragmentActivity.getResources().getConfiguration().orientation;
        // Portrait gets the split fragment, and landscape or any other orientation gets the
        // landscape fragment.
        FragmentWithPresenter fragment =
                (orientation == Configuration.ORIENTATION_PORTRAIT) ?
                        FragmentRealPlaySplit.getInstance() : FragmentRealPlayLand.getInstance();

        FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.vContainer, fragment, TAG_FRAGMENT);
        // commitAllowingStateLoss does not throw if the activity state is already saved, but the
        // replacement can then be lost if the activity is restored.
        ft.commitAllowingStateLoss();
    }
}
