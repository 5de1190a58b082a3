/*
 * Declares the same field names, types and ids as VhPopupwindowAlarmRecordTimeCustomTimerpicker
 * but uses a different LAYOUT_RES. The constructor works only if that layout also declares every
 * one of these ids as TextView or NumberPicker, or subclasses of them.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app3600eyes.R;

public class VhPopupwindowCloudDeleteFilesTimerpicker {
    public static int LAYOUT_RES = R.layout.layout_page_popupwindow_cloud_delete_files_timerpicker;

    public TextView tv_title;
    public TextView tv_content;
    public NumberPicker timepicker_start;
    public TextView tv_to;
    public NumberPicker timepicker_end;
    public TextView time_set_cancel;
    public TextView time_set_sure;

    /**
     * Because R ids are shared names across layouts, the same lookups serve both popup layouts. A
     * missing id here still leaves its field null instead of failing.
     */
    public VhPopupwindowCloudDeleteFilesTimerpicker(View vRoot) {
        tv_title = (TextView) vRoot.findViewById(R.id.tv_title);
        tv_content = (TextView) vRoot.findViewById(R.id.tv_content);
        timepicker_start = (NumberPicker) vRoot.findViewById(R.id.timepicker_start);
        tv_to = (TextView) vRoot.findViewById(R.id.tv_to);
        timepicker_end = (NumberPicker) vRoot.findViewById(R.id.timepicker_end);
        time_set_cancel = (TextView) vRoot.findViewById(R.id.time_set_cancel);
        time_set_sure = (TextView) vRoot.findViewById(R.id.time_set_sure);
    }
}
