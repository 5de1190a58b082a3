/*
 * Keeps one DeviceTaskRunner per device id for the whole process, created on first request. The
 * static methods lock on the class, so the get-then-put in getTaskRunner cannot interleave with
 * another getTaskRunner or with removeTaskRunner.
 */
package app.device.task;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class DeviceTaskRunnerRegistry {
    private static volatile DeviceTaskRunnerRegistry instance;

    private ConcurrentMap<Integer, DeviceTaskRunner> taskRunners = new ConcurrentHashMap<>();

    private DeviceTaskRunnerRegistry() {
    }

    public static synchronized void removeTaskRunner(int deviceId) {
        // Drops only the runner from the map; its running tasks are not cancelled here.
        DeviceTaskRunnerRegistry.getInstance().taskRunners.remove(deviceId);
    }

    public static DeviceTaskRunnerRegistry getInstance() {
        // Double-checked lazy creation; the volatile field keeps other threads from seeing a
        // half-built instance.
        if (instance == null) {
            synchronized (DeviceTaskRunnerRegistry.class) {
                if (instance == null) {
                    instance = new DeviceTaskRunnerRegistry();
                }
            }
        }
        return instance;
    }
    public static synchronized DeviceTaskRunner getTaskRunner(int deviceId) {
        DeviceTaskRunner runner = getInstance().taskRunners.get(deviceId);
        if (runner == null) {
            runner = new DeviceTaskRunner(deviceId);
            getInstance().taskRunners.put(deviceId, runner);
        }
        return runner;
    }
}
