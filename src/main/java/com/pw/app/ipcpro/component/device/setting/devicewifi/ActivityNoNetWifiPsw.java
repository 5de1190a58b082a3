/*
 * Activity screen for entering a WiFi password, with a PresenterNoNetWifiPsw field for its
 * presenter.
 */
package com.pw.app.ipcpro.component.device.setting.devicewifi;

import com.pw.app.ipcpro.presenter.device.setting.devicewifi.PresenterNoNetWifiPsw;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

/**
 * 输入WiFi密码
 */
public class ActivityNoNetWifiPsw extends ActivityWithPresenter {
    PresenterNoNetWifiPsw presenter;
}
