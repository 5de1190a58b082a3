package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

/**
 * Finds five views of the layout named by LAYOUT_RES under a given root and stores them in public
 * fields. The view at vCurrentRegion and the one at vChangeRegion are typed as plain TextView.
 */
public class VhDeviceSelectCountry {
    public static int LAYOUT_RES = R.layout.layout_page_bind_select_country;
    public LinearLayout vBack;
    public AppCompatTextView vBindType;
    /**
     * Declared as TextView, so any TextView subclass placed at this id assigns without a cast
     * failure. The same holds for vChangeRegion.
     */
    public TextView vCurrentRegion;
    public TextView vChangeRegion;
    public AppCompatTextView vNext;

    public VhDeviceSelectCountry(View v) {
        vBack = v.findViewById(R.id.vBack);
        vBindType = v.findViewById(R.id.vBindType);
        vCurrentRegion = v.findViewById(R.id.vCurrentRegion);
        vChangeRegion = v.findViewById(R.id.vChangeRegion);
        vNext = v.findViewById(R.id.vNext);
    }
}
