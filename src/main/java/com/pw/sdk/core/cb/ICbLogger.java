package com.pw.sdk.core.cb;

/**
 * A logger handed to the native library through nXmSetLogger. Nothing sets one: the app uses the
 * native default logger (nXmEnableDefaultLogger), so no callback is declared here.
 */
public interface ICbLogger {
}
