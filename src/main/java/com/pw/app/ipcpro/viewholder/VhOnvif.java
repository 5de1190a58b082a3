/*
 * Resolves the views of a settings page by id from one root view in its constructor and exposes
 * them as public fields. These are a back row, a SwitchNoWatch, a password label, an IP-address
 * card with its input and labels, and two parallel info/failure groups, each with its own text and
 * retry label. No state or logic lives here; all behaviour belongs to the code that reads and
 * drives these fields.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.un.componentax.widget.EditTextNoWatch;
import com.un.componentax.widget.SwitchNoWatch;
import com.un.componentax.widget.cardview.CardView;

public class VhOnvif {
    public static int LAYOUT_RES = R.layout.layout_page_onvif;

    public LinearLayout vBack;

    public SwitchNoWatch vSwitch;
    public AppCompatTextView vChangeOnvifPwd;

    public CardView vSetIpLayout;
    public LinearLayout vSettingIp;
    public LinearLayout vClipAccount;
    public EditTextNoWatch vIpAddress;
    public AppCompatTextView vIpMask;
    public AppCompatTextView vGetFailTip;
    public AppCompatTextView vChangeOrGet;

    /**
     * The fields ending in 2 mirror the unsuffixed group below but bind separate ids, so each
     * group refers to distinct views and setting one group's text or visibility leaves the other
     * untouched.
     */
    public LinearLayout vInfoLayout2, vFailedLayout2;
    public AppCompatTextView vInfoText2, vFailPrompt2, vRetry2;

    public LinearLayout vInfoLayout, vFailedLayout;
    public AppCompatTextView vInfoText, vFailPrompt, vRetry;

    /**
     * findViewById searches the hierarchy under vRoot. If an id is missing, its field stays null;
     * if the id belongs to another widget class, the cast throws ClassCastException and
     * construction fails. The custom SwitchNoWatch, EditTextNoWatch and CardView casts need those
     * exact classes or subclasses in the layout.
     */
    public VhOnvif(View vRoot) {
        vBack = (LinearLayout) vRoot.findViewById(R.id.vBack);

        vSwitch = (SwitchNoWatch) vRoot.findViewById(R.id.vSwitch);
        vChangeOnvifPwd = (AppCompatTextView) vRoot.findViewById(R.id.vChangeOnvifPwd);

        vSetIpLayout = (CardView) vRoot.findViewById(R.id.vSetIpLayout);
        vSettingIp = (LinearLayout) vRoot.findViewById(R.id.vSettingIp);
        vClipAccount = (LinearLayout) vRoot.findViewById(R.id.vClipAccount);
        vIpAddress = (EditTextNoWatch) vRoot.findViewById(R.id.vIpAddress);
        vIpMask = (AppCompatTextView) vRoot.findViewById(R.id.vIpMask);
        vGetFailTip = (AppCompatTextView) vRoot.findViewById(R.id.vGetFailTip);
        vChangeOrGet = (AppCompatTextView) vRoot.findViewById(R.id.vChangeOrGet);

        vInfoLayout2 = (LinearLayout) vRoot.findViewById(R.id.vInfoLayout2);
        vInfoText2 = (AppCompatTextView) vRoot.findViewById(R.id.vInfoText2);
        vFailedLayout2 = (LinearLayout) vRoot.findViewById(R.id.vFailedLayout2);
        vFailPrompt2 = (AppCompatTextView) vRoot.findViewById(R.id.vFailPrompt2);
        vRetry2 = (AppCompatTextView) vRoot.findViewById(R.id.vRetry2);

        vInfoLayout = (LinearLayout) vRoot.findViewById(R.id.vInfoLayout);
        vInfoText = (AppCompatTextView) vRoot.findViewById(R.id.vInfoText);
        vFailedLayout = (LinearLayout) vRoot.findViewById(R.id.vFailedLayout);
        vFailPrompt = (AppCompatTextView) vRoot.findViewById(R.id.vFailPrompt);
        vRetry = (AppCompatTextView) vRoot.findViewById(R.id.vRetry);
    }
}
