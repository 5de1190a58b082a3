/*
 * Drives an alarm list screen. The date, type and device controls write into DataRepoAlarm, and
 * every value of its liveDataWorkFlowAlarm goes through getAlarmIndexData. That method updates the
 * header labels, then either shows a loading message or fills AdapterAlarmList from one device's
 * filtered alarms for one day. When a start notification message is pending, the presenter waits
 * for the device state to reach 1, selects the device from that message and refreshes. Picture
 * downloads requested by the adapter come back through the alarm picture repo, and the matching
 * row is redrawn. vm holds the device id and alarm date that this redraw compares against, and
 * getAlarmIndexData sets both.
 */
package com.pw.app.ipcpro.presenter.main.alarmlist;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.date.DateFormatter;
import app.date.SameDayChecker;
import app.livedata.NonNullObserver;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import base.common.log.AppLog;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.base.AppProject;
import com.pw.app.ipcpro.component.common.DialogDateSelect;
import com.pw.app.ipcpro.component.main.adapter.AdapterAlarmList;
import com.pw.app.ipcpro.component.main.alarmlist.DialogAlarmType;
import com.pw.app.ipcpro.component.main.alarmlist.DialogDeviceSelect;
import com.pw.app.ipcpro.viewholder.VhAlarmList;
import com.pw.app.ipcpro.viewmodel.main.alarmlist.VmAlarmList;
import com.pw.rv.divider.ListDividerDecoration;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwMapAlarmType;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.model.base.biz.BizAlarmPicture;
import com.pw.sdk.android.ext.model.dataadapter.DataAdapterAlarmIndex;
import com.pw.sdk.android.ext.model.datarepo.RepoManager;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarmSingle;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.uicompenent.recycleviewitem.ItemAlarmContent;
import com.pw.sdk.android.ext.workflow.WorkFlowAlarm;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModAlarmItem;
import com.un.componentax.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;

public class PresenterAlarmList extends PresenterAndroidBase {
    VmAlarmList vm;

    VhAlarmList vh;

