/*
 * Finds the back area, picture, text and action button of the Alexa link page by id in a root
 * inflated from LAYOUT_RES, for the presenter to fill and wire.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

/**
 * The Alexa link page: a picture, a text and one action button.
 */
public class VhAppSettingAlexa {
    public static int LAYOUT_RES = R.layout.layout_page_app_setting_alexa;

    public LinearLayout vBack;
    public AppCompatImageView vImg;
    public AppCompatTextView vContent;
    public AppCompatTextView vFuncButton;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhAppSettingAlexa(View root) {
        vBack = root.findViewById(R.id.vBack);
        vImg = root.findViewById(R.id.vImg);
        vContent = root.findViewById(R.id.vContent);
        // A text view used as the page's one button; its label and click action are set by the
        // caller.
        vFuncButton = root.findViewById(R.id.vFuncButton);
    }
}
