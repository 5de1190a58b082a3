/*
 * A screen with no code of its own; PresenterModifyPassword, found through the naming rule,
 * supplies its behaviour.
 */
package com.pw.app.ipcpro.component.account;

import com.pw.app.ipcpro.presenter.account.PresenterModifyPassword;
import com.pw.app.ipcpro.component.account.login.ActivityWithPresenterLoginBase;

public class ActivityModifyPassword extends ActivityWithPresenterLoginBase {

    PresenterModifyPassword presenter;
}
