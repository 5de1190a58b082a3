/*
 * Lazily builds a bounded pool for database work and can shut it down, after which the next
 * getExecutor call builds a new one. MAX_THREADS sets both the largest thread count and the queue
 * capacity.
 */
package com.pw.sdk.android.thread;

import lib.log.core.writer.LogWriter;

import com.pw.sdk.android.biz.ObjectUtil;

import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class SqliteDbThreadPool {
    private static volatile ThreadPoolExecutor executor;
    private static int MAX_THREADS = 5;

    public static ThreadPoolExecutor getExecutor() {
        if(ObjectUtil.isNull(executor)) {
            synchronized(SqliteDbThreadPool.class) {
                if(ObjectUtil.isNull(executor)) {
                    int maxPoolSize = MAX_THREADS;
                    TimeUnit unit = TimeUnit.SECONDS;
                    LinkedBlockingDeque queue = new LinkedBlockingDeque(MAX_THREADS);
                    // Uses two core threads and up to five in total, and threads above the core
                    // count end after 1 second idle. Tasks fill the core threads first, then the
                    // queue, then extra threads. With two long tasks running, tasks 3 to 7 wait in
                    // the queue, tasks 8 to 10 start new threads, and task 11 goes to the
                    // rejection handler.
                    executor = new ThreadPoolExecutor(2,maxPoolSize, 1L, unit, queue, Executors.defaultThreadFactory());
                    executor.setRejectedExecutionHandler(new RejectedExecutionHandler() {
                        @Override
                        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
                            // Rejected tasks are logged and run on the submitting thread, so at most 10
                            // tasks (5 running plus 5 queued) are held by the pool at once.
                            LogWriter.error("SqliteDbThreadPool rejectedExecution. executor="+executor+ ",r="+r);
                            // Once the pool is shut down, a rejected task is only logged and is
                            // dropped.
                            if (!executor.isShutdown()) {
                                r.run();
                            }
                        }
                    });
                }
            }
        }

        return executor;
    }

    public static void clearThreadPool() {
        if(ObjectUtil.isNotNull(executor)) {
            synchronized(SqliteDbThreadPool.class) {
                if(ObjectUtil.isNotNull(executor)) {
                    // Statistics are read before shutdownNow, which interrupts running tasks and
                    // removes queued ones.
                    int activeCount = executor.getActiveCount();
                    long taskCount = executor.getTaskCount();
                    long completedTaskCount = executor.getCompletedTaskCount();
                    executor.shutdownNow();
                    LogWriter.info("SqliteDbThreadPool shutdown ,pool statistic activeCount= "+activeCount+"，taskCount = "+taskCount+",completedTaskCount = "+completedTaskCount);
                    executor = null;
                }
            }
        }

    }
}
