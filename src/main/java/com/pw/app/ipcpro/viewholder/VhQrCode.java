/*
 * Caches back and gallery rows, a FrameLayout meant to hold a camera surface, a light row and two
 * text actions. Each is found once by id under a root view and exposed as a public field.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhQrCode {
    public static int LAYOUT_RES = R.layout.layout_page_qr_code;

    public LinearLayout vBack;
    public LinearLayout vGallery;

    /**
     * vCameraSurfaceContainer is only a FrameLayout here; any preview surface it hosts has to be
     * added by the caller after construction.
     */
    public FrameLayout vCameraSurfaceContainer;
    public LinearLayout vClipLight;

    public AppCompatTextView vBindByCable;
    public AppCompatTextView vSelectBySelf;

    public VhQrCode(View vRoot) {
        vBack = (LinearLayout) vRoot.findViewById(R.id.vBack);
        vGallery = (LinearLayout) vRoot.findViewById(R.id.vGallery);
        vCameraSurfaceContainer = (FrameLayout) vRoot.findViewById(R.id.vCameraSurfaceContainer);
        vClipLight = (LinearLayout) vRoot.findViewById(R.id.vClipLight);
        vBindByCable = (AppCompatTextView) vRoot.findViewById(R.id.vBindByCable);
        vSelectBySelf = (AppCompatTextView) vRoot.findViewById(R.id.vSelectBySelf);
    }
}
