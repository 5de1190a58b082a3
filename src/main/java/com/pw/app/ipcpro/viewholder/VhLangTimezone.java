/*
 * Looks up two LinearLayouts by id inside an already inflated page root without inflating anything
 * itself; LAYOUT_RES records the page layout paired with it.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhLangTimezone {
    public VhLangTimezone(View root){
        vBack=root.findViewById(R.id.vBack);
        vContainer = root.findViewById(R.id.vContainer);
    }

    public LinearLayout vBack;

    public LinearLayout vContainer;

    public static int LAYOUT_RES = R.layout.layout_page_lang_timezone;
}
