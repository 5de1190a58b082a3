/*
 * Activity holding a PresenterAppSettingMall, with a static factory that builds the intent used to
 * open it.
 */
package com.pw.app.ipcpro.component.main.appsetting;

import android.content.Context;
import android.content.Intent;

import com.pw.app.ipcpro.presenter.main.appsetting.PresenterAppSettingMall;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityAppSettingMall extends ActivityWithPresenter {
    PresenterAppSettingMall presenter;

    /**
     * Puts pageSign and uuid under the "pageSign" and "page_uuid" extras, and always gives
     * "page_url" a fixed empty value.
     */
    public static Intent newIntent(Context context, int pageSign,String uuid) {
        Intent intent = new Intent(context, ActivityAppSettingMall.class);
        intent.putExtra("pageSign", pageSign);
        intent.putExtra("page_url", "");
        intent.putExtra("page_uuid", uuid);
        return intent;
    }
}
