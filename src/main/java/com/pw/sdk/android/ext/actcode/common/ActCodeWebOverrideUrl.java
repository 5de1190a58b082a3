/*
 * Page-sign values and the key under which one is passed to choose which purchase-related web page
 * opens.
 */
package com.pw.sdk.android.ext.actcode.common;

public class ActCodeWebOverrideUrl {

    public static int PURCHASE = 0;         //购买
    public static int MY_MEAL = 1;//我的套餐
    public static int ORDER_MANAGEMENT = 2;//订单管理
    public static int ACTIVATE = 4;//激活
    public static int RENEW = 5;    //续费

    public static String KEY_PAGE_SIGN = "pageSign";

}
