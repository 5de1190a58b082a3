/*
 * A screen with no code of its own; PresenterStartUp, found through the naming rule, supplies its
 * behaviour.
 */
package com.pw.app.ipcpro.component.account;

import com.pw.app.ipcpro.presenter.account.PresenterStartUp;
import com.pw.app.ipcpro.component.account.login.ActivityWithPresenterLoginBase;

public class ActivityStartUp extends ActivityWithPresenterLoginBase {

    PresenterStartUp presenter;
}
