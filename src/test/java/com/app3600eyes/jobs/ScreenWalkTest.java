/*
 * Walks the first screens of the app by simulated finger touches and fails if any clickable
 * control cannot be reached. A cloud holding one account with a bound camera is prepared first, so
 * the login can succeed and the main screen can list that camera. Each tap checks the current
 * screen before sending a down and an up event at the control's centre. The check collects every
 * shown view with a click listener and asks fault for a reason a finger could not use it. fault
 * relies on showsSomething, inScroller and hit, and name labels the controls in the failure
 * message.
 */
package com.app3600eyes.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.account.ActivityGuide;
import com.pw.app.ipcpro.component.account.ActivityLogin;
import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.sdk.standin.Account;
import com.pw.sdk.standin.CameraCloud;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The screens near the start on a phone of 360 by 740 dp, with real layout: each step is a touch
 * at the centre of the control, and on each screen every control that the code listens to must
 * have a size, lie on the screen and take a touch at its centre.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-port")
public class ScreenWalkTest {
    @Test
    public void screensNearTheStartAreUsableByTouch() {
        CameraCloud cloud = AppStart.freshCloud();
        Account anna = cloud.addAccount("anna@example.com", "secret12");
        cloud.bind(cloud.addCamera("A1B2C3D4E5F6", "IPC", "Front door"), anna);
        AppStart app = AppStart.launch();
        app.waitFor(ActivityGuide.class);
        tap(app, R.id.vExp);
        app.waitFor(ActivityLogin.class);
        tap(app, R.id.vConfirm);
        app.type(R.id.vInputRegion, "Germ");
        // Picks the first row of the region list after "Germ" has been typed into the region
        // input.
        tap(app, app.<androidx.recyclerview.widget.RecyclerView>view(R.id.vListRegion).getChildAt(0));
        tap(app, R.id.vConfirm);
        app.waitFor(ActivityLogin.class);
        // Each page is opened and then left with vBack, and waitFor makes sure the login screen is
        // back before the next id is tapped.
        for (int id : new int[]{R.id.vSignup, R.id.vForgetPassword, R.id.vFeedback}) {
            tap(app, id);
            tap(app, R.id.vBack);
            app.waitFor(ActivityLogin.class);
        }
        tap(app, R.id.vLocalLogin);
        tap(app, R.id.vExit);
        app.waitFor(ActivityLogin.class);
        app.type(R.id.vAccount, "anna@example.com");
        app.type(R.id.vPassword, "secret12");
        tap(app, R.id.vLogin);
        app.waitFor(ActivityMain.class);
        app.waitUntil("camera listed", () -> app.texts().contains("Front door"));
        tap(app, R.id.vNext);
        tap(app, R.id.vOk);
        // Tabs are found by their shown text, read from the app's own strings so it matches the
        // resources in use.
        for (int tab : new int[]{R.string.str_alarm, R.string.str_user_setting}) {
            tap(app, app.viewWithText(AppStart.app().getString(tab)));
        }
        tap(app, app.viewWithText(AppStart.app().getString(R.string.str_about)));
        tap(app, R.id.vBack);
        tap(app, app.viewWithText(AppStart.app().getString(R.string.str_device)));
        tap(app, R.id.vBindDevice);
        // tap checks a screen only before touching it, so the last screen reached needs its own
        // check.
        check(app);
    }

    private void tap(AppStart app, int id) {
        tap(app, app.view(id));
    }

    /** Checks the screen, then touches the control's centre, as a finger would. */
    private void tap(AppStart app, View v) {
        // Runs first, so a control that fails the check is reported before the test tries to touch
        // it.
        check(app);
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // Centre in window coordinates: a 100x48 px view at (20, 600) is touched at (70, 624).
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        // Both events go to the root, so normal dispatch decides which view gets them, as it would
        // for a real finger. The up event shares down time t and comes 50 ms later.
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
    }

