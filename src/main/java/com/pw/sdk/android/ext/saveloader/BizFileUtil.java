/*
 * Builds absolute path strings for files the app writes: alarm pictures and their per-day index,
 * captures, recordings, thumbnails, merged "union" images, zipped logs, daily error and info logs,
 * and the SQLite database. Roots come from the external cache dir, from private dirs returned by
 * Context.getDir ("log", "temp"), or from StoragePaths.getRootDir. Under that root, a fixed
 * segment such as "capture", "record", "thumbnail" or "union" is followed by the caller's baseDir.
 * Methods returning a file path create its parent through FileUtils.ensureParentDir, and most
 * methods returning a directory create it through FileUtils.ensureDirPath; the err and info path
 * getters create nothing. Several names embed System.currentTimeMillis(), so repeated calls give
 * different paths.
 */
package com.pw.sdk.android.ext.saveloader;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import base.common.log.AppLog;
import base.util.storage.path.StoragePaths;
import app.date.CalendarUtils;
import app.date.DateFormatter;
import app.files.FileUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

/**
 *
 * 跟文件操作相关的共用方法
 */
public class BizFileUtil {

    public static String getAlarmPictureFullPath(Application application, String deviceId, int channelId, long captureTime) {
        // Capture time is in milliseconds; integer division drops the remainder, so 12345678 ms
        // gives "alarm_12345.jpeg", and captures within the same second share one file name.
        long timeSeconds = captureTime / 1000;
        String fullPath = application.getExternalCacheDir().getAbsolutePath() + '/' + deviceId + '/' + channelId + "/picture/alarm/thumbnail/alarm_" + timeSeconds + ".jpeg";
        FileUtils.ensureParentDir(fullPath);
        return fullPath;
    }

    public static String getAlarmPictureIndexFullPath(Application application, String deviceId, int channelId, long anyTime) {
        // The time is first normalised by CalendarUtils.toCalendarDayStart and only then converted
        // to seconds, so all times mapped to the same day share one ".index" file per device and
        // channel.
        long timeSeconds = CalendarUtils.toCalendarDayStart(anyTime).getTimeInMillis() / 1000;
        String fullPath = application.getExternalCacheDir().getAbsolutePath() + '/' + deviceId + '/' + channelId + "/picture/alarm/alarm_" + timeSeconds + ".index";
        FileUtils.ensureParentDir(fullPath);
        return fullPath;
    }

    /**
     * 获取收藏文件名称
     * @param context    Context
     * @param fullPath   全路径
     */
    public static String getCaptureFileName(Context context, String fullPath) {
        if (TextUtils.isEmpty(fullPath)) {
            return "";
        }
        // Only one leading slash is dropped before taking the text after the last "/":
        // "/a/b/c.jpg" becomes "c.jpg". A path with no slash is returned whole, because
        // lastIndexOf gives -1 and the substring starts at 0.
        fullPath = fullPath.replaceFirst("/", "");
        return fullPath.substring(fullPath.lastIndexOf("/") + 1);
    }
    
    /**
     * 获取收藏相对路径
     * @param context    Context
     * @param fullPath   全路径
     */
    public static String getCaptureRelativePath(Context context, String fullPath) {
        if (TextUtils.isEmpty(fullPath)) {
            return "";
        }
        // The storage base dir prefix is removed, then one leading slash, and everything before
        // the last "/" is kept. With base dir "/root", "/root/capture/x/1.jpg" becomes
        // "capture/x".
        fullPath = fullPath.replaceFirst(StoragePaths.getBaseDir(context), "");
        fullPath = fullPath.replaceFirst("/", "");
        // A "/" must remain after the prefix and the leading slash are removed; otherwise
        // lastIndexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        return fullPath.substring(0, fullPath.lastIndexOf("/"));
    }

    /**
     * 获取崩溃日志文件夹路径
     */
    public static String getCrashLogDir(Context context) {
        String dir = context.getDir("log", Context.MODE_PRIVATE).getAbsolutePath();
        // Returns "<log dir>/xcrash" and creates that directory.
        String crashDir = String.format(Locale.getDefault(), "%s/xcrash", dir);
        FileUtils.ensureDirPath(crashDir);
        return crashDir;
    }

    /**
     * 获取ipc日志全路径
     */
    public static String getIpcLogFullPath(Context context) {
        String logPath = context.getDir("log", Context.MODE_PRIVATE).getAbsolutePath();
        // The file name is fixed, so every call returns the same path inside the private log
        // directory.
        String fullPath = String.format(Locale.getDefault(), "%s/%s.log", logPath, "ipc-bind-log");
        FileUtils.ensureParentDir(fullPath);
        return fullPath;
    }

