/*
 * Holds one region string, which is null until set through its setter.
 */
package com.pw.sdk.core.param.sys;

/**
 * 初始化后有效
 */
public class ParamInitCfg {
   private String szRegion;

    public String getSzRegion() {
        return szRegion;
    }

    public void setSzRegion(String szRegion) {
        this.szRegion = szRegion;
    }
}
