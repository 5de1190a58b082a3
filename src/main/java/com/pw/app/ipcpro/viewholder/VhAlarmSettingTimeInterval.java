/*
 * The same shape as the alarm settings holder, bound to the time interval layout: the constructor
 * finds vBack and vSettings by id in the inflated root and exposes them as public fields.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.app3600eyes.R;

/**
 * The alarm time interval page; its rows are built into vSettings.
 */
public class VhAlarmSettingTimeInterval {
    public static int LAYOUT_RES = R.layout.layout_page_alarm_setting_time_interval;

    public LinearLayout vBack;
    public LinearLayout vSettings;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhAlarmSettingTimeInterval(View root) {
        vBack = root.findViewById(R.id.vBack);
        vSettings = root.findViewById(R.id.vSettings);
    }
}
