/*
 * Keeps the single image view of one RecyclerView row, resolved by id once when the holder is
 * constructed.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemStartUpSwipePic extends BaseViewHolder {
    public VhItemStartUpSwipePic(View itemView) {
        super(itemView);
        vImage=itemView.findViewById(R.id.vImage);
    }

    public AppCompatImageView vImage;
}