    private AdapterAlarmList adapter;

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        // The message is read once, when data events are set up, and only a non-empty message adds
        // the device-state observer.
        String notiMessage = DataRepoAlarm.getInstance().getStartNotiMessage();
        if (!TextUtils.isEmpty(notiMessage)) {


            // The observer waits for state 1 and then removes itself. Clearing the start message
            // keeps this device selection from repeating.
            Observer o1 = new Observer<Integer>() {
                @Override
                public void onChanged(Integer s) {
                    if (s != null && s == 1) {
                        //移除监听
                        DataRepoDevices.getInstance().liveDataDeviceState.removeObserver(this);
                        // 查找完设备选上对通道
                        DataRepoAlarm.getInstance().setStartNotiMessage(null);

                        DialogDeviceSelect.newInstance().receiveAlarmFilterDevice(notiMessage, mFragmentActivity);

                        // The refresh comes after the device filter is applied, so the reloaded
                        // alarms use the selected device.
                        DataRepoAlarm.getInstance().refresh(0);

                    }
                }
            };
            DataRepoDevices.getInstance().liveDataDeviceState.observe(lifecycleOwner, o1);

        }
        // Only a true value refreshes. Null and false are logged and ignored.
        DataRepoAlarm.getInstance().liveDataNeedRefreshAlarm.observe(lifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean s) {
                AppLog.infoFormat("liveDataNeedRefreshAlarm value=%b", s);

                if (!ObjectUtil.isNull(s) && s) {
                    DataRepoAlarm.getInstance().refresh(0);
                }


            }
        });


        // A value posted by the type filter dialog also arrives here, so changing the type re-runs
        // getAlarmIndexData with the new filter.
        DataRepoAlarm.getInstance().liveDataWorkFlowAlarm.observe(lifecycleOwner, new Observer<WorkFlowAlarm>() {
            @Override
            public void onChanged(WorkFlowAlarm workFlowAlarm) {
                getAlarmIndexData(workFlowAlarm);

            }
        });

        NonNullObserver o1 = new NonNullObserver<BizAlarmPicture>() {
            @Override
            public void onChangeWithCheck(BizAlarmPicture pic) {
                long picTime = pic.getCreateTime();
                AppLog.debug("alarmPictureObserver: " + pic.getDeviceId() + "," + picTime);

                // Pictures for another device, or from a day other than vm's alarm time, leave the
                // list untouched.
                if (pic.getDeviceId() != vm.getDeviceId()) {
                    // device not same
                    return;
                }

                if (!SameDayChecker.isSameDay(vm.getAlarmTime(), picTime)) {
                    // not same day
                    return;
                }

                boolean atThisWeek = false;
                // cellIndex counts every entry, including skipped ones, so it stays equal to the
                // entry's position in adapter.getData().
                int cellIndex = -1;
                ListIterator iterator = adapter.getData().listIterator();
                while (iterator.hasNext()) {
                    cellIndex++;
                    MultiItemEntity item = (MultiItemEntity) iterator.next();

                    // Only type-1 rows that are ItemAlarmContent with non-null data are compared
                    // with the picture time.
                    if (item.getItemType() != 1) {
                        continue;
                    }

                    if (!(item instanceof ItemAlarmContent)) {
                        continue;
                    }

                    PwModAlarmItem itemData = ((ItemAlarmContent) item).getData();
                    if (itemData == null) {
                        continue;
                    }

                    int sameIndex = itemData.getIndex();
                    // The index is rounded down to a multiple of 6: index 13 becomes 12 and 5
                    // becomes 0. The rounded index and the alarm day then give the time compared
                    // with the picture's creation time.
                    sameIndex = (sameIndex / 6) * 6;
                    long timeMilli = DataAdapterAlarmIndex.formatIndexDateMilli(vm.getAlarmTime(), sameIndex);
                    if (timeMilli == picTime) {
                        atThisWeek = true;
                        break;
                    }
                }
                if (atThisWeek) {
                    // Adapter positions include header views, so the header count is added. A list
                    // with one header and a match at data position 3 redraws position 4.
                    adapter.notifyItemChanged(cellIndex + adapter.getHeaderLayoutCount());
                }

            }
        };
        // This observer is tied to mFragment's lifecycle, not to the lifecycleOwner passed in.
        RepoManager.getAlarmPictureRepo(vm.getApplication()).liveDataAlarmPicture.observe(mFragment, o1);

    }


    @Override
    public void initViewEvent() {
        vh.vInfoLayout.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {

            }
        });
        vh.vPullLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.PullRefreshListener() {
            @Override
            public void onRefresh() {
                AppLog.info("onRefresh: vPullLayout.");
                // The spinner stops at once. Progress is shown instead by getAlarmIndexData
                // through vInfoLayout when the workflow state is 1.
                DataRepoAlarm.getInstance().refresh(0);
                vh.vPullLayout.setRefreshing(false);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {

            }
        });

        vh.vSelectDate.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                DialogDateSelect.getInstance().show(mFragmentActivity);
            }
        });

        vh.vSelectType.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                DialogAlarmType.newInstance()
                        .setOnIntResult(new OnIntResult() {
                            @Override
                            public void onResult(int which) {
                                AppLog.infoFormat("alarm type select result=%d", which);
                                DataRepoAlarm.getInstance().setAlarmFilter(which);
                                // Re-posting the current workflow re-filters the loaded alarms
                                // with the new type and does not call refresh.
                                DataRepoAlarm.getInstance().liveDataWorkFlowAlarm.postValue(DataRepoAlarm.getInstance().currentWorkFlowAlarm);
                            }
                        }).show(mFragmentActivity);
            }
        });

        vh.vSelectCamera.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                // The dialog opens with the currently selected device already chosen.
                WorkFlowAlarm workFlowAlarm = DataRepoAlarm.getInstance().currentWorkFlowAlarm;
                DialogDeviceSelect.newInstance()
                        .setSelectDeviceId(workFlowAlarm.getAlarmSelectDeviceId())
                        .show(mFragmentActivity);
            }
        });
    }



    @Override
    public void onAfterInit() {
        super.onAfterInit();
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onResume() {
                super.onResume();
                // The adapter is read back from the RecyclerView on every resume, and all rows are
                // redrawn.
                adapter = (AdapterAlarmList) vh.vAlarmList.getAdapter();
                if (ObjectUtil.isNotNull(adapter))
                    adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        ViewClipUtil.clipRoundCorner(vh.vClipCard
                , ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small));

        String user = AppClient.getInstance(AppProject.getContext()).getUserName();
        // The list starts empty. A picture requested through this callback arrives later through
        // the picture observer in initDataEvent.
        adapter = new AdapterAlarmList(mFragmentActivity, user, new ArrayList<>(), new AdapterAlarmList.Callback() {
            @Override
            public void downloadAlarmPicture(int deviceId, long datetime) {
                //下载图片
                RepoManager.getAlarmPictureRepo(vm.getApplication()).downloadPicture(deviceId, datetime);
            }
        });


        RecyclerViewBinder.bindRecyclerView(mFragmentActivity, vh.vAlarmList, adapter);
        // getAlarmIndexData later shows or hides this empty view depending on the workflow state.
        adapter.setEmptyView(R.layout.layout_page_empty_alarm);
        vh.vAlarmList.addItemDecoration(new ListDividerDecoration(mFragmentActivity, RecyclerView.VERTICAL));
        vh.vPullLayout.setTargetScrollWithLayout(false);
        // Today's date and the label for filter 127 are shown until the first workflow arrives.
        vh.vDate.setText(DateFormatter.formatDateMedium(Calendar.getInstance().getTimeInMillis()));
        vh.vType.setText(PwMapAlarmType.getStringRes(127));
    }


    private void getAlarmIndexData(WorkFlowAlarm workFlowAlarm) {
        // A null workflow is ignored and leaves every view as it is.
        if (workFlowAlarm == null) {
            return;
        }
        AppLog.info("alarm work flow");

        int alarmDeviceId = workFlowAlarm.getAlarmSelectDeviceId();
        // These two values are what the picture observer uses to decide whether a downloaded
        // picture belongs to the shown list.
        vm.setDeviceId(alarmDeviceId);
        vm.setAlarmTime(workFlowAlarm.getAlarmDate());
        //设备信息
        PwDevice device = DataRepoDevices.getInstance().getDevice(alarmDeviceId);
        // A device id not found in DataRepoDevices shows an empty name instead of failing.
        if (device == null) {
            vh.vDeviceName.setText("");
        } else {
            // 设备名称
            vh.vDeviceName.setText(device.getDeviceName());
        }

        long alarmDate = workFlowAlarm.getAlarmDate();
        String strDate = "";
        // A date of 0 or less shows an empty date label.
        if (alarmDate > 0) {
            strDate = DateFormatter.formatDateMedium(alarmDate);
        }

        vh.vDate.setText(strDate);

        //type 类型
        int mFilter = workFlowAlarm.getAlarmFilter();
        vh.vType.setText(PwMapAlarmType.getStringRes(mFilter));

        int state = workFlowAlarm.getCurrentState();
        AppLog.infoFormat("alarm state=%d", state);
        // The adapter gets the workflow before the state check, so it is updated whatever the
        // state is.
        adapter.setWorkFlowAlarm(workFlowAlarm);
        // State 0 shows data, and state 1 shows the loading text. Any other state changes only the
        // labels above.
        if (state == 0) {
            vh.vInfoLayout.setVisibility(View.GONE);
            // This local adapter is read from the RecyclerView and shadows the field.
            AdapterAlarmList adapter = (AdapterAlarmList) vh.vAlarmList.getAdapter();
            adapter.getEmptyView().setVisibility(View.VISIBLE);

            DataRepoAlarmSingle dataRepoAlarmSingle =
                    DataRepoAlarm.getInstance().getSingle(alarmDeviceId, alarmDate);
            // No stored alarms for this device and date produces a zero count and an empty list.
            if (dataRepoAlarmSingle == null) {
                AppLog.info("[Alarm]alarm dataRepoAlarmSingle is null.");
                vh.vAlarmCount.setText("0");
                adapter.replaceData(new ArrayList<>());

            } else {
                // filterAlarms is read only after filter(mFilter) runs with the current type.
                dataRepoAlarmSingle.filter(mFilter);


                List<PwModAlarmItem> listAlarmItem =
                        dataRepoAlarmSingle.filterAlarms;

                if (listAlarmItem == null) {
                    AppLog.info("[Alarm]alarm listAlarmItem is null.");
                    vh.vAlarmCount.setText("0");
                    adapter.replaceData(new ArrayList<>());

                } else {
                    int newSize = listAlarmItem.size();
                    AppLog.info("[Alarm]alarm new size=" + newSize);
                    // The count is the size of the filtered alarm list taken before transform
                    // builds the rows.
                    vh.vAlarmCount.setText(String.format(Locale.getDefault(), "%d", newSize));
                    adapter.replaceData(DataAdapterAlarmIndex.transform(listAlarmItem));
                }
            }

        } else if (state == 1) {
            AdapterAlarmList adapter = (AdapterAlarmList) vh.vAlarmList.getAdapter();
            // INVISIBLE hides the empty view but keeps its space while the loading text shows.
            adapter.getEmptyView().setVisibility(View.INVISIBLE);
            vh.vInfoLayout.setVisibility(View.VISIBLE);
            vh.vInfoText.setText(R.string.str_loading);
        }

    }


}
