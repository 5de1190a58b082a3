package com.pw.app.ipcpro.component.common.feedback;

import com.pw.app.ipcpro.presenter.common.feedback.PresenterFeedback;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

/**
 * A screen with no code of its own; PresenterFeedback, found through the naming rule, supplies its
 * behaviour.
 */
public class ActivityFeedback extends ActivityWithPresenter {

    PresenterFeedback presenter;
}
