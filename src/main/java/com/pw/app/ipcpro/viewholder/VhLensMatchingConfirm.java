/*
 * Caches eight views of a page, all found by id in the given root: a ScrollView, two FrameLayouts,
 * three image views and two text views. LAYOUT_RES names the matching layout.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhLensMatchingConfirm {
    public VhLensMatchingConfirm(View root){
        vScroll=root.findViewById(R.id.vScroll);
        vLayoutA=root.findViewById(R.id.vLayoutA);
        vImageA=root.findViewById(R.id.vImageA);
        vLayoutB=root.findViewById(R.id.vLayoutB);
        vImageB=root.findViewById(R.id.vImageB);
        vTarget=root.findViewById(R.id.vTarget);
        vReset=root.findViewById(R.id.vReset);
        vConfirm=root.findViewById(R.id.vConfirm);
    }

    /**
     * Lookups search only the passed root and its descendants, so a field is null when its id is
     * missing from the inflated layout.
     */
    public ScrollView vScroll;

    public FrameLayout vLayoutA;

    public AppCompatImageView vImageA;

    public FrameLayout vLayoutB;

    public AppCompatImageView vImageB;

    public AppCompatImageView vTarget;

    public  AppCompatTextView vReset;

    public AppCompatTextView vConfirm;

    public static int LAYOUT_RES = R.layout.layout_page_lens_matching_confirm;
}
