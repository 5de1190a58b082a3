/*
 * Pairs a picture byte array with a separately stored int length.
 */
package com.pw.sdk.core.jni;

public class PictureDownloadData {
    public int len;
    public byte[] data;
}
