package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

/**
 * Finds four views of the layout named by LAYOUT_RES under a given root and stores them as public
 * fields for page code.
 */
public class VhDeviceUnionBigPicture {
    public static int LAYOUT_RES = R.layout.layout_page_device_union_big_picture;
    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    public AppCompatImageView vUnionBigPicture;
    public AppCompatTextView vGoPlay;

    /**
     * The lookups do not depend on each other, so their order is irrelevant. Any id not present
     * under v yields a null field.
     */
    public VhDeviceUnionBigPicture(View v) {
        vBack = v.findViewById(R.id.vBack);
        vTitle = v.findViewById(R.id.vTitle);
        vUnionBigPicture = v.findViewById(R.id.vUnionBigPicture);
        vGoPlay = v.findViewById(R.id.vGoPlay);
    }
}
