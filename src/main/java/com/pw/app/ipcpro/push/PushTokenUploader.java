/*
 * Fetches the Firebase instance ID asynchronously and registers its push token with the server.
 * When the fetch completes successfully, the token is handed to a global worker thread. That
 * thread waits for SDK initialisation before calling setPushToken and logs whether the call
 * succeeded.
 */
package com.pw.app.ipcpro.push;

import android.content.Context;
import base.common.log.AppLog;


import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.thread.ThreadExeUtil;

public class PushTokenUploader {
    /** 将推送令牌上传至自己服务器 */
    public static void uploadPushToken(final Context context) {
        //得到FirebaseInstanceId的唯一实例，并调用getInstanceId()直接取得实例ID
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
            @Override
            public void onComplete(Task<InstanceIdResult> task) {
                //参数task是一个异步调用的结果
                if(!task.isSuccessful()) { //判断是否执行成功
                    // On failure the error is logged and the upload is abandoned; nothing retries
                    // it here.
                    AppLog.error("[Push]FirebaseInstanceId getInstanceId failed:", task.getException());
                    return;
                }

                //得到推送令牌
                final String token = task.getResult().getToken();
                // The token is masked in the log, as in FcmService.
                AppLog.infof("[Push]fcm push token=%s", "***");
                // The SDK wait and server call run on a worker thread rather than inside the
                // completion listener.
                ThreadExeUtil.execGlobal("SetPushToken", new Runnable() {
                    @Override
                    public void run() {
                        // If the wait returns false, the token is not sent and no result is
                        // logged.
                        if(PwSdk.PwModuleSystem.waitForInit()) {
                            AppLog.infof("[Push]set push token to server result=%s",
                                    PwSdk.PwModuleUser.setPushToken(2, token) ? "suc" : "fail");
                        }
                    }
                });
            }
        });
    }


    public static void initPush() {
    }
}
