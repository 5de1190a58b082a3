/*
 * Keeps only the root RelativeLayout of a multi-channel item, found once by id when the holder is
 * built.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemMultiChannel extends BaseViewHolder {
    public RelativeLayout vAll;

    public VhItemMultiChannel(View itemView) {
        super(itemView);

        vAll = itemView.findViewById(R.id.vAll);
    }
}
