/*
 * Holds the back button, settings container and format text view of the TF info page, found by id
 * in a parent inflated from LAYOUT_RES.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhTfInfo {
    public static int LAYOUT_RES = R.layout.layout_page_tf_info;

    public LinearLayout vBack;
    public LinearLayout vSettings;
    public AppCompatTextView vFormat;

    public VhTfInfo(View parent) {
        this.vBack = parent.findViewById(R.id.vBack);
        this.vSettings = parent.findViewById(R.id.vSettings);
        this.vFormat = parent.findViewById(R.id.vFormat);
    }
}
