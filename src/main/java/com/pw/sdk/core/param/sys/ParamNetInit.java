/*
 * Holds a domain string and a UDP port; the no-argument constructor leaves them null and 0 until
 * the setters fill them.
 */
package com.pw.sdk.core.param.sys;

public class ParamNetInit {
    private String strDomain;
    private int udpPort;

    public ParamNetInit() {
    }

    public ParamNetInit(String strDomain, int udpPort) {
        this.strDomain = strDomain;
        this.udpPort = udpPort;
    }

    public String getStrDomain() {
        return strDomain;
    }

    public int getUdpPort() {
        return udpPort;
    }

    public void setStrDomain(String strDomain) {
        this.strDomain = strDomain;
    }

    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }
}
