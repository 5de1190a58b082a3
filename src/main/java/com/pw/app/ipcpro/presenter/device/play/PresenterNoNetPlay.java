/*
 * Drives the live-play screen for a device reached without a network. When the activity is
 * created, it confirms that a device is selected, goes fullscreen with the screen kept on,
 * registers the SDK media and old-password subscribers, installs a play fragment that depends on
 * orientation, and sets up the single stream through the view model. Start and stop events start
 * and stop that stream; stop and destroy also stop all multi-streams or release their handlers on
 * that repository's executor. The media subscriber ignores other devices, pushes stream states
 * into DataRepoPlay, and may save an alarm thumbnail on the first frame.
 */
package com.pw.app.ipcpro.presenter.device.play;

import android.content.res.Configuration;
import android.util.Log;
import android.view.WindowManager;

import androidx.fragment.app.FragmentTransaction;
import base.common.log.AppLog;
import base.graphics.app.ui.WindowUtil;


import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.play.FragmentNoNetRealPlayLand;
import com.pw.app.ipcpro.component.device.play.FragmentNoNetRealPlaySplit;
import com.pw.app.ipcpro.viewholder.VhNoNetPlay;
import com.pw.app.ipcpro.viewmodel.device.play.VmNoNetPlay;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.workflow.WorkFlowPlay;
import com.pw.sdk.core.model.PwDevice;

public class PresenterNoNetPlay extends PresenterAndroidBase {

    private final String TAG = "PresenterNoNetPlay";
    VhNoNetPlay vh;
    VmNoNetPlay vm;
    /**
     * One-shot flag for the alarm thumbnail, cleared after the first matching first frame, so this
     * presenter captures at most once.
     */
    boolean needThumtail = true;

    @Override
    public void onAfterInit() {
        // All subscription, fragment setup and streaming below is driven by this observer, so none
        // of it happens until it is added here.
        mFragmentActivity.getLifecycle().addObserver(lifecycleEventObserver);
    }

    /**
     * Tag given to the play fragment on each replace, so the installed fragment can be found under
     * one name.
     */
    private static final String TAG_FRAGMENT = "extra";

    PwSdkCb.PwMediaSubscriber mediaSubscriber = new PwSdkCb.EmptyMediaSubscriber() {
        @Override
        public void onFirstFramePacket(int deviceId,int channel) {
            Log.d("AdapterMultiDevice", "PwSdkCb.PwDeviceStreamPswdBeOldSubscriber oldPwdSubscriber ");
            AppLog.log("onFirstFramePacket, " + deviceId);
            Log.d(TAG,"AdapterMultiDevice:  id :  " + deviceId);
            // Callbacks come in for any device, so only the currently selected device id changes
            // stream state or UI.
            if (!isCurrDevice(deviceId)) return;
            DataRepoPlay.getInstance().notifyStreamState(4);
            int selectDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
            // capture the alarm thumbnail once on the first frame
            WorkFlowPlay workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
            if (workFlowPlay == null) return;
            // A capture needs both the workflow state 10 and the flag still set, and it is also
            // skipped when the alarm date is not positive.
            if (workFlowPlay.getCurrentState() == 10 && needThumtail) {
                long alarmId = workFlowPlay.getAlarmDate();
                if (alarmId > 0) {
                    PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
                    PwSdk.PwModuleMedia.noNetCapture(selectDeviceId, channel,
                            BizFileUtil.getAlarmThumbnailFullPath(mFragmentActivity, "_local_", selectDeviceId, alarmId)
                            , device.getSupportHDLevel(), true);
                }
                // Cleared outside the alarm id check, so a first frame with a non-positive alarm
                // id also uses up the single capture chance.
                needThumtail = false;
            }
            // postValue hands the value to observers on the main thread whatever thread this
            // callback runs on.
            vm.liveDataShowSecurityTip.postValue(true);

        }

        @Override
        public void onFrameSizeChanged(int deviceId, int width, int height,int channel)
        {
        }

        @Override
        public void onStreamBps(int deviceId, int bps) {
            // Any positive bitrate re-sends state 4, so the state is restored while data flows;
            // zero or negative bitrates change nothing.
            if (bps > 0) {
                DataRepoPlay.getInstance().notifyStreamState(4);
            }
        }

        private boolean isCurrDevice(int deviceId) {
            return DataRepoPlay.getInstance().getSelectDeviceId() == deviceId;
        }

        @Override
        public void onStreamSecurity(int deviceId, boolean isSecurity) {
        }


        @Override
        public void onSecurityErr(int deviceId) {

            // The toast comes before the device check, so it appears for a security error from any
            // device, but only the selected device's playback is stopped.
            ToastUtil.show(mFragmentActivity, R.string.file_locked);

            if (!isCurrDevice(deviceId)) return;
            DataRepoPlay.getInstance().stop();
        }

        @Override
        public void onStreamTime(int deviceId, long timestamp) {
        }

        @Override
        public void onPlayStop(int deviceId) {
            if (!isCurrDevice(deviceId)) return;
            DataRepoPlay.getInstance().notifyStreamState(11);
        }

        @Override
        public void onOutVideoCountStatistic(int deviceId, int arg1, int arg2, int arg3, int arg4) {
        }

        @Override
        public void onPlayStopBySdk(int deviceId) {
        }

        @Override
        public void onStreamConnect(int deviceId) {
        }

        @Override
        public void onStreamDisconnect(int deviceId) {
        }

        @Override
        public void onStreamPanTilt(int deviceId, int pan, int tilt) {
        }

        @Override
        public void onVideoFramePacket(int deviceId) {
        }
    };


