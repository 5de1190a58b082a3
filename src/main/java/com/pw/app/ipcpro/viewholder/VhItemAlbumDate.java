/*
 * A list row holding the album date header's date text and a check text view. Both are found by id
 * after BaseViewHolder stores the item view.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAlbumDate extends BaseViewHolder {


    public AppCompatTextView album_date_item_date_tv;
    public AppCompatTextView album_date_item_check_tv;

    public VhItemAlbumDate(View v) {
        super(v);
        album_date_item_date_tv = v.findViewById(R.id.album_date_item_date_tv);
        album_date_item_check_tv = v.findViewById(R.id.album_date_item_check_tv);
    }
}
