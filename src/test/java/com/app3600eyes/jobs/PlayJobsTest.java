/*
 * Drives the app under Robolectric through its player screens against the CameraCloud from
 * AppStart.freshCloud. It checks that taps on the live view, live controls, playback timeline,
 * group view and cloud offer show up in the camera's settings, in the cloud's stream string or in
 * the media store. Each test binds cameras to one account, clears the shared stream singletons
 * through newProcess, logs in, opens the player and then polls with waitUntil until the effect
 * appears. Helpers read private timeline and repository fields by reflection, build touch
 * sequences from MotionEvent and list the album through the media store.
 */
package com.app3600eyes.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.play.ActivityPlay;
import com.pw.app.ipcpro.component.device.play.FragmentRealPlayLand;
import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingMall;
import com.pw.sdk.standin.Account;
import com.pw.sdk.standin.Camera;
import com.pw.sdk.standin.CameraCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 22-26: live view, live controls, playback, group view and cloud from the player. */
@RunWith(RobolectricTestRunner.class)
public class PlayJobsTest {
    /** Pan and tilt, physical zoom, white lamp, tracking. */
    static final String MODEL = "00000PW0100900-WYTR";

    /** Job 22: live view starts and stops; PTZ, quality, snapshot, recording and zoom reach the camera and the album; landscape too. */
    @Test
    public void liveView() throws Exception {
        CameraCloud cloud = AppStart.freshCloud();
        AppStart.withMediaStore();
        Account a = cloud.addAccount("a@b.com", "secret12");
        Camera porch = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:01", MODEL, "Porch"), a);
        AppStart app = openPlay(cloud, porch);
        // The cloud reports the active stream as a string; right after opening it must be "live
        // 0", and picking SD later must change it to "live 1".
        assertEquals("live 0", cloud.streamOf(porch));
        String securityFail = AppStart.app().getString(R.string.layout_text_security_if_fail);
        // The opened player must not show the security-failure text, both here and again after
        // landscape and zoom.
        assertFalse(app.describe(), app.texts().contains(securityFail));

        press(app, R.id.vPtzRight);
        // The first wait only proves the tap reached the camera as a pan value; the assert then
        // requires that value to differ from 180.
        app.waitUntil("camera turned", () -> porch.setting("pan") != null);
        assertNotEquals(180, porch.setting("pan"));

        app.click(R.id.vDefinitionLayout);
        app.clickText("SD");
        app.waitUntil("SD stream", () -> "live 1".equals(cloud.streamOf(porch)));

        app.click(R.id.vCapture);
        // Polling the album is needed because the snapshot reaches the media store after the click
        // returns; the file must be an image with a non-zero size.
        app.waitUntil("snapshot in the album", () -> album().size() == 1);
        assertTrue(album().get(0).getMimeType().startsWith("image/"));
        assertTrue(bytes("image/") > 0);

        app.click(R.id.vRecord);
        // A real-time sleep keeps the recording running past the length that
        // tooShortRecordingIsNotSaved shows is rejected when stopped at once.
        Thread.sleep(1200);
        app.click(R.id.vRecord);
        app.waitUntil("recording in the album", () -> album().size() == 2);
        assertTrue(bytes("video/") > 0);

        app.click(R.id.vFullScreen);
        // Full screen only requests landscape; rotate then applies the configuration change that
        // lets the player swap in its landscape fragment.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.front().getRequestedOrientation());
        app.rotate("land");
        app.waitUntil("landscape view", () -> ((ActivityPlay) app.front()).getSupportFragmentManager()
                .findFragmentById(R.id.vContainer) instanceof FragmentRealPlayLand);
        View zoom = app.view(R.id.vZoomControl);
        long t = SystemClock.uptimeMillis();
        // An upward drag of 300 pixels on the zoom control, from y 1000 to 700, must leave the
        // camera's zoomLevel setting at 6.
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 1000, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 5, 700, 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 5, 700, 0));
        app.waitUntil("zoomed in to 6x", () -> Integer.valueOf(6).equals(porch.setting("zoomLevel")));
        assertFalse(app.describe(), app.texts().contains(securityFail));

        app.front().onBackPressed();
        app.waitFor(ActivityMain.class);
        // Leaving the player must end the stream, which the cloud reports as null, and the main
        // screen must not show the server info text.
        app.waitUntil("stream stopped", () -> cloud.streamOf(porch) == null);
        assertFalse(app.describe(), app.texts().contains(AppStart.app().getString(R.string.layout_text_server_info)));
    }

    /** Job 22's check: a recording stopped at once is too short and is not saved. */
    @Test
    public void tooShortRecordingIsNotSaved() {
        CameraCloud cloud = AppStart.freshCloud();
        AppStart.withMediaStore();
        Account a = cloud.addAccount("a@b.com", "secret12");
        Camera porch = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:01", MODEL, "Porch"), a);
        AppStart app = openPlay(cloud, porch);

        // Two clicks with no time between them stop the recording at once, so a toast and an empty
        // album are expected instead of a file.
        app.click(R.id.vRecord);
        app.click(R.id.vRecord);
        assertEquals(AppStart.app().getString(R.string.str_recording_time_is_too_short), AppStart.lastToast());
        assertTrue(album().isEmpty());
    }

    /** Job 23: talk on and off, siren, lights, tracking and guard points reach the camera. */
    @Test
    public void liveControls() {
        CameraCloud cloud = AppStart.freshCloud();
        Account a = cloud.addAccount("a@b.com", "secret12");
        Camera porch = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:01", MODEL, "Porch"), a);
        // RECORD_AUDIO is granted before the player opens, so pressing talk is not held back by a
        // runtime permission check.
        org.robolectric.Shadows.shadowOf(AppStart.app()).grantPermissions(android.Manifest.permission.RECORD_AUDIO);
        AppStart app = openPlay(cloud, porch);

        View talk = app.view(R.id.vTalk);
        long t = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Talk is held down while waiting; the wait needs both the talking flag and some
        // talkBytes, so audio must actually reach the camera before the finger lifts two seconds
        // later.
        app.waitUntil("talking", () -> Boolean.TRUE.equals(porch.setting("talking")) && porch.setting("talkBytes") != null);
        talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 5, 5, 0));
        app.waitUntil("talk stopped", () -> Boolean.FALSE.equals(porch.setting("talking")));

        app.clickText(AppStart.app().getString(R.string.siren));
        app.waitUntil("siren sounded", () -> porch.sirens() == 1);

        app.clickText("Auto");
        // The lamp's state is stored as a PwModLedState object; after tapping Auto its mode must
        // read 1.
        app.waitUntil("lamp on auto", () -> porch.setting("ledState") != null
                && ((com.pw.sdk.core.model.PwModLedState) porch.setting("ledState")).getmMode() == 1);

        app.click(rowOf(app, AppStart.app().getString(R.string.str_trace)).findViewById(R.id.vSwitch));
        app.waitUntil("tracking on", () -> Boolean.TRUE.equals(porch.setting("moveTrack")));

        // Moving the camera first means the guard point stored next must carry the camera's
        // current pan, which the assert compares.
        press(app, R.id.vPtzLeft);
        app.clickText(AppStart.app().getString(R.string.str_plan));
        app.click(R.id.vAddPoint);
        app.click(R.id.vConfirm);
        app.waitUntil("guard point stored", () -> guards(porch).size() == 1);
        assertEquals(porch.setting("pan"), guards(porch).get(0).getmPan());
        View list = app.view(R.id.vList);
        // The list is measured and laid out by hand at 1080 by 1920, so that its first row is a
        // laid-out child to tap.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        app.click(((android.view.ViewGroup) list).getChildAt(0).findViewById(R.id.vDelPlan));
        app.waitUntil("guard point deleted", () -> guards(porch).isEmpty());
    }

    /** Job 24: SD-card and cloud playback: the timeline shows the day's records; dragging it to one plays from there. */
    @Test
    public void playback() throws Exception {
        CameraCloud cloud = AppStart.freshCloud();
        Account a = cloud.addAccount("a@b.com", "secret12");
        // The card and the cloud plan are both set up here, so the same two alarm records serve
        // the SD-card and the cloud halves of the test.
        Camera porch = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:01", MODEL, "Porch").withTfCard(32000).withCloudPlan(30), a);
        long now = System.currentTimeMillis();
        // The records lie 50 and 20 minutes before now, so the timeline must show two separate
        // slots.
        long first = now - 50 * 60000L;
        long last = now - 20 * 60000L;
        porch.alarm(first, 1, 60).alarm(last, 1, 60);
        AppStart app = openPlay(cloud, porch);

        app.clickText(AppStart.app().getString(R.string.str_playback_tf));
        app.waitUntil("SD-card records on the timeline", () -> slots(app).contains(slotOf(first)) && slots(app).contains(slotOf(last)));
        // startOf turns the stream string into its start time, and the newest record is the one 20
        // minutes back, so the player must start at or after it.
        app.waitUntil("plays from the newest record", () -> startOf(cloud.streamOf(porch), "tf ") >= last);
        dragTimelineTo(app, first + 20000);
        // After dragging to 20 seconds into the older record, the stream's start must land within
        // one minute of that point.
        app.waitUntil("plays from the dragged-to record", () -> Math.abs(startOf(cloud.streamOf(porch), "tf ") - first - 20000) < 60000);

        app.clickText(AppStart.app().getString(R.string.str_loc_cloud));
        app.waitUntil("cloud records on the timeline", () -> slots(app).contains(slotOf(first)) && slots(app).contains(slotOf(last)));
        app.waitUntil("plays the cloud from the newest record", () -> startOf(cloud.streamOf(porch), "cloud ") >= last);
    }

    /** Job 24's check: a day with nothing on the card says so and plays nothing. */
    @Test
    public void emptyDayOnTheCardIsReported() {
        CameraCloud cloud = AppStart.freshCloud();
        Account a = cloud.addAccount("a@b.com", "secret12");
        Camera porch = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:01", MODEL, "Porch").withTfCard(32000), a);
        AppStart app = openPlay(cloud, porch);

        app.clickText(AppStart.app().getString(R.string.str_playback_tf));
        // With a card but no records, a toast must say there is nothing to play and the timeline
        // must hold no slots.
        app.waitUntil("told there is nothing to play", () -> AppStart.app().getString(
                R.string.str_the_current_position_does_not_play_back_the_file).equals(AppStart.lastToast()));
        assertTrue(slots(app).isEmpty());
    }

    /** Job 25: a group's play button shows its cameras together, each streaming. */
    @Test
    public void groupMultiView() throws Exception {
        CameraCloud cloud = AppStart.freshCloud();
        Account a = cloud.addAccount("a@b.com", "secret12");
        Camera porch = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:01", MODEL, "Porch"), a);
        Camera yard = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:03", MODEL, "Yard"), a);
        // Stream state is cleared before logging in, because this test logs in itself instead of
        // going through openPlay.
        newProcess();
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        app.waitUntil("both cameras listed", () -> DeviceListJobsTest.rows(app).size() == 2);
        // The group is made from Porch's group button, named Home, given Yard in the group device
        // screen, and then listed under the row key "group:Home".
        app.click(DeviceListJobsTest.rows(app).get("Porch").findViewById(R.id.vGroup));
        app.type(R.id.vName, "Home");
        app.click(R.id.vConfirm);
        app.waitFor(com.pw.app.ipcpro.component.device.group.ActivityGroupDevices.class);
        app.clickText("Yard");
        app.click(R.id.vOk);
        app.waitFor(ActivityMain.class);
        app.waitUntil("group listed", () -> DeviceListJobsTest.rows(app).containsKey("group:Home"));

        app.click(DeviceListJobsTest.rows(app).get("group:Home").findViewById(R.id.vPlay));
        app.waitFor(ActivityPlay.class);
        // String.valueOf turns a null stream into "null", so the wait simply keeps polling instead
        // of throwing.
        app.waitUntil("both cameras stream", () -> String.valueOf(cloud.streamOf(porch)).startsWith("live")
                && String.valueOf(cloud.streamOf(yard)).startsWith("live"));
        assertTrue(app.describe(), app.texts().containsAll(java.util.Arrays.asList("Porch", "Yard")));
        assertEquals(0, porch.setting("streamRotation"));
        assertEquals(0, yard.setting("streamRotation"));
        app.click(R.id.vBack);
        app.waitFor(ActivityMain.class);
        // After the group view closes, the multi-stream repository's private listener list must
        // hold no inner class of PresenterGroupPlay; a top-level listener has a null enclosing
        // class and passes.
        for (Object l : (java.util.List<?>) field(com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream.getInstance(), "mStreamStateListeners")) {
            assertTrue("the closed group view still hears the streams", l.getClass().getEnclosingClass() != com.pw.app.ipcpro.presenter.device.play.PresenterGroupPlay.class);
        }
    }

    /** Job 26: with no card and no cloud plan, the player offers cloud; it opens the cloud mall for the camera, which stays unpaid. */
    @Test
    public void buyCloudFromPlayer() {
        CameraCloud cloud = AppStart.freshCloud();
        Account a = cloud.addAccount("a@b.com", "secret12");
        Camera porch = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:01", MODEL, "Porch"), a);
        AppStart app = openPlay(cloud, porch);

        app.clickText(AppStart.app().getString(R.string.str_playback_tf));
        app.waitUntil("cloud offered", () -> app.texts().contains(AppStart.app().getString(R.string.str_no_tf_card_suggest_buy_cloud)));
        app.click(R.id.vConfirm);
        app.waitFor(ActivityAppSettingMall.class);
        // The mall must be opened for this camera, passed as its mac under the page_uuid extra.
        assertEquals(porch.mac, app.front().getIntent().getStringExtra("page_uuid"));

        app.front().onBackPressed();
        app.waitFor(ActivityPlay.class);
        app.clickText(AppStart.app().getString(R.string.str_loc_cloud));
        // Still unpaid, the cloud tab sends the user to the mall again; exactly one mall activity
        // must be alive and in front.
        app.waitUntil("the mall again: still unpaid", () -> app.live(ActivityAppSettingMall.class).size() == 1
                && app.front() instanceof ActivityAppSettingMall);
    }

    /**
     * Returns the number after the prefix, or -1 for a null stream or another kind, so the waits
     * comparing against record times stay false; for example startOf("tf 5000", "tf ") gives 5000
     * and startOf("live 0", "tf ") gives -1.
     */
    static long startOf(String stream, String kind) {
        return stream != null && stream.startsWith(kind) ? Long.parseLong(stream.substring(kind.length())) : -1;
    }

    /** The ten-second slot of the day that a time falls in, as the record index counts them. */
    static int slotOf(long time) {
        // Midnight is taken in the default time zone, so a time of 00:50:30 is 3030 seconds into
        // the day and falls in slot 303.
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(time);
        day.set(java.util.Calendar.HOUR_OF_DAY, 0);
        day.set(java.util.Calendar.MINUTE, 0);
        day.set(java.util.Calendar.SECOND, 0);
        day.set(java.util.Calendar.MILLISECOND, 0);
        return (int) ((time - day.getTimeInMillis()) / 10000);
    }

    /** The slots with records that the timeline holds. */
    static java.util.List<Integer> slots(AppStart app) {
        try {
            // Reads the timeline view's private indexData; null means no index was loaded and
            // gives an empty list, and getIndex is called by reflection.
            Object index = field(app.view(R.id.vTimeLine), "indexData");
            return index == null ? java.util.Collections.emptyList()
                    : (java.util.List<Integer>) index.getClass().getMethod("getIndex").invoke(index);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked so that the waitUntil lambdas can call
            // this helper.
            throw new IllegalStateException(e);
        }
    }

    static Object field(Object o, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the object's own runtime class, so the field must be
        // declared there and not in a superclass.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Drags the timeline sideways until its middle mark stands at this time, and lets go. */
    static void dragTimelineTo(AppStart app, long time) throws Exception {
        View line = app.view(R.id.vTimeLine);
        long start = ((java.util.Calendar) field(line, "startTime")).getTimeInMillis();
        long end = ((java.util.Calendar) field(line, "endTime")).getTimeInMillis();
        // The window's middle is (start + end) / 2, and pixels per millisecond is width / (end -
        // start); multiplying before dividing keeps the long arithmetic from truncating to zero,
        // so a one-hour window 1080 pixels wide with the target 15 minutes past its middle gives
        // dx = 270.
        int dx = (int) ((time - (start + end) / 2) * line.getWidth() / (end - start));
        long t = SystemClock.uptimeMillis();
        // The finger starts at x 1000 and moves left by dx, so a positive dx drags the line to the
        // left.
        line.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1000, 10, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 1000 - dx, 10, 0));
        line.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 1000 - dx, 10, 0));
        // settle runs the work posted by the touch events before the extra idle time below.
        app.settle();
        // the seek waits half a second for another drag
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    @SuppressWarnings("unchecked")
    static java.util.List<com.pw.sdk.core.model.PwModGuardCFG> guards(Camera c) {
        // The guards setting stays null until a point is stored, which reads here as an empty
        // list.
        Object g = c.setting("guards");
        return g == null ? java.util.Collections.emptyList() : (java.util.List<com.pw.sdk.core.model.PwModGuardCFG>) g;
    }

    /** The shown row (a parent with a switch) whose title is this text. */
    static View rowOf(AppStart app, String title) {
        // Only the first view that matches the text in the first root that has any is used; its
        // ancestors are climbed until one contains a vSwitch, and findViewById also counts the
        // view itself.
        for (View root : app.roots()) {
            java.util.ArrayList<View> found = new java.util.ArrayList<>();
            root.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                while (v.getParent() instanceof View && v.findViewById(R.id.vSwitch) == null) {
                    v = (View) v.getParent();
                }
                // If no ancestor has a switch, the climb stops at the topmost view parent and that
                // view is returned.
                return v;
            }
        }
        // Failing with the screen's description shows which texts were on screen when no root held
        // the title.
        throw new AssertionError("no row " + title + " in " + app.describe());
    }

    /** The size of the album's first file of this kind, read through the media store. */
    static long bytes(String mimePrefix) throws Exception {
        // Returns the stat size of the first album file whose mime type starts with the prefix, or
        // -1 when there is none, so callers checking > 0 fail; the try block closes the
        // descriptor.
        for (lib.core.common.media.MediaFileInfo f : album()) {
            if (f.getMimeType().startsWith(mimePrefix)) {
                try (android.os.ParcelFileDescriptor fd = AppStart.app().getContentResolver().openFileDescriptor(f.getUri(), "r")) {
                    return fd.getStatSize();
                }
            }
        }
        return -1;
    }

    /** What the album lists for the account: its query over the phone's pictures and movies. */
    static java.util.List<lib.core.common.media.MediaFileInfo> album() {
        // The folder string names the same login used by every test here, so the album checks see
        // only that account's saved files.
        return lib.core.common.media.MediaSaveUtil.listFiles(AppStart.app(), "3600eyes/a@b.com/");
    }

    /** Logs in with the camera bound and taps its card's play button. */
    static AppStart openPlay(CameraCloud cloud, Camera camera) {
        // Callers get a player whose stream has already started, on a camera listed by name on the
        // main screen.
        newProcess();
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        app.waitUntil("camera listed", () -> DeviceListJobsTest.rows(app).containsKey(camera.name()));
        app.click(DeviceListJobsTest.rows(app).get(camera.name()).findViewById(R.id.vPlay));
        app.waitFor(ActivityPlay.class);
        app.waitUntil("stream started", () -> cloud.streamOf(camera) != null);
        return app;
    }

    /** As in a new process: no streams, play or playback state left from an earlier test. */
    static void newProcess() {
        // Clears the multi-stream, play and alarm repositories, so listeners and stream state from
        // an earlier test cannot answer this one.
        com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream.clearInstance();
        com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay.clearInstance();
        com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm.clearInstance();
    }

    /** Presses a view and lets go, as a short tap on a PTZ arrow. */
    static void press(AppStart app, int id) {
        View v = app.view(id);
        long t = SystemClock.uptimeMillis();
        // Down and up come 50 milliseconds apart at (5, 5), and settle then runs whatever the tap
        // posted before the caller checks the camera.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        app.settle();
    }
}
