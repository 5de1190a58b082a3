/*
 * Performs one step of cloud playback. Each run looks up the alarm index for deviceId at
 * mSearchTime and parses it to find the earliest alarm at or after that time. It then downloads
 * that record's clip and passes its path to native playback. With period set, a successful
 * download moves mSearchTime past the played record, so the next run plays the following alarm; a
 * failed lookup or download leaves it unchanged, so the next run retries the same time.
 */
package com.pw.sdk.android.biz;

import app.date.DateFormatter;

import base.common.log.AppLog;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.device.DeviceManager;
import com.pw.sdk.api.PwNativeApi;
import com.pw.sdk.core.model.PwModAlarmIndex;
import com.pw.sdk.core.model.PwModTime;
import com.pw.sdk.core.model.PwServerCredential;

import java.util.Calendar;
import java.util.TimerTask;

public class CloudPlaybackTask extends TimerTask {

    private CloudIndexParser mParser;
    private int deviceId = 0;
    // 搜索时间
    private long mSearchTime = 0;
    private long mStartTime = 0;
    private long mInitNano = 0;

    // 按周期递增定位
    private boolean period = true;

    Calendar calendar = Calendar.getInstance();

    public CloudPlaybackTask(int deviceId, long startTime, boolean period) {
        this.deviceId = deviceId;
        this.mStartTime = startTime;
        this.mSearchTime = startTime;
        this.mInitNano = System.nanoTime();
        this.period = period;

        mParser = new CloudIndexParser();
    }

    @Override
    public void run() {
        PwModAlarmIndex alarmIndex = PwSdk.PwModuleAlarm.getIpcCloudAlarmIndex(deviceId, mSearchTime);
        if (alarmIndex != null) {
            // 依据索引，从服务器下载视频文件
            AppLog.info("[nSetCloudPlaybackFile] mSearchTime=%s", DateFormatter.formatDateTimeCompact(mSearchTime));
            // clear is true, so the parser's time list is rebuilt for this search on every run.
            mParser.parseIndexFile(alarmIndex.getPath(), mSearchTime, true);

            PwServerCredential credential = DeviceManager.getDataSource().getCredential(deviceId);
            PwModTime item =  mParser.getCloudFileTime();
            int secPerRcd = mParser.getCloudSecPerRcd();
            String path = PwSdk.PwModuleAlarm.downCloud264(deviceId, item, secPerRcd, credential);
            if(path != null){
                AppLog.info("[nSetCloudPlaybackFile]:path=%s,deviceId=%d", path, deviceId);
                PwNativeApi.nSetCloudPlaybackFile(deviceId, path);

                if (period && item != null) {
                    // PwModTime months are 1-based and Calendar's are 0-based. Example: a clip at
                    // 11:06:40 with 10-second records moves mSearchTime to 11:06:50, the next
                    // record.
                    calendar.set(item.getYear(), item.getMonth()- 1, item.getDay(), item.getHour(), item.getMinute(), item.getSecond());
                    calendar.add(Calendar.SECOND, secPerRcd);
                    mSearchTime = calendar.getTimeInMillis();
                }
            }
        }
    }
}
