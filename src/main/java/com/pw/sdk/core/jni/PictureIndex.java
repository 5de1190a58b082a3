package com.pw.sdk.core.jni;

/**
 * The picture index of one day as the picture server sends it; only the first length bytes of
 * data are meaningful.
 */
public class PictureIndex {
    public int length;
    public byte[] data;

    public int getLength() {
        return length;
    }

    public byte[] getData() {
        return data;
    }
}
