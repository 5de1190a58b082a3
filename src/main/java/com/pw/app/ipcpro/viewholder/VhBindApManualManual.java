/*
 * Holds thirteen views of a bind page: a gallery, four dot images, a video view and their
 * surrounding LinearLayouts, plus back, cancel and next controls, each found by id in the root
 * given to the constructor. The constructor only stores each lookup result in a public field, so
 * callers drive every view afterward. vGallery is typed as the SDK widget XGallery, so the
 * layout's vGallery element must be that class or a subclass for the cast to succeed.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.widget.XGallery;

public class VhBindApManualManual {
    public static int LAYOUT_RES = R.layout.layout_page_bind_ap_manual_manual;

    public LinearLayout vBack;
    public AppCompatTextView vBindType;
    public AppCompatTextView vCancel;
    public LinearLayout ll_content;
    public XGallery vGallery;
    public LinearLayout ll_page;
    public AppCompatImageView vDot1;
    public AppCompatImageView vDot2;
    public AppCompatImageView vDot3;
    public AppCompatImageView vDot4;
    public LinearLayout ll_video;
    public VideoView vVideoView;

    public AppCompatTextView vNext;


    public VhBindApManualManual(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vBindType = (AppCompatTextView) root.findViewById(R.id.vBindType);
        vCancel = (AppCompatTextView) root.findViewById(R.id.vCancel);
        // vVideoView is looked up ahead of ll_content, out of field order; each lookup stands
        // alone, so the order has no effect.
        vVideoView = (VideoView) root.findViewById(R.id.vVideoView);
        ll_content = (LinearLayout) root.findViewById(R.id.ll_content);
        vGallery = (XGallery) root.findViewById(R.id.vGallery);
        ll_page = (LinearLayout) root.findViewById(R.id.ll_page);
        vDot1 = (AppCompatImageView) root.findViewById(R.id.vDot1);
        vDot2 = (AppCompatImageView) root.findViewById(R.id.vDot2);
        vDot3 = (AppCompatImageView) root.findViewById(R.id.vDot3);
        vDot4 = (AppCompatImageView) root.findViewById(R.id.vDot4);
        ll_video = (LinearLayout) root.findViewById(R.id.ll_video);
        vNext = (AppCompatTextView) root.findViewById(R.id.vNext);
    }
}