    /**
     * 获取AppLog的日志目录
     */
    public static String getLogFullPath(Context context) {
        String logPath = context.getDir("log", Context.MODE_PRIVATE).getAbsolutePath();
        // Returns the private "log" directory itself, the same directory that holds xcrash,
        // ipc-bind-log.log and the err and info trees.
        String fullPath = String.format(Locale.getDefault(), "%s", logPath);
        FileUtils.ensureParentDir(fullPath);
        return fullPath;
    }

    @Deprecated
    public static String getCaptureFullPath(Context context, String baseDir, int channelIndex) {
        long timeMills = System.currentTimeMillis();
        String rootDir = StoragePaths.getRootDir(context);
        // The file is named by the raw millisecond time, for example
        // "<root>/capture/<baseDir>/<channel>/<date>/<millis>.jpg", and the date folder is
        // formatYyyyMMdd of that same time.
        String fileName = String.format(Locale.getDefault(), "%s/%s/%s/%d/%s/%d.jpg",
                rootDir, "capture", baseDir, channelIndex, DateFormatter.formatYyyyMMdd(timeMills), timeMills);
        FileUtils.ensureParentDir(fileName);
        return fileName;
    }

    public static String getCaptureFullPath(Context context, String baseDir, int channelIndex, String fileOrientation, String channelKey, int isRc, boolean zzFlag) {
        long timeMills = System.currentTimeMillis();
        String rootDir = StoragePaths.getRootDir(context);
        // The directory part ends in a slash so the file name can be appended directly. The date
        // folder and the timestamp in the name come from one millisecond value, so they always
        // agree.
        String fullPathFormat = String.format(Locale.getDefault(), "%s/%s/%s/%d/%s/",
                rootDir, "capture", baseDir, channelIndex, DateFormatter.formatYyyyMMdd(timeMills));
        String fileNameFormat = String.format("%s_%s_%s", channelKey, fileOrientation, DateFormatter.formatMillisecondTimestamp(timeMills));
        // When zzFlag is set, a letter is appended from 'A' + isRc: isRc 0 gives "_A" and 1 gives
        // "_B", so "<key>_<orientation>_<ts>.jpg" becomes "<key>_<orientation>_<ts>_B.jpg".
        if (zzFlag) {
            fileNameFormat = String.format("%s_%c", fileNameFormat, (char) ('A' + isRc));
        }
        String suffix = ".jpg";
        String fileName = String.format(Locale.getDefault(), "%s%s%s", fullPathFormat, fileNameFormat, suffix);
        FileUtils.ensureParentDir(fileName);
        return fileName;
    }

    public static String getCaptureFullPath(Context context, String baseDir) {
        String rootDir = StoragePaths.getRootDir(context);
        // This directory-only overload returns "<root>/capture/<baseDir>" without a trailing slash
        // and creates it.
        String path = String.format(Locale.getDefault(), "%s/%s/%s", rootDir, "capture", baseDir);
        FileUtils.ensureDirPath(path);
        return path;
    }

    public static String getZipLogFullPath(Context context) {
        // The name "log.zip" in the private "temp" dir is fixed, so each call returns the same
        // path.
        String targetPath = context.getDir("temp", Context.MODE_PRIVATE).getAbsolutePath();
        String fileName = "log";
        String suffix = ".zip";
        String fullPath = String.format(Locale.getDefault(), "%s/%s%s", targetPath, fileName, suffix);
        FileUtils.ensureParentDir(fullPath);
        return fullPath;
    }

    public static String getZipLogDestFileName(String userName, String userId, String poll, String phoneType,
                                               String systemVersion) {
        // Fields are joined with underscores after a timestamp from formatFileName, in the order
        // timestamp, poll, phoneType, systemVersion, userName, userId.
        String timeStamp = DateFormatter.formatFileName(System.currentTimeMillis());
        return String.format(Locale.getDefault(), "%s_%s_%s_%s_%s_%s.zip", timeStamp, poll, phoneType, systemVersion,
                userName, userId);
    }

    public static String getZipLogDestFileName(int firstPart, int secondPart) {
        Calendar calendar = Calendar.getInstance();
        // Only the minute and second of the current time are used, and numbers are not
        // zero-padded: parts 3 and 7 at minute 5, second 9 give "3_7_5_9.zip".
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        return String.format(Locale.getDefault(), "%d_%d_%d_%d.zip", firstPart, secondPart, minute, second);
    }

    public static String getAlarmThumbnailFullPath(Context context, String baseDir, int channelIndex, long timeMills) {
        String rootDir = StoragePaths.getRootDir(context);
        // Gives "thumbnail/<baseDir>/alarm/<channel>/<date>/<millis>.jpg". Both the date folder
        // and the file name come from the given time, not from the current clock.
        String pattern = "%s/%s/%s/%s/%d/%s/%d.jpg";
        String format = String.format(Locale.getDefault(), pattern,
                rootDir, "thumbnail", baseDir, "alarm", channelIndex, DateFormatter.formatYyyyMMdd(timeMills), timeMills);
        FileUtils.ensureParentDir(format);
        return format;
    }

