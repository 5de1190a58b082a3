/*
 * Stores alarm picture data for one account on the device. The day's picture index and each
 * picture are kept in files, and BizFileUtil builds their paths from the application, account,
 * device number and time. The picture server host is kept in account-level AccountStorage. The
 * picture key, server key, token and login licence are kept per device in DeviceStorage. The
 * constructor builds both storage helpers once for the given account, so one instance serves only
 * that account. Each save deletes the old file before it writes the new one.
 */
package com.pw.sdk.android.ext.model.datarepo.alarm.source;

import android.app.Application;

import app.date.CalendarUtils;
import app.files.FileUtils;

import com.pw.sdk.android.account.AccountStorage;
import com.pw.sdk.android.device.DeviceStorage;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.core.jni.ProtoApplyHostResponse;

import java.io.File;
import java.util.Calendar;

public class LocalAlarmPictureSource implements IAlarmPictureSource {

    private Application mApplication;
    private AccountStorage mAccountStorage;
    private DeviceStorage mDeviceStorage;
    private String mAccount;

    public LocalAlarmPictureSource(Application application, String account) {
        mApplication = application;
        mAccount = account;
        mAccountStorage = new AccountStorage(application, account);
        mDeviceStorage = new DeviceStorage(application, account);
    }

    public String getPictureKey(int deviceNumber) {
        return mDeviceStorage.getPictureKey(deviceNumber);
    }

    @Override
    public byte[] getPictureListIndex(int deviceNumber, long timestamp) {
        Calendar calendar = CalendarUtils.toCalendarDayStart(timestamp);
        long daySecMills = calendar.getTimeInMillis();

        String fullPath = BizFileUtil.getAlarmPictureIndexFullPath(mApplication, mAccount, deviceNumber, daySecMills);
        File file = new File(fullPath);
        return FileUtils.readBytes(file);
    }

    public ProtoApplyHostResponse getPictureServerHost() {
        return mAccountStorage.getPictureServerHost();
    }

    public String getPictureServerKey(int deviceNumber) {
        return mDeviceStorage.getPictureServerKey(deviceNumber);
    }

    public String getPictureServerToken(int deviceNumber) {
        return mDeviceStorage.getPictureServerToken(deviceNumber);
    }

    /**
     * Checks only that the file exists, so a zero-length file still counts as a local picture.
     */
    public boolean hasLocalPicture(int deviceNumber, long datetime) {
        String fullPath = BizFileUtil.getAlarmPictureFullPath(mApplication, mAccount, deviceNumber, datetime);
        File file = new File(fullPath);
        return file.exists();
    }

    public void saveLoginServerLicence(int deviceNumber, String licence) {
        mDeviceStorage.setLoginLicence(deviceNumber, licence);
    }

    /**
     * Removes any existing file before the null check, so a null data array leaves no file at all
     * and savePicture with null works as a delete.
     */
    public void savePicture(int deviceNumber, long datatime, byte[] data) {
        String fullPath = BizFileUtil.getAlarmPictureFullPath(mApplication, mAccount, deviceNumber, datatime);
        File file = new File(fullPath);
        if (file.exists()) {
            file.delete();
        }

        if (data == null) {
            return;
        }

        FileUtils.writeBytes(file, data);
    }

    public void savePictureKey(int deviceNumber, String pictureKey) {
        mDeviceStorage.setPictureKey(deviceNumber, pictureKey);
    }

    /**
     * Follows the same delete-then-write rule as savePicture. The timestamp goes to the path
     * helper as given, without the day-start rounding that getPictureListIndex applies.
     */
    public void savePictureListIndex(int deviceNumber, long timestamp, byte[] indexBytes) {
        String fullPath = BizFileUtil.getAlarmPictureIndexFullPath(mApplication, mAccount, deviceNumber, timestamp);
        File file = new File(fullPath);
        if (file.exists()) {
            file.delete();
        }

        if(indexBytes == null){
            return;
        }
        FileUtils.writeBytes(file, indexBytes);
    }

    public void savePictureServerHost(ProtoApplyHostResponse host) {
        mAccountStorage.setPictureServerHost(host);
    }

    public void savePictureServerKey(int deviceNumber, String pictureLicence) {
        mDeviceStorage.setPictureServerKey(deviceNumber, pictureLicence);
    }

    public void savePictureServerToken(int deviceNumber, String pictureSeverToken) {
        mDeviceStorage.setPictureSeverToken(deviceNumber, pictureSeverToken);
    }

}
