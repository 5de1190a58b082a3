/*
 * Reads the volume and status-LED settings in one call: request() asks the SDK with deviceId and
 * hands the ResponseObject to setResponse.
 */
package com.pw.app.ipcpro.task.biz.device;

import app.livedata.ThreadSafeLiveData;
import app.model.CountedSlot;
import app.task.base.BaseDeviceRequestTask;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.core.param.response.ResponseObject;

/**
 * Task 2003: the volume and status-LED settings.
 */
public class TaskDeviceGetLedVolume extends BaseDeviceRequestTask<ResponseObject> {

    /**
     * DeviceTaskRunner builds the task by reflection with (Integer, Integer, ThreadSafeLiveData).
     */
    public TaskDeviceGetLedVolume(Integer taskId, Integer deviceId, ThreadSafeLiveData<CountedSlot<ResponseObject>> liveData) {
        super(taskId, deviceId, liveData);
    }

    @Override
    protected void request() {
        // The response is passed on unchanged, and reading its fields is left to code outside this
        // class.
        setResponse(PwSdk.PwModuleDevice.getVolumeAndStateLed(deviceId));
    }
}
