/*
 * Integer codes for the route a device connection takes.
 */
package com.pw.sdk.core.constant;

/**
 * 连接类型
 */
public class PwConstConnType {
    public static final int MGR_CONN = 1;//通过CMS连接
    public static final int LOCAL_CONN = 2;//通过局域网连接
    //套餐连接
    public static final int MGR_4G_CONN = 3;
}
