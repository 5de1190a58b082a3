/*
 * Activity for the web video page, adding only a presenter field to its base class.
 */
package com.pw.app.ipcpro.component.common;

import com.pw.app.ipcpro.presenter.common.PresenterWebVideo;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityWebVideo extends ActivityWithPresenter {
    PresenterWebVideo presenter;
}
