/*
 * Caches a row, its name text and a delete image. Binding code can then set the name and attach a
 * handler to the delete view apart from the row.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemOneSelectDelete extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatTextView vName;
    /**
     * An image view under vDelete, while the card holders type the same id as LinearLayout.
     */
    public AppCompatImageView vDelete;

    public VhItemOneSelectDelete(View itemView) {
        super(itemView);

        vAll = itemView.findViewById(R.id.vAll);
        vName = itemView.findViewById(R.id.vName);
        vDelete = itemView.findViewById(R.id.vDelete);
    }
}
