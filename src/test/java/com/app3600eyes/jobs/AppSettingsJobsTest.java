package com.app3600eyes.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.app.ipcpro.component.common.feedback.ActivityFeedback;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingAbout;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingAlexa;
import com.pw.app.ipcpro.component.main.appsetting.ActivityMediaAdvanced;
import com.pw.sdk.android.ext.constant.feedback.PwConstantFeedback;
import com.pw.sdk.android.ext.constant.feedback.PwStringMapFeedback;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.standin.Account;
import com.pw.sdk.standin.CameraCloud;
import com.pw.sdk.standin.ServiceStandIn;

import app.support.mail.standin.SmtpServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Jobs 44-48: the app's own settings, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsJobsTest {

    /** Job 46: the decoder chosen is kept; clearing the cache deletes the cached files. */
    @Test
    public void decoderChoiceAndClearCache() throws IOException {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("anna@example.com", "secret12");
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        JobSteps.openSettings(app);
        app.clickText(AppStart.app().getString(R.string.str_media_advance));
        app.waitFor(ActivityMediaAdvanced.class);
        app.clickText(AppStart.app().getString(R.string.str_soft_decode));
        // click() settles before returning, so the stored value can be read at once. Soft decode
        // is stored as 1 and hard decode as 0.
        assertEquals(1, BizSpConfig.getVideoDecodeType(AppStart.app()));
        app.clickText(AppStart.app().getString(R.string.str_hard_decode));
        assertEquals(0, BizSpConfig.getVideoDecodeType(AppStart.app()));
        // Finishing the advanced screen lets the harness close it and resume the main screen,
        // which the waitFor below relies on.
        app.front().finish();

        // The file sits in a subfolder of the external cache. The final assertion checks that the
        // folder itself is gone, not only the file.
        File cached = new File(AppStart.app().getExternalCacheDir(), "thumb/cached.jpg");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[]{1, 2, 3});
        }
        app.waitFor(ActivityMain.class);
        app.clickText(AppStart.app().getString(R.string.str_clear_cache));
        // Polled rather than asserted at once, so work that ends after the click's settle is still
        // seen. The file and the toast are waited for separately because they may land in
        // different rounds.
        app.waitUntil("cache cleared", () -> !cached.exists());
        app.waitUntil("told", () -> AppStart.app().getString(R.string.str_success).equals(AppStart.lastToast()));
        assertFalse(cached.getParentFile().exists());
    }

    private static AppStart feedbackScreen(CameraCloud cloud) {
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        // The camera is bound to the account so the feedback can ask it for its log, which
        // feedbackSendsTheLogZip checks through logUploads().
        cloud.bind(cloud.addCamera("A1B2C3D4E5F6", "IPC", "Front door"), anna);
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        // Waiting for the camera's name makes sure the main screen has loaded its list before
        // settings open.
        app.waitUntil("camera listed", () -> app.texts().contains("Front door"));
        JobSteps.openSettings(app);
        app.clickText(AppStart.app().getString(R.string.str_about));
        app.waitFor(ActivityAppSettingAbout.class);
        // The feedback screen is reached by a long press on the app name on the About screen.
        // settle() lets the started activity be built before waitFor looks for it.
        app.view(R.id.vAppName).performLongClick();
        app.settle();
        app.waitFor(ActivityFeedback.class);
        return app;
    }

    /** Job 47: feedback from the app settings: the log zip is made and handed on (mail and cloud upload). */
    @Test
    public void feedbackSendsTheLogZip() throws IOException {
        CameraCloud cloud = AppStart.freshCloud();
        try (SmtpServerStandIn smtp = new SmtpServerStandIn()) {
            smtp.pointMailSenderHere();
            AppStart app = feedbackScreen(cloud);
            app.click(R.id.vSelectType);
            // Picks the second supported type and selects it by its shown string, since the choice
            // list is matched by text.
            int type = PwConstantFeedback.getSupportType().get(1);
            app.clickText(AppStart.app().getString(PwStringMapFeedback.getStringRes(type)));
            app.type(R.id.vContent, "The picture freezes at night");
            app.type(R.id.vEmailAddress, "anna@example.com");
            app.click(R.id.vSend);
            app.waitUntil("thanked", () -> AppStart.app().getString(R.string.str_thanks_for_your_proposal).equals(AppStart.lastToast()));
            assertEquals(1, cloud.feedbackLogs().size());
            assertTrue(cloud.feedbackLogs().get(0), cloud.feedbackLogs().get(0).endsWith(".zip"));
            app.waitUntil("mail sent", () -> smtp.getMessages().size() == 1);
            String mail = smtp.getMessages().get(0).data;
            assertTrue(mail, mail.contains("filename=\"log.zip\""));
            // Takes the text after the first base64 part header, up to the next MIME boundary
            // line. The MIME decoder accepts the line breaks that base64 mail bodies carry, and
            // the bytes are read as UTF-8.
            String text = mail.split("Content-Transfer-Encoding: base64\r?\n\r?\n")[1].split("\r?\n--")[0];
            String body = new String(java.util.Base64.getMimeDecoder().decode(text), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(body, body.contains("content:The picture freezes at night"));
            // The camera's log upload is waited for on its own, after the mail.
            app.waitUntil("camera asked for its log", () -> cloud.camera("A1B2C3D4E5F6").logUploads() == 1);
        }
    }

    /** Job 47, mistake: sending without a feedback type is refused. */
    @Test
    public void feedbackWithoutTypeIsRefused() {
        CameraCloud cloud = AppStart.freshCloud();
        AppStart app = feedbackScreen(cloud);
        app.type(R.id.vContent, "The picture freezes at night");
        app.click(R.id.vSend);
        // click() has already settled, so the refusal toast is there at once, and nothing has
        // reached the cloud.
        assertEquals(AppStart.app().getString(R.string.str_select_feedback_type), AppStart.lastToast());
        assertTrue(cloud.feedbackLogs().isEmpty());
    }

    /** Job 48: Alexa linking: state, link and unlink go to the HTTP stand-in; the screen shows the state that comes back. */
    @Test
    public void alexaLinkAndUnlink() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        cloud.bind(cloud.addCamera("A1B2C3D4E5F6", "IPC", "Front door"), anna);
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        app.waitUntil("camera listed", () -> app.texts().contains("Front door"));
        JobSteps.openSettings(app);
        app.clickText(AppStart.app().getString(R.string.str_voice_access_alexa));
        ActivityAppSettingAlexa alexa = app.waitFor(ActivityAppSettingAlexa.class);
        // Opening the Alexa screen starts an ACTION_VIEW page outside the app. The harness records
        // it in outsideStarts() because its class can't be loaded.
        app.waitUntil("link page opened", () -> !app.outsideStarts().isEmpty());
        Intent page = app.outsideStarts().get(0);
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().contains("/echo/link?app=lwa"));

        // the sign-in page sends the user back to the app with its code
        app.deliver(alexa, new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.link.example/alexa?code=granted42")));
        // After the redirect the screen shows its not-linked text, and the function button then
        // links.
        String notLinked = AppStart.app().getString(R.string.str_alexa_want_bind_content);
        app.waitUntil("not linked shown", () -> app.texts().contains(notLinked));
        // The same button toggles the link. The first click links and the second unlinks, each
        // checked in ServiceStandIn before the shown text.
        app.click(R.id.vFuncButton);
        app.waitUntil("linked", () -> ServiceStandIn.isAlexaLinked(anna.userId));
        String linked = AppStart.app().getString(R.string.str_alexa_have_bind_content);
        app.waitUntil("linked shown", () -> app.texts().contains(linked));
        app.click(R.id.vFuncButton);
        app.waitUntil("unlinked", () -> !ServiceStandIn.isAlexaLinked(anna.userId));
        String unlinked = AppStart.app().getString(R.string.str_alexa_unbind);
        app.waitUntil("unlinked shown", () -> app.texts().contains(unlinked));
    }
}
