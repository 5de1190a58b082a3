/*
 * Builds a settings row by hand through AdapterSetting, with no RecyclerView, and taps it to check
 * the tap guard. The model's listener counts opens. Two taps at once give one open, and once the
 * main looper's clock has moved 1000 ms a third tap gives another.
 */
package com.pw.app.ipcpro.component.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingClick;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A settings row opens its screen once per tap: a second tap within a second of the first is
 * dropped, a tap a second later goes through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AdapterSettingClickTest {

    /**
     * Bare host activity. The app theme is set before super.onCreate so the window and the
     * inflated row are built with it.
     */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.ThemeShowDefault);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void doubleTapOnARowRunsItsActionOnce() {
        Host activity = Robolectric.buildActivity(Host.class).setup().get();
        AtomicInteger opened = new AtomicInteger();
        ModelAppSetting model = new ModelAppSetting();
        // Type 0 is used here with the row that the test reads through VhItemAppSettingClick.
        model.setSettingType(0);
        model.setSettingName("Rename");
        model.setOnClickListener(v -> opened.incrementAndGet());

        AdapterSetting adapter = new AdapterSetting(activity);
        LinearLayout list = new LinearLayout(activity);
        // genView inflates the row into the list, and adapter() then binds the model, including
        // its click listener, onto that row.
        View row = adapter.genView(list, model);
        adapter.adapter(row, model);
        View tapTarget = new VhItemAppSettingClick(row).vAll;

        // Both taps happen with no clock time passing between them, so the second one falls inside
        // the guard's window and is dropped.
        tapTarget.performClick();
        tapTarget.performClick();
        assertEquals(1, opened.get());

        // Moves Robolectric's paused main-looper clock on by exactly 1000 ms, so the next tap
        // counts as one second after the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        tapTarget.performClick();
        assertEquals(2, opened.get());
    }
}
