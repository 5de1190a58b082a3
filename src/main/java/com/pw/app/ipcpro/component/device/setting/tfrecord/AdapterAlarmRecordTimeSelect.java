/*
 * Lists record-time option ids. Each row looks up its ModelTFCardRecordTime in
 * PwModelListAlarmRecordTime, so those models must be initialized before the list binds. A row
 * shows the option's name and its whole-hour range, and only the row whose id equals the item
 * count minus one gets an arrow. A click passes the row's id to the OnIntResult set through
 * setOnIntResult. The owning dialog uses that id to choose between a preset and the custom picker.
 */
package com.pw.app.ipcpro.component.device.setting.tfrecord;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingString;
import com.pw.app.ipcpro.viewmodel.device.setting.tfrecord.VmTfRecordSetting;
import com.pw.sdk.android.ext.constant.PwModelListAlarmRecordTime;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.model.base.item.ModelTFCardRecordTime;

import java.util.List;
import java.util.Locale;

public class AdapterAlarmRecordTimeSelect extends BaseQuickAdapter<Integer, VhItemAppSettingString> {
    private VmTfRecordSetting vm;
    private OnIntResult onIntResult;

    public AdapterAlarmRecordTimeSelect(FragmentActivity activity, List<Integer> data) {
        super(data);
        Log.d(TAG, "AdapterAlarmRecordTimeSelect_data: " + data);
        this.vm = new ViewModelProvider(activity).get(VmTfRecordSetting.class);
    }

    public void setOnIntResult(OnIntResult onIntResult) {
        this.onIntResult = onIntResult;
    }

    @Override
    protected void convert(VhItemAppSettingString holder, Integer item) {
        ModelTFCardRecordTime recordTime = PwModelListAlarmRecordTime.getRecordTimeModel(item);
        Log.d(TAG, "recordTime.getNameRes(): " + recordTime.getName());
        holder.vSettingName.setText(recordTime.getName());

        // For example, begin 8 and end 20 give "08:00-20:00". The minutes are always shown as 00.
        holder.vContent.setText(String.format(Locale.getDefault(), "%1$02d:00-%2$02d:00", recordTime.getBegin(), recordTime.getEnd()));

        // This compares the item's id, not its position, with getItemCount() - 1. With ids 0..4 in
        // a five-item list, only the row with id 4 gets the arrow. It matches the last row only
        // when the ids run from 0 without gaps.
        if (item == getItemCount() - 1) {
            holder.vArrowImage.setVisibility(View.VISIBLE);
            holder.vArrowImage.setImageResource(R.drawable.vector_arrow_right);
        } else {
            holder.vArrowImage.setVisibility(View.INVISIBLE);
        }

        holder.vAll.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // setOnIntResult must be called before any row is clicked, because onIntResult is
                // used here without a null check.
                onIntResult.onResult(item);
            }
        });
    }

    @Override
    protected VhItemAppSettingString onCreateDefViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.layout_item_app_setting_string, parent, false);
        VhItemAppSettingString vh = new VhItemAppSettingString(itemView);
        // The icon is hidden once, when the holder is created, so recycled rows never show it.
        vh.vIcon.setVisibility(View.GONE);  //不显示图标
        return vh;
    }
}
