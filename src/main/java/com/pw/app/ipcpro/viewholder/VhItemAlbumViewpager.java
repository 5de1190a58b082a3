/*
 * Holds one pager page's image and play icon views, found by id after BaseViewHolder records the
 * page view.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAlbumViewpager extends BaseViewHolder {
    public AppCompatImageView vImage;
    public AppCompatImageView vPlay;

    public VhItemAlbumViewpager(View v) {
        super(v);
        vImage = v.findViewById(R.id.vImage);
        vPlay = v.findViewById(R.id.vPlay);
    }
}
