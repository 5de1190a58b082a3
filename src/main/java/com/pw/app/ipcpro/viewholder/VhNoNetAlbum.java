/*
 * Caches seven views of a page, among them a RecyclerView and a component-library CardView, all
 * looked up by id in the given root; LAYOUT_RES names the layout.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;
import com.un.componentax.widget.cardview.CardView;

public class VhNoNetAlbum {
    public VhNoNetAlbum(View root){
        // this.root is needed because the parameter shadows the field. The field gets the view
        // with id root, which is the passed view itself when its own id is root and a descendant
        // otherwise.
        this.root=root.findViewById(R.id.root);
        vEditLl=root.findViewById(R.id.vEditLl);
        vEdit=root.findViewById(R.id.vEdit);
        vAlbumList=root.findViewById(R.id.vAlbumList);
        vDelete=root.findViewById(R.id.vDelete);
        vClipLogout = root.findViewById(R.id.vClipLogout);
        vLogout=root.findViewById(R.id.vLogout);
    }

    public LinearLayout root;
    public LinearLayout vEditLl;
    public AppCompatTextView vEdit;
    public RecyclerView vAlbumList;
    public CardView vDelete;
    public LinearLayout vClipLogout;
    public AppCompatTextView vLogout;

    public static int LAYOUT_RES = R.layout.layout_page_no_net_album;
}
