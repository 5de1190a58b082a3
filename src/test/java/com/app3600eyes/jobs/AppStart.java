/*
 * Runs the app's activities as a list of Entry records, oldest first, which are only ever marked
 * destroyed and never removed. Every waitUntil, waitLonger and settle loop calls step(), which
 * idles the main looper, builds each activity the app has asked to start (recording its starter
 * and request code), and closes finishing ones so their results reach the starter. Starts aimed
 * outside the app go to the outside list, and answerOutside later feeds their result back to the
 * recorded starter. The view helpers go through roots(), dialogs first and the front window last,
 * so text and id lookups prefer what is on top. freshCloud should be called before launch() or
 * noScreenOpen().
 */
package com.app3600eyes.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.pw.app.ipcpro.component.account.ActivityStartUp;
import com.pw.sdk.standin.CameraCloud;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

/**
 * Test harness shared by the job tests: starts the app as the manifest says (Robolectric has
 * created AppProject; the launcher ActivityStartUp is built here), builds every activity the app
 * starts (results go back to the starter, task flags are followed), finishes what the app
 * finishes, and drives the views of the front screen and of its dialogs. Background work runs on
 * the app's real thread pools; {@link #waitUntil} idles the main looper until a condition holds.
 * The last activity is never destroyed (AppProject would end the process).
 */
public final class AppStart {
    /**
     * A wall-clock limit in milliseconds: waitUntil fails once it passes, while settle just stops.
     */
    private static final long TIMEOUT_MS = 20000;

    /**
     * One per activity built; parent and requestCode say where its result goes when it is closed.
     */
    private static final class Entry {
        final ActivityController<? extends Activity> controller;
        final Activity parent;
        final int requestCode;
        /**
         * Set by close(); front(), live() and controllerOf() then skip the entry.
         */
        boolean destroyed;

        Entry(ActivityController<? extends Activity> controller, Activity parent, int requestCode) {
            this.controller = controller;
            this.parent = parent;
            this.requestCode = requestCode;
        }

        Activity activity() {
            return controller.get();
        }
    }

    /**
     * Appended only, so an index stays valid; the newest entry is last.
     */
    private final List<Entry> stack = new ArrayList<>();
    /**
     * Intents whose class cannot be loaded in this process, in start order.
     */
    private final List<Intent> outside = new ArrayList<>();

    private AppStart() {
    }

