/*
 * Holds the views of the password change page: a back row, two EditTextNoWatch entries each with
 * its clip row and show-or-hide icon, and a modify text. The constructor finds them all once.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.un.componentax.widget.EditTextNoWatch;

public class VhNoNetWifiPsw {
    public static int LAYOUT_RES = R.layout.layout_page_modify_wifi_password;

    public LinearLayout vBack;
    public LinearLayout vClipPsw;
    public EditTextNoWatch vPsw;
    public LinearLayout vClipPsw2;
    public EditTextNoWatch vPsw2;
    public AppCompatTextView vModify;
    public AppCompatImageView vHideShowPsw;
    public AppCompatImageView vHideShowPsw2;

    /**
     * Only references are stored and typed text stays inside vPsw and vPsw2, so any reading or
     * comparing of the two entries happens in the caller through these fields.
     */
    public VhNoNetWifiPsw(View itemView) {
        vBack = itemView.findViewById(R.id.vBack);
        vClipPsw = itemView.findViewById(R.id.vClipPsw);
        vPsw = itemView.findViewById(R.id.vPsw);
        vClipPsw2 = itemView.findViewById(R.id.vClipPsw2);
        vPsw2 = itemView.findViewById(R.id.vPsw2);
        vModify = itemView.findViewById(R.id.vModify);
        vHideShowPsw = itemView.findViewById(R.id.vHideShowPsw);
        vHideShowPsw2 = itemView.findViewById(R.id.vHideShowPsw2);
    }
}
