/*
 * Holds one server domain string with a getter and setter; it stays null until set.
 */
package com.pw.sdk.android.ext.model.base.biz;

public class ModelBizConfigServerDomain {
    private String serverDomain;

    public String getServerDomain() {
        return this.serverDomain;
    }

    public void setServerDomain(String serverDomain) {
        this.serverDomain = serverDomain;
    }
}
