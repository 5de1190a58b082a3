package app.livedata;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * When live data's value is set in other thread.
 */
public class ThreadSafeLiveData<T> extends MutableLiveData<T> {

    /**
     * Sentinel that marks "no value stored here yet", so that a stored null is still returned as
     * null.
     */
    static final Object EMPTY = new Object();

    private volatile Object value = EMPTY;

    /**
     * One static lock guards the field of every instance.
     */
    private static ReadWriteLock lock = new ReentrantReadWriteLock();

    private void setValueSafely(final T t) {
        lock.writeLock().lock();
        this.value = t;
        lock.writeLock().unlock();
    }

    @SuppressWarnings("unchecked")
    @Override
    public T getValue() {
        // The read lock is held only to copy the reference; the value is checked and cast after
        // the lock is released.
        lock.readLock().lock();
        final Object v = this.value;
        lock.readLock().unlock();
        if (v != EMPTY) {
            return (T) v;
        }
        // Until this class stores a value, the value comes from the superclass.
        return super.getValue();
    }

    @Override
    public void postValue(T value) {
        // The local copy is stored first, so a read right after this call sees the new value even
        // before the superclass updates.
        setValueSafely(value);
        super.postValue(value);
    }

    @Override
    public void setValue(T value) {
        setValueSafely(value);
        // The repositories set values from worker threads too: there the value is posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            super.setValue(value);
        } else {
            super.postValue(value);
        }
    }

    public void clearValue() {
        setValueSafely(null);
        // Passes through the override, so the local copy is written again before the superclass
        // call.
        this.postValue(null);
    }

    public boolean isNullValue() {
        return getValue() == null;
    }

    public void refreshValue() {
        // Hands the current value back to the superclass without touching the local copy.
        super.postValue(getValue());
    }

    /**
     * Posts the current value again
     */
    public void postCurrentValue() {
        super.postValue(getValue());
    }


    public void setValueOrPost(final T t,
                               final boolean post) {
        setValueSafely(t);
        if (post) {
            // The caller picks the path through post; the thread is not checked here. Callers off
            // the main thread pass true, so the value is posted to it; false sets it at once.
            postValue(t);
        } else {
            setValue(t);
        }
    }
}
