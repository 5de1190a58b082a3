/*
 * Holds the back button, settings container and save view of the TF record setting page, found by
 * id in a parent inflated from LAYOUT_RES; no listeners are bound here.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhTfRecordSetting {
    public static int LAYOUT_RES = R.layout.layout_page_tf_record_setting;

    public LinearLayout vBack;
    public LinearLayout vSettings;
    public AppCompatTextView vSave;

    public VhTfRecordSetting(View parent) {
        this.vBack = parent.findViewById(R.id.vBack);
        this.vSettings = parent.findViewById(R.id.vSettings);
        this.vSave = parent.findViewById(R.id.vSave);
    }
}
