/*
 * Runs the live-view screen for a camera reached over a direct local link. It gets VmNoNetPlay in
 * initData, subscribes to its LiveData in initDataEvent to refresh the time, bitrate, definition,
 * audio, record, rotation, talk and volume views, and wires the buttons, pan-tilt arrows, zoom
 * slider and play/playback tabs in initViewEvent. The device model is read each time from
 * DataRepoDeviceNoNet.currentModelNoNetDevice and the selected id from DataRepoPlay, while
 * paramPlayer carries rotation, picture pans and pinch zoom to the drawn picture. Slow SDK work
 * such as stopping play, switching tabs, setting zoom or time zone runs through
 * ThreadExeUtil.execGlobal, often behind DialogProgressModal. vm is assigned only in initData, so
 * that call must come before initDataEvent, initViewEvent and any listener callback.
 */
package com.pw.app.ipcpro.presenter.device.play;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lib.common.util.click.ThrottleClickListener;
import app.device.ApiLevelUtils;
import app.device.AppFolderUtil;
import lib.common.ui.res.ResourceUtil;
import app.livedata.NonNullObserver;
import lib.core.common.media.MediaSaveUtil;
import app.date.DateFormatter;
import app.files.FileUtils;
import base.common.log.AppLog;

import com.app3600eyes.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.pw.app.ipcpro.component.device.play.DialogNoNetVideoDefinitionSelect;
import com.pw.app.ipcpro.viewmodel.device.play.VmNoNetPlay;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.biz.StringUtils;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwStringMapDefinition;
import com.pw.sdk.android.ext.model.datarepo.RepoManager;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceFeatures;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoRecord;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.ZoomControlView;
import com.pw.sdk.android.ext.widget.drawable.DrawableRepo;
import com.pw.sdk.android.ext.workflow.WorkFlowPlay;
import com.pw.sdk.android.player.PwSdkPlayerBind;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.constant.setting.ConstantSupportTimezone;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceFuncFeatures;
import com.pw.sdk.core.model.PwModGPoint;
import com.pw.sdk.core.model.PwModPointInFrame;
import com.pw.sdk.core.model.PwModRect;
import com.pw.sdk.core.model.PwModSize;
import com.pw.sdk.core.model.PwModTimeZone;
import com.pw.sdk.core.model.common.PwModelCommonVectorInt2;
import com.un.componentax.widget.tablayout.LinearLayoutTab;
import com.un.componentax.widget.tablayout.OnTabChangeListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 设备本地直连 - 直播 - 通用类
 */
public class PresenterNoNetRealPlayBase extends PresenterAndroidBase {

    /**
     * Message codes for handlerCleanScreen: sendCleanMsg posts MSG_CLEAN with a delay, sendShowMsg
     * posts the two SHOW codes and sendSwitchMsg the two SWITCH codes, with the PTZ variants sent
     * only while the play work flow reports state 1.
     */
    public static final int MSG_CLEAN = 1;
    public static final int MSG_SHOW_OTHER = 2;
    public static final int MSG_SHOW_PTZ = 3;
    public static final int MSG_SWITCH_OTHER = 4;
    public static final int MSG_SWITCH_PTZ = 5;
    //三秒自动消失
    public static final int CLEAN_DELAY_MILLI = 3000;
    /**
     * 128 + 127 gives alpha 255, so this is an opaque light grey of (238, 238, 238); the
     * tab-switch thread passes it to setSurfaceViewBackgroundColor after the old stream stops.
     */
    protected final int mSurfaceViewColor = Color.argb(128 + 127, 238, 238, 238);
    /**
     * Receives the MSG_* codes above; each helper that posts or removes messages first checks it
     * for null and does nothing while it is unset.
     */
    protected Handler handlerCleanScreen;
    //暗黑模式
    protected boolean isDark = false;
    /**
     * Screen view model taken from the activity's ViewModelProvider in initData; every observer
     * and click handler in this class dereferences it.
     */
    VmNoNetPlay vm;
    /**
     * One player binding for the selected device: bindPlayer attaches it, the rotation observer
     * rotates it, and the touch listeners push picture offsets and pinch zoom into it.
     */
    PwSdkPlayerBind paramPlayer = new PwSdkPlayerBind();
    /**
     * Talk and volume views are looked up in onInitView; their observers and setVolumeImage return
     * early while these are still null.
     */
    LinearLayout vTalkLayout;
    //对讲进度条
    ProgressBar vTalkIcon;
    LinearLayout vVolumeLayout;
    AppCompatImageView vIVVolume;
    /**
     * The security-prompt slide animation; startSecurityPromptAnimation will not start another one
     * while this one is running.
     */
    ObjectAnimator anim = null;
    private int alertLowPowerPercent = 2;
    private final String TAG = "PresenterNoNetRealPlay";
    private int lowPowerBatteryPersent = -1;
    // 电量
    private int batteryPersent = 0;

    // 充电状态
    private int isCharging = 0;

    private boolean needRetryBattaryTast = true;
    private boolean needRetryStatisticTast = true;
    private boolean recording = false;

    /**
     * Added to the fragment lifecycle in onBeforeInit: on destroy it removes pending clean and
     * show messages, on pause it posts null into the volume LiveData.
     */
    private LifecycleEventObserverBase lifecycleEventObserver = new LifecycleEventObserverBase() {
        @Override
        public void onDestroy() {
            super.onDestroy();
            destroyCleanHandler();
        }

        @Override
        public void onPause() {
            super.onPause();
            vm.liveDataVolumeData.postValue(null);
        }
    };

    /**
     * 截图
     */
    private void capture() {
        // The capture path depends on whether a device model is loaded: without one the short path
        // overload is used with HD level 1; with one the device's own HD level is used and a blank
        // name falls back to the MAC.
        int selectDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        final PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
        String captureFullPath;

        int supportHDLevel;
        if (ObjectUtil.isNull(device)) {
            captureFullPath = BizFileUtil.getCaptureFullPath(mFragmentActivity, "_local_", selectDeviceId);
            supportHDLevel = 1;
        } else {
            String deviceName = device.getDeviceName();
            String deviceId = device.getMac();
            if (StringUtils.isBlank(deviceName)) deviceName = deviceId;

            captureFullPath = BizFileUtil.getCaptureFullPath(mFragmentActivity, "_local_", selectDeviceId, device.getMac(), deviceName, 0, false);
            supportHDLevel = device.getSupportHDLevel();

        }

        // The success flag only picks the toast text and decides whether the album copy is made.
        boolean captureSuccess = PwSdk.PwModuleMedia.noNetCapture(selectDeviceId, 0, captureFullPath, supportHDLevel, false);
        ToastUtil.show(mFragmentActivity, captureSuccess ? R.string.str_success : R.string.str_failed);
        if (captureSuccess) {
            // The album sub-folder is Pictures, the app folder name and _local_ joined with
            // slashes and ending in a slash; after saving, the capture path is handed to
            // deleteRecursivePath.
            String relativePath = String.format("%s/%s/%s/", Environment.DIRECTORY_PICTURES, AppFolderUtil.getAppFolderName(mFragmentActivity), "_local_");
            MediaSaveUtil.saveToAlbum(mFragmentActivity, captureFullPath, relativePath);
            FileUtils.deleteRecursivePath(captureFullPath);
        }
    }

