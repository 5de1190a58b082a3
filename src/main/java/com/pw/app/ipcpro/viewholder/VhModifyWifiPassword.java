/*
 * Caches eight views of a page from an inflated root: LinearLayouts under vBack, vClipPsw and
 * vClipPsw2, two EditTextNoWatch inputs, two AppCompatImageViews and the vModify text view.
 * LAYOUT_RES names the layout.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.un.componentax.widget.EditTextNoWatch;

public class VhModifyWifiPassword {
    public VhModifyWifiPassword(View root){
        vBack=root.findViewById(R.id.vBack);
        vClipPsw=root.findViewById(R.id.vClipPsw);
        vPsw=root.findViewById(R.id.vPsw);
        // Each of the two inputs has its own image field, vHideShowPsw here and vHideShowPsw2
        // below, looked up separately, and each needs the AppCompatImageView type.
        vHideShowPsw=root.findViewById(R.id.vHideShowPsw);
        vClipPsw2=root.findViewById(R.id.vClipPsw2);
        vPsw2=root.findViewById(R.id.vPsw2);
        vHideShowPsw2=root.findViewById(R.id.vHideShowPsw2);
        vModify=root.findViewById(R.id.vModify);
    }

    public LinearLayout vBack;

    public LinearLayout vClipPsw;

    public EditTextNoWatch vPsw;

    public AppCompatImageView vHideShowPsw;

    public LinearLayout vClipPsw2;

    public EditTextNoWatch vPsw2;

    public AppCompatImageView vHideShowPsw2;

    public AppCompatTextView vModify;

    public static int LAYOUT_RES = R.layout.layout_page_modify_wifi_password;
}
