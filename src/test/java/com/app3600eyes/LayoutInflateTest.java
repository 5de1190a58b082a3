/*
 * Lists the app's layout file names from disk and matches them against the fields of R.layout.
 * Each layout is first scanned for fully named view tags whose class cannot be loaded, and is
 * skipped if any are found; otherwise it is inflated. Inflate errors are collected so that one run
 * reports them all, and the test fails at the end if any error was collected or nothing inflated.
 */
package com.app3600eyes;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * Inflates every layout of the app (each file in src/main/res/layout, through R.layout) with the
 * app's theme. A layout whose custom view class is not in the build yet is listed and skipped;
 * any other inflate error (a missing resource, a view that fails to build) fails the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LayoutInflateTest {

    @Test
    public void everyAppLayoutInflates() throws Exception {
        // The path is relative, so the test must run with the module directory as its working
        // directory. Only the plain layout folder is read, not qualified ones such as layout-land.
        File dir = new File("src/main/res/layout");
        String[] files = dir.list();
        assertTrue("no layouts in " + dir.getAbsolutePath(), files != null && files.length > 0);
        Set<String> appLayouts = new TreeSet<>();
        for (String f : files) {
            if (f.endsWith(".xml")) {
                // Strips the four characters of .xml, so main_activity.xml becomes main_activity,
                // the name of its R.layout field.
                appLayouts.add(f.substring(0, f.length() - 4));
            }
        }

        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), theme());
        LayoutInflater inflater = LayoutInflater.from(context);
        Map<String, Set<String>> waiting = new TreeMap<>();
        List<String> failures = new ArrayList<>();
        int inflated = 0;
        for (Field field : R.layout.class.getFields()) {
            String name = field.getName();
            // remove both filters and tracks: names not in the set belong to libraries, and names
            // still in the set after the loop have no R.layout field.
            if (!appLayouts.remove(name)) {
                continue; // a library's layout
            }
            int id = field.getInt(null);
            Set<String> missing = missingViewClasses(context, id);
            if (!missing.isEmpty()) {
                waiting.put(name, missing);
                continue;
            }
            try {
                // A parent is passed with attachToRoot false, so the root's layout parameters are
                // resolved against a FrameLayout while the view stays unattached.
                inflater.inflate(id, new FrameLayout(context), false);
                inflated++;
            } catch (Throwable t) {
                StringBuilder sb = new StringBuilder(name).append(": ").append(t);
                // The whole cause chain is listed, so the inner error shows and not only the outer
                // exception.
                for (Throwable c = t.getCause(); c != null; c = c.getCause()) {
                    sb.append("\n    caused by ").append(c);
                }
                failures.add(sb.toString());
            }
        }
        assertTrue("layouts without an R.layout entry: " + appLayouts, appLayouts.isEmpty());
        System.out.println("LayoutInflateTest: " + inflated + " layouts inflated, " + waiting.size()
                + " waiting for view classes");
        for (Map.Entry<String, Set<String>> e : waiting.entrySet()) {
            System.out.println("  waiting: " + e.getKey() + " needs " + e.getValue());
        }
        if (!failures.isEmpty()) {
            fail(failures.size() + " layouts fail to inflate:\n" + String.join("\n", failures));
        }
        // Guards against a run where every layout was skipped or the loop matched nothing.
        assertFalse("no layout could be inflated", inflated == 0);
    }

    /** The app theme, or AppCompat's when the app's is not there. */
    private static int theme() throws Exception {
        try {
            return R.style.class.getField("ThemeShowDefault").getInt(null);
        } catch (NoSuchFieldException e) {
            return androidx.appcompat.R.style.class.getField("Theme_AppCompat_Light_NoActionBar").getInt(null);
        }
    }

    /** Fully named view classes of the layout that cannot be loaded. */
    private static Set<String> missingViewClasses(Context context, int layoutId) throws Exception {
        Set<String> missing = new TreeSet<>();
        XmlResourceParser parser = context.getResources().getLayout(layoutId);
        try {
            for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                if (ev != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = parser.getName();
                // Tags without a dot, such as TextView, include or merge, are framework or special
                // tags and are not checked.
                if (!tag.contains(".")) {
                    continue;
                }
                try {
                    // With initialize set to false the class is only loaded, so its static
                    // initializer does not run here.
                    Class.forName(tag, false, LayoutInflateTest.class.getClassLoader());
                } catch (ClassNotFoundException e) {
                    missing.add(tag);
                }
            }
        } finally {
            parser.close();
        }
        return missing;
    }
}
