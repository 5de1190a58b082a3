/*
 * Lists devices by name and marks the one whose id equals selectDeviceId; tapping a row passes
 * that device's id to the OnIntResult set through setOnIntResult.
 */
package com.pw.app.ipcpro.component.main.alarmlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.uicompenent.vh.VhItemOneSelect;
import com.pw.sdk.core.model.PwDevice;

import java.util.List;

public class AdapterDeviceSelect extends BaseQuickAdapter<PwDevice, VhItemOneSelect> {
    /**
     * Starts at -1, so no row is marked until setSelectDeviceId is called.
     */
    int selectDeviceId = -1;
    OnIntResult onSelect;
    private FragmentActivity mFragmentActivity;
    public AdapterDeviceSelect(FragmentActivity fragmentActivity,List<PwDevice> datas) {
        super(datas);
        mFragmentActivity = fragmentActivity;
    }

    public void setOnIntResult(OnIntResult onSelect){
        this.onSelect = onSelect;
    }

    /**
     * Only stores the id without refreshing rows; rows bound afterward compare against it.
     */
    public void setSelectDeviceId(int selectDeviceId) {
        this.selectDeviceId = selectDeviceId;
    }

    @Override
    protected void convert(VhItemOneSelect holder, PwDevice item) {
        holder.vName.setText(item.getDeviceName());
        if (item.getDeviceId()==selectDeviceId) {
            holder.vMark.setVisibility(View.VISIBLE);
        }else {
            // INVISIBLE rather than GONE keeps the mark's space in the layout.
            holder.vMark.setVisibility(View.INVISIBLE);
        }

        holder.vAll.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Reports the id instead of updating the mark itself; onSelect is called directly,
                // so it must be set before any row is clicked.
                onSelect.onResult(item.getDeviceId());
            }
        });
    }

    @Override
    protected VhItemOneSelect onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_one_select, parent, false);
        return new VhItemOneSelect(view);
    }
}
