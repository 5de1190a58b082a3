package com.pw.sdk.core.cb;

/**
 * Results of a native search or bind that every search reports.
 */
public interface IOnNativeSearchResultBase {
    void onSuc();

    void onConnectFailed();

    void onSocketCreateFailed();
}
