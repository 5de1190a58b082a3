/*
 * Holds eight views of a wired search page, including the SDK scan widget PwScanView, a state
 * text, a count LinearLayout with a count text and a RecyclerView, all found once by id in the
 * constructor's root. Nothing is started here; the scan view and the list are only referenced.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.widget.scan.PwScanView;

public class VhBindDeviceWireSearch {
    public static int LAYOUT_RES = R.layout.layout_page_bind_device_wire_search;

    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    public PwScanView vScan;
    public AppCompatTextView vState;
    public LinearLayout vShowCount;
    public AppCompatTextView vCount;
    public RecyclerView vRecyclerView;
    public AppCompatTextView vSearchAgain;


    public VhBindDeviceWireSearch(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vTitle = (AppCompatTextView) root.findViewById(R.id.vTitle);
        // The cast requires the layout's vScan element to be a PwScanView or a subclass.
        vScan = (PwScanView) root.findViewById(R.id.vScan);
        vState = (AppCompatTextView) root.findViewById(R.id.vState);
        vShowCount = (LinearLayout) root.findViewById(R.id.vShowCount);
        vCount = (AppCompatTextView) root.findViewById(R.id.vCount);
        vRecyclerView = (RecyclerView) root.findViewById(R.id.vRecyclerView);
        vSearchAgain = root.findViewById(R.id.vSearchAgain);
    }
}
