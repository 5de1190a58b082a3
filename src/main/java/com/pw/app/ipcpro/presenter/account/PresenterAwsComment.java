/*
 * Presenter with no behaviour of its own beyond PresenterAndroidBase.
 */
package com.pw.app.ipcpro.presenter.account;

import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;

public class PresenterAwsComment extends PresenterAndroidBase {
}
