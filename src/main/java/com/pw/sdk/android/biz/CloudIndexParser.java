/*
 * Reads a cloud alarm index file for one day. The file has a 16-byte text header, then one byte
 * per record, where bit 0x80 marks an alarm. parseIndexFile checks the header and takes the record
 * length in seconds from it. It then reads up to a day of records and scans from the requested
 * time of day to the end of the day, rewriting each scanned byte. When clear is set, it also
 * collects the time of every alarm into mCloudTimes. getCloudFileTime and getCloudSecPerRcd expose
 * the earliest collected time and the record length, so they only mean something after a parse.
 */
package com.pw.sdk.android.biz;

import android.text.TextUtils;
import lib.log.core.writer.LogWriter;


import com.pw.sdk.core.model.PwModAlarmIndex;
import com.pw.sdk.core.model.PwModTime;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;

public class CloudIndexParser {
    // 有报警的云端时间，首个为最早时间
    private LinkedList<PwModTime> mCloudTimes;
    // 每条索引记录对应的秒数
    private int mSecPerRcd;

    public CloudIndexParser() {
        mCloudTimes = new LinkedList<PwModTime>();
        mSecPerRcd = 0;
    }

    public PwModTime getCloudFileTime() {
        if (mCloudTimes.size() >= 1) {
            return mCloudTimes.get(0);
        }
        return null;
    }

    public int getCloudSecPerRcd() {
        return mSecPerRcd;
    }

    /**
     * @param data  每条记录的索引数据
     * @param len   有效长度
     * @return 相邻报警记录的间隔均不小于36条时返回true
     */
    public boolean guess6MinsEventIdx(byte[] data, int len) {
        // With 10-second records, 36 records span 360 s. After checkLen is added, nCheckVal is the
        // earliest index the next alarm may take; it starts at -36, so the first alarm is tested
        // against 0 and always passes. Example: alarms at 10 and 40. At 10, nCheckVal becomes 0
        // and then 10; at 40 it becomes 46, and 40 < 46 breaks, so the result is false.
        int checkLen = 36;// 相邻报警记录的最小间隔
        int nCheckVal = 0 - checkLen;
        int i;
        for (i = 0; i < len; ++i) {
            if ((data[i] & 0x80) != 0) {
                nCheckVal += checkLen;
                if (i < nCheckVal) {
                    break;
                }
                nCheckVal = i;
            }
        }

        // Reaching len means no gap was too short, and len 0 also returns true. The test covers
        // the whole read range, not only the records after the search time.
        if (i == len) {
            return true;
        }
        return false;
    }

