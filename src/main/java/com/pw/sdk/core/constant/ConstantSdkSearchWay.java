/*
 * Integer codes for a LAN device search or an operation over a camera's access point, such as
 * Wi-Fi scan, model query, binding, language forwarding, log fetch and time sync. They run
 * consecutively from 0 to 9, with 0 meaning undefined.
 */
package com.pw.sdk.core.constant;

public class ConstantSdkSearchWay {
    public final static  int  SEARCH_UNDEFINED = 0;
    public final static  int  SEARCH_BROADCAST_LOOP_UNICAST = 1;
    public final static  int  SEARCH_IPC_AP = 2;
    public final static  int  SEARCH_AP_SEARCH_WIFI = 3;
    //查询设备型号
    public final static  int  SEARCH_AP_GET_DEVICE_MODEL = 4;
    public final static  int  SEARCH_AP_GET_DEVICE_MODEL2 = 5;
    //配网
    public final static  int  SEARCH_AP_BIND = 6;
    //转发语言
    public final static  int  SEARCH_AP_TRANS_LANGUAGE = 7;
    public final static  int  SEARCH_AP_GET_IPC_BIND_LOG = 8;
    public final static  int  SEARCH_GET_AP_IPC_SYNC_TIME = 9;
}
