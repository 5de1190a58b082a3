/*
 * Gathers ten views of the layout named by LAYOUT_RES, including a PwScanView and a RecyclerView,
 * into public fields in a single constructor pass. The caller supplies an already inflated root.
 * The holder holds no state beyond these references and does nothing after construction.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.widget.scan.PwScanView;

public class VhBindWireSearch {
    public static int LAYOUT_RES = R.layout.layout_page_bind_wire_search;
    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    /**
     * Declared as the PwScanView class itself, so the view under this id must be that class or a
     * subclass for the assignment to succeed.
     */
    public PwScanView vScan;
    public AppCompatTextView vState;
    public LinearLayout vShowCount;
    public AppCompatTextView vCount;
    public RecyclerView vRecyclerView;
    public LinearLayout vLayoutButton;
    public AppCompatTextView vTryOther;
    public AppCompatTextView vSearchAgain;

    /**
     * Ten independent lookups run against v. If an id occurs more than once in the tree,
     * findViewById returns the first match it reaches in its traversal. An id that is absent
     * yields null.
     */
    public VhBindWireSearch(View v) {
        vBack = v.findViewById(R.id.vBack);
        vTitle = v.findViewById(R.id.vTitle);
        vScan = v.findViewById(R.id.vScan);
        vState = v.findViewById(R.id.vState);
        vShowCount = v.findViewById(R.id.vShowCount);
        vCount = v.findViewById(R.id.vCount);
        vRecyclerView = v.findViewById(R.id.vRecyclerView);
        vLayoutButton = v.findViewById(R.id.vLayoutButton);
        vTryOther = v.findViewById(R.id.vTryOther);
        vSearchAgain = v.findViewById(R.id.vSearchAgain);
    }
}
