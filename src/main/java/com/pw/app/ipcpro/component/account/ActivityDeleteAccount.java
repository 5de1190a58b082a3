/*
 * A screen with no code of its own; PresenterDeleteAccount, found through the naming rule,
 * supplies its behaviour.
 */
package com.pw.app.ipcpro.component.account;

import com.pw.app.ipcpro.presenter.account.PresenterDeleteAccount;
import com.pw.app.ipcpro.component.account.login.ActivityWithPresenterLoginBase;

public class ActivityDeleteAccount extends ActivityWithPresenterLoginBase {

    PresenterDeleteAccount presenter;
}
