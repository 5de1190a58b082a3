/*
 * Holds fourteen views of a manual bind page: animation and arrow images, two sentence texts, a
 * flashes LinearLayout, fast and slow flash images, and two button groups, vLayoutNext with vNext
 * and vLayoutConfirm with vYes and vNo. Each view is found once by id in the constructor's root
 * and stored in a public field for callers to use.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindManual4serial {
    public static int LAYOUT_RES = R.layout.layout_page_bind_manual_4serial;

    public LinearLayout vBack;
    public AppCompatTextView vBindType;
    public AppCompatImageView vAnimImg;
    public AppCompatImageView vArrow;
    public AppCompatTextView v_str_sentance_bind_led_flash;
    public AppCompatTextView v_str_sentance_bind_reset_action;

    public LinearLayout vLayoutNext;
    public AppCompatTextView vNext;
    public LinearLayout vLayoutConfirm;
    public AppCompatTextView vYes;
    public AppCompatTextView vNo;

    public LinearLayout vFlashesLinearLayout;
    public AppCompatImageView vAnimImg_fast_flashes;
    public AppCompatImageView vAnimImg_slow_flashes;

    public VhBindManual4serial(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vBindType = (AppCompatTextView) root.findViewById(R.id.vBindType);
        vAnimImg = (AppCompatImageView) root.findViewById(R.id.vAnimImg);
        vArrow = (AppCompatImageView) root.findViewById(R.id.vArrow);
        // The lookups run in a different order from the field declarations; each one is
        // independent, so the order can change freely.
        vFlashesLinearLayout = root.findViewById(R.id.vFlashesLinearLayout);
        vAnimImg_fast_flashes = (AppCompatImageView) root.findViewById(R.id.vAnimImg_fast_flashes);
        vAnimImg_slow_flashes = (AppCompatImageView) root.findViewById(R.id.vAnimImg_slow_flashes);

        // These two fields use the generic lookup without a cast, checked against
        // AppCompatTextView on assignment.
        v_str_sentance_bind_led_flash = root.findViewById(R.id.v_str_sentance_bind_led_flash);
        v_str_sentance_bind_reset_action = root.findViewById(R.id.v_str_sentance_bind_reset_action);

        vLayoutNext = root.findViewById(R.id.vLayoutNext);
        vNext = (AppCompatTextView) root.findViewById(R.id.vNext);
        vLayoutConfirm = root.findViewById(R.id.vLayoutConfirm);
        vYes = (AppCompatTextView) root.findViewById(R.id.vYes);
        vNo = (AppCompatTextView) root.findViewById(R.id.vNo);
    }
}
