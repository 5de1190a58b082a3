/*
 * Drives the real screens through AppStart, which launches the app, types, clicks and waits,
 * against a CameraCloud whose accounts, cameras, codes and sessions each test sets up and then
 * inspects. Shared paths come from JobSteps: first start with a country, typed login, opening
 * settings and logging out. Each test checks both what the screen shows, through texts and the
 * last toast compared with the app's string resources, and what the cloud now holds, such as who
 * is logged in or which password an account has.
 */
package com.app3600eyes.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.account.ActivityDeleteAccount;
import com.pw.app.ipcpro.component.account.ActivityForgetPassword;
import com.pw.app.ipcpro.component.account.ActivityGuide;
import com.pw.app.ipcpro.component.account.ActivityLogin;
import com.pw.app.ipcpro.component.account.ActivityModifyPassword;
import com.pw.app.ipcpro.component.account.ActivitySignUp;
import com.pw.app.ipcpro.component.common.countrychoice.ActivityCountryChoice;
import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;

import com.pw.sdk.standin.Account;
import com.pw.sdk.standin.CameraCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 1-9: start-up and the account, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** Job 1: first run shows the guide; the country picked on the login screen is kept for the next start. */
    @Test
    public void firstRunGuideAndCountryKept() {
        // Reset first, so this start shows the guide as on a first run.
        AppStart.freshCloud();
        AppStart app = JobSteps.firstStartWithCountry("Germ", "Germany");
        // Germany is kept as the code DE, both in the country repository and inside the stored
        // server config string, where it appears quoted.
        assertEquals("DE", DataRepoCountryCode.getInstance().get());
        String stored = AppStart.app().getSharedPreferences("sp_config", Context.MODE_PRIVATE)
                .getString("sp_key_config_server", "");
        assertTrue(stored, stored.contains("\"DE\""));
        // Once a country is set, the login screen no longer shows the select-country prompt.
        assertFalse(app.texts().contains(AppStart.app().getString(R.string.str_select_country)));

        // next start: no guide, the login screen asks for no country
        AppStart again = AppStart.launch();
        again.waitFor(ActivityLogin.class);
        assertTrue(again.live(ActivityGuide.class).isEmpty());
        // describe() is the failure message, so a failing check prints what was on screen.
        assertFalse(again.describe(), again.texts().contains(AppStart.app().getString(R.string.str_select_country)));
        assertEquals("DE", DataRepoCountryCode.getInstance().get());
    }

    /** Job 1, mistake: tapping Log in before a country is chosen asks for the country again. */
    @Test
    public void loginWithoutCountryAsksForIt() {
        AppStart.freshCloud();
        AppStart app = AppStart.launch();
        app.waitFor(ActivityGuide.class);
        app.click(R.id.vExp);
        app.waitFor(ActivityLogin.class);
        // vCancel is tapped so that no country is chosen before Log in.
        app.click(R.id.vCancel);
        app.type(R.id.vAccount, "someone@example.com");
        app.type(R.id.vPassword, "secret12");
        app.click(R.id.vLogin);
        // The prompt to select a country comes back instead of a login.
        assertTrue(app.describe(), app.texts().contains(AppStart.app().getString(R.string.str_select_country)));
        app.click(R.id.vConfirm);
        // Confirming the prompt opens the country list.
        app.waitFor(ActivityCountryChoice.class);
    }

    /** Job 2: typed log-in ends on the main screen with the account's cameras. */
    @Test
    public void typedLoginShowsTheAccountsCameras() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        // The camera is added and bound to the account, so it is the one camera the account lists,
        // under the name Front door.
        cloud.bind(cloud.addCamera("A1B2C3D4E5F6", "IPC", "Front door"), anna);
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        // waitUntil keeps checking until the list shows the name, since it need not be there the
        // moment login ends.
        app.waitUntil("camera listed", () -> app.texts().contains("Front door"));
        assertEquals(anna, cloud.loggedIn());
        // The login also registers a push token on the account, which is read back with
        // pushToken(2).
        app.waitUntil("push token registered", () -> anna.pushToken(2) != null);
    }

    /** Job 2, mistake: a wrong password keeps the login screen and says so. */
    @Test
    public void wrongPasswordStaysOnLogin() {
        CameraCloud cloud = AppStart.freshCloud();
        cloud.addAccount("anna@example.com", "secret12");
        AppStart app = JobSteps.firstStartWithCountry("Germ", "Germany");
        JobSteps.typeLogin(app, "anna@example.com", "secret13");
        // Toasts are compared with the string resource, so the check holds whatever the device
        // language.
        app.waitUntil("toast", () -> AppStart.app().getString(R.string.str_password_error).equals(AppStart.lastToast()));
        assertTrue(app.front() instanceof ActivityLogin);
        // A refused login leaves no session in the cloud.
        assertEquals(null, cloud.loggedIn());
    }

    /** Job 2: the last login is kept, and the next start logs in with it by itself. */
    @Test
    public void lastLoginKeptLogsInAtNextStart() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        cloud.bind(cloud.addCamera("A1B2C3D4E5F6", "IPC", "Front door"), anna);
        JobSteps.loggedIn("anna@example.com", "secret12");
        // Ends the cloud's session but not what the app stored, so the next start has to log in
        // again by itself from the kept login.
        cloud.dropSession();
        assertEquals(null, cloud.loggedIn());

        AppStart next = AppStart.launch();
        // Nothing is typed on this start; it reaches the main screen directly.
        next.waitFor(ActivityMain.class);
        next.waitUntil("logged in again", () -> cloud.loggedIn() == anna);
        next.waitUntil("camera listed", () -> next.texts().contains("Front door"));
    }

    /** Job 2 (history dialog) and job 7 (log out): the account logged in before is picked from the history. */
    @Test
    public void logOutThenLogInFromHistory() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        cloud.bind(cloud.addCamera("A1B2C3D4E5F6", "IPC", "Front door"), anna);
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        // Waiting for the token first means the check after logout shows that logging out removed
        // it.
        app.waitUntil("push token registered", () -> anna.pushToken(2) != null);

        JobSteps.logOut(app);
        assertEquals(null, cloud.loggedIn());
        assertEquals(null, anna.pushToken(2));
        // All of sp_config is dumped as one string, so no key anywhere may still hold the
        // password.
        String kept = AppStart.app().getSharedPreferences("sp_config", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(kept, kept.contains("secret12"));
        // The password field comes back empty after logout.
        assertEquals("", app.<android.widget.TextView>view(R.id.vPassword).getText().toString());

        // The account field is cleared first, so the name that reappears is seen to come from the
        // history pick.
        app.click(R.id.vClearAccount);
        assertEquals("", app.<android.widget.TextView>view(R.id.vAccount).getText().toString());
        app.click(R.id.vSelectAccount);
        app.clickText("anna@example.com");
        assertEquals("anna@example.com", app.<android.widget.TextView>view(R.id.vAccount).getText().toString());
        app.type(R.id.vPassword, "secret12");
        app.click(R.id.vLogin);
        app.waitFor(ActivityMain.class);
        app.waitUntil("camera listed", () -> app.texts().contains("Front door"));
        assertEquals(anna, cloud.loggedIn());
    }

    /**
     * Builds the shared first half of sign-up: the account is typed, a code is requested and
     * awaited, both password fields are filled and vAgree is tapped. The code and the final tap
     * are left to each test.
     */
    private static AppStart signUpForm(CameraCloud cloud, String account, String password) {
        AppStart app = JobSteps.firstStartWithCountry("Germ", "Germany");
        app.click(R.id.vSignup);
        app.waitFor(ActivitySignUp.class);
        app.type(R.id.vAccount, account);
        app.click(R.id.vGetVerifyCode);
        // The code request goes to the cloud, so the form waits until the cloud holds a code for
        // this account.
        app.waitUntil("code sent", () -> cloud.lastCodeSentTo(account) != null);
        app.type(R.id.vPsw, password);
        app.type(R.id.vPsw2, password);
        app.click(R.id.vAgree);
        return app;
    }

    /** Job 3: sign up with the code the cloud sent; ends logged in with the new account. */
    @Test
    public void signUpWithCodeEndsLoggedIn() {
        CameraCloud cloud = AppStart.freshCloud();
        AppStart app = signUpForm(cloud, "carl@example.com", "newpass1");
        // The code typed is the one the cloud sent.
        app.type(R.id.vVerifyCode, cloud.lastCodeSentTo("carl@example.com"));
        app.click(R.id.vSignUp);
        app.waitFor(ActivityMain.class);
        Account carl = cloud.account("carl@example.com");
        // The cloud now holds the account with the chosen password, and that account is the one
        // logged in.
        assertTrue(carl != null && carl.passwordIs("newpass1"));
        assertEquals(carl, cloud.loggedIn());
    }

    /** Job 3, mistake: a wrong code is refused and no account is made. */
    @Test
    public void signUpWithWrongCodeIsRefused() {
        CameraCloud cloud = AppStart.freshCloud();
        AppStart app = signUpForm(cloud, "carl@example.com", "newpass1");
        String code = cloud.lastCodeSentTo("carl@example.com");
        // Picks a six-digit code sure to differ from the one sent: 222222 if the cloud sent
        // 111111, and 111111 otherwise.
        app.type(R.id.vVerifyCode, code.equals("111111") ? "222222" : "111111");
        app.click(R.id.vSignUp);
        app.waitUntil("refused", () -> AppStart.app().getString(R.string.str_verify_code_wrong).equals(AppStart.lastToast()));
        assertTrue(app.front() instanceof ActivitySignUp);
        // No account exists for the address after the refusal.
        assertEquals(null, cloud.account("carl@example.com"));
    }

    /**
     * Same shape as signUpForm but for the reset screen and with no vAgree tap, leaving the code
     * and vReset to the caller.
     */
    private static AppStart resetForm(CameraCloud cloud, String account, String newPassword) {
        AppStart app = JobSteps.firstStartWithCountry("Germ", "Germany");
        app.click(R.id.vForgetPassword);
        app.waitFor(ActivityForgetPassword.class);
        app.type(R.id.vAccount, account);
        app.click(R.id.vGetVerifyCode);
        app.waitUntil("code sent", () -> cloud.lastCodeSentTo(account) != null);
        app.type(R.id.vPsw, newPassword);
        app.type(R.id.vPsw2, newPassword);
        return app;
    }

    /** Job 4: reset with the code; the new password logs in, the old one no longer does. */
    @Test
    public void forgotPasswordResetWithCode() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        AppStart app = resetForm(cloud, "anna@example.com", "fresh123");
        app.type(R.id.vVerifyCode, cloud.lastCodeSentTo("anna@example.com"));
        app.click(R.id.vReset);
        app.waitFor(ActivityLogin.class);
        // The cloud holds the new password by the time the app is back on the login screen.
        assertTrue(anna.passwordIs("fresh123"));

        // The old password is tried first and refused, then the new one logs in on the same
        // screen.
        JobSteps.typeLogin(app, "anna@example.com", "secret12");
        app.waitUntil("old refused", () -> AppStart.app().getString(R.string.str_password_error).equals(AppStart.lastToast()));
        JobSteps.typeLogin(app, "anna@example.com", "fresh123");
        app.waitFor(ActivityMain.class);
        assertEquals(anna, cloud.loggedIn());
    }

    /** Job 4, mistake: a code of the wrong length is refused before anything is sent. */
    @Test
    public void resetCodeOfWrongLengthIsRefused() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        AppStart app = resetForm(cloud, "anna@example.com", "fresh123");
        // Two digits, short of the expected length.
        app.type(R.id.vVerifyCode, "12");
        app.click(R.id.vReset);
        // Checked straight away with no waiting, since the length check happens on the tap, before
        // anything reaches the cloud.
        assertEquals(AppStart.app().getString(R.string.str_verify_code_wrong_length), AppStart.lastToast());
        assertTrue(app.front() instanceof ActivityForgetPassword);
        // The cloud still holds the old password.
        assertTrue(anna.passwordIs("secret12"));
    }

    /** Job 5: change password from the app settings; ends at the login screen, the new password logs in. */
    @Test
    public void changePasswordThenLogInWithIt() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        // JobSteps.openSettings reaches the app settings, where the entry is found by its text.
        JobSteps.openSettings(app);
        app.clickText(AppStart.app().getString(R.string.str_modify_password));
        app.waitFor(ActivityModifyPassword.class);
        app.type(R.id.vOldPsw, "secret12");
        app.type(R.id.vPsw, "better99");
        app.type(R.id.vPsw2, "better99");
        app.click(R.id.vModify);
        app.waitFor(ActivityLogin.class);
        assertTrue(anna.passwordIs("better99"));
        // Changing the password also ends the session, so the app is back at login with nobody
        // logged in.
        assertEquals(null, cloud.loggedIn());
        JobSteps.typeLogin(app, "anna@example.com", "better99");
        app.waitFor(ActivityMain.class);
        assertEquals(anna, cloud.loggedIn());
    }

    /** Job 5, mistake: a wrong old password is refused and the password stays. */
    @Test
    public void changePasswordWithWrongOldOneIsRefused() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        JobSteps.openSettings(app);
        app.clickText(AppStart.app().getString(R.string.str_modify_password));
        app.waitFor(ActivityModifyPassword.class);
        app.type(R.id.vOldPsw, "secret99");
        app.type(R.id.vPsw, "better99");
        app.type(R.id.vPsw2, "better99");
        app.click(R.id.vModify);
        app.waitUntil("refused", () -> AppStart.app().getString(R.string.str_password_error).equals(AppStart.lastToast()));
        // A refused change keeps the form open and leaves the cloud's password as it was.
        assertTrue(app.front() instanceof ActivityModifyPassword);
        assertTrue(anna.passwordIs("secret12"));
    }

    /** Job 6: delete the account with the code; ends at the login screen and the account no longer logs in. */
    @Test
    public void deleteAccountThenItNoLongerLogsIn() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        cloud.bind(cloud.addCamera("A1B2C3D4E5F6", "IPC", "Front door"), anna);
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        app.waitUntil("camera listed", () -> app.texts().contains("Front door"));
        JobSteps.openSettings(app);
        app.clickText(AppStart.app().getString(R.string.str_delete_account));
        app.waitFor(ActivityDeleteAccount.class);
        app.type(R.id.vPsw, "secret12");
        app.type(R.id.vPsw2, "secret12");
        app.click(R.id.vGetVerifyCode);
        // The delete code is read by reflection from Account's deleteCode field, which is polled
        // until the request has set it.
        app.waitUntil("code sent", () -> ReflectionHelpers.getField(anna, "deleteCode") != null);
        app.type(R.id.vVerifyCode, ReflectionHelpers.<String>getField(anna, "deleteCode"));
        app.click(R.id.vModify);
        // vModify sends the form, and vConfirm is then tapped before the login screen appears.
        app.click(R.id.vConfirm);
        app.waitFor(ActivityLogin.class);
        assertEquals(null, cloud.account("anna@example.com"));
        // The camera stays in the cloud, and its owner id is now 0.
        assertEquals(0, cloud.camera("A1B2C3D4E5F6").ownerUserId());

        JobSteps.typeLogin(app, "anna@example.com", "secret12");
        // Logging in with the deleted account is refused as an unknown account.
        app.waitUntil("refused", () -> AppStart.app().getString(R.string.str_account_not_exist).equals(AppStart.lastToast()));
        assertTrue(app.front() instanceof ActivityLogin);
    }

    /** Job 8: the cloud ends the session; the main screen says so and leads back to the login screen. */
    @Test
    public void forcedLogoutLeadsToLoginAgain() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        // The cloud ends the session on its own while the app is on the main screen.
        cloud.forceLogout();
        String told = AppStart.app().getString(R.string.str_the_mgr_connect_out_of_time);
        app.waitUntil("told", () -> app.texts().contains(told));
        app.clickText(AppStart.app().getString(R.string.str_login_again));
        app.waitFor(ActivityLogin.class);
        // Tapping log in again closes the main screen as well as opening the login screen.
        assertTrue(app.live(ActivityMain.class).isEmpty());
        JobSteps.typeLogin(app, "anna@example.com", "secret12");
        app.waitFor(ActivityMain.class);
        assertEquals(anna, cloud.loggedIn());
    }

    /** Job 8: the cloud asks for a new login; "log in again" logs the same account in, staying on the main screen. */
    @Test
    public void reloginWhenTheCloudAsks() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        AppStart app = JobSteps.loggedIn("anna@example.com", "secret12");
        // Unlike forceLogout, the same message here leads to a login in place: the success toast
        // appears and the main screen stays in front.
        cloud.askRelogin();
        String told = AppStart.app().getString(R.string.str_the_mgr_connect_out_of_time);
        app.waitUntil("asked", () -> app.texts().contains(told));
        app.clickText(AppStart.app().getString(R.string.str_login_again));
        app.waitUntil("logged in again", () -> AppStart.app().getString(R.string.str_success).equals(AppStart.lastToast()));
        assertEquals(anna, cloud.loggedIn());
        assertTrue(app.front() instanceof ActivityMain);
    }
}
