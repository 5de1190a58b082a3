/*
 * Binds the full-screen album viewer: the constructor finds the back area, the title, the pager,
 * the video view and the share and delete rows by id in a root inflated from LAYOUT_RES.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewpager.widget.ViewPager;

import com.app3600eyes.R;

/**
 * One album file full screen: pictures in the pager, a video in the video view.
 */
public class VhAppSettingAlbumViewpager {
    public static int LAYOUT_RES = R.layout.layout_page_app_setting_album_viewpager;

    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    public ViewPager vViewPager;
    public VideoView vVideoView;
    public LinearLayout vShare;
    public LinearLayout vDelete;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhAppSettingAlbumViewpager(View root) {
        vBack = root.findViewById(R.id.vBack);
        vTitle = root.findViewById(R.id.vTitle);
        // The pager and the video view are both bound here; which one shows for a given file is
        // left to the caller.
        vViewPager = root.findViewById(R.id.vViewPager);
        vVideoView = root.findViewById(R.id.vVideoView);
        vShare = root.findViewById(R.id.vShare);
        vDelete = root.findViewById(R.id.vDelete);
    }
}
