/*
 * Holds the ProgressBar and the vPercent text view of a page, looked up by id in an inflated root;
 * LAYOUT_RES gives that page's layout.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhLensMatchingInit {
    public VhLensMatchingInit(View root){
        vProgressBar=root.findViewById(R.id.vProgressBar);
        vPercent = root.findViewById(R.id.vPercent);
    }

    public  ProgressBar vProgressBar;

    public AppCompatTextView vPercent;

    public static int LAYOUT_RES = R.layout.layout_page_lens_matching_init;
}
