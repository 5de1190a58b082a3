package com.app3600eyes.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.account.ActivityGuide;
import com.pw.app.ipcpro.component.account.ActivityLogin;
import com.pw.app.ipcpro.component.device.setting.ActivityDeviceSetting;
import com.pw.app.ipcpro.component.device.setting.ActivityOnvif;
import com.pw.app.ipcpro.component.device.setting.lens.ActivityLensMatching;
import com.pw.app.ipcpro.component.device.setting.lens.ActivityMatchTwoLens;
import com.pw.app.ipcpro.component.device.setting.schedule.ActivityScheduleAdd;
import com.pw.app.ipcpro.component.device.setting.schedule.ActivityScheduleList;
import com.pw.app.ipcpro.component.device.setting.workingStatistic.ActivityDeviceStatistic;
import com.pw.app.ipcpro.component.device.setting.cloud.ActivityCloudSetting;
import com.pw.app.ipcpro.component.device.setting.share.ActivityShare;
import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingMall;
import com.pw.app.ipcpro.viewmodel.device.setting.lens.VmMatchTwoLens;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.core.model.PwModDevVolInfo;
import com.pw.sdk.core.model.PwModScheduleItem;
import com.pw.sdk.core.model.PwModScheduleList;
import com.pw.sdk.core.model.PwModLedState;
import com.pw.sdk.core.model.PwModLedStateD;
import com.pw.sdk.core.model.PwModTfRecord;
import com.pw.sdk.standin.Account;
import com.pw.sdk.standin.Camera;
import com.pw.sdk.standin.CameraCloud;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Jobs 33-43: a camera's settings, from the app's start. Each test logs in a
 * seeded owner, opens the camera card's settings, changes one setting through its screen, checks
 * what the camera stand-in now holds, and opens the screen again to see it shown.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsJobsTest {
    private static final String MAC = "AC:12:34:56:78:9A";

    private CameraCloud cloud;
    private Account owner;
    /**
     * The camera the assertions read. lowPower, openMatchTwoLens and job38_ledDAlwaysOn reassign
     * it to their newly bound camera, so they must run before the login for the app to list that
     * camera.
     */
    private Camera cam;
    /**
     * Null until openSettings, openCloud or a test logs in; findText, tapRow and the other screen
     * helpers dereference it.
     */
    private AppStart app;

    @Before
    public void seed() {
        // Each test starts the app anew, but the device repository is a static singleton that
        // outlives the test before: its subscriptions, and a LiveData post that test's looper never
        // ran, which swallows every later post (the list then keeps an unbound camera). It is
        // dropped as logging out drops it; the new one counts its first list load as done, as the
        // old one had, so the cloud prompt that load raises 12 s later does not cover these screens.
        DataRepoDevices.getInstance().unregisterDevicesEvent();
        DataRepoDevices.clearInstance();
        DataRepoDevices.getInstance().isFirstGetDevices = true;
        // The cloud is built only after the repository reset, and the camera is bound to the owner
        // before any login, so the first device list the app loads already holds the camera card
        // "Porch".
        cloud = AppStart.freshCloud();
        owner = cloud.addAccount("a@b.com", "secret12");
        cam = cloud.addCamera(MAC, "00000PW01000A0-WYR", "Porch");
        cloud.bind(cam, owner);
    }

    // ---------------------------------------------------------------- shared steps

    /** Start, log in as the owner, tap the camera card's settings button. */
    private void openSettings() {
        // The wait needs both the card's title and a shown settings button, because the click
        // right after it goes to vSetting and would fail on a card that is not ready.
        app = JobSteps.loggedIn("a@b.com", "secret12");
        app.waitUntil("camera card online", () -> findText("Porch") != null && app.view(R.id.vSetting).isShown());
        app.click(R.id.vSetting);
        app.waitFor(ActivityDeviceSetting.class);
    }

    /**
     * Titles come from the app's own resources, so the tests match whatever text the current
     * locale gives rather than fixed English words.
     */
    private static String str(int id) {
        return AppStart.app().getString(id);
    }

    /**
     * Searches every window root the app has (activity, dialogs, popups) in the order roots()
     * gives them, and returns the first match, or null when no shown view carries the text.
     */
    private TextView findText(String text) {
        for (View root : app.roots()) {
            TextView t = findText(root, text);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /**
     * Depth-first search that returns at the first hit. A hidden view ends the walk for its whole
     * subtree, and only exact trimmed text matches, so "Garden" does not match "Garden 2". A null
     * getText becomes the string "null" rather than throwing.
     */
    private static TextView findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = findText(g.getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Taps the setting row (or button) that shows this title. */
    private void tapRow(String title) {
        // Rows often appear only after an asynchronous load, hence the wait. The walk then climbs
        // from the title TextView to the first ancestor with a click listener; a title inside a
        // clickable LinearLayout taps that layout. Reaching the top with no listener fails the
        // test with a dump of the screen.
        app.waitUntil("row " + title, () -> findText(title) != null);
        View v = findText(title);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v == null) {
            throw new AssertionError("row " + title + " takes no taps on " + app.describe());
        }
        app.click(v);
    }

    /** The texts of the setting row titled so (title first, then its value). */
    private List<String> rowTexts(String title) {
        // An absent title gives an empty list instead of throwing, so waitUntil conditions built
        // on contains simply retry until the row loads.
        View v = findText(title);
        List<String> out = new ArrayList<>();
        if (v == null) {
            return out;
        }
        View row = v;
        // Stops at the first clickable ancestor, or at the topmost view when nothing is clickable;
        // collecting from there gathers the title and its value in layout order.
        while (row.getParent() instanceof View && !row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        collect(row, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        // Empty texts are left out so placeholder views add no "" entries; kept texts are trimmed
        // like findText's matches.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    private void back() {
        // The screen's own back button, not the system back key.
        app.click(R.id.vBack);
    }

    // ---------------------------------------------------------------- 33

    @Test
    public void job33_renameReachesCameraAndShowsOnReopen() {
        openSettings();
        tapRow(str(R.string.str_rename));
        app.type(R.id.vNewName, "Garden");
        app.click(R.id.vConfirm);
        app.waitUntil("camera renamed", () -> "Garden".equals(cam.name()));
        // The new name also shows in the rename input, so this waits until no EditText shows
        // "Garden", meaning the dialog has closed, before the row is tapped again.
        app.waitUntil("dialog closed", () -> findText("Garden") == null || !(findText("Garden") instanceof android.widget.EditText));
        tapRow(str(R.string.str_rename));
        // Reopening the rename dialog must prefill it with the name the camera now holds.
        app.waitUntil("dialog prefilled", () -> "Garden".equals(((TextView) app.view(R.id.vNewName)).getText().toString()));
    }

    @Test
    public void job33_emptyNameIsRefused() {
        openSettings();
        tapRow(str(R.string.str_rename));
        app.type(R.id.vNewName, "");
        app.click(R.id.vConfirm);
        // Read straight after the click with no wait, so the refusal toast must be raised on the
        // same pass as the confirm tap.
        assertEquals(str(R.string.str_device_name_invalid), AppStart.lastToast());
        assertEquals("Porch", cam.name());
    }

    @Test
    public void job33_shareAddListRemove() {
        // A second registered account gives the share form an address the cloud can accept.
        cloud.addAccount("friend@b.com", "secret34");
        openSettings();
        tapRow(str(R.string.str_share));
        app.waitFor(ActivityShare.class);
        app.click(R.id.vAdd);
        app.type(R.id.vContent, "friend@b.com");
        app.click(R.id.vConfirm);
        // The cloud side is checked before the list, so a list that showed the sharee without
        // storing it would still fail here.
        app.waitUntil("sharee stored", () -> cam.sharees().contains("friend@b.com"));
        app.waitUntil("sharee listed", () -> findText("friend@b.com") != null);
        back();
        app.waitFor(ActivityDeviceSetting.class);
        tapRow(str(R.string.str_share));
        app.waitFor(ActivityShare.class);
        app.waitUntil("sharee listed on reopen", () -> findText("friend@b.com") != null);
        // Deleting asks for a confirmation; the removal must reach both the camera's sharee list
        // and the screen.
        app.click(R.id.vDelete);
        app.click(R.id.vConfirm);
        app.waitUntil("sharee removed", () -> cam.sharees().isEmpty());
        app.waitUntil("list emptied", () -> findText("friend@b.com") == null);
    }

    // ---------------------------------------------------------------- 40

    @Test
    public void job40_languageAndTimeZone() {
        openSettings();
        String title = str(R.string.str_language_and_timezone_setting);
        String langRow = str(R.string.str_device_notice_lang);
        String zoneRow = str(R.string.str_timezone_setting);
        String french = str(R.string.str_lang_french);
        tapRow(title);
        tapRow(langRow);
        tapRow(french);
        app.waitUntil("language stored", () -> Integer.valueOf(7).equals(cam.setting("language")));
        tapRow(zoneRow);
        tapRow("GMT-11:00");
        // GMT-11:00 is expected to reach the camera as 31.
        app.waitUntil("time zone stored", () -> Integer.valueOf(31).equals(cam.setting("timeZone")));
        back();
        tapRow(title);
        // Both rows are read on the reopened screen, each row's texts gathered from its clickable
        // row view.
        app.waitUntil("both shown on reopen", () -> rowTexts(langRow).contains(french) && rowTexts(zoneRow).contains("GMT-11:00"));
        tapRow(str(R.string.str_sync_timezone));
        // The sync succeeds only if the stored zone moves off 31 and the success toast shows; this
        // holds as long as the phone's default zone does not itself map to 31.
        app.waitUntil("the phone's zone stored", () -> !Integer.valueOf(31).equals(cam.setting("timeZone"))
                && str(R.string.str_success).equals(AppStart.lastToast()));
    }

    /** Back to the list, and the card's settings again: what the settings screen loads anew. */
    private void reopenSettings() {
        // Presses back from any depth until the device list is in front; the loop has no limit, so
        // a screen whose back button never reaches the list would hang the test.
        while (!(app.front() instanceof ActivityMain)) {
            back();
        }
        // Opening the settings again from the card makes the screen load the camera's values anew
        // instead of keeping the ones it just set.
        app.click(R.id.vSetting);
        app.waitFor(ActivityDeviceSetting.class);
    }

    private SeekBar seekIn(String title) {
        // Climbs from the title until an ancestor holds a seek bar and returns the first one found
        // below it; when no ancestor up to the top holds one the result is null.
        app.waitUntil("row " + title, () -> findText(title) != null);
        View row = findText(title);
        while (row.getParent() instanceof View && seekBelow(row) == null) {
            row = (View) row.getParent();
        }
        return seekBelow(row);
    }

    /**
     * Unlike findText this does not check isShown, so a hidden seek bar can also be returned.
     */
    private static SeekBar seekBelow(View v) {
        if (v instanceof SeekBar) {
            return (SeekBar) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                SeekBar s = seekBelow(((ViewGroup) v).getChildAt(i));
                if (s != null) {
                    return s;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- 37

    @Test
    public void job37_viewAngle() {
        openSettings();
        String angle = str(R.string.str_perspective);
        String reverse = str(R.string.str_angle_wall_reverse);
        // Waits until the default upright angle is shown, so tapping the reversed angle is a real
        // change and not the loaded value.
        app.waitUntil("angle loaded", () -> rowTexts(angle).contains(str(R.string.str_angle_wall_straight)));
        tapRow(angle);
        tapRow(reverse);
        // the SDK sends the angle in degrees: upside down is 180 for a fixed camera, 90 for pan/tilt
        app.waitUntil("angle stored", () -> Integer.valueOf(180).equals(cam.setting("visualAngle"))
                || Integer.valueOf(90).equals(cam.setting("visualAngle")));
        reopenSettings();
        app.waitUntil("angle shown on reopen", () -> rowTexts(angle).contains(reverse));
    }

    @Test
    public void job37_talkVolume() {
        openSettings();
        String talk = str(R.string.str_volum_talk);
        tapRow(str(R.string.str_sound_setting));
        app.waitUntil("volume loaded", () -> seekIn(talk).getProgress() == 50);
        SeekBar seek = seekIn(talk);
        // setProgress alone reports the change as not coming from the user; wrapping it in the
        // listener's start and stop tracking calls replays the callbacks of a drag in their order.
        SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seek);
        seek.setProgress(80);
        l.onStopTrackingTouch(seek);
        app.settle();
        app.waitUntil("volume stored", () -> cam.setting("volume") != null
                && ((PwModDevVolInfo) cam.setting("volume")).getVolTalk() == 80);
        reopenSettings();
        tapRow(str(R.string.str_sound_setting));
        app.waitUntil("volume shown on reopen", () -> seekIn(talk).getProgress() == 80);
    }

    // ---------------------------------------------------------------- 42

    @Test
    public void job42_reboot() {
        openSettings();
        app.click(R.id.vReset);
        app.click(R.id.vConfirm);
        // Exactly one reboot: a second request from the same tap would fail this.
        app.waitUntil("camera rebooted", () -> cam.reboots() == 1);
        // After a reboot the app leaves the settings screen for the device list.
        app.waitFor(ActivityMain.class);
    }

    @Test
    public void job42_unbind() {
        // A second camera stays bound: the app does not cache an empty list, so after the last
        // camera goes it shows its cache until the cloud's change time is a later second than
        // its last list query.
        cloud.bind(cloud.addCamera("AC:12:34:56:78:9B", "00000PW01000A0-WYR", "Garage"), owner);
        app = JobSteps.loggedIn("a@b.com", "secret12");
        app.waitUntil("both cards", () -> DeviceListJobsTest.rows(app).size() == 2);
        // Both cards carry a vSetting button, so the button is taken from the Porch row itself
        // rather than found by id on the screen.
        app.click(DeviceListJobsTest.rows(app).get("Porch").findViewById(R.id.vSetting));
        app.waitFor(ActivityDeviceSetting.class);
        app.click(R.id.vDelete);
        app.click(R.id.vConfirm);
        app.waitUntil("camera unbound", () -> cam.ownerUserId() == 0);
        app.waitFor(ActivityMain.class);
        app.waitUntil("card gone", () -> findText("Porch") == null);
        // The other camera's card stays, so only the unbound one left the list.
        assertTrue(DeviceListJobsTest.rows(app).containsKey("Garage"));
    }

    // ---------------------------------------------------------------- 41

    @Test
    public void job41_storageLocation() {
        // A 30-day cloud plan; without one the cloud location is refused, as the next test checks.
        cam.withCloudPlan(30);
        openSettings();
        String row = str(R.string.str_video_storage_location);
        String both = str(R.string.str_loc_both);
        tapRow(row);
        tapRow(both);
        // Choosing both locations is expected to store 3 on the camera.
        app.waitUntil("location stored", () -> Integer.valueOf(3).equals(cam.setting("storageLocation")));
        reopenSettings();
        app.waitUntil("location shown on reopen", () -> rowTexts(row).contains(both));
    }

    @Test
    public void job41_cloudLocationRefusedWithoutPlan() {
        openSettings();
        tapRow(str(R.string.str_video_storage_location));
        tapRow(str(R.string.str_loc_cloud));
        // Read straight away: the refusal toast comes without any camera round trip.
        assertEquals(str(R.string.str_dev_not_buy_cloud), AppStart.lastToast());
        // Nothing was written to the camera's storage location.
        assertEquals(null, cam.setting("storageLocation"));
    }

    @Test
    public void job41_tfRecordMode() {
        // A 32000 MB card; job41_sdCardState expects this number shown with an MB suffix.
        cam.withTfCard(32000);
        openSettings();
        String mode = str(R.string.str_tf_record_mode);
        String event = str(R.string.str_store_way_event);
        tapRow(str(R.string.str_setting_record_time));
        tapRow(mode);
        tapRow(event);
        app.click(R.id.vSave);
        app.waitUntil("record mode stored", () -> cam.setting("tfRecord") != null
                && ((PwModTfRecord) cam.setting("tfRecord")).getmType() == 1);
        // Saving closes the record screen and returns to the settings.
        app.waitFor(ActivityDeviceSetting.class);
        tapRow(str(R.string.str_setting_record_time));
        app.waitUntil("mode shown on reopen", () -> rowTexts(mode).contains(event));
    }

    @Test
    public void job41_recordTimePickedAfterTurningThePhone() {
        cam.withTfCard(32000);
        openSettings();
        tapRow(str(R.string.str_setting_record_time));
        tapRow(str(R.string.str_tf_record_time));
        // The phone is turned to landscape between opening the time choices and picking one, so
        // the pick is made on the rotated screen.
        app.rotate("land");
        tapRow(str(R.string.str_alarm_time_night));
        app.click(R.id.vSave);
        app.waitUntil("record hours stored", () -> cam.setting("tfRecord") != null
                && ((PwModTfRecord) cam.setting("tfRecord")).getmHourStart() == 18);
    }

    @Test
    public void job41_sdCardState() {
        cam.withTfCard(32000);
        openSettings();
        tapRow(str(R.string.str_micro_sd_card_information));
        app.waitUntil("card size shown", () -> rowTexts(str(R.string.str_tf_info_total_space)).contains("32000 MB"));
    }

    @Test
    public void job41_noCardIsTold() {
        openSettings();
        tapRow(str(R.string.str_micro_sd_card_information));
        // Without a card the row gives a toast instead of opening a screen; the next check
        // confirms the app stays on the settings.
        app.waitUntil("no card toast", () -> str(R.string.str_no_sd_card_detected).equals(AppStart.lastToast()));
        assertTrue(app.front() instanceof ActivityDeviceSetting);
    }

    @Test
    public void job42_cameraInfo() {
        cam.withFirmware("IPC_V1.2.3");
        openSettings();
        tapRow(str(R.string.str_camera_information));
        app.waitUntil("info shown", () -> rowTexts(str(R.string.str_uuid)).contains(MAC)
                && rowTexts(str(R.string.str_firmware_ver)).contains("IPC_V1.2.3"));
    }

    @Test
    public void job42_firmwareUpdateStarts() {
        cam.offeringFirmware("IPC_V2.0.0");
        openSettings();
        String row = str(R.string.str_firmware_upgrade);
        // The row must first show the new-firmware hint, which the app gets from the offer, before
        // it is tapped.
        app.waitUntil("new firmware offered", () -> rowTexts(row).contains(str(R.string.str_find_new_firmware)));
        tapRow(row);
        // the stand-in camera installs the offered firmware half a second after the start
        app.waitUntil("firmware installed", () -> "IPC_V2.0.0".equals(cam.firmware()));
        app.waitFor(ActivityMain.class);
    }


    /** The row (the nearest clickable around the title) that shows this title. */
    private View rowOf(String title) {
        // The same climb as tapRow, but without waiting or failing: null when the title is absent
        // or nothing clickable surrounds it.
        View v = findText(title);
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v;
    }

    // ---------------------------------------------------------------- 38

    @Test
    public void job38_lightControlAuto() {
        openSettings();
        String auto = str(R.string.str_auto);
        tapRow(str(R.string.str_led_control_mode));
        tapRow(auto);
        // Auto is expected to arrive as light mode 1.
        app.waitUntil("light mode stored", () -> cam.setting("ledState") != null
                && ((PwModLedState) cam.setting("ledState")).getmMode() == 1);
        reopenSettings();
        tapRow(str(R.string.str_led_control_mode));
        // The chosen option is marked by its row's vIcon being visible.
        app.waitUntil("auto marked on reopen", () -> rowOf(auto) != null
                && rowOf(auto).findViewById(R.id.vIcon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void job38_statusLedSwitch() {
        openSettings();
        String led = str(R.string.str_breath_light);
        // The status light starts on, so the click below turns it off.
        app.waitUntil("led state loaded", () -> rowOf(led) != null
                && ((CompoundButton) rowOf(led).findViewById(R.id.vSwitch)).isChecked());
        rowOf(led).findViewById(R.id.vSwitch).performClick(); // a switch toggles without a click listener
        app.settle();
        // The status light's state is stored inside the camera's volume setting, so that object is
        // read back.
        app.waitUntil("led off stored", () -> cam.setting("volume") != null
                && !((PwModDevVolInfo) cam.setting("volume")).isBreathLightOn());
        reopenSettings();
        app.waitUntil("led shown off on reopen", () -> rowOf(led) != null
                && !((CompoundButton) rowOf(led).findViewById(R.id.vSwitch)).isChecked());
    }

    // ---------------------------------------------------------------- 43

    /** Start, log in, tap the camera card's cloud button. */
    private void openCloud() {
        // Waits only for the card's title, not for its settings button, before tapping the cloud
        // button.
        app = JobSteps.loggedIn("a@b.com", "secret12");
        app.waitUntil("camera card", () -> findText("Porch") != null);
        app.click(R.id.vCloudSetting);
        app.waitFor(ActivityCloudSetting.class);
    }

    /** The switch in the row that shows this title. */
    private CompoundButton switchIn(String title) {
        // Climbs until an ancestor contains a vSwitch; findViewById also checks the view itself,
        // and the first vSwitch under that ancestor is returned. Null when the title is absent or
        // no ancestor holds a switch.
        View v = findText(title);
        while (v != null && v.findViewById(R.id.vSwitch) == null) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        return v == null ? null : (CompoundButton) v.findViewById(R.id.vSwitch);
    }

    @Test
    public void job43_cloudUploadOff() {
        cam.withCloudPlan(30);
        openCloud();
        String upload = str(R.string.str_if_upload_cloud);
        // With a plan the upload switch loads as on.
        app.waitUntil("upload shown on", () -> switchIn(upload) != null && switchIn(upload).isChecked());
        switchIn(upload).performClick(); // a switch toggles without a click listener
        app.settle();
        // Read right after settle with no wait, so the success toast must follow within the looper
        // work settle runs.
        assertEquals(str(R.string.str_success), AppStart.lastToast());
        back();
        app.waitFor(ActivityMain.class);
        // Reopened from the card's cloud button rather than reopenSettings, which goes to the
        // settings screen.
        app.click(R.id.vCloudSetting);
        app.waitFor(ActivityCloudSetting.class);
        app.waitUntil("upload shown off on reopen", () -> switchIn(upload) != null && !switchIn(upload).isChecked());
    }

    @Test
    public void job43_noPlanGoesToThePlans() {
        // No cloud plan is given to this camera, so the cloud button must lead to a purchase page
        // instead of the cloud settings.
        app = JobSteps.loggedIn("a@b.com", "secret12");
        app.waitUntil("camera card", () -> findText("Porch") != null);
        app.click(R.id.vCloudSetting);
        // the buy page: the mall, or the cloud web page when the purchase service named one
        app.waitUntil("a cloud plans page", () -> app.front() instanceof ActivityAppSettingMall
                || app.front() instanceof com.pw.sdk.android.ext.commonui.ActivityCloud);
    }

    // ---------------------------------------------------------------- 34, 36 and 38 (low power)

    /** A low-power camera: the model code has "53" at characters 2-3 after the "00000" prefix. */
    private void lowPower() {
        // Binds a camera with the low-power model under the same MAC and makes it the one the test
        // reads; it must be called before openSettings.
        cam = cloud.bind(cloud.addCamera(MAC, "00000PW53000A0-WR", "Porch"), owner);
    }

    @Test
    public void job34_lowPowerStatistics() {
        lowPower();
        // Two alarms of 30 and 45 seconds, one minute apart, on a camera running 30 hours: the
        // screen must show 2 alerts and 75S (30 + 45), 30H online, 1H working and 29H standby (30
        // - 1).
        cam.runningFor(30).alarm(System.currentTimeMillis() - 60000, 1, 30).alarm(System.currentTimeMillis(), 1, 45);
        openSettings();
        tapRow(str(R.string.str_camera_performance));
        app.waitFor(ActivityDeviceStatistic.class);
        app.waitUntil("statistics shown", () -> rowTexts(str(R.string.str_alert_times)).contains("2")
                && rowTexts(str(R.string.str_alert_seconds)).contains("75S"));
        assertTrue(rowTexts(str(R.string.str_total_online_hours)).contains("30H"));
        assertTrue(rowTexts(str(R.string.str_working_hours)).contains("1H"));
        assertTrue(rowTexts(str(R.string.str_stand_by_hours)).contains("29H"));
    }

    private void openSchedules() {
        tapRow(str(R.string.str_schedule));
        app.waitFor(ActivityScheduleList.class);
    }

    /** On the list: add, pick these week days, confirm. */
    private void addSchedule(String... days) {
        // With no days the repeat picker is skipped and the default schedule is confirmed; with
        // days, the inner confirm closes the day picker and the outer one saves the schedule.
        app.click(R.id.vAdd);
        app.waitFor(ActivityScheduleAdd.class);
        if (days.length > 0) {
            tapRow(str(R.string.str_schedule_repeat));
            for (String d : days) {
                tapRow(d);
            }
            app.click(R.id.vConfirm);
        }
        app.click(R.id.vConfirm);
    }

    private List<PwModScheduleItem> camSchedules() {
        // No stored schedule list reads as an empty one, so size checks work before the first
        // save.
        PwModScheduleList l = (PwModScheduleList) cam.setting("scheduleList");
        return l == null ? new ArrayList<>() : l.getScheduleList();
    }

    @Test
    public void job36_scheduleAddListDelete() {
        lowPower();
        openSettings();
        openSchedules();
        // The list shows the chosen days as their full names joined by one space.
        String monWed = str(R.string.str_full_monday) + " " + str(R.string.str_full_wednesday);
        addSchedule(str(R.string.str_full_monday), str(R.string.str_full_wednesday));
        app.waitUntil("schedule stored", () -> camSchedules().size() == 1);
        PwModScheduleItem item = camSchedules().get(0);
        // Monday and Wednesday combine to 2 | 8 = 10 in the stored day mask.
        assertEquals(2 | 8, item.getCombineData());
        // No time was picked, so the defaults are stored: 7 * 60 = 420 and 20 * 60 = 1200 minutes,
        // shown as 07:00-20:00.
        assertEquals(7 * 60, item.getStartMinute());
        assertEquals(20 * 60, item.getEndMinute());
        back();
        app.waitFor(ActivityDeviceSetting.class);
        openSchedules();
        app.waitUntil("listed on reopen", () -> findText("07:00-20:00") != null && findText(monWed) != null);
        // Deleting is done from edit mode; the removal must reach the camera and the list.
        app.click(R.id.vLayoutEdit);
        app.click(R.id.vLayoutDelete);
        app.waitUntil("schedule deleted", () -> camSchedules().isEmpty());
        app.waitUntil("list emptied", () -> findText("07:00-20:00") == null);
    }

    @Test
    public void job36_sameScheduleIsRefused() {
        lowPower();
        openSettings();
        openSchedules();
        addSchedule();
        app.waitUntil("schedule stored", () -> camSchedules().size() == 1);
        // The second add starts only once the list is back in front after the first save.
        app.waitFor(ActivityScheduleList.class);
        addSchedule();
        // Two default schedules are identical, so the second is refused with a toast and the
        // camera keeps one.
        assertEquals(str(R.string.str_has_the_same_schedule), AppStart.lastToast());
        assertEquals(1, camSchedules().size());
    }

    @Test
    public void job38_lowPowerNightVision() {
        lowPower();
        openSettings();
        String mono = str(R.string.str_monochrome);
        tapRow(str(R.string.str_night_vision));
        app.waitUntil("mode loaded", () -> rowOf(mono) != null);
        tapRow(mono);
        // Monochrome is expected to arrive as 1.
        app.waitUntil("mode stored", () -> Integer.valueOf(1).equals(cam.setting("lowPowerLight")));
        app.waitFor(ActivityDeviceSetting.class);
        tapRow(str(R.string.str_night_vision));
        app.waitUntil("marked on reopen", () -> rowOf(mono) != null
                && ((android.widget.ImageView) rowOf(mono).findViewById(R.id.vIcon)).getDrawable() != null);
    }

    // ---------------------------------------------------------------- 38 (infrared), 35

    @Test
    public void job38_infraredNightLight() {
        openSettings();
        String auto = str(R.string.str_auto_mode);
        tapRow(str(R.string.str_infrared_night_version_light));
        tapRow(auto);
        // Auto is expected to be stored as infrared light mode 2.
        app.waitUntil("infrared stored", () -> Integer.valueOf(2).equals(cam.setting("infraredLight")));
        app.waitFor(ActivityDeviceSetting.class);
        tapRow(str(R.string.str_infrared_night_version_light));
        app.waitUntil("marked on reopen", () -> rowOf(auto) != null
                && ((android.widget.ImageView) rowOf(auto).findViewById(R.id.vArrowImage)).getDrawable() != null);
    }

    @Test
    public void job38_ledDAlwaysOn() {
        // A camera with the "D" model code, whose light setting is stored as ledStateD rather than
        // ledState.
        cam = cloud.bind(cloud.addCamera(MAC, "00000PW01000A0-DYR", "Porch"), owner);
        openSettings();
        String on = str(R.string.str_on);
        tapRow(str(R.string.str_led_control_mode));
        tapRow(on);
        app.waitUntil("led mode stored", () -> cam.setting("ledStateD") != null
                && ((PwModLedStateD) cam.setting("ledStateD")).getmMode() == 2);
        reopenSettings();
        tapRow(str(R.string.str_led_control_mode));
        app.waitUntil("on marked on reopen", () -> rowOf(on) != null
                && rowOf(on).findViewById(R.id.vIcon).getVisibility() == View.VISIBLE);
    }

    @Test
    public void job35_onvifShowsAddressAndSwitch() {
        // The camera's LAN address must appear on the ONVIF screen.
        cam.onLan("192.168.7.23", "192.168.7.1");
        openSettings();
        tapRow(str(R.string.str_onvif));
        app.waitFor(ActivityOnvif.class);
        app.waitUntil("address shown", () -> "192.168.7.23".equals(((TextView) app.view(R.id.vIpAddress)).getText().toString()));
        CompoundButton sw = app.view(R.id.vSwitch);
        // ONVIF starts off, so the click turns it on.
        assertTrue(!sw.isChecked());
        sw.performClick();
        app.settle();
        app.waitUntil("onvif stored", () -> Boolean.TRUE.equals(cam.setting("onvif")));
        back();
        app.waitFor(ActivityDeviceSetting.class);
        tapRow(str(R.string.str_onvif));
        app.waitFor(ActivityOnvif.class);
        app.waitUntil("on shown on reopen", () -> ((CompoundButton) app.view(R.id.vSwitch)).isChecked());
    }

    // ---------------------------------------------------------------- 39

    /** A dual-lens camera ('8' at character 2 of the model code); its settings, then the lens pairing screen. */
    private void openMatchTwoLens() {
        // A dual-lens camera replaces the seeded one before login, so the lens pairing row is
        // offered.
        cam = cloud.bind(cloud.addCamera(MAC, "00000PW81000A0-WYR", "Porch"), owner);
        openSettings();
        tapRow(str(R.string.str_match_two_lens));
        app.waitFor(ActivityMatchTwoLens.class);
    }

    private CompoundButton trackingSwitch() {
        return switchIn(str(R.string.str_motion_tracking));
    }

    @Test
    public void job39_linkageState() {
        openMatchTwoLens();
        // Linkage loads as off; turning it on must store 1.
        app.waitUntil("linkage loaded off", () -> trackingSwitch() != null && !trackingSwitch().isChecked());
        trackingSwitch().performClick();
        app.settle();
        app.waitUntil("linkage stored", () -> Integer.valueOf(1).equals(cam.setting("alarmLinkage")));
        back();
        app.waitFor(ActivityDeviceSetting.class);
        tapRow(str(R.string.str_match_two_lens));
        app.waitFor(ActivityMatchTwoLens.class);
        app.waitUntil("on shown on reopen", () -> trackingSwitch() != null && trackingSwitch().isChecked());
    }

    /** Sends the target view one drag event, as the drag that a touch on it starts would. */
    private static void drag(View target, int action, float x, float y) throws Exception {
        // DragEvent has no public factory, so this finds the declared obtain overload with the
        // most parameters and calls it with 0, 0f, false or null for each one. It then writes the
        // action and coordinates into the private mAction, mX and mY fields, as an int where the
        // field is an int and as a float otherwise.
        java.lang.reflect.Method obtain = null;
        for (java.lang.reflect.Method m : android.view.DragEvent.class.getDeclaredMethods()) {
            if (m.getName().equals("obtain") && (obtain == null || m.getParameterCount() > obtain.getParameterCount())) {
                obtain = m;
            }
        }
        Object[] args = new Object[obtain.getParameterCount()];
        for (int i = 0; i < args.length; i++) {
            Class<?> t = obtain.getParameterTypes()[i];
            args[i] = t == int.class ? (Object) 0 : t == float.class ? (Object) 0f : t == boolean.class ? (Object) false : null;
        }
        obtain.setAccessible(true);
        android.view.DragEvent ev = (android.view.DragEvent) obtain.invoke(null, args);
        for (String[] f : new String[][]{{"mAction", "" + action}, {"mX", "" + x}, {"mY", "" + y}}) {
            java.lang.reflect.Field field = android.view.DragEvent.class.getDeclaredField(f[0]);
            field.setAccessible(true);
            if (field.getType() == int.class) {
                field.setInt(ev, Integer.parseInt(f[1]));
            } else {
                field.setFloat(ev, Float.parseFloat(f[1]));
            }
        }
        target.dispatchDragEvent(ev);
    }

    @Test
    public void job39_resetAndCustomLensLocation() throws Exception {
        openMatchTwoLens();
        // The screen's motion-tracking state must be loaded before lens matching is opened from
        // it.
        app.waitUntil("linkage loaded", () -> new androidx.lifecycle.ViewModelProvider((androidx.fragment.app.FragmentActivity) app.front())
                .get(VmMatchTwoLens.class).liveDataMotionTracking.getValue() != null);
        tapRow(str(R.string.str_lens_matching));
        app.waitFor(ActivityLensMatching.class);
        // the camera resets its pan/tilt, then both lenses stream and each gives one picture
        app.waitUntil("lenses captured", () -> app.front() instanceof ActivityLensMatching
                && ((ActivityLensMatching) app.front()).getSupportFragmentManager().findFragmentByTag("matching") != null
                && app.view(R.id.vTarget).getWidth() > 0);
        // Lens matching must have asked the camera to reset its pan/tilt first.
        assertTrue(cam.setting("ptzResetAt") != null);
        View target = app.view(R.id.vTarget);
        // A drag that starts, moves to (30, 20) and ends there moves the target view.
        drag(target, android.view.DragEvent.ACTION_DRAG_STARTED, 0, 0);
        drag(target, android.view.DragEvent.ACTION_DRAG_LOCATION, 30, 20);
        drag(target, android.view.DragEvent.ACTION_DRAG_ENDED, 30, 20);
        View b = app.view(R.id.vImageB);
        // The expected location scales the target's center from image B's pixel size to a 640 x
        // 360 frame: a center of 300 in a 600-wide image gives 640 * 300 / 600 = 320. Integer
        // division at each step is why the checks below allow a difference of 1.
        int x = 640 * ((target.getLeft() + target.getRight()) / 2) / b.getWidth();
        int y = 360 * ((target.getTop() + target.getBottom()) / 2) / b.getHeight();
        app.click(R.id.vConfirm);
        app.waitUntil("lens location stored", () -> cam.setting("lensLocation") != null);
        int[] at = (int[]) cam.setting("lensLocation");
        assertEquals(x, at[0], 1);
        assertEquals(y, at[1], 1);
        app.waitFor(ActivityMatchTwoLens.class);
        // The pairing screen comes back and shows the completion toast.
        assertEquals(str(R.string.str_lens_matching_completed), AppStart.lastToast());
    }
}
