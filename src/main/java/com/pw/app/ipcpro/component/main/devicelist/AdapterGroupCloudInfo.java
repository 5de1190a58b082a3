/*
 * Binds a list of ModelDevice items to rows that show each device's name and a cloud icon.
 * onCreateDefViewHolder inflates the row layout and clears the icon tint once per view holder.
 * convert then fills in the name and picks the icon variant every time a row is bound, asking
 * DataRepoCloudPurchases about that device.
 */
package com.pw.app.ipcpro.component.main.devicelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.widget.ImageViewCompat;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhItemGroupCloudInfo;
import com.pw.sdk.android.ext.model.base.item.ModelDevice;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoCloudPurchases;

import java.util.List;

public class AdapterGroupCloudInfo
        extends com.chad.library.adapter.base.BaseMultiItemQuickAdapter<ModelDevice, VhItemGroupCloudInfo> {


    public AdapterGroupCloudInfo(List<ModelDevice> data) {
        super(data);
    }

    @Override
    protected void convert(VhItemGroupCloudInfo helper, ModelDevice item) {
        helper.vName.setText(item.getDeviceName());

        // The red-dot icon is used whenever the shared purchases repository reports that cloud
        // info should be shown for this device; otherwise the plain cloud icon is used.
        if (DataRepoCloudPurchases.getInstance().needShowCloudInfo(item)) {
            helper.vCloudIcon.setImageResource(R.drawable.ic_group_item_red_dot_cloud);
        } else {
            helper.vCloudIcon.setImageResource(R.drawable.ic_group_item_cloud);
        }
    }

    @Override
    protected VhItemGroupCloudInfo onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_group_cloud_info, parent, false);

        VhItemGroupCloudInfo vh = new VhItemGroupCloudInfo(view);
        // Removing any tint lets each icon drawable show its own colors, so the two variants stay
        // distinguishable.
        ImageViewCompat.setImageTintList(vh.vCloudIcon, null);
        return vh;
    }
}
