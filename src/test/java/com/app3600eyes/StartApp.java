/*
 * Runs the app's start from a fresh cloud state and prints, for each of two screens, the class in
 * front and its texts. It then asserts that the guide has finished.
 */
package com.app3600eyes;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app3600eyes.jobs.AppStart;
import com.pw.app.ipcpro.component.account.ActivityGuide;
import com.pw.app.ipcpro.component.account.ActivityLogin;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command (`mvn -B -q test -Dtest=StartApp`): Robolectric creates the
 * application that the manifest names, the launcher activity is launched, and the activity in
 * front and the texts it shows are printed. On a first run that is the guide; past it, the login
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void startsAtTheGuideThenLogin() {
        // Reset before launch, so this start is a first run and the guide appears.
        AppStart.freshCloud();
        AppStart app = AppStart.launch();
        Activity guide = app.waitFor(ActivityGuide.class);
        print(app);
        // vExp leads from the guide to the login screen.
        app.click(R.id.vExp);
        app.waitFor(ActivityLogin.class);
        print(app);
        assertTrue(guide.isFinishing());
    }

    private static void print(AppStart app) {
        System.out.println("In front: " + app.front().getClass().getName());
        for (String t : app.texts()) {
            System.out.println("  " + t);
        }
    }
}
