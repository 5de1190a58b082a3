package com.pw.app.ipcpro.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import b.b.a.c.a.c_2;

import com.app3600eyes.R;

/**
 * Keeps only the image and the play view. Nothing else in the pager item is bound.
 */
public class VhItemAlbumViewpager extends c_2 {
    public AppCompatImageView vImage;
    public AppCompatImageView vPlay;

    public VhItemAlbumViewpager(View v) {
        super(v);
        vImage = v.findViewById(R.id.vImage);
        vPlay = v.findViewById(R.id.vPlay);
    }
}
