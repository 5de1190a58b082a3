/*
 * Holds LED and alarm state for one selected device, chosen by a stored device id, along with an
 * origin flag set by callers. refreshLedData and refreshLedDataD look the device up in
 * DataRepoDevices and mark it as loading. They then fetch the lamp state on a global worker thread
 * and publish both a load state and the fetched model through live data. setDeviceId must be
 * called before a refresh; with the default id 0, a refresh does anything only if DataRepoDevices
 * returns a device for id 0.
 */
package com.pw.sdk.android.ext.model.datarepo.device;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModAlarmState;
import com.pw.sdk.core.model.PwModLedState;
import com.pw.sdk.core.model.PwModLedStateD;

public class DataRepoDeviceSetting {
    private static volatile DataRepoDeviceSetting               sInstance           = null;

    /**
     * Possible values for source; the class only stores and returns them.
     */
    public static final int    SOURCE_DEVICE_LIST   = 0;
    public static final int    SOURCE_PLAY          = 1;
    public        ThreadSafeLiveData<Integer>                          liveDataLedCtlState = new ThreadSafeLiveData<>();

    public        ThreadSafeLiveData<PwModLedState>                       liveDataLedCtl      = new ThreadSafeLiveData<>();

    public        ThreadSafeLiveData<Integer>                          liveDataLedCtlStateD = new ThreadSafeLiveData<>();
    public        ThreadSafeLiveData<PwModLedStateD>                       liveDataLedCtlD  = new ThreadSafeLiveData<>();


    public ThreadSafeLiveData<PwModAlarmState>                       compoundAlarmState = new ThreadSafeLiveData<>();
    /**
     * Defaults to SOURCE_DEVICE_LIST and changes only through setSource; clearDeviceId leaves it
     * as it is.
     */
    private int                       source              = SOURCE_DEVICE_LIST;
    private int                       deviceId            = 0;

    private DataRepoDeviceSetting() {
    }

    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoDeviceSetting.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoDeviceSetting getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoDeviceSetting.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoDeviceSetting();
                }
            }
        }
        return sInstance;
    }

    public void clearDeviceId() {
        this.deviceId = 0;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getSource() {
        return source;
    }

    // 加载状态：1 加载中，2 失败，3 成功
    public void refreshLedData() {
        // Nothing is posted when the device is unknown or lacks lamp W support, so observers keep
        // their previous values.
        PwDevice d = DataRepoDevices.getInstance().getDevice(this.deviceId);

        if (ObjectUtil.isNotNull(d) && d.isSupportLampW()) {
            liveDataLedCtlState.setValue(1);
            ThreadExeUtil.execGlobal("GetLightW", new Runnable() {
                @Override
                public void run() {
                    // deviceId here is the field as read when the task runs, so a setDeviceId call
                    // in between changes which device is queried.
                    PwModLedState model = PwSdk.PwModuleDevice.getLedState(deviceId);
                    if (null == model) {
                        liveDataLedCtlState.setValue(2);
                    } else {
                        liveDataLedCtlState.setValue(3);
                    }
                    // The model, null on failure, is posted after the load state, and to whatever
                    // instance getInstance returns when the task runs.
                    DataRepoDeviceSetting.getInstance().liveDataLedCtl.setValue(model);
                }
            });
        }
    }

    public void refreshLedDataD() {
        PwDevice d = DataRepoDevices.getInstance().getDevice(this.deviceId);

        // Same flow as refreshLedData for the D lamp, with its own load-state and model live data.
        if (ObjectUtil.isNotNull(d) && d.isSupportLampD()) {
            liveDataLedCtlStateD.setValue(1);
            ThreadExeUtil.execGlobal("GetLightD", new Runnable() {
                @Override
                public void run() {
                    PwModLedStateD model = PwSdk.PwModuleDevice.getLedStateD(deviceId);
                    if (null == model) {
                        liveDataLedCtlStateD.setValue(2);
                    } else {
                        liveDataLedCtlStateD.setValue(3);
                    }
                    DataRepoDeviceSetting.getInstance().liveDataLedCtlD.setValue(model);
                }
            });
        }
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setSource(int source) {
        this.source = source;
    }

}
