/*
 * Static table from task id to the task class that DeviceTaskRunner.startTask instantiates; an
 * unknown id gives null and no task starts. Each class needs a constructor taking Integer, Integer
 * and ThreadSafeLiveData. The ids must match liveDataByTaskId in DeviceTaskRunner, which supplies
 * the LiveData for the same id.
 */
package app.task.registry;

import com.pw.app.ipcpro.task.biz.device.TaskDeviceGetInfraredNight;
import com.pw.app.ipcpro.task.biz.device.TaskDeviceGetLedVolume;
import com.pw.app.ipcpro.task.biz.device.TaskDeviceGetLightLow;
import com.pw.app.ipcpro.task.biz.device.TaskDeviceGetLightW;
import com.pw.app.ipcpro.task.biz.device.TaskDeviceGetLowBattery;
import com.pw.app.ipcpro.task.biz.device.TaskDeviceGetLowPowerStatistic;
import com.pw.app.ipcpro.task.biz.device.TaskDeviceGetNightVision;
import com.pw.app.ipcpro.task.biz.device.TaskDeviceGetVisualType;

import java.util.HashMap;
import java.util.Map;

public class TaskClassRegistry {
    private static final Map<Integer, Class> taskClassById = new HashMap<Integer, Class>() {{
        put(2002, TaskDeviceGetLowBattery.class);
        put(2001, TaskDeviceGetVisualType.class);
        put(2003, TaskDeviceGetLedVolume.class);
        put(2004, TaskDeviceGetLightLow.class);
        put(2005, TaskDeviceGetLightW.class);
        put(2007, TaskDeviceGetLowPowerStatistic.class);
        put(2008, TaskDeviceGetInfraredNight.class);
        put(2009, TaskDeviceGetNightVision.class);
    }};

    /**
     * Lookup only; the map is built once when the class loads.
     */
    public static Class getTaskClass(int taskId) {
        return taskClassById.get(taskId);
    }
}
