/*
 * Activity that declares only a PresenterMediaAdvanced field on top of the ActivityWithPresenter
 * base.
 */
package com.pw.app.ipcpro.component.main.appsetting;

import com.pw.app.ipcpro.presenter.main.appsetting.PresenterMediaAdvanced;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityMediaAdvanced extends ActivityWithPresenter {
    PresenterMediaAdvanced presenter;
}
