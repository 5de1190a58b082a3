/*
 * Holds six views of a manual bind page, each found by id in the constructor's root and stored in
 * a public field so callers can reach them without further lookups.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindDeviceManual {
    public static int LAYOUT_RES = R.layout.layout_page_bind_device_manual;

    public LinearLayout vBack;
    public AppCompatTextView vBindType;
    public AppCompatImageView vAnimImg;
    public AppCompatTextView vManual;
    public AppCompatTextView vManualDetail;
    public AppCompatTextView vNext;


    /**
     * Every lookup searches the given root, so passing a root inflated from another layout leaves
     * fields null or fails a cast.
     */
    public VhBindDeviceManual(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vBindType = (AppCompatTextView) root.findViewById(R.id.vBindType);
        vAnimImg = (AppCompatImageView) root.findViewById(R.id.vAnimImg);
        vManual = (AppCompatTextView) root.findViewById(R.id.vManual);
        vManualDetail = (AppCompatTextView) root.findViewById(R.id.vManualDetail);
        vNext = (AppCompatTextView) root.findViewById(R.id.vNext);
    }
}
