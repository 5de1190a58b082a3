/*
 * Holds five views of a country selection page, each found once by id in the root passed to the
 * constructor and kept in a public field.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindSelectCountry {
    public static int LAYOUT_RES = R.layout.layout_page_bind_select_country;

    public LinearLayout vBack;
    public AppCompatTextView vBindType;
    public TextView vCurrentRegion;
    public TextView vChangeRegion;
    public AppCompatTextView vNext;


    public VhBindSelectCountry(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vBindType = (AppCompatTextView) root.findViewById(R.id.vBindType);
        // The region fields are typed as plain TextView, so any TextView subclass in the layout
        // passes the check on assignment.
        vCurrentRegion = root.findViewById(R.id.vCurrentRegion);
        vChangeRegion = root.findViewById(R.id.vChangeRegion);
        vNext = (AppCompatTextView) root.findViewById(R.id.vNext);
    }
}
