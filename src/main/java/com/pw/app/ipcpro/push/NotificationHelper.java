/*
 * Turns an incoming push payload into a system notification. handleNotificationMap parses the
 * string map into a type, text, image URL, device id and redirect URL, then dispatchNotification
 * picks a path by type. Type 1 goes to the reverse-call channel, 11 downloads an encrypted picture
 * with OkHttp, 12 loads a plain picture with Glide, and any other value becomes a plain alarm. The
 * image paths finish asynchronously: the byte[] callback hands off to a runnable that builds the
 * notification and calls back into showNotification or showNotificationWithRedirect, which attach
 * a broadcast PendingIntent keyed by the type.
 */
package com.pw.app.ipcpro.push;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.notification.NotificationBuilderUtils;
import app.notification.NotificationUtils;

import base.common.log.AppLog;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pw.sdk.android.cb.ICallback;
import com.pw.sdk.android.device.DeviceStorage;
import com.pw.sdk.android.ext.model.base.biz.ModelBizLastLogin;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.http.PwHttpClient;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;

public class NotificationHelper {
    /**
     * Package-private so the callback and runnable classes in this package can build notifications
     * and read resources with the same context.
     */
    final Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Reads the saved last-login record; gives null when no record is stored, otherwise whatever
     * account name the record holds.
     */
    private String getLastAccountName() {
        ModelBizLastLogin lastLogin = BizSpConfig.getLastAccount(context.getApplicationContext());
        String account = null;
        if (lastLogin != null) {
            account = lastLogin.getLastAccount();
        }

        return account;
    }

    /**
     * Used by EncryptedPushRunnable to get the picture decryption key for one device from the
     * storage scoped to the last account; returns null without opening any storage when no account
     * is saved.
     */
    final String getPictureKey2(int deviceId) {
        String account = getLastAccountName();
        if (account == null) return null;

        DeviceStorage storage2 = new DeviceStorage(context.getApplicationContext(), account);
        return storage2.getPictureKey(deviceId);
    }


    /**
     * Text-only notification on the alarms channel, reached by every type except 1, 11 and 12,
     * including 0 from a missing or unparsable messageType.
     */
    private void notifyAlarm(int type, String title, String message) {

        String channelId = ResourceUtil.getString(context, R.string.notify_channel_id_alarms);
        Notification notification =
                NotificationBuilderUtils.buildNotification(context, channelId, R.drawable.ic_notification, title, message);
        this.showNotification(type, title, message, notification);
    }

    /**
     * Same build as notifyAlarm but on the reverse-call channel; only type 1 reaches it.
     */
    private void notifyReverseCall(int type, String title, String message) {

        String channelId = ResourceUtil.getString(context, R.string.notify_channel_id_reverse_call);
        Notification notification =
                NotificationBuilderUtils.buildNotification(context, channelId, R.drawable.ic_notification, title, message);
        this.showNotification(type, title, message, notification);
    }


    /**
     * Fetches the raw bytes over OkHttp; decryption happens later in EncryptedPushRunnable, so
     * deviceId rides along in the callback for the key lookup.
     */
    private void notifyEncryptedImage(final int type, final String title, final String message, final String imageUrl, final int deviceId) {

        downloadBitmap(imageUrl, new EncryptedPushCallback(this, deviceId, title, message, type));

    }

    /**
     * Loads the picture through Glide; the bytes are later decoded as they are, and redirectUrl
     * travels in the callback to the tap intent.
     */
    private void notifyRichImage(final int type, final String title, final String message, final String imageUrl, final int deviceId, final String redirectUrl) {

        loadImageWithGlide(imageUrl, new RichPushCallback(this, title, message, type, redirectUrl));
    }


    /**
     * Results reach callback as -1 with null data for an empty URL or a Glide failure, and as 0
     * with the file's bytes on success, which may still be null if the file could not be read. A
     * null callback means no load is started.
     */
    private void loadImageWithGlide(String url, final ICallback<byte[]> callback) {
        if (callback == null) {
            AppLog.i("[Push]%s:requestBitmap: callback is null.", "NotificationHelper");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            AppLog.i("[Push]%s:onReceiverRich: url is empty.", "NotificationHelper");
            callback.onCallback(null, -1, null, null);
            return;
        }

        RequestListener<File> listener = new RequestListener<File>() {

            // Returning true from either listener method marks the event as handled, so Glide does
            // not also notify the submit target.
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                AppLog.d("[Push]NotificationHelper:requestBitmap() onLoadFailed called with: e = [" + (e == null ? "null" : (e + ",detail=" + e.getRootCauses() + "," + Arrays.toString(e.getStackTrace()))) + "], model = [" + model + "]");
                callback.onCallback(null, -1, null, null);
                return true;
            }

            @Override
            public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource,
                                           boolean isFirstResource) {
                AppLog.d("[Push]NotificationHelper:requestBitmap() onResourceReady called");

                byte[] data = readFileBytes(resource);
                callback.onCallback(data, 0, null, null);
                return true;
            }

