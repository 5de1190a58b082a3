/*
 * A plain bean holding one country code, read and written through its getter and setter; it starts
 * null until set.
 */
package com.pw.sdk.android.ext.model.base.biz;

/**
 * The country (region) the user chose, which decides the server; stored as JSON by BizSpConfig.
 */
public class ModelBizConfigServer {
    private String countryCode;

    public String getCountryCode() {
        return this.countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }
}
