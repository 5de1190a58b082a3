/*
 * A screen with no code of its own; PresenterGuide, found through the naming rule, supplies its
 * behaviour.
 */
package com.pw.app.ipcpro.component.account;

import com.pw.app.ipcpro.presenter.account.PresenterGuide;
import com.pw.app.ipcpro.component.account.login.ActivityWithPresenterLoginBase;

public class ActivityGuide extends ActivityWithPresenterLoginBase {

    PresenterGuide presenter;
}
