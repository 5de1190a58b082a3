/*
 * Captures logcat output into per-day log files through a lazily created singleton. start launches
 * two capture processes: one writes to a file from createErrorLogFile, and one is filtered by
 * "PwLog" and writes to a file from createInfoLogFile. A timer repeats the restart every 30
 * minutes. Each restart destroys the running processes, deletes log entries outside the last three
 * days, then starts fresh processes on newly created files. stop only cancels the timer; the
 * processes keep running until stopLogcatErr and stopLogcatInfo are called.
 */
package com.pw.sdk.android.ext.model.ctl;

import android.content.Context;

import b.common.core.process.ProcessUtils;
import b.common.core.process.logcat.LogcatProcess;
import app.files.FileUtils;

import com.pw.sdk.android.ext.saveloader.BizFileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CtlLogcat {
    /**
     * volatile together with the double-checked locking in getInstance makes other threads see a
     * fully constructed object.
     */
    private static volatile CtlLogcat sInstance;
    Process       processErr;
    Process       processInfo;
    Timer timerChangeFile;

    private CtlLogcat() {
    }

    /**
     * Only drops the singleton reference; a running timer or process is left as is, and the next
     * getInstance builds a new object with null fields.
     */
    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (CtlLogcat.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    private void deleteLogFiles(Context appContext) {
        long currentTime = System.currentTimeMillis();
        List<String> logpathList = new ArrayList<>();
        int rememberSpan = 3;// 保留最近 3 天的日志
        for (int i = 0; i < rememberSpan; i++) {
            // Covers today and the two previous days; for i = 2 this subtracts 172800000 ms, which
            // still fits in int arithmetic.
            long nowTime = currentTime - i * 24 * 60 * 60 * 1000;
            String pathErr = BizFileUtil.getErrorLogPathByDay(appContext,nowTime);
            String pathInfo = BizFileUtil.getInfoLogPathByDay(appContext,nowTime);
            logpathList.add(pathErr);
            logpathList.add(pathInfo);
        }
        // 删除保留期以外的异常日志
        String errorFilePathBase = BizFileUtil.getErrorLogPath(appContext);
        File errDir = new File(errorFilePathBase);
        if (errDir.exists()) {
            File[] errArray = errDir.listFiles();
            if (errArray != null) {
                for (File errFile : errArray) {
                    // A file survives only if its absolute path equals one of the six kept day
                    // paths exactly. Anything else in the directory is deleted recursively.
                    if (!logpathList.contains(errFile.getAbsolutePath())) {
                        FileUtils.deleteRecursive(errFile);
                    }
                }
            }
        }
        // 删除保留期以外的 info 日志
        String infoFilePathBase = BizFileUtil.getInfoLogPath(appContext);
        File infoDir = new File(infoFilePathBase);
        if (infoDir.exists()) {
            File[] infoArray = infoDir.listFiles();
            if (infoArray != null) {
                for (File infoFile : infoArray) {
                    if (!logpathList.contains(infoFile.getAbsolutePath())) {
                        FileUtils.deleteRecursive(infoFile);
                    }
                }
            }
        }
    }

    public static CtlLogcat getInstance() {
        if (sInstance == null) {
            synchronized (CtlLogcat.class) {
                if (sInstance == null) {
                    sInstance = new CtlLogcat();
                }
            }
        }
        return sInstance;
    }

    public void start(final Context appContext) {
        // Each call creates a new Timer and overwrites the field, so stop cancels only the latest
        // one.
        timerChangeFile = new Timer();
        startProcess(appContext);
        // 30 minutes is 1800000 ms. The first repeat comes one period after the immediate
        // startProcess call above.
        long delay = 30 * 60 * 1000;
        timerChangeFile.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not the caller's.
                startProcess(appContext);
            }
        }, delay, delay);

    }

    public void startLogcatErr(final Context appContext) {
        File file = new File(BizFileUtil.createErrorLogFile(appContext,System.currentTimeMillis()));
        processErr = LogcatProcess.startLogcat(file);
    }

    public void startLogcatInfo(final Context appContext) {
        File file = new File(BizFileUtil.createInfoLogFile(appContext,System.currentTimeMillis()));
        processInfo = LogcatProcess.startLogcatFiltered(file, "PwLog");
    }

    public void startProcess(Context appContext) {
        // 停止旧进程并清理过期日志后，依次重新采集错误日志和 info 日志

        stopLogcatErr();
        stopLogcatInfo();
        deleteLogFiles(appContext);
        startLogcatErr(appContext);
        startLogcatInfo(appContext);
    }

    public void stop() {
        if (timerChangeFile != null){
            timerChangeFile.cancel();
        }
    }

    public void stopLogcatErr() {
        // Destroys the process only if ProcessUtils reports it running; the field keeps the old
        // reference afterwards.
        if (ProcessUtils.isRunning(processErr)) {
            processErr.destroy();
        }
    }

    public void stopLogcatInfo() {
        if (ProcessUtils.isRunning(processInfo)) {
            processInfo.destroy();
        }
    }
}
