/*
 * Holds two views of a trouble page, a back LinearLayout and a title text, found by id in the root
 * given to the constructor; a missing id leaves the field null.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindDeviceSelectApTrouble {
    public static int LAYOUT_RES = R.layout.layout_page_bind_device_select_ap_trouble;

    public LinearLayout vBack;
    public AppCompatTextView vTitle;


    public VhBindDeviceSelectApTrouble(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vTitle = (AppCompatTextView) root.findViewById(R.id.vTitle);
    }
}
