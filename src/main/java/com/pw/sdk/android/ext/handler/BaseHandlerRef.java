package com.pw.sdk.android.ext.handler;

/**
 * Lets a handler check whether its referenced target can still be used before acting.
 */
public interface BaseHandlerRef {

    boolean isRefUseful();
}
