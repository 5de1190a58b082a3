/*
 * A screen with no code of its own; PresenterLogin, found through the naming rule, supplies its
 * behaviour.
 */
package com.pw.app.ipcpro.component.account;

import com.pw.app.ipcpro.presenter.account.PresenterLogin;
import com.pw.app.ipcpro.component.account.login.ActivityWithPresenterLoginBase;

public class ActivityLogin extends ActivityWithPresenterLoginBase {

    PresenterLogin presenter;
}
