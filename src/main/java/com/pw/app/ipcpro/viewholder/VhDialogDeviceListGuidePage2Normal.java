/*
 * Holds the same five child views as VhDialogDeviceListGuidePage2NonTrans but names a different
 * layout. Here the background is a StrokeView, not an image view.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.main.devicelist.StrokeView;

public class VhDialogDeviceListGuidePage2Normal {

    public static int LAYOUT_RES = R.layout.layout_page_dialog_device_list_guide_page2_normal;

    public RelativeLayout vAll;
    /**
     * The generic findViewById result is cast to StrokeView on assignment, so a vBg of another
     * view type in the layout throws ClassCastException in the constructor.
     */
    public StrokeView vBg;
    public AppCompatImageView vArrow;
    public AppCompatTextView vContent;
    public AppCompatTextView  vOk;

    public VhDialogDeviceListGuidePage2Normal(View v) {
        vAll = v.findViewById(R.id.vAll);
        vBg = v.findViewById(R.id.vBg);
        vArrow = v.findViewById(R.id.vArrow);
        vContent = v.findViewById(R.id.vContent);
        vOk  = v.findViewById(R.id.vOk);
    }
}
