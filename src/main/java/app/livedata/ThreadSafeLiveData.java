package app.livedata;

import androidx.lifecycle.p;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * When live data's value is set in other thread.
 */
public class ThreadSafeLiveData<T> extends p<T> {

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
    public T d() {
        // The read lock is held only to copy the reference; the value is checked and cast after
        // the lock is released.
        lock.readLock().lock();
        final Object v = this.value;
        lock.readLock().unlock();
        if (v != EMPTY) {
            return (T) v;
        }
        // Until this class stores a value, the value comes from the superclass.
        return super.d();
    }

    @Override
    public void h(T value) {
        // The local copy is stored first, so a read right after this call sees the new value even
        // before the superclass updates.
        setValueSafely(value);
        super.h(value);
    }

    @Override
    public void k(T value) {
        setValueSafely(value);
        super.k(value);
    }

    public void clearValue() {
        setValueSafely(null);
        // Passes through the override, so the local copy is written again before the superclass
        // call.
        this.h(null);
    }

    public boolean isNullValue() {
        return d() == null;
    }

    public void refreshValue() {
        // Hands the current value back to the superclass without touching the local copy.
        super.h(d());
    }

    /**
     * Posts the current value again
     */
    public void postCurrentValue() {
        super.k(d());
    }


    public void setValueOrPost(final T t,
                               final boolean isUIThread) {
        setValueSafely(t);
        if (isUIThread) {
            // The caller picks the path through isUIThread; the flag is not checked here.
            h(t);
        } else {
            k(t);
        }
    }
}
