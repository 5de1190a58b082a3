/*
 * Exposes only the empty-alarm layout id; the constructor takes the view but looks nothing up.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;

import com.app3600eyes.R;

public class VhEmptyAlarm {

    public static int LAYOUT_RES = R.layout.layout_page_empty_alarm;

    public VhEmptyAlarm(View v) {
    }
}