            // Returns null for a null file or when opening or reading throws; the stream is closed
            // in every case through closeQuietly.
            private byte[] readFileBytes(File file) {

                if (file == null) {
                    AppLog.d("[Push]NotificationHelper:requestBitmap() file is null.");
                    return null;
                }

                FileInputStream fis = null;
                byte[] data = null;
                try {
                    fis = new FileInputStream(file);
                    int len = fis.available();
                    byte[] buffer = new byte[len];
                    fis.read(buffer);
                    data = buffer;
                } catch (FileNotFoundException e) {
                    AppLog.e("[Push]NotificationHelper:requestBitmap() FileNotFound.", e);
                } catch (IOException e) {
                    AppLog.e("[Push]NotificationHelper:requestBitmap() IOException.", e);
                } finally {
                    closeQuietly(fis);
                }
                return data;
            }

            private void closeQuietly(InputStream is) {
                if (is == null) {
                    return;
                }
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        };

        // asFile makes Glide deliver the file it stored the download in rather than a decoded
        // image, so raw bytes reach the callback; submit starts the load with no view attached,
        // and results arrive only through the listener.
        RequestBuilder<File> builder = Glide.with(context).asFile();
        builder.load(url);
        builder.listener(listener);
        builder.submit();

    }

    /**
     * Codes seen by callback: -1 for an empty URL, -2 when OkHttp cannot build a Request from the
     * URL, -3 on network failure, and 0 whenever a response arrives, whatever its HTTP status.
     * Data is null on each error path.
     */
    private void downloadBitmap(String url, final ICallback<byte[]> callback) {

        if (callback == null) {
            AppLog.i("[Push]%s:requestBitmap: callback is null.", "NotificationHelper");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            AppLog.i("[Push]%s:onReceiverRich: url is empty.", "NotificationHelper");
            callback.onCallback(null, -1, null, null);
            return;
        }

        Request request = null;
        // Request.Builder.url throws IllegalArgumentException for a malformed or non-http(s) URL;
        // catching it here turns a bad push URL into code -2 instead of an exception escaping the
        // handler.
        try {
            Request.Builder builder = new Request.Builder();
            builder.url(url);
            request = builder.build();
        } catch (Exception e) {
            AppLog.e(String.format("[Push]%s:onReceiverRich: url = %s create request failed.", "NotificationHelper", url), e);
        }
        if (request == null) {
            AppLog.d(String.format("[Push]%s:onReceiverRich: request is null. url = %s.", "NotificationHelper", url));
            callback.onCallback(null, -2, null, null);
            return;
        }


        Callback httpCallback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AppLog.error(String.format("[Push]%s:onLoadFinish: url request failed. url = %s.", "NotificationHelper", url), e);
                callback.onCallback(null, -3, null, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                AppLog.i("[Push]%s:onLoadFinish: url request success.", "NotificationHelper");
                byte[] data = getResponseData(response);
                // A 0 code can still come with null data, for example when reading the body
                // failed, so the runnables test the bytes rather than the code.
                callback.onCallback(data, 0, null, null);
            }

            private byte[] getResponseData(Response response) {

                ResponseBody body = response.body();
                if (body == null) {
                    AppLog.d("[Push]getResponseData: failed, body is null.");
                    return null;
                }

                // Reads the stream into a fixed-size buffer; any failure yields null data
                InputStream is = null;
                byte[] data = null;
                try {
                    is = body.byteStream();
                    // Bodies are limited to 512,000 bytes: a longer one makes arraycopy throw, and
                    // the catch leaves data null. For example, a 300,000-byte image is copied into
                    // temp in 2048-byte chunks and then trimmed to a 300,000-byte array.
                    byte[] temp = new byte[512 * 1000];
                    byte[] buffer = new byte[2048];
                    int len;
                    int count = 0;
                    while ((len = is.read(buffer)) != -1) {
                        System.arraycopy(buffer, 0, temp, count, len);
                        count += len;
                    }

                    data = new byte[count];
                    System.arraycopy(temp, 0, data, 0, count);
                    AppLog.v("[Push]getResponseData: read end. read length = " + count);
                } catch (Exception e) {
                    AppLog.e("[Push]getResponseData: failed.", e);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                return data;
            }
        };

        // enqueue runs the call asynchronously and invokes httpCallback on an OkHttp worker
        // thread, so this method returns before any callback fires.
        OkHttpClient client = PwHttpClient.getInstance().getHttpClient();
        Call call = client.newCall(request);
        call.enqueue(httpCallback);
    }


    /**
     * A null notification is dropped with only a log line. The title parameter is not read here;
     * message and type become extras for BroadcastReceiverPush.
     */
    public void showNotification(int type, String title, String message, Notification notification) {

        if (notification == null) {
            AppLog.v("[Push]NotificationHelper:notify(). type = " + type + " , message = " + message + " , notification is null.");
            return;
        }

        Context context = this.context;
        // Because the type is also the request code, notifications of the same type share one
        // PendingIntent, and FLAG_UPDATE_CURRENT replaces its extras with the latest message.
        Intent intent = new Intent(context, BroadcastReceiverPush.class);
        intent.putExtra("notiMessage", message);
        intent.putExtra("notiMessageType", type);
        // The notification id doubles as the request code, so each shown notification keeps its own
        // PendingIntent and extras, also across process restarts.
        PendingIntent pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pi;

        NotificationUtils.showNotification(context, type, notification);
    }

    /**
     * Same flow as showNotification plus a notiMessageRedirectUrl extra; with the type-based
     * request code, each new type 12 push updates the extras of the earlier type 12 intent in
     * place.
     */
    public void showNotificationWithRedirect(int type, String title, String message, String redirectUrl, Notification notification) {

        if (notification == null) {
            AppLog.v("[Push]NotificationHelper:notify(). type = " + type + " , message = " + message + " , redirectUrl = " + redirectUrl + " , notification is null. ");
            return;
        }

        Context context = this.context;
        Intent intent = new Intent(context, BroadcastReceiverPush.class);
        intent.putExtra("notiMessage", message);
        intent.putExtra("notiMessageType", type);
        intent.putExtra("notiMessageRedirectUrl", redirectUrl);
        PendingIntent pi = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notification.contentIntent = pi;

        NotificationUtils.showNotification(context, type, notification);
    }


    /**
     * task appears only in log lines. A null or empty map is dropped before any notification. A
     * missing or non-numeric messageType leaves type 0 and only logs, so a payload with
     * messageType "12x" is shown as a plain alarm.
     */
    public void handleNotificationMap(int task, Map<String, String> data) {

        //m11,m12:实时图片获取使用imageUrl

        // 1:呼叫按键
        // 11:门禁动态（加密）
        // 12:门禁动态（不加密）


        if (data == null || data.isEmpty()) {
            AppLog.v("[Push]onNotificationMapReceiver:type(" + task + ") data is " + data);
            return;
        }

        int type = 0;
        String strType = data.get("messageType");
        if (strType != null) {
            try {
                type = Integer.parseInt(strType);
            } catch (Exception e) {
                AppLog.w("[Push]onNotificationMapReceiver:(%d)message type error:%s", task, e);
            }
        }

        String title = data.get("title");
        String message = data.get("message");

        String imageUrl = null;
        // imageUrl is read only for the two image types; every other type passes null on.
        if (type == 11 || type == 12) {
            imageUrl = data.get("imageUrl");
        }

        String redirectUrl = data.get("redirect_url");

        //device id
        int deviceId = 0;
        String strDeviceId = null;
        try {
            strDeviceId = data.get("device_id");
        } catch (Exception e) {
            AppLog.w("[Push]onNotificationMapReceiver:(%d)device_id error:%s", task, e);
        }

        // For example, device_id "1024" gives 1024, while an absent, empty or non-numeric value
        // keeps 0, which a type 11 push then uses for its key lookup.
        if (!TextUtils.isEmpty(strDeviceId)) {
            try {
                deviceId = Integer.parseInt(strDeviceId);
            } catch (Exception e) {
                AppLog.w("[Push]onNotificationMapReceiver:(%d)device_id parse error:%s", task, e);
            }
        }

        dispatchNotification(type, title, message, imageUrl, deviceId, redirectUrl);
    }

    /**
     * Can also be called directly without a map; any type not listed in the switch falls to
     * notifyAlarm.
     */
    public void dispatchNotification(int type, String title, String message, String notificationImageUrl, int deviceId, String redirectUrl) {
        AppLog.i("[Push]onNotificationReceiver: type = %d, message = %s, imageUrl = %s, deviceId=%d", type, message, notificationImageUrl, deviceId);

        switch (type) {

            case 1:
                notifyReverseCall(type, title, message);
                break;
            case 11:
                notifyEncryptedImage(type, title, message, notificationImageUrl, deviceId);
                break;
            case 12:
                notifyRichImage(type, title, message, notificationImageUrl, deviceId, redirectUrl);
                break;
            default:
                notifyAlarm(type, title, message);
                break;
        }

    }
}
