/*
 * Collects one group name through a text field and checks it against the group repository. Only
 * then does it close and hand the name to the OnStringResult the caller set. Title, hint and
 * callback are set through chained setters before the dialog is shown.
 */
package com.pw.app.ipcpro.component.device.group;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoGroup;
import com.pw.sdk.android.ext.uicompenent.DialogFragmentPromptRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogGroupName;
import com.pw.sdk.android.ext.utils.ToastUtil;

/**
 * Asks for a group name, for a new group or a rename. A name is handed on only when it is not
 * empty and no other group has it.
 */
public class DialogGroupName extends DialogFragmentPromptRound {

    private VhDialogGroupName vh;
    private String title;
    private String hint;
    /**
     * May be null; confirm then closes the dialog without reporting a name.
     */
    private OnStringResult onResult;

    public static DialogGroupName newInstance() {
        return new DialogGroupName();
    }

    public DialogGroupName setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogGroupName setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public DialogGroupName setOnResult(OnStringResult onResult) {
        this.onResult = onResult;
        return this;
    }

    @Override
    protected int getResId() {
        return VhDialogGroupName.LAYOUT_RES;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogGroupName(view);
        vh.vTitle.setText(title);
        vh.vName.setHint(hint);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
            }
        });
        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The text is trimmed, so "  Home " is checked and returned as "Home", and
                // whitespace alone counts as empty.
                String name = vh.vName.getText() == null ? "" : vh.vName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.show(getContext(), R.string.str_enter_group_name);
                    return;
                }
                // A non-null result from hasGroupName means some group already uses the name; the
                // dialog stays open so the user can edit it.
                if (DataRepoGroup.getInstance().hasGroupName(name) != null) {
                    ToastUtil.show(getContext(), R.string.str_safe_name_already_exist);
                    return;
                }
                // Closing before the callback means the result handler runs with the dialog
                // already dismissed.
                close();
                if (onResult != null) {
                    onResult.onResult(name);
                }
            }
        });
    }
}
