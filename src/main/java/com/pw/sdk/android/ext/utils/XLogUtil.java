/*
 * Sets up xlog-based logging through AppLog and routes a diagnostics LogWriter to it. The first
 * initXLog sends output to the console only. It also installs a printer whose e(ErrorRule, String)
 * throttles repeated error messages using the shared errorLogMap. The second initXLog adds a
 * rotating file printer and does not install that bridge. getCallPosInfo and getTraceInfo together
 * format a caller's file, class, method and line.
 */
package com.pw.sdk.android.ext.utils;

import base.common.log.AppLog;
import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.printer.ConsolePrinter;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.FileSizeBackupStrategy;
import com.elvishew.xlog.printer.file.clean.FileLastModifiedCleanStrategy;
import com.elvishew.xlog.printer.file.naming.DateFileNameGenerator;
import com.elvishew.xlog.flattener.ClassicFlattener;
import lib.diag.logger.api.ErrorRule;
import lib.diag.logger.api.LogPrinter;
import lib.log.core.writer.LogWriter;

import com.elvishew.xlog.formatter.border.DefaultBorderFormatter;
import com.pw.sdk.android.biz.StringUtils;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentHashMap;

public class XLogUtil {
    /**
     * Per-message record: how many times the message was seen in the current run and when it was
     * last logged, in epoch milliseconds; a new record starts at count 1.
     */
    public static class ErrorCount {
        int count;
        long lastOccurTime;

        public ErrorCount(long time) {
            lastOccurTime = time;
            count = 1;
        }
    }

    /**
     * Shared by every call to the bridged e(ErrorRule, String), keyed by the exact message text;
     * an entry lives until its count passes the rule's limit.
     */
    public static ConcurrentHashMap<String, ErrorCount> errorLogMap = new ConcurrentHashMap<>();


    /**
     * Takes the frame at the fixed index 4, counted from the getStackTrace frame itself, and
     * requires at least six frames; otherwise it returns "".
     */
    public static String getCallPosInfo() {
        final StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        int index = 4;
        if (stack == null || stack.length <= 5)
            return "";
        final StackTraceElement e = stack[index];
        return getTraceInfo(e);
    }

    private static String getTraceInfo(StackTraceElement e) {
        if (e == null) {
            return "";
        }
        String callClassName = "";
        // The simple class name is the last '.'-separated segment, so "a.b.Foo" gives "Foo"; it
        // stays "" when splitting yields nothing.
        List<String> info = StringUtils.splitWithChar(e.getClassName(), '.');
        if (info != null && info.size() != 0) {
            callClassName = info.get(info.size() - 1);
        }
        String fileName = e.getFileName();
        String methodName = e.getMethodName();
        int lineNumber = e.getLineNumber();
        // Produces text such as "[Foo.java Foo::bar 42]," with a fixed locale, so the output does
        // not depend on the device locale.
        return String.format(Locale.CHINA, "[%s %s::%s %d],", fileName, callClassName, methodName, lineNumber);
    }