    /**
     * 设置音量大小图样
     */
    private void setVolumeImage(int volume) {
        // Maps a 0-100 volume onto eleven images in steps of ten: 0 or less shows volume0, 35
        // falls in (30, 40] and shows volume4, and anything over 100 stays at volume10.
        if (vIVVolume == null)
            return;
        if (volume <= 0) {
            vIVVolume.setBackgroundResource(R.mipmap.volume0);
        } else if (volume > 0 && volume <= 10) {
            vIVVolume.setBackgroundResource(R.mipmap.volume1);
        } else if (volume > 10 && volume <= 20) {
            vIVVolume.setBackgroundResource(R.mipmap.volume2);
        } else if (volume > 20 && volume <= 30) {
            vIVVolume.setBackgroundResource(R.mipmap.volume3);
        } else if (volume > 30 && volume <= 40) {
            vIVVolume.setBackgroundResource(R.mipmap.volume4);
        } else if (volume > 40 && volume <= 50) {
            vIVVolume.setBackgroundResource(R.mipmap.volume5);
        } else if (volume > 50 && volume <= 60) {
            vIVVolume.setBackgroundResource(R.mipmap.volume6);
        } else if (volume > 60 && volume <= 70) {
            vIVVolume.setBackgroundResource(R.mipmap.volume7);
        } else if (volume > 70 && volume <= 80) {
            vIVVolume.setBackgroundResource(R.mipmap.volume8);
        } else if (volume > 80 && volume <= 90) {
            vIVVolume.setBackgroundResource(R.mipmap.volume9);
        } else if (volume > 90 && volume <= 100) {
            vIVVolume.setBackgroundResource(R.mipmap.volume10);
        } else if (volume > 100) {
            vIVVolume.setBackgroundResource(R.mipmap.volume10);
        }

    }