    public static String getThumbnailFullPath(Context context, String baseDir) {
        String rootDir = StoragePaths.getRootDir(context);
        // The device thumbnail directory is returned with its trailing slash.
        String path = String.format(Locale.getDefault(), "%s/%s/%s/%s/", rootDir, "thumbnail", baseDir, "device");
        FileUtils.ensureDirPath(path);
        return path;
    }

    public static String getAlarmThumbnailFullPath(Context context, String baseDir) {
        String rootDir = StoragePaths.getRootDir(context);
        String targetPath = "alarm";
        String path = String.format(Locale.getDefault(), "%s/%s/%s/%s/", rootDir, "thumbnail", baseDir, targetPath);
        FileUtils.ensureDirPath(path);
        return path;
    }

    public static String getThumbnailFullPath(Context context, String baseDir, int pageIndex) {
        // Passes pageIndex 0, which selects the plain "<page>.jpg" name.
        return getThumbnailFullPath(context, baseDir, pageIndex, 0);
    }

    public static String getThumbnailFullPath(Context context, String baseDir, int page, int pageIndex) {
        AppLog.debug("getThumbnailFullPath(%s, %d, %d)", baseDir, page, pageIndex);
        String rootDir = StoragePaths.getRootDir(context);
        String pattern = "%s/%s/%s/%s/%d.jpg";
        String path = String.format(Locale.getDefault(), pattern,
                rootDir, "thumbnail", baseDir, "device", page);
        // A non-zero pageIndex adds a second number: page 3 gives "device/3.jpg" with pageIndex 0
        // and "device/3_2.jpg" with pageIndex 2.
        if (pageIndex != 0) {
            pattern = "%s/%s/%s/%s/%d_%d.jpg";
            path = String.format(Locale.getDefault(), pattern,
                    rootDir, "thumbnail", baseDir, "device", page, pageIndex);
        }
        FileUtils.ensureParentDir(path);
        return path;
    }

    /**
     * Only the parent directory of "<pageIndex>.jpg" is created, via ensureParentDir.
     */
    public static String getUnionTempFullPath(Context context, String baseDir, int pageIndex) {
        String rootDir = StoragePaths.getRootDir(context);
        String path = String.format(Locale.getDefault(), "%s/%s/%s/temp/%d.jpg",
                rootDir, "union", baseDir, pageIndex);
        FileUtils.ensureParentDir(path);
        return path;
    }

    public static String getUnionTempFullPath(Context context, String baseDir) {
        String rootDir = StoragePaths.getRootDir(context);
        // This is the directory holding the per-page "<pageIndex>.jpg" temp files built above,
        // created as a whole.
        String path = String.format(Locale.getDefault(), "%s/%s/%s/temp", rootDir, "union", baseDir);
        FileUtils.ensureDirPath(path);
        return path;
    }

    public static String getUnionDstFullPath(Context context, String baseDir, int pageIndex) {
        String rootDir = StoragePaths.getRootDir(context);
        // The merged output sits beside the temp folder: pageIndex 4 gives
        // "<root>/union/<baseDir>/4_union.jpg".
        String path = String.format(Locale.getDefault(), "%s/%s/%s/%d_%s.jpg",
                rootDir, "union", baseDir, pageIndex, "union");
        FileUtils.ensureParentDir(path);
        return path;
    }

    public static String getErrorLogPath(Context context) {
        String dir = context.getDir("log", Context.MODE_PRIVATE).getAbsolutePath();
        // Only builds the "err" directory path; nothing is created here, unlike
        // createErrorLogFile.
        return String.format(Locale.getDefault(), "%s/%s", dir, "err");
    }

    public static String getInfoLogPath(Context context) {
        String dir = context.getDir("log", Context.MODE_PRIVATE).getAbsolutePath();
        return String.format(Locale.getDefault(), "%s/%s", dir, "info");
    }

    public static String getErrorLogPathByDay(Context context, long time) {
        String dir = context.getDir("log", Context.MODE_PRIVATE).getAbsolutePath();
        // Logs are grouped by day, with a folder named by formatYyyyMMdd of the given time: "<log
        // dir>/err/<date>".
        String dirName = DateFormatter.formatYyyyMMdd(time);
        return String.format(Locale.getDefault(), "%s/%s/%s", dir, "err", dirName);
    }

    public static String getInfoLogPathByDay(Context context, long time) {
        String dir = context.getDir("log", Context.MODE_PRIVATE).getAbsolutePath();
        String dirName = DateFormatter.formatYyyyMMdd(time);
        return String.format(Locale.getDefault(), "%s/%s/%s", dir, "info", dirName);
    }

