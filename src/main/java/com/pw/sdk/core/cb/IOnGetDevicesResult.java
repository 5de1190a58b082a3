package com.pw.sdk.core.cb;

/**
 * Receiver for PwSdk.PwModuleUser.getDevicesIpc, which only logs the call and reports nothing to
 * it, so no callback is declared here.
 */
public interface IOnGetDevicesResult {
}
