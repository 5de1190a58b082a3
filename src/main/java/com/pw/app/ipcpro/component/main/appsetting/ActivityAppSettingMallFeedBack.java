/*
 * Activity that finishes a file-chooser request by answering the static callback
 * mUploadCallbackAboveL in PresenterAppSettingMallFeedBack. A result with request code
 * FILE_SELECTED is handled only if that callback is non-null when the result arrives. The callback
 * receives the picked Uri, the imageUri when no data came back, or null, and the static field is
 * then set to null.
 */
package com.pw.app.ipcpro.component.main.appsetting;

import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.pw.app.ipcpro.presenter.main.appsetting.PresenterAppSettingMallFeedBack;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityAppSettingMallFeedBack extends ActivityWithPresenter {
    PresenterAppSettingMallFeedBack presenter;


    private ValueCallback<Uri> mUploadMessage;
    static final int FILE_SELECTED = 1234;
    /**
     * Uri sent to the callback when an OK result has no data, and also the Uri given to the media
     * scanner broadcast.
     */
    private Uri imageUri;

    /**
     * Every path calls onReceiveValue exactly once: a non-OK result, or OK data without a Uri,
     * sends null, so the waiting callback is always answered.
     */
    private void chooseAbove(int resultCode, Intent data) {
        if (RESULT_OK == resultCode) {
            updatePhotos();
            if (data != null) {
                // 这里是针对从文件中选图片的处理
                Uri[] results = null;

                Uri uriData = data.getData();
                if (uriData != null) {
                    results = new Uri[]{uriData};

                    for (Uri uri : results) {
                    }
                    PresenterAppSettingMallFeedBack.mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    PresenterAppSettingMallFeedBack.mUploadCallbackAboveL.onReceiveValue(null);
                }
            } else {
                // 这里是针对直接拍照获取图片的处理
                PresenterAppSettingMallFeedBack.mUploadCallbackAboveL.onReceiveValue(new Uri[]{imageUri});
            }
        } else {
            PresenterAppSettingMallFeedBack.mUploadCallbackAboveL.onReceiveValue(null);
        }
        // Clearing the shared static reference stops a later result from answering the same
        // request a second time.
        PresenterAppSettingMallFeedBack.mUploadCallbackAboveL = null;
    }

    private void updatePhotos() {
        // 该广播即使多发（即选取照片成功时也发送）也没有关系，只是唤醒系统刷新媒体文件
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(imageUri);
        sendBroadcast(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes, or arriving while no callback is waiting, pass through
        // without any action.
        if (requestCode == FILE_SELECTED && PresenterAppSettingMallFeedBack.mUploadCallbackAboveL != null) {
            chooseAbove(resultCode, data);
            PresenterAppSettingMallFeedBack.mUploadCallbackAboveL = null;
        }
    }
}
