/*
 * Presenter that runs extra setup when its view initialises: after the base setup, it reads the
 * currently selected device id from the device-setting repository and asks the device repository
 * for that device.
 */
package com.pw.app.ipcpro.presenter.main.appsetting.delaccount;

import com.pw.app.ipcpro.viewholder.VhDelAccount;
import com.pw.app.ipcpro.viewmodel.main.appsetting.delaccount.VmDelAccount;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;

public class PresenterDelAccount extends PresenterAndroidBase {
    VmDelAccount vm;
    VhDelAccount vh;

    @Override
    public void onInitView() {
        super.onInitView();
        // The id comes from the shared setting singleton, so it reflects whichever device was last
        // selected elsewhere; the lookup result on the next line is not stored.
        int currentDeviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        DataRepoDevices.getInstance().getDevice(currentDeviceId);
    }

}
