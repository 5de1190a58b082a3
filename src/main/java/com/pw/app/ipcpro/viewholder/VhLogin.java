/*
 * Caches fourteen views of a page in one pass of findViewById over the given root: three
 * LinearLayouts, two EditTextNoWatch inputs, four image views and five text views. It does not
 * inflate the root; LAYOUT_RES is the layout resource paired with it.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.un.componentax.widget.EditTextNoWatch;

public class VhLogin {
    public VhLogin(View root){
        vClipLogo=root.findViewById(R.id.vClipLogo);
        vTitleLogo=root.findViewById(R.id.vTitleLogo);
        vClipAccount=root.findViewById(R.id.vClipAccount);
        vAccount=root.findViewById(R.id.vAccount);
        vClearAccount=root.findViewById(R.id.vClearAccount);
        vSelectAccount=root.findViewById(R.id.vSelectAccount);
        vClipPsw=root.findViewById(R.id.vClipPsw);
        vPassword=root.findViewById(R.id.vPassword);
        vHideShowPsw=root.findViewById(R.id.vHideShowPsw);
        vLogin=root.findViewById(R.id.vLogin);
        vLocalLogin=root.findViewById(R.id.vLocalLogin);
        vSignup=root.findViewById(R.id.vSignup);
        vFeedback=root.findViewById(R.id.vFeedback);
        vForgetPassword=root.findViewById(R.id.vForgetPassword);
    }

    public LinearLayout vClipLogo;
    public AppCompatImageView vTitleLogo;
    public LinearLayout vClipAccount;
    /**
     * EditTextNoWatch comes from the component library, and the generic cast requires the view
     * under this id to be that class or a subclass.
     */
    public EditTextNoWatch vAccount;
    public AppCompatImageView vClearAccount;
    public AppCompatImageView vSelectAccount;
    public LinearLayout vClipPsw;
    public EditTextNoWatch vPassword;
    public AppCompatImageView vHideShowPsw;
    public AppCompatTextView vLogin;
    public AppCompatTextView vLocalLogin;
    public AppCompatTextView vSignup;
    /**
     * Declared as plain TextView, so the layout may hold any TextView subclass, AppCompatTextView
     * included, under vFeedback and vForgetPassword.
     */
    public TextView vFeedback;
    public TextView vForgetPassword;

    public static int LAYOUT_RES = R.layout.layout_page_login;
}
