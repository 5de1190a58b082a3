/*
 * Holds the plan-point dialog's views: a height-capped list of points and clear-point, add-point
 * and cancel buttons, each looked up once from the inflated root for callers to wire.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.rv.RecycleViewMaxHeight;
import com.pw.sdk.android.ext.R;

public class VhDialogPlanPoint {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_plan_point;

    public RecycleViewMaxHeight vList;
    public AppCompatTextView vClearPoint;
    public AppCompatTextView vAddPoint;
    public AppCompatTextView vCancel;

    /**
     * Expects a root inflated from LAYOUT_RES; findViewById returns null for any id absent from
     * that tree.
     */
    public VhDialogPlanPoint(View view) {
        vList = view.findViewById(R.id.vList);
        vClearPoint = view.findViewById(R.id.vClearPoint);
        vAddPoint = view.findViewById(R.id.vAddPoint);
        vCancel = view.findViewById(R.id.vCancel);
    }
}
