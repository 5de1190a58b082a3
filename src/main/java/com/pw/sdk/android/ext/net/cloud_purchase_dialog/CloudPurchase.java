/*
 * Pairs two CloudPurchaseModel entries, cloud and update, with a binding-success flag and renders
 * all of it as JSON. The two-argument constructor leaves the flag false, and the no-argument
 * constructor leaves every field null or false.
 */
package com.pw.sdk.android.ext.net.cloud_purchase_dialog;

import com.google.gson.Gson;

public class CloudPurchase {
    private CloudPurchaseModel cloud;
    private CloudPurchaseModel update;
    private boolean isBindingSucceeded;

    public CloudPurchase(CloudPurchaseModel cloud, CloudPurchaseModel update) {
        this.cloud = cloud;
        this.update = update;
    }

    public CloudPurchase(CloudPurchaseModel cloud, CloudPurchaseModel update, boolean isBindingSucceeded) {
        this.cloud = cloud;
        this.update = update;
        this.isBindingSucceeded = isBindingSucceeded;
    }

    public CloudPurchase() {
    }

    public CloudPurchaseModel getCloud() {
        return cloud;
    }

    public CloudPurchaseModel getUpdate() {
        return update;
    }

    public boolean isBindingSucceeded() {
        return isBindingSucceeded;
    }

    public void setBindingSucceeded(boolean bindingSucceeded) {
        isBindingSucceeded = bindingSucceeded;
    }

    public void setCloud(CloudPurchaseModel cloud) {
        this.cloud = cloud;
    }

    public void setUpdate(CloudPurchaseModel update) {
        this.update = update;
    }

    /**
     * Builds a fresh Gson on each call and reflects over the fields, so nested models are written
     * field by field rather than through their own toString. Under Gson's defaults a null model is
     * omitted.
     */
    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
