/*
 * Loads one device's language and time zone from the SDK and publishes them as LiveData. The
 * constructor calls refreshAll, which reads the current device id from the device-setting
 * repository once. It then starts two separate global background tasks, one per query, so the two
 * values can arrive in either order. Calling refreshAll again re-queries both values for whichever
 * device the repository holds at that moment.
 */
package com.pw.app.ipcpro.viewmodel.device.setting.langtimezone;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModLanguage;
import com.pw.sdk.core.model.PwModTimeZone;

public class VmLangTimezone extends AndroidViewModel {

    public ThreadSafeLiveData<PwModLanguage> language = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<PwModTimeZone> timezone = new ThreadSafeLiveData<>();

    public VmLangTimezone(Application application) {
        super(application);

        refreshAll();
    }

    public void refreshAll() {
        // The id is captured once, before either task starts, so both queries target the same
        // device even if the repository changes meanwhile.
        final int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

        ThreadExeUtil.execGlobal("Language", new Runnable() {
            @Override
            public void run() {
                PwModLanguage lang = PwSdk.PwModuleDevice.getLanguage(deviceId);
                VmLangTimezone.this.language.setValue(lang);
            }
        });

        ThreadExeUtil.execGlobal("Timezone", new Runnable() {
            @Override
            public void run() {
                PwModTimeZone tz = PwSdk.PwModuleDevice.getTimeZone(deviceId);
                // A null time zone leaves the previously published value in place. The language
                // task has no such check, so a null language is published as is.
                if (tz == null) {
                    return;
                }
                VmLangTimezone.this.timezone.setValue(tz);
            }
        });
    }
}
