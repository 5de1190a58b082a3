/*
 * Drives the extra controls under a camera's live view. It builds a setting list whose rows depend
 * on what the selected device supports: 4G data, white lamp, D lamp, plan, move tracking, position
 * reset, siren and night vision. It wires touch, click, seek and tab events to device writes, and
 * redraws those rows whenever the activity-scoped VmPlay LiveData values change. onBeforeInit
 * resolves the device, onInitView builds the list into vh.vExtraContainer and records each row
 * under a string id, and the event wiring and observers later find a row again through that id's
 * view tag. Device writes are handed to ThreadExeUtil.execGlobal tasks behind a modal progress
 * dialog and then push a state back into VmPlay so the observers redraw. Push-to-talk runs a
 * three-state machine guarded by syncRecord with its own sending thread.
 */
package com.pw.app.ipcpro.presenter.device.play;

import android.Manifest;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import base.common.log.AppLog;
import app.device.task.DeviceTaskRunnerRegistry;
import app.livedata.NonNullObserver;
import app.model.Slot;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.pw.app.ipcpro.component.common.DialogTimePicker;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.component.device.play.DialogPlanPoint;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleContextArrow;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleSwitch;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingPlayPageNightVision;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSeek;
import com.pw.app.ipcpro.viewholder.VhItemLampDetect;
import com.pw.app.ipcpro.viewholder.VhItemLampOn;
import com.pw.app.ipcpro.viewholder.VhItemLampTime;
import com.pw.app.ipcpro.viewholder.VhItemTab;
import com.pw.app.ipcpro.viewholder.VhItemTabContainer;
import com.pw.app.ipcpro.viewholder.VhPlayFunction;
import com.pw.app.ipcpro.viewmodel.device.play.VmPlay;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.flow.FlowSetting;
import com.pw.sdk.android.ext.itf.OnIntArrayResult;
import com.pw.sdk.android.ext.itf.OnObjectResult;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.net.camera4g.Data4GTraffic;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.utils.TrafficTipsFor4G;
import com.pw.sdk.android.ext.utils.XmVoiceRecord;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwModDevVolInfo;
import com.pw.sdk.core.model.PwModLedState;
import com.pw.sdk.core.model.PwModLedStateD;
import com.pw.sdk.core.model.PwModNightVisionInfo;
import com.pw.sdk.core.param.response.ResponseObject;
import com.un.componentax.widget.SettingList;
import com.un.componentax.widget.tablayout.TabChangeNotify;
import com.un.componentax.widget.tablayout.TabViewAdapter;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class PresenterPlayFunction extends PresenterAndroidBase {

    private static final String TAG = "PresenterPlayFunction";


    /**
     * Selectors passed to setNightVision. NIGHT_COLOR and NIGHT_BW are also compared directly with
     * PwModNightVisionInfo.getMode() and stored in vm.nvMode, so their values 0 and 1 must match
     * the mode numbers setNightVision writes. LIGHT and IR_LIGHT only ask setNightVision to toggle
     * the light of the current mode.
     */
    private final int NIGHT_COLOR = 0;
    private final int NIGHT_BW = 1;
    private final int LIGHT = 2;
    private final int IR_LIGHT = 3;



    /**
     * vh holds the panel's views and vm is the activity-scoped VmPlay obtained in initData.
     * Several observer and event blocks below declare a local also named vh that shadows this
     * field and refers to one row's holder instead.
     */
    VhPlayFunction vh;
    VmPlay vm;

    /**
     * Resolved once in onBeforeInit from the selected device id. Several click handlers instead
     * re-read the selected id or the device from the repositories at the moment of the click.
     */
    private PwDevice device;
    private int deviceId;

    /**
     * Recorder used only by the talk path. startTalk's thread calls RecordInit, RecordStart,
     * RecordInputData and GetAmplitude, and stopTalk calls RecordStop and RecordUninit after the
     * send loop has ended.
     */
    XmVoiceRecord record = new XmVoiceRecord();
    /**
     * Chooses dark or light layouts and is handed to the adapter and each ModelAppSetting. It must
     * be set through setIsDark before onInitView, and the lamp observers read it again each time
     * they inflate detail rows.
     */
    boolean isDark = false;
    /**
     * Built in onInitView. Its getViewTags map from row ids such as "id_call" or "id_wa_tab" to a
     * view tag is how observers and initViewEvent find a row again. A missing entry means that row
     * was not added for this device, and every lookup then does nothing.
     */
    SettingList.Builder buildItems;


    /**
     * Tags shared by the white-lamp and D-lamp tab containers. They are passed to addTab and
     * selectTab and compared with equals in onBefore, so a tab is identified by its string, not by
     * its position.
     */
    private final static String TAB_OFF = "0";
    private final static String TAB_ON = "1";
    private final static String TAB_AUTO = "2";
    private final static String TAB_DETECT = "3";
    private final static String TAB_TIMER = "4";

    /**
     * Push-to-talk states. INIT is idle, PREPARE means the button is down but the 300 ms start
     * delay has not fired yet, and DOING means the send thread is running. Every transition
     * happens inside syncRecord.
     */
    private final static int STATE_RECORD_INIT = 0;
    private final static int STATE_RECORD_PREPARE = 1;
    private final static int STATE_RECORD_DOING = 2;
    private int recordState = STATE_RECORD_INIT;
    private final Object syncRecord = new Object();
    /**
     * Created by startTalk, then joined and cleared by stopTalk.
     */
    private Thread threadTalk;
    /**
     * Reset to false in onBeforeInit. The night-vision row, its observer and its click wiring are
     * created only if this is true when onInitView, initDataEvent and initViewEvent run.
     */
    private boolean isSupportLightIntegrate;
	
    /**
     * Scopes VmPlay to the activity, and the Fragment overload below also uses mFragmentActivity,
     * so both paths get the same instance.
     */
    @Override
    public void initData(FragmentActivity activity) {
        vm = new ViewModelProvider(activity).get(VmPlay.class);
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        // Updates the 4G row with the balance reported for the selected device. Map keys are
        // compared with the device MAC ignoring case. A null map is ignored, and a null entry for
        // a matching key leaves the row as it is.
        DataRepoDevices.getInstance().liveListData4GTraffic.observe(owner, new Observer<Map<String, Data4GTraffic>>() {
            @Override
            public void onChanged(Map<String, Data4GTraffic> traffic) {
                if (traffic == null){
                    return;
                }
                // The device is looked up again here rather than taken from the device field.
                PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                Set<String> keys = traffic.keySet();
                for (String key : keys) {
                    if (key.equalsIgnoreCase(device.getMac())) {
                        Data4GTraffic trafficData = traffic.get(key);
                        if (trafficData != null){
                            // The branches run in order. 99999999 shows the unlimited-traffic
                            // string and -1 shows the fetch-failed string. Below 200 shows the
                            // converted balance with the warning icon, and 200 or more shows it
                            // without the icon. For example, a balance of 150 takes the third
                            // branch and makes the icon visible. The -1 check comes first, so -1
                            // never reaches the below-200 branch.
                            if (trafficData.getBalance() == 99999999) {
                                if (vh.vExtraContainer != null){
                                    set4GTraffic(false, mFragmentActivity.getString(R.string.str_unlimited_traffic));
                                }
                            }else if (trafficData.getBalance() == -1) {
                                if (vh.vExtraContainer != null){
                                    set4GTraffic(false, mFragmentActivity.getString(R.string.str_iot_get_fail));
                                }
                            }else if (trafficData.getBalance() < 200) {
                                if (vh.vExtraContainer != null){
                                    String traffic4G = TrafficTipsFor4G.balanceUnitConversion(trafficData.getBalance());
                                    set4GTraffic(true, traffic4G);
                                }
                            }else {
                                if (vh.vExtraContainer != null){
                                    String traffic4G = TrafficTipsFor4G.balanceUnitConversion(trafficData.getBalance());
                                    set4GTraffic(false, traffic4G);
                                }
                            }
                        }
                    }
                }
            }
        });
        // Shows the siren countdown. The click handler sets 6 and a timer lowers it once a second.
        // Any non-zero value makes the row unclickable and shows the number. At 0 the row becomes
        // clickable again and the count is hidden, so the siren can be sent again only after the
        // countdown ends.
        vm.callTimeLimit.observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer aInt) {
                if (aInt == null){
                    return;
                }
                // A null tag means no siren row was built, as happens when isLowPower or isVer is
                // true, and the value is then ignored.
                Object tag = buildItems.getViewTags().get("id_call");
                if (tag != null) {
                    View view = vh.vExtraContainer.findViewWithTag(tag);
                    // This local vh is the row's holder and shadows the presenter's vh field for
                    // the rest of the block.
                    VhItemAppSettingHorIconTitleContextArrow vh = new VhItemAppSettingHorIconTitleContextArrow(view);
                    if (aInt == 0){
                        //open
                        vh.vAll.setClickable(true);
                        vh.vContent.setVisibility(View.INVISIBLE);
                    }else{
                        //close
                        vh.vAll.setClickable(false);
                        vh.vContent.setVisibility(View.VISIBLE);
                        vh.vContent.setText( "" + aInt);
                    }
                }
            }
        });
        // Mirrors the move-tracking value into the switch row. The value comes from the row's
        // result handler, including the opposite value posted when a shared user is refused or the
        // SDK write fails.
        vm.isMoveTraceEnable.observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean == null){
                    return;
                }

                Object tag = buildItems.getViewTags().get("id_trace");
                if (tag != null){
                    View view = vh.vExtraContainer.findViewWithTag(tag);
                    VhItemAppSettingHorIconTitleSwitch vh = new VhItemAppSettingHorIconTitleSwitch(view);
                    vh.vSwitch.setCheckedNoWatch(aBoolean);
                }

            }
        });

        // Applies brightness to the single seek row used in lampw_lite_mode. Without that row the
        // tag is null and nothing happens.
        vm.ledState.observe(owner, new NonNullObserver<PwModLedState>() {
            @Override
            public void onChangeWithCheck(@NonNull PwModLedState pwModLedState) {
                Object tag = buildItems.getViewTags().get("id_light");
                if (tag != null){
                    View view = vh.vExtraContainer.findViewWithTag(tag);
                    VhItemAppSettingSeek vh = new VhItemAppSettingSeek(view);
                    vh.vSeek.setProgress(pwModLedState.getmBright());
                }
            }
        });

        // Rebuilds the white-lamp tab row from the lamp state: it selects the tab for the mode,
        // sets the explanation and inflates mode-specific detail views. Mode 0 is split by
        // brightness, 1 is auto, 2 is detect and 3 is timer. onBefore in initViewEvent writes the
        // same numbers, so the two mappings must change together.
        vm.liveDataLed.observe(owner, new NonNullObserver<PwModLedState>() {
            @Override
            public void onChangeWithCheck(@NonNull final PwModLedState pwLedState) {

                Object tag = buildItems.getViewTags().get("id_wa_tab");
                if (tag != null){
                    View view = vh.vExtraContainer.findViewWithTag(tag);
                    VhItemTabContainer vh = new VhItemTabContainer(view);
                    // Detail views are cleared first because every change re-inflates them.
                    // Without this, each update would stack another slider or time row.
                    vh.vTabContent.removeAllViews();
                    int mode = pwLedState.getmMode();
                    // Mode 0 with brightness 0 or less counts as off. For example, brightness 40
                    // selects TAB_ON, and on devices with lamp adjustment it also shows a
                    // brightness slider at 40.
                    if (mode == 0) {
                        if (pwLedState.getmBright() <= 0){
                            vh.vTabContainer.selectTab(TAB_OFF);
                            vh.vExplain.setText(R.string.str_sentance_light_control_always_off);
                        }else {
                            vh.vTabContainer.selectTab(TAB_ON);
                            vh.vExplain.setText(R.string.str_sentance_light_control_always_on);

                            if (DataRepoDevices.getInstance().getDevice(deviceId).isSupportLampAdjust()) {
                                //ON TAB 亮度调节

                                View vhViewBright;
                                if (isDark){
                                    vhViewBright = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_lamp_on_dark, null, false);
                                }else{
                                    vhViewBright = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_lamp_on, null, false);
                                }

                                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with
                                // the height of the content.
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                                vh.vTabContent.addView(vhViewBright, params);
                                final VhItemLampOn vhItemLampOn = new VhItemLampOn(vhViewBright);

                                int bright = pwLedState.getmBright();
                                AppLog.info("[Device] setBright:" + bright);
                                vhItemLampOn.vBright.setText("" + bright);
                                vhItemLampOn.vSeekBar.setProgress(bright);

                                vhItemLampOn.vSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                    @Override
                                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                        // While dragging, only the label follows the finger.
                                        // Nothing is sent until the touch ends.
                                        if (fromUser){
                                            PwModLedState pwModLedState = vm.liveDataLed.getValue();
                                            if (pwModLedState == null){
                                                return;
                                            }
                                            AppLog.info("[Device] setBright onProgressChanged:" + progress);
                                            vhItemLampOn.vBright.setText("" + progress);
                                        }
                                    }

                                    @Override
                                    public void onStartTrackingTouch(SeekBar seekBar) {

                                    }
                                    @Override
                                    public void onStopTrackingTouch(SeekBar seekBar) {
                                        // Sends the brightness on release using a clone of the
                                        // current state. The LiveData value stays unchanged until
                                        // the device accepts the write.
                                        PwModLedState pwModLedState = vm.liveDataLed.getValue();
                                        if (pwModLedState == null){
                                            return;
                                        }

                                        final int progress = seekBar.getProgress();
                                        AppLog.info("[Device] setBright onStopTrackingTouch:" + progress);
                                        DialogProgressModal.getInstance().show(mFragmentActivity);
                                        ThreadExeUtil.execGlobal("SetLightWBright", new Runnable() {
                                            @Override
                                            public void run() {
                                                PwModLedState clone = (PwModLedState) pwModLedState.clone();
                                                clone.setmBright(progress);
                                                if (PwSdk.PwModuleDevice.setLedState(deviceId, clone)) {
                                                    PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                                                    // Saving the accepted brightness per user and device
                                                    // lets setLedWBright restore it later when the lamp
                                                    // is switched on from zero brightness.
                                                    BizSpConfig.setPresenterPlayFunctionModledstateBright(mFragmentActivity, clientInfo.getUserId(), deviceId, progress);
                                                    vm.liveDataLed.setValue(clone);
                                                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                                                } else {
                                                    // On failure the old state is posted again, so the
                                                    // observer redraws the slider at the previous
                                                    // brightness.
                                                    vm.liveDataLed.setValue(pwModLedState);
                                                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                                }
                                                DialogProgressModal.getInstance().close();
                                            }
                                        });
                                    }
                                });
                            }

                        }
                    } else if (mode == 1) {
                        vh.vTabContainer.selectTab(TAB_AUTO);
                        vh.vExplain.setText(R.string.str_sentence_light_control_auto_explain);

                    } else if (mode == 2) {
                        vh.vTabContainer.selectTab(TAB_DETECT);
                        vh.vExplain.setText(R.string.str_sentence_light_control_alarm_explain);

                        View vhViewAlarm;
                        if (isDark){
                            vhViewAlarm = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_lamp_detect_dark, null, false);
                        }else{
                            vhViewAlarm = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_lamp_detect, null, false);
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                        vh.vTabContent.addView(vhViewAlarm, params);

                        final VhItemLampDetect vhItemLampDetect = new VhItemLampDetect(vhViewAlarm);
                        int deviceTime = pwLedState.getmLightDuraSec();
                        vhItemLampDetect.vSeekTime.setText("" + deviceTime);

                        // Maps the light duration in seconds, range 30 to 600, onto the 0 to 100
                        // seek bar. For example, 315 seconds gives (285 / 570) * 100 = 50.
                        int pos = (int)((deviceTime - 30) / 570f * 100);
                        vhItemLampDetect.vSeekBar.setProgress(pos);

                        vhItemLampDetect.vSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar) {

                            }
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                if (fromUser){
                                    PwModLedState pwModLedState = vm.liveDataLed.getValue();
                                    if (pwModLedState == null){
                                        return;
                                    }
                                    // Inverse of the mapping above. Progress 50 gives 30 + 0.5 *
                                    // 570 = 315 seconds, progress 0 gives 30 and progress 100
                                    // gives 600.
                                    int seekTime = 30 + (int)((progress / 100f) * 570);
                                    vhItemLampDetect.vSeekTime.setText("" + seekTime);
                                }
                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar) {
                                PwModLedState pwModLedState = vm.liveDataLed.getValue();
                                if (pwModLedState == null){
                                    return;
                                }

                                final int pos = seekBar.getProgress();
                                final int seekTime = 30 + (int)((pos / 100f) * 570);

                                DialogProgressModal.getInstance().show(mFragmentActivity);
                                ThreadExeUtil.execGlobal("SetLightWDuration", new Runnable() {
                                    @Override
                                    public void run() {
                                        PwModLedState clone = (PwModLedState)pwModLedState.clone();
                                        clone.setmLightDuraSec(seekTime);
                                        // A zero brightness is replaced by 100 before sending, so
                                        // a duration change made while brightness is 0 still
                                        // carries a non-zero brightness.
                                        if (clone.getmBright() == 0){
                                            clone.setmBright(100);
                                        }

                                        if (PwSdk.PwModuleDevice.setLedState(deviceId, clone)) {
                                            vm.liveDataLed.setValue(clone);
                                            ToastUtil.show(mFragmentActivity, R.string.str_success);
                                        } else {
                                            vm.liveDataLed.setValue(pwModLedState);
                                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                        }
                                        DialogProgressModal.getInstance().close();
                                    }
                                });
                            }
                        });

                    } else if (mode == 3) {
                        vh.vTabContainer.selectTab(TAB_TIMER);
                        vh.vExplain.setText(R.string.str_sentence_light_control_time_explain);

                        View vhView;
                        if (isDark){
                            vhView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_lamp_time_dark, null, false);
                        }else{
                            vhView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_lamp_time, null, false);
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                        vh.vTabContent.addView(vhView, params);

                        // Times are shown zero-padded as HH:mm; for example, hour 7 and minute 5
                        // become 07:05.
                        String startTime = String.format("%02d:%02d", pwLedState.getmHourStart(), pwLedState.getmMinStart());
                        String endTime = String .format("%02d:%02d", pwLedState.getmHourEnd(), pwLedState.getmMinEnd());

                        VhItemLampTime vhItemLampTime = new VhItemLampTime(vhView);
                        vhItemLampTime.vStartTime.setText(startTime);
                        vhItemLampTime.vEndTime.setText(endTime);

                        vhItemLampTime.vStartTime.setOnClickListener(new ThrottleClickListener() {
                            @Override
                            public void onThrottleClick(View v) {
                                PwModLedState pwModLedState = vm.liveDataLed.getValue();
                                if (pwModLedState == null){
                                    return;
                                }
                                // Opens the picker at the current start time. The result array is
                                // read as hour at index 0 and minute at index 1.
                                DialogTimePicker.newInstance().setTime(pwModLedState.getmHourStart()
                                                , pwModLedState.getmMinStart())
                                        .setOnResult(new OnIntArrayResult() {
                                            @Override
                                            public void onResult(int[] ints) {
                                                // The clone is made from the state read when the
                                                // picker opened, not when it closed, and it gets the
                                                // same brightness fallback of 100 as the duration
                                                // write.
                                                final PwModLedState dataForSet = (PwModLedState)pwModLedState.clone();
                                                dataForSet.setmHourStart(ints[0]);
                                                dataForSet.setmMinStart(ints[1]);

                                                if (dataForSet.getmBright() == 0){
                                                    dataForSet.setmBright(100);
                                                }

                                                DialogProgressModal.getInstance().show(mFragmentActivity);
                                                ThreadExeUtil.execGlobal("SetLightWStart", new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (PwSdk.PwModuleDevice.setLedState(deviceId, dataForSet)) {
                                                            vm.liveDataLed.setValue(dataForSet);
                                                            ToastUtil.show(mFragmentActivity, R.string.str_success);
                                                        } else {
                                                            vm.liveDataLed.setValue(pwModLedState);
                                                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                                        }
                                                        DialogProgressModal.getInstance().close();
                                                    }
                                                });
                                            }
                                        }).show(mFragmentActivity);
                            }
                        });

                        // Mirrors the start-time handler but changes only the end hour and minute.
                        vhItemLampTime.vEndTime.setOnClickListener(new ThrottleClickListener() {
                            @Override
                            public void onThrottleClick(View v) {
                                PwModLedState pwModLedState = vm.liveDataLed.getValue();
                                if (pwModLedState == null){
                                    return;
                                }
                                DialogTimePicker.newInstance().setTime(pwModLedState.getmHourEnd()
                                                , pwModLedState.getmMinEnd())
                                        .setOnResult(new OnIntArrayResult() {
                                            @Override
                                            public void onResult(int[] ints) {
                                                final PwModLedState dataForSet = (PwModLedState)pwModLedState.clone();
                                                dataForSet.setmHourEnd(ints[0]);
                                                dataForSet.setmMinEnd(ints[1]);

                                                if (dataForSet.getmBright() == 0){
                                                    dataForSet.setmBright(100);
                                                }

                                                DialogProgressModal.getInstance().show(mFragmentActivity);
                                                ThreadExeUtil.execGlobal("SetLightWEnd", new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (PwSdk.PwModuleDevice.setLedState(deviceId, dataForSet)) {
                                                            vm.liveDataLed.setValue(dataForSet);
                                                            ToastUtil.show(mFragmentActivity, R.string.str_success);
                                                        } else {
                                                            vm.liveDataLed.setValue(pwModLedState);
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
                }
            }
        });

        // 灯D
        vm.liveDataLedD.observe(owner, new NonNullObserver<PwModLedStateD>() {
            @Override
            public void onChangeWithCheck(@NonNull final PwModLedStateD pwModLedStateD) {
                // Redraws the D-lamp tab row from PwModLedStateD the same way as the white lamp.
                // It uses its own mode numbers, and only timer mode shows a detail view.
                Object tag = buildItems.getViewTags().get("id_lampd_tab");
                if (tag != null){
                    View view = vh.vExtraContainer.findViewWithTag(tag);
                    VhItemTabContainer vh = new VhItemTabContainer(view);
                    vh.vTabContent.removeAllViews();
                    // D-lamp mode numbers differ from the white lamp: 3 is off, 2 is on, 0 is
                    // detect and 1 is timer. The onBefore handler for id_lampd_tab writes the same
                    // mapping in reverse.
                    int mode = pwModLedStateD.getmMode();
                    if (mode == 3) {
                        vh.vTabContainer.selectTab(TAB_OFF);
                        vh.vExplain.setText(R.string.str_sentance_light_control_always_off);
                    } else if (mode == 2) {
                        vh.vTabContainer.selectTab(TAB_ON);
                        vh.vExplain.setText(String.format("%s\n%s"
                                ,ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_light_control_always_on)
                                ,ResourceUtil.getString(mFragmentActivity, R.string.str_prompt_go_setting_lamp_detail)));

                    } else if (mode == 0) {
                        vh.vTabContainer.selectTab(TAB_DETECT);
                        vh.vExplain.setText(String.format("%s\n%s"
                                , ResourceUtil.getString(mFragmentActivity, R.string.str_sentence_light_control_auto_explain)
                                ,ResourceUtil.getString(mFragmentActivity, R.string.str_prompt_go_setting_lamp_detail)));

                    } else if (mode == 1) {
                        vh.vTabContainer.selectTab(TAB_TIMER);
                        vh.vExplain.setText(R.string.str_sentence_light_control_time_explain);

                        View vhView;
                        if (isDark){
                            vhView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_lamp_time_dark, null, false);
                        }else{
                            vhView = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_lamp_time, null, false);
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
                        vh.vTabContent.addView(vhView, params);

                        String startTime = String.format("%02d:%02d", pwModLedStateD.getmHourStart(), pwModLedStateD.getmMinStart());
                        String endTime = String .format("%02d:%02d", pwModLedStateD.getmHourEnd(), pwModLedStateD.getmMinEnd());

                        VhItemLampTime vhItemLampTime = new VhItemLampTime(vhView);
                        vhItemLampTime.vStartTime.setText(startTime);
                        vhItemLampTime.vEndTime.setText(endTime);

                        vhItemLampTime.vStartTime.setOnClickListener(new ThrottleClickListener() {
                            @Override
                            public void onThrottleClick(View v) {
                                PwModLedStateD pwModLedState = vm.liveDataLedD.getValue();
                                if (pwModLedState == null){
                                    return;
                                }
                                DialogTimePicker.newInstance().setTime(pwModLedState.getmHourStart()
                                                , pwModLedState.getmMinStart())
                                        .setOnResult(new OnIntArrayResult() {
                                            @Override
                                            public void onResult(int[] ints) {
                                                final PwModLedStateD dataForSet = (PwModLedStateD)pwModLedState.clone();
                                                dataForSet.setmHourStart(ints[0]);
                                                dataForSet.setmMinStart(ints[1]);

                                                // Unlike the white lamp, no brightness is forced
                                                // here. The D-lamp clone is sent with only the time
                                                // changed.
                                                DialogProgressModal.getInstance().show(mFragmentActivity);
                                                ThreadExeUtil.execGlobal("SetLightDStart", new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        if (PwSdk.PwModuleDevice.setLedStateD(deviceId, dataForSet)) {
                                                            vm.liveDataLedD.setValue(dataForSet);
                                                            ToastUtil.show(mFragmentActivity, R.string.str_success);
                                                        } else {
                                                            vm.liveDataLedD.setValue(pwModLedState);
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
                                PwModLedStateD pwModLedState = vm.liveDataLedD.getValue();
                                if (pwModLedState == null){
                                    return;
                                }
                                DialogTimePicker.newInstance().setTime(pwModLedState.getmHourEnd()
                                                , pwModLedState.getmMinEnd())
                                        .setOnResult(new OnIntArrayResult() {
                                            @Override
                                            public void onResult(int[] ints) {
                                                final PwModLedStateD dataForSet = (PwModLedStateD)pwModLedState.clone();
                                                dataForSet.setmHourEnd(ints[0]);
                                                dataForSet.setmMinEnd(ints[1]);

                                                DialogProgressModal.getInstance().show(mFragmentActivity);
                                                ThreadExeUtil.execGlobal("SetLightDEnd", new Runnable() {
                                                    @Override
                                                    public void run() {

                                                        if (PwSdk.PwModuleDevice.setLedStateD(deviceId, dataForSet)) {
                                                            vm.liveDataLedD.setValue(dataForSet);
                                                            ToastUtil.show(mFragmentActivity, R.string.str_success);
                                                        } else {
                                                            vm.liveDataLedD.setValue(pwModLedState);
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
                }
            }
        });

        // 夜视
        if (isSupportLightIntegrate){
            // Draws night-vision state into its row. In colour mode on a device with neither a D
            // nor a white lamp, the spotlight flag of the received object is cleared before
            // drawing, so the switch shows off.
            vm.liveDataNightVision.observe(owner, new NonNullObserver<PwModNightVisionInfo>() {
                @Override
                public void onChangeWithCheck(@NonNull PwModNightVisionInfo pwModNightVisionInfo) {
                    if (pwModNightVisionInfo == null){
                        return;
                    }
                    Object tag = buildItems.getViewTags().get("id_nv_func");
                    if (tag != null) {
                        View view = vh.vExtraContainer.findViewWithTag(tag);
                        VhItemAppSettingPlayPageNightVision vh = new VhItemAppSettingPlayPageNightVision(view);
                        if (pwModNightVisionInfo.getMode() == 0 && !device.isSupportLampD() && !device.isSupportLampW()){
                            pwModNightVisionInfo.setSpotLight(0);
                        }
                        // setUI also stores the mode and sub-mode in VmPlay, which the tap and
                        // switch handlers read.
                        setUI(vh, pwModNightVisionInfo);
                    }
                }
            });
        }
    }

    /**
     * Runs before the view is built. It fixes deviceId and device for the whole presenter and
     * clears isSupportLightIntegrate, which decides whether any night-vision code is set up later.
     */
    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        device = DataRepoDevices.getInstance().getDevice(deviceId);
        isSupportLightIntegrate = false;
    }

    /**
     * Builds the settings list for the selected device. Each row is added under a group name and
     * an id, and those ids are the keys that the observers and initViewEvent later pass to
     * getViewTags, so renaming one here means renaming it there too. After the list is attached to
     * vExtraContainer, the white-lamp and D-lamp tab containers are filled with their tabs.
     */
    @Override
    public void onInitView() {
        super.onInitView();

        // This local shadows the device field but comes from the same repository and id.
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);

        // setNightVision reads the device id from DataRepoDeviceSetting, not from deviceId, so
        // this must run before any night-vision write.
        DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
        FlowSetting.enterSingleSettingForPlayFunction(mFragmentActivity, 0x7d3);
        ViewClipUtil.setRadius(vh.vClipCard
                , ResourceUtil.getAttrDimen(mFragmentActivity, R.attr.dimen_radius_small));

        AdapterSetting adapter = new AdapterSetting(mFragmentActivity);
        adapter.setIsDark(isDark);
        buildItems = new SettingList.Builder();
        buildItems.setAdapter(adapter);

        //add 4g info
        if (ObjectUtil.isNotNull(device) && device.isSupport4g() && !device.isShared()) {
            // The 4G row is added only for 4G devices that are not shared. A click starts the data
            // purchase flow for deviceId from an execGlobal task rather than from the click
            // itself.
            ModelAppSetting appSetting = new ModelAppSetting();
            appSetting.setSettingType(30003);
            appSetting.setDark(isDark);
            appSetting.setGroupName("camera4g");
            appSetting.setIconRes(R.mipmap.remaining_camera_data);
            appSetting.setTitle(mFragmentActivity.getString(R.string.str_remaining_camera_data));
            appSetting.setContent("");
            appSetting.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    ThreadExeUtil.execGlobal("", new Runnable() {
                        @Override
                        public void run() {
                            TrafficTipsFor4G.gotoBuy4GTrafficMall(mFragmentActivity, 0, 0, deviceId, false, null, null);
                        }
                    });
                }
            });
            buildItems.addSetting("camera4g", "id_4g", appSetting);
        }


        // lampw_lite_mode picks the white-lamp UI: a single brightness seek row (id_light) in lite
        // mode, otherwise the mode tab row (id_wa_tab). initViewEvent reads the same resource and
        // relies on it giving the same answer.
        boolean isLampWLite = ResourceUtil.getBoolean(mFragmentActivity,R.bool.lampw_lite_mode);

        // No lamp rows are added for low-power devices, or when isVer is true.
        if (ObjectUtil.isNotNull(device) && !device.isLowPower()) {

            if (!device.isVer()){
                if (isLampWLite) {
                    if (device.isSupportLampW()) {
                        if (device.isSupportLampAdjust()) {//支持RGB灯亮度调节
                            // In lite mode the seek row appears only if the lamp also supports
                            // brightness adjustment; otherwise there is no white-lamp row at all.
                            ModelAppSetting appSetting = new ModelAppSetting();
                            appSetting.setSettingType(5);
                            appSetting.setDark(isDark);
                            appSetting.setIconRes(R.drawable.vector_light_d);
                            appSetting.setGroupName("lamp");
                            appSetting.setSettingName(mFragmentActivity.getString(R.string.str_light));
                            buildItems.addSetting("lamp", "id_light", appSetting);
                        }
                    }
                } else {
                    // 灯白色
                    if (device.isSupportLampW()) {
                        ModelAppSetting appSetting = new ModelAppSetting();
                        appSetting.setSettingType(20000);
                        appSetting.setDark(isDark);
                        appSetting.setGroupName("lampwa");
                        buildItems.addSetting("lampwa", "id_wa_tab", appSetting);
                    }
                }

                // 灯D
                if (device.isSupportLampD()) {
                    ModelAppSetting appSetting = new ModelAppSetting();
                    appSetting.setSettingType(20000);
                    appSetting.setDark(isDark);
                    appSetting.setGroupName("lampd");
                    buildItems.addSetting("lampd", "id_lampd_tab", appSetting);
                }
            }
        }

        if (ObjectUtil.isNotNull(device) && (device.isPan() || device.isTilt())) {

            // Pan or tilt devices get plan, move-tracking and reset rows. Plan and reset are
            // skipped when isVer is true; move tracking is not.
            if (!device.isVer()){
                // Plan按钮
                ModelAppSetting appSetting = new ModelAppSetting();
                appSetting.setSettingType(10000);
                appSetting.setDark(isDark);
                appSetting.setGroupName("extra");
                appSetting.setIconRes(R.drawable.vector_work_plan);
                appSetting.setTitle(mFragmentActivity.getString(R.string.str_plan));
                appSetting.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        // Shared users are refused at click time, checked against the device
                        // re-read from the repository.
                        if (DataRepoDevices.getInstance().getDevice(deviceId).isShared()){
                            ToastUtil.show(mFragmentActivity, R.string.str_you_do_not_have_this_permission);
                            return;
                        }
                        DialogPlanPoint.newInstance().show(mFragmentActivity);
                    }
                });
                buildItems.addSetting("extra", "id_plan", appSetting);
            }

            // MoveTrace按钮
            if (device.isSupportMoveTrack()) {
                // Move-tracking switch. The result event carries the new Boolean state. The SDK
                // write runs in an execGlobal task and sets the LiveData to the requested value on
                // success or to its opposite on failure, and the id_trace observer mirrors that
                // into the switch.
                ModelAppSetting appSetting = new ModelAppSetting();
                appSetting.setSettingType(10001);
                appSetting.setDark(isDark);
                appSetting.setGroupName("extra");
                appSetting.setTitle(mFragmentActivity.getString(R.string.str_trace));
                appSetting.setIconRes(R.drawable.vector_move_trace);

                appSetting.setOnResultEvent(new OnObjectResult() {
                    @Override
                    public void onResult(Object obj) {
                        if (obj == null) {
                            return;
                        }
                        final boolean isChecked = (Boolean) obj;
                        final int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();

                        // A shared user's toggle is undone by posting the opposite value, which
                        // flips the switch back through the observer.
                        if (DataRepoDevices.getInstance().getDevice(deviceId).isShared()){
                            vm.isMoveTraceEnable.setValue(!isChecked);
                            ToastUtil.show(mFragmentActivity, R.string.str_you_do_not_have_this_permission);
                            return;
                        }

                        ThreadExeUtil.execGlobal("SetPtz", new Runnable() {
                            @Override
                            public void run() {
                                if (PwSdk.PwModuleDevice.setPtzMoveTrack(DataRepoPlay.getInstance().getSelectDeviceId()
                                        , isChecked)){
                                    vm.isMoveTraceEnable.setValue(isChecked);
                                }else{
                                    vm.isMoveTraceEnable.setValue(!isChecked);
                                }
                            }
                        });
                    }
                });

                buildItems.addSetting("extra", "id_trace", appSetting);
            }


            if (!device.isVer()){
                // reset 按钮
                ModelAppSetting appSettingReset = new ModelAppSetting();
                // Reset row; the click sends ptzReset to the currently selected device straight
                // from the click handler.
                appSettingReset.setSettingType(10000);
                appSettingReset.setDark(isDark);
                appSettingReset.setEnter(false);
                appSettingReset.setGroupName("func");
                appSettingReset.setIconRes(R.drawable.vector_pos_reset);
                appSettingReset.setTitle(mFragmentActivity.getString(R.string.str_pos_reset));
                appSettingReset.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        PwSdk.PwModuleDevice.ptzReset(DataRepoPlay.getInstance().getSelectDeviceId());
                    }
                });
                buildItems.addSetting("func", "id_reset", appSettingReset);
            }
        }

        //call button
        if (ObjectUtil.isNotNull(device) && !device.isLowPower() && !device.isVer()) {

            // Siren row, added only for devices that are neither low-power nor isVer.
            ModelAppSetting appSetting = new ModelAppSetting();
            appSetting.setSettingType(10000);
            appSetting.setDark(isDark);
            appSetting.setEnter(false);
            appSetting.setGroupName("func");
            appSetting.setIconRes(R.drawable.vector_alarm_call);
            appSetting.setTitle(mFragmentActivity.getString(R.string.siren));
            appSetting.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    final int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                    if (DataRepoDevices.getInstance().getDevice(deviceId).isShared()){
                        ToastUtil.show(mFragmentActivity, R.string.str_you_do_not_have_this_permission);
                        return;
                    }
                    PwSdk.PwModuleDevice.sendDeviceAlarm(deviceId);

                    //start time limit.
                    vm.callTimeLimit.setValue(6);
                    // Countdown: after 1 s and then every 1 s the value drops by one (6, 5, … 0).
                    // The task cancels itself at 0, or if the value is null. Each click starts its
                    // own Timer, but the observer keeps the row unclickable while the value is
                    // non-zero.
                    new Timer().scheduleAtFixedRate(new TimerTask()
                    {
                        @Override
                        public void run()
                        {
                            Integer limit = vm.callTimeLimit.getValue();
                            if (limit == null){
                                this.cancel();
                                return;
                            }
                            vm.callTimeLimit.setValue(limit - 1);
                            if (limit - 1 <= 0){
                                this.cancel();
                                return;
                            }
                        }
                    }, 1000, 1000);
                }
            });
            buildItems.addSetting("func", "id_call", appSetting);
        }

        // Night-vision row. Hints are added for devices without a D or white lamp: the colour hint
        // only when isVer, the light hint when isVer or isLowPower.
        if (isSupportLightIntegrate){
            // 夜视按钮
            ModelAppSetting appSetting = new ModelAppSetting();
            appSetting.setSettingType(17);
            appSetting.setDark(isDark);
            appSetting.setGroupName("nv");
            appSetting.setTitle("");
            appSetting.setSubtitle("");

            if (device.isVer() && !device.isSupportLampD() && !device.isSupportLampW()){
                appSetting.setHintText(ResourceUtil.getString(mFragmentActivity,R.string.str_not_support_color));
                appSetting.setIconRes(R.drawable.vector_nv_help);
            }
            if ((device.isVer() && !device.isSupportLampD() && !device.isSupportLampW()) ||
                    (device.isLowPower() && !device.isSupportLampD() && !device.isSupportLampW())){
                appSetting.setHintTextSub(ResourceUtil.getString(mFragmentActivity,R.string.str_not_support_light));
                appSetting.setIconResSub(R.drawable.vector_nv_help);
            }

            buildItems.addSetting("nv", "id_nv_func", appSetting);
        }

        // The list is built and attached here, and every findViewWithTag lookup afterwards depends
        // on this having run.
        vh.vExtraContainer.addView(buildItems.build(mFragmentActivity)
                , LinearLayout.LayoutParams.MATCH_PARENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);

        // Fills the white-lamp tab row with off, on, optional auto, detect and timer tabs, each
        // tagged with a TAB_ constant. The adapter tints the selected tab's text and icon with the
        // accent colour and the others with the secondary colour.
        if (ObjectUtil.isNotNull(device) && !isLampWLite) {
            if (device.isSupportLampW() && !device.isVer()){
                Object tag = buildItems.getViewTags().get("id_wa_tab");
                if (tag != null){
                    View view = vh.vExtraContainer.findViewWithTag(tag);
                    VhItemTabContainer vh = new VhItemTabContainer(view);
                    vh.vTabContainer.setTabViewAdapter(new TabViewAdapter() {
                        @Override
                        public void changeState(View itemView, Object tag, boolean isSelected) {
                            VhItemTab vhItemTab = new VhItemTab(itemView);
                            int tintColor;
                            if (isSelected){
                                tintColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_accent);
                            }else{
                                tintColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary);
                            }
                            vhItemTab.vText.setTextColor(tintColor);
                            ImageViewCompat.setImageTintList(vhItemTab.vIcon
                                    , ColorStateList.valueOf(tintColor));
                        }
                    });

                    LayoutInflater inflate = LayoutInflater.from(mFragmentActivity);
                    View tabOff = inflate.inflate(R.layout.layout_item_tab, null, false);
                    VhItemTab vhTabOff = new VhItemTab(tabOff);
                    vhTabOff.vIcon.setImageResource(R.drawable.vector_lampd_off);
                    vhTabOff.vText.setText(R.string.str_off);
                    vh.vTabContainer.addTab(tabOff, TAB_OFF);

                    View tabOn = inflate.inflate(R.layout.layout_item_tab, null, false);
                    VhItemTab vhTabOn = new VhItemTab(tabOn);
                    vhTabOn.vIcon.setImageResource(R.drawable.vector_lampd_on);
                    vhTabOn.vText.setText(R.string.str_on);
                    vh.vTabContainer.addTab(tabOn, TAB_ON);

                    // The auto tab is left out for devices where isSupportLampGW is true.
                    if (!device.isSupportLampGW()) {
                        View tabAuto = inflate.inflate(R.layout.layout_item_tab, null, false);
                        VhItemTab vhTabAuto = new VhItemTab(tabAuto);
                        vhTabAuto.vIcon.setImageResource(R.drawable.vector_lampd_auto);
                        vhTabAuto.vText.setText(R.string.str_auto);
                        vh.vTabContainer.addTab(tabAuto, TAB_AUTO);
                    }

                    View tabDetect = inflate.inflate(R.layout.layout_item_tab, null, false);
                    VhItemTab vhTabDetect = new VhItemTab(tabDetect);
                    vhTabDetect.vIcon.setImageResource(R.drawable.vector_lampd_detect);
                    vhTabDetect.vText.setText(R.string.str_light_alarm_mode);
                    vh.vTabContainer.addTab(tabDetect, TAB_DETECT);

                    View tabTimer = inflate.inflate(R.layout.layout_item_tab, null, false);
                    VhItemTab vhTabTimer = new VhItemTab(tabTimer);
                    vhTabTimer.vIcon.setImageResource(R.drawable.vector_lampd_time);
                    vhTabTimer.vText.setText(R.string.str_dmode_time);
                    vh.vTabContainer.addTab(tabTimer, TAB_TIMER);
                }
            }
        }

        // The D-lamp tab row gets off, on, detect and timer tabs but no auto. Its detect tab uses
        // the environment label string rather than the alarm-mode one.
        if (device.isSupportLampD()){

            Object tag = buildItems.getViewTags().get("id_lampd_tab");
            if (tag != null){
                View view = vh.vExtraContainer.findViewWithTag(tag);
                VhItemTabContainer vh = new VhItemTabContainer(view);
                vh.vTabContainer.setTabViewAdapter(new TabViewAdapter() {
                    @Override
                    public void changeState(View itemView, Object tag, boolean isSelected) {
                        VhItemTab vhItemTab = new VhItemTab(itemView);
                        int tintColor;
                        if (isSelected){
                            tintColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_accent);
                        }else{
                            tintColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary);
                        }
                        vhItemTab.vText.setTextColor(tintColor);

                        ImageViewCompat.setImageTintList(vhItemTab.vIcon
                                , ColorStateList.valueOf(tintColor));
                    }
                });

                LayoutInflater inflate = LayoutInflater.from(mFragmentActivity);
                View tabOff = inflate.inflate(R.layout.layout_item_tab, null, false);
                VhItemTab vhTabOff = new VhItemTab(tabOff);
                vhTabOff.vIcon.setImageResource(R.drawable.vector_lampd_off);
                vhTabOff.vText.setText(R.string.str_off);
                vh.vTabContainer.addTab(tabOff, TAB_OFF);

                View tabOn = inflate.inflate(R.layout.layout_item_tab, null, false);
                VhItemTab vhTabOn = new VhItemTab(tabOn);
                vhTabOn.vIcon.setImageResource(R.drawable.vector_lampd_on);
                vhTabOn.vText.setText(R.string.str_on);
                vh.vTabContainer.addTab(tabOn, TAB_ON);

                View tabDetect = inflate.inflate(R.layout.layout_item_tab, null, false);
                VhItemTab vhTabDetect = new VhItemTab(tabDetect);
                vhTabDetect.vIcon.setImageResource(R.drawable.vector_lampd_detect);
                vhTabDetect.vText.setText(R.string.str_led_mode_env);
                vh.vTabContainer.addTab(tabDetect, TAB_DETECT);

                View tabTimer = inflate.inflate(R.layout.layout_item_tab, null, false);
                VhItemTab vhTabTimer = new VhItemTab(tabTimer);
                vhTabTimer.vIcon.setImageResource(R.drawable.vector_lampd_time);
                vhTabTimer.vText.setText(R.string.str_dmode_time);
                vh.vTabContainer.addTab(tabTimer, TAB_TIMER);
            }
        }
    }

    /**
     * Wires push-to-talk, the talk-volume buttons, and the lamp and night-vision rows. Rows are
     * located again through buildItems, so this must run after onInitView.
     */
    @Override
    public void initViewEvent() {

        vh.vTalk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Masking with ACTION_MASK strips the pointer index bits, so the comparisons below
                // look at the action alone.
                int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
                if (action == MotionEvent.ACTION_DOWN) {//press down
                    if (PermissionUtils.isGranted(Manifest.permission.RECORD_AUDIO)) {
                        prepareTalk();
                        // Talking starts 300 ms after the press. For a tap shorter than that, down
                        // sets PREPARE and up resets to INIT in stopTalk. When the timer fires,
                        // startTalk finds INIT and does nothing, so no talk session opens.
                        Timer startTime = new Timer();
                        startTime.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                startTalk();

                            }
                        }, 300);
                    }else {
                        // Without microphone permission the press only requests it. Both callbacks
                        // are empty, so the user has to press again once permission is granted.
                        PermissionUtils permission = PermissionUtils.permission(Manifest.permission_group.MICROPHONE);
                        permission.callback(new PermissionUtils.FullCallback() {
                            @Override
                            public void onGranted(List<String> permissionsGranted) {

                            }

                            @Override
                            public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

                            }
                        });
                        permission.request();
                    }
                }
                else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    //release
                    stopTalk();
                }
                // Returning true consumes the gesture, so the view keeps receiving the UP or
                // CANCEL event that ends the talk.
                return true;
            }
        });

        // Volume down in steps of 10, floored at 0; for example, 5 becomes 0 and 40 becomes 30.
        vh.vLower.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                if (DataRepoDevices.getInstance().getDevice(deviceId).isShared()) {
                    ToastUtil.show(mFragmentActivity, R.string.str_you_do_not_have_this_permission);
                    return;
                }

                // The talk volume comes from the task runner's cached LED and volume response. If
                // nothing is cached yet, an async fetch starts and the click is dropped; a later
                // click uses the fetched value.
                Slot<ResponseObject> responseObjectSlot = DeviceTaskRunnerRegistry.getTaskRunner(deviceId).ledVolumeLiveData.getValue();
                if (responseObjectSlot == null) {
                    vm.getStateLedAndVolumeAsync(deviceId);
                    return;
                }

                ResponseObject payload = responseObjectSlot.getPayload();
                if (payload == null){
                    return;
                }
                PwModDevVolInfo volInfo = (PwModDevVolInfo) payload.getResponseObject0();
                if (volInfo == null){
                    return;
                }

                int volTalk = volInfo.getVolTalk();
                int newVolValue = Math.max(volTalk - 10, 0);
                // The UI value and the cached volume object change before the device write. If the
                // write fails, saveVolumeIntData puts the old value back into the cached object.
                vm.liveDataVolumeData.setValue(newVolValue);
                volInfo.setVolTalk(newVolValue);
                saveVolumeIntData(deviceId, volInfo, volTalk, newVolValue);
            }
        });

        vh.vRaise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                if (DataRepoDevices.getInstance().getDevice(deviceId).isShared()) {
                    ToastUtil.show(mFragmentActivity, R.string.str_you_do_not_have_this_permission);
                    return;
                }

                Slot<ResponseObject> responseObjectSlot = DeviceTaskRunnerRegistry.getTaskRunner(deviceId).ledVolumeLiveData.getValue();
                if (responseObjectSlot == null) {
                    vm.getStateLedAndVolumeAsync(deviceId);
                    return;
                }

                ResponseObject payload = responseObjectSlot.getPayload();
                if (payload == null){
                    return;
                }
                PwModDevVolInfo volInfo = (PwModDevVolInfo) payload.getResponseObject0();
                if (volInfo == null){
                    return;
                }

                int volTalk = volInfo.getVolTalk();
                // Volume up in steps of 10, capped at 100; for example, 95 becomes 100 and 40
                // becomes 50.
                int newVolValue = Math.min(volTalk + 10, 100);
                vm.liveDataVolumeData.setValue(newVolValue);
                volInfo.setVolTalk(newVolValue);
                saveVolumeIntData(deviceId, volInfo, volTalk, newVolValue);
            }
        });

        // Must match the lampw_lite_mode choice made in onInitView, since each branch looks up a
        // row id that only that choice adds.
        boolean isLampWLite = ResourceUtil.getBoolean(mFragmentActivity,R.bool.lampw_lite_mode);
        if (isLampWLite) {
            Object tag = buildItems.getViewTags().get("id_light");
            if (tag != null) {
                View view = vh.vExtraContainer.findViewWithTag(tag);
                VhItemAppSettingSeek vh = new VhItemAppSettingSeek(view);
                // Lite mode sends brightness on release only. For shared users the bar is reset to
                // the device's current brightness, read through getLedState, or to 0 if that
                // returns null.
                vh.vSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {

                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (DataRepoDevices.getInstance().getDevice(deviceId).isShared()) {
                            PwModLedState pwModLedState = PwSdk.PwModuleDevice.getLedState(deviceId);
                            if (pwModLedState != null) {
                                seekBar.setProgress(pwModLedState.getmBright());
                            } else {
                                seekBar.setProgress(0);
                            }

                            ToastUtil.show(mFragmentActivity, R.string.str_you_do_not_have_this_permission);
                            return;
                        }

                        // Lite writes use a fresh state with mode 100 and only brightness set.
                        // Nothing is stored back in VmPlay, so the observers are not involved.
                        final PwModLedState pwModLedState = new PwModLedState();
                        pwModLedState.setmMode(100);
                        pwModLedState.setmBright(seekBar.getProgress());

                        ThreadExeUtil.execGlobal("SetLightWLite", new Runnable() {
                            @Override
                            public void run() {
                                if (PwSdk.PwModuleDevice.setLedState(deviceId, pwModLedState)) {
                                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                                } else {
                                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                }
                            }
                        });
                    }
                });
            }
        } else {
            Object tag = buildItems.getViewTags().get("id_wa_tab");
            AppLog.debug("[LIGHT][PlayFunction]:device id_wa_tab: " + tag);
            if (tag != null) {
                View view = vh.vExtraContainer.findViewWithTag(tag);
                VhItemTabContainer vh = new VhItemTabContainer(view);
                // Handles a tab press on the white-lamp row before the tab switches, and every
                // path returns true. The tab selected for a state is set by the liveDataLed
                // observer, and that value changes only after a successful write.
                vh.vTabContainer.setOnTabChangeNotify(new TabChangeNotify() {
                    @Override
                    public boolean onBefore(Object srcTag, final Object targetTag) {
                        AppLog.verbose("[LIGHT][PlayFunction]:TabContainer id_wa_tab before:" + targetTag);
                        if (DataRepoDevices.getInstance().getDevice(deviceId).isShared()) {
                            ToastUtil.show(mFragmentActivity, R.string.str_you_do_not_have_this_permission);
                            return true;
                        }
                        // If no lamp state is loaded yet, a fetch starts and the press is dropped.
                        final PwModLedState pwModLedState = vm.liveDataLed.getValue();
                        if (pwModLedState == null) {
                            AppLog.debug("[LIGHT][PlayFunction]:TabContainer id_wa_tab before(" + targetTag + ") waiting value.");
                            vm.getLightAsync(deviceId);
                            return true;
                        }

                        // Pressing the tab that is already selected sends nothing.
                        if (targetTag.equals(srcTag)) {
                            return true;
                        }

                        final PwModLedState dataForSet = (PwModLedState) pwModLedState.clone();
                        DialogProgressModal.getInstance().show(mFragmentActivity);
                        ThreadExeUtil.execGlobal("SetLightW", new Runnable() {
                            @Override
                            public void run() {
                                // Tab to mode: off writes mode 0 with brightness 0, on writes mode
                                // 0, auto 1, detect 2 and timer 3, each with a brightness filled
                                // by setLedWBright. Switching on from off therefore picks the
                                // saved brightness, or 100. Detect also gets a 30-second duration
                                // when none is set.
                                if (targetTag.equals(TAB_OFF)) {
                                    dataForSet.setmMode(0);
                                    dataForSet.setmBright(0);
                                } else if (targetTag.equals(TAB_ON)) {
                                    dataForSet.setmMode(0);
                                    setLedWBright(dataForSet, deviceId);
                                } else if (targetTag.equals(TAB_AUTO)) {
                                    dataForSet.setmMode(1);
                                    setLedWBright(dataForSet, deviceId);
                                } else if (targetTag.equals(TAB_DETECT)) {
                                    dataForSet.setmMode(2);
                                    if (dataForSet.getmLightDuraSec() == 0){
                                        dataForSet.setmLightDuraSec(30);
                                    }
                                    setLedWBright(dataForSet, deviceId);

                                } else if (targetTag.equals(TAB_TIMER)) {
                                    dataForSet.setmMode(3);
                                    setLedWBright(dataForSet, deviceId);
                                }

                                // On failure the LiveData is left as it was, so the row keeps
                                // following the previous state.
                                if (PwSdk.PwModuleDevice.setLedState(deviceId, dataForSet)) {
                                    vm.liveDataLed.setValue(dataForSet);
                                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                                } else {
                                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                }
                                DialogProgressModal.getInstance().close();
                            }
                        });
                        return true;
                    }

                    @Override
                    public void onAfter(Object o, Object o1) {

                    }

                    public void onProgress(Object o, Object o1, int i) {

                    }
                });
            }
        }


        if (device.isSupportLampD()) {
            Object tag = buildItems.getViewTags().get("id_lampd_tab");
            AppLog.debug("[LIGHT][PlayFunction]:device LampD tab: " + tag);
            if (tag != null) {
                View view = vh.vExtraContainer.findViewWithTag(tag);
                VhItemTabContainer vh = new VhItemTabContainer(view);
                vh.vTabContainer.setOnTabChangeNotify(new TabChangeNotify() {
                    @Override
                    public boolean onBefore(Object srcTag, final Object targetTag) {
                        AppLog.verbose("[LIGHT][PlayFunction]:TabContainer LampD before:" + targetTag);
                        if (DataRepoDevices.getInstance().getDevice(deviceId).isShared()) {
                            ToastUtil.show(mFragmentActivity, R.string.str_you_do_not_have_this_permission);
                            return true;
                        }
                        // Same flow as the white-lamp row, but using liveDataLedD and
                        // setLedStateD.
                        final PwModLedStateD pwModLedState = vm.liveDataLedD.getValue();
                        if (pwModLedState == null) {
                            AppLog.debug("[LIGHT][PlayFunction]:TabContainer before(" + targetTag + ") waiting value.");
                            vm.getLightAsync(deviceId);
                            return true;
                        }

                        if (targetTag.equals(srcTag)) {
                            return true;
                        }

                        final PwModLedStateD dataForSet = (PwModLedStateD) pwModLedState.clone();
                        DialogProgressModal.getInstance().show(mFragmentActivity);
                        ThreadExeUtil.execGlobal("SetLightD", new Runnable() {
                            @Override
                            public void run() {
                                // Reverse of the observer mapping (off 3, on 2, detect 0, timer
                                // 1); brightness is not touched.
                                if (targetTag.equals(TAB_OFF)) {
                                    dataForSet.setmMode(3);
                                } else if (targetTag.equals(TAB_ON)) {
                                    dataForSet.setmMode(2);
                                } else if (targetTag.equals(TAB_DETECT)) {
                                    dataForSet.setmMode(0);
                                } else if (targetTag.equals(TAB_TIMER)) {
                                    dataForSet.setmMode(1);
                                }

                                if (PwSdk.PwModuleDevice.setLedStateD(deviceId, dataForSet)) {
                                    vm.liveDataLedD.setValue(dataForSet);
                                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                                } else {
                                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                }
                                DialogProgressModal.getInstance().close();
                            }
                        });
                        return true;
                    }

                    @Override
                    public void onAfter(Object o, Object o1) {

                    }

                    public void onProgress(Object o, Object o1, int i) {

                    }
                });
            }
        }

        //夜视
        if (isSupportLightIntegrate){
            // Night-vision wiring: tapping the tab switches between colour and black-and-white,
            // and the switch toggles the light of the current mode.
            Object tag = buildItems.getViewTags().get("id_nv_func");
            AppLog.debug("[NIGHTVISION][PlayFunction]:device nv tab: " + tag);
            if (tag != null) {
                View view = vh.vExtraContainer.findViewWithTag(tag);
                final VhItemAppSettingPlayPageNightVision vh = new VhItemAppSettingPlayPageNightVision(view);
                vh.vTab.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {

                        // For isVer devices without any lamp, moving from colour to
                        // black-and-white is written to the device. Moving back to colour only
                        // changes vm.nvMode and redraws the row locally in its greyed look, with
                        // the switch off.
                        if (device.isVer() && !device.isSupportLampD() && !device.isSupportLampW()){
                            if (vm.nvMode == NIGHT_COLOR){
                                setNightVision(NIGHT_BW);

                            }else if (NIGHT_BW == vm.nvMode){
                                vm.nvMode = NIGHT_COLOR;
                                vh.vTitle.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_color_quality));
                                vh.vSubTitle.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_light));
                                vh.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                                vh.vHelp1.setVisibility(View.VISIBLE);
                                vh.vSwitch.setCheckedNoWatch(false);
                                vh.vSubTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                                vh.vHelp2.setVisibility(View.VISIBLE);
                            }

                        }else{
                            // Other devices flip between the two modes through setNightVision,
                            // which posts the new state so setUI redraws the row.
                            int mode = vm.nvMode;
                            if (mode == NIGHT_COLOR){
                                setNightVision(NIGHT_BW);
                            }else if (NIGHT_BW == mode){
                                setNightVision(NIGHT_COLOR);
                            }
                        }
                    }
                });
                // In colour mode the switch toggles the spotlight, except on isVer or low-power
                // devices without lamps, where it is forced back off. In black-and-white mode it
                // toggles the infrared light. setNightVision decides on or off from vm.nvSubMode,
                // not from the switch's new state.
                vh.vSwitch.setOnCheckedChangeListenerNoWatch(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (vm.nvMode == NIGHT_COLOR){
                            if ((device.isVer() && !device.isSupportLampD() && !device.isSupportLampW())
                                    || ( device.isLowPower() && !device.isSupportLampD() && !device.isSupportLampW())){
                                compoundButton.setChecked(false);
                                return;
                            }
                            setNightVision(LIGHT);
                        }else if (NIGHT_BW == vm.nvMode){
                            setNightVision(IR_LIGHT);
                        }
                    }
                });
            }
        }
    }

    /**
     * Must be called before onInitView, which passes the flag to the adapter and every row.
     */
    public void setIsDark(boolean dark) {
        isDark = dark;
    }

    /**
     * Uses the same activity scope as the FragmentActivity overload, so both paths share one
     * VmPlay.
     */
    @Override
    public void initData(Fragment fragment) {
        vm = new ViewModelProvider(mFragmentActivity).get(VmPlay.class);
    }

    /**
     * Fills in a brightness before a white-lamp write. A non-zero value is kept. Zero is replaced
     * by the last brightness saved for this user and device, or by 100 if the saved value is 0.
     * For example, a saved 60 turns 0 into 60. The client info LiveData must hold a value.
     */
    private void setLedWBright(PwModLedState pwModLedState, int deviceId) {
        int bright = pwModLedState.getmBright();
        if (bright == 0) {
            PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
            int brightLast = BizSpConfig.getPresenterPlayFunctionModledstateBright(mFragmentActivity, clientInfo.getUserId(), deviceId);
            if (brightLast != 0) {
                pwModLedState.setmBright(brightLast);
            } else {
                pwModLedState.setmBright(100);
            }
        } else {
            pwModLedState.setmBright(bright);
        }
    }

    /**
     * Writes the talk volume in an execGlobal task behind the progress dialog. The volInfo object
     * is the one cached in the task runner and is changed in place. On failure its talk volume is
     * set back to oriVolume, the runner's ledVolumeLiveData is refreshed and a failure toast
     * shows.
     */
    private void saveVolumeIntData(final int deviceId, final PwModDevVolInfo pwModDevVolInfo, final int oriVolume, final int newVolume) {
        AppLog.debug("saveVolumeIntData() called with:"
                + "deviceId = [" + deviceId + "]"
                + ", oriVolume = [" + oriVolume + "]"
                + ", newVolume = [" + newVolume + "]"
        );

        pwModDevVolInfo.setVolTalk(newVolume);
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("SetVolume", new Runnable() {
            @Override
            public void run() {

                boolean suc = PwSdk.PwModuleDevice.setVolumeInfo(deviceId, pwModDevVolInfo);
                // The dialog is closed before the result is checked, so it is dismissed on success
                // and on failure.
                DialogProgressModal.getInstance().close();

                if (!suc) {
                    pwModDevVolInfo.setVolTalk(oriVolume);
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).ledVolumeLiveData.refreshValue();
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                }
            }
        });
    }

    /**
     * Sets the traffic text and the warning icon's visibility on the first views with ids vContent
     * and vIconWarn found in vExtraContainer.
     */
    private void set4GTraffic(boolean isShow, String traffic) {
        View findViewById = vh.vExtraContainer.findViewById(R.id.vContent);
        TextView dscpView = (AppCompatTextView) findViewById;
        View findViewById1 = vh.vExtraContainer.findViewById(R.id.vIconWarn);
        ImageView iconWarn = (AppCompatImageView) findViewById1;
        dscpView.setText(traffic);
        iconWarn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    /**
     * Moves INIT to PREPARE. A press while a session is preparing or running is ignored.
     */
    private void prepareTalk() {
        synchronized (syncRecord) {
            if (recordState != STATE_RECORD_INIT) {
                return;
            }
            recordState = STATE_RECORD_PREPARE;
        }
    }

    /**
     * Runs from the 300 ms Timer. Only a PREPARE state starts a session, so a release before then
     * cancels it. The amplitude LiveData is reset to 0, and a new thread opens the talk channel,
     * starts the recorder and sends each non-empty buffer, posting its amplitude.
     */
    private void startTalk() {
        synchronized (syncRecord) {
            if (recordState != STATE_RECORD_PREPARE) {
                return;
            }
            recordState = STATE_RECORD_DOING;
            vm.liveDataTalkData.setValue(0);

            threadTalk = new Thread(new Runnable() {
                @Override
                public void run() {

                    // The startTalk result is only logged; recording and sending go ahead either
                    // way.
                    boolean result = PwSdk.PwModuleDevice.startTalk(deviceId);
                    AppLog.debugFormat("start talk result=%s", result ? "suc" : "fail");

                    record.RecordInit();
                    record.RecordStart();

                    byte[] datas;
                    // The loop ends when stopTalk resets the state to INIT or the recorder returns
                    // null. Empty buffers are skipped without sending.
                    while (recordState == STATE_RECORD_DOING) {
                        datas = record.RecordInputData();
                        if (datas == null) {
                            AppLog.debug("send talk data null");
                            break;
                        }

                        if (datas.length <= 0) {
                            continue;
                        }else{
                            PwSdk.PwModuleDevice.sendTalkData(deviceId, datas);

                            int amplitude = record.GetAmplitude();
                            vm.liveDataTalkData.setValue(amplitude);
                        }
                    }
                    AppLog.debug("send talk data end");
                }
            });
            threadTalk.start();
        }
    }

    /**
     * Release handling. From INIT nothing happens. From PREPARE the state returns to INIT before
     * startTalk fires. From DOING the state resets to INIT, then the talk channel and recorder are
     * closed and the amplitude is set to -1 once the send loop ends.
     */
    private void stopTalk() {
        synchronized (syncRecord) {
            if (recordState == STATE_RECORD_INIT) {
                return;
            } else if (recordState == STATE_RECORD_PREPARE) {
                recordState = STATE_RECORD_INIT;
                return;
            } else {
                recordState = STATE_RECORD_INIT;
            }

            try {
                // The join happens while holding syncRecord, so a new press cannot prepare until
                // the send thread has exited.
                threadTalk.join();
                threadTalk = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // The talk channel and recorder are closed only after the join, so the send loop has
            // stopped reading by then.
            PwSdk.PwModuleDevice.stopTalk(deviceId);
            record.RecordStop();
            record.RecordUninit();
            vm.liveDataTalkData.setValue(-1);
        }
    }

    /**
     * Builds a PwModNightVisionInfo for the requested selector and writes it; the caller waits for
     * the SDK result behind the progress dialog. On success the object is posted, so setUI
     * redraws. NIGHT_COLOR turns the spotlight on only when the device has a white or D lamp.
     * NIGHT_BW turns infrared on. LIGHT and IR_LIGHT flip the light of vm.nvMode using
     * vm.nvSubMode; for example, colour with nvSubMode 1 sends spotlight 0.
     */
    private void setNightVision(int type) {
        // The id comes from DataRepoDeviceSetting, which onInitView sets.
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        DialogProgressModal.getInstance().show(mFragmentActivity);
        PwModNightVisionInfo modNightVisionInfo = new PwModNightVisionInfo();

        if (type == NIGHT_COLOR) {
            modNightVisionInfo.setMode(0);
            if (ObjectUtil.isNotNull(deviceId) && (device.isSupportLampW() || device.isSupportLampD())){
                modNightVisionInfo.setSpotLight(1);
            }else{
                modNightVisionInfo.setSpotLight(0);
            }
        } else if (type == NIGHT_BW) {
            modNightVisionInfo.setMode(1);
            modNightVisionInfo.setInfraredLight(1);
        } else if (type == LIGHT || type == IR_LIGHT){
            // toggle the light of the current mode
            int mode = vm.nvMode;
            if (mode == NIGHT_COLOR){
                //开光. 指示灯
                modNightVisionInfo.setMode(0);
                int openTag = vm.nvSubMode;
                if (openTag == 1){
                    modNightVisionInfo.setSpotLight(0);
                }else if (openTag == 0){
                    modNightVisionInfo.setSpotLight(1);
                }
            }else if (mode == NIGHT_BW){
                //红外
                modNightVisionInfo.setMode(1);
                int openTag = vm.nvSubMode;
                if (openTag == 1){
                    modNightVisionInfo.setInfraredLight(0);
                }else if (openTag == 0){
                    modNightVisionInfo.setInfraredLight(1);
                }
            }
        }

        boolean suc = PwSdk.PwModuleDevice.setNightVision(deviceId, modNightVisionInfo);
        DialogProgressModal.getInstance().close();
        if (suc) {
            vm.liveDataNightVision.setValue(modNightVisionInfo);
            ToastUtil.show(mFragmentActivity, R.string.str_success);
        } else {
            ToastUtil.show(mFragmentActivity, R.string.str_failed);
        }
    }

    /**
     * Draws the night-vision row from the device state and keeps vm.nvMode and vm.nvSubMode in
     * step with it, since the tap and switch handlers read those. For isVer devices without lamps,
     * the colour title is greyed and shows a help icon.
     */
    private void setUI(final VhItemAppSettingPlayPageNightVision vh, PwModNightVisionInfo model) {
        Log.d(TAG, "setUI: model : " + model.toString());
        if (device.isVer() && !device.isSupportLampD() && !device.isSupportLampW()){

            if (model.getMode() == NIGHT_COLOR){
                vh.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                vh.vHelp1.setVisibility(View.VISIBLE);
            }else{
                vh.vTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_primary_black));
                vh.vHelp1.setVisibility(View.GONE);
            }

        }
        if (model.getMode() == NIGHT_COLOR){
            vh.vTitle.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_color_quality));
            vh.vSubTitle.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_light));
            vm.nvMode = NIGHT_COLOR;

            // Devices that cannot light in colour mode (isVer or low-power without lamps) show the
            // switch off and greyed, and nvSubMode is not updated.
            if ((device.isVer() && !device.isSupportLampD() && !device.isSupportLampW())
                    || (device.isLowPower() && !device.isSupportLampD() && !device.isSupportLampW())){
                vh.vSwitch.setCheckedNoWatch(false);
                vh.vSubTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_no_select_text));
                vh.vHelp2.setVisibility(View.VISIBLE);

            }else{
                // nvSubMode records whether the light is on (1) or off (0), and setNightVision
                // sends the opposite on the next switch change.
                if (1 == model.getSpotLight()){
                    vh.vSwitch.setCheckedNoWatch(true);
                    vm.nvSubMode = 1;
                }else{
                    vh.vSwitch.setCheckedNoWatch(false);
                    vm.nvSubMode = 0;
                }
            }

        } else if (NIGHT_BW == model.getMode()){
            //红外模式
            vh.vTitle.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_monochrome));
            vh.vSubTitle.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_ir_light));
            // Black-and-white mode puts the light hint back in its normal look for the no-lamp
            // devices, then sets the switch and nvSubMode from the infrared flag: 1 shows on, and
            // any other value shows off.
            vm.nvMode = NIGHT_BW;

            if ((device.isVer() && !device.isSupportLampD() && !device.isSupportLampW())
                    || (device.isLowPower() && !device.isSupportLampD() && !device.isSupportLampW())){
                vh.vSubTitle.setTextColor(ResourceUtil.getColor(mFragmentActivity, R.color.color_primary_black));
                vh.vHelp2.setVisibility(View.GONE);
            }

            //红外开关指示灯状态一致. 自动 / 关闭 都为false
            if (1 == model.getInfraredLight()){
                vh.vSwitch.setCheckedNoWatch(true);
                vm.nvSubMode = 1;
            }else{
                vh.vSwitch.setCheckedNoWatch(false);
                vm.nvSubMode = 0;
            }
        }
    }
}
