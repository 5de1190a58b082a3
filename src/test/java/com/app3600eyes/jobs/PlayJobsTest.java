package com.app3600eyes.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.play.ActivityPlay;
import com.pw.app.ipcpro.component.device.play.FragmentRealPlayLand;
import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.sdk.standin.Account;
import com.pw.sdk.standin.Camera;
import com.pw.sdk.standin.CameraCloud;
import com.pw.sdk.standin.MediaStoreStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 22-26 of issue 12: live view, live controls, playback, group view and cloud from the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
    static final String MODEL = "00000PW01000A0-WYR";
    static final String PICTURES = "Pictures/3600eyes/a@b.com/";
    static final String MOVIES = "Movies/3600eyes/a@b.com/";

    /** Job 22: live view starts and stops; PTZ, quality, snapshot, recording and zoom reach the camera and the album; landscape too. */
    @Test
    public void liveView() throws Exception {
        CameraCloud cloud = AppStart.freshCloud();
        MediaStoreStandIn media = Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);
        Account a = cloud.addAccount("a@b.com", "secret12");
        Camera porch = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:01", MODEL, "Porch"), a);
        AppStart app = openPlay(cloud, porch);
        assertEquals("live 0", cloud.streamOf(porch));

        press(app, R.id.vPtzRight);
        app.waitUntil("camera turned", () -> porch.setting("pan") != null);
        assertNotEquals(180, porch.setting("pan"));

        app.click(R.id.vDefinitionLayout);
        app.clickText("SD");
        app.waitUntil("HD stream", () -> "live 1".equals(cloud.streamOf(porch)));

        app.click(R.id.vCapture);
        app.waitUntil("snapshot in the album", () -> media.files(PICTURES).size() == 1);
        assertTrue(media.files(PICTURES).get(0).length() > 0);

        app.click(R.id.vRecord);
        Thread.sleep(1200);
        app.click(R.id.vRecord);
        app.waitUntil("recording in the album", () -> media.files(MOVIES).size() == 1);
        assertTrue(media.files(MOVIES).get(0).length() > 0);

        app.click(R.id.vFullScreen);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.front().getRequestedOrientation());
        app.rotate("land");
        app.waitUntil("landscape view", () -> ((ActivityPlay) app.front()).getSupportFragmentManager()
                .findFragmentById(R.id.vContainer) instanceof FragmentRealPlayLand);
        View zoom = app.view(R.id.vZoomControl);
        long t = SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 1000, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5, 700, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 700, 0));
        app.waitUntil("zoomed in to 6x", () -> Integer.valueOf(6).equals(porch.setting("zoomLevel")));

        app.front().onBackPressed();
        app.waitFor(ActivityMain.class);
        app.waitUntil("stream stopped", () -> cloud.streamOf(porch) == null);
    }

    /** Logs in with the camera bound and taps its card's play button. */
    static AppStart openPlay(CameraCloud cloud, Camera camera) {
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        app.waitUntil("camera listed", () -> DeviceListJobsTest.rows(app).containsKey(camera.name()));
        app.click(DeviceListJobsTest.rows(app).get(camera.name()).findViewById(R.id.vPlay));
        app.waitFor(ActivityPlay.class);
        app.waitUntil("stream started", () -> cloud.streamOf(camera) != null);
        return app;
    }

    /** Presses a view and lets go, as a short tap on a PTZ arrow. */
    static void press(AppStart app, int id) {
        View v = app.view(id);
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        app.settle();
    }
}
