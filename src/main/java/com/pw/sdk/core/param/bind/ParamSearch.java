/*
 * Carries the inputs for a device search in one of three shapes: a local IP with a subnet mask, a
 * gateway IP alone, or a gateway IP with size and offset. Fields a constructor omits stay null or
 * 0.
 */
package com.pw.sdk.core.param.bind;

public class ParamSearch {
    String localIpStr;
    String submaskStr;

    String gatewayIpStr;

    private int size;
    private int offset;

    public ParamSearch(String localIpStr, String submaskStr) {
        this.localIpStr = localIpStr;
        this.submaskStr = submaskStr;
    }

    public ParamSearch(String gatewayIpStr) {
        this.gatewayIpStr = gatewayIpStr;
    }

    public ParamSearch(String gatewayIpStr, int size, int offset) {
        this.gatewayIpStr = gatewayIpStr;
        this.size = size;
        this.offset = offset;
    }
}
