/*
 * Handles the Play Billing answer to an acknowledge request for one purchase, using the
 * presenter's shared purchase list, device id and status constants. On response code zero it drops
 * the purchase from the pending list, clears the saved order parameter and marks the purchase key
 * as succeeded. On any other code it marks the key as failed.
 */
package com.pw.app.ipcpro.presenter.main.appsetting;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingResult;
import com.blankj.utilcode.util.StringUtils;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;

class MallAcknowledgeListener implements AcknowledgePurchaseResponseListener {
    final PresenterAppSettingMall mall;
    final Purchase purchase;
    final int userId;

    MallAcknowledgeListener(PresenterAppSettingMall mall, Purchase purchase, int userId) {
        this.mall = mall;
        this.purchase = purchase;
        this.userId = userId;
    }

    @Override
    public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
        int responseCode = billingResult.getResponseCode();
        // Built by the presenter's getProductIdKey, so it is null when the purchase JSON lacks a
        // field, and then no status is written.
        String prductKey = mall.getProductIdKey(purchase);

        if (responseCode == 0) {
            mall.mPurchases.remove(purchase);
            BizSpConfig.setLastOrderParam(mall.mFragmentActivity, userId, mall.deviceId, "");

            if (!StringUtils.isEmpty(prductKey)) {
                BizSpConfig.setGooglePaySubscrber(mall.mFragmentActivity, userId, mall.deviceId, prductKey, mall.PROCESS_STATUS_SUC);
            }
        } else {
            if (!StringUtils.isEmpty(prductKey)) {
                BizSpConfig.setGooglePaySubscrber(mall.mFragmentActivity, userId, mall.deviceId, prductKey, mall.PROCESS_STATUS_FAILD);
            }
        }
    }
}
