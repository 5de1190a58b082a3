/*
 * Fetches per-day alarm picture indexes for a device, then downloads, decrypts and stores the
 * pictures they list, announcing each finished picture through liveDataAlarmPicture. An index
 * request first makes sure a picture-server token is usable, either by reusing the stored token,
 * key and host or by fetching new ones from the remote source. It then pulls the day's index bytes
 * remotely, saves them locally, parses them and merges the entries into a per-device map keyed by
 * capture time in milliseconds. downloadPicture looks a time up in that map, so the index request
 * for that day must have finished first. Downloads run on a four-thread pool that release() shuts
 * down.
 */
package com.pw.sdk.android.ext.model.datarepo.alarm;

import android.text.TextUtils;

import app.cache.BoundedCache;
import app.date.CalendarUtils;
import app.livedata.ThreadSafeLiveData;
import base.common.log.AppLog;

import com.pw.sdk.android.biz.BizCryptUtil;
import com.pw.sdk.android.ext.model.base.biz.BizAlarmPicture;
import com.pw.sdk.android.ext.model.datarepo.IDataRepo;
import com.pw.sdk.android.ext.model.datarepo.alarm.source.LocalAlarmPictureSource;
import com.pw.sdk.android.ext.model.datarepo.alarm.source.RemoteAlarmPictureSource;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.jni.PicIndexData;
import com.pw.sdk.core.jni.PicSvrTokenRet;
import com.pw.sdk.core.jni.ProtoApplyHostResponse;
import com.pw.sdk.core.jni.ProtoClientLicenseRet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *   告警图片数据仓库: 获取图片索引, 下载并解密图片.
 *   通过LiveData通知图片下载完成.
 */
public class DataRepoAlarmPicture implements IDataRepo {

    private static final String TAG = "DataRepoAlarmPicture";

    private LocalAlarmPictureSource mLocalSource;
    private RemoteAlarmPictureSource mRemoteSource;

    private ExecutorService mExecutorService = null;
    /**
     * Volatile so that download tasks on pool threads see release() and stop before doing any
     * work.
     */
    private volatile boolean mReleased = false;

    /**
     * Receives a BizAlarmPicture holding the device id and the capture time in milliseconds each
     * time a picture is decrypted and saved; it is set from pool threads.
     */
    public ThreadSafeLiveData<BizAlarmPicture> liveDataAlarmPicture = new ThreadSafeLiveData<>();

    /**
     * Per-device index maps keyed by device id; each inner map is keyed by ctime seconds times
     * 1000 and sorted ascending. The cache is constructed with a bound of 2.
     */
    private BoundedCache<Integer, ConcurrentSkipListMap<Long, PicIndexData>> mCache = new BoundedCache<>(2);

    // 记录正在请求的Key, 避免多次请求
    private Set<String> mRequestKey = new ConcurrentSkipListSet<>();

    /**
     * Both sources are used for the repository's whole life; the pool created here lives until
     * release().
     */
    public DataRepoAlarmPicture(LocalAlarmPictureSource localSource, RemoteAlarmPictureSource remoteSource) {
        mLocalSource = localSource;
        mRemoteSource = remoteSource;
        // 4个线程并发下载图片
        mExecutorService = Executors.newFixedThreadPool(4);
    }

    /**
     * Rounds a millisecond timestamp down to the start of its day via CalendarUtils, so every time
     * within one day maps to the same index request.
     */
    public long formatTimeToDayTime(long time) {
        Calendar calendar = CalendarUtils.toCalendarDayStart(time);
        return calendar.getTimeInMillis();
    }

    @Override
    public void release() {
        mReleased = true;
        mExecutorService.shutdownNow();
    }

    /**
     * 同步阻塞请求,请注意调用线程
     */
    public boolean requestDeviceAlarmPictureIndex(int deviceId, long time) {
        // Returns false when token setup, index download or parsing gives null. On success the
        // entries are merged into the cached map without removing older ones, so repeated requests
        // for the same day overwrite entries that have equal times.
        AppLog.debug("requestDeviceAlarmPictureIndex() called with: deviceId = [" + deviceId + "], time = [" + time + "]");
        // The day start is used both for the request and in the logs; getPictureIndexList rounds
        // again, which leaves this value unchanged.
        time = formatTimeToDayTime(time);
        ArrayList<PicIndexData> indexList = getPictureIndexList(deviceId, time);
        if (indexList == null) {
            AppLog.info("requestAlarmPicture() getPictureIndexList return null. deviceId = ["
                    + deviceId + "], time = [" + time + "]");
            return false;
        }
        ConcurrentSkipListMap<Long, PicIndexData> indexMap = mCache.get(deviceId);
        // Creates the map on the device's first successful index request.
        if (indexMap == null) {
            indexMap = new ConcurrentSkipListMap<>();
            mCache.put(deviceId, indexMap);
        }
        for (PicIndexData item : indexList) {
            // Cast to long before multiplying, because ctime is in seconds and, for example,
            // 1,700,000,000 * 1000 would overflow an int. This millisecond key is the value
            // downloadPicture(int, long) must receive.
            indexMap.put((long) item.ctime * 1000, item);
        }
        AppLog.info("requestDeviceAlarmPictureIndex() deviceId = ["
                + deviceId + "], time = [" + time + "] success.");
        return true;
    }

