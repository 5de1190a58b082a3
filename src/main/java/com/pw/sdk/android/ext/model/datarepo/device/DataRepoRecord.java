/*
 * Singleton that tracks, per integer device id, whether a recording is running and the one or two
 * paths it was started with, and forwards start and stop calls to the SDK media module. The outer
 * class looks up or lazily creates a RecordData for each device in a concurrent map. RecordData
 * sets its flag, keeps the paths and calls PwSdk.PwModuleMedia. A device id that was never started
 * reads as not recording, with null paths.
 */
package com.pw.sdk.android.ext.model.datarepo.device;

import android.text.TextUtils;

import com.pw.sdk.android.PwSdk;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备录像状态
 */
public class DataRepoRecord {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed object.
     */
    private static volatile DataRepoRecord sInstance;

    //存储录像状态
    private ConcurrentHashMap<Integer, RecordData> mRecordMap = new ConcurrentHashMap<>();

    private DataRepoRecord() {
    }

    /**
     * Empties the per-device map but keeps the object, so references held elsewhere still work and
     * report no devices.
     */
    private void clear() {
        mRecordMap.clear();
    }

    /**
     * Unlike a reset that drops the singleton, this keeps the same instance and only discards the
     * per-device entries.
     */
    public static void clearInstance() {
        // Does nothing if getInstance has never been called.
        if (sInstance != null) {
            sInstance.clear();
        }
    }

    /**
     * The first, unlocked check skips the lock once the instance exists. The second check, inside
     * the lock, stops two threads that both saw null from each creating an instance.
     */
    public static DataRepoRecord getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoRecord.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoRecord();
                }
            }
        }
        return sInstance;
    }

    public String getRecordPath(int deviceId) {
        RecordData data = mRecordMap.get(deviceId);
        if (data == null) {
            return null;
        }
        return data.mRecordPath;
    }

    public String getRecordPath2(int deviceId) {
        RecordData data = mRecordMap.get(deviceId);
        if (data == null) {
            return null;
        }
        return data.mRecordPath2;
    }

    public boolean isRecording(int deviceId) {
        RecordData data = mRecordMap.get(deviceId);
        if (data == null) {
            return false;
        }
        return data.isRecording();
    }

    /**
     * An existing entry is reused, so a second start for the same device overwrites both stored
     * paths and calls the SDK again.
     */
    public void startRecord(int deviceId,String path1,String path2){
        RecordData data = mRecordMap.get(deviceId);
        if (data == null) {
            data = new RecordData(deviceId);
            mRecordMap.put(deviceId, data);
        }
        data.startRecord(path1,path2);
    }

    /**
     * Returns 0 without calling the SDK for a device that was never started, and otherwise returns
     * the SDK's stopRecord result. The entry stays in the map, so its paths can still be read
     * after stopping.
     */
    public int stopRecord(int deviceId){
        RecordData data = mRecordMap.get(deviceId);
        if (data == null) {
            return 0;
        }
        return data.stopRecord();
    }

    //内部录像状态
    private static class RecordData {
        private int deviceId;
        private boolean mRecording = false;
        private String mRecordPath = null;
        private String mRecordPath2 = null;

        public RecordData(int deviceId) {
            this.deviceId = deviceId;
        }

        public boolean isRecording() {
            return mRecording;
        }

        /**
         * The SDK call with index 0 always uses path1. The call with index 1 is made only when
         * path2 is neither null nor empty, so startRecord(id, "a.mp4", "") makes one SDK call.
         * Both paths are stored as given, empty or not.
         */
        public void startRecord(String path1,String path2){
            mRecording = true;
            mRecordPath = path1;
            mRecordPath2 = path2;

            PwSdk.PwModuleMedia.startRecord(deviceId, 0, path1);
            if (!TextUtils.isEmpty(path2)) {
                PwSdk.PwModuleMedia.startRecord(deviceId, 1, path2);
            }
        }

        /**
         * Makes a single stop call per device id, however many starts came before, and leaves the
         * stored paths in place.
         */
        public int stopRecord(){
            mRecording = false;
            return PwSdk.PwModuleMedia.stopRecord(deviceId);
        }
    }

}
