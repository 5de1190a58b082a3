/*
 * Activity for the volume setting page; it adds no code besides a PresenterVolumeSetting field.
 */
package com.pw.app.ipcpro.component.device.setting.volume;

import com.pw.app.ipcpro.presenter.device.setting.volume.PresenterVolumeSetting;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

/**
 * 音量设置
 */
public class ActivityVolumeSetting extends ActivityWithPresenter {
    PresenterVolumeSetting presenter;
}
