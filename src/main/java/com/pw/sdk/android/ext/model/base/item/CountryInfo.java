/*
 * Holds a country code with a country name and a local name; the constructor sets all three.
 */
package com.pw.sdk.android.ext.model.base.item;

public class CountryInfo {
    private String code;
    private String countryName;
    private String localName;

    public CountryInfo(String code, String countryName, String localName) {
        this.code = code;
        this.countryName = countryName;
        this.localName = localName;
    }

    public String getCode() {
        return this.code;
    }

    public String getCountryName() {
        return this.countryName;
    }

    public String getLocalName() {
        return this.localName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    /**
     * setName writes the code field. The two names change only through setCountryName and
     * setLocalName.
     */
    public void setName(String code) {
        this.code = code;
    }
}
