/*
 * Receives Firebase messages and token changes. Each message's data map is passed to a single
 * NotificationHelper that is created lazily. A token change triggers a fresh token upload through
 * PushTokenUploader.
 */
package com.pw.app.ipcpro.push;

import base.common.log.AppLog;
import app.date.DateFormatter;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FcmService extends FirebaseMessagingService {

    /**
     * 收到推送消息
     * @param remoteMessage     消息
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        AppLog.infof("[Push]FcmService:onMessageReceived time=%s", DateFormatter.formatTimeHourMinuteSecond(remoteMessage.getSentTime()));

        Map<String, String> data = remoteMessage.getData();
        AppLog.detail("[Push]Fcm received Data = [ " + data + " ].");
        // The helper is created on the first message and reused for every later one handled by
        // this service instance.
        if(notifier == null) {
            notifier = new NotificationHelper(this);
        }
        // Only the data map is forwarded, with 2 as the first argument; the notification part of
        // the message is not read here.
        notifier.handleNotificationMap(2, data);
    }
    private NotificationHelper notifier;


    /**
     * FCM的令牌发生变化
     * @param token 新令牌
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // The token is masked in the log; the upload below fetches it again instead of using this
        // parameter.
        AppLog.infof("[Push]FcmService:onNewToken token=%s", "***");

        // 将token上传至自己的服务器，以便服务器能向此设备推送数据
        PushTokenUploader.uploadPushToken(null);
    }
}
