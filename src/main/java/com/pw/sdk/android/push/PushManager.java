/*
 * Holds the push service type and token as process-wide state in one eagerly created instance.
 * updatePushToken writes both, and the getters return 0 and null until the first accepted update.
 */
package com.pw.sdk.android.push;

import android.text.TextUtils;

/**
 * @Title: 推送消息管理
 * @描述: 1.可声明为单例
 * 2.管理, 存储分配好的消息推送token
 */

public class PushManager {
    private int mPushType; //推送服务器类型
    private String mPushToken; //推送服务器token
    private static PushManager sPushManager = new PushManager();

    private PushManager() {
    }

    public static PushManager getInstance() {
        return sPushManager;
    }

    public String getPushToken() {
        return mPushToken;
    }

    public int getPushType() {
        return mPushType;
    }

    /**
     * 更新推送消息类型与 token
     * @param pushType
     * @param pushToken
     */
    public void updatePushToken(int pushType, String pushToken) {
        // An empty or null token is ignored, so the previously stored type and token stay paired.
        if(TextUtils.isEmpty(pushToken)) {
            return;
        }

        this.mPushType = pushType;
        this.mPushToken = pushToken;
    }
}
