/*
 * Drives the app through AppStart and JobSteps to a screen that shows a web page, then checks
 * through the RecordingWebView shadow what the page was given. Screens that post are read through
 * postedUrl and postedData, and screens that load a document by address are read through
 * getLastLoadedUrl. Each test first calls AppStart.freshCloud() and adds the accounts and cameras
 * it needs, then waits for the expected activity. For posted pages it polls until postedUrl is set
 * before it reads anything. The mall test also checks the billing calls that ShadowPlayBilling
 * recorded.
 */
package com.app3600eyes.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.webkit.WebView;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.ActivityWebManual;
import com.pw.app.ipcpro.component.device.setting.cloud.ActivityCloudSetting;
import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingAbout;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingHelp;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingMall;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingMallFeedBack;
import com.pw.app.ipcpro.push.BroadcastReceiverPush;
import com.pw.sdk.standin.Account;
import com.pw.sdk.standin.CameraCloud;
import com.pw.sdk.standin.ShadowPlayBilling;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

/** The jobs that end in one of the maker's web pages: the WebView is given the page's address. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class WebPagesJobsTest {

    private static RecordingWebView web(AppStart app) {
        WebView v = app.view(R.id.vWebView);
        return Shadow.extract(v);
    }

    /** Job 9: feedback before login opens the web feedback page (use_mall_feedback) as a user not logged in. */
    @Test
    public void feedbackBeforeLogin() {
        AppStart.freshCloud();
        AppStart app = JobSteps.firstStartWithCountry("Germ", "Germany");
        app.click(R.id.vFeedback);
        app.waitFor(ActivityAppSettingMallFeedBack.class);
        // The activity can be on screen before its page is posted, so the test waits for the post
        // instead of reading postedUrl at once.
        app.waitUntil("page posted", () -> web(app).postedUrl() != null);
        assertEquals("https://www.feedback-portal.example/Support/feedback", web(app).postedUrl());
        // The posted body is the assertion message, so a failure shows the whole form. region=DE
        // matches the country picked in the first start.
        assertTrue(web(app).postedData(), web(app).postedData().contains("user_name=un_login_in"));
        assertTrue(web(app).postedData(), web(app).postedData().contains("region=DE"));
    }

    /** Job 49 (Help and About) and job 54 (ActivityWebManual opens each document with its address). */
    @Test
    public void helpAndAboutOpenTheirPages() {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("anna@example.com", "secret12");
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        JobSteps.openSettings(app);
        app.clickText(AppStart.app().getString(R.string.str_help));
        app.waitFor(ActivityAppSettingHelp.class);
        app.waitUntil("help posted", () -> web(app).postedUrl() != null);
        assertEquals("https://intl.manual-portal.example/Phone/Show_AppManual", web(app).postedUrl());
        assertTrue(web(app).postedData(), web(app).postedData().contains("support=all"));
        // Finishing the help screen must lead back to ActivityMain before the About entry can be
        // tapped.
        app.front().finish();

        app.waitFor(ActivityMain.class);
        app.clickText(AppStart.app().getString(R.string.str_about));
        app.waitFor(ActivityAppSettingAbout.class);
        // The describe() text is the message, so a failure shows what the screen held.
        assertTrue(app.describe(), app.texts().toString().contains("1.1.1.23"));
        // The expected lan parameter comes from the JVM's default locale, so these checks follow
        // whatever locale the test runs under instead of a fixed language.
        String lan = java.util.Locale.getDefault().getLanguage();
        app.click(R.id.vAgreement);
        app.waitFor(ActivityWebManual.class);
        // The agreement and privacy documents are loaded by address rather than posted, so the
        // test reads ShadowWebView's last loaded URL and not postedUrl.
        String url = web(app).getLastLoadedUrl();
        assertTrue(url, url.contains("filetype=provision&appid=195&nation=DE&lan=" + lan));
        app.front().finish();
        app.waitFor(ActivityAppSettingAbout.class);
        app.click(R.id.vPrivacy);
        app.waitFor(ActivityWebManual.class);
        url = web(app).getLastLoadedUrl();
        assertTrue(url, url.contains("filetype=pravicy&appid=195&nation=DE&lan=" + lan));
    }

    /** Job 45: the mall page is given its address with the account and its cameras; nothing is bought. */
    @Test
    public void mallPageForTheAccount() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        cloud.bind(cloud.addCamera("A1B2C3D4E5F6", "IPC", "Front door"), anna);
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        // Waiting until the camera is listed makes the mall page's posted data include the bound
        // camera; opening settings earlier could post it without the camera.
        app.waitUntil("camera listed", () -> app.texts().contains("Front door"));
        JobSteps.openSettings(app);
        app.click(R.id.vOrder);
        app.waitFor(ActivityAppSettingMall.class);
        app.waitUntil("page posted", () -> web(app).postedUrl() != null);
        String data = web(app).postedData();
        assertTrue(data, data.contains("anna%40example.com"));
        assertTrue(data, data.contains("user_id=" + anna.userId));
        // Each camera appears keyed by its MAC, with a list that starts with the cloud's device id
        // and the camera name.
        assertTrue(data, data.contains("\"A1B2C3D4E5F6\":[\"" + cloud.camera("A1B2C3D4E5F6").deviceId() + "\",\"Front door\""));
        // Play Billing holds no purchase and offers no plan here: the page gets no price list,
        // and a plan picked on it launches no payment
        assertEquals(Arrays.asList("connect", "purchases subs", "products subs [test_nexhthome_0001]"), ShadowPlayBilling.asked());
        assertFalse(data, data.contains("pricelist="));
        WebView v = app.view(R.id.vWebView);
        // Calls the page's WebViewClient directly, as if the page navigated to a pay address whose
        // apple_product_id is the product queried above. Billing offered no plan, so no further
        // billing call follows: the recorded calls stay at three and the mall screen stays in
        // front.
        web(app).getWebViewClient().shouldOverrideUrlLoading(v,
                "https://pay.example/buy?currency=EUR&price=2.99&apple_product_id=test_nexhthome_0001&p=order42");
        // Lets any work queued by the URL handling run before the checks below.
        app.settle();
        assertEquals(3, ShadowPlayBilling.asked().size());
        assertTrue(app.front() instanceof ActivityAppSettingMall);
    }

    /**
     * Job 54 from the camera card: value-added services post the "echo" page with the account and
     * the camera; the cloud's terms open the shown document of type "cloudterms" (google and tmall
     * take that same path).
     */
    @Test
    public void cardPagesEchoAndCloudTerms() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        cloud.bind(cloud.addCamera("A1B2C3D4E5F6", "IPC", "Front door").withCloudPlan(30), anna);
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        app.waitUntil("camera listed", () -> app.texts().contains("Front door"));
        app.click(R.id.vAddValue);
        app.waitFor(ActivityWebManual.class);
        app.waitUntil("page posted", () -> web(app).postedUrl() != null);
        assertEquals("https://pay-en.service.example/Index/Vas_index", web(app).postedUrl());
        String data = web(app).postedData();
        // startsWith fixes the field order: name comes first, then the cloud's device id of the
        // camera.
        assertTrue(data, data.startsWith("name=anna@example.com&id=" + cloud.camera("A1B2C3D4E5F6").deviceId() + "&"));
        // The device name is posted unencoded, space included.
        assertTrue(data, data.contains("&mac=A1B2C3D4E5F6&devicename=Front door&"));
        app.front().finish();
        app.waitFor(ActivityMain.class);
        app.click(R.id.vCloudSetting);
        app.waitFor(ActivityCloudSetting.class);
        app.clickText(AppStart.app().getString(R.string.str_cloud_terms_service));
        app.waitFor(ActivityWebManual.class);
        // The cloud terms are loaded by address, like the documents in the About test, so
        // getLastLoadedUrl holds them.
        String url = web(app).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://app-int.service.example/Index/showFile?filetype=cloudterms&appid=195&nation=DE&lan="));
    }

    /** Job 54, other_url: a tapped web-event notification opens its own address in the page. */
    @Test
    public void notificationOpensItsAddress() {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("anna@example.com", "secret12");
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        String address = "https://events.example/spring-offer?title=Spring";
        // Sends the push receiver, addressed directly, the same extras a push carries: a message,
        // type 12 and a redirect address. The assertion below expects the page to load that
        // address unchanged.
        AppStart.app().sendBroadcast(new Intent(AppStart.app(), BroadcastReceiverPush.class)
                .putExtra("notiMessage", "Spring offer").putExtra("notiMessageType", 12)
                .putExtra("notiMessageRedirectUrl", address));
        app.waitFor(ActivityWebManual.class);
        assertEquals(address, web(app).getLastLoadedUrl());
    }
}
