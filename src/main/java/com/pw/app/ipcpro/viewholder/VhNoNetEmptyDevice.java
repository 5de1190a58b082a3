/*
 * Caches the three child views of the empty-device page so callers reach them through fields; the
 * constructor looks each one up once in the view it is given.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.app3600eyes.R;

public class VhNoNetEmptyDevice {
    public static int LAYOUT_RES = R.layout.layout_page_no_net_empty_device;

    public TextView vEmptyMsg;
    public AppCompatImageView vAdd;
    public TextView vHelp;

    public VhNoNetEmptyDevice(View itemView) {
        vEmptyMsg = itemView.findViewById(R.id.vEmptyMsg);
        vAdd = itemView.findViewById(R.id.vAdd);
        vHelp = itemView.findViewById(R.id.vHelp);
    }
}
