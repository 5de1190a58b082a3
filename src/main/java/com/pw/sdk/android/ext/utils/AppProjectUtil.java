/*
 * Installs nothing itself: it provides a crash handler that, once set as a thread's uncaught
 * exception handler, logs the throwable, records a crash entry through PwSqlDataManager with the
 * app context, and then kills the app's own process.
 */
package com.pw.sdk.android.ext.utils;

import base.common.log.AppLog;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.saveloader.PwSqlDataManager;

public class AppProjectUtil {

    /**
     * Logs the crash, records it in the database and kills the process.
     */
    public static class AppUncaughtHandler implements Thread.UncaughtExceptionHandler{

        @Override
        public void uncaughtException(Thread t, Throwable e) {
            AppLog.error("begin crash",e);
            e.printStackTrace();
            PwSqlDataManager.insertCrash(PwSdk.getAppContext());
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }
}
