/*
 * Resolves five child views of one list row by id right after BaseViewHolder takes the row, so
 * adapter binding can work on the cached fields.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemTab extends BaseViewHolder {
    public VhItemTab(View itemView) {
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vServerInfo=itemView.findViewById(R.id.vServerInfo);
        vLineLayout=itemView.findViewById(R.id.vLineLayout);
        vIcon=itemView.findViewById(R.id.vIcon);
        vText=itemView.findViewById(R.id.vText);
    }

    public LinearLayout vAll;

    public AppCompatTextView vServerInfo;

    public LinearLayout vLineLayout;

    /**
     * If the view under vIcon is not an AppCompatImageView, the implicit cast throws when the
     * holder is built.
     */
    public AppCompatImageView vIcon;

    public AppCompatTextView vText;
}
