package com.pw.app.ipcpro.component.account.login;

import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

/**
 * 登录模块页面的基类
 */
public class ActivityWithPresenterLoginBase extends ActivityWithPresenter {
}
