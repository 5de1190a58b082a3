/*
 * Drives the app's no-network mode end to end under Robolectric, against a simulated cloud whose
 * camera is reached at its own access point. localLogin resets the no-network singletons and
 * starts the app afresh, then fakes the phone's Wi-Fi DHCP lease with a chosen gateway, taps local
 * login and broadcasts a connectivity change. localSettings and localPlay build on localLogin to
 * reach the settings and play screens. The row helpers find a shown title text in the view tree,
 * then climb to the nearest clickable ancestor or to a SeekBar so tests can read, tap or drag that
 * row. After each test the library is reset to uninitialised, so the next test's start begins from
 * scratch.
 */
package com.app3600eyes.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.provider.MediaStore;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.bind2.ActivityNoNetBindHelp;
import com.pw.app.ipcpro.component.device.setting.devicewifi.ActivityNoNetWifiPsw;
import com.pw.app.ipcpro.component.main.ActivityNoNetLogin;
import com.pw.app.ipcpro.component.main.devicelist.FragmentNoNetDeviceList;
import com.pw.app.ipcpro.component.device.play.ActivityNoNetPlay;
import com.pw.app.ipcpro.component.device.play.FragmentNoNetRealPlayLand;
import com.pw.app.ipcpro.component.device.play.FragmentNoNetRealPlaySplit;
import com.pw.app.ipcpro.component.device.setting.ActivityNoNetDeviceSetting;
import com.pw.app.ipcpro.component.device.setting.deviceinfo.ActivityNoNetDeviceInfo;
import com.pw.app.ipcpro.viewmodel.main.devicelist.VmNoNetDeviceList;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoNetConnectionState;
import com.pw.sdk.standin.Camera;
import com.pw.sdk.standin.CameraCloud;

import app.date.CalendarUtils;
import app.date.DateFormatter;
import app.device.task.DeviceTaskRunnerRegistry;
import app.net.IpUtils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.pw.sdk.core.model.PwModDevVolInfo;
import com.pw.sdk.core.model.PwModTfRecord;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 50-53: the no-network mode, straight to a camera's access point. */
@RunWith(RobolectricTestRunner.class)
public class NoNetJobsTest {
    /**
     * Every camera in these tests uses this MAC; tests look for it among the shown texts to tell
     * whether the camera was listed.
     */
    static final String MAC = "AA:BB:CC:00:00:51";
    /** The camera's access point; the phone's Wi-Fi lease names it as the gateway. */
    static final String AP = "10.42.0.1";

    /**
     * Local login points the library at the camera's network; the next start is to find it as a
     * new process would, not initialised (logging out does the same).
     */
    @After
    public void leaveNoNetMode() {
        // JUnit runs this even when a test fails, so no test leaves the no-network state behind
        // for the next one.
        PwSdk.PwModuleSystem.setUnInitedStatus();
    }

    /** From the login screen's local login, with the phone on the camera's access point: the camera is listed. */
    static AppStart localLogin(Camera cam) {
        // The camera argument is unused: each caller puts its camera in AP mode at AP, so the
        // gateway alone decides whether the search finds it.
        return localLogin(AP);
    }

