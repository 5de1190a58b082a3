/*
 * Drives the talk, volume, siren and lamp controls of a play screen for a device reached without a
 * network. onBeforeInit captures the selected device id, and onInitView builds a settings list
 * into vh.vExtraContainer, keeping row tags in the builder's tag map. The initDataEvent observers
 * find those rows by tag and redraw them from the view model's LiveData, so they need items and vh
 * set before values arrive. Lamp and volume edits clone or change the cached state, write it
 * through PwSdk on a background thread, then post either the new or the previous state.
 * Push-to-talk runs a three-state machine guarded by syncRecord, with one thread sending audio.
 */
package com.pw.app.ipcpro.presenter.device.play;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import base.common.log.AppLog;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import app.livedata.NonNullObserver;
import app.model.CountedSlot;
import app.device.task.DeviceTaskRunnerRegistry;

import com.app3600eyes.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.pw.app.ipcpro.component.common.DialogTimePicker;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleContextArrow;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleSwitch;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSeek;
import com.pw.app.ipcpro.viewholder.VhItemLampDetect;
import com.pw.app.ipcpro.viewholder.VhItemLampOn;
import com.pw.app.ipcpro.viewholder.VhItemLampTime;
import com.pw.app.ipcpro.viewholder.VhItemTabContainer;
import com.pw.app.ipcpro.viewholder.VhNoNetPlayFunction;
import com.pw.app.ipcpro.viewmodel.device.play.VmNoNetPlay;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.flow.FlowSetting;
import com.pw.sdk.android.ext.itf.OnIntArrayResult;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.utils.XmVoiceRecord;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModDevVolInfo;
import com.pw.sdk.core.model.PwModLedState;
import com.pw.sdk.core.model.PwModLedStateD;
import com.pw.sdk.core.param.response.ResponseObject;
import com.un.componentax.widget.SettingList;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * mFragmentActivity comes from PresenterAndroidBase; every dialog, toast, inflater and
 * ViewModelProvider call here goes through it.
 */
public class PresenterNoNetPlayFunction extends PresenterAndroidBase {

    VhNoNetPlayFunction vh;
    VmNoNetPlay vm;
    /**
     * Set once in onBeforeInit from the play repository's selected device, then used for every
     * lamp write and all talk SDK calls.
     */
    private int deviceId;

    /**
     * One recorder reused across talk sessions: the talk thread initialises and starts it, and
     * stopTalk stops and uninitialises it after that thread has ended.
     */
    XmVoiceRecord record = new XmVoiceRecord();

    /**
     * 录音当前状态
     */
    private static final int STATE_RECORD_INIT = 0;
    /**
     * Transitions run INIT to PREPARE on touch down with permission granted, PREPARE to DOING in
     * startTalk after the delay, and back to INIT in stopTalk from either PREPARE or DOING.
     */
    private static final int STATE_RECORD_PREPARE = 1;
    private static final int STATE_RECORD_DOING = 2;

    /**
     * Keys passed to selectTab. The two lamp observers map device modes to them differently:
     * liveDataLed maps 0 to OFF or ON by brightness, 1 to AUTO, 2 to DETECT and 3 to TIMER, while
     * liveDataLedD maps 0 to DETECT, 1 to TIMER, 2 to ON and 3 to OFF.
     */
    private static final String TAB_OFF = "0";
    private static final String TAB_ON = "1";
    private static final String TAB_AUTO = "2";
    private static final String TAB_DETECT = "3";//灯侦测
    private static final String TAB_TIMER = "4";

    @Override
    public void initData(@NonNull Fragment fragment) {
        // Uses the hosting activity as the ViewModelStoreOwner, so the fragment path and the
        // activity path share one activity-scoped VmNoNetPlay.
        vm = new ViewModelProvider(mFragmentActivity).get(VmNoNetPlay.class);
    }

    /**
     * Chooses the dark or light lamp layouts each time an observer inflates content, and is copied
     * into the adapter and the siren model in onInitView, so set it before onInitView for the list
     * to match.
     */
    boolean isDark = false;

    public void setIsDark (boolean isDark) {
        this.isDark = isDark;
    }

    @Override
    public void initData(@NonNull FragmentActivity activity) {
        vm = new ViewModelProvider(activity).get(VmNoNetPlay.class);
    }

