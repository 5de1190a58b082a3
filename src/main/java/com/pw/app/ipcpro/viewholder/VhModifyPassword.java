/*
 * Caches ten views of a page from an inflated root: vBack, four LinearLayouts with vClip ids, an
 * AppCompatTextView for vAccount, three EditTextNoWatch inputs and vModify. LAYOUT_RES names the
 * layout.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;
import com.un.componentax.widget.EditTextNoWatch;

public class VhModifyPassword {
    public VhModifyPassword(View root){
        vBack=root.findViewById(R.id.vBack);
        vClipAccount=root.findViewById(R.id.vClipAccount);
        vAccount=root.findViewById(R.id.vAccount);
        vClipOldPsw = root.findViewById(R.id.vClipOldPsw);
        vOldPsw=root.findViewById(R.id.vOldPsw);
        vClipPsw = root.findViewById(R.id.vClipPsw);
        vPsw=root.findViewById(R.id.vPsw);
        vClipPsw2 = root.findViewById(R.id.vClipPsw2);
        vPsw2=root.findViewById(R.id.vPsw2);
        vModify=root.findViewById(R.id.vModify);
    }

    public LinearLayout vBack;

    public LinearLayout vClipAccount;

    /**
     * Unlike the three EditTextNoWatch fields, this one is an AppCompatTextView, so the view under
     * vAccount must be one too or the constructor throws ClassCastException.
     */
    public AppCompatTextView vAccount;

    public LinearLayout vClipOldPsw;

    public EditTextNoWatch vOldPsw;

    public LinearLayout vClipPsw;

    public EditTextNoWatch vPsw;

    public LinearLayout vClipPsw2;

    public EditTextNoWatch vPsw2;

    public AppCompatTextView vModify;

    public static int LAYOUT_RES = R.layout.layout_page_modify_password;
}