    public static void initXLog(String tag, boolean debug) {
        LogConfiguration.Builder builder = new LogConfiguration.Builder();
        builder.tag(tag);
        if (debug) {
            // Debug mode sets the lowest possible threshold and adds stack traces, one frame deep,
            // plus formatters for JSON, XML, throwables, threads and borders.
            builder.logLevel(Integer.MIN_VALUE);
            builder.enableStackTrace(1);
            builder.jsonFormatter(new com.elvishew.xlog.formatter.message.json.DefaultJsonFormatter());
            builder.xmlFormatter(new com.elvishew.xlog.formatter.message.xml.DefaultXmlFormatter());
            builder.throwableFormatter(new com.elvishew.xlog.formatter.message.throwable.DefaultThrowableFormatter());
            builder.threadFormatter(new com.elvishew.xlog.formatter.thread.DefaultThreadFormatter());
            builder.stackTraceFormatter(new com.elvishew.xlog.formatter.stacktrace.DefaultStackTraceFormatter());
            builder.borderFormatter(new DefaultBorderFormatter());
        } else {
            builder.logLevel(4);
        }
        AppLog.init(builder.build(), new ConsolePrinter());

        // Each overload forwards to the matching AppLog call and returns 0, which makes xlog the
        // sink for LogWriter output.
        LogWriter.setPrinter(new LogPrinter() {
            @Override
            public int v(String msg) {
                AppLog.verbose(msg);
                return 0;
            }

            public int v(String format, Object... args) {
                AppLog.verboseFormat(format, args);
                return 0;
            }

            @Override
            public int d(String msg) {
                AppLog.debug(msg);
                return 0;
            }

            public int d(String format, Object... args) {
                AppLog.debugFormat(format, args);
                return 0;
            }

            @Override
            public int i(String msg) {
                AppLog.info(msg);
                return 0;
            }

            @Override
            public int i(String format, Object... args) {
                AppLog.infoFormat(format, args);
                return 0;
            }

            @Override
            public int w(String msg) {
                AppLog.warn(msg);
                return 0;
            }

            public int w(String format, Object... args) {
                AppLog.warnFormat(format, args);
                return 0;
            }

            @Override
            public int e(String msg) {
                AppLog.error(msg);
                return 0;
            }

            // Throttles a repeated error. Take timeSpan 60 and maxTimes 3. The first occurrence
            // stores count 1. Occurrences within 60 s of the previous one raise the count to 2 and
            // then 3, each logged normally with its time refreshed. The next one makes the count
            // 4, which is above 3, so it dumps the stack and drops the entry, and counting starts
            // over.
            public int e(ErrorRule rule, String msg) {
                int timeSpan = rule.getTimeSpan();
                int maxTimes = rule.getMaxTimes();
                // Entries are looked up, stored and removed under msg.
                ErrorCount ec = errorLogMap.get(msg);
                if (ec != null) {
                    long nowTime = System.currentTimeMillis();
                    long differ = nowTime - ec.lastOccurTime;  //距离上次出现同样的错误已经过去多长时间（ms）
                    // The gap is compared in whole seconds, because integer division drops the
                    // remainder; 59,999 ms counts as 59.
                    if (differ/1000 < timeSpan) {
                        ec.count++;
                        if (ec.count > maxTimes) {
                            //出现次数超过限制，打印全部栈内容
                            AppLog.error("******************* Error detected start ***********************");
                            AppLog.errorFormat("in %s minutes, %d times error occured", timeSpan, ec.count);
                            AppLog.error(msg);

                            StackTraceElement[] traces = Thread.currentThread().getStackTrace();
                            for (StackTraceElement e : traces) {
                                AppLog.error("\tat " + e.getClassName() + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")");
                            }
                            AppLog.error("******************* Error detected end ***********************");
                            // Removing the entry means the next identical message is treated as a
                            // first occurrence again.
                            errorLogMap.remove(msg);
                        } else {
                            AppLog.error(msg);
                            ec.lastOccurTime = System.currentTimeMillis();
                            errorLogMap.put(msg, ec);
                        }
                    } else {
                        // After a gap of timeSpan seconds or more, the message is logged and its
                        // time refreshed, but the count is kept rather than reset.
                        AppLog.error(msg);
                        ec.lastOccurTime = System.currentTimeMillis();
                        errorLogMap.put(msg, ec);
                    }
                } else {
                    errorLogMap.put(msg, new ErrorCount(System.currentTimeMillis()));
                    AppLog.error(msg);
                }

                return 0;
            }

            public String setTag(String tag) {
                return null;
            }
        }, 0);
    }

    /**
     * Uses the same level and formatter settings as the console-only initXLog, but it does not
     * install the LogWriter bridge or the error throttling.
     */
    public static void initXLog(String tag, String fileName, boolean debug) {
        final long MB = 1024 * 1024;
        final long DAY = 3600 * 1000 * 24;
        LogConfiguration.Builder builder = new LogConfiguration.Builder();
        builder.tag(tag);
        if (debug) {
            builder.logLevel(Integer.MIN_VALUE);
            builder.enableStackTrace(1);
            builder.jsonFormatter(new com.elvishew.xlog.formatter.message.json.DefaultJsonFormatter());
            builder.xmlFormatter(new com.elvishew.xlog.formatter.message.xml.DefaultXmlFormatter());
            builder.throwableFormatter(new com.elvishew.xlog.formatter.message.throwable.DefaultThrowableFormatter());
            builder.threadFormatter(new com.elvishew.xlog.formatter.thread.DefaultThreadFormatter());
            builder.stackTraceFormatter(new com.elvishew.xlog.formatter.stacktrace.DefaultStackTraceFormatter());
            builder.borderFormatter(new DefaultBorderFormatter());
        } else {
            builder.logLevel(4);
        }
        LogConfiguration config = builder.build();

        ConsolePrinter console = new ConsolePrinter();
        FilePrinter.Builder fb = new FilePrinter.Builder(fileName);
        fb.fileNameGenerator(new DateFileNameGenerator());
        // A log file is backed up once it reaches 5 MB (5,242,880 bytes), and files last modified
        // over 10 days ago (864,000,000 ms) are cleaned up.
        fb.backupStrategy(new FileSizeBackupStrategy(5 * MB));
        fb.cleanStrategy(new FileLastModifiedCleanStrategy(10 * DAY));
        fb.flattener(new ClassicFlattener());
        FilePrinter file = fb.build();

        // Each log record goes to both the console and the date-named file.
        AppLog.init(config, console, file);
    }
}
