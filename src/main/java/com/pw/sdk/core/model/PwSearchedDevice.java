/*
 * Holds a device's network details: TCP port, IP, gateway, subnet mask, MAC and product type.
 */
package com.pw.sdk.core.model;

public class PwSearchedDevice {

    private int tcpport;
    private String ip;
    private String gateway;
    private String submask;
    private String mac;
    private String productType;

    public String getGateway() {
        return gateway;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getProductType() {
        return productType;
    }

    public String getSubmask() {
        return submask;
    }

    public int getTcpport() {
        return tcpport;
    }

    public void setMac(String mac) {
        // Only mac can be changed through a method here; the other five fields have getters only.
        this.mac = mac;
    }
}
