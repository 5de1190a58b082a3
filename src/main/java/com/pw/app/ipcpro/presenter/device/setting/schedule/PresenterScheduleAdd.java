/*
 * Drives the screen for creating or editing one schedule entry. Three setting rows (repeat, start
 * time, end time) are built into a list view. The repeat row opens DialogScheduleRepeat, and the
 * time rows open pickers that write the chosen minute of day into the item held in
 * liveDataScheduleItem and post it again. initDataEvent observes that live data and refreshes the
 * three rows' texts on each change. The confirm button validates the item and applies it to a
 * clone of the repository's schedule list, appending it in add mode and replacing the selected
 * index otherwise. It then sends the clone to the device on a background thread and publishes it
 * and closes the screen only when the SDK call reports success.
 */
package com.pw.app.ipcpro.presenter.device.setting.schedule;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import app.livedata.NonNullObserver;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.DialogTimePicker;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.component.device.setting.schedule.DialogScheduleRepeat;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleContextArrow;
import com.pw.app.ipcpro.viewholder.VhScheduleAdd;
import com.pw.app.ipcpro.viewmodel.device.setting.schedule.VmScheduleAdd;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwStringMapDayDescribe;
import com.pw.sdk.android.ext.itf.OnIntArrayResult;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoSchedule;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModScheduleItem;
import com.pw.sdk.core.model.PwModScheduleList;
import com.un.componentax.widget.SettingList;

import java.util.ArrayList;
import java.util.Map;

public class PresenterScheduleAdd extends PresenterAndroidBase {

    VmScheduleAdd vm;
    VhScheduleAdd vh;

    /**
     * Maps each row id (the ITEM_ID_ constants) to the tag the SettingList builder gave that row.
     * onInitView fills it, and the observer passes these tags to findViewWithTag to reach each
     * row's view, so the observer needs onInitView to have run first.
     */
    Map<String, Object> items;

