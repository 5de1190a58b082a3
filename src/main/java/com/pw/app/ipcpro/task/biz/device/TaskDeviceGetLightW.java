/*
 * Reads the white-light state: request() makes one SDK call for deviceId and passes the
 * ResponseObject to setResponse as it comes back.
 */
package com.pw.app.ipcpro.task.biz.device;

import app.livedata.ThreadSafeLiveData;
import app.model.CountedSlot;
import app.task.base.BaseDeviceRequestTask;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.core.param.response.ResponseObject;

/**
 * Task 2005: the white-light (lamp) state.
 */
public class TaskDeviceGetLightW extends BaseDeviceRequestTask<ResponseObject> {

    /**
     * DeviceTaskRunner builds the task by reflection with (Integer, Integer, ThreadSafeLiveData).
     */
    public TaskDeviceGetLightW(Integer taskId, Integer deviceId, ThreadSafeLiveData<CountedSlot<ResponseObject>> liveData) {
        super(taskId, deviceId, liveData);
    }

    @Override
    protected void request() {
        // No check or conversion is done here, so any result of getLightW is handed on.
        setResponse(PwSdk.PwModuleDevice.getLightW(deviceId));
    }
}
