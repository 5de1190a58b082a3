/*
 * List adapter that shows each searched device as one row from the searched-device item layout,
 * setting the row's MAC text view to that device's MAC string; the list passed in becomes the
 * adapter's data.
 */
package com.pw.app.ipcpro.component.common;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;
import com.pw.sdk.core.model.PwSearchedDevice;

import java.util.List;

public class AdapterSearchedDevices extends BaseQuickAdapter<PwSearchedDevice, BaseViewHolder> {
    public AdapterSearchedDevices(List<PwSearchedDevice> data) {
        super(R.layout.layout_item_bind_device_searched_device, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, PwSearchedDevice pwSearchedDevice) {
        holder.setText(R.id.vDeviceMac, pwSearchedDevice.getMac());
    }
}
