/*
 * Shows a device's schedule entries in a list. onAfterInit fetches the list from the SDK on a
 * background thread and posts it to DataRepoSchedule's live data. The live data's observer drops
 * entries not marked occupied and hands the rest to the adapter. The add button checks the
 * eight-entry cap and clears the selected index before opening the add screen, and the edit button
 * toggles isEditMode and redraws the rows. The add screen posts its saved list to the same live
 * data, so this list refreshes when an entry is saved.
 */
package com.pw.app.ipcpro.presenter.device.setting.schedule;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.setting.schedule.ActivityScheduleAdd;
import com.pw.app.ipcpro.component.device.setting.schedule.AdapterSchedule;
import com.pw.app.ipcpro.viewholder.VhScheduleList;
import com.pw.app.ipcpro.viewmodel.device.setting.schedule.VmScheduleList;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoSchedule;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.ItemDecorationOutline;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModScheduleItem;
import com.pw.sdk.core.model.PwModScheduleList;

import java.util.ArrayList;

public class PresenterScheduleList extends PresenterAndroidBase {

    VhScheduleList vh;
    VmScheduleList vm;

    @Override
    public void onInitView() {
        super.onInitView();
        ViewClipUtil.clipRound(vh.vAdd,ResourceUtil.getAttrDimen(mFragmentActivity,R.attr.dimen_radius_small));
        // The adapter starts with an empty list, and the observer replaces its data once the fetch
        // arrives. The empty-schedule layout is set as the adapter's empty view.
        ArrayList<PwModScheduleItem> scheduleList = new ArrayList<>();
        AdapterSchedule adapter = new AdapterSchedule(mFragmentActivity, scheduleList);
        RecyclerViewBinder.bindRecyclerView(mFragmentActivity,vh.vScheduleList,adapter);
        ItemDecorationOutline decor = new ItemDecorationOutline(mFragmentActivity, 10);
        vh.vScheduleList.addItemDecoration(decor);
        adapter.setEmptyView(R.layout.layout_page_empty_schedule);
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // The result is posted even when the fetch returns null. The observer ignores null, and
        // this worker then shows a failure toast and closes the screen.
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("GetSchedule", new Runnable() {
            @Override
            public void run() {
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                PwModScheduleList scheduleList = PwSdk.PwModuleDevice.getScheduleList(deviceId);
                DataRepoSchedule.getInstance().liveDataScheduleList.postValue(scheduleList);
                DialogProgressModal.getInstance().close();
                if (scheduleList == null){
                    ToastUtil.show(mFragmentActivity,R.string.str_failed);
                    mFragmentActivity.finish();
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        vh.vLayoutEdit.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // When the live data holds no value, the exception from reading it is swallowed
                // and scheduleList stays null, which shows a failure toast. An empty list leaves
                // isEditMode unchanged.
                ArrayList<PwModScheduleItem> scheduleList = null;
                try {
                    PwModScheduleList value = DataRepoSchedule.getInstance().liveDataScheduleList.getValue();
                    scheduleList = value.getScheduleList();
                } catch (Exception e) {
                    //ignore
                }
                if (scheduleList == null){
                    ToastUtil.show(mFragmentActivity,R.string.str_failed);
                    return;
                }
                if (scheduleList.size() <=0){
                    return;
                }
                vm.isEditMode = !vm.isEditMode;
                ((AdapterSchedule) vh.vScheduleList.getAdapter()).notifyDataSetChanged();
            }
        });

        vh.vAdd.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                ArrayList<PwModScheduleItem> scheduleList = null;
                try {
                    PwModScheduleList value = DataRepoSchedule.getInstance().liveDataScheduleList.getValue();
                    scheduleList = value.getScheduleList();
                } catch (Exception e) {
                    //ignore
                }
                if (scheduleList == null){
                    ToastUtil.show(mFragmentActivity,R.string.str_failed);
                    return;
                }
                // Eight entries is the cap, the same limit the add screen checks before appending.
                if (scheduleList.size() >= 8){
                    ToastUtil.show(mFragmentActivity,R.string.str_prompt_schedules_max);
                    return;
                }
                // The selected index is set to -1 before the add screen opens, so no earlier
                // selection remains.
                DataRepoSchedule.getInstance().selectIndex(-1);
                ActivityNavigator.start(mFragmentActivity, ActivityScheduleAdd.class);
            }
        });
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        DataRepoSchedule.getInstance().liveDataScheduleList.observe(owner, new Observer<PwModScheduleList>() {
            @Override
            public void onChanged(PwModScheduleList scheduleList) {
                if (scheduleList == null){
                    return;
                }
                ArrayList<PwModScheduleItem> scheduleItems = scheduleList.getScheduleList();
                if (scheduleItems != null && scheduleItems.size() >0){
                    // Entries not marked occupied are removed from the received list itself. The
                    // loop runs from the end so that each removal shifts only indexes already
                    // visited, e.g. removing index 1 of three leaves index 0 still to check at its
                    // place.
                    for (int i = scheduleItems.size()-1; i >= 0; i--) {
                        PwModScheduleItem item = scheduleItems.get(i);
                        if (!item.isOccupied()){
                            scheduleItems.remove(i);
                        }
                    }
                }
                // A null list becomes an empty one, so the adapter always receives a list.
                ArrayList<PwModScheduleItem> newList = scheduleItems == null ? new ArrayList<PwModScheduleItem>() : scheduleItems;
                AdapterSchedule adapter = (AdapterSchedule) vh.vScheduleList.getAdapter();
                adapter.replaceData(newList);
            }
        });
    }
}
