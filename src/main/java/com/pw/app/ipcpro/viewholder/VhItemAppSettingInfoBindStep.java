/*
 * Caches the views of one bind-step item: a step name and a step image inside a root layout. The
 * adapter fills them.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import org.jetbrains.annotations.NotNull;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingInfoBindStep extends BaseViewHolder {

    // 整个布局
    public LinearLayout vAll;
    /**
     * Step name text. It and vStepImage below are filled by whoever binds this holder; nothing
     * here sets them.
     */
    public AppCompatTextView vStepName;
    public AppCompatImageView vStepImage;

    public VhItemAppSettingInfoBindStep(@NonNull @NotNull View itemView) {
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vStepName = itemView.findViewById(R.id.vStepName);
        vStepImage = itemView.findViewById(R.id.vStepImage);
    }
}