    /** From the login screen's local login, with the phone's Wi-Fi lease naming this gateway. */
    static AppStart localLogin(String gateway) {
        // the no-network state lives in singletons: start it as a new process would
        DataRepoNetConnectionState.clearInstance();
        // Cleared before newProcess and the first start, so the no-network screens get fresh
        // instances rather than the previous test's connection state and device list.
        DataRepoDeviceNoNet.clearInstance();
        PlayJobsTest.newProcess();
        AppStart app = JobSteps.firstStartWithCountry("Germ", "Germany");
        DhcpInfo lease = new DhcpInfo();
        lease.gateway = IpUtils.ipToInt(gateway);
        lease.ipAddress = IpUtils.ipToInt("10.42.0.7");
        // The lease is set before local login is tapped, so it is already there when the
        // no-network login screen reads the Wi-Fi state.
        shadowOf((WifiManager) AppStart.app().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(lease);
        app.click(R.id.vLocalLogin);
        app.waitFor(ActivityNoNetLogin.class);
        // Sent once the login screen is up, so a connectivity listener on that screen sees the
        // Wi-Fi change. The settle call then lets the queued work run before callers wait on
        // texts.
        AppStart.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle();
        return app;
    }

    /** Job 50: search finds the camera, the app connects and reads its AP info; the AP password is set; the help page. */
    @Test
    public void connectAndSetApPassword() {
        // Each test starts from a fresh cloud, so accounts and cameras from other tests are not
        // present.
        CameraCloud cloud = AppStart.freshCloud();
        // a camera that has an owner in the cloud, reached at its own access point
        Camera cam = cloud.bind(cloud.addCamera(MAC, "00000PW01000A0-WYR", "Hall"), cloud.addAccount("anna@example.com", "secret12")).inApMode(AP);
        AppStart app = localLogin(cam);
        // The prompt appears only once the app has connected and read the camera's AP info showing
        // no password; the MAC check confirms the camera is also listed.
        app.waitUntil("the open AP reported", () -> app.texts().contains("您的AP尚未设置密码，请前往设置以保证安全"));
        assertTrue(app.describe(), app.texts().contains(MAC));
        // Confirming the prompt leads to the AP password screen; both fields get the same value so
        // the match check passes.
        app.click(R.id.vConfirm);
        app.waitFor(ActivityNoNetWifiPsw.class);
        app.type(R.id.vPsw, "hallway99");
        app.type(R.id.vPsw2, "hallway99");
        app.click(R.id.vModify);
        // Saving returns to the login screen. The camera is polled until the new password reaches
        // it, and only then is the success toast checked.
        app.waitFor(ActivityNoNetLogin.class);
        app.waitUntil("password set", () -> "hallway99".equals(cam.apPassword()));
        assertEquals(AppStart.app().getString(R.string.str_success), AppStart.lastToast());
        app.click(R.id.vHelp);
        app.waitFor(ActivityNoNetBindHelp.class);
        // The help page loads its picture asynchronously, so the test waits for a non-null
        // drawable instead of checking at once.
        app.waitUntil("the manual picture shown", () -> app.<android.widget.ImageView>view(R.id.vAnimImg).getDrawable() != null);
    }

    /** Job 50, no camera near: on a home Wi-Fi (its gateway no camera's access point) the search ends with no camera listed. */
    @Test
    public void noCameraAwayFromItsAccessPoint() {
        // The camera is not bound to an account, and it sits at AP while the lease below names
        // another gateway.
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addCamera(MAC, "00000PW01000A0-WYR", "Hall").inApMode(AP);
        AppStart app = localLogin("10.55.3.1");
        Fragment list = null;
        // Keeps the last FragmentNoNetDeviceList among the front activity's fragments; list stays
        // null if none is attached.
        for (Fragment f : ((FragmentActivity) app.front()).getSupportFragmentManager().getFragments()) {
            list = f instanceof FragmentNoNetDeviceList ? f : list;
        }
        // A ViewModelProvider over the same fragment returns that fragment's existing view model,
        // so isSearching tracks the running search rather than a new one.
        VmNoNetDeviceList vm = new ViewModelProvider(list).get(VmNoNetDeviceList.class);
        app.waitUntil("the search ended", () -> !vm.isSearching);
        // Settling after the search ends lets the list redraw before the test asserts that the MAC
        // is absent.
        app.settle();
        assertFalse(app.describe(), app.texts().contains(MAC));
    }

    /** Job 50, mistake: a too-short AP password is refused on the screen and never reaches the camera. */
    @Test
    public void shortApPasswordIsRefused() {
        CameraCloud cloud = AppStart.freshCloud();
        Camera cam = cloud.addCamera(MAC, "00000PW01000A0-WYR", "Hall").inApMode(AP);
        AppStart app = localLogin(cam);
        app.waitUntil("the open AP reported", () -> app.texts().contains("您的AP尚未设置密码，请前往设置以保证安全"));
        app.click(R.id.vConfirm);
        app.waitFor(ActivityNoNetWifiPsw.class);
        // "hall" has four characters, which is short of the length rule the refusal toast states.
        app.type(R.id.vPsw, "hall");
        app.type(R.id.vPsw2, "hall");
        app.click(R.id.vModify);
        assertEquals("密码必须8-32位", AppStart.lastToast());
        // The camera's stored password is the same as after setup, which shows the refusal
        // happened on the screen before any request was sent.
        assertEquals("", cam.apPassword());
    }

    /**
     * Resolves resources through the application, so expected texts follow the app's current
     * locale instead of being hard-coded.
     */
    static String str(int res) {
        return AppStart.app().getString(res);
    }

    /** Local login, the AP prompt put off, and the camera card's settings button. */
    static AppStart localSettings(Camera cam) {
        AppStart app = localLogin(cam);
        app.waitUntil("the open AP reported", () -> app.texts().contains("您的AP尚未设置密码，请前往设置以保证安全"));
        // Dismisses the open-AP prompt so that the card's settings button can be tapped.
        app.click(R.id.vCancel);
        app.click(R.id.vSetting);
        app.waitFor(ActivityNoNetDeviceSetting.class);
        return app;
    }

    /** The texts of the row (the nearest view that takes taps) that shows this title, title first. */
    static List<String> rowTexts(AppStart app, String title) {
        // Searches each window root in turn and returns the texts from the first root that shows
        // the title. Returns an empty list if the title is shown nowhere. For example, a
        // perspective row showing its chosen value yields the title, then that value.
        List<String> out = new ArrayList<>();
        for (View root : app.roots()) {
            View v = find(root, title);
            if (v != null) {
                // Climbs until a view has a click listener; if none does, it stops at the topmost
                // View and collects the whole window.
                while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                collect(v, out);
                return out;
            }
        }
        return out;
    }

    private static View find(View v, String text) {
        // The match is on trimmed text and on visibility, so a copy of the title on a hidden page
        // is skipped. The search is depth-first and the first match wins.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim()) && v.isShown()) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    private static void collect(View v, List<String> out) {
        // Skips hidden and empty text views and trims the rest, so the results compare directly
        // with resource strings.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString().trim());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Taps the row that shows this title once it is shown. */
    static void tap(AppStart app, String title) {
        // The row may not be shown yet right after navigating, so the test waits until rowTexts
        // finds it before tapping the title text.
        app.waitUntil("row " + title, () -> !rowTexts(app, title).isEmpty());
        app.clickText(title);
    }

    /** The seek bar in the row that shows this title. */
    static SeekBar seekIn(AppStart app, String title) {
        for (View root : app.roots()) {
            View v = find(root, title);
            // Climbs from the title until an ancestor contains a SeekBar; if the title is not on
            // this root, find returns null and the next root is tried.
            while (v != null && seekBelow(v) == null) {
                v = v.getParent() instanceof View ? (View) v.getParent() : null;
            }
            if (v != null) {
                return seekBelow(v);
            }
        }
        // Fails with a description of the screen instead of returning null, so the caller never
        // dereferences a missing seek bar.
        throw new AssertionError("no seek bar by " + title + " on " + app.describe());
    }

    private static SeekBar seekBelow(View v) {
        if (v instanceof SeekBar) {
            return (SeekBar) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            SeekBar s = seekBelow(((ViewGroup) v).getChildAt(i));
            if (s != null) {
                return s;
            }
        }
        return null;
    }

    /** Job 52: each local setting reaches the camera and shows as set when opened again; reboot. */
    @Test
    public void localSettings() {
        CameraCloud cloud = AppStart.freshCloud();
        // The 32000 card size and the firmware name are checked below as "32000 MB" in the card
        // info and "IPC_V1.2.3" in the camera info.
        Camera cam = cloud.addCamera(MAC, "00000PW01000A0-WYR", "Hall").inApMode(AP).withTfCard(32000).withFirmware("IPC_V1.2.3");
        AppStart app = localSettings(cam);
        tap(app, str(R.string.str_camera_information));
        app.waitFor(ActivityNoNetDeviceInfo.class);
        app.waitUntil("info shown", () -> app.texts().contains(MAC) && app.texts().contains("IPC_V1.2.3"));
        app.click(R.id.vBack);
        tap(app, str(R.string.str_micro_sd_card_information));
        app.waitUntil("card size shown", () -> rowTexts(app, str(R.string.str_tf_info_total_space)).contains("32000 MB"));
        app.click(R.id.vBack);

        String angle = str(R.string.str_perspective);
        String reverse = str(R.string.str_angle_wall_reverse);
        tap(app, angle);
        tap(app, reverse);
        // Only checks that an angle was stored; whether the value matches the choice is checked on
        // reopen.
        app.waitUntil("angle stored", () -> cam.setting("visualAngle") != null);
        String zone = str(R.string.str_timezone_setting);
        String french = str(R.string.str_lang_french);
        tap(app, str(R.string.str_language_and_timezone_setting));
        tap(app, str(R.string.str_device_notice_lang));
        tap(app, french);
        // 7 and, below, 31 are the values the camera is expected to store for French and
        // GMT-11:00.
        app.waitUntil("language stored", () -> Integer.valueOf(7).equals(cam.setting("language")));
        tap(app, zone);
        tap(app, "GMT-11:00");
        app.waitUntil("time zone stored", () -> Integer.valueOf(31).equals(cam.setting("timeZone")));
        app.click(R.id.vBack);
        String talk = str(R.string.str_volum_talk);
        tap(app, str(R.string.str_sound_setting));
        // The talk volume starts at 50 on the camera, so progress 50 shows that the screen has
        // loaded it.
        app.waitUntil("volume loaded", () -> seekIn(app, talk).getProgress() == 50);
        SeekBar seek = seekIn(app, talk);
        // Calls the listener as a real drag would: start tracking, move to 80, stop tracking. Code
        // that acts when tracking stops then sees progress 80.
        SeekBar.OnSeekBarChangeListener l = shadowOf(seek).getOnSeekBarChangeListener();
        l.onStartTrackingTouch(seek);
        seek.setProgress(80);
        l.onStopTrackingTouch(seek);
        app.waitUntil("volume stored", () -> cam.setting("volume") != null
                && ((PwModDevVolInfo) cam.setting("volume")).getVolTalk() == 80);
        app.click(R.id.vBack);
        String mode = str(R.string.str_tf_record_mode);
        String event = str(R.string.str_store_way_event);
        tap(app, str(R.string.str_setting_record_time));
        tap(app, mode);
        tap(app, event);
        app.click(R.id.vSave);
        app.waitUntil("record mode stored", () -> cam.setting("tfRecord") != null
                && ((PwModTfRecord) cam.setting("tfRecord")).getmType() == 1);
        app.waitFor(ActivityNoNetDeviceSetting.class);

        // Returning to the login screen and reopening settings makes each screen load again, so
        // the checks below read back what was stored rather than what was just tapped.
        app.click(R.id.vBack);
        app.waitFor(ActivityNoNetLogin.class);
        app.click(R.id.vSetting);
        app.waitFor(ActivityNoNetDeviceSetting.class);
        app.waitUntil("angle shown on reopen", () -> rowTexts(app, angle).contains(reverse));
        tap(app, str(R.string.str_language_and_timezone_setting));
        app.waitUntil("language and zone shown on reopen", () -> rowTexts(app, str(R.string.str_device_notice_lang)).contains(french)
                && rowTexts(app, zone).contains("GMT-11:00"));
        app.click(R.id.vBack);
        tap(app, str(R.string.str_sound_setting));
        app.waitUntil("volume shown on reopen", () -> seekIn(app, talk).getProgress() == 80);
        app.click(R.id.vBack);
        tap(app, str(R.string.str_setting_record_time));
        app.waitUntil("mode shown on reopen", () -> rowTexts(app, mode).contains(event));
        app.click(R.id.vBack);
        app.waitFor(ActivityNoNetDeviceSetting.class);
        // Reset needs a confirmation; the camera's reboot counter must reach exactly one.
        app.click(R.id.vReset);
        app.click(R.id.vConfirm);
        app.waitUntil("camera rebooted", () -> cam.reboots() == 1);
    }

    /** Local login, the AP prompt put off, and the camera card's play button. */
    static AppStart localPlay(Camera cam) {
        AppStart app = localLogin(cam);
        app.waitUntil("the open AP reported", () -> app.texts().contains("您的AP尚未设置密码，请前往设置以保证安全"));
        app.click(R.id.vCancel);
        app.click(R.id.vPlay);
        app.waitFor(ActivityNoNetPlay.class);
        return app;
    }

    /** Local play; a picture and a second of video saved. */
    static AppStart localPlayWithCaptures(Camera cam) {
        // The media store is prepared before playing, so the capture and the recording have
        // somewhere to be saved.
        AppStart.withMediaStore();
        AppStart app = localPlay(cam);
        app.click(R.id.vCapture);
        app.click(R.id.vRecord);
        long started = System.currentTimeMillis();
        // Waits for more than 1100 ms, slightly over one second, before stopping the recording.
        app.waitUntil("a second recorded", () -> System.currentTimeMillis() - started > 1100);
        app.click(R.id.vRecord);
        return app;
    }

    static Fragment playFragment(AppStart app) {
        // The fragment in vContainer shows which layout is active: FragmentNoNetRealPlaySplit in
        // portrait, FragmentNoNetRealPlayLand in landscape.
        return ((FragmentActivity) app.front()).getSupportFragmentManager().findFragmentById(R.id.vContainer);
    }

    /** Job 51: local live view in portrait and landscape, its controls (capture, record, siren) and its card playback. */
    @Test
    public void localLiveView() {
        CameraCloud cloud = AppStart.freshCloud();
        // The alarm event is placed an hour before now; card playback is expected to open on that
        // event's date, formatted by formatDateMedium.
        long recordedAt = System.currentTimeMillis() - 3600_000L;
        Camera cam = cloud.addCamera(MAC, "00000PW01000A0-WYR", "Hall").inApMode(AP).withTfCard(32000).alarm(recordedAt, 1, 30);
        AppStart app = localPlayWithCaptures(cam);
        app.waitUntil("picture and video saved", () -> AlbumJobsTest.count(MediaStore.Images.Media.EXTERNAL_CONTENT_URI) == 1
                && AlbumJobsTest.count(MediaStore.Video.Media.EXTERNAL_CONTENT_URI) == 1);
        app.clickText(str(R.string.siren));
        app.waitUntil("siren sounded", () -> cam.sirens() == 1);
        // The siren's failure text must not be shown, in addition to the camera counting one
        // siren.
        assertFalse(app.describe(), app.texts().contains(str(R.string.layout_text_security_if_fail)));
        app.click(R.id.vFullScreen);
        // Full screen followed by turning the screen gives the landscape fragment; back and
        // turning again return to the split view.
        app.turnScreen();
        assertTrue(playFragment(app) instanceof FragmentNoNetRealPlayLand);
        app.click(R.id.vBack);
        app.turnScreen();
        assertTrue(playFragment(app) instanceof FragmentNoNetRealPlaySplit);
        app.clickText(str(R.string.str_playback_tf));
        app.waitUntil("card playback at the recorded event", () -> str(R.string.str_loc_tf).equals(
                app.<TextView>view(R.id.vLiveOrPlayback).getText().toString())
                && DateFormatter.formatDateMedium(recordedAt).equals(app.<TextView>view(R.id.vCurrentDate).getText().toString()));
    }

    /** Job 51: a talk volume that the camera refuses is not kept; the next step starts from the old one. */
    @Test
    public void localTalkVolumeRefusedIsNotKept() {
        CameraCloud cloud = AppStart.freshCloud();
        Camera cam = cloud.addCamera(MAC, "00000PW01000A0-WYR", "Hall").inApMode(AP);
        AppStart app = localPlay(cam);
        // The selected device id identifies the task runner whose volume LiveData shows when the
        // first fetch has finished.
        int id = com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay.getInstance().getSelectDeviceId();
        app.click(R.id.vLower); // the first tap fetches the volume (50)
        app.waitUntil("volume loaded", () -> DeviceTaskRunnerRegistry.getTaskRunner(id).ledVolumeLiveData.getValue() != null);
        // With the camera offline, the second lower is refused and shows the failure toast.
        cam.setOnline(false);
        app.click(R.id.vLower);
        app.waitUntil("refused", () -> str(R.string.str_failed).equals(AppStart.lastToast()));
        cam.setOnline(true);
        app.click(R.id.vRaise);
        // Reaching 60 shows that the refused step was not kept. Had a lowered 40 been kept,
        // raising would have given 50.
        app.waitUntil("raised from 50", () -> ((PwModDevVolInfo) cam.setting("volume")).getVolTalk() == 60);
    }

    /** Job 53: the local album tab lists the picture and the video that local play saved. */
    @Test
    public void localAlbumListsWhatPlaySaved() {
        CameraCloud cloud = AppStart.freshCloud();
        Camera cam = cloud.addCamera(MAC, "00000PW01000A0-WYR", "Hall").inApMode(AP);
        AppStart app = localPlayWithCaptures(cam);
        app.click(R.id.vBack);
        app.waitFor(ActivityNoNetLogin.class);
        // The server info text must not be shown on the no-network login screen.
        assertFalse(app.describe(), app.texts().contains(str(R.string.layout_text_server_info)));
        app.clickText(str(R.string.str_album));
        // Three rows are expected: one date header for today, followed by the picture and the
        // video.
        app.waitUntil("both listed under today", () -> AlbumJobsTest.rows(app).size() == 3);
        List<String> rows = AlbumJobsTest.rows(app);
        assertEquals(CalendarUtils.formatDateSlashFromMillis(System.currentTimeMillis()), rows.get(0));
        // The two item rows are compared as a set of MIME types, so their order does not matter.
        assertEquals(new HashSet<>(Arrays.asList("image/jpeg", "video/mp4")), new HashSet<>(rows.subList(1, 3)));
    }
}
