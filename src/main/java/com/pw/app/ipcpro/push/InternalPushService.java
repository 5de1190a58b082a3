/*
 * Background service that posts a test notification chosen by its intent's "type" extra. Type 11
 * builds an alarm notification with a large image and type 12 a plain rich notice; any other value
 * does nothing. The extra is read on the IntentService worker thread. The notification itself is
 * then built on the main thread through a handler, using fixed title, text, image address and
 * redirect link.
 */
package com.pw.app.ipcpro.push;

import android.app.IntentService;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import base.common.log.AppLog;


public class InternalPushService extends IntentService {
    /**
     * Bound to the main looper so that notification work leaves the worker thread that runs
     * onHandleIntent.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public InternalPushService() {
        // The system needs this no-argument constructor; the worker thread is named after the
        // milliseconds since boot.
        this(SystemClock.elapsedRealtime() + "");
    }
    public InternalPushService(String name) {
        super(name);
    }


    /**
     * 此方法在工作线程中运行
     * @param intent    此线程的意图
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        AppLog.trace("InternalPushService:onHandleIntent() called with: intent = [" + intent + "]");
        // A null intent or a missing extra leaves the type at 0, which reaches the default case
        // and does nothing.
        int pushtype = 0;
        if(intent != null) {
            pushtype = intent.getIntExtra("type", 0);
        }
        switch (pushtype) {
            case 11:
                pushRichAlarm();
                break;
            case 12:
                pushRichNotice();
                break;
            case 0:
            default:
                break;
        }
    }

    // 推送带大图的告警通知
    private void pushRichAlarm() {
        AppLog.debugf("%s:pushRich() called", "InternalPushService");
        // post returns at once, so the dispatch can run after onHandleIntent has returned.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A new helper is created for each dispatch, with the service as its context.
                NotificationHelper notifier = new NotificationHelper(InternalPushService.this);
                // The arguments are the type (matching the case that called this), title, body
                // text, image address, 0 and redirect link.
                notifier.dispatchNotification(
                        11,
                        "标题",
                        "您有一个服务器的推送消息，请查看详情",
                        "http://203.0.113.10/alarm/image/download/EYQDJIdWBeqZ6tQqP8FQYO8psUZKEkD5lJIQqC5Yjo4", 0,
                        "https://www/baidu.com?title=百度");
            }
        });
    }

    // 推送带大图的通知
    private void pushRichNotice() {
        AppLog.debugf("%s:pushRich() called", "InternalPushService");
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NotificationHelper notifier = new NotificationHelper(InternalPushService.this);
                notifier.dispatchNotification(
                        12,
                        "标题",
                        "您有一个服务器的推送消息，请查看详情",
                        "http://n1-q.mafengwo.net/s10/M00/2F/CB/wKgBZ1idKsOAMRKlADToHwDoUGo761.png", 0,
                        "https://www.baidu.com?title=百度");
            }
        });
    }
}
