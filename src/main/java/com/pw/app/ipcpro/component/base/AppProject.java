/*
 * Prepares the process when it starts. It stores the application context and fills
 * GlobalBuildConfig from constants and resources. It then installs uncaught-exception handlers and
 * xCrash, followed by logging, toasts, SDK flags, notification channels, push, an activity
 * lifecycle tracker and the GreenDao database. The lifecycle callbacks keep static counters of
 * created and started activities, the latest resumed activity and the latest login activity;
 * haveActivity and haveForegoundActivity read the counters. Memory callbacks pass the system's
 * trim levels on to Glide's caches.
 */
package com.pw.app.ipcpro.component.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.util.Log;

import androidx.annotation.NonNull;

import base.common.log.AppLog;

import com.app3600eyes.R;
import com.blankj.utilcode.util.AppUtils;
import com.bumptech.glide.Glide;
import com.pw.app.ipcpro.component.account.ActivityLogin;
import com.pw.app.ipcpro.component.account.login.ActivityWithPresenterLoginBase;
import com.pw.app.ipcpro.push.PushTokenUploader;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.config.GlobalBuildConfig;
import com.pw.sdk.android.ext.model.ctl.CtlLogcat;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.saveloader.PwSqlDataManager;
import com.pw.sdk.android.ext.utils.AppProjectUtil;
import com.pw.sdk.android.ext.utils.GreenDaoUtil;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.utils.XLogUtil;
import com.pw.sdk.android.ext.utils.env.BizEnvUtil;

import app.notification.NotificationChannelUtils;
import lib.framework.component.app.BaseApplication;
import lib.common.ui.res.ResourceUtil;

import xcrash.ICrashCallback;
import xcrash.XCrash;

public class AppProject extends BaseApplication {
    /**
     * Incremented in onActivityCreated and decremented in onActivityDestroyed; when it reaches
     * zero outside a configuration change the process exits.
     */
    private static int activityCount;
    /**
     * Counts activities between onActivityStarted and onActivityStopped, so a value above zero
     * means at least one activity is started and not yet stopped.
     */
    private static int foregroundActivityCount;
    /**
     * Overwritten with each activity as it reaches onResumed.
     */
    private static Activity currentActivityContext;
    /**
     * Holds the latest ActivityLogin created; while it is null, every newly created activity that
     * is not an ActivityWithPresenterLoginBase is finished at once.
     */
    private static ActivityLogin activityLogin;
    /**
     * Application context, set in onCreate and null before that, so getContext and
     * initGlobalConfig rely on onCreate having run first.
     */
    private static Context context;
    private static final String LOG_TAG = "PwLog";

    /**
     * Registers the alarm channel and the reverse-call channel, with names and descriptions read
     * from string resources; onConfigurationChanged runs it again, which rereads those strings
     * under the new configuration.
     */
    private void createNotifyChannel() {
        NotificationChannelUtils.createNotificationChannel(this,
                ResourceUtil.getString(this, R.string.notify_channel_id_alarms),
                ResourceUtil.getString(this, R.string.str_alarm),
                ResourceUtil.getString(this, R.string.str_notify_channel_des_alarm),
                1);
        //reverse call
        NotificationChannelUtils.createNotificationChannel(this,
                ResourceUtil.getString(this, R.string.notify_channel_id_reverse_call),
                ResourceUtil.getString(this, R.string.str_alarm_type_call),
                ResourceUtil.getString(this, R.string.str_notify_channel_des_call),
                1);
    }

    public static Context getContext() {
        return context;
    }

    /**
     * True while some activity has been created and not yet destroyed, as counted by the lifecycle
     * callbacks.
     */
    public static boolean haveActivity() {
        return activityCount > 0;
    }

    /**
     * True while some activity is started and not yet stopped.
     */
    public static boolean haveForegoundActivity() {
        return foregroundActivityCount > 0;
    }

    private void initBugReporter() {
        b.e.a.a.b.b_2.a(true);
        b.e.a.a.b.a_2.a(this, "");
    }

