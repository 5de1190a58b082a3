/*
 * Adapter for the definition picker on the normal play page. Each row shows the label for one
 * definition value and marks the value that VmPlay holds as current. The device used for labels is
 * looked up by the id selected in DataRepoPlay. Tapping a row only forwards its value to the
 * OnIntResult callback set by the owner.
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
import com.pw.app.ipcpro.viewmodel.device.play.VmPlay;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.constant.PwStringMapDefinition;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.uicompenent.vh.VhItemOneSelect;
import com.pw.sdk.core.model.PwDevice;

import java.util.List;

/**
 * 视频播放页面的分辨率选择列表内容的适配器
 */
public class AdapterVideoDefinitionSelect extends BaseQuickAdapter<Integer, VhItemOneSelect> {

    //-- MEMBER
    private VmPlay vm;
    private FragmentActivity mFragmentActivity;

    private OnIntResult onIntResult;

    //-- CONSTRUCTOR
    public AdapterVideoDefinitionSelect(FragmentActivity activity, List<Integer> list){
        super(list);
        this.mFragmentActivity = activity;
        // Activity scope gives this adapter the same VmPlay instance as the rest of the play
        // screen, so the mark reflects the shared current definition.
        vm = new ViewModelProvider(mFragmentActivity).get(VmPlay.class);
    }

    //-- USER METHOD
    public void setOnIntResult(OnIntResult onIntResult) {
        this.onIntResult = onIntResult;
    }

    //-- INNER METHOD
    @Override
    protected void convert(VhItemOneSelect vh, Integer item) {

        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        // The device is looked up by the selected id, and the lookup may come back empty, which
        // the next step handles.
        PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);

        // Without a device there is no supported HD level to resolve a label against, so the row
        // text stays blank. With a device, a resource id of zero or less also blanks it.
        if (ObjectUtil.isNull(pwDevice))
            vh.vName.setText("");
        else{
            int resId = PwStringMapDefinition.getStringRes(item, pwDevice.getSupportHDLevel());
            if (resId > 0)
                vh.vName.setText(resId);
            else
                vh.vName.setText("");
        }

        // Only the row equal to the current definition is marked, and a null current value leaves
        // every row unmarked. INVISIBLE keeps the mark's layout space.
        Integer temp = vm.getCurrentStreamDefinition();
        if (temp == null)
            vh.vMark.setVisibility(View.INVISIBLE);
        else if (temp.equals(item))
            vh.vMark.setVisibility(View.VISIBLE);
        else
            vh.vMark.setVisibility(View.INVISIBLE);

        // The listener is set again on every bind so a recycled holder reports its current value.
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
