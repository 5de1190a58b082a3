/*
 * Static helpers that read manifest meta-data for the application, an activity, a receiver or a
 * service through PackageManager, plus helpers that put the prefix held in
 * PwMetaConfig.AppTypePrefix around user names. Every meta-data reader follows one path: get the
 * component's info with GET_META_DATA and return the value's toString, or null when the bundle or
 * key is absent or any exception is thrown. The prefix helpers share the form # + prefix + #, and
 * both treat an empty prefix as no prefix.
 */
package com.pw.sdk.android;

import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.pw.sdk.android.biz.StringUtils;
import com.pw.sdk.android.init.PwMetaConfig;

public class AppTypeUtils {

    private static final String TAG = "AppTypeUtils";

    /**
     * Looks up the running activity's own component; values of any type come back as strings, so
     * an integer 5 in meta-data returns "5".
     */
    public static String getActivityMetaData(Activity activity, String metakey) {
        try {
            PackageManager packageManager = activity.getPackageManager();
            ActivityInfo appInfo = packageManager.getActivityInfo(activity.getComponentName(), PackageManager.GET_META_DATA);

            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return null;
            }

            Object obj = metaData.get(metakey);
            if (obj != null)
                return obj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns 0 when the package lookup throws, so 0 also stands for a version that could not be
     * read.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = mPackageInfo.versionCode;
        } catch (Exception e) {

        }
        return versionCode;
    }

    public static String getApplicationMetaData(Context context, String metakey) {

        Context ctx = context.getApplicationContext();

        try {
            PackageManager packageManager = ctx.getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);

            Bundle metaData = appInfo.metaData;
            if (metaData == null) {
                return null;
            }

            Object obj = metaData.get(metakey);
            if (obj != null) {
                // Each hit is logged at error level with its key and value.
                Log.e("MetaGet", "metakey:" + metakey + " obj:" + obj.toString());
                return obj.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Length of # + prefix + #, that is the prefix length plus 2, or 0 when the prefix is null or
     * empty; a prefix xy gives 4, the number of characters toPlatformUsername adds.
     */
    public static int getPrefixLength() {

        int resultLength;

        String platformPrefix = "#" + PwMetaConfig.AppTypePrefix + "#";

        Log.d(TAG, "=============platformPrefix==========" + platformPrefix);

        if (TextUtils.isEmpty(PwMetaConfig.AppTypePrefix)) {
            resultLength = 0;
        } else {
            resultLength = platformPrefix.length();
        }

        return resultLength;
    }

    /**
     * The parameter is typed exactly Class<BroadcastReceiver>, so callers passing a subclass
     * literal need a cast; a class not registered in the package throws NameNotFoundException,
     * which is caught and yields null.
     */
    public static String getReceiverMetaData(Context context, Class<BroadcastReceiver> cls, String metakey) {
        Context ctx = context.getApplicationContext();

        try {
            ComponentName componentName = new ComponentName(ctx, cls);
            PackageManager packageManager = ctx.getPackageManager();
            ActivityInfo receiverInfo = packageManager.getReceiverInfo(componentName, PackageManager.GET_META_DATA);

            Bundle metaData = receiverInfo.metaData;
            if (metaData == null) {
                return null;
            }

            Object obj = metaData.get(metakey);
            if (obj != null)
                return obj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getServiceMetaData(Service service, String metakey) {

        try {
            // The component name comes from the service's runtime class, so a subclass reads its
            // own manifest entry.
            ComponentName componentName = new ComponentName(service, service.getClass());
            PackageManager packageManager = service.getPackageManager();
            ServiceInfo serviceInfo = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);

            Bundle metaData = serviceInfo.metaData;
            if (metaData == null) {
                return null;
            }

            Object obj = metaData.get(metakey);
            if (obj != null)
                return obj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Lowercases the name and adds # + prefix + # unless it already starts with that prefix or the
     * prefix is empty; only the prefixed branch trims. With prefix xy, " Bob " becomes "#xy#bob",
     * while "#xy#Bob " becomes "#xy#bob " untrimmed. Input that StringUtils.isBlank reports blank
     * gives an empty string.
     */
    public static String toPlatformUsername(String username) {

        Log.d(TAG, "=============begin=====toPlatformUsername=" + username + "====");

        String result;

        if (StringUtils.isBlank(username)) {
            result = "";
        } else {
            String lowerCaseUsername = username.toLowerCase();
            String platformPrefix = "#" + PwMetaConfig.AppTypePrefix + "#";
            if (lowerCaseUsername.startsWith(platformPrefix) || TextUtils.isEmpty(PwMetaConfig.AppTypePrefix)) {
                result = lowerCaseUsername;
                Log.d(TAG, "=============end 1" + "toPlatformUsername" + " platformPrefix==========" + platformPrefix);
            } else {
                result = platformPrefix + lowerCaseUsername.toLowerCase().trim();
                Log.d(TAG, "==============end 2 toPlatformUsername after append prefix username= s%=========" + result);
            }
        }
        return result;
    }


    /**
     * Overload taking an activity class instead of a running activity, resolved against the
     * application context; the Class<Activity> typing also needs a cast for subclasses.
     */
    public static String getActivityMetaData(Context context, Class<Activity> cls, String metakey) {
        Context ctx = context.getApplicationContext();

        try {
            ComponentName componentName = new ComponentName(ctx, cls);
            PackageManager packageManager = ctx.getPackageManager();
            ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, PackageManager.GET_META_DATA);

            Bundle metaData = activityInfo.metaData;
            if (metaData == null) {
                return null;
            }

            Object obj = metaData.get(metakey);
            if (obj != null)
                return obj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same lookup for a service class; an unregistered class throws NameNotFoundException, which
     * is caught and yields null.
     */
    public static String getServiceMetaData(Context context, Class<Service> cls, String metakey) {
        Context ctx = context.getApplicationContext();

        try {
            ComponentName componentName = new ComponentName(ctx, cls);
            PackageManager packageManager = ctx.getPackageManager();
            ServiceInfo activityInfo = packageManager.getServiceInfo(componentName, PackageManager.GET_META_DATA);

            Bundle metaData = activityInfo.metaData;
            if (metaData == null) {
                return null;
            }

            Object obj = metaData.get(metakey);
            if (obj != null)
                return obj.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
