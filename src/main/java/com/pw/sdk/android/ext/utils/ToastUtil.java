/*
 * Shows colored toasts whose background and text colors come from the current theme's attributes.
 * init sets the shared ColorToast settings. The show overloads post to the main looper, so they
 * can be called from any thread. showLongImmediately builds and shows the toast on the caller's
 * thread.
 */
package com.pw.sdk.android.ext.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import lib.ui.widget.toast.ColorToast;
import lib.common.ui.res.ResourceUtil;

import com.pw.sdk.android.ext.R;

public class ToastUtil {

    public static void init(){
        ColorToast.Config config = ColorToast.Config.getInstance();
        config.setTintIcon(false);
        config.apply();
    }

    /**
     * 非阻塞的，在主线程显示
     */
    public static void show(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Colors are resolved inside the posted task; the final argument 0 differs from
                // showLongImmediately's 1.
                ColorToast.makeText(context, message, ResourceUtil.getAttrColor(context, R.attr.color_default_toast), ResourceUtil.getAttrColor(context, R.attr.color_default_text), 0).show();
            }
        });
    }

    public static void showLongImmediately(Context context, String s){
        ColorToast.makeText(context, s, ResourceUtil.getAttrColor(context, R.attr.color_default_toast), ResourceUtil.getAttrColor(context, R.attr.color_default_text), 1).show();
    }

    /**
     * 非阻塞的，在主线程显示
     */
    public static void show(Context context, int resId) {
        // The string is looked up on the calling thread; only display is posted.
        String res = context.getResources().getString(resId);
        show(context, res);
    }
}
