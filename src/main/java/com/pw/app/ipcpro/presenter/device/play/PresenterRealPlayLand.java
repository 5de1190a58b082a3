/*
 * Drives the landscape player page. It observes the stream and play workflows in DataRepoPlay to
 * update the state label, the live-or-playback mode and the controls, and it binds one or two
 * video surfaces to players for the selected device. Talk is a three-state machine guarded by
 * syncRecord: a Timer thread starts a worker that streams microphone buffers to the device until
 * the button is released. Overlays are shown and hidden through HandlerCleanScreen messages queued
 * with sendShowMsg, sendCleanMsg and sendSwitchMsg.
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
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.pw.app.ipcpro.viewholder.VhRealPlayLand;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.utils.XmVoiceRecord;
import com.pw.sdk.android.ext.workflow.WorkFlowPlay;
import com.pw.sdk.android.ext.workflow.WorkFlowStream;
import com.pw.sdk.android.player.PwSdkPlayerBind;
import com.pw.sdk.core.model.PwDevice;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Full-screen landscape view of ActivityPlay, the online twin of PresenterNoNetRealPlayLand: the
 * video, the controls that hide after a while, talk while the talk button is held, and for a
 * two-lens camera the second lens in a small window whose place the switch button swaps.
 */
public class PresenterRealPlayLand extends PresenterRealPlayBase {

    /**
     * Talk states: INIT is idle, PREPARE means pressed but not yet recording, and DOING means
     * recording and sending. A press moves INIT to PREPARE, the timer moves PREPARE to DOING, and
     * a release returns PREPARE or DOING to INIT.
     */
    private static final int STATE_RECORD_INIT = 0;
    private static final int STATE_RECORD_PREPARE = 1;
    private static final int STATE_RECORD_DOING = 2;

    /**
     * Lock for recordState and threadTalk, taken both by the touch handler and by the Timer thread
     * that runs startTalk.
     */
    private final Object syncRecord = new Object();
    private int recordState = STATE_RECORD_INIT;
    private final XmVoiceRecord record = new XmVoiceRecord();
    private Thread threadTalk;

    VhRealPlayLand vh;

    /**
     * The second lens of a two-lens camera, and whether the two windows have been swapped.
     */
    private final PwSdkPlayerBind paramPlayer2 = new PwSdkPlayerBind();
    /**
     * false means the big window shows lens 0. The value is not saved, so a new presenter starts
     * unswapped.
     */
    private boolean swapLens = false;

    /**
     * Talk starts 300 ms after the press; a release before that cancels it.
     */
    private void prepareTalk() {
        synchronized (syncRecord) {
            // A press while a session is pending or running is ignored. The extra timer that press
            // still schedules then finds no PREPARE state and does nothing.
            if (recordState != STATE_RECORD_INIT) {
                return;
            }
            recordState = STATE_RECORD_PREPARE;
        }
    }

    private void startTalk() {
        synchronized (syncRecord) {
            // Only a pending press goes on. A release before the timer has already set INIT, so
            // this returns without recording.
            if (recordState != STATE_RECORD_PREPARE) {
                return;
            }
            // Read once and captured by the thread, so a whole session talks to the device that
            // was selected when it began.
            final int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
            recordState = STATE_RECORD_DOING;
            // 0 is posted before the first buffer and stopTalk posts -1 after the last, which
            // marks a session's start and end for observers of liveDataTalkData.
            vm.liveDataTalkData.postValue(0);
            threadTalk = new Thread(new Runnable() {
                @Override
                public void run() {
                    // The start result is only logged; recording and sending go ahead even when it
                    // failed.
                    boolean result = PwSdk.PwModuleDevice.startTalk(deviceId);
                    AppLog.log("start talk result=" + (result ? "suc" : "fail"));
                    record.RecordInit();
                    record.RecordStart();
                    // Runs until stopTalk sets INIT. A null buffer ends the loop, and an empty one
                    // is skipped and read again.
                    while (recordState == STATE_RECORD_DOING) {
                        byte[] buff = record.RecordInputData();
                        if (buff == null) {
                            break;
                        }
                        if (buff.length <= 0) {
                            continue;
                        }
                        PwSdk.PwModuleDevice.sendTalkData(deviceId, buff);
                        vm.liveDataTalkData.postValue(record.GetAmplitude());
                    }
                }
            });
            threadTalk.start();
        }
    }

