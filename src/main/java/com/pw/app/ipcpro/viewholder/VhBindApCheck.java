/*
 * Holds four views of a bind check page, found by id in the given root during construction and
 * kept in public fields for the caller to update.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindApCheck {
    public static int LAYOUT_RES = R.layout.layout_page_bind_ap_check;

    public LinearLayout vBack;
    public AppCompatTextView vBindType;
    public AppCompatImageView vGifConnecting;
    public AppCompatTextView vTimeCount;


    /**
     * The lookups are independent of one another, so their order does not matter; an id missing
     * from root leaves its field null.
     */
    public VhBindApCheck(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vBindType = (AppCompatTextView) root.findViewById(R.id.vBindType);
        vGifConnecting = (AppCompatImageView) root.findViewById(R.id.vGifConnecting);
        vTimeCount = (AppCompatTextView) root.findViewById(R.id.vTimeCount);
    }
}
