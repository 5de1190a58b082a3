package com.pw.sdk.core.model;

/**
 * A 4G camera being bound, known by the MAC (uuid) read from its QR code.
 */
public class Pw4GBindDevice {
    private String mac;

    public Pw4GBindDevice() {
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "Pw4GBindDevice{" +
                "mac='" + mac + '\'' +
                '}';
    }
}