    /**
     * Writes build constants and resource-driven feature flags into GlobalBuildConfig's static
     * fields; every resource read goes through the static context, so calling this before onCreate
     * assigns it throws a NullPointerException.
     */
    public static void initGlobalConfig() {
        GlobalBuildConfig.SDK_APP_CODE = 195;
        GlobalBuildConfig.APPLICATION_ID = "com.app3600eyes";
        GlobalBuildConfig.VERSION_NAME = "1.1.1.23";
        GlobalBuildConfig.FLAVOR_MARKET = "googleplay";
        GlobalBuildConfig.IS_SUPPORT_INVITE_AWS_COMMENT = ResourceUtil.getBool(getContext(), R.bool.support_invite_aws_comment);

        GlobalBuildConfig.suport_4g_mgr_switch = ResourceUtil.getBool(context, R.bool.suport_4g_mgr_switch);
        GlobalBuildConfig.support_youtube_url = ResourceUtil.getBool(context, R.bool.support_youtube_url);
        GlobalBuildConfig.biz_pop_cloud_dialog = ResourceUtil.getBool(context, R.bool.biz_pop_cloud_dialog);
        GlobalBuildConfig.is_cloud_buy_compatible = ResourceUtil.getInt(context, R.integer.is_cloud_buy_compatible);

        GlobalBuildConfig.support_picture_alarm = ResourceUtil.getBool(context, R.bool.support_picture_alarm);
        // Unlike the other flags, this one is a whole int array read straight from the resources.
        GlobalBuildConfig.support_device_model = context.getResources().getIntArray(R.array.support_device_model);
    }

    /**
     * Sets xCrash to capture Java crashes, native crashes and ANRs into the crash log directory,
     * keeping at most ten logs per kind and ten all-thread dumps for Java and native, with rethrow
     * on for all three kinds.
     */
    private void initXCrash() {
        // One callback serves all three crash kinds: it logs the path and emergency text (writing
        // "(null)" for missing values), records the crash through PwSqlDataManager, then kills its
        // own process.
        final ICrashCallback callback = (logPath, emergency) -> {
            b.e.e.a.b_2.a(LOG_TAG, "log path: " + (logPath == null ? "(null)" : logPath) +
                    ", emergency: " + (emergency == null ? "(null)" : emergency));
            PwSqlDataManager.insertCrash(context);
            Process.killProcess(Process.myPid());
        };

        XCrash.InitParameters builder = new XCrash.InitParameters();

        builder.setAppVersion(AppUtils.getAppVersionName())
                .setJavaRethrow(true)
                .setJavaLogCountMax(10)
                .setJavaDumpAllThreadsCountMax(10)
                .setJavaCallback(callback)

                .setNativeRethrow(true)
                .setNativeLogCountMax(10)
                .setNativeDumpAllThreadsCountMax(10)
                .setNativeCallback(callback)

                .setAnrRethrow(true)
                .setAnrLogCountMax(10)
                .setAnrCallback(callback)

                .setLogDir(BizFileUtil.getCrashLogDir(this))
                .setLogFileMaintainDelayMs(1000);

        //Support Crash and ANR
        XCrash.init(this, builder);

        Log.d(LOG_TAG, "xCrash SDK init: end");
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        createNotifyChannel();
    }

