/*
 * List adapter for the no-network definition picker. Each row shows the label for one definition
 * value and marks the value that the VmNoNetPlay view model holds as current. Labels are resolved
 * against the HD level supported by the current no-network device. Tapping a row only hands its
 * value to the OnIntResult callback set by the owner, which decides whether to apply it.
 */
package com.pw.app.ipcpro.component.device.play;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewmodel.device.play.VmNoNetPlay;
import com.pw.sdk.android.ext.constant.PwStringMapDefinition;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.uicompenent.vh.VhItemOneSelect;
import com.pw.sdk.core.model.PwDevice;

import java.util.List;

/**
 * 视频播放的分辨率选择列表内容的适配器
 */
public class AdapterNoNetVideoDefinitionSelect extends BaseQuickAdapter<Integer, VhItemOneSelect> {

    //-- MEMBER
    private VmNoNetPlay vm;
    private FragmentActivity mFragmentActivity;

    /**
     * Receives the tapped row's definition value; DialogNoNetVideoDefinitionSelect sets it before
     * showing the list.
     */
    private OnIntResult onIntResult;

    //-- CONSTRUCTOR
    public AdapterNoNetVideoDefinitionSelect(FragmentActivity activity, List<Integer> list){
        super(list);
        this.mFragmentActivity = activity;
        // Activity scope gives this adapter the same view model instance that the hosting dialog
        // writes the chosen definition to.
        vm = new ViewModelProvider(mFragmentActivity).get(VmNoNetPlay.class);
    }

    //-- USER METHOD
    public void setOnIntResult(OnIntResult onIntResult) {
        this.onIntResult = onIntResult;
    }

    //-- INNER METHOD
    @Override
    protected void convert(VhItemOneSelect vh, Integer item) {

        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        // The device comes straight from the no-network repository's current live data value
        // rather than from the selected id.
        PwDevice pwDevice = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

        // A resource id of zero or less means no label exists for this value at the device's
        // supported level, so the text is cleared rather than set from an invalid id.
        int resId = PwStringMapDefinition.getStringRes(item, pwDevice.getSupportHDLevel());
        if (resId > 0)
            vh.vName.setText(resId);
        else
            vh.vName.setText("");

        // Only the row equal to the current definition is marked, and with no current value every
        // row stays unmarked. INVISIBLE keeps the mark's space so rows stay aligned.
        Integer temp = vm.getCurrentStreamDefinition();
        if (temp == null)
            vh.vMark.setVisibility(View.INVISIBLE);
        else if (temp.equals(item))
            vh.vMark.setVisibility(View.VISIBLE);
        else
            vh.vMark.setVisibility(View.INVISIBLE);

        // A fresh listener is set on every bind so a recycled holder reports its current value.
        // onIntResult must be set before any tap.
        vh.vAll.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // 设置新的清晰度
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
