/*
 * Shows a low-power device's usage statistics as five read-only rows in a settings list.
 * onInitView reads the current device id from DataRepoDeviceSetting and builds the rows with
 * SettingList.Builder. It keeps the builder's item map and adds the built view to vh.vSettings.
 * initDataEvent observes the statistics LiveData of that device's task runner. On each value it
 * finds the rows by their tags and either fills or blanks their text, and since it uses deviceId
 * and items, onInitView must have run before it.
 */
package com.pw.app.ipcpro.presenter.device.setting.workingStatistic;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import app.livedata.NonNullObserver;
import lib.common.util.click.ThrottleClickListener;
import app.date.DateFormatter;
import app.model.CountedSlot;
import app.device.task.DeviceTaskRunnerRegistry;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.viewholder.VhDeviceStatistic;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingInfoString;
import com.pw.app.ipcpro.viewmodel.device.setting.workingStatistic.VmDeviceStatistic;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModLowpowerDeviceStatistic;
import com.pw.sdk.core.param.response.ResponseObject;
import com.un.componentax.widget.SettingList;

import java.util.Map;

public class PresenterDeviceStatistic extends PresenterAndroidBase {

    VhDeviceStatistic vh;
    VmDeviceStatistic vm;

    int deviceId;
    PwDevice pwDevice;
    /**
     * Maps each setting id to its row tag, as returned by builder.getItems(); the observer passes
     * these values to findViewWithTag to reach each row's view.
     */
    Map<String, Object> items;

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {

        // The task runner is looked up by deviceId, so the observation follows the device read in
        // onInitView; the observer is bound to lifecycleOwner and is removed when that owner is
        // destroyed.
        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lowPowerStatisticLiveData
                .observe(lifecycleOwner, new NonNullObserver<CountedSlot<ResponseObject>>() {

                    @Override
                    public void onChangeWithCheck(CountedSlot<ResponseObject> result) {

                        // The slot's level picks the case: only level 3 carries statistics to
                        // show, and every other level blanks all five rows.
                        int type = result.getLevel();

                        // Row view holders are rebuilt on every emission by tag lookup in
                        // vh.vSettings, which finds them only after onInitView has added the built
                        // list view.
                        VhItemAppSettingInfoString vhItemTotalOnlineHours = new VhItemAppSettingInfoString(vh.vSettings.findViewWithTag(
                                items.get("id_total_online_hours")
                        ));
                        VhItemAppSettingInfoString vhItemWorkingHours = new VhItemAppSettingInfoString(vh.vSettings.findViewWithTag(
                                items.get("id_working_hours")
                        ));
                        VhItemAppSettingInfoString vhItemStandByHours = new VhItemAppSettingInfoString(vh.vSettings.findViewWithTag(
                                items.get("id_stand_by_hours")
                        ));
                        VhItemAppSettingInfoString vhItemAlertTimes = new VhItemAppSettingInfoString(vh.vSettings.findViewWithTag(
                                items.get("id_alert_times")
                        ));
                        VhItemAppSettingInfoString vhItemAlertSeconds = new VhItemAppSettingInfoString(vh.vSettings.findViewWithTag(
                                items.get("id_alert_seconds")
                        ));

                        if (type != 3) {
                            vhItemTotalOnlineHours.vContent.setText("");
                            vhItemWorkingHours.vContent.setText("");
                            vhItemStandByHours.vContent.setText("");
                            vhItemAlertTimes.vContent.setText("");
                            vhItemAlertSeconds.vContent.setText("");
                        } else {
                            PwModLowpowerDeviceStatistic pwModLowpowerDeviceStatistic = (PwModLowpowerDeviceStatistic) result.getPayload().getResponseObject0();
                            // A missing model is handled like a level other than 3: all rows are
                            // blanked and the callback returns before the formatting below.
                            if (pwModLowpowerDeviceStatistic == null) {
                                vhItemTotalOnlineHours.vContent.setText("");
                                vhItemWorkingHours.vContent.setText("");
                                vhItemStandByHours.vContent.setText("");
                                vhItemAlertTimes.vContent.setText("");
                                vhItemAlertSeconds.vContent.setText("");
                                return;
                            }
                            // Hour counts go through formatDuration, which takes seconds, while the
                            // alert duration uses formatSeconds because getAlarmSec is in seconds.
                            vhItemTotalOnlineHours.vContent.setText(DateFormatter.formatDuration(
                                    pwModLowpowerDeviceStatistic.getTotalHours() * 3600
                            ));
                            // Example: a getWorkHours of 5 becomes 5 * 3600 = 18000 seconds before
                            // formatting; stand-by hours take the same hour-to-second step as the
                            // total.
                            vhItemWorkingHours.vContent.setText(DateFormatter.formatDuration(
                                    pwModLowpowerDeviceStatistic.getWorkHours() * 3600
                            ));
                            vhItemStandByHours.vContent.setText(DateFormatter.formatDuration(
                                    pwModLowpowerDeviceStatistic.getSleepHours() * 3600
                            ));
                            // The alert count is shown unformatted, turned into text by
                            // concatenating it with an empty string.
                            vhItemAlertTimes.vContent.setText("" + pwModLowpowerDeviceStatistic.getAlarmTimes());
                            vhItemAlertSeconds.vContent.setText("" + DateFormatter.formatSeconds(
                                    pwModLowpowerDeviceStatistic.getAlarmSec())
                            );
                        }

                    }
                });
    }

