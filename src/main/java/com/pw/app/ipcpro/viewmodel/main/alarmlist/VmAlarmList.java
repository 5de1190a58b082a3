/*
 * Chooses which device's alarms the alarm list opens on and starts the alarm repository for it.
 * The constructor runs selectDevice once. It prefers the last alarm device saved in preferences,
 * falls back to the last non-shared device in the device list, and otherwise initialises with id
 * 0. In every case the alarm data is refreshed. The chosen id and a caller-set alarm time are kept
 * in fields the screen reads and overwrites through the accessors.
 */
package com.pw.app.ipcpro.viewmodel.main.alarmlist;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.model.base.biz.ModelBizLastAlarm;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.core.model.PwDevice;

import java.util.List;

public class VmAlarmList extends AndroidViewModel {
    private static final String TAG = "VmAlarmList";

    private int mDeviceId;

    /**
     * Set only through setAlarmTime; until then it is 0.
     */
    private long mAlarmTime;
    public VmAlarmList(@NonNull Application application) {
        super(application);

        selectDevice(application);
    }


    /**
     * context is used only to save a fallback pick; the saved value itself is read with
     * getApplication().
     */
    private void selectDevice(Context context){
        // 使用上次告警设备
        int inputDevice = 0;
        ModelBizLastAlarm lastAlarm = BizSpConfig.getLastAlarm(getApplication());
        if (lastAlarm != null) {
            inputDevice = lastAlarm.getDeviceId();
        }
        // check上次的告警设备是否在我们的设备列表中
        // 如果在才使用; 否则重新选择
        PwDevice pwDevice = null;
        // A saved id must be non-zero, still present in the device list and not shared. Example:
        // saved id 5 naming a shared device resets inputDevice to 0 and triggers the fallback.
        if (inputDevice != 0 && DataRepoDevices.getInstance().isDeviceExist(inputDevice)) {
            pwDevice = DataRepoDevices.getInstance().getDevice(inputDevice);
            // 仅使用非共享设备
            if (ObjectUtil.isNotNull(pwDevice) && !pwDevice.isShared()) {
                DataRepoAlarm.getInstance().initAlarmContext(inputDevice, System.currentTimeMillis(), true);
            } else {
                inputDevice = 0;
            }
        } else {
            inputDevice = 0;
        }
        // 设备不可用, 重新选择一个设备
        if (inputDevice == 0) {
            // 锁定设备列表进行数据获取
            DataRepoDevices.getInstance().lockDevices();

            pwDevice = null;
            List<PwDevice> deviceList = DataRepoDevices.getInstance().getDeviceList();
            // The loop never stops early, so for devices [A owned, B shared, C owned] it ends with
            // C.
            for (PwDevice pwDeviceA1 : deviceList) {
                // 查找非共享设备, 取最后一个
                if (!pwDeviceA1.isShared()) {
                    pwDevice = pwDeviceA1;
                }
            }

            if (pwDevice != null) {
                inputDevice = pwDevice.getDeviceId();
                DataRepoAlarm.getInstance().initAlarmContext(pwDevice.getDeviceId(), System.currentTimeMillis(), true);
                // 记录上次告警设备
                ModelBizLastAlarm lastAlarm1 = new ModelBizLastAlarm();
                lastAlarm1.setDeviceId(pwDevice.getDeviceId());
                // Only a fallback pick is saved, so the next open starts from it; a valid saved
                // device is left as stored.
                BizSpConfig.setLastAlarm(context, lastAlarm1);
            } else {
                // 没有可用设备
                DataRepoAlarm.getInstance().initAlarmContext(0, System.currentTimeMillis(), true);
            }
            // 解锁设备列表锁
            DataRepoDevices.getInstance().unlockDevices();
        }

        // 总是刷新告警数据
        DataRepoAlarm.getInstance().refresh(0);

        // After a fallback pick inputDevice holds the picked device, so the stored id matches the
        // alarm context.
        mDeviceId = inputDevice;
    }

    public long getAlarmTime() {
        return mAlarmTime;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public void setAlarmTime(long alarmTime) {
        mAlarmTime = alarmTime;
    }

    public void setDeviceId(int deviceId) {
        mDeviceId = deviceId;
    }
}
