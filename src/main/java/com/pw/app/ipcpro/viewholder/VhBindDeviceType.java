/*
 * Holds a back LinearLayout, a bind-type text and two LinearLayouts, llwifi and ll4g, found by id
 * in the root given to the constructor.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindDeviceType {
    public static int LAYOUT_RES = R.layout.layout_page_bind_device_type;
    
    public LinearLayout vBack;
    public AppCompatTextView vBindType;
    public LinearLayout llwifi;
    public LinearLayout ll4g;


    public VhBindDeviceType(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vBindType = (AppCompatTextView) root.findViewById(R.id.vBindType);
        // llwifi and ll4g are assigned without a cast; the generic lookup is checked against
        // LinearLayout on assignment.
        llwifi = root.findViewById(R.id.llwifi);
        ll4g = root.findViewById(R.id.ll4g);
    }
}
