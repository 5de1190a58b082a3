/*
 * Wraps one process-wide ThreadPoolExecutor in an ExecutorService whose every method forwards to
 * it. The instance is created on the first getInstance call through the holder class. The wrapped
 * pool is never replaced, so shutdown or shutdownNow stops it for every caller of getInstance.
 */
package com.pw.sdk.android.thread;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 全局缓存线程池
 */
public class ThreadPoolGlobalCache implements ExecutorService{

    private ExecutorService threadPool;

    public static ThreadPoolGlobalCache getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private static class SingletonInstance {
        private static final ThreadPoolGlobalCache INSTANCE = new ThreadPoolGlobalCache();
    }

    private ThreadPoolGlobalCache() {
        // A SynchronousQueue holds no tasks, so each submission goes straight to an idle thread or
        // to a new one. While fewer than 4 threads exist, each task starts a new core thread. With
        // 4 busy threads, two more tasks create threads 5 and 6. The unbounded maximum means the
        // pool never rejects a task for lack of threads. Threads above 4 end after 1 second idle,
        // leaving the 4 core threads.
        threadPool = new ThreadPoolExecutor(4,
                Integer.MAX_VALUE,
                1L,
                TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    @Override
    public void shutdown() {
        threadPool.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return threadPool.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return threadPool.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return threadPool.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return threadPool.awaitTermination(timeout, unit);
    }

    @Override
    public void execute(Runnable command) {
        threadPool.execute(command);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return threadPool.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return threadPool.submit(task,result);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return threadPool.submit(task);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks) throws InterruptedException {
        return threadPool.invokeAll(tasks);
    }

    /**
     * Tasks still unfinished when the timeout expires are cancelled before the list is returned.
     */
    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException {
        return threadPool.invokeAll(tasks,timeout,unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks) throws InterruptedException, ExecutionException {
        return threadPool.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        return threadPool.invokeAny(tasks,timeout,unit);
    }
}
