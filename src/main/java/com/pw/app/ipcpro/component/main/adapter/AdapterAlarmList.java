/*
 * Binds a two-level alarm list: time-range header rows (view type 0) that expand into alarm rows
 * (view type 1) through the base adapter's expand and collapse. Alarm rows read the alarm date and
 * selected device from a WorkFlowAlarm given through setWorkFlowAlarm. Each alarm row shows a
 * local thumbnail or minute picture, asks the Callback to download the picture when neither file
 * exists, and opens ActivityPlay with TF or cloud playback set in DataRepoPlay. The sets
 * expandTime and expandedTime and the flag isCurPageClick are shared by header binds, header
 * clicks and playback clicks, so headers the user opened are opened again after playback was
 * launched.
 */
package com.pw.app.ipcpro.component.main.adapter;

import android.app.Application;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import base.common.log.AppLog;
import app.image.ImageLoader;
import app.image.ScaleTypes;
import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.play.ActivityPlay;
import com.pw.app.ipcpro.viewholder.VhItemAlarmContent;
import com.pw.app.ipcpro.viewholder.VhItemAlarmTime;
import com.pw.sdk.android.ext.constant.PwMapAlarmType;
import com.pw.sdk.android.ext.model.dataadapter.DataAdapterAlarmIndex;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.uicompenent.recycleviewitem.ItemAlarmContent;
import com.pw.sdk.android.ext.uicompenent.recycleviewitem.ItemAlarmTime;
import com.pw.sdk.android.ext.workflow.WorkFlowAlarm;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AdapterAlarmList extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<MultiItemEntity, com.chad.library.adapter.base.BaseViewHolder> {

    /**
     * Used as the inflation and theme context, for file paths and image loading, and to start
     * ActivityPlay.
     */
    private FragmentActivity mFragmentActivity;
    private final String mAccount;
    /**
     * Null until setWorkFlowAlarm is called; alarm rows read the alarm date and device id from it
     * when bound.
     */
    private WorkFlowAlarm mWorkFlowAlarm;
    /**
     * May be null, in which case downloadAlarmPicture does nothing.
     */
    private Callback mCallback;

    /**
     * Start indexes of headers the user expanded by clicking; a start index is removed again when
     * the user collapses that header.
     */
    private Set<Integer> expandTime = new HashSet<>();
    /**
     * Start indexes from expandTime that have already been re-expanded automatically, so each is
     * expanded only once per cycle; cleared when a playback button launches ActivityPlay.
     */
    private Set<Integer> expandedTime = new HashSet<>();
    /**
     * Created lazily, on the thread of the first bind that needs it.
     */
    private Handler expandHandle;

    /**
     * Set true by any header click, which stops automatic re-expansion; set false again by the
     * playback buttons.
     */
    private boolean isCurPageClick = false;

    public AdapterAlarmList(FragmentActivity fragmentActivity, String account, List<MultiItemEntity> data, Callback callback) {
        super(data);
        mFragmentActivity = fragmentActivity;
        mAccount = account;
        mCallback = callback;
    }

    /**
     * Forwards the request to the Callback; convert passes the device id and the start of the
     * minute.
     */
    private void downloadAlarmPicture(int deviceId, long startIndexDateMilli) {
        if (mCallback!=null) {
            mCallback.downloadAlarmPicture(deviceId, startIndexDateMilli);
        }
    }

    @Override
    protected com.chad.library.adapter.base.BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Only types 0 and 1 get a holder; any other type leaves it null.
        com.chad.library.adapter.base.BaseViewHolder holder = null;
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view;
        switch (viewType) {
            case 0:
                view = inflater.inflate(R.layout.layout_item_alarm_time, parent, false);
                holder = new VhItemAlarmTime(view);
                break;
            case 1:
                view = inflater.inflate(R.layout.layout_item_alarm_content, parent, false);
                VhItemAlarmContent vh = new VhItemAlarmContent(view);
                // Clips the alarm image container to the theme's small radius once per holder, not
                // on every bind.
                ViewClipUtil.setClipRadius(vh.vClipImg, ResourceUtil.getDimension(mFragmentActivity, R.attr.dimen_radius_small));
                holder = vh;
                break;
        }
        return holder;
    }

    /**
     * Looks the item up in the current data instead of using the bind position, because expanding
     * or collapsing other headers shifts positions; returns -1 when the item is no longer in the
     * list.
     */
    private int getPosition(MultiItemEntity item) {
        if (item==null || mData == null || mData.isEmpty()) {
            return -1;
        }
        int index = mData.indexOf(item);
        return index;
    }

    /**
     * A null argument is logged and ignored, so any earlier workflow is kept.
     */
    public void setWorkFlowAlarm(WorkFlowAlarm workFlowAlarm) {
        if (workFlowAlarm==null) {
            AppLog.warn("setWorkFlowAlarm: param is null.");
            return;
        }
        mWorkFlowAlarm = workFlowAlarm;
    }

    @Override
    protected void convert(com.chad.library.adapter.base.BaseViewHolder holder, MultiItemEntity item) {
        int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0:
                VhItemAlarmTime vhTime = (VhItemAlarmTime) holder;
                ItemAlarmTime itemAlarmTime = (ItemAlarmTime) item;
                vhTime.vStartTime.setText(DataAdapterAlarmIndex.formatIndexDate(itemAlarmTime.getStartIndex()));
                vhTime.vEndTime.setText(DataAdapterAlarmIndex.formatIndexDate(itemAlarmTime.getEndIndex()));
                // The count is the number of alarm rows under this header, whether or not it is
                // expanded.
                vhTime.vAlarmCount.setText(itemAlarmTime.getSubItems().size() + "");
                if (itemAlarmTime.isExpanded()) {
                    vhTime.vArrow.setImageResource(R.drawable.vector_arrow_down_solid);
                } else {
                    vhTime.vArrow.setImageResource(R.drawable.vector_arrow_right_solid);
                }
                // Automatic re-expansion: a header the user had opened is expanded again on bind,
                // but only if no header was clicked since the last playback launch and
                // expandedTime does not hold it yet.
                if (expandTime.contains(itemAlarmTime.getStartIndex())&&!isCurPageClick) {
                    if (!expandedTime.contains(itemAlarmTime.getStartIndex())) {
                        if (expandHandle==null) {
                            expandHandle = new Handler();
                        }
                        // The expand is posted, not run here, so the list is not changed while it
                        // is still being bound; the position is looked up again when the runnable
                        // runs, and nothing happens if the header was removed in between.
                        expandHandle.post(new Runnable() {
                            @Override
                            public void run() {
                                int position = getPosition(itemAlarmTime);
                                if (position>=0) {
                                    expand(position);
                                    expandedTime.add(itemAlarmTime.getStartIndex());
                                }
                            }
                        });
                    }
                }
                vhTime.vAll.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        // Marks a manual click, so later binds stop re-expanding headers from
                        // expandTime.
                        isCurPageClick = true;
                        int position = getPosition(itemAlarmTime);
                        if (position>=0) {
                            if (itemAlarmTime.isExpanded()) {
                                collapse(position);
                                expandTime.remove(itemAlarmTime.getStartIndex());
                            }else {
                                expand(position);
                                expandTime.add(itemAlarmTime.getStartIndex());
                            }
                        }
                    }
                });
                break;
            case 1:
                VhItemAlarmContent vhContent = (VhItemAlarmContent) holder;
                ItemAlarmContent itemAlarmContent = (ItemAlarmContent) item;
                int alarmType = itemAlarmContent.getData().getAlarmType();
                vhContent.vIconAlarmType.setImageResource(PwMapAlarmType.getDrawableRes(alarmType));
                vhContent.vAlarmType.setText(PwMapAlarmType.getStringRes(alarmType));
                vhContent.vTime.setText(DataAdapterAlarmIndex.formatIndexDate(itemAlarmContent.getData().getIndex()));

                // Show the playback buttons that match where the recording is stored
                int cachePath = itemAlarmContent.getData().getStoreLocation();
                // A value of 3 shows both buttons, 0 only the TF button, 1 only the cloud button,
                // and any other value hides both.
                if(cachePath == 3){
                    vhContent.vPlayTf.setVisibility(View.VISIBLE);
                    vhContent.vPlayCloud.setVisibility(View.VISIBLE);
                }else if(cachePath == 0){
                    vhContent.vPlayTf.setVisibility(View.VISIBLE);
                    vhContent.vPlayCloud.setVisibility(View.GONE);
                }
                else if(cachePath == 1){
                    vhContent.vPlayTf.setVisibility(View.GONE);
                    vhContent.vPlayCloud.setVisibility(View.VISIBLE);
                }
                else{
                    vhContent.vPlayTf.setVisibility(View.GONE);
                    vhContent.vPlayCloud.setVisibility(View.GONE);
                }

                if (mWorkFlowAlarm==null) {
                    AppLog.log("convert: position="+holder.getAbsoluteAdapterPosition()+", mWorkFlowAlarm not set.");
                }
                // Combines the workflow's alarm date with this alarm's index into epoch
                // milliseconds; the image paths and the playback start time both use it.
                long indexDateMilli = DataAdapterAlarmIndex.formatIndexDateMilli(mWorkFlowAlarm.getAlarmDate(), itemAlarmContent.getData().getIndex());

                AppLog.info(AdapterAlarmList.this.TAG +":convert: position=" +vhContent.getPosition()+",indexDate="+indexDateMilli);
                int deviceId = mWorkFlowAlarm.getAlarmSelectDeviceId();

                Application application = mFragmentActivity.getApplication();
                // The thumbnail is looked up per alarm, at the exact index time.
                String detailFullPath = BizFileUtil.getAlarmThumbnailFullPath(mFragmentActivity, mAccount, deviceId, indexDateMilli);
                File detailFile = new File(detailFullPath);

                if (!detailFile.exists()) {
                    // No thumbnail: fall back to the picture of the whole minute
                    long minuteStartDateMilli = (indexDateMilli / 60000L * 60000L);
                    String pictureFullPath = BizFileUtil.getAlarmPictureFullPath(application, mAccount, deviceId, minuteStartDateMilli);
                    File pictureFile = new File(pictureFullPath);
                    detailFullPath = pictureFullPath;
                    if (!pictureFile.exists()) {
                        // When neither file exists, the picture path is still used below and the
                        // Callback is asked to fetch that picture.
                        downloadAlarmPicture(deviceId, minuteStartDateMilli);
                    }
                }
                // Loads whichever path was chosen, the thumbnail first and otherwise the minute
                // picture, center-cropped.
                ImageLoader.loadImageWithSize(mFragmentActivity, vhContent.vImg, ScaleTypes.CENTER_CROP_TYPE, detailFullPath, R.drawable.thumbnail_device);
                vhContent.vPlayTf.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        // The device comes from the DataRepoAlarm singleton, not from
                        // mWorkFlowAlarm; a non-positive id ends the click with no effect.
                        int alarmSelectDeviceId = DataRepoAlarm.getInstance().getAlarmSelectDeviceId();
                        if (alarmSelectDeviceId<=0) {
                            return;
                        }
                        // Clearing these lets the next binds re-expand every header in expandTime
                        // once more, since isCurPageClick is false again.
                        isCurPageClick = false;
                        expandedTime.clear();
                        DataRepoDeviceSetting.getInstance().setDeviceId(alarmSelectDeviceId);
                        DataRepoPlay.getInstance().setSelectDeviceId(alarmSelectDeviceId);
                        // Playback starts at this alarm's indexDateMilli, captured when the row
                        // was bound; the device id is set in both repositories before the
                        // state-change notice and the activity start.
                        DataRepoPlay.getInstance().changeTfPlayback(indexDateMilli);
                        DataRepoPlay.getInstance().notifyPlayStateChange();
                        ActivityNavigator.startActivity(mFragmentActivity, ActivityPlay.class);
                    }
                });

                vhContent.vPlayCloud.setOnClickListener(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        int alarmSelectDeviceId = DataRepoAlarm.getInstance().getAlarmSelectDeviceId();
                        if (alarmSelectDeviceId<=0) {
                            return;
                        }
                        isCurPageClick = false;
                        expandedTime.clear();

                        DataRepoDeviceSetting.getInstance().setDeviceId(alarmSelectDeviceId);
                        DataRepoPlay.getInstance().setSelectDeviceId(alarmSelectDeviceId);
                        DataRepoPlay.getInstance().changeCloudPlayback(indexDateMilli);
                        // Unlike the TF button, cloud playback also turns split mode off before
                        // the notice.
                        DataRepoPlay.getInstance().setSplitMode(false);
                        DataRepoPlay.getInstance().notifyPlayStateChange();
                        ActivityNavigator.startActivity(mFragmentActivity, ActivityPlay.class);
                    }
                });
                break;
        }
    }
    /**
     * Implemented by the owner to fetch an alarm picture; receives the device id and the minute
     * start in milliseconds computed in convert.
     */
    public interface Callback {
        public void downloadAlarmPicture(int deviceId, long indexDateMilli);
    }
}