    /**
     * Offers to align the device time zone with the phone's; on a global worker thread it stops if
     * the device zone is missing, already matches the phone's GMT display name ignoring case, has
     * no supported index above zero, or the user chose ignore less than 24 hours ago.
     */
    public void asyncTimeZone(final int deviceId) {
        ThreadExeUtil.execGlobal("Timezone", new Runnable() {
            @Override
            public void run() {

                PwModTimeZone timeZone = PwSdk.PwModuleDevice.getTimeZone(deviceId);
                if (timeZone == null) return;

                String gmtDisplayName = ConstantSupportTimezone.getGmtDisplayName();
                if (gmtDisplayName.equalsIgnoreCase(timeZone.getmTimeName())) return;

                // index is the phone zone's number in ConstantSupportTimezone and is the value
                // later sent with setTimeZoneNo, so zero or less leaves nothing to send.
                int index = ConstantSupportTimezone.getTimezoneNumber(gmtDisplayName);
                if (index <= 0) return;

                long lastTimeZoneIgnoreTime = BizSpConfig.getLastTimeZoneIgnoreTime(mFragmentActivity);
                long currentTimeMillis = System.currentTimeMillis();
                long betweenTime = currentTimeMillis - lastTimeZoneIgnoreTime;
                // 1000 * 60 * 60 * 24 is 86,400,000 ms; an ignore stored 10 hours ago leaves
                // betweenTime at 36,000,000 and suppresses the dialog.
                if (betweenTime < (1000 * 60 * 60 * 24)) return;

                String content = ResourceUtil.getString(mFragmentActivity, R.string.str_need_check_time_zone);
                String confirm = ResourceUtil.getString(mFragmentActivity, R.string.str_confirm);
                String cancel = ResourceUtil.getString(mFragmentActivity, R.string.str_ignore);

                DialogConfirmOrCancel.getInstance().setContentText(content).setConfirmText(confirm).setCancelText(cancel).setOnCancelEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Storing the current time restarts the 24-hour quiet period checked
                        // above.
                        BizSpConfig.setLastTimeZoneIgnoreTime(mFragmentActivity, System.currentTimeMillis());
                    }
                }).setOnConfirmEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The modal stays up while setTimeZoneNo runs on a second worker thread,
                        // and is closed there before the result toast.
                        DialogProgressModal.getInstance().show(mFragmentActivity);
                        ThreadExeUtil.execGlobal("SetTimeZone", new Runnable() {
                            @Override
                            public void run() {
                                boolean result = PwSdk.PwModuleDevice.setTimeZoneNo(deviceId, index);
                                DialogProgressModal.getInstance().close();
                                if (result) {
                                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                                } else {
                                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                }
                            }
                        });

                    }
                }).show(mFragmentActivity);

            }
        });
    }

    //绑定播放器
    public void bindPlayer(int deviceId) {
        // Binds paramPlayer, the object every rotation, pan and zoom call in this class goes
        // through, to deviceId.
        paramPlayer.bindDevice(deviceId);
    }

    protected void cancelCleanMsg() {
        // Removes only a pending MSG_CLEAN; resendCleanMsg pairs this with sendCleanMsg to restart
        // the three-second countdown.
        if (handlerCleanScreen != null) {
            handlerCleanScreen.removeMessages(MSG_CLEAN);
        }
    }

    protected void checkStopRecord() {
        // State 2 is what record() posts when it starts, so only then is the repo recording
        // stopped; null or any other value leaves everything alone.
        Integer integer = vm.mLiveDataRecordState.getValue();
        if (integer == null) {
            return;
        }
        if (integer == 2) {
            DataRepoRecord recordRepo = RepoManager.getRecordRepo();
            // The id comes from the view model, the same source the record button passes to
            // record().
            int oldDevice = vm.getDeviceId();
            String recordPath = recordRepo.getRecordPath(oldDevice);
            int sessionId = recordRepo.stopRecord(oldDevice);
            // notify false keeps stopRecord quiet: no too-short or success toast, though an
            // existing file is still copied to the album and state 1 is posted.
            stopRecord(recordPath, sessionId, false);
        }
    }

    protected void destroyCleanHandler() {
        // Called on lifecycle destroy; removes the clean, show-other and show-PTZ messages so none
        // of those three is delivered afterwards.
        if (handlerCleanScreen != null) {
            handlerCleanScreen.removeMessages(MSG_CLEAN);
            handlerCleanScreen.removeMessages(MSG_SHOW_OTHER);
            handlerCleanScreen.removeMessages(MSG_SHOW_PTZ);
        }
    }

    // 返回
    public void goBack() {
        // Leaves the screen: shows the modal, then on a worker thread cancels the low-power timer,
        // finishes any recording through checkStopRecord, stops SDK recording and the play repo,
        // and finishes the activity with result code 1.
        DialogProgressModal.getInstance().show(mFragmentActivity);

        ThreadExeUtil.execGlobal("StopPlay", new Runnable() {
            @Override
            public void run() {
                int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();

                vm.cancelLowpowerDeviceTimer();
                checkStopRecord();

                // The SDK stopRecord on the selected id runs whether or not checkStopRecord found
                // state 2.
                PwSdk.PwModuleMedia.stopRecord(deviceId);

                DialogProgressModal.getInstance().close();
                DataRepoPlay.getInstance().stop();
                mFragmentActivity.setResult(1);
                mFragmentActivity.finish();
            }
        });
    }

    @Override
    public void initData(Fragment fragment) {
        // Scoped to the activity, so fragments of the same activity share one VmNoNetPlay
        // instance.
        vm = new ViewModelProvider(mFragmentActivity).get(VmNoNetPlay.class);

    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        DataRepoPlay.getInstance().getSelectDeviceId();

        //添加安全监控事件
        vm.streamSecurityEvent().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showSecurity) {
                // Null is ignored; true shows the vSecurity badge and false makes it INVISIBLE,
                // which keeps its layout space.
                if (showSecurity == null) return;

                View decorView = mFragmentActivity.getWindow().getDecorView();
                //添加安全监控标志
                AppCompatImageView vSecurity = decorView.findViewById(R.id.vSecurity);
                if (vSecurity != null) {
                    if (showSecurity) {
                        vSecurity.setVisibility(View.VISIBLE);
                    } else {
                        vSecurity.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
        //刷新当前视频时间
        vm.currentStreamTimeEvent().observe(owner, new Observer<Long>() {
            // The two fields bound the whole second last shown, [start, start + 1000), and persist
            // across calls of this one observer.
            long lastTimeInSecond = 0;
            long lastTimeInSecond1 = 0;

            @Override
            public void onChanged(Long timeMillis) {
                if (timeMillis == null) return;
                //精确到秒为最小单位才刷新画面
                if (timeMillis >= lastTimeInSecond && timeMillis < lastTimeInSecond1) return;

                //更新lastTimeInSecond
                lastTimeInSecond = timeMillis / 1000 * 1000;
                // With timeMillis 12,345 the window becomes [12,000, 13,000): a later 12,800
                // returns early and 13,001 refreshes the label.
                lastTimeInSecond1 = lastTimeInSecond + 1000;

                //当前视频时间
                String timeText = DateFormatter.formatDateTimeMedium(timeMillis);

                View decorView = mFragmentActivity.getWindow().getDecorView();
                //需要刷新的对象
                AppCompatTextView vTime = decorView.findViewById(R.id.vTime);

                if (vTime == null) return;

                // Negative times clear the label, zero keeps whatever is shown, and positive times
                // show the medium date-time text.
                if (timeMillis < 0) {
                    vTime.setText("");
                } else if (timeMillis == 0) {
                    //时间为空，无处理
                } else {
                    vTime.setText(timeText);
                }
            }
        });
        //监听码率变化
        vm.streamBpsEvent().observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer bps) {
                // Negative bitrates are shown as 0; the value is written as a plain number.
                if (bps < 0) bps = 0;

                View decorView = mFragmentActivity.getWindow().getDecorView();
                AppCompatTextView vBps = decorView.findViewById(R.id.vBps);
                if (vBps == null) return;
                vBps.setText(String.valueOf(bps));
            }
        });
        //取流的清晰度更新时
        vm.streamDefinitionEvent().observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer definition) {
                if (definition == null) {
                    return;
                }

                // With no play work flow nothing changes; the SDK definition is set only when the
                // work flow is in state 1, while the label is updated in any state.
                WorkFlowPlay workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
                if (workFlowPlay == null) {
                    return;
                }
                int deviceId = workFlowPlay.getSelectDeviceId();
                PwDevice currentModelDevice = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

                //将画面的清晰度也设置为取流清晰度
                if (workFlowPlay.getCurrentState() == 1) {
                    PwSdk.PwModuleMedia.setDefinition(deviceId, definition);
                }

                View decorView = mFragmentActivity.getWindow().getDecorView();

                //需要刷新的对象
                AppCompatTextView vDefinition = decorView.findViewById(R.id.vDefinition);
                if (vDefinition == null) return;

                // The label text depends on both the definition and the current device's supported
                // HD level.
                vDefinition.setText(PwStringMapDefinition.getStringRes(definition, currentModelDevice.getSupportHDLevel()));
            }
        });

        //声音状态修改时
        vm.audioEnabledEvent().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean audioEnable) {
                if (audioEnable == null) return;

                View decorView = mFragmentActivity.getWindow().getDecorView();
                AppCompatImageView vIconSwitchVoice = decorView.findViewById(R.id.vIconSwitchVoice);
                if (vIconSwitchVoice == null) return;

                // The voice icon mirrors the flag that the vSwitchVoice click inverts.
                if (audioEnable) {
                    vIconSwitchVoice.setImageResource(R.drawable.vector_voice_on);
                } else {
                    vIconSwitchVoice.setImageResource(R.drawable.vector_voice_off);
                }
            }
        });


        //录制状态
        vm.mLiveDataRecordState.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer data) {
                View decorView = mFragmentActivity.getWindow().getDecorView();
                AppCompatImageView vIconRecord = decorView.findViewById(R.id.vIconRecord);
                if (vIconRecord == null) return;

                // States 0 and 1 draw the idle record icon, 1 being what stopRecord posts; state
                // 2, posted by record(), draws the recording icon in the accent colour. Other
                // values leave the icon as it is.
                if (data == 1 || data == 0) {
                    if (isDark) {
                        vIconRecord.setImageTintList(ColorStateList.valueOf(Color.WHITE));
                    } else {
                        vIconRecord.setImageTintList(ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.attr.color_default_content_primary)));
                    }
                    vIconRecord.setImageResource(R.drawable.vector_record);
                } else if (data == 2) {
                    vIconRecord.setImageTintList(ColorStateList.valueOf(ResourceUtil.getColor(mFragmentActivity, R.attr.color_default_content_accent)));
                    vIconRecord.setImageResource(R.drawable.vector_recording);
                }
            }
        });
        vm.rotation.observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    return;
                }
                //画面旋转
                paramPlayer.setRotation(integer);

                // The rotation is applied twice: to paramPlayer for the drawn picture and through
                // setStreamRotation for the selected device's stream.
                int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                PwSdk.PwModuleMedia.setStreamRotation(deviceId, integer);
            }
        });

        vm.liveDataPanTilt.observe(owner, new NonNullObserver<PwModelCommonVectorInt2>() {

            @Override
            public void onChangeWithCheck(PwModelCommonVectorInt2 pwModelCommonVectorInt2) {
                // v0 is used as an angle on a 0-360 scale spread across vPtzGuard's width.
                int left = pwModelCommonVectorInt2.getV0();
                View decorView = mFragmentActivity.getWindow().getDecorView();
                //需要刷新的对象
                FrameLayout vPtzGuard = decorView.findViewById(R.id.vPtzGuard);
                if (vPtzGuard == null) {
                    return;
                }
                int width = vPtzGuard.getWidth();
                int height = vPtzGuard.getHeight();
                // A zero height means the guard has not been laid out yet, so the marker is not
                // placed.
                if (height == 0) {
                    return;
                }
                // The marker, a square image height by height, is created once as the guard's
                // first child and afterwards only moved.
                View child = vPtzGuard.getChildAt(0);
                if (child == null) {
                    AppCompatImageView imageView = new AppCompatImageView(mFragmentActivity);
                    child = imageView;
                    imageView.setImageResource(R.drawable.shape_rect_stroke);
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(height, height);
                    vPtzGuard.addView(child, lp);
                }

                // The marker is centred on left / 360 * width: with left 90, width 1000 and height
                // 40 the centre is 250 and the bounds run from 230 to 270.
                child.layout((int) ((float) left / 360 * width) - height / 2, 0, (int) ((float) left / 360 * width) - height / 2 + height, height);
            }
        });
        vm.liveDataTalkData.observe(owner, new NonNullObserver<Integer>() {

            @Override
            public void onChangeWithCheck(Integer talkData) {
                // Negative talk data hides the talk layout; otherwise it is the progress value on
                // the 0-100 scale set in onInitView.
                if (vTalkLayout == null || vTalkIcon == null) {
                    return;
                }
                AppLog.info("talk data=%d", talkData);
                if (talkData < 0) {
                    vTalkLayout.setVisibility(View.GONE);
                } else {
                    vTalkLayout.setVisibility(View.VISIBLE);
                    vTalkIcon.setProgress(talkData);
                }

            }
        });

        vm.liveDataVolumeData.observe(owner, new NonNullObserver<Integer>() {

            @Override
            public void onChangeWithCheck(final Integer integer) {

                AppLog.debug("liveDataVolumeData onChangeWithCheck() called with: integer = [" + integer + "]");
                // Each change shows the volume layout, picks the image, and starts a new Timer
                // that hides the layout 300 ms later on the UI thread.
                final Timer timer = new Timer();
                if (vVolumeLayout != null) {
                    vVolumeLayout.setVisibility(View.VISIBLE);
                }
                setVolumeImage(integer);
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

        vm.liveDataShowSecurityTip.observe(owner, new NonNullObserver<Boolean>() {
            @Override
            public void onChangeWithCheck(Boolean data) {
                // Only true starts the prompt; false is ignored.
                if (data) {
                    showSecurityTip();
                }
            }
        });

        vm.liveDataSwitchPlayBackStopRecord.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer o) {
                if (o == null) {
                    return;
                }
                // Value 1 finishes a running recording quietly through checkStopRecord.
                if (o == 1) {
                    checkStopRecord();
                }
            }
        });

        vm.liveDataOnPressBack.observe(owner, new NonNullObserver<Boolean>() {
            @Override
            public void onChangeWithCheck(Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                if (aBoolean) {
                    // The flag is reset to false before goBack so the true value is not acted on
                    // again when the LiveData delivers its latest value to a new observer.
                    vm.liveDataOnPressBack.postValue(false);
                    goBack();
                }


            }
        });


        vm.liveDataNeedResetZoom.observe(owner, new NonNullObserver<Boolean>() {
            @Override
            public void onChangeWithCheck(Boolean aBoolean) {
                if (aBoolean == null) {
                    return;
                }
                if (aBoolean) {
                    // Reset to false first, then the player zoom is reset; the tab layout's
                    // onBefore posts true whenever the tab changes.
                    vm.liveDataNeedResetZoom.postValue(false);
                    paramPlayer.resetZoom();
                }


            }
        });

        vm.liveDataWanVideoOutTime.observe(owner, new NonNullObserver<Boolean>() {
            @Override
            public void onChangeWithCheck(Boolean aBoolean) {
                // Any delivered value, true or false, leaves the screen.
                goBack();

            }
        });
        vm.liveDataZoomLevel.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer o) {

                ZoomControlView vZoomControl = findViewById(R.id.vZoomControl);
                if (vZoomControl == null) {
                    return;
                }
                // Mirrors the view model's zoom level onto the slider when the slider exists.
                vZoomControl.setValue(o);


            }
        });


    }

    @Override
    public void initViewEvent() {
        View decorView = mFragmentActivity.getWindow().getDecorView();


        // 清晰度
        View vDefinitionLayout = decorView.findViewById(R.id.vDefinitionLayout);
        // The low-power check reads the device once, at setup; for a low-power device the click
        // listener is removed so the definition dialog cannot open.
        if (vDefinitionLayout != null) {

            DataRepoPlay.getInstance().getSelectDeviceId();
            PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

            // 低功耗设备不可切换清晰度
            if (device != null && device.isLowPower()) {
                vDefinitionLayout.setOnClickListener(null);
            } else {

                vDefinitionLayout.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {

                        DialogNoNetVideoDefinitionSelect.getInstance().show(mFragmentActivity);
                    }
                });
            }
        }
        // 图片union
        View vPicUnion = decorView.findViewById(R.id.vPicUnion);
        if (vPicUnion != null) {
            // Touches on vPicUnion go through EventTouch in union mode, which adds a gesture
            // detector for tap-to-aim.
            vPicUnion.setOnTouchListener(new EventTouch(EventTouch.TYPE_UNION));
        }
        // 切换声音
        View vSwitchVoice = decorView.findViewById(R.id.vSwitchVoice);
        if (vSwitchVoice != null) {
            vSwitchVoice.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    // A null audio flag means the state is unknown and the tap is ignored;
                    // otherwise the flag is inverted.
                    Boolean audioEnabled = vm.isAudioEnabled();
                    if (audioEnabled == null) {
                        return;
                    }
                    vm.setAudioEnabled(!audioEnabled);
                }
            });
        }

        // 截图
        View vCapture = decorView.findViewById(R.id.vCapture);
        if (vCapture != null) {
            vCapture.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    // From Android 10 the capture runs at once; on older versions the storage
                    // permission group is requested first and capture runs only in onGranted, a
                    // denial doing nothing. isCapture is posted true after each capture attempt,
                    // whether or not it succeeded.
                    if (ApiLevelUtils.isAndroid10OrAbove()) {
                        capture();
                        DataRepoPlay.getInstance().isCapture.postValue(true);
                    } else {
                        PermissionUtils permissions = PermissionUtils.permission("android.permission-group.STORAGE");
                        permissions.callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                capture();
                                DataRepoPlay.getInstance().isCapture.postValue(true);
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            }
                        });
                        permissions.request();
                    }
                }
            });
        }

        // 录像
        View vRecord = decorView.findViewById(R.id.vRecord);
        if (vRecord != null) {
            vRecord.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    if (ApiLevelUtils.isAndroid10OrAbove()) {
                        // Toggles recording for the view model's device, behind the same
                        // permission gate as capture.
                        record(vm.getDeviceId());
                    } else {
                        PermissionUtils permissions = PermissionUtils.permission("android.permission-group.STORAGE");
                        permissions.callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {
                                record(vm.getDeviceId());
                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {
                            }
                        });
                        permissions.request();
                    }
                }
            });

        }

        // 全屏
        View vFullScreen = decorView.findViewById(R.id.vFullScreen);
        if (vFullScreen != null) {
            vFullScreen.setOnClickListener(new ThrottleClickListener() {
                @SuppressLint("SourceLockedOrientationActivity")
                @Override
                public void onThrottleClick(View v) {
                    // Only requests landscape orientation.
                    mFragmentActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });
        }

        // 云台方向键
        AppCompatImageView vPtzLeft = decorView.findViewById(R.id.vPtzLeft);
        // Each arrow gets its own PtzTouch with a fixed direction; the device model must already
        // be loaded, since the constructor calls isPan on it.
        if (vPtzLeft != null) vPtzLeft.setOnTouchListener(new PtzTouch(PtzTouch.VIEW_LEFT));

        AppCompatImageView vPtzRight = decorView.findViewById(R.id.vPtzRight);
        if (vPtzRight != null) vPtzRight.setOnTouchListener(new PtzTouch(PtzTouch.VIEW_RIGHT));

        AppCompatImageView vPtzTop = decorView.findViewById(R.id.vPtzTop);
        if (vPtzTop != null) vPtzTop.setOnTouchListener(new PtzTouch(PtzTouch.VIEW_TOP));

        AppCompatImageView vPtzBottom = decorView.findViewById(R.id.vPtzBottom);
        if (vPtzBottom != null) vPtzBottom.setOnTouchListener(new PtzTouch(PtzTouch.VIEW_BOTTOM));
        // 变焦
        ZoomControlView vZoomControl = decorView.findViewById(R.id.vZoomControl);
        if (vZoomControl != null) {

            vZoomControl.setOnProgressListener(new ZoomControlView.OnProgressListener() {
                @Override
                public void onProgressNumber(ZoomControlView zoomControlView, final int value) {
                    // Each slider value is sent on a worker thread; a failed send shows a toast
                    // and a success shows nothing.
                    ThreadExeUtil.execGlobal("SetZoomLevel", new Runnable() {
                        @Override
                        public void run() {
                            boolean result = vm.sendSetZoomLevel(value);
                            if (!result) {
                                ToastUtil.show(mFragmentActivity, R.string.str_failed);
                            }
                        }
                    });
                }

            });
        }

        // 播放管理
        LinearLayoutTab vTabLayout = decorView.findViewById(R.id.vTabLayout);
        if (vTabLayout != null) {
            vTabLayout.setOnTabChangeNotify(new OnTabChangeListener() {
                @Override
                public void onAfter(Object objectBefore, final Object objectAfter) {
                    // Reselecting the same tab does nothing.
                    if (objectAfter.equals(objectBefore)) {
                        return;
                    }
                    DialogProgressModal.getInstance().show(mFragmentActivity);

                    ThreadExeUtil.execGlobal("SwitchPlayTab", new Runnable() {
                        @Override
                        public void run() {
                            // Switch sequence: settle any recording, stop the current stream,
                            // clear the media cache, paint the surface grey, switch the repo mode,
                            // then start one stream.
                            checkStopRecord();

                            boolean result = false;
                            // Polls noNetCheckCanStop up to 50 times 50 ms apart, about 2.5 s;
                            // stopPlay runs as soon as the check passes, or once after the last
                            // try either way.
                            for (int i = 0; i < 50; i++) {
                                if (DataRepoPlay.getInstance().noNetCheckCanStop()) {
                                    result = true;
                                    vm.stopPlay();
                                    break;
                                } else {
                                    ThreadExeUtil.sleep(50);
                                }
                            }

                            if (!result) {
                                vm.stopPlay();
                            }

                            int selectDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                            // Runs after stopPlay, so the cache of the selected device is cleared
                            // once the old stream has been stopped.
                            PwSdk.PwModuleMedia.clearMediaCache(selectDeviceId);

                            mFragmentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The background change goes through runOnUiThread because
                                    // this code runs on the worker thread.
                                    setSurfaceViewBackgroundColor(mSurfaceViewColor);
                                }
                            });


                            // Tab "0" selects changeRealPlay and tab "1" changeTfPlayback; any
                            // other tag stops the stream but starts nothing new.
                            if (objectAfter.equals("0")) {
                                DataRepoPlay.getInstance().changeRealPlay();
                                DataRepoPlay.getInstance().notifyPlayStateChange();
                                boolean result2 = false;
                                // Same 50 by 50 ms polling, now on noNetCheckCanPlay;
                                // startSingleStream runs once whether or not the check passed.
                                for (int i = 0; i < 50; i++) {
                                    if (DataRepoPlay.getInstance().noNetCheckCanPlay()) {
                                        vm.startSingleStream();
                                        result2 = true;
                                        break;
                                    } else {
                                        ThreadExeUtil.sleep(50);
                                    }
                                }

                                if (!result2) {
                                    vm.startSingleStream();
                                }

                            } else if (objectAfter.equals("1")) {
                                DataRepoPlay.getInstance().changeTfPlayback();
                                DataRepoPlay.getInstance().notifyPlayStateChange();

                                boolean result2 = false;
                                for (int i = 0; i < 50; i++) {
                                    if (DataRepoPlay.getInstance().noNetCheckCanPlay()) {
                                        vm.startSingleStream();
                                        result2 = true;
                                        break;
                                    } else {
                                        ThreadExeUtil.sleep(50);
                                    }
                                }

                                if (!result2) {
                                    vm.startSingleStream();
                                }
                            }
                            // The modal closes after the whole switch, from the worker thread.
                            DialogProgressModal.getInstance().close();

                        }

                    });

                }

                @Override
                public boolean onBefore(Object objectBefore, Object objectAfter) {
                    // A real tab change asks for a zoom reset through liveDataNeedResetZoom; the
                    // method returns false in every case.
                    if (!objectAfter.equals(objectBefore)) {
                        vm.liveDataNeedResetZoom.postValue(true);
                    }

                    return false;
                }
            });
        }

    }

    @Override
    public void onBeforeInit() {
        // Registers the lifecycle observer before the views are set up, so the pause and destroy
        // hooks cover the whole screen.
        mFragment.getLifecycle().addObserver(lifecycleEventObserver);
    }

    @Override
    public void onInitView() {
        super.onInitView();

        DataRepoPlay.getInstance().getSelectDeviceId();
        PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

        View decorView = mFragmentActivity.getWindow().getDecorView();
        // Views needed by the talk and volume observers are looked up once here; the talk bar gets
        // the talk-signal drawable and a maximum of 100.
        vTalkLayout = decorView.findViewById(R.id.vTalkLayout);
        vTalkIcon = decorView.findViewById(R.id.vTalkIcon);

        vVolumeLayout = decorView.findViewById(R.id.vVolumeLayout);
        vIVVolume = decorView.findViewById(R.id.vIVVolume);

        if (vTalkIcon != null) {
            vTalkIcon.setProgressDrawable(DrawableRepo.talkSignal(mFragmentActivity));
            vTalkIcon.setMax(100);
        }


        // Hides pan-tilt arrows the device cannot use; setDeviceView calls methods on device
        // directly, so a device model must be loaded.
        setDeviceView(device, decorView);

    }

    protected void record(int deviceId) {
        DataRepoRecord recordRepo = RepoManager.getRecordRepo();
        // A toggle on the repo's recording flag for deviceId: starting builds the record path the
        // same way capture builds its path and posts state 2; stopping hands the path and session
        // to stopRecord with toasts on.
        if (!recordRepo.isRecording(deviceId)) {

            //获取文件路径
            String path = null;
            PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

            if (ObjectUtil.isNull(device)) {
                path = BizFileUtil.getRecordFullPath(mFragmentActivity, "_local_", deviceId);
            } else {
                String deviceName = device.getDeviceName();
                String deviceId2 = device.getMac();
                if (StringUtils.isBlank(deviceName)) deviceName = deviceId2;

                path = BizFileUtil.getRecordFullPath(mFragmentActivity, "_local_", deviceId, device.getMac(), deviceName, 0, false);

            }
            recordRepo.startRecord(deviceId, path, null);

            // State 2 switches the record icon to recording and lets checkStopRecord stop this
            // recording later.
            vm.mLiveDataRecordState.postValue(2);
        } else {
            //停止录制
            String recordPath = recordRepo.getRecordPath(deviceId);
            int sessionId = recordRepo.stopRecord(deviceId);
            stopRecord(recordPath, sessionId, true);
        }
    }

    protected void resendCleanMsg() {
        // Cancelling first means these calls leave at most one MSG_CLEAN pending, so the
        // three-second timer restarts instead of stacking.
        cancelCleanMsg();
        sendCleanMsg();
    }

    protected void sendCleanMsg() {
        if (handlerCleanScreen == null) {
            return;
        }

        //发送3秒后清空屏幕的消息
        Message message = Message.obtain();
        message.what = MSG_CLEAN;
        // CLEAN_DELAY_MILLI is 3000, so the clean message fires three seconds after the last
        // touch-up or PTZ tick that sent it.
        handlerCleanScreen.sendMessageDelayed(message, CLEAN_DELAY_MILLI);
    }

    protected void sendShowMsg() {
        // MSG_SHOW_OTHER is sent whenever the handler exists; MSG_SHOW_PTZ follows only if a work
        // flow exists and is in state 1. An exception from getWorkFlowPlay is swallowed and
        // handled as no work flow.
        if (handlerCleanScreen != null) {
            Message message = Message.obtain();
            message.what = MSG_SHOW_OTHER;
            handlerCleanScreen.sendMessage(message);
        }

        //如果不是预览状态不能做云台操作
        {
            WorkFlowPlay workFlowPlay = null;
            try {
                workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
            } catch (Exception ignored) {

            }
            if (workFlowPlay == null) {
                return;
            }
            if (workFlowPlay.getCurrentState() != 1) {
                return;
            }
            if (handlerCleanScreen != null) {
                Message message = Message.obtain();
                message.what = MSG_SHOW_PTZ;
                handlerCleanScreen.sendMessage(message);
            }
        }
    }

    protected void sendSwitchMsg() {
        //界面显示和关闭众多元素
        if (handlerCleanScreen != null) {
            Message message = Message.obtain();
            message.what = MSG_SWITCH_OTHER;
            handlerCleanScreen.sendMessage(message);
        }

        //如果不是预览状态不能做云台操作
        {
            WorkFlowPlay workFlowPlay = null;
            try {
                workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
            } catch (Exception ignored) {

            }
            if (workFlowPlay == null) {
                return;
            }
            if (workFlowPlay.getCurrentState() != 1) {
                return;
            }
            if (handlerCleanScreen != null) {
                Message message = Message.obtain();
                message.what = MSG_SWITCH_PTZ;
                handlerCleanScreen.sendMessage(message);
            }
        }
    }

    protected void setDeviceView(PwDevice device, View decorView) {
        // The definition arrow is always made visible before the arrows are hidden by capability.
        View vDefinitionArrow = decorView.findViewById(R.id.vDefinitionArrow);
        if (vDefinitionArrow != null) {
            vDefinitionArrow.setVisibility(View.VISIBLE);
        }

        Log.d(TAG, "setDeviceView:  device : " + device.toString());

        // No pan support hides the left and right arrows.
        if (!device.isPan()) {
            //设备不支持左右摇，就隐藏左右箭头
            AppCompatImageView vPtzLeft = decorView.findViewById(R.id.vPtzLeft);
            if (vPtzLeft != null) vPtzLeft.setVisibility(View.GONE);
            AppCompatImageView vPtzRight = decorView.findViewById(R.id.vPtzRight);
            if (vPtzRight != null) vPtzRight.setVisibility(View.GONE);
        }


        // Top and bottom arrows stay when the device tilts; a non-tilting device hides them unless
        // isVer is true, in which case they hide only in portrait and stay in landscape.
        if (!device.isTilt()) {

            if (!device.isVer()) {
                //不支持上下摇
                AppCompatImageView vPtzTop = decorView.findViewById(R.id.vPtzTop);
                if (vPtzTop != null) vPtzTop.setVisibility(View.GONE);

                AppCompatImageView vPtzBottom = decorView.findViewById(R.id.vPtzBottom);
                if (vPtzBottom != null) vPtzBottom.setVisibility(View.GONE);
            } else {
                //横屏 上下摇都可以
                int orientation = mFragmentActivity.getResources().getConfiguration().orientation;
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    //竖屏不支持上下摇
                    AppCompatImageView vPtzTop = decorView.findViewById(R.id.vPtzTop);
                    if (vPtzTop != null) vPtzTop.setVisibility(View.GONE);

                    AppCompatImageView vPtzBottom = decorView.findViewById(R.id.vPtzBottom);
                    if (vPtzBottom != null) vPtzBottom.setVisibility(View.GONE);
                }
            }
        }


    }

    /**
     * visible is a View visibility constant; it is applied only if the slider exists, a device is
     * loaded and that device supports physical zoom, otherwise the slider keeps its current
     * visibility.
     */
    public void setZoomLevelVisibility(int visible) {
        ZoomControlView vZoomControl = findViewById(R.id.vZoomControl);
        if (vZoomControl == null) {
            return;
        }
        PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
        if (device == null) {
            return;
        }
        if (!device.isSupportPhysicZoom()) {
            return;
        }
        vZoomControl.setVisibility(visible);
    }

    /**
     * The prompt slides across vSurfaceLand; if either view is missing nothing happens.
     */
    protected void showSecurityTip() {
        View decorView = mFragmentActivity.getWindow().getDecorView();
        View vSecurityPrompt = decorView.findViewById(R.id.vSecurityPrompt);
        View vSurfaceLand = decorView.findViewById(R.id.vSurfaceLand);
        startSecurityPromptAnimation(vSecurityPrompt, vSurfaceLand);
    }

    protected void startSecurityPromptAnimation(final View vSecurityPrompt, final View vVideoSurface) {
        if (vSecurityPrompt == null || vVideoSurface == null) {
            return;
        }
        // A running animation is not restarted, so tips arriving while it plays are dropped.
        if (anim != null && anim.isStarted()) {
            return;
        }
        // Widths are read in a global-layout callback because they are zero until layout; the
        // listener removes itself once the surface has a width.
        vVideoSurface.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int firstAnimX = vVideoSurface.getWidth();
                int toX = -vSecurityPrompt.getWidth();

                // With a zero surface width it returns without removing the listener, so the next
                // layout pass tries again.
                if (firstAnimX == 0) {
                    return;
                }

                AppLog.info("%d,%d", firstAnimX, toX);

                // The prompt starts just past the right edge, at translationX equal to the surface
                // width, and slides to minus its own width, fully past the left edge.
                vSecurityPrompt.setTranslationX(firstAnimX);
                if (vSecurityPrompt != null) {
                    vSecurityPrompt.setVisibility(View.VISIBLE);
                }

                // A zero prompt width means its own layout is still pending, so a second one-shot
                // listener on the prompt builds the animation once that width is known.
                if (toX == 0) {
                    //第一次进入，view宽未计算
                    vSecurityPrompt.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int firstAnimX = vVideoSurface.getWidth();
                            int toX = -vSecurityPrompt.getWidth();
                            anim = ObjectAnimator.ofFloat(vSecurityPrompt, "translationX", firstAnimX, toX);
                            // Duration is one second per 100 px of travel with integer division: a
                            // 1080 px surface and a 420 px prompt give 1500 / 100 = 15 s, and a
                            // total under 100 px gives 0 s.
                            int showSecond = (vVideoSurface.getWidth() + vSecurityPrompt.getWidth()) / 100;
                            anim.setDuration(showSecond * 1000);
                            anim.start();
                            vSecurityPrompt.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    });
                } else {
                    anim = ObjectAnimator.ofFloat(vSecurityPrompt, "translationX", firstAnimX, toX);

                    int showSecond = (vVideoSurface.getWidth() + vSecurityPrompt.getWidth()) / 100;
                    anim.setDuration(showSecond * 1000);
                    anim.start();
                }
                vVideoSurface.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * Empty here; the tab-switch thread calls it on the UI thread with mSurfaceViewColor.
     */
    protected void setSurfaceViewBackgroundColor(int mSurfaceViewColor) {
    }

    /**
     * A session of 0 or less counts as a recording too short to keep, with a toast only when
     * notify is set; a positive session copies an existing file to Movies, the app folder and
     * _local_, posts isCapture, deletes the source and toasts when notify is set. Exceptions are
     * only logged, and state 1 is posted in every case so the icon returns to idle.
     */
    protected void stopRecord(String recordPath, int session, boolean notify) {

        //尝试保存文件
        if (session <= 0) {
            if (notify) {
                ToastUtil.show(mFragmentActivity, R.string.str_recording_time_is_too_short);
            }
        } else {

            try {
                String relativePath = String.format("%s/%s/%s/", Environment.DIRECTORY_MOVIES, AppFolderUtil.getAppFolderName(mFragmentActivity), "_local_");
                // A positive session with no file on disk skips saving without any toast.
                if (FileUtils.fileExists(recordPath)) {
                    MediaSaveUtil.saveToAlbum(mFragmentActivity, recordPath, relativePath);
                    //录制完成
                    DataRepoPlay.getInstance().isCapture.postValue(true);
                    FileUtils.deleteRecursivePath(recordPath);
                    if (notify) {
                        ToastUtil.show(mFragmentActivity, R.string.str_success);
                    }
                }
            } catch (Exception e) {
                AppLog.error("[PresenterRealPlayBase]stopRecord saveFile has error=%s", e.getMessage());
            }
        }

        vm.mLiveDataRecordState.postValue(1);
    }

    /**
     * 云台转动事件
     */
    class PtzTouch implements View.OnTouchListener {
        /**
         * 方向
         */
        public static final int VIEW_LEFT = 0, VIEW_TOP = 1, VIEW_RIGHT = 2, VIEW_BOTTOM = 3;
        /**
         * Normal and pressed arrow images keyed by direction; onTouch swaps between them on press
         * and release.
         */
        public final Map<Integer, Integer> MAP_RES = new HashMap<Integer, Integer>() {{
            put(VIEW_LEFT, R.mipmap.ptz_left);
            put(VIEW_TOP, R.mipmap.ptz_up);
            put(VIEW_RIGHT, R.mipmap.ptz_right);
            put(VIEW_BOTTOM, R.mipmap.ptz_down);
        }};
        public final Map<Integer, Integer> MAP_RES_PRESS = new HashMap<Integer, Integer>() {{
            put(VIEW_LEFT, R.mipmap.ptz_left_press);
            put(VIEW_TOP, R.mipmap.ptz_up_press);
            put(VIEW_RIGHT, R.mipmap.ptz_right_press);
            put(VIEW_BOTTOM, R.mipmap.ptz_down_press);
        }};
        /**
         * 状态
         */
        int mState = -1;
        /**
         * mX and mY are the unit direction set in the constructor: left (-1, 0), right (1, 0), top
         * (0, 1), bottom (0, -1).
         */
        int mX, mY;
        /**
         * Arrows the device supports; while one is held the others are hidden, and they are shown
         * again on release.
         */
        List<AppCompatImageView> listArrow = new ArrayList<>();
        AppCompatImageView vPtzLeft, vPtzRight, vPtzTop, vPtzBottom;
        /**
         * exeCount counts repeat ticks since the last press; release treats zero as a short tap
         * and anything more as a hold.
         */
        int exeCount = 0;
        /**
         * Non-null only between press and release; each tick checks it under the lock on this
         * listener, so no tick acts after release has cleared it.
         */
        Timer mTimer;

        public PtzTouch(int state) {
            mState = state;
            // An unknown direction leaves mX and mY at 0.
            switch (mState) {
                case VIEW_LEFT:
                    mX = -1;
                    mY = 0;
                    break;
                case VIEW_RIGHT:
                    mX = 1;
                    mY = 0;
                    break;
                case VIEW_TOP:
                    mX = 0;
                    mY = 1;
                    break;
                case VIEW_BOTTOM:
                    mX = 0;
                    mY = -1;
                    break;
            }

            DataRepoPlay.getInstance().getSelectDeviceId();
            PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

            View decorView = mFragmentActivity.getWindow().getDecorView();
            // The device model must be loaded here, as isPan is called on it without a null check.
            if (device.isPan()) {
                vPtzLeft = decorView.findViewById(R.id.vPtzLeft);
                vPtzRight = decorView.findViewById(R.id.vPtzRight);
                listArrow.add(vPtzLeft);
                listArrow.add(vPtzRight);
            }
            if (device.isTilt()) {

                vPtzTop = decorView.findViewById(R.id.vPtzTop);
                vPtzBottom = decorView.findViewById(R.id.vPtzBottom);
                listArrow.add(vPtzTop);
                listArrow.add(vPtzBottom);
            }
            if (device.isVer()) {

                int orientation = mFragmentActivity.getResources().getConfiguration().orientation;
                // For isVer devices the vertical arrows join the list only when the orientation
                // reads ORIENTATION_UNDEFINED.
                if (orientation == Configuration.ORIENTATION_UNDEFINED) {
                    vPtzTop = decorView.findViewById(R.id.vPtzTop);
                    vPtzBottom = decorView.findViewById(R.id.vPtzBottom);
                    listArrow.add(vPtzTop);
                    listArrow.add(vPtzBottom);
                }
            }
        }


        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {//按下

                    // A press swaps in the pressed image and starts a repeating timer; nothing is
                    // sent to the device at press time itself.
                    int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                    final PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

                    final PwDeviceFuncFeatures funcFeatures = DataRepoDeviceFeatures.getDeviceFeatures(deviceId);

                    AppCompatImageView imageView = ((AppCompatImageView) v);
                    //改变图片
                    imageView.setImageResource(MAP_RES_PRESS.get(mState));

                    exeCount = 0;
                    mTimer = new Timer();

                    // Ticks start after 500 ms and repeat every 500 ms; for an isVer device moving
                    // up or down both are 400 ms.
                    int delay = 500;
                    int period = 500;
                    if (device.isVer() && mX == 0) {
                        delay = 400;
                        period = 400;
                    }

                    mTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            // The tick and the release take turns on this touch, so no move follows
                            // the release's stop, and the release reads the count that the ticks left.
                            synchronized (PtzTouch.this) {
                                if (mTimer == null) {
                                    return;
                                }
                                // Each tick counts itself, restarts the three-second clean
                                // countdown and hides the other arrows on the UI thread.
                                exeCount += 1;
                                resendCleanMsg();
                                mFragmentActivity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        for (View view : listArrow) {
                                            if (view != v) {
                                                if (view != null) {
                                                    view.setVisibility(View.INVISIBLE);
                                                }
                                            }
                                        }
                                    }
                                });
                                // Up or down on an isVer device shifts the drawn picture instead
                                // of moving the camera: top gives deltaY -300 and so
                                // setDeltaY(300), bottom gives setDeltaY(-300).
                                if (device.isVer() && mX == 0) {
                                    //竖版
                                    int deltaY = 0;
                                    if (mY == 1) deltaY = -300;
                                    if (mY == -1) deltaY = 300;
                                    if (deltaY != 0) {
                                        paramPlayer.setDeltaX(0);
                                        paramPlayer.setDeltaY(-deltaY);
                                    }
                                } else {
                                    // Otherwise a move in the direction (mX, mY) is sent, flagged
                                    // with whether the device supports an explicit stop.
                                    PwModGPoint point = new PwModGPoint(mX, mY);
                                    point.setSupportStop(funcFeatures.isSupportStopPanCtlOper());
                                    PwSdk.PwModuleDevice.ptzMove(deviceId, point);
                                }
                            }
                        }
                    }, delay, period);
                    break;
                }

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL: {//抬起and取消
                    ((AppCompatImageView) v).setImageResource(MAP_RES.get(mState));//改变图片

                    synchronized (this) {
                        if (mTimer != null) {
                            mTimer.cancel();
                            mTimer = null;
                        }
                    }

                    int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();

                    final PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();


                    // Released before the first tick (under 500 ms, or 400 ms): exactly one step
                    // is sent, a single picture shift or a ptzMove without the stop flag. After
                    // ticks have run, ptzStop is sent instead, and only if the device supports
                    // stopping.
                    if (exeCount == 0) {
                        resendCleanMsg();
                        if (device.isVer() && mX == 0) {
                            //竖版
                            int deltaY = 0;
                            if (mY == 1) deltaY = -300;
                            if (mY == -1) deltaY = 300;
                            if (deltaY != 0) {
                                paramPlayer.setDeltaX(0);
                                paramPlayer.setDeltaY(-deltaY);
                            }
                        } else {
                            PwSdk.PwModuleDevice.ptzMove(deviceId, new PwModGPoint(mX, mY));
                        }
                    } else {
                        //此时需要立刻通知设备停止
                        PwDeviceFuncFeatures funcFeatures = DataRepoDeviceFeatures.getDeviceFeatures(deviceId);
                        boolean isSupportStopOper = funcFeatures.isSupportStopPanCtlOper();
                        if (isSupportStopOper) {
                            PwSdk.PwModuleDevice.ptzStop(deviceId);
                        }
                    }

                    //显示其他按钮
                    for (final View view : listArrow) {
                        if (view != v) {
                            // The other arrows become visible again; for isVer devices in portrait
                            // the top and bottom arrows are then hidden again, matching
                            // setDeviceView.
                            view.setVisibility(View.VISIBLE);
                        }
                    }


                    if (device.isVer()) {
                        int orientation = mFragmentActivity.getResources().getConfiguration().orientation;
                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            View decorView = mFragmentActivity.getWindow().getDecorView();
                            if (decorView != null) {
                                vPtzTop = decorView.findViewById(R.id.vPtzTop);
                                vPtzBottom = decorView.findViewById(R.id.vPtzBottom);
                                vPtzTop.setVisibility(View.GONE);
                                vPtzBottom.setVisibility(View.GONE);
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
            // Every event is consumed, so the arrow receives the full press, move and release
            // sequence.
            return true;
        }
    }

    /**
     * 触屏事件
     */
    class EventTouch implements View.OnTouchListener {
        /**
         * TYPE_VIDEO uses no gesture detector; TYPE_UNION adds one so that single taps can aim the
         * camera.
         */
        static final int TYPE_VIDEO = 0, TYPE_UNION = 1;
        static final float MUILTY = 0.2f;
        int mType;
        GestureDetector gd;
        OnUnionControl onUnionControl;
        /**
         * lastX/lastY track the previous single-finger point for panning and downX/downY the press
         * point for tap detection; the numbered fields hold the previous positions of two fingers.
         */
        int lastX = 0, lastY = 0;
        int downX = 0, downY = 0;
        int lastX0 = 0, lastX1 = 0, lastY0 = 0, lastY1 = 0;
        int downCenterX = 0, downCenterY = 0;
        /**
         * isZoom turns on when a second finger lands and lasts until the next press; isSingleTap
         * turns off after a drag beyond 12 px or any pinch.
         */
        boolean isZoom = false;
        boolean isSingleTap = true;

        public EventTouch(int type) {
            mType = type;
            if (mType == TYPE_UNION) {
                onUnionControl = new OnUnionControl();
                gd = new GestureDetector(mFragmentActivity, onUnionControl);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {//按下
                    lastX = (int) event.getX();
                    lastY = (int) event.getY();
                    downX = lastX;
                    downY = lastY;
                    isZoom = false;
                    isSingleTap = true;
                    // A press cancels the pending clean so the controls stay while the finger is
                    // down; release schedules it again.
                    cancelCleanMsg();

                    break;
                }

                case MotionEvent.ACTION_UP: {//抬起
                    // A release that was neither pinch nor drag toggles the controls through
                    // sendSwitchMsg; every release restarts the three-second clean timer.
                    if (!isZoom) {
                        DataRepoPlay.getInstance().getSelectDeviceId();

                        if (isSingleTap) {
                            sendSwitchMsg();
                        }
                    }
                    sendCleanMsg();
                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {//辅点按下
                    // The pinch start is recorded only when exactly two fingers are down; the
                    // pinch centre stays at the midpoint of those two points for the whole
                    // gesture.
                    if (event.getPointerCount() == 2) {
                        lastX0 = (int) event.getX(0);
                        lastX1 = (int) event.getX(1);
                        lastY0 = (int) event.getY(0);
                        lastY1 = (int) event.getY(1);

                        downCenterX = Math.abs((lastX0 + lastX1) / 2);
                        downCenterY = Math.abs((lastY0 + lastY1) / 2);
                        isZoom = true;
                        isSingleTap = false;

                    }
                    break;

                }

                case MotionEvent.ACTION_POINTER_UP://辅点抬起

                    break;

                case MotionEvent.ACTION_MOVE: {//滑动
                    if (event.getPointerCount() == 1) {//单点触摸

                        if (!isZoom) {//移动画面
                            int tempX = (int) event.getX();
                            int tempY = (int) event.getY();

                            // The pan step is the move since the last event, inverted: a finger
                            // going from x 200 to 215 gives middleX -15 and setDeltaX(15).
                            int middleX = lastX - tempX;
                            int middleY = lastY - tempY;
                            if (middleX != 0 || middleY != 0) {
                                paramPlayer.setDeltaX(-middleX);
                                paramPlayer.setDeltaY(-middleY);

                                lastX = (int) event.getX();
                                lastY = (int) event.getY();
                            }

                            int deltaX = downX - tempX;
                            int deltaY = downY - tempY;
                            // Tap or drag is measured from the press point: moving 13 px on either
                            // axis ends the tap.
                            if (Math.abs(deltaX) > 12 || Math.abs(deltaY) > 12) {
                                isSingleTap = false;
                            }

                        }
                    } else {//二点触摸

                        int tempX0 = (int) event.getX(0);
                        int tempX1 = (int) event.getX(1);
                        int tempY0 = (int) event.getY(0);
                        int tempY1 = (int) event.getY(1);

                        int tempDeltaX = tempX1 - tempX0;
                        int tempDeltaY = tempY1 - tempY0;

                        // The pinch step is the change in finger distance: fingers 300 px apart
                        // moving to 370 px give setDeltaZoom(70, ...), positive when spreading.
                        int tempLen = (int) Math.sqrt(tempDeltaX * tempDeltaX + tempDeltaY * tempDeltaY);

                        int lastDeltaX = lastX1 - lastX0;
                        int lastDeltaY = lastY1 - lastY0;
                        int lastLen = (int) Math.sqrt(lastDeltaX * lastDeltaX + lastDeltaY * lastDeltaY);

                        paramPlayer.setDeltaZoom(tempLen - lastLen, downCenterX, downCenterY);

                        lastX0 = (int) event.getX(0);
                        lastX1 = (int) event.getX(1);

                        lastY0 = (int) event.getY(0);
                        lastY1 = (int) event.getY(1);


                        isSingleTap = false;
                    }
                    break;

                }

                default:
                    break;
            }
            // The union listener gets the touched view on each event, so a confirmed tap knows the
            // view's size.
            if (mType == TYPE_UNION) {
                onUnionControl.setView(v);
            }
            // With a detector its result is returned; otherwise the event is always consumed.
            if (gd != null) {
                return gd.onTouchEvent(event);
            } else {
                return true;
            }
        }
    }

    /**
     * Gesture callbacks for union mode; EventTouch sets targetView before passing each event on.
     */
    class OnUnionControl extends GestureDetector.SimpleOnGestureListener {
        View targetView;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true for the down event lets the detector follow the gesture through to
            // onSingleTapConfirmed.
            return true;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            DataRepoPlay.getInstance().getSelectDeviceId();
            if (targetView != null) {
                int x = (int) e.getX();
                int y = (int) e.getY();

                int width = targetView.getWidth();
                int height = targetView.getHeight();

                // Screen and image sizes are both the view size and the region of interest is the
                // whole view, so the point is in view pixels: (320, 180) on a 640 by 360 view is
                // its centre.
                PwModPointInFrame unionPt = new PwModPointInFrame();
                unionPt.setmScreen(new PwModSize(width, height));
                unionPt.setmImage(new PwModSize(width, height));
                unionPt.setmPoint(new PwModGPoint(x, y));
                unionPt.setmShowRoi(new PwModRect(0, 0, width, height));

                Log.d("unionNoNetPtzGoto", "onSingleTapConfirmed: enter");
                PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

                // The point goes out together with the current device model; the call's result is
                // not used.
                PwSdk.PwModuleDevice.unionPtzGotoNoNet(device, unionPt);
            }
            return super.onSingleTapConfirmed(e);
        }

        public void setView(View v) {
            targetView = v;
        }
    }
}
