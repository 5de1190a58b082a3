/*
 * An activity that holds a PresenterNoNetBindHelp field and has a static getInstance that builds
 * it with the constructor.
 */
package com.pw.app.ipcpro.component.bind2;

import com.pw.app.ipcpro.presenter.bind2.PresenterNoNetBindHelp;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityNoNetBindHelp extends ActivityWithPresenter {

    private PresenterNoNetBindHelp presenter;

    public static ActivityNoNetBindHelp getInstance() {

        return new ActivityNoNetBindHelp();
    }
}