    @Override
    public void initDataEvent(@NonNull LifecycleOwner owner) {
        // A value of 0 means no siren countdown is running: the row becomes clickable and its text
        // is hidden. Any other value locks the row and shows the seconds left. A siren tap posts
        // 6, so the row shows 6 down to 1 and is clickable again at 0.
        vm.callTimeLimit.observe(owner, timeLimit -> {
            if (timeLimit == null) { return; }
            // Returns early when no row was registered under this tag, for example when onInitView
            // skipped the siren row.
            Object ms = items.getTagMap().get("id_call");
            if (ms == null) { return; }
            View vs = vh.vExtraContainer.findViewWithTag(ms);
            // The holder is rebuilt around the found row view on each emission, not cached, so it
            // always wraps the view currently in the list.
            VhItemAppSettingHorIconTitleContextArrow vx = new VhItemAppSettingHorIconTitleContextArrow(vs);
            if (timeLimit == 0) {
                vx.vAll.setClickable(true);
                vx.vContent.setVisibility(View.INVISIBLE);
            } else {
                vx.vAll.setClickable(false);
                vx.vContent.setVisibility(View.VISIBLE);
                vx.vContent.setText(timeLimit + "");
            }
        });

        vm.isMoveTraceEnable.observe(owner, enable -> {
            if (enable == null) {
                return;
            }
            // Same tag lookup as the siren row; without a registered row the value is dropped.
            Object ms = items.getTagMap().get("id_trace");
            if (ms == null) {
                return;
            }
            View vs = vh.vExtraContainer.findViewWithTag(ms);
            VhItemAppSettingHorIconTitleSwitch vh0 = new VhItemAppSettingHorIconTitleSwitch(vs);
            // Only mirrors the state onto the switch; nothing is sent to the device from this
            // observer.
            vh0.vSwitch.setCheckedNoWatch(enable);
        });

        vm.ledState.observe(owner, new NonNullObserver<PwModLedState>() {
            @Override
            public void onChangeWithCheck(PwModLedState ledState) {
                Object ms = items.getTagMap().get("id_light");
                if (ms == null) {
                    return;
                }
                View vs = vh.vExtraContainer.findViewWithTag(ms);
                // This local vh shadows the field, so in the rest of the method vh means the seek
                // row holder, not the screen holder.
                VhItemAppSettingSeek vh = new VhItemAppSettingSeek(vs);
                vh.vSeek.setProgress(ledState.getmBright());
            }
        });

        // Each emission rebuilds the tab content from scratch for the current mode, so the
        // listeners installed below always capture the state as of this redraw. Every successful
        // or failed write posts again and triggers another rebuild.
        vm.liveDataLed.observe(owner, new NonNullObserver<PwModLedState>() {
            @Override
            public void onChangeWithCheck(PwModLedState state) {
                Object ms = items.getTagMap().get("id_wa_tab");
                if (ms == null) {
                    return;
                }
                View vs = vh.vExtraContainer.findViewWithTag(ms);
                VhItemTabContainer vh = new VhItemTabContainer(vs);
                // Clearing is needed because each mode branch adds a fresh content view; without
                // it every emission would stack another one.
                vh.vTabContent.removeAllViews();
                switch (state.getmMode()) {
                    case 0:
                        {
                            // Mode 0 is a fixed level, so a brightness of 0 or less is shown as
                            // the Off tab and anything higher as On.
                            if (state.getmBright() <= 0) {//关闭
                                vh.vTabContainer.selectTab(TAB_OFF);
                                vh.vExplain.setText(R.string.str_sentance_light_control_always_off);
                            } else {
                                vh.vTabContainer.selectTab(TAB_ON);
                                vh.vExplain.setText(R.string.str_sentance_light_control_always_on);
                                PwDevice device = ((PwDevice) DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue());
                                // The brightness slider is added only when the current device
                                // supports lamp adjustment; otherwise the On tab shows just its
                                // explanation.
                                if (device.isSupportLampAdjust()) {
                                    //调整亮度
                                    int contentViewRes = isDark ? R.layout.layout_item_lamp_on_dark : R.layout.layout_item_lamp_on;
                                    vs = LayoutInflater.from(mFragmentActivity).inflate(contentViewRes, null, false);
                                    LinearLayout.LayoutParams lvh = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    vh.vTabContent.addView(vs, lvh);
                                    VhItemLampOn vhItemLampOn = new VhItemLampOn(vs);
                                    // Brightness is used directly as the slider position and
                                    // label, so the slider and the device share one scale.
                                    final int iProg = state.getmBright();
                                    vhItemLampOn.vBright.setText(iProg + "");
                                    vhItemLampOn.vSeekBar.setProgress(iProg);
                                    vhItemLampOn.vSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                        @Override
                                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                            // Ignores calls that do not come from the user, such
                                            // as the setProgress made while building this view.
                                            if (!fromUser) { return; }
                                            PwModLedState ledState = vm.liveDataLed.getValue();
                                            if (ledState == null) { return; }
                                            vhItemLampOn.vBright.setText(progress + "");
                                        }

                                        @Override
                                        public void onStartTrackingTouch(SeekBar seekBar) { }

                                        @Override
                                        public void onStopTrackingTouch(SeekBar seekBar) {
                                            PwModLedState _ledState = vm.liveDataLed.getValue();
                                            if (_ledState == null) { return; }
                                            int finalProgress = seekBar.getProgress() ;
                                            // The modal is shown on the UI thread before the task
                                            // is queued and closed at the end of the task whatever
                                            // the outcome, so it covers the whole device call.
                                            DialogProgressModal.getInstance().show(mFragmentActivity);
                                            ThreadExeUtil.execGlobal("SetLightWBright", new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Cloning keeps the object held by liveDataLed
                                                    // unchanged until the device confirms; on failure
                                                    // that untouched object is what gets reposted.
                                                    PwModLedState oLamp = (PwModLedState) _ledState.clone();
                                                    oLamp.setmBright(finalProgress);
                                                    boolean bSuc = PwSdk.PwModuleDevice.setNoNetLedState(deviceId, oLamp);
                                                    if (bSuc) {
                                                        BizSpConfig.setPresenterPlayFunctionModledstateBright(mFragmentActivity, 0, deviceId, finalProgress);
                                                        vm.liveDataLed.postValue(oLamp);
                                                        ToastUtil.show(mFragmentActivity, R.string.str_success);
                                                    }
                                                    else{
                                                        vm.liveDataLed.postValue(_ledState);
                                                        ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                                    }
                                                    DialogProgressModal.getInstance().close();
                                                }
                                            });
                                        }
                                    });
                                }
                            }
                        }
                        break;
                    case 1:
                        {
                            vh.vTabContainer.selectTab(TAB_AUTO);
                            vh.vExplain.setText(R.string.str_sentence_light_control_auto_explain);
                        }
                        break;
                    case 2:
                        {
                            vh.vTabContainer.selectTab(TAB_DETECT);
                            vh.vExplain.setText(R.string.str_sentence_light_control_alarm_explain);
                            int i = isDark ? R.layout.layout_item_lamp_detect_dark : R.layout.layout_item_lamp_detect;
                            vs = LayoutInflater.from(mFragmentActivity).inflate(i, null, false);
                            LinearLayout.LayoutParams lvh = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            vh.vTabContent.addView(vs, lvh);
                            VhItemLampDetect vhItemLampDetect = new VhItemLampDetect(vs);
                            // The slider maps 0 to 100 onto 30 to 600 seconds through progress =
                            // (d - 30) / 570 * 100. For example, 300 s gives 270 / 570 * 100 =
                            // 47.37, truncated to 47; 30 gives 0 and 600 gives 100.
                            final int iDuration = state.getmLightDuraSec();
                            vhItemLampDetect.vSeekTime.setText(iDuration + "");
                            vhItemLampDetect.vSeekBar.setProgress((int) ((iDuration-30) / 570f * 100));
                            vhItemLampDetect.vSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                @Override
                                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                    if (!fromUser) { return; }
                                    PwModLedState ledState = vm.liveDataLed.getValue();
                                    if (ledState == null) { return; }
                                    // Inverse of the mapping above, used only for the live label.
                                    // Position 47 gives 47 / 100 * 570 + 30 = 297.9, truncated to
                                    // 297 seconds.
                                    int newDuration = ((int) (progress / 100f * 570 + 30));
                                    vhItemLampDetect.vSeekTime.setText(newDuration + "");
                                }

