/*
 * Wraps one string of bind log text. data is null until setData is called, and toString prints it
 * in single quotes.
 */
package com.pw.sdk.core.model;

/**
 * A piece of the bind log read from a camera.
 */
public class PwModIpcBindLog {
    private String data;

    public PwModIpcBindLog() {
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "PwModIpcBindLog{" +
                "data='" + data + '\'' +
                '}';
    }
}
