package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

/**
 * Keeps three views of the layout named by LAYOUT_RES, found by id under a given root, in public
 * non-final fields for page code to use.
 */
public class VhCloudDeleteFiles {
    public static int LAYOUT_RES = R.layout.layout_page_cloud_delete_files;
    public LinearLayout vBack;
    public LinearLayout vSettings;
    public AppCompatTextView vDelete;

    public VhCloudDeleteFiles(View v) {
        vBack = v.findViewById(R.id.vBack);
        vSettings = v.findViewById(R.id.vSettings);
        vDelete = v.findViewById(R.id.vDelete);
    }
}
