/*
 * Caches two prompt layers found by id in the constructor: a loading layer with its info text, and
 * a failure layer with a prompt text and a retry view.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemMaskPrompt extends BaseViewHolder {
    /**
     * Both layers are held at the same time. Nothing here chooses which one is visible; the
     * binding code decides that.
     */
    public LinearLayout vLayerLoading;
    public AppCompatTextView vInfoText;
    public LinearLayout vLayerFail;
    public AppCompatTextView vFailPrompt;
    public AppCompatTextView vRetry;

    public VhItemMaskPrompt(View itemView) {
        super(itemView);

        vLayerLoading = itemView.findViewById(R.id.vLayerLoading);
        vInfoText = itemView.findViewById(R.id.vInfoText);
        vLayerFail = itemView.findViewById(R.id.vLayerFail);
        vFailPrompt = itemView.findViewById(R.id.vFailPrompt);
        vRetry = itemView.findViewById(R.id.vRetry);
    }
}
