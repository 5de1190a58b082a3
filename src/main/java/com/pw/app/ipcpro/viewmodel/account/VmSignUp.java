/*
 * Builds the sign-up page model once, at construction, and publishes it. The country code comes
 * from the shared country-code repository; the account, verification code and both password fields
 * start as empty strings.
 */
package com.pw.app.ipcpro.viewmodel.account;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.ext.model.base.page.ModelPageSignUp;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;

public class VmSignUp extends AndroidViewModel {
    public ThreadSafeLiveData<ModelPageSignUp> liveDataSignUp = new ThreadSafeLiveData<>();

    public VmSignUp(Application application) {
        super(application);

        String countryCode = DataRepoCountryCode.getInstance().get();
        ModelPageSignUp modelSignUp = new ModelPageSignUp();
        modelSignUp.setCountryCode(countryCode);
        modelSignUp.setAccount("");
        modelSignUp.setVerifyCode("");
        modelSignUp.setPassword("");
        // The second password starts empty like the first, so the two entries begin equal.
        modelSignUp.setPassword2("");
        liveDataSignUp.setValue(modelSignUp);
    }
}
