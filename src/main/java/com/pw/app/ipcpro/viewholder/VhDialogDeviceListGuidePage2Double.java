package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.main.devicelist.StrokeView;

/**
 * Looks up five views of the layout named by LAYOUT_RES, including a StrokeView and a
 * RelativeLayout, under a root passed to the constructor. It stores them as public fields.
 */
public class VhDialogDeviceListGuidePage2Double {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_device_list_guide_page2_double;
    public RelativeLayout vAll;
    public StrokeView vBg;
    public AppCompatImageView vArrow;
    public AppCompatTextView vContent;
    public AppCompatTextView vOk;

    /**
     * The lookups are independent and run once. An id absent from v's tree leaves its field null,
     * and a view whose class does not match the field type throws ClassCastException at that
     * assignment.
     */
    public VhDialogDeviceListGuidePage2Double(View v) {
        vAll = v.findViewById(R.id.vAll);
        vBg = v.findViewById(R.id.vBg);
        vArrow = v.findViewById(R.id.vArrow);
        vContent = v.findViewById(R.id.vContent);
        vOk = v.findViewById(R.id.vOk);
    }
}
