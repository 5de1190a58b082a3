/*
 * Fills a list of time zone names into one-select rows, marking the row whose name equals the time
 * name of the timezone held in the activity-scoped VmLangTimezone. A click passes that row's name
 * string to the listener set with setOnTimezoneSelect.
 */
package com.pw.app.ipcpro.component.device.setting.langtimezone;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewmodel.device.setting.langtimezone.VmLangTimezone;
import com.pw.sdk.android.ext.itf.ItfOnTimezoneSelect;
import com.pw.sdk.android.ext.uicompenent.vh.VhItemOneSelect;
import com.pw.sdk.core.model.PwModTimeZone;

import java.util.List;

/**
 * 时区选择适配器，使用 view holder 展示每个时区
 */
public class AdapterTimezoneSelect extends BaseQuickAdapter<String, VhItemOneSelect> {
    ItfOnTimezoneSelect onTimezoneSelect;

    private VmLangTimezone vm;
    private FragmentActivity mFragmentActivity;

    public AdapterTimezoneSelect(FragmentActivity fragmentActivity, List<String> data) {
        super(data);
        mFragmentActivity = fragmentActivity;
        // This is the same activity-scoped view model instance that DialogTimezoneSelect refreshes
        // after a change.
        vm = new ViewModelProvider(fragmentActivity).get(VmLangTimezone.class);

    }


    @Override
    protected VhItemOneSelect onCreateDefViewHolder(ViewGroup viewGroup, int elementType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_one_select, viewGroup, false);
        return new VhItemOneSelect(view);
    }


    @Override
    protected void convert(VhItemOneSelect vh, String item) {
        // 每个时区项目的名称
        vh.vName.setText(item);

        PwModTimeZone device = vm.timezone.getValue();

        // 根据获取的时区信息设置时区索引的标记的可见性
        if (device == null) {
            vh.vMark.setVisibility(View.INVISIBLE);
        } else if (item.equals(device.getmTimeName())) {
            vh.vMark.setVisibility(View.VISIBLE);
        } else {
            vh.vMark.setVisibility(View.INVISIBLE);
        }

        // 点击时回调所选时区
        vh.vAll.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The listener is called without a null check, so setOnTimezoneSelect must run
                // before any row is clicked.
                onTimezoneSelect.onTimezoneSelect(item);
            }
        });
    }


    public void setOnTimezoneSelect(ItfOnTimezoneSelect onTimezoneSelect) {
        this.onTimezoneSelect = onTimezoneSelect;
    }
}
