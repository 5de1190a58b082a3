/*
 * Caches two child views of one list row, found by id right after super stores the row; an id
 * absent from the row leaves its field null.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemSharedAccount extends BaseViewHolder {
    public VhItemSharedAccount(View itemView) {
        super(itemView);
        vAccount =itemView.findViewById(R.id.vAccount);
        vDelete = itemView.findViewById(R.id.vDelete);
    }

    public AppCompatTextView vAccount;

    public LinearLayout vDelete;
}