    /** The app's application, made by Robolectric from the manifest. */
    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An empty stand-in cloud that the app will reach (call before {@link #launch()}). */
    public static CameraCloud freshCloud() {
        CameraCloud cloud = CameraCloud.get();
        // Cleared before pointAppAt, so the app finds no accounts or cameras left from the last
        // test.
        cloud.reset();
        cloud.pointAppAt(app());
        return cloud;
    }

    /** Registers the media store stand-in, where the album's pictures and videos are kept. */
    public static void withMediaStore() {
        Robolectric.setupContentProvider(lib.core.common.media.standin.MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
    }

    /** Launches ActivityStartUp as the launcher does and follows the screens it opens. */
    public static AppStart launch() {
        // Done before ActivityStartUp is built, so the first ViewModel uses this test's
        // Application.
        forgetEarlierTestsApplication();
        AppStart a = new AppStart();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(app(), ActivityStartUp.class.getName());
        // A request code of -1 and no parent mean close() never sends a result for the launcher.
        a.stack.add(new Entry(Robolectric.buildActivity(ActivityStartUp.class, intent).setup(), null, -1));
        // Builds every screen the launcher opens before returning, so the caller sees the settled
        // front screen.
        a.settle();
        return a;
    }

    /**
     * The app with no screen open, as a new process: follows the activities the app starts by
     * itself (a notification tap, say). The app's count of live activities starts at 0 again.
     */
    public static AppStart noScreenOpen() {
        forgetEarlierTestsApplication();
        for (String counter : new String[]{"activityCount", "foregroundActivityCount"}) {
            try {
                // The counters are static fields, so setInt takes null as its target; a missing
                // field becomes an IllegalStateException.
                Field f = com.pw.app.ipcpro.component.base.AppProject.class.getDeclaredField(counter);
                f.setAccessible(true);
                f.setInt(null, 0);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
        }
        // The stack starts empty; the first activity is built by step() when the app starts one
        // itself, for example on a notification tap.
        return new AppStart();
    }

    /**
     * AndroidX keeps the first Application it saw in a static factory; Robolectric makes a new
     * Application for each test in the same class loader, so the factory is made to take this one.
     */
    private static void forgetEarlierTestsApplication() {
        try {
            Field f = androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
            f.setAccessible(true);
            // Clearing the field makes the next lookup build a factory around the current
            // Application.
            f.set(null, null);
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    // ---------------------------------------------------------------- screens

    /** The activity in front: the last one started that is not finishing. */
    public Activity front() {
        // Scans newest first; returns null when every entry is destroyed or finishing.
        for (int i = stack.size() - 1; i >= 0; i--) {
            Entry e = stack.get(i);
            if (!e.destroyed && !e.activity().isFinishing()) {
                return e.activity();
            }
        }
        return null;
    }

    /** Waits until the front activity is of this class, and returns it. */
    public <T extends Activity> T waitFor(Class<T> cls) {
        // front() is read again after the wait; the wait made it an instance of cls.
        waitUntil("front activity " + cls.getSimpleName(), () -> cls.isInstance(front()));
        return cls.cast(front());
    }

    /** Every live activity of this class, oldest first. */
    public <T extends Activity> List<T> live(Class<T> cls) {
        List<T> out = new ArrayList<>();
        for (Entry e : stack) {
            if (!e.destroyed && !e.activity().isFinishing() && cls.isInstance(e.activity())) {
                out.add(cls.cast(e.activity()));
            }
        }
        return out;
    }

    /** Idles the main looper (and starts, finishes activities) until the condition holds. */
    public void waitUntil(String what, BooleanSupplier condition) {
        // step() runs before each check, so the condition sees activities started or closed since
        // the last call.
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            step();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; front: " + describe());
            }
            // The 15 ms sleep gives the app's background threads time to finish work the condition
            // depends on.
            sleep(15);
        }
    }

    /** As {@link #waitUntil}, for steps whose own timers run longer than the usual timeout. */
    public void waitLonger(String what, long timeoutMs, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + timeoutMs;
        // Unlike waitUntil, the condition is checked before any step, so a condition that already
        // holds returns with no work done.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; front: " + describe());
            }
            step();
            sleep(15);
        }
    }

    /** The user comes back from a screen outside the app (Wi-Fi settings, say): the front activity stops and resumes. */
    public void returnFromOutside() {
        ActivityController<? extends Activity> c = controllerOf(front());
        // The order pause, stop, restart, resume is the lifecycle the system runs when the user
        // leaves and comes back.
        c.pause().stop().restart().resume();
        settle();
    }

    /** Runs the main looper and the app's pools until nothing more happens for a while. */
    public void settle() {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        int quiet = 0;
        // Settled means eight rounds in a row with nothing started or closed and both pools idle,
        // at least 120 ms of quiet. Any movement resets the count; when the deadline passes it
        // returns without failing.
        while (quiet < 8 && System.currentTimeMillis() < end) {
            boolean moved = step();
            if (moved || poolsBusy()) {
                quiet = 0;
            } else {
                quiet++;
            }
            sleep(15);
        }
    }

    /** One round: idles the main looper, builds started activities, finishes finished ones. */
    private boolean step() {
        boolean moved = false;
        // Idling first runs posted work, which may call startActivity; those calls queue on the
        // application's shadow until drained below.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult next;
        while ((next = shadowOf(app()).getNextStartedActivityForResult()) != null) {
            open(next.intent, next.requestCode);
            // Each new activity's posted work runs before the next queued start, since it may
            // start or finish more activities.
            shadowOf(Looper.getMainLooper()).idle();
            moved = true;
        }
        // liveCount counts entries that are finishing but not yet destroyed, so the last one is
        // kept. For example, with two entries both finishing, the first is closed (count 2) and
        // the second is not (count 1).
        for (Entry e : new ArrayList<>(stack)) {
            if (!e.destroyed && e.activity().isFinishing() && liveCount() > 1) {
                close(e);
                shadowOf(Looper.getMainLooper()).idle();
                moved = true;
            }
        }
        return moved;
    }

    private int liveCount() {
        int n = 0;
        for (Entry e : stack) {
            if (!e.destroyed) {
                n++;
            }
        }
        return n;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, int requestCode) {
        Class<? extends Activity> cls;
        try {
            // An implicit intent has no component and throws NullPointerException; another app's
            // class throws ClassNotFoundException. Either way it is recorded as outside.
            cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException | NullPointerException ex) {
            // an activity outside the app (settings, browser, store): nothing to build
            outside.add(intent);
            // Each outside start overwrites the last, so answerOutside only ever answers the
            // newest.
            lastOutsideForResult = new Object[]{front(), requestCode};
            return;
        }
        Activity starter = null;
        // Newest first: the starter is the live ActivityBase whose recorded started component
        // matches this intent; if none matches, the front activity is taken.
        for (int i = stack.size() - 1; i >= 0 && starter == null; i--) {
            Activity a = stack.get(i).activity();
            if (!stack.get(i).destroyed && a instanceof lib.core.ui.activity.ActivityBase
                    && intent.getComponent().equals(((lib.core.ui.activity.ActivityBase) a).getStartedComponentName())) {
                starter = a;
            }
        }
        if (starter == null) {
            starter = front();
        }
        int flags = intent.getFlags();
        // Every live activity is finished here and closed by later steps; the new one is added
        // below, so liveCount stays above 1 and they can be destroyed.
        if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            for (Entry e : stack) {
                if (!e.destroyed) {
                    e.activity().finish();
                }
            }
        } else if ((flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
            int at = -1;
            // The loop has no break, so at ends as the newest live instance of the class.
            for (int i = 0; i < stack.size(); i++) {
                if (!stack.get(i).destroyed && stack.get(i).activity().getClass() == cls && !stack.get(i).activity().isFinishing()) {
                    at = i;
                }
            }
            if (at >= 0) {
                for (int i = at + 1; i < stack.size(); i++) {
                    if (!stack.get(i).destroyed) {
                        stack.get(i).activity().finish();
                    }
                }
                // With SINGLE_TOP, the existing instance gets the intent through newIntent and no
                // new activity is built, so it keeps its state.
                if ((flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0) {
                    stack.get(at).controller.newIntent(intent);
                    return;
                }
                // Without SINGLE_TOP, the old instance is finished and a fresh one is built below.
                stack.get(at).activity().finish();
            }
        }
        // The starter is paused before the new activity is built, as the system pauses the
        // outgoing screen; close() resumes it later.
        if (starter != null && !starter.isFinishing()) {
            ActivityController<? extends Activity> c = controllerOf(starter);
            if (c != null) {
                c.pause();
            }
        }
        // setup() takes the new activity through create, start and resume, so it is in front when
        // open returns.
        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
        stack.add(new Entry(c, starter, requestCode));
    }

    /** The screen turns as the front activity asked through setRequestedOrientation (landscape or portrait). */
    public void turnScreen() {
        Activity a = front();
        // Only the landscape constant counts as land; any other requested orientation switches to
        // portrait.
        boolean land = a.getRequestedOrientation() == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        RuntimeEnvironment.setQualifiers(land ? "+land" : "+port");
        controllerOf(a).configurationChange();
        settle();
    }

    /** The last activity started outside the app, as {starter, requestCode}. */
    private Object[] lastOutsideForResult;

    /** Answers the last screen started outside the app (a picker, say) with this result, as the user's pick. */
    public void answerOutside(int resultCode, Intent data) {
        if (lastOutsideForResult == null) {
            throw new AssertionError("nothing was started outside the app; front: " + describe());
        }
        // Goes straight to the recorded starter, even if another screen is now in front.
        shadowOf((Activity) lastOutsideForResult[0]).callOnActivityResult((Integer) lastOutsideForResult[1], resultCode, data);
        lastOutsideForResult = null;
        settle();
    }

    /** The intents the app started for other apps (browser, store, settings), oldest first. */
    public List<Intent> outsideStarts() {
        // A copy, so the caller cannot change the record.
        return new ArrayList<>(outside);
    }

    /** Hands an intent to a live activity, as a singleTop/singleTask launch or a redirect back does. */
    public void deliver(Activity a, Intent intent) {
        controllerOf(a).newIntent(intent);
        settle();
    }

    /** Turns the phone to "land" or "port", as the system does once the front activity asks for it. */
    public void rotate(String orientation) {
        // The qualifiers are set before the change, so the configuration passed in is already the
        // turned one.
        RuntimeEnvironment.setQualifiers("+" + orientation);
        controllerOf(front()).configurationChange(app().getResources().getConfiguration());
        settle();
    }

    private ActivityController<? extends Activity> controllerOf(Activity a) {
        for (Entry e : stack) {
            // Matched by identity; returns null for a destroyed or unknown activity, and callers
            // such as open() check for null.
            if (e.activity() == a && !e.destroyed) {
                return e.controller;
            }
        }
        return null;
    }

    /** Destroys a finished activity, hands its result to its starter and resumes the one below. */
    private void close(Entry e) {
        Activity a = e.activity();
        // Marked first, so the front() call below skips this entry even if the lifecycle calls
        // throw.
        e.destroyed = true;
        try {
            e.controller.pause().stop().destroy();
        } catch (IllegalStateException ignored) {
            // already past that state
        }
        // A result goes back only for a start with a request code of 0 or more, and only while the
        // starter is still live.
        if (e.parent != null && e.requestCode >= 0 && controllerOf(e.parent) != null) {
            ShadowActivity sa = shadowOf(a);
            // The result code and data are whatever the closing activity set with setResult.
            shadowOf(e.parent).callOnActivityResult(e.requestCode, sa.getResultCode(), sa.getResultIntent());
        }
        Activity f = front();
        if (f != null) {
            ActivityController<? extends Activity> c = controllerOf(f);
            try {
                // The new front was paused in open() when this activity was built over it.
                c.resume();
            } catch (IllegalStateException ignored) {
                // already resumed
            }
        }
    }

    private static boolean poolsBusy() {
        // If reflection cannot find the global cache's threadPool field, pool() gives null and
        // busy() counts it as idle.
        return busy(pool(com.pw.sdk.android.thread.ThreadPoolGlobalCache.getInstance(), "threadPool"))
                || busy(com.pw.sdk.android.thread.SqliteDbThreadPool.getExecutor());
    }

    private static Object pool(Object owner, String field) {
        try {
            Field f = owner.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException ex) {
            return null;
        }
    }

    private static boolean busy(Object pool) {
        // Busy means a running task or a queued one; anything other than a ThreadPoolExecutor
        // counts as idle.
        return pool instanceof ThreadPoolExecutor
                && (((ThreadPoolExecutor) pool).getActiveCount() > 0 || !((ThreadPoolExecutor) pool).getQueue().isEmpty());
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ex) {
            // Restores the interrupt flag so a caller further up can still see it.
            Thread.currentThread().interrupt();
        }
    }

    // ---------------------------------------------------------------- views

    /** The roots a user sees: the front activity's window and the dialogs shown over it. */
    public List<View> roots() {
        // An empty list when nothing is in front, so lookups then find nothing.
        List<View> roots = new ArrayList<>();
        Activity f = front();
        if (f == null) {
            return roots;
        }
        if (f instanceof FragmentActivity) {
            collectDialogs(((FragmentActivity) f).getSupportFragmentManager(), roots);
        }
        // Catches a plain Dialog not held by a DialogFragment; it goes first unless its window was
        // already collected.
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing() && !roots.contains(d.getWindow().getDecorView())) {
            roots.add(0, d.getWindow().getDecorView());
        }
        // The activity window always goes last, so it is searched after every dialog.
        roots.add(f.getWindow().getDecorView());
        return roots;
    }

    private static void collectDialogs(FragmentManager fm, List<View> roots) {
        for (Fragment fr : fm.getFragments()) {
            if (fr instanceof DialogFragment) {
                Dialog d = ((DialogFragment) fr).getDialog();
                if (d != null && d.isShowing()) {
                    // Each dialog goes to the front, so one found later in the walk, or nested, is
                    // searched before earlier ones.
                    roots.add(0, d.getWindow().getDecorView());
                }
            }
            if (fr.isAdded()) {
                // Child managers are walked only for added fragments.
                collectDialogs(fr.getChildFragmentManager(), roots);
            }
        }
    }

    /** The shown view with this id, in a dialog first, else in the front activity. */
    @SuppressWarnings("unchecked")
    public <V extends View> V view(int id) {
        // The first pass takes only a shown view; the second accepts a hidden one, for views a
        // test reads while they are not on screen.
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null && v.isShown()) {
                return (V) v;
            }
        }
        for (View root : roots()) {
            View v = root.findViewById(id);
            if (v != null) {
                return (V) v;
            }
        }
        // The id's resource entry name is put in the message, with the front screen's description.
        throw new AssertionError("no view " + app().getResources().getResourceEntryName(id) + " on " + describe());
    }

    /** Taps a view; the clock moves on first, so a throttled listener takes the tap. */
    public void click(int id) {
        click(view(id));
    }

    public void click(View v) {
        // Advances the main looper's clock by 1100 ms and runs what falls due, so a listener that
        // drops taps coming too close together takes this one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // A Checkable is let through without a listener, since a switch can toggle on its own.
        if (!v.performClick() && !(v instanceof android.widget.Checkable)) {
            throw new AssertionError("nothing listens to clicks on " + v);
        }
        settle();
    }

    /** Taps the row at this position of a list (laid out first, as on screen). */
    public void clickItem(int listId, int position) {
        androidx.recyclerview.widget.RecyclerView rv = view(listId);
        // Laid out once so scrollToPosition has a size to work with, then again so the target row
        // gets bound.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.scrollToPosition(position);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        androidx.recyclerview.widget.RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(position);
        if (h == null) {
            throw new AssertionError("no row " + position + " in " + describe());
        }
        click(h.itemView);
    }

    /** Taps the shown view whose text is this (a dialog's first). */
    public void clickText(String text) {
        click(viewWithText(text));
    }

    /** The shown view whose text is this (a dialog's first), or its nearest clickable ancestor. */
    public View viewWithText(String text) {
        for (View root : roots()) {
            View v = findText(root, text);
            if (v != null) {
                // Stops at the highest View if nothing on the way up is clickable, and returns
                // that.
                while (!v.isClickable() && v.getParent() instanceof View) {
                    v = (View) v.getParent();
                }
                return v;
            }
        }
        throw new AssertionError("no \"" + text + "\" on " + describe());
    }

    private static View findText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        // Trimmed, as in texts(), so padding spaces in a label do not stop a match.
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()).trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = findText(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Types text into a field (replacing what is there), as the keyboard would. */
    public void type(int id, String text) {
        TextView v = view(id);
        v.requestFocus();
        // setText runs the field's text watchers; idling then runs whatever they posted.
        v.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts shown on the front screen and its dialogs, in view order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            collectTexts(root, out);
        }
        return out;
    }

    private static void collectTexts(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Blank texts are left out, so the list holds only what a user would read.
            if (t != null && t.toString().trim().length() > 0) {
                out.add(t.toString().trim());
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectTexts(g.getChildAt(i), out);
            }
        }
    }

    /** The latest toast's text, or null. */
    public static String lastToast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // the app's toasts carry their own text view
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    public String describe() {
        Activity f = front();
        // Used in every failure message: the front class name, its texts, and the latest toast.
        return (f == null ? "none" : f.getClass().getSimpleName()) + " " + texts()
                + " toast: " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }
}
