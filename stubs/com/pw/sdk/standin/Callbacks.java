package com.pw.sdk.standin;

import com.pw.sdk.core.cb.ICbSys;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for the camera SDK's callback thread (part of the native library stand-in): events and
 * errors reach the ICbSys that nXmSysSetCallback registered, and search results the
 * OnLanSearchResult of nSetLanSearchCallback, from one thread of their own, after the native call
 * that caused them has returned, as the native library delivers them.
 */
final class Callbacks {
    private static final ScheduledExecutorService THREAD = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "pwsdk-standin-callbacks");
            t.setDaemon(true);
            return t;
        }
    });

    private Callbacks() {
    }

    interface SysCall {
        void call(ICbSys cb);
    }

    /**
     * Runs the task on the callback thread after the given delay, unless the cloud was reset
     * meanwhile; a failing listener is logged, not rethrown.
     */
    static void later(long delayMs, final Runnable task) {
        final int generation = CameraCloud.get().generation;
        THREAD.schedule(new Runnable() {
            @Override
            public void run() {
                if (generation != CameraCloud.get().generation) {
                    return;
                }
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }, delayMs, TimeUnit.MILLISECONDS);
    }

    static void repeat(long periodMs, Runnable task) {
        THREAD.scheduleAtFixedRate(task, periodMs, periodMs, TimeUnit.MILLISECONDS);
    }

    /** Sends to the ICbSys registered at the time of delivery; nothing happens without one. */
    static void sys(long delayMs, final SysCall call) {
        later(delayMs, new Runnable() {
            @Override
            public void run() {
                ICbSys cb = CameraCloud.get().session.cbSys;
                if (cb != null) {
                    call.call(cb);
                }
            }
        });
    }

    static void event(long delayMs, final int kind) {
        sys(delayMs, new SysCall() {
            @Override
            public void call(ICbSys cb) {
                cb.onEvent(kind);
            }
        });
    }

    static void event(long delayMs, final int kind, final int arg) {
        sys(delayMs, new SysCall() {
            @Override
            public void call(ICbSys cb) {
                cb.onEvent(kind, arg);
            }
        });
    }

    static void event(long delayMs, final int kind, final int arg1, final int arg2) {
        sys(delayMs, new SysCall() {
            @Override
            public void call(ICbSys cb) {
                cb.onEvent(kind, arg1, arg2);
            }
        });
    }

    static void error(long delayMs, final int err) {
        sys(delayMs, new SysCall() {
            @Override
            public void call(ICbSys cb) {
                cb.onErr(err);
            }
        });
    }

    static void error(long delayMs, final int err, final int arg) {
        sys(delayMs, new SysCall() {
            @Override
            public void call(ICbSys cb) {
                cb.onErr(err, arg);
            }
        });
    }
}
