/*
 * Row holder for an album image cell: the enclosing frame, the thumbnail image and a check-mark
 * image. They are looked up once per holder, so a recycled cell rebinds without new findViewById
 * calls.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAlbumImage extends BaseViewHolder {

    public FrameLayout album_image_item_fl;
    public AppCompatImageView album_image_item_image_iv;
    public AppCompatImageView album_image_item_check_iv;

    public VhItemAlbumImage(View v) {
        super(v);
        album_image_item_fl = v.findViewById(R.id.album_image_item_fl);
        album_image_item_image_iv = v.findViewById(R.id.album_image_item_image_iv);
        album_image_item_check_iv = v.findViewById(R.id.album_image_item_check_iv);
    }
}
