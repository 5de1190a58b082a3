/*
 * Drives an alarm settings screen for the current device: it builds a list of setting rows whose
 * make-up depends on whether the device is low power and on flags from the launching intent, loads
 * the device's alarm state on a worker thread, and keeps the rows in step with that state. The
 * state lives in the shared compoundAlarmState holder. Handlers edit that object in place, re-post
 * it so the observer redraws the rows, then call setData to write the whole object to the device
 * on a worker thread. Handlers and the observer look rows up in the id map that onInitView builds,
 * so they find nothing unless that method has run first. The cloud plan status, cached in
 * hasCloud, gates human detection and rich notifications and leads to a purchase flow.
 */
package com.pw.app.ipcpro.presenter.device.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.lifecycle.LifecycleOwner;

import app.device.task.DeviceTaskRunnerRegistry;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import base.common.ui.navigation.ActivityNavigator;
import app.common.setting.list.builder.SettingListBuilder;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.livedata.NonNullObserver;
import app.model.CountedSlot;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterDynamicItem;
import com.pw.app.ipcpro.component.device.setting.ActivityAlarmSettingTimeInterval;
import com.pw.app.ipcpro.component.device.setting.light.ActivityLightSettingIntegrate;
import com.pw.app.ipcpro.component.device.setting.tfrecord.DialogAlarmRecordTimeSelect;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingMall;
import com.pw.app.ipcpro.viewholder.VhAlarmSetting;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleSwitch;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingIconTitleSubtitleSwitch;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSeek;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingString;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitle;
import com.pw.app.ipcpro.viewmodel.device.setting.VmAlarmSetting;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.commonui.ActivityCloud;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwModelAdapterAlarmTime;
import com.pw.sdk.android.ext.constant.PwStringAdapterAlarmTime;
import com.pw.sdk.android.ext.itf.OnIntArrayResult;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogNowOrThen;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModAlarmState;
import com.pw.sdk.core.model.PwModCloudInfo;
import com.pw.sdk.core.model.PwModNightVisionInfo;
import com.pw.sdk.core.param.response.ResponseObject;

import java.util.HashMap;
import java.util.Map;

public class PresenterAlarmSetting extends PresenterAndroidBase {

    private static final String TAG = "PresenterAlarmSetting";
    VhAlarmSetting vh;
    VmAlarmSetting vm;
    private boolean isSupportRichNote;
    /**
     * Gates the text and rich notification rows, the alarm light row, their click handlers and the
     * night vision observer; onBeforeInit sets it to false on every run.
     */
    private boolean isSupportLightIntegrate;
    /**
     * When true, the human detection row is added even for devices that are not low power.
     */
    private boolean isSupportAICap;//是否支持 Ai
    /**
     * Cached cloud plan state, written by getCloudOrder on worker threads and read by click
     * handlers on the UI thread; it starts true, so plan-gated toggles are allowed until the first
     * lookup reports no plan.
     */
    boolean hasCloud = true;

    /**
     * Builds the parenthesised label appended to the sensitivity title. Levels 1 to 4 map to a
     * string resource; for example 3 yields "(" + the medium string + ")". Level 0, 5 or any other
     * value leaves resid at 0 and returns an empty string, so the title shows only the number.
     */
    private String getAlarmLevelExplain(int levelCode) {
        int resid = 0;
        switch (levelCode) {
            case 1:
                resid = R.string.str_very_low;
                break;
            case 2:
                resid = R.string.str_low;
                break;
            case 3:
                resid = R.string.str_medium;
                break;
            case 4:
                resid = R.string.str_high;
                break;
        }
        String ret = "";
        if (resid != 0) {
            ret = String.format("(%s)", ResourceUtil.getString(mFragmentActivity, resid));
        }
        return ret;
    }

    /**
     * Runs a synchronous SDK query and returns its response directly, so both callers run it
     * inside ThreadExeUtil runnables. The plan counts as missing only when the query succeeds and
     * reports zero remaining days. A failed query or a null info object keeps the result true. The
     * result is also stored in the hasCloud field, so later taps can check it without another
     * query.
     */
    private boolean getCloudOrder(int deviceId) {
        boolean res = true;
        // This local shadows the field until both are assigned together at the end.
        boolean hasCloud = true;//有套餐 ,无套餐就必然是不支持
        ResponseObject obj = PwSdk.PwModuleDevice.getCloudOrder(deviceId);
        if (obj.isSuc()) {
            PwModCloudInfo cloudInfo = (PwModCloudInfo) obj.getResponseObject0();
            // For example, 30 remaining days keeps true, while 0 remaining days sets false.
            if (cloudInfo != null && cloudInfo.getmDayRemain() == 0) {//无套餐
                hasCloud = false;
            }
        }
        res = hasCloud;
        this.hasCloud = hasCloud;
        return res;
    }


    /**
     * Holds the generated ids of the dynamic rows. The same ids are passed to
     * SettingListBuilder.addItem when the rows are added and later resolved with findViewById in
     * build, so handlers can fetch a row by its id.
     */
    private static class VH {
        /**
         * View.generateViewId gives each field a distinct id when the holder is constructed; the
         * ids stay fixed for the life of this presenter.
         */
        public int idItemSwitchPush = View.generateViewId();
        public int idItemSwitchHumanDetection = View.generateViewId();//AI 人型检测
        public int idItemSwitchSound = View.generateViewId();
        public int idItemSensitive = View.generateViewId();
        public int idItemAlarmTime = View.generateViewId();
        public int idItemAlarmTimeInterval = View.generateViewId();
        public int idItemSwitchLight = View.generateViewId();
        public int idItemPushText = View.generateViewId();
        public int idItemPushRich = View.generateViewId();

