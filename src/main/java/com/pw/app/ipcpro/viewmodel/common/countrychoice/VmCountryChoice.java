/*
 * At construction, publishes the country list that DataRepoCountry returns for the current code in
 * DataRepoCountryCode.
 */
package com.pw.app.ipcpro.viewmodel.common.countrychoice;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.ext.model.base.item.CountryInfo;
import com.pw.sdk.android.ext.model.datarepo.constant.DataRepoCountry;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;

import java.util.List;

public class VmCountryChoice extends AndroidViewModel {

    public ThreadSafeLiveData<List<CountryInfo>> countryData = new ThreadSafeLiveData<>();

    public VmCountryChoice(Application application) {
        super(application);

        String countryCode = DataRepoCountryCode.getInstance().get();
        // The list is fetched only once, so a later change of country code is not shown until a
        // new view model is created.
        countryData.setValue(DataRepoCountry.getInstance().getData(countryCode));
    }

}
