/*
 * Holds the card view and the LinearLayout container of the template card layout, both found by id
 * in a parent inflated from LAYOUT_RES.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.app3600eyes.R;
import com.un.componentax.widget.cardview.CardView;

public class VhTemplateCard {
    public static int LAYOUT_RES = R.layout.layout_template_card;

    public CardView vCard;
    public LinearLayout vContainer;

    public VhTemplateCard(View parent) {
        this.vCard = parent.findViewById(R.id.vCard);
        this.vContainer = parent.findViewById(R.id.vContainer);
    }
}