    @Override
    public void initViewEvent() {
        // Back finishes the host activity; taps arrive through onThrottleClick of the
        // ThrottleClickListener.
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // The device id comes from the shared setting repository, so the screen shows whichever
        // device was chosen before it opened; initDataEvent relies on this value.
        deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);

        // Every row below gets the same group, the same setting type 10000 and a localized title;
        // its id string is the key later read from items, so the ids here and in the observer must
        // match exactly.
        SettingList.Builder builder = new SettingList.Builder();
        AdapterSetting adapterSetting = new AdapterSetting(mFragmentActivity);
        builder.setAdapter(adapterSetting);
        ModelAppSetting modelAppSetting;

        modelAppSetting = new ModelAppSetting();
        modelAppSetting.setGroupName("Statistic");
        modelAppSetting.setSettingType(10000);
        modelAppSetting.setTitle(mFragmentActivity.getString(R.string.str_total_online_hours));
        builder.addSetting("Statistic", "id_total_online_hours", modelAppSetting);

        modelAppSetting = new ModelAppSetting();
        modelAppSetting.setGroupName("Statistic");
        modelAppSetting.setSettingType(10000);
        modelAppSetting.setTitle(mFragmentActivity.getString(R.string.str_working_hours));
        builder.addSetting("Statistic", "id_working_hours", modelAppSetting);

        modelAppSetting = new ModelAppSetting();
        modelAppSetting.setGroupName("Statistic");
        modelAppSetting.setSettingType(10000);
        modelAppSetting.setTitle(mFragmentActivity.getString(R.string.str_stand_by_hours));
        builder.addSetting("Statistic", "id_stand_by_hours", modelAppSetting);

        modelAppSetting = new ModelAppSetting();
        modelAppSetting.setGroupName("Statistic");
        modelAppSetting.setSettingType(10000);
        modelAppSetting.setTitle(mFragmentActivity.getString(R.string.str_alert_times));
        builder.addSetting("Statistic", "id_alert_times", modelAppSetting);

        modelAppSetting = new ModelAppSetting();
        modelAppSetting.setGroupName("Statistic");
        modelAppSetting.setSettingType(10000);
        modelAppSetting.setTitle(mFragmentActivity.getString(R.string.str_alert_seconds));

        builder.addSetting("Statistic", "id_alert_seconds", modelAppSetting);
        // items is taken after the last addSetting so it holds all five ids.
        items = builder.getItems();
        View view = builder.createView(mFragmentActivity);

        // The list fills the container's width and wraps its content height; the observer's tag
        // lookups can find rows only once this view is added.
        vh.vSettings.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }


}
