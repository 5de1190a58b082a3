package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.un.componentax.widget.SuperSwipeRefreshLayout;
import com.un.componentax.widget.cardview.CardView;

/**
 * Caches six views of the layout named by LAYOUT_RES in public fields, looked up once from a
 * caller-supplied root. vSystemOprations is typed as the CardView class imported here, not a
 * framework card, so the view at that id must be that class or a subclass.
 */
public class VhDeviceSetting {
    public static int LAYOUT_RES = R.layout.layout_page_device_setting;
    public LinearLayout vBack;
    public SuperSwipeRefreshLayout vPullLayout;
    public LinearLayout vSettings;
    public CardView vSystemOprations;
    public AppCompatTextView vReset;
    public AppCompatTextView vDelete;

    /**
     * The six lookups are independent. Ids missing from v's tree leave null fields, and the
     * constructor does not check for them.
     */
    public VhDeviceSetting(View v) {
        vBack = v.findViewById(R.id.vBack);
        vPullLayout = v.findViewById(R.id.vPullLayout);
        vSettings = v.findViewById(R.id.vSettings);
        vSystemOprations = v.findViewById(R.id.vSystemOprations);
        vReset = v.findViewById(R.id.vReset);
        vDelete = v.findViewById(R.id.vDelete);
    }
}
