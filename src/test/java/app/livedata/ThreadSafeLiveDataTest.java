/*
 * Checks setValueOrPost called from a worker thread with true. The value can be read at once,
 * while observers hear of it only when the main looper runs.
 */
package app.livedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThreadSafeLiveDataTest {

    @Test
    public void valueHandedOverFromWorkerThreadIsPostedToMainThreadObservers() throws Exception {
        ThreadSafeLiveData<Integer> liveData = new ThreadSafeLiveData<>();
        List<Integer> seen = new ArrayList<>();
        // Registered on the test thread, which Robolectric runs as the main thread.
        liveData.observeForever(seen::add);

        // Callers off the main thread (pool threads, the stream thread) pass true.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // An exception on the worker thread would not fail the test by itself, so it is stored
        // here and checked after join.
        Thread worker = new Thread(() -> {
            try {
                liveData.setValueOrPost(7, true);
            } catch (Throwable t) {
                failure.set(t);
            }
        });
        worker.start();
        worker.join();

        assertNull(failure.get());
        assertEquals(Integer.valueOf(7), liveData.getValue());
        // Nothing reaches the observer until the main looper is idled, which runs the posted
        // delivery.
        assertTrue(seen.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(7), seen);
    }
}
