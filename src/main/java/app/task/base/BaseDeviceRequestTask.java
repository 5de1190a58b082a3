/*
 * Device task that reports progress through a shared LiveData slot. Before the request it sets the
 * slot to level 1 and stores the device id with setCount; afterwards it maps the response code to
 * a level and stores the response as payload. Subclasses implement request() and must call
 * setResponse there, because onAfterRequest reads response without a null check.
 */
package app.task.base;

import android.os.Handler;

import app.livedata.ThreadSafeLiveData;
import app.model.CountedSlot;

import com.pw.sdk.core.param.response.base.ResponseBase;

import java.lang.ref.WeakReference;

public abstract class BaseDeviceRequestTask<T extends ResponseBase> extends BaseRequestTask<CountedSlot<T>> {

    protected T response;
    protected int deviceId;//设备ID
    protected ThreadSafeLiveData<CountedSlot<T>> liveData;
    protected WeakReference<Handler> handler;

    public BaseDeviceRequestTask(int taskId, int deviceId, ThreadSafeLiveData<CountedSlot<T>> liveData) {
        super(taskId);
        this.deviceId = deviceId;
        this.liveData = liveData;
    }

    protected void setResponse(T response) {
        this.response = response;
    }

    @Override
    protected void onAfterRequest() {
        // -999: the level follows isSuc()
        if (response.getResCode() == -999) {
            result.updateLevel(response.isSuc() ? 3 : 2);
        } else if (response.getResCode() > 0) {
            result.updateLevel(3);
        } else if (response.getResCode() == -1) {
            result.updateLevel(2);
        } else if (response.getResCode() == 0) {
            result.updateLevel(4);
        }
        result.setPayload(response);
        liveData.setValue(result);
    }

    @Override
    protected void onBeforeRequest() {
        CountedSlot<T> data = liveData.getValue();

        // The first run creates the slot; later runs update the same object, so anyone holding it
        // sees the change too.
        if (data == null) {
            data = new CountedSlot<>(-1, 1);
        } else {
            data.updateLevel(1);
        }
        data.setCount(deviceId);
        liveData.setValue(data);

        setResult(data);
    }
}
