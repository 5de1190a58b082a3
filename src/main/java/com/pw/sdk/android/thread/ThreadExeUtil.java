/*
 * Runs tasks on the global, SQLite or invite pools. Each task is wrapped so the worker thread
 * carries the caller's name while the task runs and is renamed to IDLE afterwards, since pool
 * threads are reused for other tasks.
 */
package com.pw.sdk.android.thread;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public class ThreadExeUtil {

    public static String DEFAULT_NAME = "IDLE";
    public static String WORK_NAME = "WORK";

    /**
     * 在全局线程池中执行任务
     */
    public static void execGlobal(final String threadName, final Runnable runnable) {
        ThreadPoolGlobalCache.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(threadName);
                runnable.run();
                Thread.currentThread().setName(DEFAULT_NAME);
            }
        });
    }


    /**
     * Any exception from the callable is printed and swallowed, so the Future completes with null
     * instead of failing with ExecutionException.
     */
    public static Future execGlobal(final String tagName,final Callable callable){
        return ThreadPoolGlobalCache.getInstance().submit(new Callable<Object>() {

            @Override
            public Object call(){
                Thread.currentThread().setName(tagName);
                Object t = null;
                try {
                    t = callable.call();
                }catch (Exception e){
                    e.printStackTrace();
                }
                Thread.currentThread().setName(DEFAULT_NAME);
                return t;
            }

        });
    }

    /**
     * 在全局线程池中执行任务，返回 Future
     */
    public static Future execGlobalFuture(final String threadName, final Runnable runnable) {
        // The returned Future's get yields null once the task finishes. The Future can be used to
        // wait for the task or to cancel it.
        return ThreadPoolGlobalCache.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(threadName);
                runnable.run();
                Thread.currentThread().setName(DEFAULT_NAME);
            }
        });
    }

    /**
     * Goes through SqliteDbThreadPool, which runs overflow on the submitting thread instead of
     * queueing it.
     */
    public static void execSqLiteThread(final String threadName, final Runnable runnable) {
        SqliteDbThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(threadName);
                runnable.run();
                Thread.currentThread().setName(DEFAULT_NAME);
            }
        });
    }

    /**
     * Tasks sent here run one at a time, in submission order, on the single invite thread.
     */
    public static void execInviteAwsCommentThread(final String threadName, final Runnable runnable){
        InviteAwsCommentThreadPool.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Thread.currentThread().setName(threadName);
                runnable.run();
                Thread.currentThread().setName(DEFAULT_NAME);
            }
        });
    }

    /**
     * An interrupt ends the sleep early. The exception is only printed and the method returns
     * normally.
     */
    public static void sleep(long milli){
        try {
            Thread.sleep(milli);
        }catch (InterruptedException e){
            e.printStackTrace();
        }
    }
}
