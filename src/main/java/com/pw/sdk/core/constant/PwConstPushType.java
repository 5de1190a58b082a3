package com.pw.sdk.core.constant;

/**
 * 推送类型
 */
public class PwConstPushType {
    /**
     * 推送方式
     */
    public static class PwConstPushWay{
        /* AWS */
        public static final int PUSH_TYPE_AWS = 2;
        /* GETUI推送 */
        public static final int PUSH_TYPE_GETUI = 8;
        /* 小米推送 */
        public static final int PUSH_TYPE_XIAOMI = 4;
        /* 华为推送 */
        public static final int PUSH_TYPE_HW = 5;
        /* OPPO推送 */
        public static final int PUSH_TYPE_OPPO = 6;
        /* VIVO推送 */
        public static final int PUSH_TYPE_VIVO = 7;

    }
}
