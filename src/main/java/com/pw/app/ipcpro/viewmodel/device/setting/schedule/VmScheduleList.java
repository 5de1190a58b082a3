/*
 * Holds the schedule list's edit-mode flag and ties the schedule repository's lifetime to this
 * view model: clearing it also clears the repository singleton.
 */
package com.pw.app.ipcpro.viewmodel.device.setting.schedule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.pw.sdk.android.ext.model.datarepo.device.DataRepoSchedule;

public class VmScheduleList extends AndroidViewModel {
    // 编辑模式
    public boolean isEditMode = false;


    public VmScheduleList(@NonNull Application application) {
        super(application);
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        DataRepoSchedule.clearInstance();
    }

}