    @Override
    public void onInitView() {
        super.onInitView();
        // The title follows DataRepoSchedule's add mode, the same flag the confirm handler reads
        // to decide between appending and replacing.
        if (DataRepoSchedule.getInstance().isAddMode()){
            vh.vTitle.setText(ResourceUtil.getString(mFragmentActivity,R.string.str_add_schedule));
        }else {
            vh.vTitle.setText(ResourceUtil.getString(mFragmentActivity,R.string.str_modify_schedule));
        }

        ViewClipUtil.clipRound(vh.vConfirm,ResourceUtil.getAttrDimen(mFragmentActivity,R.attr.dimen_radius_small));

        SettingList.Builder builder = new SettingList.Builder();
        builder.setAdapter(new AdapterSetting(mFragmentActivity));

        ModelAppSetting settingItemRepeat = new ModelAppSetting();
        settingItemRepeat.setSettingType(10000);
        settingItemRepeat.setGroupName("repeat");
        settingItemRepeat.setTitle(mFragmentActivity.getString(R.string.str_schedule_repeat));
        settingItemRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogScheduleRepeat.getInstance().show(mFragmentActivity);
            }
        });
        // Each row is registered under the id that initDataEvent later uses to find it through the
        // tag map.
        builder.addItem("repeat",ITEM_ID_REPEAT,settingItemRepeat);

        ModelAppSetting settingItemStartTime = new ModelAppSetting();
        settingItemStartTime.setSettingType(10000);
        settingItemStartTime.setGroupName("time");
        settingItemStartTime.setTitle(mFragmentActivity.getString(R.string.str_schedule_open_time));
        settingItemStartTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PwModScheduleItem item = vm.liveDataScheduleItem.getValue();
                int startMinute = item.getStartMinute();
                // An unset start time is negative, so the picker then opens at 00:00; otherwise
                // the minute of day is split into hours and minutes, e.g. 510 gives 8 and 30.
                if (startMinute < 0){
                    startMinute = 0;
                }
                int h = startMinute / 60;
                int m = startMinute % 60;
                DialogTimePicker.newInstance().setTime(h,m)
                        .setOnResult(new OnIntArrayResult() {
                            @Override
                            public void onResult(int[] ret) {
                                // The picker result is read as {hour, minute} and folded back into
                                // a minute of day, e.g. {8, 30} gives 8*60+30 = 510. The same item
                                // object is changed and posted again so the observer redraws the
                                // rows.
                                if (ret != null && ret.length == 2){
                                    int minute = ret[0] * 60 + ret[1];
                                    item.setStartMinute(minute);
                                    vm.liveDataScheduleItem.postValue(item);
                                }
                            }
                        })
                        .show(mFragmentActivity);
            }
        });
        builder.addItem("time",ITEM_ID_START_TIME,settingItemStartTime);

        ModelAppSetting settingItemEndTime = new ModelAppSetting();
        settingItemEndTime.setSettingType(10000);
        settingItemEndTime.setGroupName("time");
        settingItemEndTime.setTitle(mFragmentActivity.getString(R.string.str_schedule_close_time));
        settingItemEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PwModScheduleItem item = vm.liveDataScheduleItem.getValue();
                int endMinute = item.getEndMinute();
                // Mirrors the start-time handler for the end minute: a negative value opens the
                // picker at 00:00, and the result is stored through setEndMinute.
                if (endMinute <0){
                    endMinute = 0;
                }
                int h = endMinute / 60;
                int m = endMinute % 60;
                DialogTimePicker.newInstance().setTime(h,m)
                        .setOnResult(new OnIntArrayResult() {
                            @Override
                            public void onResult(int[] ret) {
                                if (ret != null && ret.length == 2){
                                    int minute = ret[0] * 60 + ret[1];
                                    item.setEndMinute(minute);
                                    vm.liveDataScheduleItem.postValue(item);
                                }
                            }
                        })
                        .show(mFragmentActivity);
            }
        });
        builder.addItem("time",ITEM_ID_END_TIME,settingItemEndTime);


        // The tag map is kept so the observer can locate each row inside the container the built
        // view is added to.
        items = builder.getTagMap();
        View view = builder.build(mFragmentActivity);
        vh.vContainer.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void initViewEvent() {

        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                PwModScheduleItem item = vm.liveDataScheduleItem.getValue();
                // Nothing is sent while the live data has no item.
                if (item == null){
                    return;
                }
                boolean addMode = DataRepoSchedule.getInstance().isAddMode();
                // A new entry is marked occupied and active. The list screen's observer removes
                // entries that are not occupied, so without this flag a saved new entry would not
                // appear there.
                if (addMode){
                    item.setOccupied(true);
                    item.setActived(true);
                }

                // A negative minute means that time was never picked. The start must also be
                // strictly earlier than the end, so 08:00 to 08:00 is rejected, and so is a range
                // crossing midnight such as 22:00 to 06:00 (1320 >= 360).
                if (item.getStartMinute() < 0 || item.getEndMinute() < 0){
                    ToastUtil.show(mFragmentActivity,R.string.str_schedule_no_time_setting);
                    return;
                }
                if (item.getStartMinute() >= item.getEndMinute()){
                    ToastUtil.show(mFragmentActivity,R.string.str_endtime_should_later);
                    return;
                }

                PwModScheduleList list = DataRepoSchedule.getInstance().liveDataScheduleList.getValue();
                // Rejects the item when the repository's current list already contains it.
                if (list.getScheduleList().contains(item)){
                    ToastUtil.show(mFragmentActivity,R.string.str_has_the_same_schedule);
                    return;
                }

                // Changes go into the clone, so the repository's live data keeps its value until
                // the device accepts the new list. If cloning fails, the handler returns without a
                // message.
                PwModScheduleList cloneData = null;
                try {
                    cloneData = (PwModScheduleList) list.clone();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cloneData == null){
                    return;
                }
                ArrayList<PwModScheduleItem> scheduleList = cloneData.getScheduleList();
                if (addMode){
                    // In add mode the list is capped at eight entries, the same limit the list
                    // screen's add button checks. At the cap the handler returns without a
                    // message.
                    if (scheduleList.size() >= 8){
                        return;
                    }
                    scheduleList.add(item);
                }else {
                    // In edit mode the entry at the index chosen on the list screen is replaced.
                    int selectIndex = DataRepoSchedule.getInstance().selectIndex;
                    scheduleList.set(selectIndex,item);
                }

                // The progress dialog is shown here and closed from the worker once the
                // setScheduleList call returns, whatever the result.
                DialogProgressModal.getInstance().show(mFragmentActivity);
                PwModScheduleList finalCloneData = cloneData;
                ThreadExeUtil.execGlobal("SetSchedule", new Runnable() {
                    @Override
                    public void run() {
                        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                        // Success is taken from the boolean that setScheduleList returns, which is
                        // why onSuc does nothing. The callback shows a connection error only for
                        // error codes of zero or above.
                        boolean suc = PwSdk.PwModuleDevice.setScheduleList(new PwSdkCb.PwServiceResponeCb() {
                            @Override
                            public void onSuc() {
                                // ignore
                            }

                            @Override
                            public void onErr(int errcode) {
                                if (errcode >= 0){
                                    ToastUtil.show(mFragmentActivity,R.string.str_connect_server_err);
                                }
                            }

                            @Override
                            public void onUnhandleEvent(int i) {

                            }
                        }, deviceId, finalCloneData);
                        DialogProgressModal.getInstance().close();
                        // Only on success is the clone posted to DataRepoSchedule, which the list
                        // screen observes, and this screen finished. On failure the screen stays
                        // open with the user's edits.
                        if (suc){
                            DataRepoSchedule.getInstance().liveDataScheduleList.postValue(finalCloneData);
                            mFragmentActivity.finish();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {

        vm.liveDataScheduleItem.observe(owner, new NonNullObserver<PwModScheduleItem>() {
            @Override
            public void onChangeWithCheck(PwModScheduleItem item) {

                // Each refresh wraps the row view found by tag in a new row view holder to reach
                // its content text.
                Object item1 = items.get(ITEM_ID_REPEAT);
                View item1View = vh.vContainer.findViewWithTag(item1);
                VhItemAppSettingHorIconTitleContextArrow vhItem1 = new VhItemAppSettingHorIconTitleContextArrow(item1View);
                // getCombineData is mapped to day-description string resources. A single resource
                // is shown alone; several are joined with spaces, and trim drops the trailing one.
                Integer[] stringResList = PwStringMapDayDescribe.getStringRes(item.getCombineData());
                if (stringResList.length == 1){
                    vhItem1.vContent.setText(ResourceUtil.getString(mFragmentActivity,stringResList[0]));
                }else {
                    StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < stringResList.length; i++) {
                        stringBuilder.append(ResourceUtil.getString(mFragmentActivity,stringResList[i])).append(" ");
                    }
                    vhItem1.vContent.setText(stringBuilder.toString().trim());
                }

                PwModScheduleItem modify = vm.liveDataScheduleItem.getValue();

                Object item2 = items.get(ITEM_ID_START_TIME);
                View item2View = vh.vContainer.findViewWithTag(item2);
                VhItemAppSettingHorIconTitleContextArrow vhItem2 = new VhItemAppSettingHorIconTitleContextArrow(item2View);
                // A negative start minute shows an empty field. Otherwise it is formatted as
                // zero-padded hours and minutes, e.g. 75 gives 01:15.
                int startMinute = modify.getStartMinute();
                if (startMinute < 0){
                    vhItem2.vContent.setText("");
                }else {
                    int h = startMinute / 60;
                    int m = startMinute % 60;
                    vhItem2.vContent.setText(String.format("%02d:%02d",h,m));
                }

                Object item3 = items.get(ITEM_ID_END_TIME);
                View item3View = vh.vContainer.findViewWithTag(item3);
                VhItemAppSettingHorIconTitleContextArrow vhItem3 = new VhItemAppSettingHorIconTitleContextArrow(item3View);
                int endMinute = modify.getEndMinute();
                // The end time follows the same rule, e.g. 1439 gives 23:59.
                if (endMinute <0){
                    vhItem3.vContent.setText("");
                }else {
                    int h = endMinute / 60;
                    int m = endMinute % 60;
                    vhItem3.vContent.setText(String.format("%02d:%02d",h,m));
                }

            }
        });

    }

    /**
     * Row ids used both when adding rows to the builder and when looking up their tags in items.
     */
    static final String ITEM_ID_REPEAT = "id_repeat";
    static final String ITEM_ID_START_TIME = "id_start_time";
    static final String ITEM_ID_END_TIME = "id_end_time";

}
