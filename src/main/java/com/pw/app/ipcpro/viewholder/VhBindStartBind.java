/*
 * Looks up six views by id under a root view handed to the constructor and keeps them in public
 * fields. Page code can then read and change them without searching the tree again. The caller
 * inflates the layout named by LAYOUT_RES itself and passes its root in.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindStartBind {
    public static int LAYOUT_RES = R.layout.layout_page_bind_start_bind;
    public LinearLayout vBack;
    public AppCompatImageView vDeviceType;
    public ProgressBar vProgressBar;
    public LinearLayout vShowCount;
    public AppCompatTextView vCount;
    public AppCompatTextView vPrompt;

    /**
     * Each lookup searches v and its descendants. An id absent from the tree leaves that field
     * null, and a view of another class fails with ClassCastException at the assignment.
     */
    public VhBindStartBind(View v) {
        vBack = v.findViewById(R.id.vBack);
        vDeviceType = v.findViewById(R.id.vDeviceType);
        vProgressBar = v.findViewById(R.id.vProgressBar);
        vShowCount = v.findViewById(R.id.vShowCount);
        vCount = v.findViewById(R.id.vCount);
        vPrompt = v.findViewById(R.id.vPrompt);
    }
}