    private void check(AppStart app) {
        // Advances the paused main looper's clock by 1.1 s and runs every task that falls due, so
        // delayed posts have run before views are measured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        String screen = app.front().getClass().getSimpleName();
        List<String> faults = new ArrayList<>();
        for (View root : app.roots()) {
            List<View> controls = new ArrayList<>();
            collect(root, controls);
            for (View c : controls) {
                String fault = fault(root, c);
                if (fault != null) {
                    faults.add(screen + ": " + name(c) + " " + fault);
                }
            }
        }
        // The failure message lists one fault per line, each prefixed with the front screen's
        // class name.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static void collect(View v, List<View> out) {
        // isShown is also false when an ancestor is hidden, so a whole hidden subtree is skipped.
        if (!v.isShown()) {
            return;
        }
        // A clickable parent and its clickable child are both collected and checked on their own.
        if (v.hasOnClickListeners()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Why a finger cannot use this control, or null. */
    private static String fault(View root, View c) {
        if (c.getWidth() == 0 || c.getHeight() == 0) {
            return "is " + c.getWidth() + "x" + c.getHeight() + " px";
        }
        if (!showsSomething(c)) {
            return "shows no word or shape";
        }
        Rect shown = new Rect();
        int[] at = new int[2];
        c.getLocationInWindow(at);
        int x = at[0] + c.getWidth() / 2;
        int y = at[1] + c.getHeight() / 2;
        // Fails when the view is wholly clipped, its centre lies outside its visible part, or the
        // centre lies beyond the root. A control with a scrollable ancestor is excused, since it
        // could be scrolled into view.
        if (!c.getGlobalVisibleRect(shown) || !shown.contains(x, y) || x >= root.getWidth() || y >= root.getHeight()) {
            return inScroller(c) ? null : "is off the screen at " + x + "," + y;
        }
        View hit = hit(root, x, y);
        // The control is reachable when the hit view is the control itself or lies anywhere below
        // it.
        for (View h = hit; h != null; h = h.getParent() instanceof View ? (View) h.getParent() : null) {
            if (h == c) {
                return null;
            }
        }
        // name prints "nothing" when no clickable view lies at that point.
        return "is covered by " + name(hit);
    }

    private static boolean showsSomething(View v) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            return false;
        }
        // A background or an edit field counts as visible even when the text is empty.
        if (v.getBackground() != null || v instanceof android.widget.EditText) {
            return true;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            // Only the left and top compound drawables (indexes 0 and 1) are counted.
            return t.getText().length() > 0 || t.getCompoundDrawables()[0] != null || t.getCompoundDrawables()[1] != null;
        }
        if (v instanceof ImageView) {
            return ((ImageView) v).getDrawable() != null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (showsSomething(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
            // A group with no children, or none that show anything, shows nothing.
            return false;
        }
        return true;
    }

    private static boolean inScroller(View c) {
        for (Object p = c.getParent(); p instanceof View; p = ((View) p).getParent()) {
            // Scrolling down (1) or up (-1) counts, in any ancestor. Horizontal scrolling is not
            // tested.
            if (((View) p).canScrollVertically(1) || ((View) p).canScrollVertically(-1)) {
                return true;
            }
        }
        return false;
    }

    /** The view that takes a touch at this point: the top-most clickable one, as touch dispatch finds it. */
    private static View hit(View v, int x, int y) {
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // Children are tried from the last index down, so a child added later, which is drawn
            // over earlier ones, wins the point first.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View c = g.getChildAt(i);
                int[] at = new int[2];
                c.getLocationInWindow(at);
                if (c.getVisibility() == View.VISIBLE && x >= at[0] && y >= at[1] && x < at[0] + c.getWidth() && y < at[1] + c.getHeight()) {
                    View h = hit(c, x, y);
                    if (h != null) {
                        return h;
                    }
                }
            }
        }
        // With no child taking the point, v answers for itself, or returns null so its parent can
        // try.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static String name(View v) {
        if (v == null) {
            return "nothing";
        }
        // Ids of 0 or below, including View.NO_ID (-1), have no resource name, so the class name
        // is used instead.
        return v.getId() > 0 ? AppStart.app().getResources().getResourceEntryName(v.getId()) : v.getClass().getSimpleName();
    }
}
