/*
 * Holds mutable static build settings for the SDK extension, with none assigned here, so each
 * starts as null, zero or false until other code sets it. FLAVOR_MARKET must be set before
 * PwStringMapDefinition.getStringRes(int, int) runs, because that method calls equalsIgnoreCase on
 * it.
 */
package com.pw.sdk.android.ext.config;

public class GlobalBuildConfig {
    public static String APPLICATION_ID;

    public static String FLAVOR_MARKET;

    public static String VERSION_NAME;

    public static int SDK_APP_CODE;

    /***
     * 是否支持云存绑定老版本SDK（0不支持，1支持）
     */
    public static int is_cloud_buy_compatible;

    /***
     * 支持邀请关注设备
     */
    public static boolean IS_SUPPORT_INVITE_AWS_COMMENT;

    /**
     * app支持页面提示对话框
     */
    public static boolean biz_pop_cloud_dialog;

    /**
     * Youtube分享使用外部接口
     */
    public static boolean support_youtube_url;

    /**
     * 支持高级报警
     */
    public static boolean support_picture_alarm;

    /***
     * 是否支持4g切换到wifi预览的时候切回wifi
     */
    public static boolean suport_4g_mgr_switch;

    /**
     * 支持设备型号列表
     */
    public static int[] support_device_model;

    public static boolean support_light_integrate;
}