    /**
     * Order matters here: context is set before initGlobalConfig reads resources through it, and
     * the uncaught handlers are installed before xCrash and the rest of setup run.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        Log.i(LOG_TAG, "[BUILDING]Version=[1.1.1.23]");
        // Must come before initGlobalConfig, which reads resources through this static field.
        context = getApplicationContext();
        PwSdk.setAppContext(this);
        initGlobalConfig();

        AppProjectUtil.AppUncaughtHandler appUncaughtHandler = new AppProjectUtil.AppUncaughtHandler();
        // Set both as the default handler and on the main thread itself, because a handler set on
        // a thread takes precedence over the default one.
        Thread.setDefaultUncaughtExceptionHandler(appUncaughtHandler);
        Thread.currentThread().setUncaughtExceptionHandler(appUncaughtHandler);

        initXCrash();

        initBugReporter();

        XLogUtil.initXLog(LOG_TAG, false);
        CtlLogcat.getInstance().start(this);
        BizEnvUtil.logCodecInfo();
        ToastUtil.init();

        PwSdk.PwModuleSystem.showSdkLog(true);
        // Fisheye montage is switched on or off from a boolean resource.
        PwSdk.PwModuleMedia.setMontageEnabled(ResourceUtil.getBool(this, R.bool.support_fisheye_3d));

        createNotifyChannel();
        PushTokenUploader.initPush();

        // These callbacks maintain the static counters and references declared above for every
        // activity in the process.
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
                AppLog.logFormat("[Lifecycle]%s:onCreated",activity.getClass().getSimpleName());
                activityCount++;
                // Login-module activities always pass. Any other activity created before an
                // ActivityLogin exists is finished at once, but it is still counted here and is
                // uncounted again when it is destroyed.
                if (activity instanceof ActivityWithPresenterLoginBase){
                    //不做处理
                }else {
                    if (activityLogin==null){
                        activity.finish();
                    }
                }
                // Assigned after the check above, so an ActivityLogin is itself judged against the
                // value the field held before it was created.
                if (activity instanceof ActivityLogin){
                    activityLogin = (ActivityLogin) activity;
                }
            }


            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
                AppLog.logFormat("[Lifecycle]%s:onDestroyed",activity.getClass().getSimpleName());
                // Example: activities A and B are created, giving a count of 2; B is destroyed,
                // giving 1; A is destroyed during a rotation, giving 0, but
                // isChangingConfigurations is true so there is no exit; the recreated A brings the
                // count back to 1.
                activityCount--;
                // Destroying the last tracked activity, other than for a configuration change,
                // ends the whole process, including any background work.
                if (activityCount==0 && !activity.isChangingConfigurations()){
                   //退出app
                    System.exit(0);
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
                AppLog.logFormat("[Lifecycle]%s:onPaused",activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                AppLog.logFormat("[Lifecycle]%s:onResumed",activity.getClass().getSimpleName());
                currentActivityContext = activity;
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {
                AppLog.logFormat("[Lifecycle]%s:onStarted",activity.getClass().getSimpleName());
                // Paired with the decrement in onActivityStopped.
                foregroundActivityCount++;
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {
                AppLog.logFormat("[Lifecycle]%s:onStopped",activity.getClass().getSimpleName());
                foregroundActivityCount--;
            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, Bundle outState) {

            }
        });

        GreenDaoUtil.initGreenDao(this);

        // Fills a fresh RunningAppProcessInfo with this process's importance and last trim level,
        // and logs them once at startup.
        ActivityManager.RunningAppProcessInfo appProcess = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcess);
        AppLog.info("onCreate: MemoryState:imp=" + appProcess.importance + ",ltr=" + appProcess.lastTrimLevel);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops Glide's whole memory cache.
        Glide.get(this).clearMemory();
    }

    /**
     * The RUNNING_* levels, BACKGROUND and UI_HIDDEN each pass the level to Glide to trim its
     * caches, while MODERATE and COMPLETE clear them entirely; any other level only reaches the
     * superclass.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level) {
            case TRIM_MEMORY_RUNNING_MODERATE:
                AppLog.log("onTrimMemory() level=TRIM_MEMORY_RUNNING_MODERATE");
                Glide.get(this).trimMemory(level);
                break;
            case TRIM_MEMORY_RUNNING_CRITICAL:
                AppLog.log("onTrimMemory() level=TRIM_MEMORY_RUNNING_CRITICAL");
                Glide.get(this).trimMemory(level);
                break;
            case TRIM_MEMORY_RUNNING_LOW:
                AppLog.log("onTrimMemory() level=TRIM_MEMORY_RUNNING_LOW");
                Glide.get(this).trimMemory(level);
                break;
            case TRIM_MEMORY_BACKGROUND:
                AppLog.log("onTrimMemory() level=TRIM_MEMORY_BACKGROUND");
                Glide.get(this).trimMemory(level);
                break;
            case TRIM_MEMORY_UI_HIDDEN:
                AppLog.log("onTrimMemory() level=TRIM_MEMORY_UI_HIDDEN");
                Glide.get(this).trimMemory(level);
                break;
            case TRIM_MEMORY_MODERATE:
                AppLog.log("onTrimMemory() level=TRIM_MEMORY_MODERATE");
                Glide.get(this).clearMemory();
                break;
            case TRIM_MEMORY_COMPLETE:
                AppLog.log("onTrimMemory() level=TRIM_MEMORY_COMPLETE");
                Glide.get(this).clearMemory();
                break;
            default:
                break;
        }
    }

    /**
     * The same tag is used by Log calls, the xCrash callback and XLog initialisation.
     */
    public static String getLogTag() {
        return LOG_TAG;
    }
    private static void setStrickModel(){
    }
}