        private Map<Integer, View> mapVh = new HashMap<>();

        /**
         * Stores whatever findViewById returns. Rows that were not added for this device therefore
         * map to null, and every caller of getView must check for null. The method must run after
         * the list is attached to root.
         */
        public void build(View root) {
            mapVh.put(idItemSwitchPush, root.findViewById(idItemSwitchPush));
            mapVh.put(idItemSwitchHumanDetection, root.findViewById(idItemSwitchHumanDetection));
            mapVh.put(idItemSwitchSound, root.findViewById(idItemSwitchSound));
            mapVh.put(idItemSensitive, root.findViewById(idItemSensitive));
            mapVh.put(idItemAlarmTime, root.findViewById(idItemAlarmTime));
            mapVh.put(idItemAlarmTimeInterval, root.findViewById(idItemAlarmTimeInterval));
            mapVh.put(idItemSwitchLight, root.findViewById(idItemSwitchLight));//灯控

            mapVh.put(idItemPushText, root.findViewById(idItemPushText));//普通通知
            mapVh.put(idItemPushRich, root.findViewById(idItemPushRich));//富媒体通知
        }

        public View getView(int key) {
            return mapVh.get(key);
        }

        /**
         * Skips ids whose row is absent, which lets initViewEvent register click handlers for
         * every row whichever rows onInitView added.
         */
        public void setViewOnClickEvent(int key, View.OnClickListener listener) {
            View view = mapVh.get(key);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }

    }

    /**
     * A single instance shared by all methods. Its ids exist from construction, before onInitView
     * passes them to the builder.
     */
    VH vhDynamic = new VH();

    /**
     * True when the night vision info reports spot light value 1. The night vision observer keeps
     * it updated, and the alarm light switch checks it before toggling.
     */
    private boolean isLightOn = false;//指的是彩色
    /**
     * Read only from the intent, to choose the alarm light row's first subtitle before the
     * observer replaces it from the device value.
     */
    private boolean isAlarmLightOn = false;


    /**
     * Reads the feature flags from the launching intent's extras. Bundle.getBoolean returns false
     * for a missing key. getExtras returns null when the intent has no extras, so the screen must
     * be started with a bundle.
     */
    @Override
    public void onBeforeInit() {
        isSupportLightIntegrate = false;
        Bundle bundle = mFragmentActivity.getIntent().getExtras();
        isSupportAICap = bundle.getBoolean("isSupportAICap");
        isSupportRichNote = bundle.getBoolean("isSupportRichNote");
        isAlarmLightOn = bundle.getBoolean("isAlarmLightOn");
        Log.d("PresenterPlayFunction", "onBeforeInit: isLightOn : " + isLightOn + " isAlarmLightOn : " + isAlarmLightOn);
    }

    /**
     * Assembles the settings list group by group and row by row; each addItem pairs a model with
     * one of the vhDynamic ids. Which rows are added here decides which ids later resolve to real
     * views.
     */
    @Override
    public void onInitView() {
        super.onInitView();
        // pwDevice may be null; the checks below then treat the device as not low power.
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);

        SettingListBuilder settingListBuilder = new SettingListBuilder();
        // The first group always holds the alarm push switch.
        settingListBuilder.addGroup();
        //先加个动态  推送
        {
            ModelAppSetting modelAppSetting1 = new ModelAppSetting();
            modelAppSetting1.setSettingType(10001);
            modelAppSetting1.setTitle(mFragmentActivity.getString(R.string.str_alarm_push));
            settingListBuilder.addItem(modelAppSetting1, vhDynamic.idItemSwitchPush);
        }

        // These two rows act as a choice: tapping one sets the push type, and the observer marks
        // the selected row with an icon.
        if (isSupportLightIntegrate) {
            {
                ModelAppSetting modelAppSetting1 = new ModelAppSetting();
                modelAppSetting1.setSettingType(14);
                modelAppSetting1.setSettingName(mFragmentActivity.getString(R.string.str_text_note));
                settingListBuilder.addItem(modelAppSetting1, vhDynamic.idItemPushText);
            }

            {
                ModelAppSetting modelAppSetting1 = new ModelAppSetting();
                modelAppSetting1.setSettingType(14);
                modelAppSetting1.setSettingName(mFragmentActivity.getString(R.string.str_rich_note));
                settingListBuilder.addItem(modelAppSetting1, vhDynamic.idItemPushRich);
            }
        }

        settingListBuilder.addGroup();

        //先加一个 分组
        //先判断是不是低功耗
        boolean isLow = ObjectUtil.isNotNull(pwDevice) ? pwDevice.isLowPower() : false;

