/*
 * Integer codes for the network binding method used to bring a device online. They run
 * consecutively from 0 to 11, where 0 is undefined and 11, the last, is the plan-based 4G binding.
 */
package com.pw.sdk.core.constant;

public class ConstantSdkBindWay {
    public final static  int  BIND_UNDEFINED = 0;
    public final static  int  BIND_SMART_LINK = 1;
    public final static  int  BIND_SMART_LINK_iOS = 2;
    public final static  int  BIND_VOICE= 3;
    public final static  int  BIND_MIX= 4;
    public final static  int  BIND_WIRE= 5;
    public final static  int  BIND_IPC_AP = 6;
    public final static  int  BIND_AIRKISS = 7;
    public final static  int  BIND_IOT_AP = 8;
    public final static  int  BIND_IPC_AP_TYPE2 = 9;
    public final static  int  BIND_IPC_AP_TYPE3 = 10;

    //套餐绑定
    public final static  int  BIND_4G= 11;
}
