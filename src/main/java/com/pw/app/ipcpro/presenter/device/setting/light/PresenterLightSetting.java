/*
 * Runs a device's light-control settings screen. It builds a list of mode rows (off, on with
 * brightness, auto, alarm with a duration, timer with start and end times), marks the row that
 * matches the device's current LED state, and sends the user's changes to the device. The current
 * state lives in the payload of the device task runner's lightWLiveData. Each handler reads that
 * shared PwModLedState, changes it, sends it with PwSdk.PwModuleDevice.setLedState, and then calls
 * refreshValue so the observer redraws the rows. Calls to the device run on a background thread
 * behind a modal progress dialog, and rows are found through the VH map that onInitView fills.
 */
package com.pw.app.ipcpro.presenter.device.setting.light;

import android.view.View;
import android.widget.SeekBar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import app.device.task.DeviceTaskRunnerRegistry;
import app.livedata.NonNullObserver;
import app.model.CountedSlot;
import app.common.setting.list.builder.SettingListBuilder;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.DialogTimePicker;
import com.pw.app.ipcpro.component.common.adapter.AdapterDynamicItem;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingContentSeek;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitle;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitleSeek;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitleSelectTime;
import com.pw.app.ipcpro.viewholder.VhLightSetting;
import com.pw.app.ipcpro.viewmodel.device.setting.light.VmLightSetting;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.flow.FlowSetting;
import com.pw.sdk.android.ext.itf.OnIntArrayResult;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwModLedState;
import com.pw.sdk.core.param.response.ResponseObject;

import java.util.HashMap;
import java.util.Map;

public class PresenterLightSetting extends PresenterAndroidBase {
    VmLightSetting vm;

    VhLightSetting vh;

    /**
     * Holds the generated ids of the five rows and the views found for them. The ids are fixed
     * when the presenter is built, so the ids given to addSetting in onInitView match the ids used
     * by every later lookup.
     */
    VH vhDynamic = new VH();

    /**
     * Keys passed to setMode. applyMode compares them with equals to decide which mode value, 0 to
     * 3, it writes.
     */
    private final String ID_OFF = "id_off";
    private final String ID_ON = "id_on";
    private final String ID_AUTO = "id_auto";
    private final String ID_PIR = "id_pir";
    private final String ID_PLAN = "id_plan";

    @Override
    public void initData(FragmentActivity args) {
        super.initData(args);

    }

    @Override
    public void initDataEvent(LifecycleOwner LifecycleOwner) {
        // The observer below is the only place that redraws the row marks, so every handler that
        // changes the LED state must call refreshValue to reach it.
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.observe(
                LifecycleOwner
                , new NonNullObserver<CountedSlot<ResponseObject>>() {
                    @Override
                    public void onChangeWithCheck(CountedSlot<ResponseObject> countedSlot) {
                        // Clearing every row first means a null or failed response leaves no row
                        // checked, and a change of mode never leaves two rows checked.
                        unSelectAll();
                        ResponseObject responseObject = countedSlot.getPayload();
                        if (responseObject != null) {
                            if (responseObject.isSuc()) {
                                // On success the payload's first object is taken as the LED state.
                                // If it is some other type, this cast throws ClassCastException.
                                PwModLedState ledState = (PwModLedState) responseObject.getResponseObject0();
                                select(ledState);
                            }
                        }
                    }
                });
    }

