/*
 * Prepares the feedback page. It restores the last saved feedback type, content and email, and if
 * no email was saved it uses the last login account when that account is an email address. Then,
 * on a global background thread, it looks up a partner value for one randomly chosen non-shared
 * device. The form model and the partner value are exposed as two observable values; the partner
 * starts at -1 and changes only when the lookup returns.
 */
package com.pw.app.ipcpro.viewmodel.common.feedback;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import base.common.log.AppLog;

import com.pw.sdk.android.PwSdkVerify;
import com.pw.sdk.android.ext.model.base.biz.ModelBizLastFeedback;
import com.pw.sdk.android.ext.model.base.biz.ModelBizLastLogin;
import com.pw.sdk.android.ext.model.base.page.ModelPageFeedback;
import com.pw.sdk.android.ext.model.datarepo.DataRepoFeedback;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.utils.AppUtils;
import com.pw.sdk.android.ext.utils.PwUDPUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class VmFeedback extends AndroidViewModel {

    public ThreadSafeLiveData<ModelPageFeedback> liveDataFeedback = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> liveDataDevicePartner = new ThreadSafeLiveData<>();

    public VmFeedback(Application application) {
        super(application);

        ModelPageFeedback feedback = new ModelPageFeedback();

        // The repository is loaded just before get() so that a saved draft can be read; if nothing
        // is saved, the form fields stay unset.
        DataRepoFeedback.getInstance().load(application);
        ModelBizLastFeedback lastFeedback = DataRepoFeedback.getInstance().get();
        if (lastFeedback != null) {
            feedback.setFeedbackType(lastFeedback.getFeedbackType());
            feedback.setFeedbackContent(lastFeedback.getFeedbackContent());
            feedback.setFeedbackEmail(lastFeedback.getFeedbackEmail());
        }

        String lastEmail = feedback.getFeedbackEmail();
        // The last login account is used only when no email was saved and the account passes the
        // SDK email check, so an account name that is not an email leaves the email unset.
        if (lastEmail == null || lastEmail.isEmpty()) {
            ModelBizLastLogin lastAccount = BizSpConfig.getLastAccount(application);
            if (lastAccount != null) {
                lastEmail = lastAccount.getLastAccount();
                if (PwSdkVerify.PwVerifyUser.isEmailAccount(lastEmail)) {
                    feedback.setFeedbackEmail(lastEmail);
                }
            }
        }

        liveDataFeedback.postValue(feedback);
        // -1 marks the partner as unknown. It stays -1 if the device list is null or empty, if
        // every device is shared, or if the lookup throws.
        liveDataDevicePartner.setValueOrPost(-1, true);
        ThreadExeUtil.execGlobal("getDevicePartner", new Runnable(){
            public void run() {
                getDevicePartner();
            }
        });
    }

    private void getDevicePartner() {
        //获取随机的非共享设备
        List<PwDevice> rawList = DataRepoDevices.getInstance().getDeviceList();
        if (rawList != null && rawList.size() > 0) {
            List<PwDevice> ownDevies = new ArrayList<>();
            for (PwDevice device : rawList) {
                if (!device.isShared()) {
                    ownDevies.add(device);
                }
            }
            if (ownDevies.size() > 0) {
                // nextInt(size) returns an index from 0 to size-1; for example, with three owned
                // devices it picks index 0, 1 or 2.
                PwDevice randDevice = ownDevies.get(new Random().nextInt(ownDevies.size()));
                AppLog.debug("random device = " + randDevice.toString());
                String deviceMac = randDevice.getMac();
                int appVersion = AppUtils.getAppVersionCode(DataRepoDevices.getInstance().context);
                String countryCode = DataRepoCountryCode.getInstance().get();
                try {
                    // If the lookup throws, the update is skipped and only the error is logged, so
                    // observers keep the earlier -1.
                    int devicePartner = PwUDPUtil.getInstance().getPartnerByDeviceMac(countryCode, deviceMac, 195, appVersion);
                    liveDataDevicePartner.setValueOrPost(devicePartner, true);
                    AppLog.debug("devicePartner==================" + devicePartner);
                } catch (Exception err) {
                    AppLog.error("checkDevicePartner has err,errdetail:" + err.getMessage());
                }
            }
        }
    }
}
