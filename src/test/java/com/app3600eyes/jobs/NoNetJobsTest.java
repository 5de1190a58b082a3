package com.app3600eyes.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.bind2.ActivityNoNetBindHelp;
import com.pw.app.ipcpro.component.device.setting.devicewifi.ActivityNoNetWifiPsw;
import com.pw.app.ipcpro.component.main.ActivityNoNetLogin;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoNetConnectionState;
import com.pw.sdk.standin.Camera;
import com.pw.sdk.standin.CameraCloud;

import app.net.IpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 50-53 of issue 14: the no-network mode, straight to a camera's access point. */
@RunWith(RobolectricTestRunner.class)
public class NoNetJobsTest {
    static final String MAC = "AA:BB:CC:00:00:51";
    /** The camera's access point; the phone's Wi-Fi lease names it as the gateway. */
    static final String AP = "10.42.0.1";

    /** From the login screen's local login, with the phone on the camera's access point: the camera is listed. */
    static AppStart localLogin(Camera cam) {
        // the no-network state lives in singletons: start it as a new process would
        DataRepoNetConnectionState.clearInstance();
        DataRepoDeviceNoNet.clearInstance();
        AppStart app = JobSteps.firstStartWithCountry("Germ", "Germany");
        DhcpInfo lease = new DhcpInfo();
        lease.gateway = IpUtils.ipToInt(AP);
        lease.ipAddress = IpUtils.ipToInt("10.42.0.7");
        shadowOf((WifiManager) AppStart.app().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(lease);
        app.click(R.id.vLocalLogin);
        app.waitFor(ActivityNoNetLogin.class);
        AppStart.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        app.settle();
        return app;
    }

    /** Job 50: search finds the camera, the app connects and reads its AP info; the AP password is set; the help page. */
    @Test
    public void connectAndSetApPassword() {
        CameraCloud cloud = AppStart.freshCloud();
        Camera cam = cloud.addCamera(MAC, "00000PW01000A0-WYR", "Hall").inApMode(AP);
        AppStart app = localLogin(cam);
        app.waitUntil("the open AP reported", () -> app.texts().contains("您的AP尚未设置密码，请前往设置以保证安全"));
        assertTrue(app.describe(), app.texts().contains(MAC));
        app.click(R.id.vConfirm);
        app.waitFor(ActivityNoNetWifiPsw.class);
        app.type(R.id.vPsw, "hallway99");
        app.type(R.id.vPsw2, "hallway99");
        app.click(R.id.vModify);
        app.waitFor(ActivityNoNetLogin.class);
        app.waitUntil("password set", () -> "hallway99".equals(cam.apPassword()));
        assertEquals(AppStart.app().getString(R.string.str_success), AppStart.lastToast());
        app.click(R.id.vHelp);
        app.waitFor(ActivityNoNetBindHelp.class);
        app.waitUntil("the manual picture shown", () -> app.<android.widget.ImageView>view(R.id.vAnimImg).getDrawable() != null);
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
        app.type(R.id.vPsw, "hall");
        app.type(R.id.vPsw2, "hall");
        app.click(R.id.vModify);
        assertEquals("密码必须8-32位", AppStart.lastToast());
        assertEquals("", cam.apPassword());
    }
}
