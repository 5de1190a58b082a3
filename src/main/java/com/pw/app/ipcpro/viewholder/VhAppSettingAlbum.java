/*
 * Binds the album page's views from a root inflated from LAYOUT_RES: the back area, the edit
 * toggle row with its label, the file list and the delete row, each found once by id and kept in a
 * public field.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;

/**
 * The album page: an edit switch, the grid of files and a delete button shown while editing.
 */
public class VhAppSettingAlbum {
    public static int LAYOUT_RES = R.layout.layout_page_app_setting_album;

    public LinearLayout vBack;
    public LinearLayout vEditLl;
    public AppCompatTextView vEdit;
    public RecyclerView vAlbumList;
    public LinearLayout vDelete;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhAppSettingAlbum(View root) {
        vBack = root.findViewById(R.id.vBack);
        // vEditLl and vEdit are kept separately, so the clickable row and its label text can be
        // changed on their own.
        vEditLl = root.findViewById(R.id.vEditLl);
        vEdit = root.findViewById(R.id.vEdit);
        vAlbumList = root.findViewById(R.id.vAlbumList);
        vDelete = root.findViewById(R.id.vDelete);
    }
}
