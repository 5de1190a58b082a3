/*
 * Reads a subscription-check HTTP response and chooses what to do with the delete-account dialogs.
 * It parses result_code and subscription.state from the JSON body. With result 0, a running
 * subscription opens the subscription info dialog and an unavailable one closes the delete-confirm
 * dialog. Any other result, a null response or a failed body read opens the unclear-subscription
 * dialog, which is bound to the confirm dialog.
 */
package com.pw.app.ipcpro.presenter.account;

import com.pw.app.ipcpro.component.account.DialogDeleteConfirm;
import com.pw.app.ipcpro.component.account.DialogSubInfor;
import com.pw.app.ipcpro.component.account.DialogUnclearSubInf;
import com.pw.sdk.android.JSONUtil;
import com.pw.sdk.android.cb.ICallback;

import okhttp3.Response;

import java.io.IOException;

import org.json.JSONObject;

class SubscriptionCheckCallback implements ICallback<Response> {
    final PresenterDeleteAccount presenter;
    final DialogDeleteConfirm dialogDeleteConfirm;

    SubscriptionCheckCallback(PresenterDeleteAccount presenter, DialogDeleteConfirm dialogDeleteConfirm) {
        this.presenter = presenter;
        this.dialogDeleteConfirm = dialogDeleteConfirm;
    }

    @Override
    public void onCallback(Response httpRspWrp, int iRet, String errorDesc, Object handler) {
        // Starts at 1, so a null response, or an IOException while reading the body, falls into
        // the else branch.
        int resultCode = 1;
        String state = null;
        if (httpRspWrp != null) {
            // 检测订阅信息
            try {
                JSONObject jsonObject = JSONUtil.newJSONObject(httpRspWrp.body().string());
                JSONObject subscription = jsonObject.optJSONObject("subscription");
                // optInt yields 0 when result_code is absent, so a body without that key is
                // handled as a success.
                resultCode = jsonObject.optInt("result_code");
                state = subscription.optString("state");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // With result 0 and any state other than running or unavailable, including null, nothing
        // is shown or closed.
        if (resultCode == 0) {
            if ("running".equals(state)) {
                DialogSubInfor.getInstance().show(presenter.mFragmentActivity);
            }else if("unavailable".equals(state)){
                dialogDeleteConfirm.close();
            }
        } else {
            DialogUnclearSubInf.getInstance(dialogDeleteConfirm).show(presenter.mFragmentActivity);
        }
    }
}
