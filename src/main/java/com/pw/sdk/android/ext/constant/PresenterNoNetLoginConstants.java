package com.pw.sdk.android.ext.constant;

/**
 * 离线登录的参数
 */
public class PresenterNoNetLoginConstants {

    /*tab中TAB_DEVICE_LIST是设备列表标识*/
    public static final String TAB_DEVICE_LIST = "0";

    /*TAB_ALBUM_LIST是相册列表的标识*/
    public static final String TAB_ALBUM_LIST = "1";

}
