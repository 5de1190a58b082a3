package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import b.b.a.c.a.c_2;

import com.app3600eyes.R;

/**
 * Holds the views of one shared-account row: the account text and its delete area.
 */
public class VhItemSharedAccount extends c_2 {
    public VhItemSharedAccount(View itemView) {
        super(itemView);
        // Both views are looked up once, when the row view is created.
        vAccount =itemView.findViewById(R.id.vAccount);
        vDelete = itemView.findViewById(R.id.vDelete);
    }

    public AppCompatTextView vAccount;

    public LinearLayout vDelete;
}
