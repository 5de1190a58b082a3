/*
 * Reads alarm index bytes, one byte per time slot, where bit 0x80 marks a recording and the low
 * seven bits hold alarm type flags. The bytes become alarm items, a range check and a last-record
 * time. The two transform overloads share one grouping rule, and the two-index overload falls back
 * to the single-index one when either index is null. checkHaveCloudIndex and getLastAlarmTime map
 * between time of day and slot positions.
 */
package com.pw.sdk.android.biz;

import lib.log.core.writer.LogWriter;
import app.date.CalendarUtils;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.core.model.PwModAlarmIndex;
import com.pw.sdk.core.model.PwModAlarmItem;
import com.pw.sdk.core.param.device.ParamCloudDeleteTime;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AlarmIndexUtil {
    // 存放位置的常量
    public static final int PLAYBACK_ALL = 0;          // 所有
    public static final int PLAYBACK_TF = 1;           // TF卡
    public static final int PLAYBACK_CLOUD = 2;        // 云存储

    private static final int TF_STEP = 6;              // TF的步长

    private static final byte RECORD_MASK = (byte) 0x80; // 录像掩码
    private static final byte ALARM_MASK = (byte) 0x7f;  // 报警掩码
    private static final long SECONDS_OF_ONE_DAY = 24*60*60;        // 一天的总秒数

    /**
     * 转化为元素
     *
     * @param location  存在位置
     * @param alarmIndex 报警索引
     * @return 元素列表
     */
    public static List<PwModAlarmItem> transform(int location, PwModAlarmIndex alarmIndex) {
        List<PwModAlarmItem> modAlarmItems = new ArrayList<>();
        if (null == alarmIndex)
            return modAlarmItems;
        byte[] indexData = alarmIndex.getIndexData();

        // Only PLAYBACK_ALL and PLAYBACK_TF produce items; any other location, PLAYBACK_CLOUD
        // included, returns the empty list.
        if (PLAYBACK_ALL == location || PLAYBACK_TF == location) {
            int step = 1;
            if (PLAYBACK_ALL == location) {
                step = TF_STEP;             // 6
            }
            // With PLAYBACK_ALL each six-byte group is merged into one item; PLAYBACK_TF reads every byte.
            for (int i = 0; i < indexData.length; i += step) {
                int type = 0;
                boolean hasRecord = false;
                for (int j = i; j < i + step && j < indexData.length; ++j) {
                    type |= indexData[j] & 0x7f;
                    // A byte counts only if its record bit is set and some alarm bit has appeared
                    // at or before it in the group: {0x01, 0x80} yields an item of type 1, but
                    // {0x80, 0x01} yields none. Masking with the byte RECORD_MASK gives a negative
                    // int exactly when bit 7 is set, because both operands are sign-extended.
                    hasRecord |= (indexData[j] & RECORD_MASK) < 0 && type > 0;
                }
                if (hasRecord) {
                    PwModAlarmItem model = new PwModAlarmItem();
                    // The item index is the position of the group's first byte.
                    model.setIndex(i);
                    model.setStoreLocation(location);
                    model.setAlarmType(type);
                    modAlarmItems.add(model);
                }
            }
        }
        return modAlarmItems;
    }

    /**
     * 转化为元素
     *
     * @param indexTf  TF卡索引
     * @param indexCloud 云索引
     * @return 元素
     */
    public static List<PwModAlarmItem> transform(PwModAlarmIndex indexTf, PwModAlarmIndex indexCloud) {
        List<PwModAlarmItem> modAlarmItems = new ArrayList<>();
        if (null == indexTf && null == indexCloud)
            return modAlarmItems;
        // With one index missing, a cloud index alone is read byte by byte and a TF index alone in
        // six-byte groups.
        if (null == indexTf) {
            return transform(PLAYBACK_TF, indexCloud);
        }
        if (null == indexCloud) {
            return transform(PLAYBACK_ALL, indexTf);
        }

        byte[] tfData = indexTf.getIndexData();
        byte[] cloudData = indexCloud.getIndexData();
        // tfData is read at the same offsets, so it must be at least as long as cloudData, and
        // cloudData's length must be a multiple of six, or an index exception is thrown.
        for (int i = 0; i < cloudData.length; i += TF_STEP) {
            boolean hasTf = false;
            boolean hasCloud = false;
            int alarmTypeTf = 0;
            int alarmTypeCloud = 0;

            for (int j = 0; j < TF_STEP; ++j) {     // 6
                byte indexValueTf = tfData[i + j];
                byte indexValueCloud = cloudData[i + j];
                alarmTypeTf |= indexValueTf & 0x7f;
                alarmTypeCloud |= indexValueCloud & 0x7f;
                hasTf |= (indexValueTf & RECORD_MASK) < 0 && alarmTypeTf > 0;
                hasCloud |= (indexValueCloud & RECORD_MASK) < 0 && alarmTypeCloud > 0;
            }
            // Stays -1 when neither index records anything in this group, so no item is added; an
            // added item's alarm type is the union of both sides.
            int location = -1;
            if (hasTf && hasCloud) {
                location = PLAYBACK_TF | PLAYBACK_CLOUD;   // 3
            } else if (hasTf) {
                location = PLAYBACK_ALL;                   // 0
            } else if (hasCloud) {
                location = PLAYBACK_TF;                    // 1
            }
            if (location >= 0) {
                PwModAlarmItem info = new PwModAlarmItem();
                info.setIndex(i);
                info.setStoreLocation(location);
                info.setAlarmType(alarmTypeTf | alarmTypeCloud);
                modAlarmItems.add(info);
            }
        }
        return modAlarmItems;
    }


    /**
     * 判断当前录像索引，在云设备中是否已经存在。
     *
     * @param timeStamp         当前时间戳
     * @param paramCloudDeleteTime 设备上报的时间
     * @return 匹配结果
     */
    public static boolean checkHaveCloudIndex(int channelId, long timeStamp, ParamCloudDeleteTime paramCloudDeleteTime) {
        PwModAlarmIndex pwJaAlarmIndex = PwSdk.PwModuleAlarm.getIpcCloudAlarmIndex(channelId, timeStamp);
        if (pwJaAlarmIndex == null) {
            LogWriter.warn("checkHaveCloudIndex(" + timeStamp + ") alarmIndex is null.");
            return false;
        }
        byte[] index = pwJaAlarmIndex.getIndexData();
        // Times of day become seconds and then 10-second slot numbers: 01:00:05 is 3605 s, slot
        // 360. The index must hold at least end slot + 1 bytes.
        int firStart = (paramCloudDeleteTime.startHour * 60 * 60) + paramCloudDeleteTime.startMinute * 60 + paramCloudDeleteTime.startSecond;
        int secStart = (paramCloudDeleteTime.endHour * 60 * 60) + paramCloudDeleteTime.endMinute * 60 + paramCloudDeleteTime.endSecond;
        LogWriter.warn("checkHaveCloudIndex(" + firStart + "," + secStart + ")");
        firStart /= 10;
        secStart /= 10;
        int allFlag = 0x00;
        // Both end slots are included, and the scan succeeds at the first record byte once any
        // alarm bit has been seen in the range so far.
        for (int i = firStart; i <= secStart; ++i) {
            byte value = index[i];
            allFlag |= value & 0x7F;
            if ((value & RECORD_MASK) < 0) {
                if (allFlag > 0) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取最后一条报警索引时间
     *
     * @param alarmIndex 报警索引
     * @return 时间
     */
    public static long getLastAlarmTime(PwModAlarmIndex alarmIndex) {
        if(null == alarmIndex){
            return 0L;
        }
        byte[] indexData = alarmIndex.getIndexData();
        if(null == indexData){
            return 0L;
        }
        int year = alarmIndex.getYear();
        int month = alarmIndex.getMonth();
        int day = alarmIndex.getDay();

        Calendar calendarBase = Calendar.getInstance();
        CalendarUtils.setDate(calendarBase, year, month, day);
        calendarBase = CalendarUtils.startOfDay(calendarBase);

        int lastIndex = -1;
        int maxIndex = indexData.length - 1;
        // Scans backward for the last byte with its top bit set, the latest recorded slot; 0 is
        // returned when none has it.
        for (int i = maxIndex; i >= 0; --i) {
            if (indexData[i] < 0) {
                lastIndex = i;
                break;
            }
        }
        if (lastIndex < 0)
            return 0L;
        // Seconds per slot come from the array length: 8640 bytes give 10 s, so lastIndex 360 adds
        // 3600 s, one o'clock on the index's day. Integer division drops any remainder.
        long steps = SECONDS_OF_ONE_DAY / indexData.length;
        calendarBase.add(Calendar.SECOND, (int) (lastIndex * steps));
        return calendarBase.getTimeInMillis();
    }
}
