/*
 * Singleton holding the current schedule list as observable data, plus the index of the item being
 * edited, where -1 means a new item is being added. getSelectItem resolves that index against the
 * list and returns null in add mode or when the lookup fails. clearInstance drops the singleton,
 * so the next getInstance starts with no list and index -1.
 */
package com.pw.sdk.android.ext.model.datarepo.device;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.core.model.PwModScheduleItem;
import com.pw.sdk.core.model.PwModScheduleList;

public class DataRepoSchedule {
    private static volatile DataRepoSchedule sInstance;

    public ThreadSafeLiveData<PwModScheduleList> liveDataScheduleList = new ThreadSafeLiveData<>();

    //默认状态
    public int selectIndex = -1;

    private DataRepoSchedule() {
    }

    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoSchedule.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoSchedule getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoSchedule.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoSchedule();
                }
            }
        }
        return sInstance;
    }

    /**
     * The catch also covers a live data value that is still null, or a null inner list. For
     * example, index 5 in a 3-item list yields null rather than throwing.
     */
    public PwModScheduleItem getSelectItem() {
        if (isAddMode()) {
            return null;
        }
        PwModScheduleItem item = null;
        try {
            item = liveDataScheduleList.getValue().getScheduleList().get(selectIndex);
        } catch (Exception e) {
            // 列表为空或索引越界时返回null
        }
        return item;
    }

    public boolean isAddMode() {
        return selectIndex == -1;
    }

    /**
     * No bounds check is made here. An invalid index only shows up later as null from
     * getSelectItem, and passing -1 switches back to add mode.
     */
    public void selectIndex(int index) {
        selectIndex = index;
    }

}
