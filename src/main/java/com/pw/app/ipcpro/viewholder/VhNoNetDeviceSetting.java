/*
 * Caches six views of a page from an inflated root, including a SuperSwipeRefreshLayout and a
 * CardView from the component library; LAYOUT_RES points at layout_page_device_setting.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.un.componentax.widget.SuperSwipeRefreshLayout;
import com.un.componentax.widget.cardview.CardView;

public class VhNoNetDeviceSetting {

    public VhNoNetDeviceSetting(View root){
        vBack = root.findViewById(R.id.vBack);
        // The view under vPullLayout must be a SuperSwipeRefreshLayout or a subclass, because the
        // generic findViewById result is cast to the field type.
        vPullLayout = root.findViewById(R.id.vPullLayout);
        vSettings = root.findViewById(R.id.vSettings);
        vSystemOprations = root.findViewById(R.id.vSystemOprations);
        vReset = root.findViewById(R.id.vReset);
        vDelete = root.findViewById(R.id.vDelete);
    }

    public LinearLayout vBack;
    public SuperSwipeRefreshLayout vPullLayout;
    public LinearLayout vSettings;
    public CardView vSystemOprations;

    public AppCompatTextView vReset;
    public AppCompatTextView vDelete;

    public static int LAYOUT_RES = R.layout.layout_page_device_setting;
}
