package com.pw.sdk.core.jni;

/**
 * Plain holder with public fields; the strings default to null.
 */
public class ProtoClientLicenseRet {
    public int userId;
    public int deviceId;
    public String license;

    /**
     *  Used to encrypt the ICODE request in GET-IMAGE
     */
    public String pictureKey;
}
