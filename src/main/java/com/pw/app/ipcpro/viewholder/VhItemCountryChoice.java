/*
 * Caches the views of a country choice row: a name text and a local-name text, plus the vAll
 * container.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemCountryChoice extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatTextView vName;
    public AppCompatTextView vLocalName;

    /**
     * The two texts are separate lookups, so either one can be filled or hidden on its own.
     */
    public VhItemCountryChoice(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vName = (AppCompatTextView) itemView.findViewById(R.id.vName);
        vLocalName = (AppCompatTextView) itemView.findViewById(R.id.vLocalName);
    }
}
