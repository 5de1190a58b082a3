package com.pw.app.ipcpro.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

/**
 * Resolves four views of the layout named by LAYOUT_RES from a supplied root and keeps them in
 * public fields.
 */
public class VhDialogDeviceListGuidePage1 {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_device_list_guide_page1;
    public AppCompatImageView vPlay;
    public AppCompatImageView vArrow;
    public AppCompatTextView vContent;
    public AppCompatTextView vNext;

    /**
     * Two fields are typed AppCompatImageView and two AppCompatTextView. The views at those ids
     * must be those classes or subclasses, or the assignment throws.
     */
    public VhDialogDeviceListGuidePage1(View v) {
        vPlay = v.findViewById(R.id.vPlay);
        vArrow = v.findViewById(R.id.vArrow);
        vContent = v.findViewById(R.id.vContent);
        vNext = v.findViewById(R.id.vNext);
    }
}
