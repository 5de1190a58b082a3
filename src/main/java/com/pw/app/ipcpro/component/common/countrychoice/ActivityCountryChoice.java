package com.pw.app.ipcpro.component.common.countrychoice;

import com.pw.app.ipcpro.presenter.common.countrychoice.PresenterCountryChoice;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

/**
 * A screen with no code of its own; PresenterCountryChoice, found through the naming rule,
 * supplies its behaviour.
 */
public class ActivityCountryChoice extends ActivityWithPresenter {

    PresenterCountryChoice presenter;
}