    public static String createErrorLogFile(Context context, long time) {
        String path = getErrorLogPathByDay(context, time);
        // The file sits in the day folder for the same time and is named by formatFileName of that
        // time, so folder and name always agree. Its parent is created, so the caller can open the
        // file directly.
        String fileName = DateFormatter.formatFileName(time);
        String suffix = ".log";
        String fullPath = String.format(Locale.getDefault(), "%s/%s%s", path, fileName, suffix);
        FileUtils.ensureParentDir(fullPath);
        return fullPath;
    }

    public static String createInfoLogFile(Context context, long time) {
        // Same layout as createErrorLogFile, under "info".
        String dir = getInfoLogPathByDay(context, time);
        String fileName = DateFormatter.formatFileName(time);
        String suffix = ".log";
        String fullPath = String.format(Locale.getDefault(), "%s/%s%s", dir, fileName, suffix);
        FileUtils.ensureParentDir(fullPath);
        return fullPath;
    }

    public static String getSqliteDbFullDir(Context context) {
        String fileName = "pw_app.db";
        // getDatabasePath only resolves the location. The existence check makes the method return
        // null while "pw_app.db" has not been created, so callers must handle null.
        File databasePath = context.getDatabasePath(fileName);
        if (databasePath.exists()) {
            return databasePath.getAbsolutePath();
        }
        return null;
    }

    public static String getRecordFullPath(Context context, String baseDir, int channelIndex, String pageAlarm, String subdirName, int timestamp, boolean excludeFromQuality) {
        long timeMills = System.currentTimeMillis();
        String backupDir = StoragePaths.getRootDir(context);
        // Produces "<root>/record/<baseDir>/<channel>/<date>/<subdirName>_<pageAlarm>_<ts>", where
        // the date and ts come from one current-time value.
        String formatPattern = "%s/%s/%s/%d/%s/%s_%s_%s";
        String fullPath = String.format(Locale.getDefault(), formatPattern,
                backupDir, "record", baseDir, channelIndex, DateFormatter.formatYyyyMMdd(timeMills), subdirName,
                pageAlarm, DateFormatter.formatMillisecondTimestamp(timeMills));
        // When excludeFromQuality is set, the int named timestamp is used as a letter offset from
        // 'A': 0 gives "_A" and 2 gives "_C". The ".mp4" extension is added after this suffix.
        if (excludeFromQuality) {
            fullPath = String.format("%s_%c", fullPath, (char) ('A' + timestamp));
        }
        String extension = ".mp4";
        String destination = String.format(Locale.getDefault(), "%s%s", fullPath, extension);
        FileUtils.ensureParentDir(destination);
        return destination;
    }

    public static String getRecordFullPath(Context context, String baseDir, int channelIndex) {
        long timeMills = System.currentTimeMillis();
        String rootDir = StoragePaths.getRootDir(context);
        // The file is named by the raw millisecond time, "<millis>.mp4", in the same
        // record/<baseDir>/<channel>/<date> tree.
        String formattedPath = String.format(Locale.getDefault(), "%s/%s/%s/%d/%s/%d.mp4",
                rootDir, "record", baseDir, channelIndex, DateFormatter.formatYyyyMMdd(timeMills), timeMills);
        FileUtils.ensureParentDir(formattedPath);
        return formattedPath;
    }

    public static String getRecordFullPath(Context context, String baseDir) {
        String rootDir = StoragePaths.getRootDir(context);
        // Returns the record root for baseDir, the parent of the channel folders built above, and
        // creates it.
        String recordDir = String.format(Locale.getDefault(), "%s/%s/%s", rootDir, "record", baseDir);
        FileUtils.ensureDirPath(recordDir);
        return recordDir;
    }

    /**
     * 判断是否需要刷新缩略图
     * - 缩略图修改时间为0（如文件不存在）
     * - 缩略图修改时间不在今天之内
     */
    public static boolean isThumbnailNeedRefresh(Context context, String key, int pageCounter) {
        // The three-argument overload is used, so this checks "device/<pageCounter>.jpg" with
        // pageIndex 0; building the path also creates its parent directory.
        String thumbnailPath = getThumbnailFullPath(context, key, pageCounter);
        long timestamp = FileUtils.lastModifiedTime(thumbnailPath);
        if (timestamp == 0) {
            return true;
        }
        Calendar today = CalendarUtils.startOfDay(Calendar.getInstance());
        Calendar tomorrow = (Calendar) today.clone();
        CalendarUtils.addOneDay(tomorrow);
        // The half-open range [start of today, start of tomorrow) counts as fresh. A modification
        // time in the future, beyond tomorrow's start, also triggers a refresh.
        return timestamp < today.getTimeInMillis() || timestamp >= tomorrow.getTimeInMillis();
    }

}
