/*
 * Plain int codes from 1 to 4, compared with ==. None of them is 0, so an int state left at its
 * default matches no code.
 */
package com.pw.sdk.android.ext.net.camera4g;

public class Data4GTrafficStateConfig {
    /**
     * 付费用户\赠送用户状态 ： 1
     */
    public static final int PURCHASED = 1;
    /**
     * 免费用户 ： 2
     */
    public static final int COMPLIMENTARY = 2;
    /**
     * 到期用户  ：3
     */
    public static final int OVERDUE = 3;
    /**
     * 新绑定用户  ： 4
     */
    public static final int NEW_USER = 4;
}
