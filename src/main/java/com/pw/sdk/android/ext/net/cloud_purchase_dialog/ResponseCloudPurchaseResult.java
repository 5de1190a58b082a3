/*
 * Result of a cloud-purchase query: an int dialog_limit_min and a list of CloudPurchase entries.
 * The getter returns the stored list itself, so changes made through it alter this object. The
 * constructor and the setter keep the caller's list by reference.
 */
package com.pw.sdk.android.ext.net.cloud_purchase_dialog;

import java.util.List;

public class ResponseCloudPurchaseResult {
    private int dialog_limit_min;

    private List<CloudPurchase> cloudPurchases;

    public ResponseCloudPurchaseResult(int dialog_limit_min, List<CloudPurchase> cloudPurchases) {
        this.dialog_limit_min = dialog_limit_min;
        this.cloudPurchases = cloudPurchases;
    }

    public List<CloudPurchase> getCloudPurchases() {
        return cloudPurchases;
    }

    public int getDialog_limit_min() {
        return dialog_limit_min;
    }

    public void setCloudPurchases(List<CloudPurchase> cloudPurchases) {
        this.cloudPurchases = cloudPurchases;
    }

    public void setDialog_limit_min(int dialog_limit_min) {
        this.dialog_limit_min = dialog_limit_min;
    }
}
