package com.pw.sdk.core.constant.net;

/**
 * Operator
 */
public interface PwConstNetOper {
    
    /**
     * Other operator unknown: 0
     */
    int XM_NET_UNKNOWN = 0;

    /**
     * telecom: 1
     */
    int XM_NET_TEL = 1;

    /**
     * MVNO: 2
     */
    int XM_NET_CNC = 2;
    
    /**
     * China Mobile: 3
     */
    int XM_NET_CMC = 3;
    
    /**
     * cernet: 4
     */
    int XM_NET_EDU = 4;
    
    /**
     * China MVNO: 5
     */
    int XM_NET_WLD = 5;

    /**
     * Ethernet port: 6
     */
    int XM_NET_DEF = 6;

    /**
     * 4G: 17
     */
    int XM_NET_4G = 17;
}
