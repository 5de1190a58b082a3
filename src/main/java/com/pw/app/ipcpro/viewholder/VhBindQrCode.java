/*
 * Holds seven views of a QR code page, among them a gallery LinearLayout, a FrameLayout camera
 * surface container and a light prompt, each found by id in the constructor's root and exposed as
 * a public field.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindQrCode {
    public static int LAYOUT_RES = R.layout.layout_page_bind_qr_code;

    public LinearLayout vBack;
    public LinearLayout vGallery;
    public FrameLayout vCameraSurfaceContainer;
    public LinearLayout vClipLight;
    public AppCompatTextView vLightPrompt;
    public AppCompatTextView vBindByCable;
    public AppCompatTextView vSelectBySelf;


    public VhBindQrCode(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vGallery = (LinearLayout) root.findViewById(R.id.vGallery);
        // Only the container is looked up; no camera surface is created or added in this class.
        vCameraSurfaceContainer = (FrameLayout) root.findViewById(R.id.vCameraSurfaceContainer);
        vClipLight = (LinearLayout) root.findViewById(R.id.vClipLight);
        vLightPrompt = root.findViewById(R.id.vLightPrompt);
        vBindByCable = (AppCompatTextView) root.findViewById(R.id.vBindByCable);
        vSelectBySelf = (AppCompatTextView) root.findViewById(R.id.vSelectBySelf);
    }
}
