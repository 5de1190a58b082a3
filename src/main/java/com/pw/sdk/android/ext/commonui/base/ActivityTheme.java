/*
 * Base activity that applies a fixed theme and makes the status bar transparent, then asks for
 * dark status-bar icons when the resource flag enables it.
 */
package com.pw.sdk.android.ext.commonui.base;

import android.view.Window;

import lib.core.ui.activity.ActivityBase;
import lib.core.ui.statusbar.StatusBarUtil;
import lib.common.ui.res.ResourceUtil;
import app.window.WindowUtils;

import com.pw.sdk.android.ext.R;

public abstract class ActivityTheme extends ActivityBase {
    @Override
    protected void onSetStatusBarTheme() {
        final Window window = getWindow();
        WindowUtils.setTransparentStatusBar(window);
        boolean darkStatusBar = ResourceUtil.getBoolean(this, R.bool.is_statubar_dark);
        // fall back to a translucent dark bar when dark mode is off or can't be applied
        if (!darkStatusBar || !StatusBarUtil.setDarkMode(this, true)) {
            // Reached when the flag is false or setDarkMode reports failure; when the flag is
            // false, setDarkMode is not called at all.
            WindowUtils.setStatusBarColor(window, 1056964608);
        }
    }
  
    @Override
    protected void onThemeSetup() {
        this.setTheme(R.style.ThemeShowDefault);
    }
}
