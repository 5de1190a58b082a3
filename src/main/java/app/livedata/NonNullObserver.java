/*
 * A LiveData observer base that drops null updates and hands only non-null values to subclasses.
 */
package app.livedata;

import androidx.lifecycle.Observer;

public abstract class NonNullObserver<T> implements Observer<T> {

    @Override
    public void onChanged(T t) {
        if (t == null) {
            return;
        }
        this.onChangeWithCheck(t);
    }

    public abstract void onChangeWithCheck(T t);
}
