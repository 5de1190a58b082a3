/*
 * Binds the views of a popup: a title and content text, two NumberPickers separated by a label,
 * and cancel and confirm text views. All are found by id under one root and exposed as public
 * fields for the caller to configure and wire.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app3600eyes.R;

public class VhPopupwindowAlarmRecordTimeCustomTimerpicker {
    public static int LAYOUT_RES = R.layout.layout_page_popupwindow_alarm_record_time_custom_timerpicker;

    public TextView tv_title;
    public TextView tv_content;
    /**
     * Neither picker gets a range, values or listeners here. Configuring both, and keeping the
     * start value relative to the end value, is left to the code that reads these fields.
     */
    public NumberPicker timepicker_start;
    public TextView tv_to;
    public NumberPicker timepicker_end;
    public TextView time_set_cancel;
    public TextView time_set_sure;

    public VhPopupwindowAlarmRecordTimeCustomTimerpicker(View vRoot) {
        tv_title = (TextView) vRoot.findViewById(R.id.tv_title);
        tv_content = (TextView) vRoot.findViewById(R.id.tv_content);
        timepicker_start = (NumberPicker) vRoot.findViewById(R.id.timepicker_start);
        tv_to = (TextView) vRoot.findViewById(R.id.tv_to);
        timepicker_end = (NumberPicker) vRoot.findViewById(R.id.timepicker_end);
        time_set_cancel = (TextView) vRoot.findViewById(R.id.time_set_cancel);
        time_set_sure = (TextView) vRoot.findViewById(R.id.time_set_sure);
    }
}
