/*
 * Caches the cloud-server notice dialog's message text and three buttons (cancel, no-more and
 * confirm), found once in an inflated root so callers attach a handler to each.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogCloudServerNotify {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_cloud_server_notify;

    public AppCompatTextView vContent;
    public AppCompatTextView vCancel;
    public AppCompatTextView vNoMore;
    public AppCompatTextView vConfirm;

    /**
     * Expects a root inflated from LAYOUT_RES; missing ids leave the matching field null.
     */
    public VhDialogCloudServerNotify(View view) {
        vContent = view.findViewById(R.id.vContent);
        vCancel = view.findViewById(R.id.vCancel);
        vNoMore = view.findViewById(R.id.vNoMore);
        vConfirm = view.findViewById(R.id.vConfirm);
    }
}
