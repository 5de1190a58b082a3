/*
 * Looks up five child views of one inflated guide-page layout by id and keeps them in public
 * fields. A caller inflates LAYOUT_RES, passes its root to the constructor, and then styles or
 * wires the fields directly.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhDialogDeviceListGuidePage2NonTrans {

    public static int LAYOUT_RES = R.layout.layout_page_dialog_device_list_guide_page2_non_trans;

    public RelativeLayout  vAll;
    public AppCompatImageView vBg;
    public AppCompatImageView vArrow;
    public AppCompatTextView vContent;
    public AppCompatTextView  vOk;

    public VhDialogDeviceListGuidePage2NonTrans(View v) {
        vAll = v.findViewById(R.id.vAll);
        vBg = v.findViewById(R.id.vBg);
        vArrow = v.findViewById(R.id.vArrow);
        vContent = v.findViewById(R.id.vContent);
        vOk  = v.findViewById(R.id.vOk);
    }
}
