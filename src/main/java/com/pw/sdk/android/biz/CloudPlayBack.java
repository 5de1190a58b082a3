/*
 * Drives cloud recording playback as a chain of clip downloads on a private HandlerThread.
 * startCloudPlayback installs a new CloudPlaybackTask and posts MSG_DOWN_NEXT_FILE. The handler
 * then runs the current task, which downloads one clip and hands it to native playback. When
 * native playback reports a finished cloud file through the registered subscriber, another message
 * is posted and the task runs again for the next clip. stopCloudPlayback unregisters the
 * subscriber, drops pending messages and quits the thread.
 */
package com.pw.sdk.android.biz;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import lib.log.core.writer.LogWriter;


import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;

import java.lang.ref.WeakReference;

/**
 * 云端播放控制类
 */
public class CloudPlayBack {

    private static final String TAG = "CloudPlayBack";

    protected static class InnerHandler extends Handler {
        public final static int MSG_DOWN_NEXT_FILE = 0x001;

        /**
         * Held weakly so a queued message does not keep a stopped CloudPlayBack alive. Messages
         * that arrive after it is collected are ignored.
         */
        private WeakReference<CloudPlayBack> mReference = null;

        public InnerHandler(Looper looper, CloudPlayBack parent) {
            super(looper);
            this.mReference = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            CloudPlayBack parent = mReference.get();
            if (parent == null) {
                return;
            }

            if (msg.what == MSG_DOWN_NEXT_FILE) {
                parent.changeToNextFile();
            }
        }
    }

    private HandlerThread mThread;
    private Handler mHandler;
    /**
     * Guards only the mCloudPlaybackTask reference, which is shared between the caller of
     * startCloudPlayback and the handler thread.
     */
    private final Object mTaskLock = new Object();
    private CloudPlaybackTask mCloudPlaybackTask;
    private String tag;

    private PwSdkCb.PwMediaFileSubscriber mMediaFileSubscriber = new PwSdkCb.PwMediaFileSubscriber() {
        @Override
        public void onCloudFileFinished(int deviceId) {
            LogWriter.debug("CloudPlayBack:onCloudFileFinished() called with: deviceId = [" + deviceId + "]");
            if (mHandler != null) {
                mHandler.sendEmptyMessage(InnerHandler.MSG_DOWN_NEXT_FILE);
            }
        }
    };

    /**
     * 切换下一个文件
     */
    private void changeToNextFile() {
        CloudPlaybackTask task;
        // The task is copied under the lock and run outside it, so a long download does not block
        // startCloudPlayback from swapping in a new task.
        synchronized (mTaskLock) {
            task = mCloudPlaybackTask;
        }
        if (task != null) {
            task.run();
        }
    }

    private String formatTag(int deviceId , long startTime) {
        return deviceId + "-" + startTime;
    }

    /**
     * 开始播放云存储的录像回放
     */
    public synchronized void startCloudPlayback(int deviceId, long startTime) {
        LogWriter.info("[CloudPlayBack]startCloudPlayback() called with: deviceId = [" + deviceId + "], startTime = [" + startTime + "]");
        String tmpTag = formatTag(deviceId, startTime);
        // A repeat start for the same device and time is ignored while playing. stopCloudPlayback
        // clears tag, so the same pair can start again.
        if (TextUtils.equals(tmpTag, tag)) {
            LogWriter.info("[CloudPlayBack]startCloudPlayback() already started.");
            return;
        }
        tag = tmpTag;

        // The thread is created on first start and reused across restarts until stop quits it.
        if (mThread == null) {
            mThread = new HandlerThread("CloudPlay-" + hashCode());
            mThread.start();
            mHandler =  new InnerHandler(mThread.getLooper(), this);
        }

        PwSdk.PwModuleSubscriber.registerMediaFileSubscriber(mMediaFileSubscriber);
        synchronized (mTaskLock) {
            mCloudPlaybackTask = new CloudPlaybackTask(deviceId, startTime, true);
        }
        mHandler.sendEmptyMessage(InnerHandler.MSG_DOWN_NEXT_FILE);
    }

    /**
     * 停止云存储录像回放
     */
    public synchronized void stopCloudPlayback(int deviceId) {
        LogWriter.info("[CloudPlayBack]stopCloudPlayback() called with: deviceId = [" + deviceId + "]");
        PwSdk.PwModuleSubscriber.unregisterMediaFileSubscriber(mMediaFileSubscriber);
        tag = null;

        if (mHandler != null) {
            // Queued messages are removed before the thread quits, so a pending download does not
            // start. The task reference is not cleared, and deviceId is only logged.
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mThread != null) {
            mThread.quit();
            mThread = null;
        }
    }
}
