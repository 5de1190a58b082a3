/*
 * Caches a FrameLayout and an AppCompatImageView of one list row, resolved by id in the
 * constructor; a missing id yields a null field rather than an error.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemUnionImage extends BaseViewHolder {
    public VhItemUnionImage(View itemView) {
        super(itemView);
        vUnionLayout = itemView.findViewById(R.id.vUnionLayout);
        vUnionImage = itemView.findViewById(R.id.vUnionImage);
    }

    public FrameLayout vUnionLayout;

    public AppCompatImageView vUnionImage;
}
