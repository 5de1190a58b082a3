/*
 * Android ViewModel holding one flag for whether the guide is showing; it starts false and lasts
 * as long as the ViewModel's owner keeps it.
 */
package com.pw.app.ipcpro.viewmodel.main.devicelist;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

public class VmDeviceList extends AndroidViewModel {

    private boolean mGuideShowing;

    public VmDeviceList(Application application) {
        super(application);
    }

    public boolean isGuideShowing() {
        return mGuideShowing;
    }

    public void setGuidePageShowing(boolean guideShowing) {
        this.mGuideShowing = guideShowing;
    }

}
