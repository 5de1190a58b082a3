/*
 * Walks the app's first-start and account screens through AppStart, waiting for each expected
 * activity before it taps or types, so callers can chain the steps in order. loggedIn composes the
 * chain: launch, guide, country choice, login, then the main screen. openSettings and logOut
 * expect the main screen to be in front, or to come there soon.
 */
package com.app3600eyes.jobs;

import static org.junit.Assert.assertEquals;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.account.ActivityGuide;
import com.pw.app.ipcpro.component.account.ActivityLogin;
import com.pw.app.ipcpro.component.common.countrychoice.ActivityCountryChoice;
import com.pw.app.ipcpro.component.main.ActivityMain;

/** Steps that several jobs share, driven through the app's screens as a user would. */
public final class JobSteps {
    private JobSteps() {
    }

    /** First start: guide, then the login screen asks for the country, which is picked by name. */
    public static AppStart firstStartWithCountry(String countryTyped, String countryName) {
        AppStart app = AppStart.launch();
        pastGuideWithCountry(app, countryTyped, countryName);
        return app;
    }

    /** A first start already on the guide: past it, the country picked, on the login screen. */
    public static void pastGuideWithCountry(AppStart app, String countryTyped, String countryName) {
        app.waitFor(ActivityGuide.class);
        // vExp moves the guide on, and the wait that follows checks that the login screen was
        // reached.
        app.click(R.id.vExp);
        app.waitFor(ActivityLogin.class);
        app.click(R.id.vConfirm);
        app.waitFor(ActivityCountryChoice.class);
        // The typed prefix narrows the region list, so it must leave the wanted country as the
        // first item, as Germ does for Germany in loggedIn.
        app.type(R.id.vInputRegion, countryTyped);
        app.clickItem(R.id.vListRegion, 0);
        // The prompt is formatted with countryName and must match vContent exactly. A prefix that
        // led to some other country fails here, not later at login.
        assertEquals(AppStart.app().getString(R.string.str_tip_select_region, countryName),
                app.<android.widget.TextView>view(R.id.vContent).getText().toString());
        app.click(R.id.vConfirm);
        // Confirming the country returns to the login screen, which typeLogin waits for again.
        app.waitFor(ActivityLogin.class);
    }

    /** Types the account and password on the login screen and taps Log in. */
    public static void typeLogin(AppStart app, String account, String password) {
        app.waitFor(ActivityLogin.class);
        app.type(R.id.vAccount, account);
        app.type(R.id.vPassword, password);
        app.click(R.id.vLogin);
    }

    /** From a fresh install to the main screen, logged in with this account. */
    public static AppStart loggedIn(String account, String password) {
        // The region is fixed here. A job that needs another region must call
        // firstStartWithCountry and typeLogin itself.
        AppStart app = firstStartWithCountry("Germ", "Germany");
        typeLogin(app, account, password);
        app.waitFor(ActivityMain.class);
        return app;
    }

    /** On the main screen, the settings tab. */
    public static void openSettings(AppStart app) {
        app.waitFor(ActivityMain.class);
        // The tab is found by its resource label, not by an id, so it follows whatever text the
        // app shows for it.
        app.clickText(AppStart.app().getString(R.string.str_user_setting));
    }

    /** Settings tab, Log out: back on the login screen. */
    public static void logOut(AppStart app) {
        openSettings(app);
        app.click(R.id.vLogout);
        app.waitFor(ActivityLogin.class);
    }
}