        // The human detection row appears for low-power devices or when AI capability was flagged
        // by the caller. Otherwise its id resolves to null, and both its handler and
        // updateHumanDetection do nothing.
        if (isLow || isSupportAICap) {
            ModelAppSetting modelAppSetting1 = new ModelAppSetting();
            modelAppSetting1.setSettingType(8);
            modelAppSetting1.setSettingName(ResourceUtil.getString(mFragmentActivity, R.string.human_detection));
            modelAppSetting1.setSubtitle(ResourceUtil.getString(mFragmentActivity, R.string.receive_notifications_only_when_human_is_detected));
            settingListBuilder.addItem(modelAppSetting1, vhDynamic.idItemSwitchHumanDetection);
        }

        //加 时间间隔
        if (ObjectUtil.isNotNull(pwDevice) && pwDevice.isLowPower()) {
            {
                ModelAppSetting modelAppSetting1 = new ModelAppSetting();
                modelAppSetting1.setSettingType(9);
                modelAppSetting1.setSettingName(ResourceUtil.getString(mFragmentActivity, R.string.alarm_frequency));
                modelAppSetting1.setSubtitle(ResourceUtil.getString(mFragmentActivity, R.string.camera_battery_consumption_is_impacted_by_different_frequence));
                settingListBuilder.addItem(modelAppSetting1, vhDynamic.idItemAlarmTimeInterval);
            }
        } else {
            //加 alarm sound
            {
                ModelAppSetting modelAppSetting1 = new ModelAppSetting();
                modelAppSetting1.setSettingType(10001);
                modelAppSetting1.setTitle(mFragmentActivity.getString(R.string.str_alarm_sound_switch));
                settingListBuilder.addItem(modelAppSetting1, vhDynamic.idItemSwitchSound);
            }
            //加 sensitive
            {
                ModelAppSetting modelAppSetting1 = new ModelAppSetting();
                modelAppSetting1.setSettingType(5);
                modelAppSetting1.setTitle(mFragmentActivity.getString(R.string.str_sensitivity));
                settingListBuilder.addItem(modelAppSetting1, vhDynamic.idItemSensitive);
            }

            //加 time
            {
                ModelAppSetting modelAppSetting1 = new ModelAppSetting();
                modelAppSetting1.setSettingType(1);
                modelAppSetting1.setTitle(mFragmentActivity.getString(R.string.str_alarm_time));
                settingListBuilder.addItem(modelAppSetting1, vhDynamic.idItemAlarmTime);
            }
        }
        // The alarm light row's subtitle starts from the intent flag; the observer later sets the
        // switch and subtitle from the device's alarm light value.
        if (isSupportLightIntegrate) {
            settingListBuilder.addGroup();
            {
                ModelAppSetting modelAppSetting1 = new ModelAppSetting();
                modelAppSetting1.setSettingType(8);
                modelAppSetting1.setSettingName(mFragmentActivity.getResources().getString(R.string.str_alarm_light));
                if (isAlarmLightOn) {
                    modelAppSetting1.setSubtitle(mFragmentActivity.getResources().getString(R.string.str_alarm_light_on));
                } else {
                    modelAppSetting1.setSubtitle(mFragmentActivity.getResources().getString(R.string.str_alarm_light_off));
                }
                settingListBuilder.addItem(modelAppSetting1, vhDynamic.idItemSwitchLight);
            }
        }
        // Order matters: the list is attached to vh.vSettings before vhDynamic.build, so the
        // findViewById lookups can find the rows.
        AdapterDynamicItem adapterDynamicItem = new AdapterDynamicItem(mFragmentActivity);
        settingListBuilder.setAdapter(adapterDynamicItem);
        settingListBuilder.attachTo(vh.vSettings);
        vhDynamic.build(vh.vSettings);

        //sensitive 设为四级
        View itemSensitive = vhDynamic.getView(vhDynamic.idItemSensitive);
        if (itemSensitive == null) return;
        VhItemAppSettingSeek vhItemAppSettingSeek = new VhItemAppSettingSeek(itemSensitive);
        // Capping the slider at 4 gives a range of 0 to 4, which matches the four labelled levels
        // in getAlarmLevelExplain and the change from level 5 to 4 in onAfterInit.
        vhItemAppSettingSeek.vSeek.setMax(4);

