/*
 * Prepares the schedule item that a screen edits and publishes it through liveDataScheduleItem. In
 * add mode it starts from a fresh item. Otherwise it works on a clone of the repository's selected
 * item, so edits leave the stored item untouched.
 */
package com.pw.app.ipcpro.viewmodel.device.setting.schedule;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.ext.model.datarepo.device.DataRepoSchedule;
import com.pw.sdk.core.model.PwModScheduleItem;

public class VmScheduleAdd extends AndroidViewModel {
    // 当前正在编辑的排程对象
    public ThreadSafeLiveData<PwModScheduleItem> liveDataScheduleItem = new ThreadSafeLiveData<>();
    public VmScheduleAdd(@NonNull Application application) {
        super(application);
        if (DataRepoSchedule.getInstance().isAddMode()) {
            // The two constructor arguments work out to 7*60 = 420 and 20*60 = 1200.
            PwModScheduleItem item = new PwModScheduleItem(7*60, 20*60);
            liveDataScheduleItem.setValue(item);
        } else {
            // 取出对象但不改变原有值. 如若我们直接设置出来的对象, 其内部的值引用的是源
            // 就导致我们的修改会影响到旧状态
            // 所以需要拷贝出来一个新对象给临时的状态进行编辑
            PwModScheduleItem item = DataRepoSchedule.getInstance().getSelectItem();
            // If clone throws, the exception is swallowed and item stays the repository's own
            // object, which is then what gets published.
            try {
                PwModScheduleItem to = (PwModScheduleItem) item.clone();
                item = to;
            } catch (Exception e) {}
            liveDataScheduleItem.setValue(item);
        }
    }


}
