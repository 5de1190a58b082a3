package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;
import com.un.componentax.widget.SuperSwipeRefreshLayout;

/**
 * Resolves three views of the layout named by LAYOUT_RES, including a SuperSwipeRefreshLayout and
 * a RecyclerView, from a caller-inflated root. It stores them as public fields.
 */
public class VhDeviceList {
    public static int LAYOUT_RES = R.layout.layout_page_device_list;
    public LinearLayout vBindDevice;
    public SuperSwipeRefreshLayout vPullLayout;
    public RecyclerView vDeviceList;

    /**
     * Each field type must match the class of the view at its id, or the lookup's assignment fails
     * with ClassCastException.
     */
    public VhDeviceList(View v) {
        vBindDevice = v.findViewById(R.id.vBindDevice);
        vPullLayout = v.findViewById(R.id.vPullLayout);
        vDeviceList = v.findViewById(R.id.vDeviceList);
    }
}
