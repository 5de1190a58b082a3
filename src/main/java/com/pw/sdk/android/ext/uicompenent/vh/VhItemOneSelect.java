/*
 * Row holder for an adapter built on BaseViewHolder, keeping the row container, a name text and a
 * mark image so that binding code can reach them without another lookup.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.pw.sdk.android.ext.R;

public class VhItemOneSelect extends BaseViewHolder {

    public LinearLayout vAll;
    public AppCompatTextView vName;
    public AppCompatImageView vMark;

    public VhItemOneSelect(View view) {
        // super(view) must come first, and the lookups below search only this row's view.
        super(view);
        vAll = view.findViewById(R.id.vAll);
        vName = view.findViewById(R.id.vName);
        vMark = view.findViewById(R.id.vMark);
    }
}
