/*
 * Adds four ints to the ParamCmd base: a connection type, an ip, a port and a mark. Two of the
 * constructors pass their string on to super.
 */
package com.pw.sdk.core.param.sys;

import com.pw.sdk.core.param.ParamCmd;

public class ParamNetConnect extends ParamCmd {
    private int connType;
    /**
     * Stored as a plain int; nothing in this class converts or checks it.
     */
    private int ip;
    private int port;
    private int mark;

    /**
     * Leaves the ParamCmd string to the base no-argument constructor and all four ints at 0.
     */
    public ParamNetConnect() {
    }

    public ParamNetConnect(String str) {
        super(str);
    }

    public ParamNetConnect(String str, int connType, int ip, int port, int mark) {
        super(str);
        this.connType = connType;
        this.ip = ip;
        this.port = port;
        this.mark = mark;
    }

    public int getConnType() {
        return connType;
    }

    public int getIp() {
        return ip;
    }

    public int getMark() {
        return mark;
    }

    public int getPort() {
        return port;
    }

    public void setConnType(int connType) {
        this.connType = connType;
    }

    public void setIp(int ip) {
        this.ip = ip;
    }

    public void setMark(int mark) {
        this.mark = mark;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
