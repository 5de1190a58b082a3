/*
 * Gates entry into a device setting screen on the result of a cached device task, looked up by
 * task id for the current device. If the task's future has already finished with a CountedSlot at
 * level 3, each entry method returns at once. Otherwise it drops the cached task and hands a
 * blocking wait on the task's future to ThreadExeUtil.execGlobal. The first method shows a modal
 * progress dialog while it waits, and finishes the activity with a failure toast when the result
 * is null or at level 2; the play variant shows no dialog and acts on no result.
 */
package com.pw.sdk.android.ext.flow;

import androidx.fragment.app.FragmentActivity;

import app.device.task.DeviceTaskRunnerRegistry;
import app.model.CountedSlot;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class FlowSetting {

    /**
     * Prefix for the execGlobal key; task 7 waits under "PW-WAIT-7".
     */
    private static final String PREFIX_WAIT = "PW-WAIT-";

    public static void enterSingleSetting(final FragmentActivity fragmentActivity, final int taskId) {
        final int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        boolean isNeedWait = true;
        // The future must yield a CountedSlot, because its result is cast without a type check.
        Future future = DeviceTaskRunnerRegistry.getTaskRunner(deviceId).getFuture(taskId);
        if (future != null && future.isDone()) {
            CountedSlot cs = null;
            try {
                // isDone was checked first, so get returns at once; a thrown exception leaves cs
                // null, and the wait path runs.
                cs = (CountedSlot) future.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Only level 3 skips the wait; a finished future at level 2, or a null result, still
            // goes through the wait below.
            if (cs != null && cs.getLevel() == 3) {
                isNeedWait = false;
            }
        }
        if (isNeedWait) {
            // 移除缓存任务
            DeviceTaskRunnerRegistry.getTaskRunner(deviceId).removeTask(taskId);
            // 等待刷新，等待的内容可能立即完成，需要自个判断
            DialogProgressModal.getInstance().show(fragmentActivity);
            // The blocking get runs inside this Runnable rather than in the caller; the dialog
            // shown above is closed on both the null-future return and the normal end.
            ThreadExeUtil.execGlobal(PREFIX_WAIT + taskId, new Runnable() {
                @Override
                public void run() {
                    // Looked up again after removeTask, so this gets whatever future the runner
                    // holds for the id at this point; if there is none, the dialog is closed and
                    // nothing else happens.
                    Future future = DeviceTaskRunnerRegistry.getTaskRunner(deviceId).getFuture(taskId);
                    if (future == null) {
                        DialogProgressModal.getInstance().close();
                        return;
                    }
                    CountedSlot cs = null;
                    try {
                        cs = (CountedSlot) future.get();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    DialogProgressModal.getInstance().close();
                    // A failed or interrupted get leaves cs null and is handled like level 2: the
                    // activity finishes and a failure toast appears; any other level leaves the
                    // screen open.
                    if (cs == null) {
                        fragmentActivity.finish();
                        ToastUtil.show(fragmentActivity, R.string.str_failed);
                        return;
                    }
                    if (cs.getLevel() == 2) {
                        fragmentActivity.finish();
                        ToastUtil.show(fragmentActivity, R.string.str_failed);
                    }
                }
            });
        }
    }


    /**
     * Runs the same check and wait as enterSingleSetting, but shows no progress dialog, and the
     * wait's result never finishes the activity.
     */
    public static void enterSingleSettingForPlayFunction(final FragmentActivity fragmentActivity, final int taskId) {
        final int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        boolean isNeedWait = true;
        Future future = DeviceTaskRunnerRegistry.getTaskRunner(deviceId).getFuture(taskId);
        if (future != null && future.isDone()) {
            CountedSlot cs = null;
            try {
                cs = (CountedSlot) future.get();
            } catch (ExecutionException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (cs != null && cs.getLevel() == 3) {
                isNeedWait = false;
            }
        }
        if (isNeedWait) {
            DeviceTaskRunnerRegistry.getTaskRunner(deviceId).removeTask(taskId);
            ThreadExeUtil.execGlobal(PREFIX_WAIT + taskId, new Runnable() {
                @Override
                public void run() {
                    Future future = DeviceTaskRunnerRegistry.getTaskRunner(deviceId).getFuture(taskId);
                    // With no future for the id, there is nothing to wait for.
                    if (future == null) return;
                    CountedSlot cs = null;
                    try {
                        cs = (CountedSlot) future.get();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    DialogProgressModal.getInstance().close();
                    if (cs == null) return;
                    cs.getLevel();
                }
            });
        }
    }
}
