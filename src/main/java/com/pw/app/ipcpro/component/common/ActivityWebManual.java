/*
 * Activity for the web manual page, adding only a presenter field to its base class.
 */
package com.pw.app.ipcpro.component.common;

import com.pw.app.ipcpro.presenter.common.PresenterWebManual;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityWebManual extends ActivityWithPresenter {
    PresenterWebManual presenter;
}
