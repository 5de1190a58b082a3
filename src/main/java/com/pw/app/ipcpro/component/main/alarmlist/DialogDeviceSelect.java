/*
 * Dialog fragment that lists the user's non-shared devices. When one is picked, it saves that
 * device in BizSpConfig as the last alarm device, sets it on DataRepoAlarm, refreshes the alarm
 * repository and dismisses. It also matches free text against those devices: getAlarmDeviceId
 * returns the id of the single device whose name the text contains, and receiveAlarmFilterDevice
 * selects that device and resets the alarm date to now. Both matchers treat no match or several
 * matches as no result.
 */
package com.pw.app.ipcpro.component.main.alarmlist;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;

import base.common.log.AppLog;
import lib.common.app.dialog.BaseDialogFragment;
import lib.common.util.display.DisplayUtil;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.model.base.biz.ModelBizLastAlarm;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogDeviceSelect;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.core.model.PwDevice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogDeviceSelect extends BaseDialogFragment {

    private VhDialogDeviceSelect vh;

    /**
     * Device to mark in the list; set through setSelectDeviceId before the view is created, and -1
     * marks none.
     */
    int selectDeviceId = -1;

    public static DialogDeviceSelect newInstance(){
        return new DialogDeviceSelect();
    }

    /**
     * Returns 0 for empty text, no match, more than one match or any exception. E.g. the text
     * "Front door motion" with devices "Front door" and "Garage" gives one match and the Front
     * door id; with devices "Front" and "Front door" both match, so 0.
     */
    public int getAlarmDeviceId(String deviceName, Context context){
        try {
            if (TextUtils.isEmpty(deviceName)){
                return 0;
            }
            List<PwDevice> pwDeviceList = getFilterDeviceList();
            int filterNum = 0;
            int filterId = 0;
            for (PwDevice device : pwDeviceList) {
                // Substring test: the device name may appear anywhere in the given text; filterId
                // keeps the last match, which only matters when there is exactly one.
                if (deviceName.contains(device.getDeviceName())){
                    filterNum++;
                    filterId = device.getDeviceId();
                }
            }

            //如果包含多个设备名称，不做处理
            if (filterNum>1){
                filterId = 0;
            }

            //如果没有包含设备名称，不做处理
            if (filterNum==0){
                filterId = 0;
            }
            return filterId;
        }catch (Exception e){
            AppLog.log("##########筛选告警设备异常:"+e.getMessage());
            return 0;
        }
    }

    /**
     * Builds a new list on each call from the current DataRepoDevices list, keeping the order and
     * dropping shared devices.
     */
    public List<PwDevice> getFilterDeviceList(){
        List<PwDevice> pwDeviceList = DataRepoDevices.getInstance().getDeviceList();
        List<PwDevice> newPwDeviceList = new ArrayList<>();
        for (PwDevice device : pwDeviceList) {
            if (!device.isShared()){
                newPwDeviceList.add(device);
            }
        }
        return newPwDeviceList;
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_device_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Round dialog settings are applied in onCreate, before the view is built.
        setDialogViewSetting(new DialogViewSettingRound());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogDeviceSelect(view);

        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        DisplayMetrics metrics = DisplayUtil.getDisplayMetrics(getActivity());
        // Caps the list at half the screen height, e.g. 2400 px gives a maximum of 1200 px.
        vh.vList.setMaxHeight((int) (metrics.heightPixels * 0.5));

        List<PwDevice> data = getFilterDeviceList();

        AdapterDeviceSelect adapterDeviceSelect = new AdapterDeviceSelect(getActivity(), data);
        RecyclerViewBinder.bindRecyclerView(getActivity(), vh.vList, adapterDeviceSelect);
        vh.vList.addItemDecoration(new ItemDecorationDivider(getActivity()));

        // Passes the id chosen before show, so the current device is marked.
        adapterDeviceSelect.setSelectDeviceId(selectDeviceId);
        adapterDeviceSelect.setOnIntResult(new OnIntResult() {
            @Override
            public void onResult(int intValue) {
                // Saves and applies the picked id, reloads alarms through refresh(0), then closes;
                // dismissAllowingStateLoss also works after the fragment state is saved.
                setSelectedDevice(intValue,mFragmentActivity);
                DataRepoAlarm.getInstance().refresh(0);
                dismissAllowingStateLoss();
            }
        });
    }


    /**
     * Returns this so it can be chained after newInstance().
     */
    public DialogDeviceSelect setSelectDeviceId(int selectDeviceId) {
        this.selectDeviceId = selectDeviceId;
        return this;
    }

    /**
     * Selects the device, then sets the alarm date to the current time before refreshing, so the
     * reload uses both the new device and the new date.
     */
    public void setSelectedDeviceAndSetToday(int deviceId,Context context) {
        setSelectedDevice(deviceId,context);

        Calendar calendar = Calendar.getInstance();
        long nowMilli = calendar.getTimeInMillis();
        DataRepoAlarm.getInstance().setAlarmDate(nowMilli);
        DataRepoAlarm.getInstance().refresh(0);
    }


    /**
     * Persists the id through BizSpConfig as the last alarm device and also sets it on
     * DataRepoAlarm; it does not refresh the list.
     */
    public void setSelectedDevice(int deviceId,Context context) {
        ModelBizLastAlarm model = new ModelBizLastAlarm();
        model.setDeviceId(deviceId);
        BizSpConfig.setLastAlarm(context, model);

        DataRepoAlarm.getInstance().setAlarmDevice(deviceId);
    }


    /**
     * Uses the same matching as getAlarmDeviceId but acts on a unique match instead of returning
     * it; empty text, no match, several matches or an exception leave the selection unchanged.
     */
    public void receiveAlarmFilterDevice(String deviceName, Context context) {
        try {
            if (TextUtils.isEmpty(deviceName)){
                return;
            }
            List<PwDevice> pwDeviceList = getFilterDeviceList();
            int filterNum = 0;
            int filterId = 0;
            for (PwDevice device : pwDeviceList) {
                if (deviceName.contains(device.getDeviceName())){
                    filterNum++;
                    filterId = device.getDeviceId();
                }
            }

            //如果包含多个设备名称，不做处理
            if (filterNum>1){
                return;
            }

            //如果没有包含设备名称，不做处理
            if (filterNum==0){
                return;
            }

            setSelectedDeviceAndSetToday(filterId,context);
        }catch (Exception e){
            AppLog.log("##########筛选告警设备异常:"+e.getMessage());
        }

    }
}
