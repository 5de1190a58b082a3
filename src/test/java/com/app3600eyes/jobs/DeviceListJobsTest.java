/*
 * Robolectric tests drive the app from its start through the device list, against an in-process
 * camera cloud. Each test seeds the cloud with an account and cameras, logs in through JobSteps,
 * then polls the screen with waitUntil or waitFor, because the list loads asynchronously. The rows
 * helper lays out the RecyclerView and keys each visible row by its shown name, with groups
 * prefixed "group:". Assertions check both what is on screen (icons, texts, front activity, intent
 * extras) and state outside it: the cloud's owner ids, shared preferences and the shared DataRepo
 * singletons. Some of those singletons outlive a test, so they are cleared before a launch that
 * must reload them.
 */
package com.app3600eyes.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;
import com.pw.sdk.standin.Account;
import com.pw.sdk.standin.Camera;
import com.pw.sdk.standin.CameraCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

/** Jobs 10-13: the device list, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListJobsTest {
    static final String MODEL = "00000PW01000A0-WYR";
    /**
     * Any of the three strengths counts as online, since the test does not fix which signal level
     * the row picks.
     */
    static final java.util.List<Integer> ONLINE_ICONS = java.util.Arrays.asList(R.drawable.vector_wifi_online_strong,
            R.drawable.vector_wifi_online_weak, R.drawable.vector_wifi_online_bad);

    /** Job 10: the list shows each bound camera with its name and online state; a pull brings a newly bound one. */
    @Test
    public void listShowsBoundCamerasAndRefreshesOnPull() {
        // The cloud is seeded before log-in, so the first list load already sees these bindings.
        CameraCloud cloud = AppStart.freshCloud();
        Account a = cloud.addAccount("a@b.com", "secret12");
        cloud.bind(cloud.addCamera("AA:BB:CC:00:00:01", MODEL, "Porch"), a);
        cloud.bind(cloud.addCamera("AA:BB:CC:00:00:02", MODEL, "Garage").setOnline(false), a);
        // This camera is never bound to the account, so the expected count of two also shows that
        // unbound cameras are left out.
        cloud.addCamera("AA:BB:CC:00:00:09", MODEL, "Neighbour");
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");

        // rows is re-evaluated on every poll, so the list is laid out afresh each time.
        app.waitUntil("both cameras listed", () -> rows(app).size() == 2);
        Map<String, View> rows = rows(app);
        // iconOf compares the resource id the drawable was created from, not the drawable object.
        assertTrue(ONLINE_ICONS.contains(iconOf(rows.get("Porch"))));
        assertEquals(R.drawable.vector_wifi_offline, iconOf(rows.get("Garage")));

        // Yard is bound only after the list has loaded, so only the refresh from the pull can
        // bring it in, making three rows.
        cloud.bind(cloud.addCamera("AA:BB:CC:00:00:03", MODEL, "Yard"), a);
        pull(app);
        app.waitUntil("new camera listed after the pull", () -> rows(app).containsKey("Yard"));
        assertEquals(3, rows(app).size());
    }

    /** Job 11: an offline camera's card deletes it from the list and the account; settings, cloud and panorama open for the camera. */
    @Test
    public void cardActions() {
        CameraCloud cloud = AppStart.freshCloud();
        Account a = cloud.addAccount("a@b.com", "secret12");
        Camera porch = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:01", MODEL, "Porch").withCloudPlan(30), a);
        Camera garage = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:02", MODEL, "Garage").setOnline(false), a);
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        app.waitUntil("both cameras listed", () -> rows(app).size() == 2);

        // Delete is pressed on the offline Garage card and then confirmed in the dialog that
        // follows.
        app.click(rows(app).get("Garage").findViewById(R.id.vDelete));
        app.click(R.id.vConfirm);
        app.waitUntil("deleted camera gone", () -> !rows(app).containsKey("Garage") && rows(app).containsKey("Porch"));
        // The cloud's owner id for Garage drops to 0, while Porch keeps the account's user id.
        assertEquals(0, garage.ownerUserId());
        assertEquals(a.userId, porch.ownerUserId());

        // rows reads the front screen, so back must return to ActivityMain before the next card is
        // looked up.
        app.click(rows(app).get("Porch").findViewById(R.id.vSetting));
        app.waitFor(com.pw.app.ipcpro.component.device.setting.ActivityDeviceSetting.class);
        assertTrue(app.describe(), app.texts().contains("Porch"));
        back(app, com.pw.app.ipcpro.component.main.ActivityMain.class);

        app.click(rows(app).get("Porch").findViewById(R.id.vCloudSetting));
        app.waitFor(com.pw.app.ipcpro.component.device.setting.cloud.ActivityCloudSetting.class);
        assertTrue(app.describe(), app.texts().contains("Porch"));
        // The plan length given by withCloudPlan(30) must appear in the cloud settings text.
        assertTrue(app.describe(), app.texts().toString().contains("30 days"));
        back(app, com.pw.app.ipcpro.component.main.ActivityMain.class);

        app.click(rows(app).get("Porch").findViewById(R.id.vUnion));
        app.waitFor(com.pw.app.ipcpro.component.device.union.ActivityDeviceUnion.class);
        // The panorama screen learns its camera through the shared DataRepoDeviceSetting, so that
        // repository must hold Porch's id.
        assertEquals(porch.deviceId(), com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting.getInstance().getDeviceId());
    }

    /** Job 12: a named group of two cameras shows in the list and is there again after a new start. */
    @Test
    public void groupIsShownAndKept() {
        CameraCloud cloud = AppStart.freshCloud();
        Account a = cloud.addAccount("a@b.com", "secret12");
        Camera porch = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:01", MODEL, "Porch"), a);
        Camera yard = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:03", MODEL, "Yard"), a);
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        app.waitUntil("both cameras listed", () -> rows(app).size() == 2);

        // The group button asks for a name; confirming opens the device picker, where Yard is
        // added to Porch, and ok returns to the main screen.
        app.click(rows(app).get("Porch").findViewById(R.id.vGroup));
        app.type(R.id.vName, "Home");
        app.click(R.id.vConfirm);
        app.waitFor(com.pw.app.ipcpro.component.device.group.ActivityGroupDevices.class);
        app.clickText("Yard");
        app.click(R.id.vOk);
        app.waitFor(com.pw.app.ipcpro.component.main.ActivityMain.class);
        app.waitUntil("group listed", () -> rows(app).containsKey("group:Home"));

        // Groups are kept in a shared preferences file whose name includes the login; the stored
        // string is checked only for the name and both device ids, not for its format.
        String stored = AppStart.app().getSharedPreferences("sp_config_a@b.com", android.content.Context.MODE_PRIVATE)
                .getString("sp_key_user_device_groups_info", "");
        assertTrue(stored, stored.contains("Home") && stored.contains(String.valueOf(porch.deviceId()))
                && stored.contains(String.valueOf(yard.deviceId())));

        // next start: the groups are read back from what was stored
        com.pw.sdk.android.ext.model.datarepo.device.DataRepoGroup.clearInstance();
        // Without clearing DataRepoGroup, the in-memory groups would pass this check even if
        // nothing had been stored.
        AppStart again = AppStart.launch();
        again.waitFor(com.pw.app.ipcpro.component.main.ActivityMain.class);
        again.waitUntil("group listed after the new start", () -> rows(again).containsKey("group:Home"));
    }

    /** Job 13: after log-in the home screen offers the newer app (store page), the cloud plan for a camera without one, and 4G data for a camera whose SIM ran out. */
    @Test
    public void homePopUps() {
        CameraCloud cloud = AppStart.freshCloud();
        Account a = cloud.addAccount("a@b.com", "secret12");
        // The cloud reports a newer app version, which makes the home screen show the upgrade
        // prompt.
        cloud.setLatestAppVersion(195, "99.0.0.0");
        // Porch has no cloud plan, so the cloud offer is for Porch, as the later device id check
        // confirms.
        Camera porch = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:01", MODEL, "Porch"), a);
        // a 4G model (I) whose SIM has no data left
        Camera field = cloud.bind(cloud.addCamera("AA:BB:CC:00:00:04", MODEL + "I", "Field")
                .withCloudPlan(30).with4G().withTraffic(100, 0), a);
        android.content.Intent store = new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("market://details?id=com.app3600eyes"));
        android.content.pm.ResolveInfo storeApp = new android.content.pm.ResolveInfo();
        storeApp.activityInfo = new android.content.pm.ActivityInfo();
        storeApp.activityInfo.packageName = "store.app";
        storeApp.activityInfo.name = "store.app.Details";
        // The store intent is given a handler in Robolectric's package manager, so the upgrade
        // confirm can start it outside the app.
        shadowOf(AppStart.app().getPackageManager()).addResolveInfoForIntent(store, storeApp);
        // a new start: the offers are asked for on the first load of the list (the repository outlives tests here)
        com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices.clearInstance();
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        app.waitUntil("both cameras listed", () -> rows(app).size() == 2);

        // The upgrade prompt is handled before the cloud offer is looked for.
        app.waitUntil("the upgrade prompt", () -> dialog(app, com.pw.app.ipcpro.component.common.DialogAppUpgradeConfirm.class) != null);
        app.click(dialog(app, com.pw.app.ipcpro.component.common.DialogAppUpgradeConfirm.class).findViewById(R.id.vConfirm));
        // The last intent started outside the app must carry the same market URI.
        assertEquals(store.getData(), app.outsideStarts().get(app.outsideStarts().size() - 1).getData());

        app.waitUntil("the cloud offer", () -> dialog(app, com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancelCustomLayout.class) != null);
        app.click(dialog(app, com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancelCustomLayout.class).findViewById(R.id.vConfirm));
        app.waitFor(com.pw.sdk.android.ext.commonui.ActivityCloud.class);
        assertEquals(porch.deviceId(), com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting.getInstance().getDeviceId());
        // The -1 default makes a missing pageSign extra fail the check.
        assertEquals(4, app.front().getIntent().getIntExtra("pageSign", -1));
        back(app, com.pw.app.ipcpro.component.main.ActivityMain.class);

        // Playing Field brings up the out-of-data prompt; the expected text is the app's own
        // string formatted with the camera name, so it follows the current resources.
        app.click(rows(app).get("Field").findViewById(R.id.vPlay));
        String runOut = AppStart.app().getString(R.string.str_traffic_has_run_out, "Field");
        app.waitUntil("the 4G data prompt", () -> app.texts().contains(runOut));
        app.clickText(AppStart.app().getString(R.string.str_goto_4g_mall));
        app.waitFor(com.pw.sdk.android.ext.commonui.ActivityCloud.class);
        // The false default makes a missing Mall_4G extra fail.
        assertTrue(app.front().getIntent().getBooleanExtra("Mall_4G", false));
        assertEquals(field.deviceId(), com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting.getInstance().getDeviceId());
    }

    /** The content view of the shown dialog of this class on the front screen, or null. */
    static View dialog(AppStart app, Class<? extends androidx.fragment.app.DialogFragment> cls) {
        // Only the front activity's support fragment manager is searched, so dialogs shown
        // elsewhere are not found.
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) app.front()).getSupportFragmentManager().getFragments()) {
            // A fragment of the class whose dialog is null or no longer showing is skipped, and
            // the first showing match is returned.
            android.app.Dialog d = cls.isInstance(f) ? ((androidx.fragment.app.DialogFragment) f).getDialog() : null;
            if (d != null && d.isShowing()) {
                // The decor view lets findViewById reach buttons anywhere in the dialog window.
                return d.getWindow().getDecorView();
            }
        }
        return null;
    }

    /**
     * Presses back on the front activity and waits until the given activity is in front.
     */
    static void back(AppStart app, Class<? extends android.app.Activity> to) {
        app.front().onBackPressed();
        app.waitFor(to);
    }

    /** The device rows on the front screen, by the name each shows. */
    static Map<String, View> rows(AppStart app) {
        RecyclerView rv = app.view(R.id.vDeviceList);
        // Laying out by hand at 1080 by 20000 pixels gives the RecyclerView room to create a child
        // for every row of a short list, so rows beyond a normal screen height are still found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        Map<String, View> out = new LinkedHashMap<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView name = row.findViewById(R.id.vDeviceName);
            // Only a visible view adds a key; when two rows show the same name, the later row
            // replaces the earlier.
            if (name != null && name.isShown()) {
                out.put(name.getText().toString(), row);
            }
            TextView group = row.findViewById(R.id.vGroupName);
            if (group != null && group.isShown()) {
                // The prefix keeps a group apart from a camera with the same name.
                out.put("group:" + group.getText(), row);
            }
        }
        return out;
    }

    static int iconOf(View row) {
        ImageView v = row.findViewById(R.id.vIsOnline);
        // The Robolectric shadow gives the resource id the row's online drawable was created from.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /** Pulls the list down past the spinner and lets go. */
    static void pull(AppStart app) {
        View layout = app.view(R.id.vPullLayout);
        long t = SystemClock.uptimeMillis();
        // The finger goes down near the top at y 10, moves to 400 and then 1500 within 150 ms at
        // the same x, and lifts at 1500, so the long travel carries the pull well down the screen.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 500, 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 500, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 500, 1500, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 500, 1500, 0));
        // settle lets the refresh work queued by the release run before the caller polls.
        app.settle();
    }
}
