/*
 * Hosts the device-sharing screen as an ActivityWithPresenter, holding a PresenterShare field and
 * adding no logic of its own.
 */
package com.pw.app.ipcpro.component.device.setting.share;

import com.pw.app.ipcpro.presenter.device.setting.share.PresenterShare;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

/**
 * 分享 主控制者
 */
public class ActivityShare extends ActivityWithPresenter {
    PresenterShare presenter;

}
