/*
 * Lists alarm storage-way ids as a single-choice list. Each row shows its mapped string and a
 * check mark when its id equals the mType of the current tfRecord in the activity-scoped
 * VmTfRecordSetting. A click passes the id to the OnIntResult set through setOnIntResult. The mark
 * is computed only when a row is bound, so a change to tfRecord shows only after the rows are
 * bound again.
 */
package com.pw.app.ipcpro.component.device.setting.tfrecord;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewmodel.device.setting.tfrecord.VmTfRecordSetting;
import com.pw.sdk.android.ext.constant.PwStringMapAlarmStoreWay;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.uicompenent.vh.VhItemOneSelect;
import com.pw.sdk.core.model.PwModTfRecord;

import java.util.List;

public class AdapterAlarmStoreWaySelect extends BaseQuickAdapter<Integer, VhItemOneSelect> {
    private FragmentActivity mFragmentActivity;
    private VmTfRecordSetting vm;
    private OnIntResult onIntResult;

    public AdapterAlarmStoreWaySelect(FragmentActivity activity, List<Integer> data) {
        super(data);
        this.mFragmentActivity = activity;
        this.vm = new ViewModelProvider(activity).get(VmTfRecordSetting.class);
    }

    public void setOnIntResult(OnIntResult onIntResult) {
        this.onIntResult = onIntResult;
    }

    @Override
    protected void convert(VhItemOneSelect select, Integer item) {
        int res = PwStringMapAlarmStoreWay.getStringRes(item);
        // An id with no mapped string gives a non-positive value here, and that row is shown with
        // an empty label.
        if (res > 0) {
            select.vName.setText(res);
        } else {
            select.vName.setText("");
        }

        // If tfRecord has no value yet, no row shows a mark.
        PwModTfRecord mod = vm.tfRecord.getValue();
        if (mod == null) {
            select.vMark.setVisibility(View.INVISIBLE);
        } else {
            // item is unboxed for ==, so this compares int values, not Integer references.
            if (mod.getmType() == item) {
                select.vMark.setVisibility(View.VISIBLE);
            } else {
                select.vMark.setVisibility(View.INVISIBLE);
            }
        }

        select.vAll.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // onIntResult must be set before clicks, because it is used without a null check.
                onIntResult.onResult(item);
            }
        });
    }

    @Override
    protected VhItemOneSelect onCreateDefViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View itemView = inflater.inflate(R.layout.layout_item_one_select, parent, false);
        VhItemOneSelect vhItemAppSetting = new VhItemOneSelect(itemView);
        return vhItemAppSetting;
    }
}
