/*
 * Hosts the recording-settings screen as an ActivityWithPresenter, holding a
 * PresenterTfRecordSetting field and no logic of its own.
 */
package com.pw.app.ipcpro.component.device.setting.tfrecord;

import com.pw.app.ipcpro.presenter.device.setting.tfrecord.PresenterTfRecordSetting;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

/**
 * 录像设置
 */
public class ActivityTfRecordSetting extends ActivityWithPresenter {
    PresenterTfRecordSetting presenter;

}
