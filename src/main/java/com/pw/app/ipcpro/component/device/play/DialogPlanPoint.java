/*
 * Works on the guard list held in the activity-scoped VmPlay. The rows show a copy of
 * liveDataPtzGuard, and every device change goes through runAndReload, which reads the list back
 * with getPtzGuard. runAndReload runs a Task on a global background thread under a modal progress
 * dialog, posts the fresh guard to VmPlay, and then swaps the adapter's data on the UI thread.
 * Adding a point needs the current pan from liveDataPanTilt.
 */
package com.pw.app.ipcpro.component.device.play;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import lib.common.util.click.ThrottleClickListener;
import lib.common.util.display.DisplayUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.DialogTimePicker;
import com.pw.app.ipcpro.viewmodel.device.play.VmPlay;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.itf.OnIntArrayResult;
import com.pw.sdk.android.ext.uicompenent.DialogFragmentPromptRound;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogPlanPoint;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModGuardCFG;
import com.pw.sdk.core.model.PwModPtzGuard;
import com.pw.sdk.core.model.common.PwModelCommonVectorInt2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The camera's guard points: the pan position it turns to at a time of day. Each row deletes its
 * point (AdapterPlanPoint); "add" stores the current pan at a picked time and "clear" deletes them
 * all. After a change the list is read back from the device into VmPlay, whose observer redraws
 * the markers over the panorama.
 */
public class DialogPlanPoint extends DialogFragmentPromptRound {

    /**
     * Shared with the play screen through the activity, so values posted here reach its observers.
     */
    private VmPlay vm;
    private AdapterPlanPoint adapter;

    public static DialogPlanPoint newInstance() {
        return new DialogPlanPoint();
    }

    @Override
    protected int getResId() {
        return VhDialogPlanPoint.LAYOUT_RES;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Looked up in onCreate, so the view setup below can read its LiveData right away.
        vm = new ViewModelProvider(getActivity()).get(VmPlay.class);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VhDialogPlanPoint vh = new VhDialogPlanPoint(view);
        DisplayMetrics displayMetrics = DisplayUtil.getDisplayMetrics(getActivity());
        // At most half the screen height, for example 480 px on a 960 px tall screen; longer lists
        // scroll.
        vh.vList.setMaxHeight((int) (displayMetrics.heightPixels * 0.5));
        // A copy: AdapterPlanPoint removes a deleted point from the cached guard and from its own list.
        adapter = new AdapterPlanPoint(getActivity(), currentPoints());
        RecyclerViewBinder.bindRecyclerView(getActivity(), vh.vList, adapter);

        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
            }
        });
        vh.vClearPoint.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                final List<PwModGuardCFG> points = currentPoints();
                // With no points, clear does nothing: no progress dialog and no device call.
                if (points.isEmpty()) {
                    return;
                }
                runAndReload(new Task() {
                    @Override
                    public boolean run(int deviceId) {
                        // Every point is deleted even after one fails; success stays true only if
                        // all deletions succeed, so results true, false, true give false.
                        boolean success = true;
                        for (PwModGuardCFG point : points) {
                            // Points are deleted by name, so the name read from the device is what
                            // identifies each one.
                            success &= PwSdk.PwModuleDevice.delPtzGuard(deviceId, point.getmName());
                        }
                        return success;
                    }
                });
            }
        });
        vh.vAddPoint.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The last pan and tilt reported for the device; without a value there is no
                // position to store, so the add fails at once with a toast.
                final PwModelCommonVectorInt2 panTilt = vm.liveDataPanTilt.getValue();
                if (panTilt == null) {
                    ToastUtil.show(getContext(), R.string.str_failed);
                    return;
                }
                // The picker starts at the phone's current hour and minute.
                Calendar now = Calendar.getInstance();
                DialogTimePicker.newInstance()
                        .setTime(now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE))
                        .setOnResult(new OnIntArrayResult() {
                            @Override
                            public void onResult(final int[] time) {
                                // The picker is expected to return {hour, minute}; any other
                                // result is ignored without a message.
                                if (time == null || time.length != 2) {
                                    return;
                                }
                                runAndReload(new Task() {
                                    @Override
                                    public boolean run(int deviceId) {
                                        // Only the pan value (getV0) is taken from panTilt,
                                        // together with the picked hour and minute.
                                        PwModGuardCFG point = new PwModGuardCFG();
                                        point.setmPan(panTilt.getV0());
                                        point.setmHourInDay(time[0]);
                                        point.setmMinInDay(time[1]);
                                        return PwSdk.PwModuleDevice.addPtzGuard(deviceId, point);
                                    }
                                });
                            }
                        })
                        .show(getActivity());
            }
        });
    }

    /**
     * Reads the cached guard, which may still be null, and returns a new list on each call.
     */
    private List<PwModGuardCFG> currentPoints() {
        PwModPtzGuard guard = vm.liveDataPtzGuard.getValue();
        return toList(guard);
    }

    /**
     * A null guard or a null guard list gives an empty list; entries are cast from Object, so each
     * one must be a PwModGuardCFG.
     */
    private static List<PwModGuardCFG> toList(PwModPtzGuard guard) {
        List<PwModGuardCFG> points = new ArrayList<>();
        if (guard != null && guard.getmGuard() != null) {
            for (Object point : guard.getmGuard()) {
                points.add((PwModGuardCFG) point);
            }
        }
        return points;
    }

    /**
     * The device work for one change; it runs off the UI thread and reports whether it succeeded.
     */
    private interface Task {
        boolean run(int deviceId);
    }

    private void runAndReload(final Task task) {
        // Shown before the work starts and closed by the background thread after the reload,
        // whether or not the task succeeded.
        DialogProgressModal.getInstance().show(getActivity());
        // The device id is read once and captured, so the task and the reload act on the same
        // device.
        final int deviceId = vm.getDeviceId();
        ThreadExeUtil.execGlobal("PlanPoint", new Runnable() {
            @Override
            public void run() {
                boolean success = task.run(deviceId);
                // The list is read back even after a failed change, so the markers and rows show
                // what the device holds.
                PwModPtzGuard guard = PwSdk.PwModuleDevice.getPtzGuard(deviceId);
                // A null read keeps the old cached list and the old rows.
                if (guard != null) {
                    vm.liveDataPtzGuard.postValue(guard);
                }
                DialogProgressModal.getInstance().close();
                if (!success) {
                    ToastUtil.show(getContext(), R.string.str_failed);
                }
                // The row update is skipped once the dialog is detached, because getActivity()
                // then returns null.
                if (getActivity() != null && guard != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // replaceData swaps in the list just read, so the rows match the
                            // device after each change.
                            adapter.replaceData(toList(guard));
                        }
                    });
                }
            }
        });
    }
}
