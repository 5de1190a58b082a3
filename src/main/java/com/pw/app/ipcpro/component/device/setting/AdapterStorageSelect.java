/*
 * Binds a list of storage-location codes to single-select rows. Each row shows the string mapped
 * from its code, plus a mark that is visible only when the code equals the storageLocation held by
 * the activity's VmDeviceSetting. A row click passes its code to the OnIntResult callback set
 * through setOnIntResult.
 */
package com.pw.app.ipcpro.component.device.setting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewmodel.device.setting.VmDeviceSetting;
import com.pw.sdk.android.ext.constant.PwStringMapStorageLocation;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.uicompenent.vh.VhItemOneSelect;
import com.pw.sdk.core.model.PwModStorageLocation;

import java.util.List;

public class AdapterStorageSelect extends BaseQuickAdapter<Integer, VhItemOneSelect> {


    private VmDeviceSetting vm;
    private FragmentActivity mFragmentActivity;
    OnIntResult onIntResult;

    public AdapterStorageSelect(FragmentActivity context, List<Integer> data){
        super(data);
        this.mFragmentActivity = context;
        // The provider is scoped to the activity, so this adapter reads the same VmDeviceSetting
        // instance as any other code that uses this activity as the owner.
        ViewModelProvider modelProviders = new ViewModelProvider(mFragmentActivity);
        vm = modelProviders.get(VmDeviceSetting.class);

    }
    public void setOnIntResult(OnIntResult onIntResult){
        this.onIntResult = onIntResult;
    }

    @Override
    protected void convert(final VhItemOneSelect holder, final Integer item) {
            int res = PwStringMapStorageLocation.getStringRes(item);
            // A non-positive result means no string is mapped, so the label is cleared rather than
            // left showing text from a recycled row.
            if (res > 0) {
                holder.vName.setText(res);
            } else {
                holder.vName.setText("");
            }

            // The value is read only at bind time, so marks change only when rows are rebound. For
            // example, with storageLocation 1, the row for item 1 shows the mark and every other
            // row hides it; a null value hides all marks.
            PwModStorageLocation data  = vm.storageLocation.getValue();
            if (data == null) {
                holder.vMark.setVisibility(View.INVISIBLE);
            } else if (data.getmStorageLocation() == item.intValue()) {
                holder.vMark.setVisibility(View.VISIBLE);
            } else {
                holder.vMark.setVisibility(View.INVISIBLE);
            }

            holder.vAll.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View view) {
                    // onIntResult is used without a check, so it must be set before any row is
                    // clicked.
                    onIntResult.onResult(item);
                }
            });
    }

    @Override
    protected VhItemOneSelect onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_one_select, parent, false);
        return new VhItemOneSelect(view);
    }
}
