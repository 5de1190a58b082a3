/*
 * Loads the country, country code, last-login and account-history repositories when the login view
 * model is built. It then sets up two observable values: password visibility, which starts false,
 * and the account and password fields, filled from the last login.
 */
package com.pw.app.ipcpro.viewmodel.account;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.ext.model.base.biz.ModelBizLastLogin;
import com.pw.sdk.android.ext.model.base.page.ModelPageAccountPsw;
import com.pw.sdk.android.ext.model.datarepo.constant.DataRepoCountry;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoAccountHistory;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoLastLogin;

public class VmLogin extends AndroidViewModel {
    public ThreadSafeLiveData<Boolean> liveDataIsPswVisible = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<ModelPageAccountPsw> liveDataAccountPsw = new ThreadSafeLiveData<>();

    public VmLogin(Application application) {
        super(application);
        DataRepoCountry.getInstance().load(application);
        DataRepoCountryCode.getInstance().loadFromApplicationContext(application);
        DataRepoLastLogin.getInstance().load(application);
        DataRepoAccountHistory.getInstance().load(application);

        liveDataIsPswVisible.setValue(false);

        ModelBizLastLogin modelLastLogin = DataRepoLastLogin.getInstance().get();
        ModelPageAccountPsw pageData = new ModelPageAccountPsw();
        // If no last login is recorded, the page model is still published, but with no account or
        // password set.
        if (modelLastLogin != null) {
            int loginType = modelLastLogin.getLastLoginType();
            // Only login type 0 restores the saved account and password; any other type sets both
            // fields to empty strings.
            if (loginType == 0) {
                pageData.setAccount(modelLastLogin.getLastAccount());
                pageData.setPsw(modelLastLogin.getLastPsw());
            } else {
                pageData.setAccount("");
                pageData.setPsw("");
            }
        }
        liveDataAccountPsw.setValue(pageData);
    }
}
