/*
 * Reads and writes a device's alarm-linkage state, exposed to views as a motion-tracking flag.
 * initialize stores the device id under a lock and starts a background fetch that publishes the
 * state to liveDataMotionTracking, but only when the SDK call succeeds and returns a non-null
 * state. A volatile flag keeps a new fetch from starting while one is still in progress.
 * setDeviceMotionTracking sends the new value on the calling thread and returns the SDK result
 * without touching the LiveData.
 */
package com.pw.app.ipcpro.viewmodel.device.setting.lens;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import base.common.log.AppLog;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.jni.ClientMgrAlarmlinkageState;
import com.pw.sdk.core.param.response.ResponseObject;

public class VmMatchTwoLens extends AndroidViewModel {
    private static final String TAG = "VmMatchTwoLens";

    private final Object mObj = new Object();
    private int mDeviceId;

    public VmMatchTwoLens(Application application) {
        super(application);
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public final ThreadSafeLiveData<Boolean> liveDataMotionTracking = new ThreadSafeLiveData<>();

    public boolean initialize(int deviceId) {
        AppLog.info(TAG + ":initialize() called with: deviceId = [" + deviceId + "]");
        boolean result;
        // Only the id write is guarded; the fetch below uses the deviceId argument directly, not
        // the stored field.
        synchronized (this.mObj) {
            this.mDeviceId = deviceId;
            result = deviceId != 0;
        }

        requestGetDevAlarmLinkageState(deviceId);

        AppLog.info(TAG +":initialize: returned " + result);

        return result;
    }

    /**
     * Set when a fetch starts and cleared at the end of its task. While it is set, further
     * requests return immediately without queuing another fetch.
     */
    private volatile boolean mRequestingGet = false;

    public void requestGetDevAlarmLinkageState(final int deviceId) {
        if(mRequestingGet) return;
        mRequestingGet = true;

        ThreadExeUtil.execGlobal("GetDevAlarmLinkageState",
                new Runnable() {
                    @Override
                    public void run() {
                        ResponseObject ro = PwSdk.PwModuleDevice.netGetDevAlarmLinkageState(deviceId);
                        if (ro.isSuc()) {
                            ClientMgrAlarmlinkageState state = (ClientMgrAlarmlinkageState) ro.getResponseObject0();
                            if (state != null) {
                                liveDataMotionTracking.setValue(state.isAlarmLinkageState());
                            }
                        }

                        // Runs after both the success and failure paths, so a failed fetch still
                        // allows the next request.
                        finish();
                    }

                    private void finish(){
                        mRequestingGet =false;
                    }

                });
    }

    /**
     * Uses the id stored by initialize. The LiveData keeps its old value until a new fetch is
     * requested.
     */
    public boolean setDeviceMotionTracking(boolean on) {
        return PwSdk.PwModuleDevice.netSetDevAlarmLinkageState(mDeviceId,on);
    }

}
