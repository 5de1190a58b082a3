/*
 * Holds a back LinearLayout, a title and a model container, each found once by id in the root
 * passed to the constructor.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindDeviceModelSelect {
    public static int LAYOUT_RES = R.layout.layout_page_bind_device_model_select;

    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    public LinearLayout vModelContainer;


    public VhBindDeviceModelSelect(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vTitle = (AppCompatTextView) root.findViewById(R.id.vTitle);
        // This field is assigned without an explicit cast; the generic findViewById result is
        // checked against LinearLayout on assignment.
        vModelContainer = root.findViewById(R.id.vModelContainer);
    }
}
