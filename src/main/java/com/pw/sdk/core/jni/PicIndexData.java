package com.pw.sdk.core.jni;

/**
 * Fields are public and set directly; no defaults beyond zero are applied here.
 */
public class PicIndexData {
    public int fileId;
    /**
     * Index documents generated after alarm
     */
    public int ctime;
    public int size;
    public int offset;
}
