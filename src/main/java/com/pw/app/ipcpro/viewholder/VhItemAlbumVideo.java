/*
 * Row holder for an album video cell with a frame, a thumbnail, a play icon and a check icon, each
 * found once per holder.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAlbumVideo extends BaseViewHolder {

    /**
     * The frame field and its id carry the image cell's name, album_image_item_fl, as in
     * VhItemAlbumImage. The video cell layout needs that id, or this field is null.
     */
    public FrameLayout album_image_item_fl;
    public AppCompatImageView album_video_item_image_iv;
    public AppCompatImageView album_video_item_play_iv;
    public AppCompatImageView album_video_item_check_iv;

    public VhItemAlbumVideo(View v) {
        super(v);
        album_image_item_fl = v.findViewById(R.id.album_image_item_fl);
        album_video_item_image_iv = v.findViewById(R.id.album_video_item_image_iv);
        album_video_item_play_iv = v.findViewById(R.id.album_video_item_play_iv);
        album_video_item_check_iv = v.findViewById(R.id.album_video_item_check_iv);
    }
}
