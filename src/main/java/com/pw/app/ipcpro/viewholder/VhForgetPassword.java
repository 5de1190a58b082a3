/*
 * Binds the password-reset page by id. It holds an account input, a verify-code input with its
 * request button, two password inputs and the reset button, and pairs each input with a
 * LinearLayout wrapper field.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.un.componentax.widget.EditTextNoWatch;

public class VhForgetPassword {

    public static int LAYOUT_RES = R.layout.layout_page_forget_password;

    public LinearLayout vBack;
    public LinearLayout vClipAccount;
    public EditTextNoWatch  vAccount;

    /**
     * Each vClip wrapper is held alongside its input, so the wrapper and the EditTextNoWatch
     * inside the same form step can be addressed separately.
     */
    public LinearLayout vClipVerifyCode;
    public EditTextNoWatch  vVerifyCode;
    public AppCompatTextView vGetVerifyCode;

    public LinearLayout vClipPsw;
    public EditTextNoWatch  vPsw;

    public LinearLayout vClipPsw2;
    public EditTextNoWatch  vPsw2;

    /**
     * vReset is a text view; any click handling for the reset action is attached by the caller,
     * not here.
     */
    public AppCompatTextView vReset;

    public VhForgetPassword(View v) {
        vBack = v.findViewById(R.id.vBack);
        vClipAccount = v.findViewById(R.id.vClipAccount);
        vAccount = v.findViewById(R.id.vAccount);
        vClipVerifyCode = v.findViewById(R.id.vClipVerifyCode);
        vVerifyCode = v.findViewById(R.id.vVerifyCode);
        vGetVerifyCode = v.findViewById(R.id.vGetVerifyCode);
        vClipPsw = v.findViewById(R.id.vClipPsw);
        vPsw = v.findViewById(R.id.vPsw);
        vClipPsw2 = v.findViewById(R.id.vClipPsw2);
        vPsw2 = v.findViewById(R.id.vPsw2);
        vReset = v.findViewById(R.id.vReset);
    }
}
