/*
 * Collects five LinearLayout children of the play function page by id from the given view and
 * keeps only the references.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhNoNetPlayFunction {
    public static int LAYOUT_RES = R.layout.layout_page_play_function;

    public LinearLayout vClipCard;
    public LinearLayout vLower;
    public LinearLayout vTalk;
    public LinearLayout vRaise;
    public LinearLayout vExtraContainer;

    /**
     * All five lookups expect a LinearLayout, so a matching id on another view type throws
     * ClassCastException here.
     */
    public VhNoNetPlayFunction(View itemView) {
        vClipCard = itemView.findViewById(R.id.vClipCard);
        vLower = itemView.findViewById(R.id.vLower);
        vTalk = itemView.findViewById(R.id.vTalk);
        vRaise = itemView.findViewById(R.id.vRaise);
        vExtraContainer = itemView.findViewById(R.id.vExtraContainer);
    }
}
