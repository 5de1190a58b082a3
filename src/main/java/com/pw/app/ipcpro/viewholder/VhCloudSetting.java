package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

/**
 * Finds five views of the layout named by LAYOUT_RES under a caller-supplied root and stores them
 * in public fields. It does no inflation or binding of data itself.
 */
public class VhCloudSetting {
    public static int LAYOUT_RES = R.layout.layout_page_cloud_setting;
    public LinearLayout vBack;
    public AppCompatTextView vCloudSettingDeviceName;
    public AppCompatTextView vCloudSettingDeviceTime;
    public LinearLayout vSettings;
    public AppCompatTextView vBuyPrompt;

    /**
     * The lookups run in declaration order but do not depend on each other. A missing id leaves
     * the field null and raises no error.
     */
    public VhCloudSetting(View v) {
        vBack = v.findViewById(R.id.vBack);
        vCloudSettingDeviceName = v.findViewById(R.id.vCloudSettingDeviceName);
        vCloudSettingDeviceTime = v.findViewById(R.id.vCloudSettingDeviceTime);
        vSettings = v.findViewById(R.id.vSettings);
        vBuyPrompt = v.findViewById(R.id.vBuyPrompt);
    }
}
