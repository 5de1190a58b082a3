package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.un.componentax.widget.cardview.CardView;

/**
 * Resolves five views of the layout named by LAYOUT_RES, among them an image view and a CardView,
 * from a root passed to the constructor. It stores them in public fields.
 */
public class VhDeviceUnion {
    public static int LAYOUT_RES = R.layout.layout_page_device_union;
    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    public AppCompatImageView vUnionPicture;
    public CardView vTryCardView;
    public AppCompatTextView vTry;

    /**
     * Each lookup searches v and all of its descendants. An absent id leaves the field null, and a
     * view of an unexpected class throws ClassCastException.
     */
    public VhDeviceUnion(View v) {
        vBack = v.findViewById(R.id.vBack);
        vTitle = v.findViewById(R.id.vTitle);
        vUnionPicture = v.findViewById(R.id.vUnionPicture);
        vTryCardView = v.findViewById(R.id.vTryCardView);
        vTry = v.findViewById(R.id.vTry);
    }
}
