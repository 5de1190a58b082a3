package com.app3600eyes.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.bind2.ActivityBind;
import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.sdk.standin.Account;
import com.pw.sdk.standin.Camera;
import com.pw.sdk.standin.CameraCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 14-20: binding a camera, from the app's start. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class BindJobsTest {
    static final String MODEL = DeviceListJobsTest.MODEL;

    /** From the empty device list to the bind flow's QR screen (past the region step). */
    static AppStart toQrScreen(AppStart app) {
        app.click(R.id.vBindDevice);
        app.waitFor(ActivityBind.class);
        app.click(R.id.vNext);
        return app;
    }

    /** Job 14: the region chosen on the bind flow's first step is shown there and kept as the app's country. */
    @Test
    public void changeRegionBeforeBind() {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("a@b.com", "secret12");
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        app.click(R.id.vBindDevice);
        app.waitFor(ActivityBind.class);
        assertEquals("Germany", app.<android.widget.TextView>view(R.id.vCurrentRegion).getText().toString());
        changeBindRegionToFrance(app);
        assertEquals("FR", com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode.getInstance().get());
    }

    /** Job 14, other server: a country served by another server switches the app there (logged in again) before the bind. */
    @Test
    public void changeRegionToOtherServer() {
        CameraCloud cloud = AppStart.freshCloud();
        Account a = cloud.addAccount("a@b.com", "secret12");
        com.pw.sdk.standin.ServiceStandIn.setDomain("FR", "eu");
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        com.pw.sdk.android.init.AppClient client = com.pw.sdk.android.init.AppClient.getInstance(AppStart.app());
        // the other server's address, as pointAppAt stores it, in the store this (process-long) client reads
        client.saveMediaMgrIp("eu", CameraCloud.ADDRESS);
        assertEquals(CameraCloud.DEFAULT_SERVER_CODE, client.getConnectedServerCode());
        app.click(R.id.vBindDevice);
        app.waitFor(ActivityBind.class);
        changeBindRegionToFrance(app);
        app.waitUntil("connected to the other server", () -> "eu".equals(client.getConnectedServerCode()));
        assertEquals("FR", com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode.getInstance().get());
        app.waitUntil("logged in again", () -> cloud.loggedIn() != null);
        assertEquals(a.userId, cloud.loggedIn().userId);
        // the app's objects outlive the test here (one process for all): the next test starts on the usual server
        client.setConnectedServerCode(CameraCloud.DEFAULT_SERVER_CODE);
    }

    /** On the bind flow's region step: change the region to France; the step shows it. */
    static void changeBindRegionToFrance(AppStart app) {
        app.click(R.id.vChangeRegion);
        app.waitFor(com.pw.app.ipcpro.component.common.countrychoice.ActivityCountryChoice.class);
        app.type(R.id.vInputRegion, "Fran");
        app.clickItem(R.id.vListRegion, 0);
        app.click(R.id.vConfirm);
        app.waitFor(ActivityBind.class);
        app.waitUntil("the new region shown", () -> "France".equals(
                app.<android.widget.TextView>view(R.id.vCurrentRegion).getText().toString()));
    }

    /** Job 15: a picture of the camera's QR code, picked from the gallery, gives its mac and leads to the AP guide. */
    @Test
    public void qrCodeFromImageFile() throws Exception {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("a@b.com", "secret12");
        Camera cam = cloud.addCamera("AA:BB:CC:00:00:31", MODEL, "Hall").inApMode("10.42.0.1");
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        toQrScreen(app);
        pickQrImage(app, cam.qrText());
        app.waitUntil("the AP guide", () -> vmBind(app).getQrInfo() != null);
        assertEquals(cam.mac, vmBind(app).getQrInfo().getSzMac());
    }

    /** Job 15, mistake: a picture whose QR code is not a camera's is refused with the invalid-code prompt. */
    @Test
    public void qrCodeOfSomethingElseIsRefused() throws Exception {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("a@b.com", "secret12");
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        toQrScreen(app);
        pickQrImage(app, "https://example.com/menu");
        assertTrue(app.describe(), app.texts().contains(AppStart.app().getString(R.string.str_invalid_QRcode)));
        assertTrue(vmBind(app).getQrInfo() == null);
    }

    static com.pw.sdk.android.ext.commonui.vm.VmBind vmBind(AppStart app) {
        return new androidx.lifecycle.ViewModelProvider((androidx.fragment.app.FragmentActivity) app.front())
                .get(com.pw.sdk.android.ext.commonui.vm.VmBind.class);
    }

    /** Writes the QR code of this text to a PNG file and picks it in the gallery from the QR screen. */
    static void pickQrImage(AppStart app, String text) throws Exception {
        com.google.zxing.common.BitMatrix m = new com.google.zxing.qrcode.QRCodeWriter()
                .encode(text, com.google.zxing.BarcodeFormat.QR_CODE, 400, 400);
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(400, 400, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 400; y++) {
                img.setRGB(x, y, m.get(x, y) ? 0x000000 : 0xffffff);
            }
        }
        java.io.File file = new java.io.File(AppStart.app().getCacheDir(), "qr.png");
        javax.imageio.ImageIO.write(img, "png", file);
        org.robolectric.Shadows.shadowOf(AppStart.app()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, "android.permission.READ_MEDIA_IMAGES");
        app.click(R.id.vGallery);
        app.answerOutside(android.app.Activity.RESULT_OK, new android.content.Intent().setData(android.net.Uri.fromFile(file)));
    }

    /** Job 16: the check joins the camera's access point and finds it; the home Wi-Fi is picked with its password; the camera joins it, is bound and listed. */
    @Test
    public void apBind() throws Exception {
        CameraCloud cloud = AppStart.freshCloud();
        Account a = cloud.addAccount("a@b.com", "secret12");
        cloud.addRouter("HomeNet", "wifipass1");
        Camera hall = cloud.addCamera("AA:BB:CC:00:00:51", MODEL, "Hall").inApMode("10.42.0.1");
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        toQrScreen(app);
        pickQrImage(app, hall.qrText());
        pastGuide(app);
        phoneOnAp();
        app.click(R.id.vNext);
        app.waitUntil("the camera found at its access point", () -> wifiNames(app).contains("HomeNet"));
        assertEquals("the camera's own access point is left out", java.util.Collections.singletonList("HomeNet"), wifiNames(app));
        pickWifi(app, "HomeNet", "wifipass1");
        passing(app, "the rename prompt after the bind", () -> app.texts().contains("Hall"));
        app.type(R.id.vNewName, "Hallway");
        app.click(R.id.vConfirm);
        app.waitFor(ActivityMain.class);
        app.waitUntil("bound camera listed", () -> DeviceListJobsTest.rows(app).containsKey("Hallway"));
        assertEquals(a.userId, hall.ownerUserId());
        assertEquals("HomeNet", hall.wifiSsid());
    }

    /** Job 16, mistake: a Wi-Fi password shorter than 5 characters is refused; the bind does not start. */
    @Test
    public void apBindShortPasswordRefused() throws Exception {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("a@b.com", "secret12");
        cloud.addRouter("HomeNet", "wifipass1");
        Camera hall = cloud.addCamera("AA:BB:CC:00:00:52", MODEL, "Hall").inApMode("10.42.0.1");
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        toQrScreen(app);
        pickQrImage(app, hall.qrText());
        pastGuide(app);
        phoneOnAp();
        app.click(R.id.vNext);
        app.waitUntil("the Wi-Fi list", () -> wifiNames(app).contains("HomeNet"));
        pickWifi(app, "HomeNet", "abc");
        assertEquals(AppStart.app().getString(R.string.str_wifi_passwd_must_be_right_length), AppStart.lastToast());
        assertTrue(vmBind(app).getApWifiInfo() == null);
        assertEquals(0, hall.ownerUserId());
    }

    /** Job 16: "another Wi-Fi" offers the network saved last, also one saved again after another. */
    @Test
    public void otherWifiOffersTheLastSaved() throws Exception {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("a@b.com", "secret12");
        cloud.addRouter("HomeNet", "wifipass1");
        Camera hall = cloud.addCamera("AA:BB:CC:00:00:54", MODEL, "Hall").inApMode("10.42.0.1");
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        // saved as each Wi-Fi dialog saves: read, set, write
        for (String[] saved : new String[][]{{"HomeNet", "oldpass1"}, {"Office", "officepass"}, {"HomeNet", "wifipass1"}}) {
            com.pw.sdk.android.ext.model.base.biz.ModelWifiPasswordSet set =
                    com.pw.sdk.android.ext.saveloader.sp.BizSpConfig.getWifiPasswordSet(AppStart.app());
            if (set == null) {
                set = new com.pw.sdk.android.ext.model.base.biz.ModelWifiPasswordSet();
            }
            set.setPsw(saved[0], saved[1]);
            com.pw.sdk.android.ext.saveloader.sp.BizSpConfig.setWifiPasswordSet(AppStart.app(), set);
        }
        toQrScreen(app);
        pickQrImage(app, hall.qrText());
        pastGuide(app);
        phoneOnAp();
        app.click(R.id.vNext);
        app.waitUntil("the Wi-Fi list", () -> wifiNames(app).contains("HomeNet"));
        app.click(R.id.vChooseOtherWifi);
        assertEquals("HomeNet", app.<android.widget.TextView>view(R.id.vWifiName).getText().toString());
        assertEquals("wifipass1", app.<android.widget.TextView>view(R.id.vWifiPassword).getText().toString());
    }

    /** Job 16, failure path: the access point is not found; "join by hand" leads through Wi-Fi settings back to the check, which finds it. */
    @Test
    public void apConnectFailJoinByHand() throws Exception {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("a@b.com", "secret12");
        cloud.addRouter("HomeNet", "wifipass1");
        Camera hall = cloud.addCamera("AA:BB:CC:00:00:53", MODEL, "Hall");
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        toQrScreen(app);
        pickQrImage(app, hall.qrText());
        pastGuide(app);
        app.click(R.id.vNext);
        app.waitLonger("the connect-fail screen", 45000, () -> app.texts().contains(AppStart.app().getString(R.string.layout_text_manual)));
        app.clickText(AppStart.app().getString(R.string.layout_text_manual));
        pastGuide(app);
        app.click(R.id.vNext);
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, app.outsideStarts().get(app.outsideStarts().size() - 1).getAction());
        hall.inApMode("10.42.0.1");
        phoneOnAp();
        app.returnFromOutside();
        app.waitUntil("back at the check, the camera found", () -> wifiNames(app).contains("HomeNet"));
        assertTrue(vmBind(app).isApManual());
    }

    /** Job 17: without a QR code the user picks the camera's brand from the list the cloud serves; the guide for that brand follows. */
    @Test
    public void brandChosenWithoutQr() {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("a@b.com", "secret12");
        cloud.addCamera("AA:BB:CC:00:00:61", MODEL, "Hall");
        cloud.addCamera("AA:BB:CC:00:00:62", MODEL, "Garden").withBrand("03");
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        toQrScreen(app);
        app.click(R.id.vSelectBySelf);
        app.waitUntil("the brand list", () -> brandImages(app).size() == 2);
        app.click(brandImages(app).get(1));
        app.waitUntil("the guide", () -> vmBind(app).workFlowBind.getValue().getCurrentState() == 10);
        app.waitUntil("the battery camera's hints", () -> app.texts().contains(
                AppStart.app().getString(R.string.str_bind_hint_low_power_1)));
        assertEquals("03", vmBind(app).getBrandCode());
        assertTrue(vmBind(app).isApManual());
        android.webkit.WebView video = app.view(R.id.vWebView);
        assertTrue(String.valueOf(org.robolectric.Shadows.shadowOf(video).getLastLoadedUrl()),
                String.valueOf(org.robolectric.Shadows.shadowOf(video).getLastLoadedUrl()).endsWith("/standin/help/03"));
    }

    /** The brand pictures on the brand screen, in order. */
    static java.util.List<android.view.View> brandImages(AppStart app) {
        java.util.List<android.view.View> out = new java.util.ArrayList<>();
        android.view.View list = app.front().findViewById(R.id.vSettings);
        if (list instanceof android.view.ViewGroup) {
            android.view.ViewGroup rows = (android.view.ViewGroup) list;
            for (int r = 0; r < rows.getChildCount(); r++) {
                if (rows.getChildAt(r) instanceof android.widget.LinearLayout) {
                    android.view.ViewGroup row = (android.view.ViewGroup) rows.getChildAt(r);
                    for (int i = 0; i < row.getChildCount(); i++) {
                        out.add(((android.view.ViewGroup) row.getChildAt(i)).getChildAt(0));
                    }
                }
            }
        }
        return out;
    }

    /** On the guide after the QR code: the red-light countdown runs out, then Next. */
    static void pastGuide(AppStart app) {
        app.waitUntil("the guide", () -> vmBind(app).workFlowBind.getValue().getCurrentState() == 10);
        app.settle();
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(13));
        app.click(R.id.vNext);
    }

    /** The phone has joined the camera's access point (10.42.0.1): its Wi-Fi lease names that gateway. */
    static void phoneOnAp() {
        android.net.DhcpInfo lease = new android.net.DhcpInfo();
        lease.gateway = 1 << 24 | 42 << 8 | 10;
        lease.ipAddress = 100 << 24 | 42 << 8 | 10;
        org.robolectric.Shadows.shadowOf((android.net.wifi.WifiManager) AppStart.app()
                .getSystemService(android.content.Context.WIFI_SERVICE)).setDhcpInfo(lease);
    }

    /** The Wi-Fi names the bind flow lists. */
    static java.util.List<String> wifiNames(AppStart app) {
        java.util.List<String> out = new java.util.ArrayList<>();
        android.view.View v = app.front().findViewById(R.id.vWifiList);
        androidx.recyclerview.widget.RecyclerView rv = v instanceof androidx.recyclerview.widget.RecyclerView
                ? (androidx.recyclerview.widget.RecyclerView) v : null;
        if (rv != null && rv.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter) {
            for (Object w : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData()) {
                out.add(((com.pw.sdk.core.model.PwModApWifi) w).getSsid());
            }
        }
        return out;
    }

    /** Taps this Wi-Fi in the list and types its password. */
    static void pickWifi(AppStart app, String ssid, String password) {
        app.clickText(ssid);
        app.type(R.id.vWifiPassword, password);
        app.click(R.id.vConfirm);
    }

    /** Waits while the clock moves on, for the bind flow's countdown timers. */
    static void passing(AppStart app, String what, java.util.function.BooleanSupplier condition) {
        app.waitUntil(what, () -> {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    /** Job 19: in China, the QR code of a 4G camera leads to the 4G bind; the camera ends in the account and the list. */
    @Test
    public void fourGBindByQr() throws Exception {
        CameraCloud cloud = AppStart.freshCloud();
        Account a = cloud.addAccount("a@b.com", "secret12");
        Camera field = cloud.addCamera("AA:BB:CC:00:00:41", MODEL, "Desk").with4G();
        AppStart app = JobSteps.firstStartWithCountry("Chin", "China");
        JobSteps.typeLogin(app, "a@b.com", "secret12");
        app.waitFor(ActivityMain.class);
        toQrScreen(app);
        pickQrImage(app, field.qrText());
        app.click(R.id.vNext);
        app.waitUntil("the rename prompt after the bind", () -> app.texts().contains("Desk"));
        app.type(R.id.vNewName, "Field");
        app.click(R.id.vConfirm);
        app.waitFor(ActivityMain.class);
        app.waitUntil("bound camera listed", () -> DeviceListJobsTest.rows(app).containsKey("Field"));
        assertEquals(a.userId, field.ownerUserId());
    }

    /** Job 19, mistake: outside China the QR code of a 4G camera is refused with a prompt to choose China. */
    @Test
    public void fourGOutsideChinaIsRefused() throws Exception {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("a@b.com", "secret12");
        Camera field = cloud.addCamera("AA:BB:CC:00:00:42", MODEL, "Desk").with4G();
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        toQrScreen(app);
        pickQrImage(app, field.qrText());
        assertTrue(app.describe(), app.texts().contains(
                AppStart.app().getString(R.string.str_please_choose_china_before_adding_a_4g_camera)));
        assertTrue(vmBind(app).getPw4GBindDevice() == null);
    }

    /** Job 19, typed serial: the serial dialog hands its caller the typed text once, trimmed. */
    @Test
    public void fourGSerialIsAnsweredOnce() {
        AppStart app = AppStart.launch();
        java.util.List<String> answers = new java.util.ArrayList<>();
        com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancelUuidExampleFor4g.getInstance()
                .setOnStringResult(answers::add).show((androidx.fragment.app.FragmentActivity) app.front());
        app.settle();
        app.type(R.id.etcontent, " 0123456789ABCDEF ");
        app.click(R.id.vConfirm);
        assertEquals(java.util.Collections.singletonList("0123456789ABCDEF"), answers);
    }

    /** Job 18: the LAN search finds the cabled camera; binding and naming it puts it in the account and the list. */
    @Test
    public void wiredBind() {
        CameraCloud cloud = AppStart.freshCloud();
        Account a = cloud.addAccount("a@b.com", "secret12");
        Camera desk = cloud.addCamera("AA:BB:CC:00:00:21", MODEL, "Desk").onLan("192.168.1.50", "192.168.1.1");
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        bindByCable(app, "Office");
        app.waitUntil("bound camera listed", () -> DeviceListJobsTest.rows(app).containsKey("Office"));
        assertEquals(1, DeviceListJobsTest.rows(app).size());
        assertEquals(a.userId, desk.ownerUserId());
        assertEquals("Office", desk.name());
    }

    /** Job 20: after a bind the app sets the camera's defaults (time zone, stream encryption, cloud order, alarm level, talk and mic volume); a dual-lens camera goes on to the lens guide and the lens settings. */
    @Test
    public void defaultsAfterBind() {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("a@b.com", "secret12");
        // two lenses (8 at 2), PIR alarm (R), vertical pan (YH)
        Camera desk = cloud.addCamera("AA:BB:CC:00:00:22", "00800PW01000A0-WYRH", "Desk").onLan("192.168.1.51", "192.168.1.1");
        AppStart app = JobSteps.loggedIn("a@b.com", "secret12");
        assertEquals(null, desk.setting("streamKey"));
        java.util.TimeZone zone = java.util.TimeZone.getDefault();
        try {
            // the phone's zone as the device table names it
            java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("GMT+08:00"));
            bindByCableUntilNamed(app, "Office");
            app.waitFor(com.pw.sdk.android.ext.commonui.ActivityLensMatchingGuide.class);
            app.waitUntil("stream encryption set", () -> desk.setting("streamKey") != null);
            app.waitUntil("time zone set", () -> Integer.valueOf(
                    com.pw.sdk.core.constant.setting.ConstantSupportTimezone.getTimezoneNumber("GMT+08:00")).equals(desk.setting("timeZone")));
            app.waitUntil("alarm level set", () -> desk.setting("alarmCombind") != null);
        } finally {
            java.util.TimeZone.setDefault(zone);
        }
        assertEquals(4, ((com.pw.sdk.core.model.PwModAlarmState) desk.setting("alarmCombind")).getmMotion().getmAlarmLevel());
        assertTrue(desk.setting("cloudTimeOff") != null);
        com.pw.sdk.core.model.PwModDevVolInfo vol = (com.pw.sdk.core.model.PwModDevVolInfo) desk.setting("volume");
        assertEquals(40, vol.getVolTalk());
        assertEquals(40, vol.getVolMic());

        app.click(R.id.vNext);
        app.click(R.id.vNext);
        app.waitFor(com.pw.app.ipcpro.component.device.setting.lens.ActivityMatchTwoLens.class);
        assertEquals(desk.deviceId(), new androidx.lifecycle.ViewModelProvider((androidx.fragment.app.FragmentActivity) app.front())
                .get(com.pw.app.ipcpro.viewmodel.device.setting.lens.VmMatchTwoLens.class).getDeviceId());
    }

    /** From the device list: bind by cable the camera the LAN search finds, and name it; back on the list. */
    static void bindByCable(AppStart app, String name) {
        bindByCableUntilNamed(app, name);
        app.waitFor(ActivityMain.class);
    }

    static void bindByCableUntilNamed(AppStart app, String name) {
        toQrScreen(app);
        app.click(R.id.vBindByCable);
        app.waitUntil("the cabled camera found", () -> {
            androidx.recyclerview.widget.RecyclerView rv = app.view(R.id.vRecyclerView);
            return rv.getAdapter() instanceof com.chad.library.adapter.base.BaseQuickAdapter
                    && ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size() == 1;
        });
        app.clickItem(R.id.vRecyclerView, 0);
        app.waitUntil("the rename prompt after the bind", () -> app.texts().contains("Desk"));
        app.type(R.id.vNewName, name);
        app.click(R.id.vConfirm);
    }
}
