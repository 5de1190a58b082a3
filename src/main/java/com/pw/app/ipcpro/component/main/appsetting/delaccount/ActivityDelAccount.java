/*
 * Activity that declares a PresenterDelAccount field and otherwise inherits all of its behavior
 * from ActivityWithPresenter.
 */
package com.pw.app.ipcpro.component.main.appsetting.delaccount;

import com.pw.app.ipcpro.presenter.main.appsetting.delaccount.PresenterDelAccount;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityDelAccount extends ActivityWithPresenter {

    PresenterDelAccount presenter;

}