                                @Override
                                public void onStartTrackingTouch(SeekBar seekBar) { }

                                @Override
                                public void onStopTrackingTouch(SeekBar seekBar) {
                                    PwModLedState ledState = vm.liveDataLed.getValue();
                                    if (ledState == null) { return; }
                                    // The same inverse mapping is used for the value sent, so
                                    // releasing at 47 writes 297 seconds, not the 300 first shown.
                                    int finalDuration = ((int) (seekBar.getProgress() / 100f * 570 + 30));
                                    DialogProgressModal.getInstance().show(mFragmentActivity);
                                    ThreadExeUtil.execGlobal("SetLightWDuration", new Runnable() {
                                        @Override
                                        public void run() {
                                            PwModLedState oLamp = (PwModLedState) ledState.clone();
                                            oLamp.setmLightDuraSec(finalDuration);
                                            // In detection mode a stored brightness of 0 is
                                            // replaced by 100 before sending, so the written state
                                            // never asks for a light level of zero.
                                            if (oLamp.getmBright() == 0) {
                                                oLamp.setmBright(100);
                                            }
                                            boolean bSuc = PwSdk.PwModuleDevice.setNoNetLedState(deviceId, oLamp);
                                            if (bSuc) {
                                                vm.liveDataLed.postValue(oLamp);
                                                ToastUtil.show(mFragmentActivity, R.string.str_success);
                                            }
                                            else{
                                                vm.liveDataLed.postValue(ledState);
                                                ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                            }
                                            DialogProgressModal.getInstance().close();
                                        }
                                    });
                                }
                            });
                        }
                        break;
                    case 3:
                        {
                            vh.vTabContainer.selectTab(TAB_TIMER);
                            vh.vExplain.setText(R.string.str_sentence_light_control_time_explain);
                            int i = isDark ? R.layout.layout_item_lamp_time_dark : R.layout.layout_item_lamp_time;
                            vs = LayoutInflater.from(mFragmentActivity).inflate(i, null, false);
                            LinearLayout.LayoutParams lvh = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            vh.vTabContent.addView(vs, lvh);

                            // Zero-padded 24-hour text: hour 7 and minute 5 become 07:05.
                            final String sTimeStart = String.format("%02d:%02d", state.getmHourStart(), state.getmMinStart());
                            final String sTimeEnd = String.format("%02d:%02d", state.getmHourEnd(), state.getmMinEnd());
                            VhItemLampTime vhItemLampTime = new VhItemLampTime(vs);
                            vhItemLampTime.vStartTime.setText(sTimeStart);
                            vhItemLampTime.vEndTime.setText(sTimeEnd);
                            vhItemLampTime.vStartTime.setOnClickListener(new ThrottleClickListener() {
                                @Override
                                public void onThrottleClick(View v) {
                                    PwModLedState oLamp = vm.liveDataLed.getValue();
                                    if (oLamp == null) {
                                        return;
                                    }
                                    // The picker opens at the start time stored in the state read
                                    // at click time, not the one captured when this view was
                                    // built.
                                    DialogTimePicker.newInstance()
                                            .setTime(oLamp.getmHourStart(), oLamp.getmMinStart())
                                            .setOnResult(new OnIntArrayResult() {
                                                @Override
                                                public void onResult(final int[] hourMinute) {
                                                    // Cloned from the state read at click time; on
                                                    // failure that same object is reposted, so the
                                                    // labels revert to it. hourMinute holds the hour at
                                                    // index 0 and the minute at index 1.
                                                    final PwModLedState oLampDataForSet = (PwModLedState) oLamp.clone();
                                                    oLampDataForSet.setmHourStart(hourMinute[0]);
                                                    oLampDataForSet.setmMinStart(hourMinute[1]);
                                                    // As in detection mode, a zero brightness becomes
                                                    // 100 so a timed schedule is never written with the
                                                    // light at zero.
                                                    if (oLampDataForSet.getmBright() == 0) {
                                                        oLampDataForSet.setmBright(100);
                                                    }

                                                    DialogProgressModal.getInstance().show(mFragmentActivity);
                                                    ThreadExeUtil.execGlobal("SetLightWStart", new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            boolean bSuc = PwSdk.PwModuleDevice.setNoNetLedState(deviceId, oLampDataForSet);
                                                            if (bSuc) {
                                                                vm.liveDataLed.postValue(oLampDataForSet);
                                                                ToastUtil.show(mFragmentActivity, R.string.str_success);
                                                            } else {
                                                                vm.liveDataLed.postValue(oLamp);
                                                                ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                                            }
                                                            DialogProgressModal.getInstance().close();
                                                        }
                                                    });
                                                }
                                            }).show(mFragmentActivity);
                                }
                            });
                            // Mirrors the start-time handler but edits the end hour and minute;
                            // the other fields of the clone are kept as they were.
                            vhItemLampTime.vEndTime.setOnClickListener(new ThrottleClickListener() {
                                @Override
                                public void onThrottleClick(View v) {
                                    PwModLedState oLamp = vm.liveDataLed.getValue();
                                    if (oLamp == null) {
                                        return;
                                    }
                                    DialogTimePicker.newInstance()
                                            .setTime(oLamp.getmHourEnd(), oLamp.getmMinEnd())
                                            .setOnResult(new OnIntArrayResult() {
                                                @Override
                                                public void onResult(final int[] hourMinute) {
                                                    final PwModLedState oLampDataForSet = (PwModLedState) oLamp.clone();
                                                    oLampDataForSet.setmHourEnd(hourMinute[0]);
                                                    oLampDataForSet.setmMinEnd(hourMinute[1]);
                                                    if (oLampDataForSet.getmBright() == 0) {
                                                        oLampDataForSet.setmBright(100);
                                                    }

                                                    DialogProgressModal.getInstance().show(mFragmentActivity);
                                                    ThreadExeUtil.execGlobal("SetLightWEnd", new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            boolean bSuc = PwSdk.PwModuleDevice.setNoNetLedState(deviceId, oLampDataForSet);
                                                            if (bSuc) {
                                                                vm.liveDataLed.postValue(oLampDataForSet);
                                                                ToastUtil.show(mFragmentActivity, R.string.str_success);
                                                            } else {
                                                                vm.liveDataLed.postValue(oLamp);
                                                                ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                                            }
                                                            DialogProgressModal.getInstance().close();
                                                        }
                                                    });
                                                }
                                            }).show(mFragmentActivity);
                                }
                            });
                        }
                        break;
                }
            }
        });

        // Second lamp model with its own mode numbering. Modes 0 and 2 only show text, mode 3
        // shows the Off text, and only mode 1 adds editable schedule times. Writes go through
        // setLedStateD, with no brightness adjustment.
        vm.liveDataLedD.observe(owner, new NonNullObserver<PwModLedStateD>() {
            @Override
            public void onChangeWithCheck(PwModLedStateD state) {
                Object ms = items.getTagMap().get("id_lampd_tab");
                if (ms == null) {
                    return;
                }
                View vs = vh.vExtraContainer.findViewWithTag(ms);
                VhItemTabContainer vh = new VhItemTabContainer(vs);
                vh.vTabContent.removeAllViews();
                switch (state.getmMode()) {
                    case 0: //智能
                    {
                        vh.vTabContainer.selectTab(TAB_DETECT);
                        // Joins the mode explanation and the settings prompt on two lines with a
                        // newline between them.
                        vh.vExplain.setText(String.format("%s\n%s", ResourceUtil.getString(mFragmentActivity,R.string.str_sentence_light_control_auto_explain),
                                ResourceUtil.getString(mFragmentActivity, R.string.str_prompt_go_setting_lamp_detail)));
                    }
                    break;
                    case 1:
                    {
                        vh.vTabContainer.selectTab(TAB_TIMER);
                        vh.vExplain.setText(R.string.str_sentence_light_control_time_explain);
                        int i = isDark ? R.layout.layout_item_lamp_time_dark : R.layout.layout_item_lamp_time;
                        vs = LayoutInflater.from(mFragmentActivity).inflate(i, null, false);
                        LinearLayout.LayoutParams lvh = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        vh.vTabContent.addView(vs, lvh);

                        // Same zero-padded HH:MM formatting as the other lamp model, for example
                        // 22 and 30 become 22:30.
                        final String sTimeStart = String.format("%02d:%02d", state.getmHourStart(), state.getmMinStart());
                        final String sTimeEnd = String.format("%02d:%02d", state.getmHourEnd(), state.getmMinEnd());
                        VhItemLampTime vhItemLampTime = new VhItemLampTime(vs);
                        vhItemLampTime.vStartTime.setText(sTimeStart);
                        vhItemLampTime.vEndTime.setText(sTimeEnd);
                        vhItemLampTime.vStartTime.setOnClickListener(new ThrottleClickListener() {
                            @Override
                            public void onThrottleClick(View v) {
                                PwModLedStateD oLamp = vm.liveDataLedD.getValue();
                                if (oLamp == null) {
                                    return;
                                }
                                DialogTimePicker.newInstance()
                                        .setTime(oLamp.getmHourStart(), oLamp.getmMinStart())
                                        .setOnResult(new OnIntArrayResult() {
                                            @Override
                                            public void onResult(final int[] hourMinute) {
                                                // Cloned so liveDataLedD keeps the unchanged state
                                                // until the device accepts the new start time;
                                                // failure reposts that unchanged state.
                                                final PwModLedStateD oLampDataForSet = (PwModLedStateD) oLamp.clone();
                                                oLampDataForSet.setmHourStart(hourMinute[0]);
                                                oLampDataForSet.setmMinStart(hourMinute[1]);

                                                DialogProgressModal.getInstance().show(mFragmentActivity);
                                                ThreadExeUtil.execGlobal("SetLightDStart", new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        boolean bSuc = PwSdk.PwModuleDevice.setLedStateD(deviceId, oLampDataForSet);
                                                        if (bSuc) {
                                                            vm.liveDataLedD.postValue(oLampDataForSet);
                                                            ToastUtil.show(mFragmentActivity, R.string.str_success);
                                                        } else {
                                                            vm.liveDataLedD.postValue(oLamp);
                                                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                                        }
                                                        DialogProgressModal.getInstance().close();
                                                    }
                                                });
                                            }
                                        }).show(mFragmentActivity);
                            }
                        });
                        vhItemLampTime.vEndTime.setOnClickListener(new ThrottleClickListener() {
                            @Override
                            public void onThrottleClick(View v) {
                                PwModLedStateD oLamp = vm.liveDataLedD.getValue();
                                if (oLamp == null) {
                                    return;
                                }
                                DialogTimePicker.newInstance()
                                        .setTime(oLamp.getmHourEnd(), oLamp.getmMinEnd())
                                        .setOnResult(new OnIntArrayResult() {
                                            @Override
                                            public void onResult(final int[] hourMinute) {
                                                // Same flow as the start time, changing only the end
                                                // hour and minute in the clone.
                                                final PwModLedStateD oLampDataForSet = (PwModLedStateD) oLamp.clone();
                                                oLampDataForSet.setmHourEnd(hourMinute[0]);
                                                oLampDataForSet.setmMinEnd(hourMinute[1]);

                                                DialogProgressModal.getInstance().show(mFragmentActivity);
                                                ThreadExeUtil.execGlobal("SetLightDEnd", new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        boolean bSuc = PwSdk.PwModuleDevice.setLedStateD(deviceId, oLampDataForSet);
                                                        if (bSuc) {
                                                            vm.liveDataLedD.postValue(oLampDataForSet);
                                                            ToastUtil.show(mFragmentActivity, R.string.str_success);
                                                        } else {
                                                            vm.liveDataLedD.postValue(oLamp);
                                                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                                        }
                                                        DialogProgressModal.getInstance().close();
                                                    }
                                                });
                                            }
                                        }).show(mFragmentActivity);
                            }
                        });
                    }
                    break;
                    case 2:
                    {
                        vh.vTabContainer.selectTab(TAB_ON);
                        vh.vExplain.setText(String.format("%s\n%s", ResourceUtil.getString(mFragmentActivity,R.string.str_sentance_light_control_always_on),
                                ResourceUtil.getString(mFragmentActivity, R.string.str_prompt_go_setting_lamp_detail)));
                    }
                    break;
                    case 3: //关闭
                        {
                        vh.vTabContainer.selectTab(TAB_OFF);
                        vh.vExplain.setText(R.string.str_sentance_light_control_always_off);
                    }
                    break;
                }
            }
        });
    }

    /**
     * Filled in onInitView. Its tag map lets the observers above find a row in vExtraContainer by
     * its string id.
     */
    SettingList.Builder items;

    /**
     * This sends a new talk volume for the device in the settings repository. The cached volume
     * object is changed in place, and on failure the old value is put back and handed to the
     * observers again.
     */
    private void saveVolumeIntData(int i) {
        // Reads the id from the settings repository, which onInitView points at this presenter's
        // device.
        int _nDeivceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        PwModDevVolInfo oData = null;
        // Any failure while reaching the cached response, such as a missing runner, slot or
        // payload or a payload of another type, is swallowed and leaves oData null, so the method
        // does nothing.
        try {
            CountedSlot<ResponseObject> slot = DeviceTaskRunnerRegistry.getTaskRunner(_nDeivceId).ledVolumeLiveData.getValue();
            oData = (PwModDevVolInfo) slot.getPayload().getResponseObject0();
        }catch (Exception e) { }

        if (oData == null) { return; }
        final PwModDevVolInfo oTemp = oData;
        int nOldValue = oTemp.getVolTalk();
        // Because the cached object is changed at once, a second raise or lower click steps from
        // the new value even before this write returns: two quick raises from 50 send 60, then 70.
        oTemp.setVolTalk(i);

        DialogProgressModal.getInstance().show(mFragmentActivity);
        final int finalOri = nOldValue;
        ThreadExeUtil.execGlobal("SetVolume", new Runnable() {
            @Override
            public void run() {
                int _nDeivceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                boolean bList = PwSdk.PwModuleDevice.setNoNetVolumeInfo(_nDeivceId, oTemp);
                // Closed from the worker thread right after the device call returns, before the
                // result is checked, so failure handling runs with the modal already gone.
                DialogProgressModal.getInstance().close();
                if (!bList) {
                    oTemp.setVolTalk(finalOri);
                    DeviceTaskRunnerRegistry.getTaskRunner(_nDeivceId).ledVolumeLiveData.refreshValue();
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                }
            }
        });
    }

    /**
     * Lock for recordState and threadTalk. The three talk methods change state only while holding
     * it.
     */
    private final Object syncRecord = new Object();
    private int recordState = STATE_RECORD_INIT;
    private Thread threadTalk;

    /**
     * Proceeds only from PREPARE. If the finger is lifted within the 300 ms delay, stopTalk has
     * already reset the state to INIT and this call returns without starting anything.
     */
    private void startTalk() {
        synchronized (syncRecord) {
            if (recordState != STATE_RECORD_PREPARE) { return; }
            recordState = STATE_RECORD_DOING;

            // Posting 0 marks the start of a session for observers; stopTalk posts -1 when it
            // ends, and amplitudes are posted in between.
            vm.liveDataTalkData.postValue(0);
            threadTalk = new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean bSuc = PwSdk.PwModuleDevice.startTalk(deviceId);
                    AppLog.logFormat("start talk result=%s", bSuc ? "suc" : "fail");
                    record.RecordInit();
                    record.RecordStart();
                    byte audiodata[];
                    // Runs until stopTalk sets the state back to INIT, or until the recorder
                    // returns null, which ends the loop early.
                    while (recordState == STATE_RECORD_DOING) {
                        audiodata = record.RecordInputData();
                        if (audiodata == null) {
                            AppLog.log("send talk data null");
                            break;
                        }
                        // Empty reads are skipped without sending and the loop polls again.
                        if (audiodata.length <= 0) { continue; }
                        //发送对讲音频数据
                        PwSdk.PwModuleDevice.sendTalkData(deviceId, audiodata);
                        // One amplitude is posted after each chunk sent, so observers update at
                        // the recorder's read rate.
                        int amp = record.GetAmplitude();
                        vm.liveDataTalkData.postValue(amp);
                    }
                    AppLog.log("send talk data end");
                }
            });
            threadTalk.start();
        }
    }

    /**
     * From INIT it does nothing; from PREPARE it only resets the state, since no thread exists
     * yet. From DOING it resets the state and waits for the thread to leave its loop. It then
     * stops the device talk, shuts the recorder and posts -1.
     */
    private void stopTalk() {
        synchronized (syncRecord) {
            if (recordState == STATE_RECORD_INIT) { return; }
            if (recordState == STATE_RECORD_PREPARE) {
                recordState = STATE_RECORD_INIT;
                return;
            }
            recordState = STATE_RECORD_INIT;

            try {
                // The join runs while holding the lock; the talk thread never takes that lock, so
                // it can finish. Waiting first means the recorder is stopped only after the thread
                // has stopped reading from it.
                threadTalk.join();
                threadTalk = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            PwSdk.PwModuleDevice.stopTalk(deviceId);
            //录音关闭
            record.RecordStop();
            record.RecordUninit();
            vm.liveDataTalkData.postValue(-1);
        }
    }

    /**
     * Moves only from INIT, so a second touch down during a session does not restart it.
     */
    private void prepareTalk() {
        synchronized (syncRecord) {
            if (recordState != STATE_RECORD_INIT) { return; }
            recordState = STATE_RECORD_PREPARE;
        }
    }

    @Override
    public void initViewEvent() {
        // Returns true for every event so the view keeps receiving the gesture; without consuming
        // ACTION_DOWN, the UP and CANCEL that stop the session would not be delivered.
        vh.vTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Masking drops the pointer index bits so the action compares equal to the plain
                // constants.
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_DOWN:
                        do {
                            if (PermissionUtils.isGranted(android.Manifest.permission.RECORD_AUDIO)) {
                                prepareTalk();
                                // A new Timer per press delays startTalk by 300 ms, so a short tap
                                // moves to PREPARE and back to INIT without opening a talk
                                // session.
                                new Timer().schedule(new TimerTask() {
                                    @Override
                                    public void run() {
                                        startTalk();
                                    }
                                }, 300);
                            } else {
                                //申请
                                PermissionUtils permission = PermissionUtils.permission("android.permission-group.MICROPHONE");
                                permission.callback(new PermissionUtils.FullCallback() {
                                    @Override
                                    public void onGranted(List<String> permissionsGranted) { }

                                    @Override
                                    public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                                    }
                                });
                                permission.request();
                            }
                        } while (false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        stopTalk();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Steps the talk volume down by 10 with a floor of 0, so 5 becomes 0. With no cached slot
        // it asks the view model to load the state and does nothing else on this press.
        vh.vLower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the selected device fresh on each click, not the deviceId captured in
                // onBeforeInit.
                int nDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                CountedSlot<ResponseObject> slot;
                do {
                    slot = DeviceTaskRunnerRegistry.getTaskRunner(nDeviceId).ledVolumeLiveData.getValue();
                    if (slot == null) {
                        vm.getStateLedAndVolumeAsync(nDeviceId);
                        return;
                    }
                    ResponseObject oResp = slot.getPayload();
                    if (oResp == null) { return; }

                    PwModDevVolInfo oData = (PwModDevVolInfo) oResp.getResponseObject0();
                    if (oData == null) { return; }
                    int nVol = Math.max(oData.getVolTalk() - 10, 0);
                    // The new value is posted for display before the write, and saveVolumeIntData
                    // reverts only the cached object on failure.
                    vm.liveDataVolumeData.postValue(nVol);
                    saveVolumeIntData(nVol);
                } while (false);
            }
        });
        // Steps the talk volume up by 10 with a ceiling of 100, so 95 becomes 100, and uses the
        // same cache check and load fallback as the lower button.
        vh.vRaise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                CountedSlot<ResponseObject> slot;
                do {
                    slot = DeviceTaskRunnerRegistry.getTaskRunner(nDeviceId).ledVolumeLiveData.getValue();
                    if (slot == null) {
                        vm.getStateLedAndVolumeAsync(nDeviceId);
                        return;
                    }
                    ResponseObject oResp = slot.getPayload();
                    if (oResp == null) { return; }

                    PwModDevVolInfo oData = (PwModDevVolInfo) oResp.getResponseObject0();
                    if (oData == null) { return; }
                    int nVol = Math.min(oData.getVolTalk() + 10, 100);
                    vm.liveDataVolumeData.postValue(nVol);
                    saveVolumeIntData(nVol);
                } while (false);
            }
        });
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // Captured once per presenter; a later change of the selected device does not change this
        // id.
        this.deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
    }

    @Override
    public void onInitView() {
        super.onInitView();

        final PwDevice _oDev = (PwDevice) DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

        // Points the settings repository at this device, so saveVolumeIntData writes to the same
        // device shown here.
        DataRepoDeviceSetting.getInstance().setDeviceId(this.deviceId);
        FlowSetting.enterSingleSettingForPlayFunction(mFragmentActivity, 2003);

        ViewClipUtil.clipRoundCorner(vh.vClipCard, ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small));
        AdapterSetting adapterSetting = new AdapterSetting(mFragmentActivity);
        adapterSetting.setIsDark(isDark);
        items = new SettingList.Builder();
        items.setAdapter(adapterSetting);

        // The siren row exists only when the device is neither low power nor isVer; otherwise no
        // id_call tag is registered and the siren observer returns early.
        if (!_oDev.isLowPower() && !_oDev.isVer()) {
            final ModelAppSetting msgAlert = new ModelAppSetting();
            msgAlert.setSettingType(10000);
            msgAlert.setDark(isDark);
            msgAlert.setEnter(false);
            msgAlert.setGroupName("func");
            msgAlert.setIconRes(R.drawable.vector_alarm_call);
            msgAlert.setTitle(mFragmentActivity.getString(R.string.siren));
            msgAlert.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    // The alarm goes to the device selected at click time, then the countdown
                    // starts at 6 seconds.
                    PwSdk.PwModuleDevice.sendNoNetDeviceAlarm(DataRepoPlay.getInstance().getSelectDeviceId());
                    vm.callTimeLimit.postValue(6);
                    // counts the siren time limit down once per second
                    new Timer().scheduleAtFixedRate(new TimerTask() {
                        @Override
                        public void run() {
                            // On each one-second tick this reads the last value, posts one less
                            // and cancels once it posts 0 or finds no value. From 6 the posts are
                            // 5, 4, 3, 2, 1, 0 over six seconds.
                            Integer ioCallTimeLimit = vm.callTimeLimit.getValue();
                            if (ioCallTimeLimit == null) {
                                cancel();
                            } else {
                                vm.callTimeLimit.postValue(ioCallTimeLimit - 1);
                                if ((ioCallTimeLimit - 1) <= 0) {
                                    cancel();
                                }
                            }
                        }
                    }, 1000, 1000);
                }
            });
            // Registered under group func with tag id_call; that tag is what the countdown
            // observer looks up to lock and unlock this row.
            items.addItem("func", "id_call", msgAlert);
        }

        // Width -1 equals MATCH_PARENT, so the built list fills the container's width and wraps
        // its height.
        this.vh.vExtraContainer.addView(items.build(mFragmentActivity), -1, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
