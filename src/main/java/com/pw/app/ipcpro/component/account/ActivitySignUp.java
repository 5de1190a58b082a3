/*
 * A screen with no code of its own; PresenterSignUp, found through the naming rule, supplies its
 * behaviour.
 */
package com.pw.app.ipcpro.component.account;

import com.pw.app.ipcpro.presenter.account.PresenterSignUp;
import com.pw.app.ipcpro.component.account.login.ActivityWithPresenterLoginBase;

public class ActivitySignUp extends ActivityWithPresenterLoginBase {

    PresenterSignUp presenter;
}
