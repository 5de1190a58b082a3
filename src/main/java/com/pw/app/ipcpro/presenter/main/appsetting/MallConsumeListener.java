/*
 * Handles a consume result for one purchase against the presenter's shared state. Only response
 * code zero removes the purchase and clears the saved order parameter. The PurchaseManager
 * countdown is decremented on every call, and the purchase key is marked succeeded whenever it can
 * be built, whatever the code.
 */
package com.pw.app.ipcpro.presenter.main.appsetting;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.BillingResult;
import com.blankj.utilcode.util.StringUtils;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;

class MallConsumeListener {
    final PresenterAppSettingMall mall;
    final Purchase purchase;
    final int userId;

    MallConsumeListener(PresenterAppSettingMall mall, Purchase purchase, int userId) {
        this.mall = mall;
        this.purchase = purchase;
        this.userId = userId;
    }

    public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
        if (billingResult.getResponseCode() == 0) {
            mall.mPurchases.remove(purchase);
            BizSpConfig.setLastOrderParam(mall.mFragmentActivity, userId, mall.deviceId, "");
        }
        // One decrement per handled purchase, so the batch finish listener fires once the last one
        // is counted.
        mall.mPurchaseManager.consume();
        String prductKey = mall.getProductIdKey(purchase);
        if (!StringUtils.isEmpty(prductKey)) {
            BizSpConfig.setGooglePaySubscrber(mall.mFragmentActivity, userId, mall.deviceId, prductKey, mall.PROCESS_STATUS_SUC);
        }
    }
}
