/*
 * Declares no fields, so every instance carries the same empty state.
 */
package com.pw.sdk.core.model;

/**
 * Network configuration of a device, as nGetNetCfg returns it. No caller reads its values yet.
 */
public class PwModNetCfg {

    public PwModNetCfg() {
    }
}
