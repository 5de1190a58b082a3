package com.pw.app.ipcpro.presenter.main.appsetting;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.b_2;
import com.android.billingclient.api.g;
import com.blankj.utilcode.util.n;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;

class MallAcknowledgeListener implements b_2 {
    final PresenterAppSettingMall mall;
    final Purchase purchase;
    final int userId;

    MallAcknowledgeListener(PresenterAppSettingMall mall, Purchase purchase, int userId) {
        this.mall = mall;
        this.purchase = purchase;
        this.userId = userId;
    }

    @Override
    public void onAcknowledgePurchaseResponse(g billingResult) {
        int responseCode = billingResult.a();
        String prductKey = mall.getProductIdKey(purchase);

        if (responseCode == 0) {
            mall.mPurchases.remove(purchase);
            BizSpConfig.setLastOrderParam(mall.mFragmentActivity, userId, mall.deviceId, "");

            if (!n.b(prductKey)) {
                BizSpConfig.setGooglePaySubscrber(mall.mFragmentActivity, userId, mall.deviceId, prductKey, mall.PROCESS_STATUS_SUC);
            }
        } else {
            if (!n.b(prductKey)) {
                BizSpConfig.setGooglePaySubscrber(mall.mFragmentActivity, userId, mall.deviceId, prductKey, mall.PROCESS_STATUS_FAILD);
            }
        }
    }
}
