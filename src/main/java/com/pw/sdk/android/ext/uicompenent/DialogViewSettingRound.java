package com.pw.sdk.android.ext.uicompenent;

import android.view.View;

import lib.ui.dialog.setting.DialogViewSetting;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.pw.sdk.android.ext.R;

/**
 * Applies the same rounded clipping to every dialog view it is attached to. The radius is read
 * from the theme attribute, so each theme controls the corner size.
 */
public class DialogViewSettingRound implements DialogViewSetting {
    @Override
    public void onViewCreated(View view) {
        // Clip the dialog view to rounded corners using the theme's small radius
        ViewClipUtil.clipRound(view, ResourceUtil.getAttrDimension(view.getContext(), R.attr.dimen_radius_small));
    }
}
