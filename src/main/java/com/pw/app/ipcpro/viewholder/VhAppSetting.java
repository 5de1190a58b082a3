/*
 * Binds the app settings tab: the constructor finds the account, region and server texts, the
 * clickable rows and the logout area by id in a root inflated from LAYOUT_RES. The fields are then
 * read and changed only by whoever holds this object, which adds no behaviour itself.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

/**
 * The app settings tab. vServerInfo sits in a RelativeLayout, whose layout params the presenter sets.
 */
public class VhAppSetting {
    public static int LAYOUT_RES = R.layout.layout_page_app_setting;

    public AppCompatTextView vAccountName;
    public AppCompatTextView vRegion;
    public AppCompatTextView vServerInfo;
    public LinearLayout vClipCard;
    public LinearLayout vAlbum;
    public View vSepAlbumPlans;
    public LinearLayout vOrder;
    public LinearLayout vAppSettingsLine;
    public LinearLayout vClipLogout;
    public AppCompatTextView vLogout;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhAppSetting(View root) {
        // The generic findViewById takes its type from the field; if the layout puts a different
        // widget under this id, the assignment throws ClassCastException while this object is
        // being built.
        vAccountName = root.findViewById(R.id.vAccountName);
        vRegion = root.findViewById(R.id.vRegion);
        vServerInfo = root.findViewById(R.id.vServerInfo);
        vClipCard = root.findViewById(R.id.vClipCard);
        vAlbum = root.findViewById(R.id.vAlbum);
        // Typed as a plain View, so any widget under this id can be assigned without a cast
        // failure.
        vSepAlbumPlans = root.findViewById(R.id.vSepAlbumPlans);
        vOrder = root.findViewById(R.id.vOrder);
        vAppSettingsLine = root.findViewById(R.id.vAppSettingsLine);
        vClipLogout = root.findViewById(R.id.vClipLogout);
        vLogout = root.findViewById(R.id.vLogout);
    }
}
