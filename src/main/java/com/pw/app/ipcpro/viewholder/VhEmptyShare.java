/*
 * Binds the empty-share page's container, four hint text views and the vHere text by id. They are
 * taken from the root view the caller inflated from LAYOUT_RES, and no text is set here.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhEmptyShare {

    public static int LAYOUT_RES = R.layout.layout_page_empty_share;


    /**
     * This field takes its lower-case name straight from its layout id, sharell. A missing id
     * leaves it null, because findViewById returns null.
     */
    public LinearLayout sharell;
    public AppCompatTextView vShareHint1;
    public AppCompatTextView vShareHint2;
    public AppCompatTextView vShareHint3;
    public AppCompatTextView vShareHint4;

    public AppCompatTextView vHere;

    public VhEmptyShare(View v) {
        sharell = v.findViewById(R.id.sharell);
        vShareHint1 = v.findViewById(R.id.vShareHint1);
        vShareHint2 = v.findViewById(R.id.vShareHint2);
        vShareHint3 = v.findViewById(R.id.vShareHint3);
        vShareHint4 = v.findViewById(R.id.vShareHint4);
        vHere = v.findViewById(R.id.vHere);
    }
}
