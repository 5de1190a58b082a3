/*
 * Holds six views of a start-bind page, among them a device-type image, a ProgressBar, a count
 * LinearLayout and a count text, each found by id in the constructor's root and kept in public
 * fields.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindDeviceStartBind2 {
    public static int LAYOUT_RES = R.layout.layout_page_bind_device_start_bind2;

    public LinearLayout vBack;
    public AppCompatImageView vDeviceType;
    public ProgressBar vProgressBar;
    public LinearLayout vShowCount;
    public AppCompatTextView vCount;
    public AppCompatTextView vPrompt;


    public VhBindDeviceStartBind2(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vDeviceType = (AppCompatImageView) root.findViewById(R.id.vDeviceType);
        vProgressBar = (ProgressBar) root.findViewById(R.id.vProgressBar);
        // vShowCount and vCount are separate fields, so callers can change the LinearLayout and
        // the text view independently.
        vShowCount = (LinearLayout) root.findViewById(R.id.vShowCount);
        vCount = (AppCompatTextView) root.findViewById(R.id.vCount);
        vPrompt = (AppCompatTextView) root.findViewById(R.id.vPrompt);
    }
}
