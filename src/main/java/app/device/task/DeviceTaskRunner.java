/*
 * Runs device query tasks for one device id. For a task id it builds the task by reflection from
 * the class that TaskClassRegistry gives, passing the task id, the device id and the LiveData this
 * runner keeps for that id. Tasks run through ThreadExeUtil.execGlobal and publish their results
 * into those public LiveData fields, which callers observe. The futures map holds the latest
 * future per id, so starting an id that is still running hands back the existing future instead of
 * submitting a second one.
 */
package app.device.task;

import app.livedata.ThreadSafeLiveData;
import app.model.CountedSlot;
import app.util.tool.reflect.ReflectUtil;
import app.task.registry.TaskClassRegistry;

import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.param.response.ResponseInt;
import com.pw.sdk.core.param.response.ResponseObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;

public class DeviceTaskRunner {
    /**
     * Latest future per task id. An entry stays after its task finishes or is cancelled until
     * removeTask, and startTask replaces one that is done.
     */
    private final ConcurrentMap<Integer, Future> futures = new ConcurrentHashMap<>();

    /**
     * 低电量任务数据
     */
    public ThreadSafeLiveData<CountedSlot<ResponseObject>> lowBatteryLiveData = new ThreadSafeLiveData<>();
    /**
     * 录制格式任务数据
     */
    public ThreadSafeLiveData<CountedSlot<ResponseInt>> visualTypeLiveData = new ThreadSafeLiveData<>();
    /**
     * 暗光灯任务数据
     */
    public ThreadSafeLiveData<CountedSlot<ResponseInt>> lightLowLiveData = new ThreadSafeLiveData<>();
    /**
     * 红外夜视任务数据
     */
    public ThreadSafeLiveData<CountedSlot<ResponseInt>> infraredNightLiveData = new ThreadSafeLiveData<>();
    /**
     * 夜视优化任务数据
     */
    public ThreadSafeLiveData<CountedSlot<ResponseObject>> nightVisionLiveData = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> intLiveData = new ThreadSafeLiveData<>();
    /**
     * 常亮灯任务数据
     */
    public ThreadSafeLiveData<CountedSlot<ResponseObject>> lightWLiveData = new ThreadSafeLiveData<>();
    /**
     * 指示灯任务数据
     */
    public ThreadSafeLiveData<CountedSlot<ResponseObject>> ledVolumeLiveData = new ThreadSafeLiveData<>();
    /**
     * 低功耗统计任务数据
     */
    public ThreadSafeLiveData<CountedSlot<ResponseObject>> lowPowerStatisticLiveData = new ThreadSafeLiveData<>();

    /**
     * Must stay below the LiveData fields, because this initializer block reads them and field
     * initializers run in declaration order; moved above them, it would store nulls.
     */
    private final Map<Integer, ThreadSafeLiveData> liveDataByTaskId = new HashMap<Integer, ThreadSafeLiveData>() {{
        this.put(2002, lowBatteryLiveData);
        this.put(2001, visualTypeLiveData);
        this.put(2003, ledVolumeLiveData);
        this.put(2004, lightLowLiveData);
        this.put(2005, lightWLiveData);
        this.put(2007, lowPowerStatisticLiveData);
        this.put(2008, infraredNightLiveData);
        this.put(2009, nightVisionLiveData);
    }};
    private int deviceId;

    public DeviceTaskRunner(int deviceId) {
        this.deviceId = deviceId;
    }

    public synchronized void cancelAll() {
        for (Integer taskId : futures.keySet()) {
            // cancel(true) interrupts running tasks but leaves their entries in place, so the next
            // startTask sees them as done and submits anew.
            futures.get(taskId).cancel(true);
        }
    }

    public synchronized Future getFuture(int taskId) {
        return futures.get(taskId);
    }

    public Future startTask(int taskId) {
        Future ret = null;
        // Lookup, check and put all happen under the lock, so two threads starting the same id get
        // one submission. Returns null when the id has no registered class or the instance is not
        // a Callable.
        synchronized (this) {
            Class taskClaz = TaskClassRegistry.getTaskClass(taskId);
            if (taskClaz != null) {
                Object task = ReflectUtil.newInstance(taskClaz, new Class[]{Integer.class, Integer.class, ThreadSafeLiveData.class}, new Object[]{taskId, deviceId, liveDataByTaskId.get(taskId)});
                if (task instanceof Callable) {
                    // reuse a running task of the same id
                    Future future = futures.get(taskId);
                    // For example, starting 2002 twice while the first still runs returns the
                    // first future; once that one is done, a fresh task is submitted and replaces
                    // the entry.
                    if (future == null || future.isDone()) {
                        ret = ThreadExeUtil.execGlobal("PW-TASK-" + taskId, (Callable) task);
                        futures.put(taskId, ret);
                    } else {
                        ret = future;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Forgets the cached future of the id, so getFuture gives null until the task is started
     * again; a running task is not cancelled.
     */
    public synchronized void removeTask(int taskId) {
        futures.remove(taskId);
    }
}
