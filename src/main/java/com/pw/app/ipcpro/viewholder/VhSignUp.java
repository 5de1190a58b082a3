/*
 * Holds the sign-up page's views, found by id in a parent inflated from LAYOUT_RES, and does
 * nothing else: it reads no input, checks nothing and binds no listeners. Callers read entered
 * text and checkbox state through these fields.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.un.componentax.widget.EditTextNoWatch;

public class VhSignUp {
    public static int LAYOUT_RES = R.layout.layout_page_sign_up;

    public LinearLayout vBack;
    public LinearLayout vSelectCountry;
    public AppCompatTextView vCountry;
    /**
     * Each input comes as three fields, a LinearLayout wrapper, the EditTextNoWatch and a text
     * view, looked up on their own so a caller can change each separately.
     */
    public LinearLayout vClipAccount;
    public EditTextNoWatch vAccount;
    public AppCompatTextView vAccountVerify;
    public LinearLayout vClipVerifyCode;
    public EditTextNoWatch vVerifyCode;
    /**
     * A text view, not a Button; it reacts to taps only once a caller sets a click listener on it.
     */
    public AppCompatTextView vGetVerifyCode;
    public LinearLayout vClipPsw;
    public EditTextNoWatch vPsw;
    public AppCompatTextView vPswVerify;
    public LinearLayout vClipPsw2;
    public EditTextNoWatch vPsw2;
    public AppCompatTextView vPsw2Verify;
    /**
     * Its checked state is whatever the layout sets; the holder neither reads nor changes it.
     */
    public AppCompatCheckBox vAgree;
    public AppCompatTextView vUserAgreement;
    public AppCompatTextView vPrivacyPolicy;
    public AppCompatTextView vSignUp;

    public VhSignUp(View parent) {
        this.vBack = parent.findViewById(R.id.vBack);
        this.vSelectCountry = parent.findViewById(R.id.vSelectCountry);
        this.vCountry = parent.findViewById(R.id.vCountry);
        this.vClipAccount = parent.findViewById(R.id.vClipAccount);
        this.vAccount = parent.findViewById(R.id.vAccount);
        this.vAccountVerify = parent.findViewById(R.id.vAccountVerify);
        this.vClipVerifyCode = parent.findViewById(R.id.vClipVerifyCode);
        this.vVerifyCode = parent.findViewById(R.id.vVerifyCode);
        this.vGetVerifyCode = parent.findViewById(R.id.vGetVerifyCode);
        this.vClipPsw = parent.findViewById(R.id.vClipPsw);
        this.vPsw = parent.findViewById(R.id.vPsw);
        this.vPswVerify = parent.findViewById(R.id.vPswVerify);
        this.vClipPsw2 = parent.findViewById(R.id.vClipPsw2);
        this.vPsw2 = parent.findViewById(R.id.vPsw2);
        this.vPsw2Verify = parent.findViewById(R.id.vPsw2Verify);
        this.vAgree = parent.findViewById(R.id.vAgree);
        this.vUserAgreement = parent.findViewById(R.id.vUserAgreement);
        this.vPrivacyPolicy = parent.findViewById(R.id.vPrivacyPolicy);
        this.vSignUp = parent.findViewById(R.id.vSignUp);
    }
}
