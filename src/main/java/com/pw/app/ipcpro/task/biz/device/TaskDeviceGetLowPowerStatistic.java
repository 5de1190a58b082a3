/*
 * Reads the working statistics of a low-power device: request() asks the SDK for them by deviceId
 * and passes the ResponseObject to setResponse unchanged.
 */
package com.pw.app.ipcpro.task.biz.device;

import app.livedata.ThreadSafeLiveData;
import app.model.CountedSlot;
import app.task.base.BaseDeviceRequestTask;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.core.param.response.ResponseObject;

/**
 * Task 2007: the working statistics of a low-power device.
 */
public class TaskDeviceGetLowPowerStatistic extends BaseDeviceRequestTask<ResponseObject> {

    /**
     * DeviceTaskRunner builds the task by reflection with (Integer, Integer, ThreadSafeLiveData).
     */
    public TaskDeviceGetLowPowerStatistic(Integer taskId, Integer deviceId, ThreadSafeLiveData<CountedSlot<ResponseObject>> liveData) {
        // The constructor only forwards its three arguments; the deviceId used in request() comes
        // from the base class.
        super(taskId, deviceId, liveData);
    }

    @Override
    protected void request() {
        setResponse(PwSdk.PwModuleDevice.getLowPowerDeviceStatistic(deviceId));
    }
}
