/*
 * Exposes one shared ScheduledThreadPoolExecutor with 10 core threads for delayed and repeating
 * tasks, created the first time instance() is called through the holder class. Each method
 * forwards to schedule, scheduleAtFixedRate or scheduleWithFixedDelay and returns the
 * ScheduledFuture, which is the handle for cancelling the task.
 */
package com.pw.sdk.android.thread;

import java.util.TimerTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 延时任务线程池管理（ScheduledThreadPoolExecutor）
 */

public class ScheduledThreadPoolManager {

    public static String DEFAULT_NAME = "IDLE-DELAY-TASK";

    /**
     * Default delay, in milliseconds, used by execute(TimerTask) when no delay is given.
     */
    private final int OPERATE_DELAY_TIME = 10;//ms
    private ScheduledThreadPoolExecutor executor;

    public static ScheduledThreadPoolManager instance() {
        return SingletonInstance.INSTANCE;
    }

    private static class SingletonInstance {
        private static final ScheduledThreadPoolManager INSTANCE = new ScheduledThreadPoolManager();
    }

    private ScheduledThreadPoolManager() {
        executor = new ScheduledThreadPoolExecutor(10);
    }

    public ScheduledFuture execute(TimerTask runnable) {
        return executor.schedule(runnable, OPERATE_DELAY_TIME, TimeUnit.MILLISECONDS);
    }

    public ScheduledFuture execute(TimerTask runnable, int delay) {
        return executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * Fixed rate counts from each start. With initialDelay 0, delay 5 seconds and a task that
     * takes 2 seconds, runs start at 0, 5 and 10 seconds.
     */
    public ScheduledFuture fixExecuteAt(Runnable runnable, int initialDelay, int delay, TimeUnit timeUnit) {
        return executor.scheduleAtFixedRate(runnable, initialDelay, delay, timeUnit);
    }

    /**
     * Fixed delay counts from each end, so the same task would start at 0, 7 and 14 seconds.
     */
    public ScheduledFuture fixDelayExecuteAt(TimerTask runnable, int initialDelay, int delay, TimeUnit timeUnit) {
        return executor.scheduleWithFixedDelay(runnable, initialDelay, delay, timeUnit);
    }

    /**
     * A TimerTask argument picks this overload over the Runnable one, and both forward the same
     * way. The executor only calls run, so stop the task through the returned future.
     */
    public ScheduledFuture fixExecuteAt(TimerTask runnable, int initialDelay, int delay, TimeUnit timeUnit) {
        return executor.scheduleAtFixedRate(runnable, initialDelay, delay, timeUnit);
    }

    public ScheduledFuture execute(Runnable runnable, int delay) {
        return executor.schedule(runnable, delay, TimeUnit.MILLISECONDS);
    }

    public ScheduledFuture execute(Runnable runnable, int delay, TimeUnit unit) {
        return executor.schedule(runnable, delay, unit);
    }

    public ScheduledFuture execute(TimerTask runnable, int delay, TimeUnit unit) {
        return executor.schedule(runnable, delay, unit);
    }

    public boolean remove(Runnable runnable) {
        return executor.remove(runnable);
    }

}
