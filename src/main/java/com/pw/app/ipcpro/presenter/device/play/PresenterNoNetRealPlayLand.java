/*
 * Drives the landscape live-view screen for a device reached without network, turning stream and
 * play workflow states into on-screen text and controls and running push-to-talk. Pressing the
 * talk button moves recordState from INIT to PREPARE, a Timer 300 ms later moves it to DOING and
 * starts a worker thread that streams microphone data to the device, and releasing returns it to
 * INIT. syncRecord serialises these transitions between the UI thread and the Timer thread.
 * vm.liveDataTalkData carries the talk overlay level from the worker thread to its observer.
 * HandlerCleanScreen shows, hides or toggles the control panels according to message codes.
 */
package com.pw.app.ipcpro.presenter.device.play;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import base.common.log.AppLog;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import app.livedata.NonNullObserver;

import com.app3600eyes.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.pw.app.ipcpro.viewholder.VhNoNetRealPlayLand;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.utils.XmVoiceRecord;
import com.pw.sdk.android.ext.workflow.WorkFlowPlay;
import com.pw.sdk.android.ext.workflow.WorkFlowStream;
import com.pw.sdk.core.model.PwDevice;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PresenterNoNetRealPlayLand extends PresenterNoNetRealPlayBase {

    /**
     * Lock for recordState transitions, because prepareTalk and stopTalk run on the UI thread
     * while startTalk runs on a Timer thread.
     */
    private final Object syncRecord = new Object();
    /**
     * Moves INIT -> PREPARE -> DOING -> INIT; the worker thread keeps sending only while the value
     * is DOING.
     */
    private int recordState = STATE_RECORD_INIT;

    private static final int STATE_RECORD_INIT = 0;
    private static final int STATE_RECORD_PREPARE = 1;
    VhNoNetRealPlayLand vh;
    /**
     * One recorder serves every talk session: RecordInit/RecordStart run on the worker thread, and
     * RecordStop/RecordUninit run in stopTalk after that thread has ended.
     */
    XmVoiceRecord record = new XmVoiceRecord();
    private Thread threadTalk;
    private static final int STATE_RECORD_DOING = 2;

    /**
     * Works only from INIT, so a second press while a session is pending or running changes
     * nothing.
     */
    private void prepareTalk() {
        synchronized (syncRecord) {
            if (this.recordState != STATE_RECORD_INIT) {
                return;
            }
            recordState = STATE_RECORD_PREPARE;
        }
    }

    /**
     * Runs from the Timer 300 ms after the press and goes ahead only if the state is still
     * PREPARE; for a tap released after 200 ms, stopTalk has already reset PREPARE to INIT, so
     * this returns and no talk session starts.
     */
    private void startTalk() {
        synchronized (syncRecord) {
            if (this.recordState != STATE_RECORD_PREPARE) {
                return;
            }
            int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
            recordState = STATE_RECORD_DOING;
            // Posting 0 shows the talk overlay at once, before the first amplitude arrives.
            vm.liveDataTalkData.postValue(0);
            threadTalk = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The startTalk result is only logged: recording and the send loop run whether
                    // it succeeded or failed.
                    boolean resultMgr = PwSdk.PwModuleDevice.startTalk(deviceId);
                    AppLog.infoFormat("start talk result=%s", resultMgr ? "suc" : "fail");
                    record.RecordInit();
                    record.RecordStart();
                    // The loop ends when stopTalk sets the state back to INIT, or at once when the
                    // recorder returns null.
                    while (recordState == STATE_RECORD_DOING) {
                        byte[] buff = record.RecordInputData();
                        if (buff == null) {
                            AppLog.info("send talk data null");
                            break;
                        }
                        // An empty buffer is skipped without sending, and the loop polls again.
                        if (buff.length <= 0) {
                            continue;
                        }
                        //开启发送
                        PwSdk.PwModuleDevice.sendTalkData(deviceId, buff);
                        // Each sent buffer's amplitude is posted, and the observer shows it as the
                        // talk icon's progress.
                        int count = record.GetAmplitude();
                        vm.liveDataTalkData.postValue(count);
                    }
                    AppLog.info("send talk data end");
                }
            });
            threadTalk.start();
        }
    }

    private void stopTalk() {
        synchronized (syncRecord) {
            if (recordState == STATE_RECORD_INIT) {
                return;
            }
            // A pending session (released before the 300 ms Timer fired) has no thread or recorder
            // yet, so resetting the state is all the cleanup it needs.
            if (recordState == STATE_RECORD_PREPARE) {
                recordState = STATE_RECORD_INIT;
                return;
            }
            int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
            // The state is reset before join so the worker loop sees INIT and exits; joining first
            // makes sure the recorder is stopped only after the thread stops reading from it.
            recordState = STATE_RECORD_INIT;
            try {
                threadTalk.join();
                threadTalk = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PwSdk.PwModuleDevice.stopTalk(deviceId);
            record.RecordStop();
            record.RecordUninit();
            // -1 is the value the talk observer treats as negative, so it hides the talk overlay.
            vm.liveDataTalkData.postValue(-1);
        }
    }

    //Region: event
    @Override
    public void initDataEvent(LifecycleOwner VmK) {
        super.initDataEvent(VmK);

        // Stream states 1, 2 and 3 all show the connecting-to-media-server text, 4 hides the info
        // layout, and 11 shows the play-stopped text; other values leave the layout unchanged.
        DataRepoPlay.getInstance().observeWorkFlowStream(VmK, new Observer<WorkFlowStream>() {
            @Override
            public void onChanged(WorkFlowStream wf) {
                if (wf == null) {
                    return;
                }
                int streamLeft = wf.getCurrentState();
                if (streamLeft == 1) {
                    vh.vPlayInfoLayout.setVisibility(View.VISIBLE);
                    vh.vPlayInfo.setText(R.string.str_sentence_start_connect_media_server);
                } else if (streamLeft == 2) {
                    vh.vPlayInfoLayout.setVisibility(View.VISIBLE);
                    vh.vPlayInfo.setText(R.string.str_sentence_start_connect_media_server);
                } else if (streamLeft == 3) {
                    vh.vPlayInfoLayout.setVisibility(View.VISIBLE);
                    vh.vPlayInfo.setText(R.string.str_sentence_start_connect_media_server);
                } else if (streamLeft == 4) {
                    vh.vPlayInfoLayout.setVisibility(View.GONE);
                    vh.vPlayInfo.setText("");
                } else if (streamLeft == 11) {
                    vh.vPlayInfoLayout.setVisibility(View.VISIBLE);
                    vh.vPlayInfo.setText(R.string.str_sentence_play_stop);
                }
            }
        });

        vm.liveDataTalkData.observe(VmK, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer integer) {
                // The talk views may not exist yet, and values posted before then are dropped.
                if (vTalkLayout == null || vTalkIcon == null) {
                    return;
                }
                AppLog.infoFormat("talk data=%d", integer);
                if (integer < 0) {
                    vTalkLayout.setVisibility(View.GONE);
                } else {
                    vTalkLayout.setVisibility(View.VISIBLE);
                    vTalkIcon.setProgress(integer);
                }
            }
        });

        DataRepoPlay.getInstance().observeWorkFlowPlay(VmK, new Observer<WorkFlowPlay>() {
            @Override
            public void onChanged(WorkFlowPlay wf) {
                if (wf == null) {
                    return;
                }
                // State 1 is live view with talk and definition controls, and state 10 is local
                // TF-card playback, which hides both.
                int playState = wf.getCurrentState();
                if (playState == 1) {
                    vh.vLiveOrPlayback.setText(R.string.str_live);
                    vh.vInfoKb.setVisibility(View.VISIBLE);
                    vh.vTalk.setVisibility(View.VISIBLE);
                    vh.vDefinitionLayout.setVisibility(View.VISIBLE);
                } else if (playState == 10) {
                    vh.vLiveOrPlayback.setText(R.string.str_loc_tf);
                    vh.vInfoKb.setVisibility(View.VISIBLE);
                    vh.vTalk.setVisibility(View.GONE);
                    vh.vDefinitionLayout.setVisibility(View.GONE);
                }
                sendShowMsg();
                sendCleanMsg();
            }
        });
    }

    @Override
    public void initViewEvent() {
        super.initViewEvent();
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Requesting portrait and then FULL_USER switches away from landscape and lets the
                // sensor and user setting choose orientation again.
                mFragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mFragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }
        });
        vh.vTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Push-to-talk: the press starts a session and the release or cancel ends it.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN: {
                        // Stops the pending auto-hide so the controls stay visible while the
                        // button is held.
                        cancelCleanMsg();
                        if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                            prepareTalk();
                            // The 300 ms delay means a press must last longer than that before any
                            // audio is captured.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    startTalk();
                                }
                            }, 300);
                        } else {
                            // Without the permission the press only asks for it; both callbacks
                            // are empty, so the user must press again after granting it.
                            PermissionUtils.permission(Manifest.permission_group.MICROPHONE)
                                    .callback(new PermissionUtils.FullCallback() {
                                        @Override
                                        public void onGranted(List<String> list) {
                                        }

                                        @Override
                                        public void onDenied(List<String> list, List<String> list1) {

                                        }
                                    })
                                    .request();
                        }
                        break;
                    }
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL: {
                        // On release the auto-hide is rescheduled, then the talk session is torn
                        // down.
                        sendCleanMsg();
                        stopTalk();
                    }
                    break;
                }
                // Consuming every event keeps the UP or CANCEL event routed to this view, so
                // stopTalk always follows a handled press.
                return true;
            }
        });
        vh.vVideoSurface.setOnTouchListener(new EventTouch(0));
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // The player is bound again on every resume, using the currently selected device id.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onResume() {
                super.onResume();
                int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                bindPlayer(deviceId);
            }
        });
    }

    @Override
    public void onBeforeInit() {

        super.onBeforeInit();
        // Created before the base initialisation so the show and clean message helpers have a
        // handler to post to.
        handlerCleanScreen = new HandlerCleanScreen();
    }

    @Override
    public void onInitView() {

        super.onInitView();
        isDark = true;
        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        DataRepoPlay.getInstance().setSelectDeviceId(deviceId);

        // The no-net device repository provides the device name and the capability flags used
        // below.
        PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

        vh.vDeviceName.setText(device.getDeviceName());
        vh.vVideoSurface.getHolder().addCallback(paramPlayer);

        // Devices that support lens rotation are reset to rotation 0 each time the view is built.
        if (device.isSupportRotate()) {
            PwSdk.PwModuleDevice.setLensRotation(deviceId, 0);
        }
        // Vertical devices get a 90-degree view rotation, and all others get 0.
        if (device.isVer()) {
            vm.rotation.postValue(90);
        } else {
            vm.rotation.postValue(0);
        }
        if (device.isSupportPhysicZoom()) {
            vh.vZoomControl.setVisibility(View.VISIBLE);
        }
        ViewClipUtil.clipRoundCorner(vh.vPlayInfo, ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small));

        // This screen never shows the split view or the battery layout.
        vh.vSplitView.setVisibility(View.GONE);
        vh.vLayoutBattery.setVisibility(View.GONE);
    }


    //End Region: event
    @Override
    protected void setSurfaceViewBackgroundColor(int deepColor) {
        super.setSurfaceViewBackgroundColor(deepColor);
        vh.vVideoSurface.setBackgroundColor(deepColor);
    }

    /**
     * Message codes: 1 hides both panels, 2 shows the other-functions panel, 3 shows the PTZ panel
     * and hides the zoom level, 4 toggles other functions, and 5 toggles PTZ, with the zoom level
     * always shown when PTZ is hidden.
     */
    private class HandlerCleanScreen extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            AppLog.debug("handleMessage() called with: what = [" + what + "]");
            if (what == 1) {
                vh.vOtherFunc.setVisibility(View.GONE);
                vh.vLayoutPtz.setVisibility(View.GONE);
                setZoomLevelVisibility(View.VISIBLE);
            } else if (what == 2) {
                vh.vOtherFunc.setVisibility(View.VISIBLE);
                setZoomLevelVisibility(View.VISIBLE);
            } else if (what == 3) {
                vh.vLayoutPtz.setVisibility(View.VISIBLE);
                setZoomLevelVisibility(View.GONE);
            } else if (what == 4) {
                // Toggling depends on the current visibility, so two code-4 messages in a row
                // return the panel to how it started.
                if (vh.vOtherFunc.getVisibility() == View.VISIBLE) {
                    vh.vOtherFunc.setVisibility(View.GONE);
                } else {
                    vh.vOtherFunc.setVisibility(View.VISIBLE);
                }
                setZoomLevelVisibility(View.VISIBLE);
            } else if (what == 5) {
                if (vh.vLayoutPtz.getVisibility() == View.VISIBLE) {
                    vh.vLayoutPtz.setVisibility(View.GONE);
                    setZoomLevelVisibility(View.VISIBLE);
                } else {
                    vh.vLayoutPtz.setVisibility(View.VISIBLE);
                    setZoomLevelVisibility(View.GONE);
                }
            }
        }
    }
}
