/*
 * Finds each of the feedback page's controls by id once, in the constructor. A controller can then
 * read the two EditTextNoWatch inputs and the log checkbox and attach click handlers without
 * further lookups.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.un.componentax.widget.EditTextNoWatch;

public class VhFeedback {

    public static int LAYOUT_RES = R.layout.layout_page_feedback;

    public LinearLayout vBack;
    public LinearLayout vSelectType;

    public AppCompatTextView vFeedbackType;
    public EditTextNoWatch  vContent;
    public EditTextNoWatch vEmailAddress;
    /**
     * The row and the checkbox are bound as separate fields. Callers can change the row's
     * visibility and read the checkbox's checked state independently.
     */
    public LinearLayout llIpcLog;
    public AppCompatCheckBox accbIpcLog;
    public AppCompatTextView vSend;

    public VhFeedback(View v) {
        vBack = v.findViewById(R.id.vBack);
        vSelectType = v.findViewById(R.id.vSelectType);
        vFeedbackType = v.findViewById(R.id.vFeedbackType);
        vContent = v.findViewById(R.id.vContent);
        vEmailAddress = v.findViewById(R.id.vEmailAddress);
        llIpcLog = v.findViewById(R.id.llIpcLog);
        accbIpcLog = v.findViewById(R.id.accbIpcLog);
        vSend = v.findViewById(R.id.vSend);
    }
}
