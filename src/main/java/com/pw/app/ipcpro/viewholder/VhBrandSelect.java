package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

/**
 * Looks up three views by id under a supplied root. It points LAYOUT_RES at the same layout as
 * VhBrandTypeSelect, so both holders resolve the same ids from the same tree.
 */
public class VhBrandSelect {
    public static int LAYOUT_RES = R.layout.layout_page_brand_type_select;
    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    public LinearLayout vSettings;

    public VhBrandSelect(View v) {
        vBack = v.findViewById(R.id.vBack);
        vTitle = v.findViewById(R.id.vTitle);
        vSettings = v.findViewById(R.id.vSettings);
    }
}