    @Override
    public void initViewEvent() {
        // The device id is read once here and captured by every listener below, apart from the
        // brightness runnable, which reads it again.
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemOff, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The Off row passes isOnReset false, so every tap sends mode 0 with brightness 0,
                // even when the light is already off.
                setMode(ID_OFF, false);
            }
        });

        {
            // In this block and the ones below, the local vh is the row's holder and shadows the
            // screen's vh field. A row whose view was not found gets no listeners.
            View view = vhDynamic.getView(vhDynamic.idItemOn);
            if (view != null) {
                VhItemAppSettingContentSeek vh = new VhItemAppSettingContentSeek(view);
                vh.vLayoutContent.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        setMode(ID_ON, false);
                    }
                });

                vh.vSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only drags by the user update the label. A setProgress call from select
                        // reports fromUser false and is ignored here.
                        if (!fromUser)
                            return;
                        try {
                            PwModLedState ledState = (PwModLedState) DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData
                                    .getValue().getPayload().getResponseObject0();
                            if (ledState == null) return;
                            // During the drag the label shows the raw progress as the brightness.
                            // The shared state does not change until the drag ends.
                            vh.vSeekContent.setText("" + progress);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        PwModLedState temp;
                        try {
                            // Any break in the chain, such as a null LiveData value or payload, is
                            // caught and treated as having no state, so releasing the bar then
                            // does nothing.
                            temp = (PwModLedState) DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData
                                    .getValue().getPayload().getResponseObject0();
                        } catch (Exception e) {
                            e.printStackTrace();
                            temp = null;
                        }

                        if (temp == null) return;
                        final PwModLedState pwModLedState = temp;

                        int progress = seekBar.getProgress();
                        DialogProgressModal.getInstance().show(mFragmentActivity);
                        ThreadExeUtil.execGlobal("SetLightW", new Runnable() {
                            @Override
                            public void run() {
                                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                                // Works on a clone, so the shared state keeps its old brightness
                                // until the device accepts the new one.
                                PwModLedState newLedState = (PwModLedState) pwModLedState.clone();
                                newLedState.setmBright(progress);
                                if (PwSdk.PwModuleDevice.setLedState(deviceId, newLedState)) {
                                    try {
                                        // On success the clone replaces the payload object and the
                                        // rows redraw. The brightness is then saved per user and
                                        // device, and applyMode and setLedWBright read it back
                                        // later.
                                        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.getValue()
                                                .getPayload().setResponseObject0(newLedState);
                                        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();

                                        PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();

                                        BizSpConfig.setPresenterPlayFunctionModledstateBright(
                                                mFragmentActivity
                                                , clientInfo.getUserId()
                                                , deviceId, progress);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                                } else {
                                    try {
                                        // On failure the original object is put back. The refresh
                                        // runs select, which moves the seek bar back to the old
                                        // brightness.
                                        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.getValue()
                                                .getPayload().setResponseObject0(pwModLedState);
                                        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                }
                                DialogProgressModal.getInstance().close();
                            }
                        });
                    }
                });
            }
        }

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemAuto, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Auto passes isOnReset true, so tapping it while the device is already in mode 1
                // sends nothing.
                setMode(ID_AUTO, true);
            }
        });

        {
            View view = vhDynamic.getView(vhDynamic.idItemAlarm);
            if (view != null) {
                VhItemAppSettingSubtitleSeek vh = new VhItemAppSettingSubtitleSeek(view);
                vh.vTitle.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        // Tapping the alarm title sends mode 2 only if the device is not already
                        // in it. Changes to the duration go through the seek bar's release below.
                        setMode(ID_PIR, true);
                    }
                });


                vh.vSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        if (!fromUser)
                            return;

                        PwModLedState ledState = null;
                        try {
                            ledState = (PwModLedState) DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.getValue().
                                    getPayload().getResponseObject0();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (ledState == null) return;
                        // Maps progress 0 to 100 in a straight line onto 30 to 600 seconds. For
                        // example, 50 gives 30 + 0.5 × 570 = 315, and 100 gives 600. The value is
                        // written straight into the shared state so the refresh redraws the
                        // seconds during the drag, but nothing is sent to the device yet.
                        ledState.setmLightDuraSec((int) (30 + progress / 100f * (600 - 30)));

                        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        PwModLedState ledState = null;
                        try {
                            ledState = (PwModLedState) DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.getValue().
                                    getPayload().getResponseObject0();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (ledState == null) return;
                        // Uses the same mapping on release. setMode with isOnReset false then
                        // sends mode 2 with the new duration, even if alarm mode is already
                        // active.
                        ledState.setmLightDuraSec((int) (30 + seekBar.getProgress() / 100f * (600 - 30)));
                        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();

                        setMode(ID_PIR, false);
                    }
                });
            }
        }

        {
            View view = vhDynamic.getView(vhDynamic.idItemTime);
            if (view != null) {
                VhItemAppSettingSubtitleSelectTime vh = new VhItemAppSettingSubtitleSelectTime(view);
                vh.vClickArea.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        // Tapping the timer row sends mode 3 only if the device is not already in
                        // mode 3.
                        setMode(ID_PLAN, true);
                    }
                });

                vh.vStartTime.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        PwModLedState ledState = null;
                        try {
                            ledState = (PwModLedState) DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.getValue().
                                    getPayload().getResponseObject0();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (ledState == null) return;
                        final PwModLedState finalPwModLedState = ledState;

                        // The picker opens at the current start time. The result is read as
                        // value[0] for the hour and value[1] for the minute, written onto the
                        // shared state, and sent with isOnReset false.
                        DialogTimePicker.newInstance()
                                .setTime(finalPwModLedState.getmHourStart(), finalPwModLedState.getmMinStart())
                                .setOnResult(new OnIntArrayResult() {
                                    @Override
                                    public void onResult(int[] value) {
                                        finalPwModLedState.setmHourStart(value[0]);
                                        finalPwModLedState.setmMinStart(value[1]);

                                        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();

                                        setMode(ID_PLAN, false);
                                    }
                                })
                                .show(mFragmentActivity);
                    }
                });

                vh.vEndTime.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        PwModLedState ledState = null;
                        try {
                            ledState = (PwModLedState) DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.getValue().
                                    getPayload().getResponseObject0();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (ledState == null) return;
                        final PwModLedState finalPwModLedState = ledState;

                        // Works like the start-time picker above, but reads and writes the end
                        // hour and end minute.
                        DialogTimePicker.newInstance()
                                .setTime(finalPwModLedState.getmHourEnd(), finalPwModLedState.getmMinEnd())
                                .setOnResult(new OnIntArrayResult() {
                                    @Override
                                    public void onResult(int[] value) {
                                        finalPwModLedState.setmHourEnd(value[0]);
                                        finalPwModLedState.setmMinEnd(value[1]);
                                        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();

                                        setMode(ID_PLAN, false);
                                    }
                                })
                                .show(mFragmentActivity);
                    }
                });
            }
        }
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        FlowSetting.enterSingleSetting(mFragmentActivity, 2005);
    }


    @Override
    public void onInitView() {
        super.onInitView();
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        // The device is used without a null check, so it must be present in DataRepoDevices before
        // the view is built.
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);

        SettingListBuilder settingBuilder = new SettingListBuilder();
        settingBuilder.reset();
        {
            ModelAppSetting modelAppSetting = new ModelAppSetting();
            modelAppSetting.setSettingName(ResourceUtil.getString(mFragmentActivity, R.string.str_off));
            modelAppSetting.setSubtitle(ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_light_control_always_off));
            modelAppSetting.setSettingType(9);
            // Each addSetting ties a row model to one of vhDynamic's generated ids. All later code
            // finds its row through that id.
            settingBuilder.addSetting(modelAppSetting, vhDynamic.idItemOff);
        }

        {
            ModelAppSetting modelAppSetting = new ModelAppSetting();
            modelAppSetting.setSettingName(ResourceUtil.getString(mFragmentActivity, R.string.str_on));
            modelAppSetting.setSubtitle(ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_light_control_always_on));
            modelAppSetting.setSettingType(33);
            settingBuilder.addSetting(modelAppSetting, vhDynamic.idItemOn);
        }

        // The Auto row is added only for devices without LampGW support. When it is missing,
        // getView returns null for idItemAuto and every use of it checks for null, so a mode of 1
        // then marks no row.
        if (!device.isSupportLampGW()) {
            ModelAppSetting modelAppSetting = new ModelAppSetting();
            modelAppSetting.setSettingName(ResourceUtil.getString(mFragmentActivity, R.string.str_auto));
            modelAppSetting.setSubtitle(ResourceUtil.getString(mFragmentActivity, R.string.str_sentence_light_control_auto_explain));
            modelAppSetting.setSettingType(9);
            settingBuilder.addSetting(modelAppSetting, vhDynamic.idItemAuto);
        }

        {
            ModelAppSetting modelAppSetting = new ModelAppSetting();
            modelAppSetting.setSettingName(ResourceUtil.getString(mFragmentActivity, R.string.str_light_alarm_mode));
            modelAppSetting.setSubtitle(ResourceUtil.getString(mFragmentActivity, R.string.str_sentence_light_control_alarm_explain));
            modelAppSetting.setSettingType(12);
            settingBuilder.addSetting(modelAppSetting, vhDynamic.idItemAlarm);
        }

        {
            ModelAppSetting modelAppSetting = new ModelAppSetting();
            modelAppSetting.setSettingName(ResourceUtil.getString(mFragmentActivity, R.string.str_light_timer_mode));
            modelAppSetting.setSubtitle(ResourceUtil.getString(mFragmentActivity, R.string.str_sentence_light_control_time_explain));
            modelAppSetting.setSettingType(13);
            settingBuilder.addSetting(modelAppSetting, vhDynamic.idItemTime);
        }

        settingBuilder.setAdapter(new AdapterDynamicItem(mFragmentActivity));
        settingBuilder.attachTo(vh.vSettings);

        // build runs after attachTo so that its lookups search the container the rows were
        // attached to. The listeners in initViewEvent find rows only through this map.
        vhDynamic.build(vh.vSettings);
    }

    private void select(PwModLedState pwModLedState) {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);

        // The row is chosen from the mode and brightness: mode 0 with brightness ≤ 0 is Off, mode
        // 0 with brightness > 0 is On, then 1 is Auto, 2 is Alarm and 3 is Timer. Any other mode
        // marks no row. The method only adds marks, so it depends on unSelectAll running first.
        int mode = pwModLedState.getmMode();
        int bright = pwModLedState.getmBright();

        if (mode == 0 && bright <= 0) {
            View view = vhDynamic.getView(vhDynamic.idItemOff);
            if (view != null) {
                VhItemAppSettingSubtitle vh = new VhItemAppSettingSubtitle(view);
                vh.vIcon.setVisibility(View.VISIBLE);
                vh.vIcon.setImageResource(R.drawable.vector_check_mark);
            }
        } else if (mode == 0 && bright > 0) {
            View view = vhDynamic.getView(vhDynamic.idItemOn);
            if (view != null) {
                VhItemAppSettingContentSeek vh = new VhItemAppSettingContentSeek(view);
                vh.vIcon.setVisibility(View.VISIBLE);
                vh.vIcon.setImageResource(R.drawable.vector_check_mark);

                // The brightness value and slider appear only when the device supports lamp
                // adjustment. Otherwise the extra area stays hidden.
                if (device.isSupportLampAdjust()) {
                    vh.vExtra.setVisibility(View.VISIBLE);
                    vh.vSeekContent.setText("" + bright);
                    vh.vSeekBar.setProgress(bright);
                } else {
                    vh.vExtra.setVisibility(View.GONE);
                }
            }
        } else if (1 == mode) {
            View view = vhDynamic.getView(vhDynamic.idItemAuto);
            if (view != null) {
                VhItemAppSettingSubtitle vh = new VhItemAppSettingSubtitle(view);
                vh.vIcon.setVisibility(View.VISIBLE);
                vh.vIcon.setImageResource(R.drawable.vector_check_mark);

            }
        } else if (2 == mode) {
            View view = vhDynamic.getView(vhDynamic.idItemAlarm);
            if (view != null) {
                VhItemAppSettingSubtitleSeek vh = new VhItemAppSettingSubtitleSeek(view);
                vh.vIcon.setVisibility(View.VISIBLE);
                vh.vIcon.setImageResource(R.drawable.vector_check_mark);

                vh.vExtra.setVisibility(View.VISIBLE);

                int lightDura = pwModLedState.getmLightDuraSec();

                vh.vSeekTime.setText("" + lightDura);
                // Reverses the seek mapping. For example, 315 seconds gives (315 − 30) / 570 × 100
                // = 50. The int cast truncates, so 320 seconds gives 50.87, which becomes 50.
                // Durations outside 30 to 600 give values outside 0 to 100.
                vh.vSeekBar.setProgress((int) ((lightDura - 30f) / 570f * 100));
            }
        } else if (3 == mode) {
            View view = vhDynamic.getView(vhDynamic.idItemTime);
            if (view != null) {
                VhItemAppSettingSubtitleSelectTime vh = new VhItemAppSettingSubtitleSelectTime(view);
                vh.vIcon.setVisibility(View.VISIBLE);
                vh.vIcon.setImageResource(R.drawable.vector_check_mark);

                vh.vExtra.setVisibility(View.VISIBLE);

                // Zero-pads to two digits, so hour 7 and minute 5 show as "07:05".
                String stStart = String.format("%02d:%02d", pwModLedState.getmHourStart(), pwModLedState.getmMinStart());
                String stEnd = String.format("%02d:%02d", pwModLedState.getmHourEnd(), pwModLedState.getmMinEnd());
                vh.vStartTime.setText(stStart);
                vh.vEndTime.setText(stEnd);
            }
        }
    }

    /**
     * Hides every check mark and collapses each row's extra area, so select can then draw exactly
     * one state. Rows that were not found are skipped.
     */
    private void unSelectAll() {
        {
            View view = vhDynamic.getView(vhDynamic.idItemOff);
            if (view != null) {
                VhItemAppSettingSubtitle vh = new VhItemAppSettingSubtitle(view);
                vh.vIcon.setVisibility(View.INVISIBLE);
            }
        }

        {
            View view = vhDynamic.getView(vhDynamic.idItemOn);
            if (view != null) {
                VhItemAppSettingContentSeek vh = new VhItemAppSettingContentSeek(view);
                vh.vIcon.setVisibility(View.INVISIBLE);
                vh.vExtra.setVisibility(View.GONE);
            }
        }

        {
            View view = vhDynamic.getView(vhDynamic.idItemAuto);
            if (view != null) {
                VhItemAppSettingSubtitle vh = new VhItemAppSettingSubtitle(view);
                vh.vIcon.setVisibility(View.INVISIBLE);
            }
        }

        {
            View view = vhDynamic.getView(vhDynamic.idItemAlarm);
            if (view != null) {
                VhItemAppSettingSubtitleSeek vh = new VhItemAppSettingSubtitleSeek(view);
                vh.vIcon.setVisibility(View.INVISIBLE);
                vh.vExtra.setVisibility(View.GONE);
            }
        }

        {
            View view = vhDynamic.getView(vhDynamic.idItemTime);
            if (view != null) {
                VhItemAppSettingSubtitleSelectTime vh = new VhItemAppSettingSubtitleSelectTime(view);
                vh.vIcon.setVisibility(View.INVISIBLE);
                vh.vExtra.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the modal dialog on the caller's thread, then runs applyMode off the UI thread.
     */
    private void setMode(final String strMode, boolean isOnReset) {
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("SetLightMode", new Runnable() {
            @Override
            public void run() {
                try {
                    applyMode(strMode, isOnReset);
                } finally {
                    // finally closes the dialog even when applyMode returns early or throws.
                    DialogProgressModal.getInstance().close();
                }
            }
        });
    }

    /**
     * Runs on the background thread and changes the shared PwModLedState in place, so a refresh
     * redraws directly from it. On failure only the mode is put back to preMode, and other fields
     * set before the send stay on the shared object.
     */
    private void applyMode(final String strMode, boolean isOnReset) {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

        PwModLedState temp;
        try {
            temp = (PwModLedState) DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.getValue().
                    getPayload().getResponseObject0();
        } catch (Exception e) {
            e.printStackTrace();
            temp = null;
        }

        if (temp == null) return;
        final PwModLedState pwModLedState = temp;

        // The mode is saved before any change so each failure branch can restore it.
        final int preMode = pwModLedState.getmMode();

        if (ID_OFF.equals(strMode)) {
            // Off and On do nothing when isOnReset is true. Every call here passes false for them.
            if (!isOnReset) {
                pwModLedState.setmMode(0);
                pwModLedState.setmBright(0);
                if (PwSdk.PwModuleDevice.setLedState(deviceId, pwModLedState)) {
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();
                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                } else {
                    pwModLedState.setmMode(preMode);
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                }
            }

        } else if (ID_ON.equals(strMode)) {
            if (!isOnReset) {
                pwModLedState.setmMode(0);
                // A brightness of 0 or 100 is replaced by the saved brightness, or by 100 if the
                // saved value is 0. For example, 0 with a saved 40 becomes 40, 100 with a saved 0
                // stays 100, and 55 is kept.
                if (pwModLedState.getmBright() <= 0 || pwModLedState.getmBright() >= 100) {
                    PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                    int bright = BizSpConfig.getPresenterPlayFunctionModledstateBright(mFragmentActivity
                            , clientInfo.getUserId(), deviceId);
                    if (bright != 0) {
                        pwModLedState.setmBright(bright);
                    } else {
                        pwModLedState.setmBright(100);
                    }
                }
                if (PwSdk.PwModuleDevice.setLedState(deviceId, pwModLedState)) {
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();

                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                } else {
                    pwModLedState.setmMode(preMode);
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();

                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                }
            }

        } else if (ID_AUTO.equals(strMode)) {
            // A row tap (isOnReset true) while the device is already in mode 1 returns without
            // sending. Edits pass false and send again.
            if ((pwModLedState.getmMode() == 1) && isOnReset)
                return;

            pwModLedState.setmMode(1);

            // Gives a brightness of 0 a usable value before sending, so the new mode is not sent
            // with the light at zero.
            setLedWBright(pwModLedState, deviceId);

            if (PwSdk.PwModuleDevice.setLedState(deviceId, pwModLedState)) {
                DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();

                ToastUtil.show(mFragmentActivity, R.string.str_success);
            } else {
                pwModLedState.setmMode(preMode);
                DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();

                ToastUtil.show(mFragmentActivity, R.string.str_failed);
            }
        } else if (ID_PIR.equals(strMode)) {
            // Same rule as for Auto, for mode 2. A call from the duration slider always sends.
            if ((pwModLedState.getmMode() == 2) && isOnReset)
                return;

            pwModLedState.setmMode(2);

            setLedWBright(pwModLedState, deviceId);

            if (PwSdk.PwModuleDevice.setLedState(deviceId, pwModLedState)) {
                DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();

                ToastUtil.show(mFragmentActivity, R.string.str_success);
            } else {
                pwModLedState.setmMode(preMode);
                DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();

                ToastUtil.show(mFragmentActivity, R.string.str_failed);
            }
        } else if (ID_PLAN.equals(strMode)) {
            // Same rule as for Auto, for mode 3. Calls from the time pickers always send.
            if ((pwModLedState.getmMode() == 3) && isOnReset)
                return;

            pwModLedState.setmMode(3);

            setLedWBright(pwModLedState, deviceId);

            if (PwSdk.PwModuleDevice.setLedState(deviceId, pwModLedState)) {
                DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();

                ToastUtil.show(mFragmentActivity, R.string.str_success);
            } else {
                pwModLedState.setmMode(preMode);
                DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightWLiveData.refreshValue();

                ToastUtil.show(mFragmentActivity, R.string.str_failed);
            }
        }
    }

    // 获取设备存储的亮度，同步到对应的亮度
    private void setLedWBright(PwModLedState pwModLedState, int deviceId) {
        // A brightness of 0 becomes the saved per-user, per-device value, or 100 if the saved
        // value is 0. For example, 0 with a saved 70 becomes 70. Any nonzero brightness is written
        // back unchanged.
        int bright = pwModLedState.getmBright();
        if (bright == 0) {
            PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
            int temp = BizSpConfig.getPresenterPlayFunctionModledstateBright(mFragmentActivity
                    , clientInfo.getUserId(), deviceId);
            if (temp != 0) {
                pwModLedState.setmBright(temp);
            } else {
                pwModLedState.setmBright(100);
            }
        } else {
            pwModLedState.setmBright(bright);
        }
    }

    /**
     * Keeps the row ids and the views found for them, so presenter code can reach each row without
     * holding adapter positions.
     */
    private static class VH {
        /**
         * generateViewId gives ids that do not clash with the app's resource ids.
         */
        public int idItemOff = View.generateViewId();
        public int idItemOn = View.generateViewId();
        public int idItemAuto = View.generateViewId();
        public int idItemAlarm = View.generateViewId();
        public int idItemTime = View.generateViewId();

        private Map<Integer, View> mapVh = new HashMap<>();

        /**
         * Looks up each id under the given container. A row that is not found is stored as null,
         * so getView returns null for it, just as for an id that was never put in the map.
         */
        public void build(View v) {
            mapVh.put(idItemOff, v.findViewById(idItemOff));
            mapVh.put(idItemOn, v.findViewById(idItemOn));
            mapVh.put(idItemAuto, v.findViewById(idItemAuto));
            mapVh.put(idItemAlarm, v.findViewById(idItemAlarm));
            mapVh.put(idItemTime, v.findViewById(idItemTime));
        }

        public View getView(int idView) {
            return mapVh.get(idView);
        }

        /**
         * Rows with no view are skipped, so no listener is attached and no error is raised.
         */
        public void setViewOnClickEvent(int idItem, View.OnClickListener listener) {
            View v = mapVh.get(idItem);
            if (v != null) {
                v.setOnClickListener(listener);
            }
        }
    }
}
