/*
 * Caches the views of a Wi-Fi info row: a name text and the vWifiRssi image. Both are found by id
 * in the constructor.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import org.jetbrains.annotations.NotNull;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingInfoWifi extends BaseViewHolder {

    /**
     * Root of the row, taken from R.id.vAll. Like the other fields, it stays null if the layout
     * lacks that id.
     */
    public LinearLayout vAll;
    // 连接名称
    public AppCompatTextView vSettingName;
    // 图标
    public AppCompatImageView vWifiRssi;

    public VhItemAppSettingInfoWifi(@NonNull @NotNull View itemView) {
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vSettingName = itemView.findViewById(R.id.vSettingName);
        vWifiRssi = itemView.findViewById(R.id.vWifiRssi);
    }
}
