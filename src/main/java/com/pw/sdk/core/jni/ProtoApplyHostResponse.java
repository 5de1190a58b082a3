package com.pw.sdk.core.jni;

/**
 * host stays null and port stays 0 until the fields are filled in.
 */
public class ProtoApplyHostResponse {

    /**
     * Gets the ip or domain name of the host server
     */
    public String host;

    /**
     * Gets the port number of the host server
     */
    public int port;

}
