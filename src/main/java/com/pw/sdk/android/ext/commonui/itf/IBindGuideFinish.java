/*
 * Declares the callback that opens the settings screen for a device once the binding guide ends.
 */
package com.pw.sdk.android.ext.commonui.itf;

import androidx.fragment.app.FragmentActivity;

public interface IBindGuideFinish {

    /**
     * 引導結束後進入設定頁面
     *
     * @param activity
     * @param deviceId
     */
    void goToSettingsAfterGuide(FragmentActivity activity, int deviceId);
}