        View vItemAlarmTimeInterval = vhDynamic.getView(vhDynamic.idItemAlarmTimeInterval);
        if (null != vItemAlarmTimeInterval) {
            // The interval row shows a check-mark icon as its indicator and opens a separate
            // screen when tapped.
            new VhItemAppSettingSubtitle(vItemAlarmTimeInterval).vIcon
                    .setImageResource(R.drawable.vector_check_mark);
        }
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // A modal progress dialog covers the screen while the state loads on a global worker
        // thread; the runnable closes it on every return path.
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("TfRecord", new Runnable() {
            @Override
            public void run() {
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                // The screen cannot work without a device, so it closes the dialog, shows a
                // failure toast and finishes.
                if (ObjectUtil.isNull(pwDevice)) {
                    DialogProgressModal.getInstance().close();
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                    mFragmentActivity.finish();
                    return;
                }

                // The getter depends on the device kind: low power first, then a PIR-capable
                // combined alarm, otherwise normal. setData uses the same three-way choice, so
                // reads and writes go to the same endpoint.
                PwModAlarmState mod = null;
                if (pwDevice.isLowPower()) {
                    mod = PwSdk.PwModuleDevice.getAlarmLowPower(deviceId);
                } else {
                    boolean b = pwDevice.isSupportAlarmPir();
                    if (b) {
                        mod = PwSdk.PwModuleDevice.getAlarmCombind(deviceId);
                    } else {
                        mod = PwSdk.PwModuleDevice.getAlarmNormal(deviceId);
                    }
                }

                if (mod == null) {
                    DialogProgressModal.getInstance().close();
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                    mFragmentActivity.finish();
                    return;
                }
                // The slider only reaches 4, so a stored level 5 is lowered to 4 and written back
                // through the setter for this device kind. The device then holds a value the
                // slider can show.
                if (mod.getmMotion().getmAlarmLevel() == 5) {//等级 5 改为 4 并写回设备
                    mod.getmMotion().setmAlarmLevel(4);
                    if (pwDevice.isLowPower()) {
                        PwSdk.PwModuleDevice.setAlarmLowPower(deviceId, mod);
                    } else {
                        boolean isPirCombindAlarm = pwDevice.isSupportAlarmPir();
                        if (isPirCombindAlarm) {
                            PwSdk.PwModuleDevice.setAlarmCombind(deviceId, mod);
                        } else {
                            PwSdk.PwModuleDevice.setAlarmNormal(deviceId, mod);
                        }
                    }
                }
                // Publishing the loaded state lets the observer registered in initDataEvent fill
                // in the push, sound, sensitivity, schedule and notification rows.
                DataRepoDeviceSetting.getInstance().compoundAlarmState.postValue(mod);

                // The state observer does not handle human detection. Instead the cloud result and
                // the stored detection flag are captured as finals and applied on the UI thread
                // through updateHumanDetection.
                final boolean hasCloud = getCloudOrder(deviceId);
                final boolean istrigger = mod.getmMotion().isHumanDetection();
                mFragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateHumanDetection(hasCloud, istrigger);
                    }
                });
                DialogProgressModal.getInstance().close();


            }
        });
    }

    /**
     * Wires each row that exists. The switch and tap handlers share one pattern: read the shared
     * state, change it in place, re-post it so the rows redraw at once, then call setData to send
     * the whole object to the device with a progress dialog and toast.
     */
    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }

        });

        View itemSwitchPush = vhDynamic.getView(vhDynamic.idItemSwitchPush);
        if (null != itemSwitchPush) {
            VhItemAppSettingHorIconTitleSwitch vhItemAppSettingHorIconTitleSwitch
                    = new VhItemAppSettingHorIconTitleSwitch(itemSwitchPush);
            vhItemAppSettingHorIconTitleSwitch.vSwitch.setOnCheckedChangeListenerNoWatch(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PwModAlarmState mod = DataRepoDeviceSetting.getInstance()
                                    .compoundAlarmState.getValue();
                            // Toggles made before the first load has posted state are dropped, and
                            // the switch is not reverted.
                            if (null == mod) {
                                return;
                            }
                            mod.getmMotion().setmAlarmEnable(isChecked);
                            // Turning alarm push off also clears alarm sound, so the sound switch
                            // turns off in the redraw and the device gets both changes in one
                            // write. Turning push on leaves sound as it was.
                            if (!isChecked) {
                                mod.getmMotion().setmAlarmSound(false);
                            }
                            DataRepoDeviceSetting.getInstance().compoundAlarmState.postCurrentValue();

                            setData(mod, true);
                        }
                    });
        }

        View itemSwitchHumanDetection = vhDynamic.getView(vhDynamic.idItemSwitchHumanDetection);
        if (null != itemSwitchHumanDetection) {
            VhItemAppSettingHorIconTitleSwitch vhItemAppSettingHorIconTitleSwitch
                    = new VhItemAppSettingHorIconTitleSwitch(itemSwitchHumanDetection);
            vhItemAppSettingHorIconTitleSwitch.vSwitch.setOnCheckedChangeListenerNoWatch(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {//AI人型
                            // Without a cloud plan the switch is forced back off and the purchase
                            // prompt appears. The state is not changed, so nothing is written to
                            // the device. Because hasCloud starts true, a toggle made before the
                            // cloud lookup finishes goes through.
                            if (!hasCloud) {
                                buttonView.setChecked(false);
                                showBugDialog();
                            } else {
                                PwModAlarmState mod = DataRepoDeviceSetting.getInstance()
                                        .compoundAlarmState.getValue();
                                if (null == mod) {
                                    return;
                                }
                                mod.getmMotion().setHumanDetection(isChecked);
                                DataRepoDeviceSetting.getInstance().compoundAlarmState.postCurrentValue();

                                setData(mod, true);
                            }
                        }
                    });
        }
        View vItemSwitchSound = vhDynamic.getView(vhDynamic.idItemSwitchSound);
        if (null != vItemSwitchSound) {
            VhItemAppSettingHorIconTitleSwitch vhItemAppSettingHorIconTitleSwitch
                    = new VhItemAppSettingHorIconTitleSwitch(vItemSwitchSound);
            vhItemAppSettingHorIconTitleSwitch.vSwitch.setOnCheckedChangeListenerNoWatch(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            PwModAlarmState mod = DataRepoDeviceSetting.getInstance()
                                    .compoundAlarmState.getValue();
                            if (null == mod) {
                                return;
                            }
                            mod.getmMotion().setmAlarmSound(isChecked);
                            DataRepoDeviceSetting.getInstance().compoundAlarmState.postCurrentValue();
                            setData(mod, true);
                        }
                    });
        }
        View vItemSeek = vhDynamic.getView(vhDynamic.idItemSensitive);
        if (null != vItemSeek) {
            new VhItemAppSettingSeek(vItemSeek).vSeek.setOnSeekBarChangeListener(
                    new SeekBar.OnSeekBarChangeListener() {
                        @Override
                        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                            // While the user drags, only changes made by the user update the level
                            // in the shared state and re-post it, so the title label follows the
                            // thumb. The observer's own setProgress call has fromUser false and is
                            // ignored, which stops a feedback loop. The device write waits until
                            // the drag ends.
                            if (fromUser) {
                                PwModAlarmState mod = DataRepoDeviceSetting.getInstance()
                                        .compoundAlarmState.getValue();
                                if (null == mod) {
                                    return;
                                }
                                mod.getmMotion().setmAlarmLevel(progress);
                                DataRepoDeviceSetting.getInstance().compoundAlarmState.postCurrentValue();
                            }
                        }

                        @Override
                        public void onStartTrackingTouch(SeekBar seekBar) {

                        }

                        @Override
                        public void onStopTrackingTouch(SeekBar seekBar) {
                            //更新状态
                            int alarmLevel = seekBar.getProgress();
                            // Sends the final position once per drag; for example, a drag ending
                            // at 2 writes level 2 with a progress dialog and toast.
                            setAlarmLevel(alarmLevel, true);
                        }
                    });
        }

        if (isSupportLightIntegrate) {
            //灯控
            {
                View vItemSwitchLight = vhDynamic.getView(vhDynamic.idItemSwitchLight);
                if (null != vItemSwitchLight) {
                    VhItemAppSettingHorIconTitleSwitch vhItemAppSettingHorIconTitleSwitch
                            = new VhItemAppSettingHorIconTitleSwitch(vItemSwitchLight);
                    vhItemAppSettingHorIconTitleSwitch.vSwitch.setOnCheckedChangeListenerNoWatch(
                            new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    // When night vision already has the spot light on, the toggle
                                    // is reverted and a dialog explains why. The confirm button
                                    // carries the Not Now label and only closes. The cancel button
                                    // carries Go to settings and opens
                                    // ActivityLightSettingIntegrate.
                                    if(isLightOn){
                                        /**
                                         * 用户选择的灯是彩色 不操作并且弹窗提示
                                         * Please go to Night Vision settings to turn off light or switch to black and white mode.
                                         * Current setting is colorful with light turned on. It is difficult to identify the light is turned on by the trigger or night vision settings.
                                         *
                                         * | Not Now |                |   Go to settings |
                                         *
                                         */
                                        buttonView.setChecked(false);
                                        DialogNowOrThen.getInstance()
                                                .setPromptText("Please go to Night Vision settings to turn off light or switch to black and white mode.")
                                                .setContentText("Current setting is colorful with light turned on. It is difficult to identify the light is turned on by the trigger or night vision settings.")
                                                .setConfirmText(mFragmentActivity.getString(R.string.str_not_now))
                                                .setCancelText(mFragmentActivity.getString(R.string.str_go_to_settings))
                                                .isSetTextCenter(true)
                                                .setOnCancelEvent(new ThrottleClickListener() {//跳转设置页面
                                                    @Override
                                                    public void onThrottleClick(View v) {
                                                        ActivityNavigator.startActivity(mFragmentActivity,
                                                                ActivityLightSettingIntegrate.class);
                                                        DialogConfirmOrCancel.getInstance().close();
                                                    }
                                                })
                                                .setOnConfirmEvent(new ThrottleClickListener() {//暂不
                                                    @Override
                                                    public void onThrottleClick(View v) {
                                                        DialogConfirmOrCancel.getInstance().close();
                                                    }
                                                })
                                                .show(mFragmentActivity);
                                    }else{
                                        // 设置灯的新状态
                                        setLight();
                                    }

                                }
                            });
                }
            }

            {
                // Tapping the text row selects push type 0 and writes it to the device.
                vhDynamic.setViewOnClickEvent(vhDynamic.idItemPushText, new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        PwModAlarmState mod = DataRepoDeviceSetting.getInstance()
                                .compoundAlarmState.getValue();
                        if (null == mod) {
                            return;
                        }
                        mod.getmMotion().setmPushType(0);
                        DataRepoDeviceSetting.getInstance().compoundAlarmState.postCurrentValue();
                        setData(mod, true);
                    }
                });
            }

            {
                vhDynamic.setViewOnClickEvent(vhDynamic.idItemPushRich, new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        // Rich notifications need a cloud plan. Without one, a prompt offers Now,
                        // whose confirm starts the purchase flow, or Not now, which only closes.
                        if (!hasCloud) {
                            DialogNowOrThen.getInstance()
                                    .setPromptText(mFragmentActivity.getString(R.string.str_dont_sup_rich))
                                    .setContentText(mFragmentActivity.getString(R.string.str_rich_note_hint))
                                    .setConfirmText(mFragmentActivity.getString(R.string.str_now))
                                    .setCancelText(mFragmentActivity.getString(R.string.str_not_now))
                                    .isSetTextCenter(true)
                                    .setOnCancelEvent(new ThrottleClickListener() {//暂不
                                        @Override
                                        public void onThrottleClick(View v) {
                                            DialogConfirmOrCancel.getInstance().close();
                                        }
                                    })
                                    .setOnConfirmEvent(new ThrottleClickListener() {//跳转购买页面
                                        @Override
                                        public void onThrottleClick(View v) {
                                            onBuyClick();
                                        }
                                    })
                                    .show(mFragmentActivity);
                        } else {
                            PwModAlarmState mod = DataRepoDeviceSetting.getInstance()
                                    .compoundAlarmState.getValue();
                            if (null == mod) {
                                return;
                            }
                            // Push type 1 selects rich notifications; the observer then moves the
                            // selection icon to the rich row.
                            mod.getmMotion().setmPushType(1);
                            DataRepoDeviceSetting.getInstance().compoundAlarmState.postCurrentValue();
                            setData(mod, true);
                        }
                    }
                });
            }
        }


        //给2个时间菜单 设置
        vhDynamic.setViewOnClickEvent(vhDynamic.idItemAlarmTime, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {

                //打开 DialogAlarmRecordTimeSelect
                PwModAlarmState combindAlarmState = DataRepoDeviceSetting.getInstance().compoundAlarmState.getValue();
                Bundle bundle = new Bundle();
                bundle.putInt("requestCode", 3);
                bundle.putParcelable("recordTimeModel", PwModelAdapterAlarmTime.getRecordTimeModel(mFragmentActivity
                        , combindAlarmState == null ? 0 : combindAlarmState.getmAlarmStartHour(), combindAlarmState == null ? 0 : combindAlarmState.getmAlarmEndHour()));
                DialogAlarmRecordTimeSelect.getInstance()
                        .setBundle(bundle)
                        .setTitle(ResourceUtil.getString(mFragmentActivity, R.string.str_alarm_time))
                        .setOnResult(new OnIntArrayResult() {
                            @Override
                            public void onResult(int[] result) {
                                //result 0 开始 1 结束
                                combindAlarmState.setmAlarmStartHour(result[0]);
                                combindAlarmState.setmAlarmEndHour(result[1]);

                                DataRepoDeviceSetting.getInstance().compoundAlarmState.postCurrentValue();
                                setData(combindAlarmState, true);
                            }
                        })
                        .show(mFragmentActivity);
            }
        });
        // The interval is chosen on a separate screen. This handler only puts -1 into the
        // per-device task runner's intLiveData and navigates, and it does not touch
        // compoundAlarmState.
        vhDynamic.setViewOnClickEvent(vhDynamic.idItemAlarmTimeInterval, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                int deciceID = DataRepoDeviceSetting.getInstance().getDeviceId();
                DeviceTaskRunnerRegistry.getTaskRunner(deciceID).intLiveData.setValue(-1);
                //选项页面
                ActivityNavigator.startActivity(mFragmentActivity, ActivityAlarmSettingTimeInterval.class);

            }
        });
    }


    /**
     * The state observer redraws every row that exists from the posted state. It runs on each
     * post, including the postCurrentValue calls from the handlers, so the screen shows an
     * in-place change before the device write finishes. Null checks skip rows that were not added
     * for this device.
     */
    @Override
    public void initDataEvent(LifecycleOwner owner) {
        DataRepoDeviceSetting.getInstance().compoundAlarmState.observe(owner, new NonNullObserver<PwModAlarmState>() {
            @Override
            public void onChangeWithCheck(PwModAlarmState observedValue) {
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                // 根据数据修改UI

                //更新alarm push
                View itemSwitchPush = vhDynamic.getView(vhDynamic.idItemSwitchPush);
                if (null != itemSwitchPush) {
                    VhItemAppSettingHorIconTitleSwitch vhItemAppSettingHorIconTitleSwitch
                            = new VhItemAppSettingHorIconTitleSwitch(itemSwitchPush);
                    vhItemAppSettingHorIconTitleSwitch.vSwitch
                            .setCheckedNoWatch(observedValue.getmMotion().ismAlarmEnable());
                }

                //文本富媒体
                if (isSupportLightIntegrate) {
                    View vItemPushText = null;
                    View vItemPushRich = null;
                    //默认普通通知
                    int pushType = observedValue.getmMotion().getmPushType();
                    Log.d(TAG, "onChangeWithCheck: pushType : " + pushType);
                    if (pushType == 0) {
                        vItemPushText = vhDynamic.getView(vhDynamic.idItemPushText);
                    } else if (pushType == 1) {
                        vItemPushRich = vhDynamic.getView(vhDynamic.idItemPushRich);
                    }

                    if (null != vItemPushText) {
                        VhItemAppSettingSubtitle vh = new VhItemAppSettingSubtitle(vItemPushText);
                        vh.vIcon.setImageDrawable(mFragmentActivity.getResources()
                                .getDrawable(R.drawable.vector_nv_select));
                    }

                    if (null != vItemPushRich) {
                        VhItemAppSettingSubtitle vh = new VhItemAppSettingSubtitle(vItemPushRich);
                        vh.vIcon.setImageDrawable(mFragmentActivity.getResources()
                                .getDrawable(R.drawable.vector_nv_select));
                    }

                    //更新灯
                    View vItemSwitchLight = vhDynamic.getView(vhDynamic.idItemSwitchLight);
                    Log.d("PresenterPlayFunction", "onChangeWithCheck:  " + observedValue.getmMotion().toString());
                    if (null != vItemSwitchLight) {
                        VhItemAppSettingIconTitleSubtitleSwitch vh = new VhItemAppSettingIconTitleSubtitleSwitch(vItemSwitchLight);
                        // Alarm light value 1 shows the switch on with the on subtitle, and 2
                        // shows it off with the off subtitle. These are the two values setLight
                        // toggles between. Any other value leaves the switch and subtitle
                        // unchanged.
                        int actClose = observedValue.getmMotion().getmAlarmLight();
                        if (actClose == 1) {
                            vh.vSwitch.setCheckedNoWatch(true);
                            vh.vSubTitle.setText(mFragmentActivity.getResources()
                                    .getString(R.string.str_alarm_light_on));
                        } else if (actClose == 2) {
                            vh.vSwitch.setCheckedNoWatch(false);
                            vh.vSubTitle.setText(mFragmentActivity.getResources()
                                    .getString(R.string.str_alarm_light_off));
                        }

                    }
                }


                //alarm sound
                View vItemSwitchSound = vhDynamic.getView(vhDynamic.idItemSwitchSound);
                if (null != vItemSwitchSound) {
                    VhItemAppSettingHorIconTitleSwitch vhItemAppSettingHorIconTitleSwitch
                            = new VhItemAppSettingHorIconTitleSwitch(vItemSwitchSound);
                    vhItemAppSettingHorIconTitleSwitch.vSwitch
                            .setCheckedNoWatch(observedValue.getmMotion().ismAlarmSound());
                }

                //alarm sensitive
                int alarmLevel = observedValue.getmMotion().getmAlarmLevel();
                View vItemSeek = vhDynamic.getView(vhDynamic.idItemSensitive);
                if (null != vItemSeek) {
                    VhItemAppSettingSeek vh = new VhItemAppSettingSeek(vItemSeek);
                    vh.vSettingName.setText(String.format("%s%s%d%s"
                            , ResourceUtil.getString(mFragmentActivity, R.string.str_sensitivity)
                            , ResourceUtil.getString(mFragmentActivity, R.string.str_punct_colon)
                            , alarmLevel
                            , getAlarmLevelExplain(alarmLevel)
                            ));
                    vh.vSeek.setProgress(alarmLevel);
                }

                //alarm scheduler
                View vItemAlarmTime = vhDynamic.getView(vhDynamic.idItemAlarmTime);
                if (null != vItemAlarmTime) {
                    VhItemAppSettingString vh = new VhItemAppSettingString(vItemAlarmTime);
                    // The schedule row's text is built from the stored start and end hours, the
                    // same pair the time picker edits.
                    vh.vContent.setText(
                            PwStringAdapterAlarmTime.getString(mFragmentActivity
                                    , observedValue.getmAlarmStartHour(), observedValue.getmAlarmEndHour())
                    );
                }

            }
        });

        // Keeps isLightOn current from the night vision responses of the device's task runner.
        // Spot light 1 counts as on and any other value as off. An empty slot, payload or info
        // object returns early and leaves the flag unchanged.
        if (isSupportLightIntegrate) {
            DeviceTaskRunnerRegistry.getTaskRunner(DataRepoDeviceSetting.getInstance().getDeviceId()).
                    nightVisionLiveData.observe(owner, new NonNullObserver<CountedSlot<ResponseObject>>() {
                        @Override
                        public void onChangeWithCheck(CountedSlot<ResponseObject> observedSlot) {
                            if (observedSlot == null)
                                return;
                            ResponseObject ro = observedSlot.getPayload();
                            if (ro == null)
                                return;
                            PwModNightVisionInfo pwModNightVisionInfo = (PwModNightVisionInfo) ro.getResponseObject0();
                            if (pwModNightVisionInfo == null)
                                return;
                            int spotLight = pwModNightVisionInfo.getSpotLight();
                            isLightOn = spotLight==1;
                        }
                    });
        }
    }

    /**
     * Opens the purchase screen that the use_cloud_plan resource selects: the mall screen for the
     * current device's MAC, or the cloud screen. On return, whatever the result code, a worker
     * thread syncs the cloud order and reads it again. This updates the cached hasCloud field, so
     * later taps see the new plan status.
     */
    private void onBuyClick() {
        Intent intent;
        if (ResourceUtil.getBoolean(mFragmentActivity, R.bool.use_cloud_plan)) {
            int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
            PwDevice curDevice = DataRepoDevices.getInstance().getDevice(deviceId);
            intent = ActivityAppSettingMall.newIntent(mFragmentActivity,
                    0, curDevice.getMac());
        } else {
            intent = ActivityCloud.newIntent(mFragmentActivity,
                    0);
        }

        ActivityResultCallback callback = new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                ThreadExeUtil.execGlobal("OnActResult", new Runnable() {
                    @Override
                    public void run() {
                        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                        PwSdk.PwModuleDevice.syncCloudOrder(deviceId);
                        boolean hasCloud = getCloudOrder(deviceId);
                    }
                });

            }
        };
        // The activity is cast to ActivityResultHost, so the hosting activity must implement it
        // for the return callback to be delivered.
        ActivityNavigator.startActivityForResult((ActivityResultHost)
                mFragmentActivity, intent, callback);
    }

    /**
     * 获取灯光是否开启
     */
    private void requestIsLightOn() {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        // Synchronous night vision query; spot light 1 sets isLightOn true, any other value sets
        // it false, and a null result leaves the flag unchanged.
        PwModNightVisionInfo modNightVisionInfo = PwSdk.PwModuleDevice.getNightVisionState(deviceId);
        if (ObjectUtil.isNotNull(modNightVisionInfo)) {
            if (modNightVisionInfo.getSpotLight() == 1) {
                isLightOn = true;
            } else {
                isLightOn = false;
            }
        }
    }



    /**
     * Reads and writes through the low-power alarm endpoints whatever the device kind. It toggles
     * the alarm light between 1 and 2, and any other stored value is written back unchanged. A
     * toast reports the write result, and the progress dialog closes on every return path.
     */
    private void setLight() {
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("SetAlarmLight", new Runnable() {
            @Override
            public void run() {
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                PwModAlarmState mod = PwSdk.PwModuleDevice.getAlarmLowPower(deviceId);
                if (mod == null) {
                    Log.d("PresenterPlayFunction", "run: mod == null ");
                    DialogProgressModal.getInstance().close();
                    return;
                }
                Log.d("PresenterPlayFunction", "run: mod : " + mod.getmMotion().toString());
                if (mod.getmMotion().getmAlarmLight() == 1) {
                    mod.getmMotion().setmAlarmLight(2);
                } else if (mod.getmMotion().getmAlarmLight() == 2) {
                    mod.getmMotion().setmAlarmLight(1);
                }

                boolean ret = PwSdk.PwModuleDevice.setAlarmLowPower(deviceId, mod);
                if (ret) {
                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                } else {
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);

                }
                DialogProgressModal.getInstance().close();
            }
        });
    }

    /**
     * Writes the whole alarm state object to the device on a worker thread and picks the setter by
     * device kind, in the same order as the load in onAfterInit. isToast controls both the
     * progress dialog and the success toast. The failure toast shows either way, so quiet writes
     * such as the one in updateHumanDetection still report errors.
     */
    private void setData(PwModAlarmState model, boolean isToast) {
        if (isToast) {
            DialogProgressModal.getInstance().show(mFragmentActivity);
        }

        ThreadExeUtil.execGlobal("SetAlarm", new Runnable() {
            @Override
            public void run() {
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                boolean ret;
                PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                if (pwDevice.isLowPower()) {
                    ret = PwSdk.PwModuleDevice.setAlarmLowPower(deviceId, model);
                } else {
                    if (pwDevice.isSupportAlarmPir()) {
                        ret = PwSdk.PwModuleDevice.setAlarmCombind(deviceId, model);
                    } else {
                        ret = PwSdk.PwModuleDevice.setAlarmNormal(deviceId, model);
                    }
                }
                if (ret) {
                    if (isToast)
                        ToastUtil.show(mFragmentActivity, R.string.str_success);
                } else {
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                }
                if (isToast)
                    DialogProgressModal.getInstance().close();
            }
        });
    }

    /**
     * Applies the final slider level to the shared state and writes it to the device. There is no
     * re-post here, because onProgressChanged already re-posted each step of the drag and updated
     * the title.
     */
    private void setAlarmLevel(int level, boolean isToast) {
        PwModAlarmState mod = DataRepoDeviceSetting.getInstance().compoundAlarmState.getValue();

        if (null == mod) {
            return;
        }
        mod.getmMotion().setmAlarmLevel(level);
        setData(mod, isToast);
    }

    /**
     * Explains that human detection needs a cloud service. Confirm starts the purchase flow
     * through onBuyClick, and the cancel button is labelled Later.
     */
    private void showBugDialog() {
        String contentText = ResourceUtil.getString(mFragmentActivity, R.string.human_detection_requires_cloud_service);
        DialogConfirmOrCancel
                .getInstance()
                .setCancelText(ResourceUtil.getString(mFragmentActivity, R.string.str_later))
                .setContentText(contentText)
                .setOnConfirmEvent(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        onBuyClick();
                    }
                })
                .show(mFragmentActivity);

    }

    /**
     * Runs on the UI thread after the first load. Without a plan it turns detection off both on
     * screen and on the device, using a quiet write with isToast false, so a stored true flag is
     * cleared. With a plan the switch shows the stored flag. For example, hasCloud false with
     * istrigger true ends with the switch off and setHumanDetection(false) sent.
     */
    private void updateHumanDetection(boolean hasCloud, boolean istrigger) {
        View itemSwitchHumanDetection = vhDynamic.getView(vhDynamic.idItemSwitchHumanDetection);
        if (null != itemSwitchHumanDetection) {
            VhItemAppSettingHorIconTitleSwitch vh
                    = new VhItemAppSettingHorIconTitleSwitch(itemSwitchHumanDetection);
            if (!hasCloud) {
                vh.vSwitch.setCheckedNoWatch(false);
                //修改数据
                PwModAlarmState mod = DataRepoDeviceSetting.getInstance().compoundAlarmState.getValue();
                if (null == mod) {
                    return;
                }
                mod.getmMotion().setHumanDetection(false);
                DataRepoDeviceSetting.getInstance().compoundAlarmState.postCurrentValue();

                setData(mod, false);
            } else {
                vh.vSwitch.setCheckedNoWatch(istrigger);
            }
        }
    }

}
