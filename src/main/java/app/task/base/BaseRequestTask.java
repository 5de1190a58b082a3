/*
 * A Callable whose call() runs onBeforeRequest, request and onAfterRequest in that order on the
 * calling thread, then returns result, which stays null unless a subclass calls setResult.
 */
package app.task.base;

import java.util.concurrent.Callable;

public abstract class BaseRequestTask<T> implements Callable<T> {

    protected int taskId;
    protected T result;

    public BaseRequestTask( int taskId) {
        this.taskId = taskId;
    }

    @Override
    public T call() {
        onBeforeRequest();
        request();
        onAfterRequest();
        return result;
    }

    protected abstract void onBeforeRequest();

    protected abstract void request();

    protected void setResult(T result) {
        this.result = result;
    }

    protected abstract void onAfterRequest();
}
