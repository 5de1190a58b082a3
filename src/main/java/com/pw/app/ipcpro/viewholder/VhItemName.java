/*
 * Caches the root row and one name text of a simple list item. Both are found once by id in the
 * constructor and stay null if the layout lacks the id.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemName extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatTextView vName;

    public VhItemName(View itemView) {
        super(itemView);

        vAll = itemView.findViewById(R.id.vAll);
        vName = itemView.findViewById(R.id.vName);
    }
}
