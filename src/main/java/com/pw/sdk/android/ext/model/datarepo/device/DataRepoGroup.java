/*
 * Keeps the current account's device groups as an in-memory list plus a device-to-group index. It
 * loads and saves them as JSON in shared settings, keyed by the last account, and posts group
 * change events. The index is derived from the list: load, save, saveAsync and updateAllId rebuild
 * it from scratch, while addGroup and removeGroup patch it in place. If a caller changes groups
 * returned by getGroup or getGroupList, the index follows only after updateAllId or a save.
 */
package com.pw.sdk.android.ext.model.datarepo.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import app.livedata.ThreadSafeLiveData;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.reflect.TypeToken;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDeviceGroup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

public class DataRepoGroup {
    public static final int EVENT_CREATE = 0;

    public static final int EVENT_EDIT = 1;

    public static final int EVENT_DELETE = 2;

    private static volatile DataRepoGroup sInstance = null;

    /**
     * Within this class only EVENT_DELETE events are posted, from removeGroup.
     */
    public ThreadSafeLiveData<GroupChangeEvent> liveDataGroupChanged = new ThreadSafeLiveData<>();

    private List<PwDeviceGroup> mGroupList = new ArrayList<>();

    /**
     * Maps device id to group id; a device in no group reads as 0 through getGroupId.
     */
    private SparseIntArray mDeviceGroupIds = new SparseIntArray();

    private DataRepoGroup() {
    }

    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoGroup.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoGroup getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoGroup.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoGroup();
                }
            }
        }
        return sInstance;
    }

    public void addGroup(PwDeviceGroup group) {
        // Null groups and groups with id 0 are ignored; 0 is also what getGroupId returns for an
        // ungrouped device.
        if (group != null && group.getId() != 0) {
            // 需要插入最顶部
            mGroupList.add(0, group);

            for (int deviceId : group.getDeviceIds()) {
                // Overwrites any earlier mapping, so a device already in another group now reports
                // the new one.
                mDeviceGroupIds.put(deviceId, group.getId());
            }
        }
    }

    public int generateGroupId() {
        return generateGroupId(Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis());
    }

    public int generateGroupId(long currentTime) {
        // Seconds since the epoch minus a fixed 1609430400, cast to int; for example,
        // 1609430500000 ms gives 1609430500 - 1609430400 = 100. Two calls within the same second
        // return the same id.
        return (int) (currentTime / 1000 - 1609430400);
    }

    public PwDeviceGroup getGroup(int groupId) {
        for (PwDeviceGroup group : mGroupList) {
            if (group != null && groupId == group.getId()) {
                return group;
            }
        }
        return null;
    }

    public int getGroupId(int deviceId) {
        return mDeviceGroupIds.get(deviceId, 0);
    }

    public List<PwDeviceGroup> getGroupList() {
        return mGroupList;
    }

    public PwDeviceGroup hasGroupName(String name) {
        for (PwDeviceGroup group : mGroupList) {
            // Exact, case-sensitive name match; returns the first matching group, or null when
            // none matches.
            if (group != null && TextUtils.equals(name, group.getName())) {
                return group;
            }
        }
        return null;
    }

    public void load(Context context) {
        String json = BizSpConfig.getUserDeviceGroupsInfo(context, BizSpConfig.getLastAccount(context.getApplicationContext()).getLastAccount());
        mGroupList = GsonUtils.fromJson(json, new TypeToken<List<PwDeviceGroup>>() {
        }.getType());
        // A null parse result is replaced with an empty list, so mGroupList is not null after
        // load.
        if (mGroupList == null) {
            mGroupList = new ArrayList<>();
        }
        updateAllId();
    }

    public void removeGroup(int groupId) {
        PwDeviceGroup group = null;
        Iterator<PwDeviceGroup> iterator = mGroupList.iterator();
        while (iterator.hasNext()) {
            PwDeviceGroup item = iterator.next();
            if (item != null && item.getId() == groupId) {
                group = item;
                // Only the first group with this id is removed.
                iterator.remove();
                break;
            }
        }

        if (group != null) {
            for (int deviceId : group.getDeviceIds()) {
                // Deletes the mapping even if the device's index entry pointed to another group.
                mDeviceGroupIds.delete(deviceId);
            }
        }

        // Posted even when no group had this id.
        liveDataGroupChanged.setValue(new GroupChangeEvent(DataRepoGroup.EVENT_DELETE, groupId));
    }

    public void save(Context context) {
        updateAllId();

        String account = BizSpConfig.getLastAccount(context.getApplicationContext()).getLastAccount();
        String json = GsonUtils.toJson(mGroupList);
        BizSpConfig.setUserDeviceGroupsInfo(context, account, json);
    }

    public void saveAsync(Context context) {
        Context appContext = context.getApplicationContext();
        updateAllId();
        // The JSON is built on the caller's thread, so later changes to the list are not written;
        // only the account lookup and the write run on the worker.
        String json = GsonUtils.toJson(mGroupList);
        ThreadExeUtil.execGlobal("SaveDataGroup", new Runnable() {
            @Override
            public void run() {
                String account = BizSpConfig.getLastAccount(appContext).getLastAccount();
                BizSpConfig.setUserDeviceGroupsInfo(appContext, account, json);
            }
        });
    }

    public void updateAllId() {
        mDeviceGroupIds.clear();
        // A device listed in several groups ends up mapped to the group that comes last in the
        // list, whereas addGroup maps it to the group just added at the top.
        for (PwDeviceGroup group : mGroupList) {
            int groupId = group.getId();
            for (int deviceId : group.getDeviceIds()) {
                mDeviceGroupIds.put(deviceId, groupId);
            }
        }
    }

    public static class GroupChangeEvent {
        private int event;

        private int groupId;

        public GroupChangeEvent(int event, int groupId) {
            this.event = event;
            this.groupId = groupId;
        }

        public int getEvent() {
            return event;
        }

        public int getGroupId() {
            return groupId;
        }
    }
}
