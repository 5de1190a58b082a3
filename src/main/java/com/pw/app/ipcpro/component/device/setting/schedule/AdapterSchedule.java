/*
 * Binds PwModScheduleItem rows to VhItemSchedule views and turns a row's switch or delete into a
 * whole-list update for the device. Each change starts from a clone of DataRepoSchedule's live
 * list and finds the item by its position in the adapter's data. It then goes through send, which
 * shows a modal progress dialog, calls the SDK on a worker thread, and then either posts the new
 * list or redraws the rows. The adapter's data and the repository's list must keep the same order
 * for those positions to match.
 */
package com.pw.app.ipcpro.component.device.setting.schedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;

import base.common.ui.navigation.ActivityNavigator;
import lib.common.ui.res.ResourceUtil;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhItemSchedule;
import com.pw.app.ipcpro.viewmodel.device.setting.schedule.VmScheduleList;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.ext.constant.PwStringMapDayDescribe;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoSchedule;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModScheduleItem;
import com.pw.sdk.core.model.PwModScheduleList;

import java.util.List;

/**
 * The device's schedules. A row shows the time range and the repeat days; its switch turns the
 * schedule on or off and, in edit mode, its delete button removes it. Both changes go to the
 * device as a changed copy of the whole list, which replaces the repository's list only when the
 * device accepts it. Tapping a row opens it in ActivityScheduleAdd.
 */
public class AdapterSchedule extends BaseQuickAdapter<PwModScheduleItem, VhItemSchedule> {

    private final FragmentActivity mFragmentActivity;
    private final VmScheduleList vm;

    public AdapterSchedule(FragmentActivity activity, List<PwModScheduleItem> data) {
        super(data);
        mFragmentActivity = activity;
        // Keyed to the activity, so this is the VmScheduleList the page itself uses. isEditMode is
        // read on each bind, so a mode change shows only after the rows are redrawn.
        vm = new ViewModelProvider(activity).get(VmScheduleList.class);
    }

    @Override
    protected VhItemSchedule onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_schedule, parent, false);
        return new VhItemSchedule(view);
    }

    @Override
    protected void convert(VhItemSchedule vh, PwModScheduleItem item) {
        int start = item.getStartMinute();
        int end = item.getEndMinute();
        // Minutes since midnight become zero-padded hours and minutes: a start of 450 and an end
        // of 1330 print as 07:30-22:10.
        vh.vTime.setText(String.format("%02d:%02d-%02d:%02d", start / 60, start % 60, end / 60, end % 60));

        Integer[] dayRes = PwStringMapDayDescribe.getStringRes(item.getCombineData());
        StringBuilder days = new StringBuilder();
        for (Integer res : dayRes) {
            days.append(ResourceUtil.getString(mFragmentActivity, res)).append(" ");
        }
        vh.vRepeatType.setText(days.toString().trim());

        // Both visibilities and the switch state are set on every bind, because a recycled view
        // keeps whatever the previous row left.
        vh.vLayoutSwitch.setVisibility(vm.isEditMode ? View.GONE : View.VISIBLE);
        vh.vLayoutDelete.setVisibility(vm.isEditMode ? View.VISIBLE : View.GONE);
        vh.vSwitch.setCheckedNoWatch(item.isActived());
        vh.vSwitch.setOnCheckedChangeListenerNoWatch(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The item is looked up again in the current data at tap time rather than taken
                // from the bind position, so a list that changed since binding does not hit the
                // wrong row.
                int index = getData().indexOf(item);
                PwModScheduleList copy = copyList();
                // With no repository list, a refused clone or the item gone from the data, the
                // switch is flipped back and nothing is sent.
                if (index < 0 || copy == null) {
                    vh.vSwitch.setCheckedNoWatch(!isChecked);
                    return;
                }
                // Turning off the third row, for example, sets index 2 of the copy inactive and
                // sends all items, not just the changed one.
                copy.getScheduleList().get(index).setActived(isChecked);
                send(copy);
            }
        });
        vh.vLayoutDelete.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                int index = getData().indexOf(item);
                PwModScheduleList copy = copyList();
                // Delete has no control state to restore, so a failed lookup simply does nothing.
                if (index < 0 || copy == null) {
                    return;
                }
                // remove(int) drops by position: deleting index 1 of three schedules sends a
                // two-item list, which becomes the repository's value on success.
                copy.getScheduleList().remove(index);
                send(copy);
            }
        });
        vh.itemView.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                if (vm.isEditMode) {
                    return;
                }
                // ActivityScheduleAdd is launched by class with no extras, so the repository must
                // be told first which schedule to edit. An index of -1 from indexOf is passed on
                // unchanged.
                DataRepoSchedule.getInstance().selectIndex(getData().indexOf(item));
                ActivityNavigator.startActivity(mFragmentActivity, ActivityScheduleAdd.class);
            }
        });
    }

    private PwModScheduleList copyList() {
        // Returns null instead of throwing when there is no list, no schedule array, or cloning is
        // refused; every caller treats null as nothing to send.
        PwModScheduleList list = DataRepoSchedule.getInstance().liveDataScheduleList.getValue();
        if (list == null || list.getScheduleList() == null) {
            return null;
        }
        try {
            return (PwModScheduleList) list.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    /**
     * On failure the rows are drawn again from the unchanged list, which puts a switch back.
     */
    private void send(PwModScheduleList copy) {
        // The dialog is shown on the calling UI thread and closed from the worker after the SDK
        // call returns, whatever the outcome.
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("SetSchedule", new Runnable() {
            @Override
            public void run() {
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                // The boolean that setScheduleList returns decides success here. The callback
                // methods are empty, so nothing is done when they are called.
                boolean suc = PwSdk.PwModuleDevice.setScheduleList(new PwSdkCb.PwServiceResponeCb() {
                    @Override
                    public void onSuc() {
                    }

                    @Override
                    public void onErr(int errCode) {
                    }

                    @Override
                    public void onUnhandleEvent(int eventId) {
                    }
                }, deviceId, copy);
                DialogProgressModal.getInstance().close();
                if (suc) {
                    // postValue is used because this runs on the worker thread, where setValue
                    // would throw.
                    DataRepoSchedule.getInstance().liveDataScheduleList.postValue(copy);
                } else {
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                    // notifyDataSetChanged touches views, so it is posted to the UI thread from
                    // this worker.
                    mFragmentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }
}