    /**
     * Runs the blocking index request on a global background thread, at most one per device and
     * day. For device 7 and any time whose day start is 86,400,000 ms, the key is "7_86400", and a
     * second call with that key while the first still runs returns at once.
     */
    public void requestDeviceAlarmPictureIndexAsync(final int deviceId, long time) {
        final long finalTime = formatTimeToDayTime(time);
        final String requestKey = formatRequestKey(deviceId, finalTime);
        if (mRequestKey.contains(requestKey)) {
            return;
        }
        mRequestKey.add(requestKey);
        ThreadExeUtil.execGlobal("AlarmPicture-" + requestKey, new Runnable() {
            @Override
            public void run() {
                requestDeviceAlarmPictureIndex(deviceId, finalTime);
                // The key is removed only after the request returns, so a later refresh of the
                // same day can run again.
                mRequestKey.remove(requestKey);
            }
        });
    }

    /**
     * time must equal an index key exactly, that is a capture time in whole seconds times 1000,
     * and the day's index must already be cached; otherwise this logs and returns without
     * downloading.
     */
    public void downloadPicture(int deviceId, long time) {
        ConcurrentSkipListMap<Long, PicIndexData> indexMap = mCache.get(deviceId);
        if (indexMap == null) {
            AppLog.info("downloadPicture: deviceId=" + deviceId + " time=[ "
                    + CalendarUtils.formatDateTime(new Date(time)) + " ] index not exits.");
            return;
        }
        PicIndexData data = indexMap.get(time);
        if (data == null) {
            AppLog.info("downloadPicture: deviceId=" + deviceId + " time=[ "
                    + CalendarUtils.formatDateTime(new Date(time)) + " ] indexData is null.");
            return;
        }
        downloadPicture(deviceId, data);
    }

