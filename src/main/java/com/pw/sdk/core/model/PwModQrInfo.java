/*
 * Holds a flat set of device setup values: a MAC string with a separately stored length, int flags
 * for the AP, wired, 4G and smt flows, an extension value, an activation kind and two code
 * strings. Each member is a plain field with a getter and setter and no validation, and toString
 * prints them all for logging.
 */
package com.pw.sdk.core.model;

public class PwModQrInfo {

    /**
     * All fields have package access, so code in this package may set them directly and bypass the
     * setters. The MAC length is never derived from szMac, so set both when one changes.
     */
    int ulMacLen;       //# MAC长度
    /**
     * The flags are ints rather than booleans; the class accepts any value and interprets none of
     * them.
     */
    int ulBeApSmart;    //# AP流程标志
    int ulBeWire;       //# 有线流程标志
    int ulBe4G;         //# 4G流程标志
    int ulBeSmtOnly;    //# smt流程标志
    int ulBeSmtSou;
    int ulBeApOld;      //# 老的ap流程标志
    int ulExtern;       //# 扩展字段
    int eDevKind;       //# 设备激活方式
    String szMac;       //# MAC地址
    String recCode;
    String brandCode;   //# 品牌码

    public String getBrandCode() {
        return brandCode;
    }

    public String getRecCode() {
        return recCode;
    }

    public String getSzMac() {
        return szMac;
    }

    public int getUlBe4G() {
        return ulBe4G;
    }

    public int getUlBeApOld() {
        return ulBeApOld;
    }

    public int getUlBeApSmart() {
        return ulBeApSmart;
    }

    public int getUlBeSmtOnly() {
        return ulBeSmtOnly;
    }

    public int getUlBeSmtSou() {
        return ulBeSmtSou;
    }

    public int getUlBeWire() {
        return ulBeWire;
    }

    public int getUlExtern() {
        return ulExtern;
    }

    public int getUlMacLen() {
        return ulMacLen;
    }

    /**
     * The accessor pair spells the field with a lowercase e, as geteDevKind and seteDevKind.
     */
    public int geteDevKind() {
        return eDevKind;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public void setRecCode(String recCode) {
        this.recCode = recCode;
    }

    public void setSzMac(String szMac) {
        this.szMac = szMac;
    }

    public void setUlBe4G(int ulBe4G) {
        this.ulBe4G = ulBe4G;
    }

    public void setUlBeApOld(int ulBeApOld) {
        this.ulBeApOld = ulBeApOld;
    }

    public void setUlBeApSmart(int ulBeApSmart) {
        this.ulBeApSmart = ulBeApSmart;
    }

    public void setUlBeSmtOnly(int ulBeSmtOnly) {
        this.ulBeSmtOnly = ulBeSmtOnly;
    }

    public void setUlBeSmtSou(int ulBeSmtSou) {
        this.ulBeSmtSou = ulBeSmtSou;
    }

    public void setUlBeWire(int ulBeWire) {
        this.ulBeWire = ulBeWire;
    }

    public void setUlExtern(int ulExtern) {
        this.ulExtern = ulExtern;
    }

    public void setUlMacLen(int ulMacLen) {
        this.ulMacLen = ulMacLen;
    }

    public void seteDevKind(int eDevKind) {
        this.eDevKind = eDevKind;
    }

    @Override
    public String toString() {
        // The three strings print inside single quotes, so a null field shows as 'null'.
        return "PwModQrInfo{" +
                "ulMacLen=" + ulMacLen +
                ", ulBeApSmart=" + ulBeApSmart +
                ", ulBeWire=" + ulBeWire +
                ", ulBe4G=" + ulBe4G +
                ", ulBeSmtOnly=" + ulBeSmtOnly +
                ", ulBeSmtSou=" + ulBeSmtSou +
                ", ulBeApOld=" + ulBeApOld +
                ", ulExtern=" + ulExtern +
                ", eDevKind=" + eDevKind +
                ", szMac='" + szMac + '\'' +
                ", recCode='" + recCode + '\'' +
                ", brandCode='" + brandCode + '\'' +
                '}';
    }
}
