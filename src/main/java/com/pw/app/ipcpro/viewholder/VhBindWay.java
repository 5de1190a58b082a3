/*
 * Resolves the three views of the layout named by LAYOUT_RES from a given root and keeps them as
 * public fields for page code.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindWay {
    public static int LAYOUT_RES = R.layout.layout_page_bind_way;
    public LinearLayout vBack;
    public AppCompatTextView vBindType;
    public LinearLayout vContainer;

    /**
     * The three lookups are independent of each other. Any id not found under v leaves its field
     * null.
     */
    public VhBindWay(View v) {
        vBack = v.findViewById(R.id.vBack);
        vBindType = v.findViewById(R.id.vBindType);
        vContainer = v.findViewById(R.id.vContainer);
    }
}