    /**
     * Queues the download on the pool; the caller returns immediately and learns of completion
     * only through liveDataAlarmPicture.
     */
    private void downloadPicture(final int deviceId, final PicIndexData indexData) {
        if (indexData == null) {
            AppLog.info("downloadPicture: deviceId=" + deviceId + " data is null.");
            return;
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                if (mReleased) {
                    return;
                }
                long sTime = (long) indexData.ctime * 1000;
                // Skips pictures already stored for this device and capture time, so repeated
                // requests cost no network traffic.
                if (mLocalSource.hasLocalPicture(deviceId, sTime)) {
                    return;
                }
                // 下载并解密本地存储
                byte[] encrypted = mRemoteSource.downloadPicture(deviceId, indexData);
                // The decryption key is the pictureKey that requestServerToken saved from the
                // login licence.
                String key = getPictureKey(deviceId);
                byte[] decrypted = BizCryptUtil.decryptPicture(encrypted, key);
                mLocalSource.savePicture(deviceId, sTime, decrypted);

                // 通知解密完成
                if (decrypted != null) {
                    // Posted only when decryption returned data.
                    BizAlarmPicture picture = new BizAlarmPicture(deviceId, sTime);
                    // 通知下载完成
                    liveDataAlarmPicture.setValue(picture);
                }
            }
        });
    }

    /**
     * Rounds again so that callers may pass any time in the day; dividing by 1000 makes the suffix
     * seconds.
     */
    private String formatRequestKey(int deviceId, long time) {
        return deviceId + "_" + (formatTimeToDayTime(time) / 1000);
    }

    /**
     * Returns null if the token cannot be set up or no index bytes come back; otherwise it returns
     * the remote source's parse result.
     */
    private ArrayList<PicIndexData> getPictureIndexList(int deviceId, long time) {
        time = formatTimeToDayTime(time);
        if (!requestAndAuthToken(deviceId)) {
            AppLog.info("DataRepoAlarmPicture:getPictureIndexList: requestAndAuthToken failed.");
            return null;
        }
        byte[] indexBytes = getPictureListIndex(deviceId, time);
        if (indexBytes == null) {
            AppLog.info("DataRepoAlarmPicture:getPictureIndexList: getPictureListIndex return null.");
            return null;
        }
        return parsePictureIndex(deviceId, indexBytes);
    }

    /**
     * Returns true for every input, so getPictureListIndex never reads the locally saved index.
     */
    private boolean isPictureIndexListDirtied(int deviceId, long time) {
        // 始终视为需要更新
        return true;
    }

    /**
     * Fetches the day's index bytes from the remote source and stores them through the local
     * source before returning them. The local lookup branch is reached only when
     * isPictureIndexListDirtied returns false.
     */
    private byte[] getPictureListIndex(int deviceId, long time) {
        time = formatTimeToDayTime(time);

        byte[] indexBytes = null;
        // 本地目录是否需要更新
        if (!isPictureIndexListDirtied(deviceId, time)) {
            // 从缓存目录获取
            indexBytes = mLocalSource.getPictureListIndex(deviceId, time);
        }
        // 本地存在,直接返回
        if (indexBytes != null) {
            return indexBytes;
        }
        // 从远程更新获取
        indexBytes = mRemoteSource.getPictureListIndex(deviceId, time);

        mLocalSource.savePictureListIndex(deviceId, time, indexBytes);
        return indexBytes;
    }

    private String getPictureKey(int deviceId) {
        return mLocalSource.getPictureKey(deviceId);
    }

    private ArrayList<PicIndexData> parsePictureIndex(int deviceId, byte[] indexBytes) {
        return mRemoteSource.parsePictureIndex(deviceId, indexBytes);
    }

    /**
     * Returns true when a usable token exists. With a stored token, a stored key and a host with a
     * non-empty name, it passes them to the remote source and authenticates; if authentication
     * fails, a fresh token is requested and success depends on getting one. If any stored value is
     * missing, only a fresh token is requested, and initPictureServerParam and authToken are not
     * called in this call.
     */
    private boolean requestAndAuthToken(int deviceId) {
        // 本地获取
        String token = mLocalSource.getPictureServerToken(deviceId);
        ProtoApplyHostResponse hostResponse = mLocalSource.getPictureServerHost();
        String key = mLocalSource.getPictureServerKey(deviceId);
        boolean needRequest = true;
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(key)
                && hostResponse != null && !TextUtils.isEmpty(hostResponse.host)) {
            needRequest = false;
        }
        if (needRequest) {
            token = requestServerToken(deviceId);
            return !TextUtils.isEmpty(token);
        }
        // token authorization
        boolean ok = mRemoteSource.initPictureServerParam(key, token, hostResponse.host, hostResponse.port);
        if (!ok) {
            AppLog.info("requestAndAuthToken: initParam failed.");
            return false;
        }
        boolean auth = mRemoteSource.authToken(deviceId);
        if (!auth) {
            AppLog.info("requestAndAuthToken: auth failed.");
            // 需要重新请求token
            String ret = requestServerToken(deviceId);
            if (TextUtils.isEmpty(ret)) {
                return false;
            }
        }
        return true;
    }


    /**
     * Refreshes the host, the licence and picture key, and then the token and key, in that order,
     * saving each one locally; the licence is needed to request the token. Returns null if the
     * licence or token response is null, leaving the values already saved in place.
     */
    private String requestServerToken(int deviceId) {
        // 从远程请求
        ProtoApplyHostResponse hostResponse = mRemoteSource.getPictureServerHost();
        mLocalSource.savePictureServerHost(hostResponse);

        ProtoClientLicenseRet licenseRet = mRemoteSource.getLoginServerLicence(deviceId);
        if (licenseRet == null) {
            AppLog.info("requestServerToken: licenseRet is null.");
            return null;
        }

        String license = licenseRet.license;
        mLocalSource.saveLoginServerLicence(deviceId, license);
        mLocalSource.savePictureKey(deviceId, licenseRet.pictureKey);

        PicSvrTokenRet tokenRet = mRemoteSource.getPictureServerToken(deviceId, license);
        if (tokenRet == null) {
            AppLog.info("requestServerToken: tokenRet is null.");
            return null;
        }

        mLocalSource.savePictureServerToken(deviceId, tokenRet.token);
        mLocalSource.savePictureServerKey(deviceId, tokenRet.key);

        return tokenRet.token;
    }

}
