/*
 * Binds each device's name, group check state and saved thumbnail to a row. The check is
 * recomputed from the device's group id on every bind, so updating the model and notifying that
 * row is enough to change it.
 */
package com.pw.app.ipcpro.component.device.group;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.base.AppProject;
import com.pw.app.ipcpro.viewholder.VhItemGroupDevicesSelector;
import com.pw.sdk.android.ext.model.base.item.ModelDevice;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.init.AppClient;

import app.files.FileUtils;
import app.image.ImageLoader;
import app.image.ScaleTypes;

import java.util.List;

/**
 * The cameras that can go into a group. A row is checked while its device carries the group's id;
 * PresenterGroupDevices changes that id on a tap and redraws the row.
 */
public class AdapterGroupDevicesSelector extends BaseQuickAdapter<ModelDevice, VhItemGroupDevicesSelector> {

    /**
     * The group being edited; each row is checked by equality with it.
     */
    private final int mGroupId;

    /**
     * mode (PresenterGroupDevices.MODE_CREATE or MODE_MODIFY) does not change how a row looks.
     */
    public AdapterGroupDevicesSelector(List<ModelDevice> data, int groupId, int mode) {
        super(data);
        mGroupId = groupId;
    }

    @Override
    protected VhItemGroupDevicesSelector onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_group_devices_selector, parent, false);
        return new VhItemGroupDevicesSelector(view);
    }

    @Override
    protected void convert(VhItemGroupDevicesSelector vh, ModelDevice item) {
        vh.vName.setText(item.getDeviceName());
        // Checked means the device already belongs to this group, for example mGroupId 3 and a
        // device whose getGroupId() returns 3.
        vh.vCheck.setChecked(item.getGroupId() == mGroupId);
        // The saved preview of lens 0, as the device list shows it.
        String userName = AppClient.getInstance(AppProject.getContext()).getUserName();
        // The path depends on the logged-in user and the device id, so the same camera under
        // another account uses a different file.
        String thumbnailPath = BizFileUtil.getThumbnailFullPath(mContext, userName, item.getDeviceId(), 0);
        // The file's last-modified time is passed along with the path, and
        // R.drawable.thumbnail_device is passed as the fallback image.
        ImageLoader.loadFile(mContext, vh.vThumbnail, ScaleTypes.CENTER_CROP_TYPE, thumbnailPath,
                FileUtils.lastModifiedTime(thumbnailPath), R.drawable.thumbnail_device);
    }
}