    PwSdkCb.PwDeviceStreamPswdBeOldSubscriber oldPwdSubscriber = new PwSdkCb.PwDeviceStreamPswdBeOldSubscriber() {
        @Override
        public void onOldPwd(int deviceId) {
            // Sets stream encryption from the current no-net device's MAC; the boolean result is
            // only logged and never acted on.
            boolean ret = PwSdk.PwModuleDevice.setNoNetStrmEncrypt(deviceId, DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue().getMac());
            Log.d("realPlay", "oldPwdSubscriber: onOldPwd  result=" + ret);
            Log.d(TAG, "onOldPwd: result=" + ret);

        }
    };

    private LifecycleEventObserverBase lifecycleEventObserver = new LifecycleEventObserverBase() {

        @Override
        public void onStart() {
            super.onStart();
            vm.startSingleStream();
        }

        @Override
        public void onStop() {
            super.onStop();
            vm.stopSingleStream();
            // Stopping every multi-stream is queued on the repository's executor instead of
            // running inside the stop callback.
            DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
                @Override
                public void run() {
                    DataRepoMultiStream.getInstance().stopAllStream();
                }
            });
        }

        @Override
        public void onCreate() {
            AppLog.log("[Lifecycle][ActivityPlay]onCreate() called start.");
            // A selected id of 0 means there is nothing to play, so the activity finishes before
            // any subscriber is registered or stream set up.
            if (DataRepoPlay.getInstance().getSelectDeviceId() == 0) {
                mFragmentActivity.finish();
                return;
            }

            WindowUtil.setFullscreen(mFragmentActivity, true);
            mFragmentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            PwSdk.PwModuleSubscriber.registerMediaSubscriber(mediaSubscriber);
            PwSdk.PwModuleSubscriber.registerStreamOldPwdSubscriber(oldPwdSubscriber);

            // The fragment is installed before the view model sets up the single stream.
            setFragment();
            AppLog.log("[Lifecycle][ActivityPlay]onCreate() called end.");
            vm.setupSingleStream();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            PwSdk.PwModuleSubscriber.unregisterMediaSubscriber(mediaSubscriber);
            PwSdk.PwModuleSubscriber.unregisterStreamOldPwdSubscriber(oldPwdSubscriber);
            vm.releaseSingleStream();

            // Releasing every multi-stream handler is queued on the same executor as the stop in
            // onStop.
            DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
                @Override
                public void run() {
                    DataRepoMultiStream.getInstance().releaseAllHandler();
                }
            });

        }

        @Override
        public void onPause() {
            // When the activity is finishing, the subscribers are dropped at pause so no more
            // callbacks reach a closing screen; onDestroy unregisters them again later.
            if (mFragmentActivity.isFinishing()) {
                PwSdk.PwModuleSubscriber.unregisterMediaSubscriber(mediaSubscriber);
                PwSdk.PwModuleSubscriber.unregisterStreamOldPwdSubscriber(oldPwdSubscriber);
            }
        }
    };


    public void setFragment() {
        // The same guard as onCreate, because this public method can also be called on its own.
        if (DataRepoPlay.getInstance().getSelectDeviceId() == 0) {
            mFragmentActivity.finish();
            return;
        }
        FragmentWithPresenter fragmentWithPresenter;
        // Only portrait gets the split fragment; landscape and any other orientation value get the
        // landscape fragment.
        if (mFragmentActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            fragmentWithPresenter = FragmentNoNetRealPlaySplit.getInstance();
        } else {
            fragmentWithPresenter = FragmentNoNetRealPlayLand.getInstance();
        }
        FragmentTransaction ft = mFragmentActivity.getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.vContainer, fragmentWithPresenter, TAG_FRAGMENT);
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, although the change may then be lost when the activity is restored.
        ft.commitAllowingStateLoss();
    }
}
