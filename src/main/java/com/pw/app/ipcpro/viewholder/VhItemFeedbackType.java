/*
 * Caches the single text view of a feedback type row, which is the only field this holder
 * declares.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemFeedbackType extends BaseViewHolder {
    public AppCompatTextView vFeedbackType;

    /**
     * vFeedbackType is looked up within itemView only.
     */
    public VhItemFeedbackType(View itemView) {
        super(itemView);
        vFeedbackType = (AppCompatTextView) itemView.findViewById(R.id.vFeedbackType);
    }
}
