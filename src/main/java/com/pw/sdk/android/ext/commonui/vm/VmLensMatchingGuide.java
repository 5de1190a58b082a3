/*
 * Keeps the device id and the current page of the lens matching guide. changePage sets the page
 * number into a LiveData, and screens receive it through observeChangePageEvent. initialize should
 * run first, since it stores the device id that getDeviceId returns.
 */
package com.pw.sdk.android.ext.commonui.vm;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.livedata.ThreadSafeLiveData;
import base.common.log.AppLog;

public class VmLensMatchingGuide extends AndroidViewModel {

    private static final String TAG = "VmLensMatchingGuide";

    /**
     * Page numbers that are expected to be passed to changePage; changePage itself accepts any
     * int.
     */
    public static final int VIEW_PAGE_1 = 1;
    public static final int VIEW_PAGE_2 = 2;

    private final ThreadSafeLiveData<Integer> liveDataChangePage = new ThreadSafeLiveData<>();

    private int mDeviceId;

    public VmLensMatchingGuide(Application application) {
        super(application);
    }

    public void changePage(int mode) {
        liveDataChangePage.setValue(mode);
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public boolean initialize(int deviceId) {

        AppLog.i(TAG + ":initialize() called with: deviceId = [" + deviceId + "]");

        mDeviceId = deviceId;
        // The id is stored even when it is 0; the false result only tells the caller that 0 was
        // given.
        return deviceId != 0;
    }

    public void observeChangePageEvent(LifecycleOwner owner, Observer<Integer> observer) {
        // The observer is tied to the owner's lifecycle through the LiveData observe call.
        liveDataChangePage.observe(owner, observer);
    }
}
