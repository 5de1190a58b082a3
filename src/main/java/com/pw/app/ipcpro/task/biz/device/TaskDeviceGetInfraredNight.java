/*
 * Reads the device's infrared night light level: request() calls the SDK for deviceId and passes
 * the ResponseInt on through setResponse.
 */
package com.pw.app.ipcpro.task.biz.device;

import app.livedata.ThreadSafeLiveData;
import app.model.CountedSlot;
import app.task.base.BaseDeviceRequestTask;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.core.param.response.ResponseInt;

/**
 * Task 2008: the infrared night light level.
 */
public class TaskDeviceGetInfraredNight extends BaseDeviceRequestTask<ResponseInt> {

    /**
     * DeviceTaskRunner builds the task by reflection with (Integer, Integer, ThreadSafeLiveData).
     */
    public TaskDeviceGetInfraredNight(Integer taskId, Integer deviceId, ThreadSafeLiveData<CountedSlot<ResponseInt>> liveData) {
        super(taskId, deviceId, liveData);
    }

    @Override
    protected void request() {
        // The SDK result goes on as returned; no check or conversion happens here.
        setResponse(PwSdk.PwModuleDevice.getInfaredNightLight(deviceId));
    }
}
