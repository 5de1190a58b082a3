/*
 * A screen with no code of its own; PresenterForgetPassword, found through the naming rule,
 * supplies its behaviour.
 */
package com.pw.app.ipcpro.component.account;

import com.pw.app.ipcpro.presenter.account.PresenterForgetPassword;
import com.pw.app.ipcpro.component.account.login.ActivityWithPresenterLoginBase;

public class ActivityForgetPassword extends ActivityWithPresenterLoginBase {

    PresenterForgetPassword presenter;
}