    private void stopTalk() {
        synchronized (syncRecord) {
            // A release with no press behind it, such as one after the permission request, does
            // nothing.
            if (recordState == STATE_RECORD_INIT) {
                return;
            }
            // Released within 300 ms: the state goes back to INIT, so the pending startTalk
            // returns and nothing is recorded.
            if (recordState == STATE_RECORD_PREPARE) {
                recordState = STATE_RECORD_INIT;
                return;
            }
            int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
            // INIT is set before join so that the worker's loop condition fails and the thread can
            // end. Joining first would wait on a loop that never stops.
            recordState = STATE_RECORD_INIT;
            try {
                threadTalk.join();
                threadTalk = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The device and the recorder are stopped only after the worker has finished, so no
            // buffer is sent or read once they are shut down.
            PwSdk.PwModuleDevice.stopTalk(deviceId);
            record.RecordStop();
            record.RecordUninit();
            vm.liveDataTalkData.postValue(-1);
        }
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        super.initDataEvent(owner);
        DataRepoPlay.getInstance().observeWorkFlowStream(owner, new Observer<WorkFlowStream>() {
            @Override
            public void onChanged(WorkFlowStream wf) {
                if (wf == null) {
                    return;
                }
                int state = wf.getCurrentState();
                showStreamState(state, vh.vPlayInfoLayout, vh.vPlayInfo);
            }
        });
        DataRepoPlay.getInstance().observeWorkFlowPlay(owner, new Observer<WorkFlowPlay>() {
            @Override
            public void onChanged(WorkFlowPlay wf) {
                if (wf == null) {
                    return;
                }
                // State 1 is live view, and 10 and 11 are TF card and cloud playback, as the
                // labels set below show. Any other state leaves the label and the talk and
                // definition buttons as they were.
                int playState = wf.getCurrentState();
                // Talk and the picture quality belong to live view only.
                if (playState == 1) {
                    vh.vLiveOrPlayback.setText(R.string.str_live);
                    vh.vTalk.setVisibility(View.VISIBLE);
                    vh.vDefinitionLayout.setVisibility(View.VISIBLE);
                } else if (playState == 10 || playState == 11) {
                    vh.vLiveOrPlayback.setText(playState == 10 ? R.string.str_loc_tf : R.string.str_loc_cloud);
                    vh.vTalk.setVisibility(View.GONE);
                    vh.vDefinitionLayout.setVisibility(View.GONE);
                }
                // Every play-state change, including the unlisted ones, shows vInfoKb and the
                // controls, then queues the clean message again.
                vh.vInfoKb.setVisibility(View.VISIBLE);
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
                // Back to portrait, then let the sensor decide again.
                mFragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                mFragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_USER);
            }
        });
        vh.vTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Masking drops the pointer index bits, so a second finger's POINTER_DOWN or
                // POINTER_UP falls to default and is ignored.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        cancelCleanMsg();
                        // Without the permission, this press only asks for it; talk starts on a
                        // later press once it is granted.
                        if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                            prepareTalk();
                            // startTalk runs 300 ms later on the Timer's own thread and takes
                            // syncRecord just as the touch handler does.
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    startTalk();
                                }
                            }, 300);
                        } else {
                            PermissionUtils.permission(Manifest.permission.RECORD_AUDIO)
                                    .callback(new PermissionUtils.FullCallback() {
                                        @Override
                                        public void onGranted(List<String> granted) {
                                        }

                                        @Override
                                        public void onDenied(List<String> deniedForever, List<String> denied) {
                                        }
                                    })
                                    .request();
                        }
                        break;
                    // CANCEL ends talk the same way UP does, so a gesture taken over by a parent
                    // view still stops recording.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        sendCleanMsg();
                        stopTalk();
                        break;
                    default:
                        break;
                }
                // Returning true claims the down event, which is what makes the later UP or CANCEL
                // arrive here.
                return true;
            }
        });
        // Each surface has its own EventTouch for the player bound to it, and which lens that
        // player shows changes with swapLens.
        vh.vVideoSurface.setOnTouchListener(new EventTouch(paramPlayer, EventTouch.TYPE_VIDEO));
        vh.vVideoSurface2.setOnTouchListener(new EventTouch(paramPlayer2, EventTouch.TYPE_VIDEO));
        vh.vSwitchLocation.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // One tap binds both players anew: afterwards the big window shows lens 1 and the
                // small one lens 0.
                swapLens = !swapLens;
                rebindPlayer();
            }
        });
        vh.vControlMenu.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                sendSwitchMsg();
            }
        });
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onResume() {
                super.onResume();
                // Binds again on every resume with the current swapLens, so a return to the page
                // shows the lens layout it left with.
                rebindPlayer();
            }
        });
    }

    /**
     * The big window shows lens 0 and the small one lens 1, or the other way round once swapped.
     */
    @Override
    protected void rebindPlayer() {
        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        // A missing device, or one with a single lens, goes through bindPlayer, and paramPlayer2
        // is not bound.
        if (device != null && device.hasSecondLens()) {
            paramPlayer.bindDevice(deviceId, swapLens ? 1 : 0);
            paramPlayer2.bindDevice(deviceId, swapLens ? 0 : 1);
        } else {
            bindPlayer(deviceId);
        }
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // Sets handlerCleanScreen to this page's HandlerCleanScreen before init, so the messages
        // queued by the data and view events reach it.
        handlerCleanScreen = new HandlerCleanScreen();
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The landscape page always uses the light-on-dark controls.
        isDark = true;
        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        // The players receive each surface's SurfaceHolder events. This and the lines up to the
        // null check run even for an unknown device.
        vh.vVideoSurface.getHolder().addCallback(paramPlayer);
        vh.vVideoSurface2.getHolder().addCallback(paramPlayer2);
        vh.vSplitView.setVisibility(View.GONE);
        ViewClipUtil.clipRoundCorner(vh.vPlayInfo, ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small));
        if (device == null) {
            return;
        }
        vh.vDeviceName.setText(device.getDeviceName());
        if (device.isSupportRotate()) {
            PwSdk.PwModuleDevice.setLensRotation(deviceId, 0);
        }
        vm.rotation.setValue(device.isVer() ? 90 : 0);
        vh.vVideo2Layout.setVisibility(device.hasSecondLens() ? View.VISIBLE : View.GONE);
        vh.vSwitchLocation.setVisibility(device.hasSecondLens() ? View.VISIBLE : View.GONE);
        // The zoom control is only ever made visible here, so shared devices and those without
        // physical zoom keep the layout's own visibility.
        if (device.isSupportPhysicZoom() && !device.isShared()) {
            vh.vZoomControl.setVisibility(View.VISIBLE);
        }
        vh.vLayoutBattery.setVisibility(device.isLowPower() ? View.VISIBLE : View.GONE);
        updateVideoSwitchVisibility(vh.vLayoutSwitchModel, device.isSupportFishEye());
        // Paints both surfaces with mSurfaceViewColor as a cover; removeSurfaceViewCover is what
        // clears it.
        showSurfaceViewCover(mSurfaceViewColor);
    }

    @Override
    protected void showSurfaceViewCover(int color) {
        vh.vVideoSurface.setBackgroundColor(color);
        vh.vVideoSurface2.setBackgroundColor(color);
    }

    @Override
    protected void removeSurfaceViewCover(int color) {
        // The color passed in is ignored; 0 is fully transparent, so both surfaces are cleared.
        showSurfaceViewCover(0);
    }

    @Override
    protected void showSecurityTip() {
        startSecurityPromptAnimation(vh.vSecurityPrompt, vh.vVideoSurface);
    }

    /**
     * 1 hides the controls, 2 shows them, 3 shows the PTZ arrows, 4 and 5 toggle the controls and
     * the arrows. Zoom is hidden while the arrows show.
     */
    private class HandlerCleanScreen extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            // Besides hiding both overlays, MSG_CLEAN shows zoom again, so zoom returns even if
            // the arrows had hidden it.
            if (what == MSG_CLEAN) {
                vh.vOtherFunc.setVisibility(View.GONE);
                vh.vLayoutPtz.setVisibility(View.GONE);
                setZoomLevelVisibility(View.VISIBLE);
            } else if (what == MSG_SHOW_OTHER) {
                vh.vOtherFunc.setVisibility(View.VISIBLE);
                setZoomLevelVisibility(View.VISIBLE);
            } else if (what == MSG_SHOW_PTZ) {
                vh.vLayoutPtz.setVisibility(View.VISIBLE);
                setZoomLevelVisibility(View.GONE);
            } else if (what == MSG_SWITCH_OTHER) {
                // The toggle reads the current visibility, so an INVISIBLE layout counts as hidden
                // and becomes VISIBLE.
                vh.vOtherFunc.setVisibility(vh.vOtherFunc.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                setZoomLevelVisibility(View.VISIBLE);
            } else if (what == MSG_SWITCH_PTZ) {
                // Unlike the other toggle, this one also sets zoom to the opposite of the arrows.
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
