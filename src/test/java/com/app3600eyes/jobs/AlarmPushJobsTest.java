/*
 * Drives the app end to end through AppStart against a CameraCloud that seed() resets, covering
 * the panorama, the alarm list, home-screen pop-ups, alarm settings, push notifications and the
 * push token. Each test puts cameras and alarms on the cloud, gets a logged-in app, taps through
 * screens, then waits until the UI or the cloud's recorded state (settings, stream, tokens)
 * matches. The helpers find views by their shown text across the front window and its dialogs,
 * then walk up the parents to the clickable row or to its switch. seed() must run before each
 * test, because the cloud and the app's repository singletons are shared by the whole process.
 */
package com.app3600eyes.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.setting.ActivityAlarmSetting;
import com.pw.app.ipcpro.component.device.setting.ActivityAlarmSettingTimeInterval;
import com.pw.app.ipcpro.component.device.setting.ActivityDeviceSetting;
import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.app.ipcpro.push.FcmService;
import com.pw.sdk.core.model.PwModAlarmState;
import com.pw.sdk.standin.Account;
import com.pw.sdk.standin.Camera;
import com.pw.sdk.standin.CameraCloud;
import com.pw.sdk.standin.ShadowFirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 27-32: panorama, alarms and push, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AlarmPushJobsTest {
    /**
     * The model string is passed through unchanged to cloud.addCamera; the tests read nothing else
     * from it.
     */
    private static final String MODEL = "00000PW01000A0-WYR";
    /** A battery camera: "53" at the third and fourth place of the parameters. */
    private static final String LOW_POWER_MODEL = "00000PW53000A0-WYR";

    /**
     * Reset for every test in seed(); tests add cameras to it and read back what the app stored or
     * streamed.
     */
    private CameraCloud cloud;
    private Account owner;
    /**
     * Set by each test, or by openAlarmSetting(); the helpers below read views through it, so they
     * are only valid after it is assigned.
     */
    private AppStart app;

    @Before
    public void seed() {
        // a new process: no stream or play state left from an earlier test's player
        com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream.clearInstance();
        // Both repositories are cleared before freshCloud, so the next player starts without
        // streams from the last test.
        com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay.clearInstance();
        // freshCloud has to come before any launch, because it points the application at this
        // cloud.
        cloud = AppStart.freshCloud();
        owner = cloud.addAccount("a@b.com", "secret12");
    }

    private Camera camera(String model) {
        // Binding to owner puts the camera on the logged-in account's list; the name is what the
        // card and the pickers show.
        return cloud.bind(cloud.addCamera("AC:12:34:56:78:9A", model, "Porch"), owner);
    }

    private static String str(int id) {
        return AppStart.app().getString(id);
    }

    // ---------------------------------------------------------------- shared steps

    /** Start, log in, the card's settings, the alarm settings row. */
    private void openAlarmSetting() {
        app = JobSteps.loggedIn("a@b.com", "secret12");
        // vSetting being shown is taken to mean the card is online; clicking it earlier could
        // fail, or open a screen for an offline camera.
        app.waitUntil("camera card online", () -> app.texts().contains("Porch") && app.view(R.id.vSetting).isShown());
        app.click(R.id.vSetting);
        app.waitFor(ActivityDeviceSetting.class);
        // The title comes from the app's own string resources, so the row is found in whatever
        // locale the resources resolve to.
        tapRow(str(R.string.str_alarm_type_setting));
        app.waitFor(ActivityAlarmSetting.class);
        // Lets the settings screen finish loading the camera's current state before a test toggles
        // anything.
        app.settle();
    }

    private TextView findText(String text) {
        // Dialog roots come before the activity window, so a matching text in a dialog wins.
        for (View root : app.roots()) {
            TextView t = find(root, TextView.class, text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** The first shown view of this class under v (with this text, when text is given). */
    private static <T extends View> T find(View v, Class<T> cls, String text) {
        // A hidden view hides its whole subtree, so nothing under it is searched.
        if (!v.isShown()) {
            return null;
        }
        // When text is given, the candidate is cast to TextView, so text is only meaningful when
        // cls is a TextView type; the text is compared after trimming.
        if (cls.isInstance(v) && (text == null || text.equals(String.valueOf(((TextView) v).getText()).trim()))) {
            return cls.cast(v);
        }
        // Depth-first, in child order: the first match in layout order is returned.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), cls, text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the row (or button) that shows this title. */
    private void tapRow(String title) {
        // Waiting first keeps the tap from racing a screen that is still loading its rows.
        app.waitUntil("row " + title, () -> findText(title) != null);
        View v = findText(title);
        // The title is often a plain TextView inside the row, so the walk goes up to the nearest
        // ancestor that has a click listener.
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        app.click(v);
    }

    /** The switch in the row titled so. */
    private CompoundButton switchOf(String title) {
        app.waitUntil("row " + title, () -> findText(title) != null);
        View row = findText(title);
        // Climbs from the title until the subtree holds a CompoundButton, which lands on the row
        // that holds both the title and its switch.
        while (find(row, CompoundButton.class, null) == null) {
            row = (View) row.getParent();
        }
        return find(row, CompoundButton.class, null);
    }

    private PwModAlarmState alarmState(Camera cam) {
        // The key names the setting as the cloud recorded it; it stays null until the app has sent
        // that setting.
        return (PwModAlarmState) cam.setting("alarmCombind");
    }

    // ---------------------------------------------------------------- 27

    /** Job 27: the card's panorama gathers the camera's 21 images, shows the big picture, and goes to live play. */
    @Test
    public void job27_panoramaGathersImagesShowsBigPictureAndGoesToPlay() {
        Camera cam = camera(MODEL);
        app = JobSteps.loggedIn("a@b.com", "secret12");
        app.waitUntil("camera card", () -> app.texts().contains("Porch"));
        // vUnion opens the panorama screen, and vTry then starts gathering the images.
        app.click(R.id.vUnion);
        app.waitFor(com.pw.app.ipcpro.component.device.union.ActivityDeviceUnion.class);
        app.click(R.id.vTry);
        app.waitFor(com.pw.app.ipcpro.component.device.union.ActivityDeviceUnionBigPicture.class);
        // The big-picture screen gets the image as a file path extra; the file must exist and be
        // non-empty.
        String path = app.front().getIntent().getStringExtra("imagePath");
        assertTrue(path, path != null && new java.io.File(path).length() > 0);
        // The same path must also be stored on the camera under unionPath.
        assertEquals(path, cam.setting("unionPath"));

        app.click(R.id.vGoPlay);
        app.waitFor(com.pw.app.ipcpro.component.device.play.ActivityPlay.class);
        // streamOf gives the stream the cloud is serving, as a kind prefix; "live " means live
        // play, and "tf " and "cloud " are used in the later tests.
        app.waitUntil("live stream", () -> String.valueOf(cloud.streamOf(cam)).startsWith("live "));
    }

    // ---------------------------------------------------------------- 28

    /** Today at this hour and minute (local time). */
    private static long today(int hour, int minute) {
        // Starts from the current instant so the date is today; seconds and milliseconds are
        // zeroed to give exact times. For example, today(1, 20) is today at 01:20:00.000 local
        // time.
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.set(java.util.Calendar.HOUR_OF_DAY, hour);
        c.set(java.util.Calendar.MINUTE, minute);
        c.set(java.util.Calendar.SECOND, 0);
        c.set(java.util.Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private String alarmCount() {
        // The vAlarmCount text the list shows, compared below as a decimal string.
        return app.<TextView>view(R.id.vAlarmCount).getText().toString();
    }

    /** Job 28: the list shows the chosen camera's alarms of the chosen type and day; a tap plays that alarm from the card. */
    @Test
    public void job28_alarmListFilteredByDeviceTypeAndDateOpensPlayback() {
        // Porch gets three alarms today, at 01:00 and 01:40 (type 1) and at 01:20 (type 2), and
        // one at 01:00 yesterday; the third argument is 10 for all of them.
        Camera porch = camera(MODEL).withTfCard(1024);
        Camera garage = cloud.bind(cloud.addCamera("AC:12:34:56:78:9B", MODEL, "Garage").withTfCard(1024), owner);
        porch.alarm(today(1, 0), 1, 10).alarm(today(1, 20), 2, 10).alarm(today(1, 40), 1, 10)
                .alarm(today(1, 0) - 24 * 3600_000L, 1, 10);
        // Garage's one alarm is at 00:30:20 today, so it shows up on the default day.
        garage.alarm(today(0, 30) + 20_000, 1, 10);
        app = JobSteps.loggedIn("a@b.com", "secret12");
        // listedCameras reads the adapter's data, so cameras in rows below the visible area count
        // too.
        app.waitUntil("cameras listed", () -> listedCameras(app).containsAll(java.util.Arrays.asList("Porch", "Garage")));
        app.clickText(str(R.string.str_alarm));

        app.click(R.id.vSelectCamera);
        app.clickText("Garage");
        // Choosing Garage has to show its one alarm and its name before the list is switched to
        // Porch.
        app.waitUntil("Garage's alarm", () -> "1".equals(alarmCount()) && app.texts().contains("Garage"));
        app.click(R.id.vSelectCamera);
        app.clickText("Porch");
        // Only today's three Porch alarms count; yesterday's is left out by the day filter.
        app.waitUntil("Porch's alarms of today", () -> "3".equals(alarmCount()));

        app.click(R.id.vSelectType);
        app.clickText(str(R.string.str_alarm_type_inf));
        // Only the 01:20 alarm has type 2, so a count of 1 means the infrared filter keeps type 2
        // alone (type 1 would give 2).
        app.waitUntil("infrared alarms", () -> "1".equals(alarmCount()));
        app.click(R.id.vSelectType);
        app.clickText(str(R.string.str_all));
        app.waitUntil("all types", () -> "3".equals(alarmCount()));

        app.click(R.id.vSelectDate);
        // Yesterday, which may fall in the month before when today is the first of the month;
        // tapDay turns the calendar back in that case.
        tapDay(today(1, 0) - 24 * 3600_000L);
        app.waitUntil("yesterday's alarm", () -> "1".equals(alarmCount()));

        androidx.recyclerview.widget.RecyclerView list = app.view(R.id.vAlarmList);
        // Row 0 is the group; tapping vAll opens it, adding at least one alarm row beneath.
        app.click(row(list, 0).findViewById(R.id.vAll));
        app.waitUntil("group opened", () -> list.getAdapter().getItemCount() >= 2);
        app.click(row(list, 1).findViewById(R.id.vPlayTf));
        app.waitFor(com.pw.app.ipcpro.component.device.play.ActivityPlay.class);
        // The card playback must start at yesterday's alarm time, as "tf " followed by its epoch
        // milliseconds.
        app.waitUntil("card playback from the alarm", () -> ("tf " + (today(1, 0) - 24 * 3600_000L)).equals(cloud.streamOf(porch)));
    }

    private static View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        // RecyclerView binds rows only during layout, and findViewHolderForAdapterPosition returns
        // null for rows not bound yet, so one pass at a phone-sized 1080 by 1920 comes first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps this day in the date dialog's calendar (the month before first, when it is not this month). */
    private void tapDay(long millis) {
        com.pw.sdk.android.ext.widget.CustomCalendarView cal = app.view(R.id.vCalendarView);
        // A 700-pixel-wide layout gives seven 100-pixel columns, which touch() counts on.
        cal.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        cal.layout(0, 0, 700, 800);
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.setTimeInMillis(millis);
        // The month is compared with today's month; when it differs, the cell at row 0, column 0
        // is tapped, which the method comment says turns to the month before.
        if (day.get(java.util.Calendar.MONTH) != java.util.Calendar.getInstance().get(java.util.Calendar.MONTH)) {
            touch(cal, 0, 0);
        }
        java.util.Calendar first = (java.util.Calendar) day.clone();
        first.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // Offset of the 1st from Sunday, plus the day minus 1. For example, if the 1st is a
        // Wednesday (DAY_OF_WEEK 4, offset 3), the 10th is cell 12.
        int cell = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY + day.get(java.util.Calendar.DAY_OF_MONTH) - 1;
        // Day cells start at row 2; cell 12 becomes row 3, column 5, which touch() hits at x 550,
        // y 350.
        touch(cal, cell / 7 + 2, cell % 7);
        app.settle();
    }

    private static void touch(View v, int row, int col) {
        // Aims at the middle of a 100-pixel cell: column c spans 100c to 100c+99.
        float x = 100 * col + 50;
        float y = 100 * row + 50;
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down, at the same spot, so the view reads it as a tap
        // and not a drag.
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    // ---------------------------------------------------------------- 29

    /**
     * Job 29: on the home screen a low battery pops up with the camera's name; an alarm chooses its
     * camera for the alarm list; a call pops up and "view" plays the calling camera live.
     */
    @Test
    public void job29_lowBatteryAlarmAndCallPopUps() {
        Camera porch = camera(MODEL).withTfCard(1024);
        Camera garage = cloud.bind(cloud.addCamera("AC:12:34:56:78:9B", MODEL, "Garage").withTfCard(1024), owner);
        app = JobSteps.loggedIn("a@b.com", "secret12");
        app.waitUntil("cameras listed", () -> listedCameras(app).containsAll(java.util.Arrays.asList("Porch", "Garage")));

        // The pop-up text is expected as the camera name, a comma, then the low-battery string,
        // all in one text.
        garage.batteryLow(5);
        app.waitUntil("low battery pop-up", () -> app.texts().toString().contains("Garage," + str(R.string.str_battery_vol_low)));
        app.clickText(str(R.string.str_confirm));

        // Opens the alarm list with Porch chosen, then leaves for the device tab, so the new alarm
        // arrives while the list is not in front.
        app.clickText(str(R.string.str_alarm));
        app.click(R.id.vSelectCamera);
        app.clickText("Porch");
        app.clickText(str(R.string.str_device));
        // Rounded down to the whole minute, for example 10:15:42.123 becomes 10:15:00.000.
        garage.alarm(System.currentTimeMillis() / 60_000 * 60_000, 1, 60);
        app.settle();
        app.clickText(str(R.string.str_alarm));
        // Coming back, the list must have switched itself to Garage, the alarm's camera, and show
        // its one alarm.
        app.waitUntil("the alarm's camera and alarm listed", () -> "Garage".equals(
                app.<TextView>view(R.id.vDeviceName).getText().toString()) && "1".equals(alarmCount()));

        app.clickText(str(R.string.str_device));
        // An alarm of type 4 is what this test expects to raise the call pop-up.
        porch.alarm(System.currentTimeMillis(), 4, 10);
        app.waitUntil("call pop-up", () -> app.texts().contains(str(R.string.call_request)));
        // The name label and the camera name are expected as one text with nothing between them.
        assertTrue(app.describe(), app.texts().contains(str(R.string.device_name) + "Porch"));
        app.clickText(str(R.string.to_view));
        app.waitFor(com.pw.app.ipcpro.component.device.play.ActivityPlay.class);
        app.waitUntil("live stream of the caller", () -> String.valueOf(cloud.streamOf(porch)).startsWith("live "));
    }

    // ---------------------------------------------------------------- 30

    /** Job 30: push, sound, sensitivity and hours go to the camera and show again on reopen. */
    @Test
    public void job30_alarmSwitchesAndHoursAreSetAndReadBack() {
        Camera cam = camera(MODEL);
        openAlarmSetting();
        app.click(switchOf(str(R.string.str_alarm_push)));
        // alarmState stays null until the app has sent a combined alarm state, so it is checked
        // first.
        app.waitUntil("push on", () -> alarmState(cam) != null && alarmState(cam).getmMotion().ismAlarmEnable());
        app.click(switchOf(str(R.string.str_alarm_sound_switch)));
        app.waitUntil("sound on", () -> alarmState(cam).getmMotion().ismAlarmSound());
        // Only one SeekBar is expected on this screen; find returns the first shown one.
        SeekBar seek = find(app.front().getWindow().getDecorView(), SeekBar.class, null);
        seek.setProgress(3);
        // setProgress alone does not mark the change as the user's, so the listener is called as a
        // drag would call it: a change flagged fromUser, then the end of tracking.
        shadowOf(seek).getOnSeekBarChangeListener().onProgressChanged(seek, 3, true);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        app.waitUntil("sensitivity 3", () -> alarmState(cam).getmMotion().getmAlarmLevel() == 3);
        tapRow(str(R.string.str_alarm_time));
        app.clickText(str(R.string.str_alarm_time_night));
        // The night preset is expected to store hours 18 and 8, so the range wraps past midnight.
        app.waitUntil("night hours", () -> alarmState(cam).getmAlarmStartHour() == 18 && alarmState(cam).getmAlarmEndHour() == 8);

        app.click(R.id.vBack);
        tapRow(str(R.string.str_alarm_type_setting));
        app.waitFor(ActivityAlarmSetting.class);
        app.waitUntil("read back", () -> switchOf(str(R.string.str_alarm_push)).isChecked()
                && switchOf(str(R.string.str_alarm_sound_switch)).isChecked()
                && app.texts().toString().contains("18:00 -  8:00"));
        assertEquals(3, find(app.front().getWindow().getDecorView(), SeekBar.class, null).getProgress());
    }

    /** Job 30: a battery camera with cloud: human detection and the alarm frequency are set and read back as set. */
    @Test
    public void job30_lowPowerIntervalIsSetAndReadBack() {
        // Uses a battery model with a 30-day cloud plan, which is what lets human detection be
        // turned on.
        Camera cam = camera(LOW_POWER_MODEL).withCloudPlan(30);
        openAlarmSetting();
        app.click(switchOf(str(R.string.human_detection)));
        // A battery model stores its state under alarmLowPower, not the combined-alarm key used
        // above.
        app.waitUntil("human detection on", () -> cam.setting("alarmLowPower") != null
                && ((PwModAlarmState) cam.setting("alarmLowPower")).getmMotion().isHumanDetection());
        tapRow(str(R.string.alarm_frequency));
        app.waitFor(ActivityAlarmSettingTimeInterval.class);
        tapRow(str(R.string.str_frequently));
        // The frequently choice is expected to store 3 under alarmInterval.
        app.waitUntil("frequently stored", () -> Integer.valueOf(3).equals(cam.setting("alarmInterval")));
        app.click(R.id.vBack);
        tapRow(str(R.string.alarm_frequency));
        app.waitFor(ActivityAlarmSettingTimeInterval.class);
        // After reopening, the check mark must be on frequently alone, so the screen reads the
        // stored value back.
        app.waitUntil("check mark on frequently", () -> checkMarked(str(R.string.str_frequently))
                && !checkMarked(str(R.string.str_regularly)));
    }

    /** Job 30, mistake: human detection without a cloud plan offers the plan and sends nothing. */
    @Test
    public void job30_humanDetectionWithoutCloudOffersThePlan() {
        Camera cam = camera(LOW_POWER_MODEL);
        openAlarmSetting();
        app.click(switchOf(str(R.string.human_detection)));
        // The dialog asking for the plan must show right after the tap, with no wait.
        assertTrue(app.describe(), app.texts().contains(str(R.string.human_detection_requires_cloud_service)));
        assertTrue(!switchOf(str(R.string.human_detection)).isChecked());
        PwModAlarmState kept = (PwModAlarmState) cam.setting("alarmLowPower");
        // Either nothing was sent, or what was sent leaves human detection off.
        assertTrue(kept == null || !kept.getmMotion().isHumanDetection());
    }

    private boolean checkMarked(String title) {
        View row = findText(title);
        // Climbs to the first ViewGroup that contains a vIcon, so the row's icon is checked and
        // not one from another row.
        while (!(row instanceof ViewGroup) || ((ViewGroup) row).findViewById(R.id.vIcon) == null) {
            row = (View) row.getParent();
        }
        android.widget.ImageView icon = row.findViewById(R.id.vIcon);
        // Compares the resource id the drawable was created from, since two drawables cannot be
        // compared directly.
        return icon.getDrawable() != null
                && shadowOf(icon.getDrawable()).getCreatedFromResId() == R.drawable.vector_check_mark;
    }

    // ---------------------------------------------------------------- 31

    /** A push message as Firebase hands it to the app's messaging service. */
    private static void push(String type, String title, String message) {
        java.util.Map<String, String> data = new java.util.HashMap<>();
        data.put("messageType", type);
        data.put("title", title);
        data.put("message", message);
        // A new service instance each time; it only receives the message built here, with the data
        // keys messageType, title and message.
        Robolectric.buildService(FcmService.class).create().get()
                .onMessageReceived(new com.google.firebase.messaging.RemoteMessage.Builder("app").setData(data).build());
        // Idles the main looper so that anything the service posted to the main thread runs before
        // the notification is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The notification shown with this text. */
    private static android.app.Notification notification(String text) {
        android.app.NotificationManager nm = AppStart.app().getSystemService(android.app.NotificationManager.class);
        for (android.app.Notification n : shadowOf(nm).getAllNotifications()) {
            // Matched on the body text, EXTRA_TEXT; the first match among all posted notifications
            // is returned.
            if (text.equals(String.valueOf(n.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))) {
                return n;
            }
        }
        throw new AssertionError("no notification " + text);
    }

    /** Job 31, app running: a call and an alarm notify on their channels; tapping the alarm plays the camera's cloud. */
    @Test
    public void job31_pushWhileRunningNotifiesAndTapPlays() {
        Camera cam = camera(MODEL).withCloudPlan(30);
        app = JobSteps.loggedIn("a@b.com", "secret12");
        app.waitUntil("camera card", () -> app.texts().contains("Porch"));
        // Type "0" is sent as an alarm and type "1" as a call; the two channels checked below tell
        // them apart.
        push("0", "Alarm", "Porch: motion");
        push("1", "Call", "Porch is calling");
        assertEquals(str(R.string.notify_channel_id_reverse_call), notification("Porch is calling").getChannelId());
        android.app.Notification alarm = notification("Porch: motion");
        assertEquals(str(R.string.notify_channel_id_alarms), alarm.getChannelId());
        assertEquals("Alarm", String.valueOf(alarm.extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
        // The channel has to be registered with the NotificationManager, not just named on the
        // notification.
        assertTrue(AppStart.app().getSystemService(android.app.NotificationManager.class)
                .getNotificationChannel(alarm.getChannelId()) != null);

        send(alarm.contentIntent);
        app.waitFor(com.pw.app.ipcpro.component.device.play.ActivityPlay.class);
        // With a cloud plan, tapping the alarm is expected to play cloud video, "cloud " in the
        // cloud's stream record.
        app.waitUntil("cloud playback", () -> String.valueOf(cloud.streamOf(cam)).startsWith("cloud "));
    }

    /** Job 31, app not running: tapping the alarm opens the start screen, and after log-in the alarm list shows its camera. */
    @Test
    public void job31_pushTapWhenNotRunningOpensStartScreen() {
        camera(MODEL).withTfCard(1024);
        Camera garage = cloud.bind(cloud.addCamera("AC:12:34:56:78:9B", MODEL, "Garage").withTfCard(1024), owner);
        // Garage's alarm has to exist before the push, so that after log-in the list has one alarm
        // for it.
        garage.alarm(System.currentTimeMillis() / 60_000 * 60_000, 1, 60);
        push("0", "Alarm", "Garage: motion");
        // No activity exists yet; the notification tap is the first start that AppStart follows.
        app = AppStart.noScreenOpen();
        send(notification("Garage: motion").contentIntent);
        // The tap has to open the guide, the start screen for a user who is not logged in.
        app.waitFor(com.pw.app.ipcpro.component.account.ActivityGuide.class);

        JobSteps.pastGuideWithCountry(app, "Germ", "Germany");
        JobSteps.typeLogin(app, "a@b.com", "secret12");
        app.waitFor(ActivityMain.class);
        // After log-in, the alarm list is expected to have kept the pushed camera from the earlier
        // tap.
        app.clickText(str(R.string.str_alarm));
        app.waitUntil("the pushed camera's alarms", () -> "Garage".equals(
                app.<TextView>view(R.id.vDeviceName).getText().toString()) && "1".equals(alarmCount()));
    }

    private void send(android.app.PendingIntent tap) {
        try {
            // Sent as the system would send it; the activity it starts is built in the settle that
            // follows.
            tap.send();
        } catch (android.app.PendingIntent.CanceledException ex) {
            // A cancelled intent means the tap did nothing, so the test fails here rather than
            // timing out later.
            throw new AssertionError(ex);
        }
        app.settle();
    }

    // ---------------------------------------------------------------- 32

    /** Job 32: the token is sent at login, sent anew when Firebase renews it, withdrawn at logout. */
    @Test
    public void job32_pushTokenAtLoginOnNewTokenAndLogout() {
        app = JobSteps.loggedIn("a@b.com", "secret12");
        // pushToken(2) is polled because the token is sent in the background after log-in.
        app.waitUntil("token at login", () -> owner.pushToken(2) != null);
        String first = owner.pushToken(2);

        String renewed = ShadowFirebaseInstanceId.renewToken();
        // A fresh service gets the renewed token, as Firebase would hand it over.
        Robolectric.buildService(FcmService.class).create().get().onNewToken(renewed);
        app.waitUntil("new token sent", () -> renewed.equals(owner.pushToken(2)));
        assertNotEquals(first, renewed);

        JobSteps.logOut(app);
        // Checked straight after logOut with no wait, so the token has to be gone by the time it
        // returns.
        assertEquals(null, owner.pushToken(2));
    }

    /** The cameras in the device list's rows, also those below the screen's edge. */
    private static java.util.List<String> listedCameras(AppStart app) {
        java.util.List<String> names = new java.util.ArrayList<>();
        androidx.recyclerview.widget.RecyclerView list = app.view(R.id.vDeviceList);
        // Reads the adapter's data list and not the views; entries that are not ModelDevice are
        // skipped.
        for (Object row : ((com.pw.app.ipcpro.component.common.adapter.AdapterMultiDevice) list.getAdapter()).getData()) {
            if (row instanceof com.pw.sdk.android.ext.model.base.item.ModelDevice) {
                names.add(((com.pw.sdk.android.ext.model.base.item.ModelDevice) row).getDeviceName());
            }
        }
        return names;
    }
}
