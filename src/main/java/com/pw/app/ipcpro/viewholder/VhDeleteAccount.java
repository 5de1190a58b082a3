package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.un.componentax.widget.EditTextNoWatch;

/**
 * Looks up eleven views of the layout named by LAYOUT_RES under a root passed to the constructor
 * and keeps them in public fields. Seven are plain containers or text views and three are
 * EditTextNoWatch. The holder has no behaviour beyond these lookups.
 */
public class VhDeleteAccount {
    public static int LAYOUT_RES = R.layout.layout_page_delete_account;
    public LinearLayout vBack;
    public LinearLayout vClipAccount;
    public AppCompatTextView vAccount;
    public LinearLayout vClipPsw;
    public EditTextNoWatch vPsw;
    public LinearLayout vClipPsw2;
    public EditTextNoWatch vPsw2;
    public LinearLayout vClipVerifyCode;
    public EditTextNoWatch vVerifyCode;
    public AppCompatTextView vGetVerifyCode;
    public AppCompatTextView vModify;

    /**
     * All eleven lookups run against the same root v and are independent, so reordering them
     * changes nothing. An id absent from v's tree leaves its field null, and a view of a different
     * class throws ClassCastException at that assignment.
     */
    public VhDeleteAccount(View v) {
        vBack = v.findViewById(R.id.vBack);
        vClipAccount = v.findViewById(R.id.vClipAccount);
        vAccount = v.findViewById(R.id.vAccount);
        vClipPsw = v.findViewById(R.id.vClipPsw);
        vPsw = v.findViewById(R.id.vPsw);
        vClipPsw2 = v.findViewById(R.id.vClipPsw2);
        vPsw2 = v.findViewById(R.id.vPsw2);
        vClipVerifyCode = v.findViewById(R.id.vClipVerifyCode);
        vVerifyCode = v.findViewById(R.id.vVerifyCode);
        vGetVerifyCode = v.findViewById(R.id.vGetVerifyCode);
        vModify = v.findViewById(R.id.vModify);
    }
}
