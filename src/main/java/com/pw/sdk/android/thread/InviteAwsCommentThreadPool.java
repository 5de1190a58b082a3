/*
 * Lazily creates one single-thread executor, so its tasks run one at a time in submission order.
 * The executor can be discarded, and the next getExecutor call then builds a fresh one.
 */
package com.pw.sdk.android.thread;

import com.pw.sdk.android.biz.ObjectUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class InviteAwsCommentThreadPool {
    private static volatile ExecutorService executor;

    public static ExecutorService getExecutor() {
        if (ObjectUtil.isNull(executor)) {
            synchronized (InviteAwsCommentThreadPool.class) {
                if (ObjectUtil.isNull(executor)) {
                    executor = Executors.newSingleThreadExecutor();
                }
            }
        }
        return executor;
    }

    public static void clearThreadPool() {
        if (ObjectUtil.isNotNull(executor)) {
            synchronized (InviteAwsCommentThreadPool.class) {
                if (ObjectUtil.isNotNull(executor)) {
                    // shutdownNow interrupts the running task and drops queued ones. Clearing the
                    // field lets getExecutor recreate the pool.
                    executor.shutdownNow();
                    executor = null;
                }
            }
        }
    }

}