    /**
     * 分析索引
     *
     * @param indexPath 索引文件路径
     * @param timeMillis 请求索引的时间
     * @param clear 是否清空并重新收集报警时间
     * @return 当前时间对应的索引数据
     */
    public PwModAlarmIndex parseIndexFile(String indexPath, long timeMillis, boolean clear) {
        if (TextUtils.isEmpty(indexPath)) {
            LogWriter.info("CloudIndexParser:parseIndexFile indexPath is null.");
            return null;
        }

        if (clear) {
            mCloudTimes.clear();
        }

        // Time of day is taken in the device's default time zone, and the collected alarm times
        // use the same zone.
        Calendar searchDay = Calendar.getInstance();
        searchDay.setTime(new Date(timeMillis));
        // 32 bytes hold the 16-byte header plus a zero at index 16. The whole array, trailing zero
        // bytes included, later becomes the info string.
        byte[] dayFileName = new byte[4 * 8];

        FileInputStream in = null;
        try {
            in = new FileInputStream(indexPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        // 获取文件头
        try {
            // The shared lock keeps this read from interleaving with other holders of
            // CLOUND_INDEX_LOCK. A failed read is only logged, and the zeros left behind fail the
            // 'V' check below.
            SdkFileUtil.CLOUND_INDEX_LOCK.lock();
            in.read(dayFileName, 0, 4 * 4);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            SdkFileUtil.CLOUND_INDEX_LOCK.unlock();
        }
        dayFileName[4 * 4] = 0;

        if (dayFileName[0] != (byte) 'V') {
            return null;
        }

        // Bytes 3 and 4 are two ASCII digits giving seconds per record, e.g. '1','5' gives 1*10+5
        // = 15. Any non-digit falls back to 10.
        byte chSecPerRcd = dayFileName[3];
        if (chSecPerRcd < '0' || chSecPerRcd > '9') {
            mSecPerRcd = 10;
        } else {
            byte chSecPerRcd2 = dayFileName[4];
            if (chSecPerRcd2 < '0' || chSecPerRcd2 > '9') {
                mSecPerRcd = 10;
            } else {
                mSecPerRcd = chSecPerRcd - 48;
                mSecPerRcd *= 10;
                mSecPerRcd += chSecPerRcd2 - 48;
            }
        }

        // 8640 bytes is one day of 10-second records. A single read may return fewer bytes, so
        // readCount, not the array length, bounds the valid data.
        byte[] dayData = new byte[3600 * 24 / 10];
        int readCount = 0;
        try {
            SdkFileUtil.CLOUND_INDEX_LOCK.lock();
            readCount = in.read(dayData, 0, dayData.length);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            SdkFileUtil.CLOUND_INDEX_LOCK.unlock();
        }

        // -1 means the file ended right after the header.
        if (readCount == -1) {
            return null;
        }

        if (clear) {
            mCloudTimes.clear();
        }

        int startIdx, endIdx;
        boolean bGuess6MinsEvent = guess6MinsEventIdx(dayData, readCount);
        int secOfDay = 3600 * searchDay.get(Calendar.HOUR_OF_DAY);
        secOfDay += 60 * searchDay.get(Calendar.MINUTE);
        secOfDay += searchDay.get(Calendar.SECOND);

        // Example with 10-second records at 11:06:40: secOfDay = 40000, so startIdx = 4000. endIdx
        // is capped by the array length and startIdx by the last byte read. endIdx is then raised
        // to at least startIdx+1, so the loop always visits one record.
        startIdx = secOfDay / mSecPerRcd;// 从当前时间开始
        endIdx = Math.min((24 * 3600 - 1) / mSecPerRcd, dayData.length);// 搜索到结束
        startIdx = Math.min(startIdx, readCount - 1);
        endIdx = Math.max(endIdx, startIdx + 1);

        // Each scanned byte is rewritten in dayData: a record without an alarm becomes 0, and an
        // alarm keeps its bits, plus bit 0 when the spacing test passed. Bytes before startIdx are
        // returned as read.
        for (int i = startIdx; i < endIdx; ++i) {
            byte dwEvent = dayData[i];
            int secOfpresent = i * mSecPerRcd;

            // 当前时间是否有报警
            if ((dwEvent & 0x80) == 0) {
                dwEvent = 0;
            } else {
                if (bGuess6MinsEvent) {
                    dwEvent |= 1;
                }
            }
            dayData[i] = dwEvent;

            boolean hasAlarm = (dwEvent != 0);

            // Without clear, bytes are still rewritten but no times are collected, so mCloudTimes
            // keeps its previous list.
            if (!hasAlarm || !clear) {
                continue;
            }

            // Record i starts i*mSecPerRcd seconds into the searched day, e.g. i = 4000 at 10 s
            // gives 40000 s = 11:06:40. Calendar months are 0-based, so 1 is added.
            PwModTime time = new PwModTime();
            time.setYear(searchDay.get(Calendar.YEAR));
            time.setMonth(searchDay.get(Calendar.MONTH) + 1);
            time.setDay(searchDay.get(Calendar.DAY_OF_MONTH));
            time.setHour(secOfpresent / 3600);
            secOfpresent %= 3600;
            time.setMinute(secOfpresent / 60);
            time.setSecond(secOfpresent % 60);

            mCloudTimes.add(time);
        }

        PwModAlarmIndex alarmIndex = new PwModAlarmIndex();
        alarmIndex.setIndexData(dayData);
        alarmIndex.setInfo(new String(dayFileName));
        alarmIndex.setYear(searchDay.get(Calendar.YEAR));
        alarmIndex.setMonth(searchDay.get(Calendar.MONTH) + 1);
        alarmIndex.setDay(searchDay.get(Calendar.DAY_OF_MONTH));
        alarmIndex.setType(1);
        return alarmIndex;
    }
}
