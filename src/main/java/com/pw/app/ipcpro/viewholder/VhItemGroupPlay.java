/*
 * Caches a RelativeLayout container and a text view for a group play item, both found once by id.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemGroupPlay extends BaseViewHolder {

    public RelativeLayout vAll;
    public TextView vText;//文字

    public VhItemGroupPlay(View itemView) {
        super(itemView);
        // vAll is cast to RelativeLayout here, where the other holders cast it to LinearLayout.
        vAll = (RelativeLayout) itemView.findViewById(R.id.vAll);
        vText = (TextView) itemView.findViewById(R.id.vText);
    }
}
