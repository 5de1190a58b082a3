/*
 * Keeps the signed-in user's camera list in memory as a singleton: a sorted list, an id-keyed map
 * and a set of current ids, guarded by a ReentrantLock. getDevices loads the list from the server
 * or the local cache, depending on how the cached query time compares with the server's rights
 * modification time. It sorts online devices first, rebuilds the lookup structures, then starts
 * background work: online status queries, Wi-Fi or 4G info, 4G management server login, cloud
 * prompts and AI capabilities. SDK subscribers added by registerDevicesEvent send refresh,
 * online/offline and night-vision events back into the same structures, and changes are posted
 * through liveDataDeviceState. The class also holds SIM data for 4G cameras, reported by the
 * server and by the camera, and uses it to detect card changes.
 */
package com.pw.sdk.android.ext.model.datarepo.device;

import android.content.Context;
import android.text.TextUtils;

import app.livedata.ThreadSafeLiveData;
import base.common.log.AppLog;
import app.invite.api.InviteCommentStore;
import app.invite.impl.InviteCommentStoreImpl;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.biz.DeviceDataUtil;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.device.DeviceClient;
import com.pw.sdk.android.device.DeviceManager;
import com.pw.sdk.android.ext.biz.BizSpPwSdk;
import com.pw.sdk.android.ext.biz.InviteAwsCommentUtil;
import com.pw.sdk.android.ext.config.GlobalBuildConfig;
import com.pw.sdk.android.ext.itf.OnNoParameterResult;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.net.camera4g.Data4GTraffic;
import com.pw.sdk.android.ext.net.cloud_purchase_dialog.QueryCloudPurchaseInformation;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.utils.AppUtils;
import com.pw.sdk.android.ext.utils.GreenDaoUtil;
import com.pw.sdk.android.ext.utils.TrafficTipsFor4G;
import com.pw.sdk.android.ext.utils.XLogUtil;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceDataV5;
import com.pw.sdk.core.model.PwMod4GDeviceParams;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwSdkUserRightAbs;
import com.pw.sdk.core.param.response.ResponseObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.ConcurrentSkipListSet;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 设备管理器
 */
public class DataRepoDevices {
    public static final int EVENT_ONLINE_STATE_CHANGE = 0;
    public static final int EVENT_DEVICE_RENAME = 1;

    /**
     * 设备状态
     * 0:刷新中
     * 1:获取到设备列表
     */
    public static final int STATE_REFRESHING = 0;
    /**
     * STATE_GET_LIST is the value posted to liveDataDeviceState at the end of getDevices, after an
     * online change in refreshDevices, and after switchRegionForDeviceList.
     */
    public static final int STATE_GET_LIST = 1;

    /**
     * The constructor leaves this null. It is handed to AppClient.getInstance, DataRepoLocalDevice
     * and BizSpConfig in almost every load, refresh and cache path, so it has to be assigned
     * before those run.
     */
    public Context context;

    /**
     * 设备状态监听
     */
    public ThreadSafeLiveData<Integer> liveDataDeviceState = new ThreadSafeLiveData<Integer>();
    public ThreadSafeLiveData<Integer> liveDataDeviceThumb = new ThreadSafeLiveData<Integer>();
    public ThreadSafeLiveData<Integer> liveDataDeviceCloud = new ThreadSafeLiveData<Integer>();
    public ThreadSafeLiveData<PwDevice> liveDataDeviceRename = new ThreadSafeLiveData<PwDevice>();


    private static final String TAG = "DataRepoDevices";
    /**
     * Volatile so the double-checked locking in getInstance and clearInstance sees a fully built
     * instance.
     */
    private static volatile DataRepoDevices sInstance;
    /**
     * Guards listDevices and the swap of mIdSet. It is exposed through the public
     * lockDevices/unlockDevices pair, so every lock call must be matched by an unlock on the same
     * thread.
     */
    private final ReentrantLock lockDevices = new ReentrantLock();
    /**
     * getDevices clears and refills this list in place under the lock rather than replacing it, so
     * code holding the reference sees the new contents; getDeviceList hands out copies.
     */
    private volatile List<PwDevice> listDevices = new ArrayList<>();
    // 具备 4G 功能的设备列表
    public Set<PwDevice> m4GDeviceSet = new HashSet<>();
    /**
     * Holds the management server address of the last 4G-capable device seen by getDevices or
     * switchRegionForDeviceList. A value of 0 makes the reConnect4gMgr timer stop without logging
     * in.
     */
    public int _4g_mgr_Ip = 0;
    /**
     * Fixed port passed to every login4G call in both switch4GMgr variants.
     */
    public int _4g_mgr_port = 19001;
    public List<PwDevice> listDevicesGroup = new ArrayList<>();
    /**
     * Keyed by device MAC. getLiveListData4GTrafficNext skips devices present here, and
     * groupCanPlay looks for any true value.
     */
    public Map<String, Boolean> camera4GCanPlay = new HashMap<String, Boolean>();
    /**
     * 查询到的流量信息存储到内存
     */
    public ThreadSafeLiveData<Map<String, Data4GTraffic>> liveListData4GTraffic = new ThreadSafeLiveData<Map<String, Data4GTraffic>>();


    /**
     * 从服务器上获取的 4G 设备信息
     */
    public Map<String, PwMod4GDeviceParams> m4GDevInfoFromServer = new HashMap<>();
    /**
     * 从 IPC 上获取到的 4G 设备信息
     */
    public Map<String, PwMod4GDeviceParams> m4GDevInfoFromIPC = new HashMap<>();
    /**
     * Maps MAC to whether the card-change prompt was shown; updateAllChanged4gCardFromCache adds
     * false entries. set4GCardChangedAndShowCache can replace it with null, and the getter then
     * recreates it.
     */
    private Map<String, Boolean> m4GCardChangedAndShowCache = new HashMap<>();
    /**
     * 全部更换过卡的 4G IPC
     */
    public Map<String, Boolean> m4GAllCardChangedAndShowCache = new HashMap<>();
    /**
     * Stays false until the first getDevices pass that gets a list, which then starts
     * getCloudPopInfo and get4gInfo once. refreshDevicesForce resets it so that pair runs again.
     */
    public boolean isFirstGetDevices = false;
    /**
     * Id-to-device map filled by getDevices, the cache fallback and the refresh paths. getDevice
     * only returns entries whose id is also in mIdSet, while getDeviceByUuid scans this map
     * directly.
     */
    private ConcurrentSkipListMap<Integer, PwDevice> mDeviceMap = new ConcurrentSkipListMap<>();
    /**
     * Replaced with a freshly built set on each getDevices pass, while the lock is held. Readers
     * therefore see either the old id set or the new one, never a partly built set.
     */
    private ConcurrentSkipListSet<Integer> mIdSet = new ConcurrentSkipListSet<>();
    /**
     * On an SDK list-refresh event, runs an unforced getDevices directly in the callback, so the
     * callback waits for any network fetch.
     */
    private PwSdkCb.PwDeviceRefreshSubscriber pwDeviceRefreshSubscriber = new PwSdkCb.PwDeviceRefreshSubscriber() {
        @Override
        public void onRefresh() {
            AppLog.info("on device refresh");

            getDevices(false, null, false);
        }
    };

    /**
     * The constructor only clears the first-load flag; context, the lists and the subscribers all
     * start empty or unset.
     */
    private DataRepoDevices() {
        isFirstGetDevices = false;
    }

    /**
     * Forwards the SDK's night-vision query result (device id plus firmware version) to
     * refreshDeviceNightVisionState.
     */
    private PwSdkCb.PwDeviceGetNightVisionStateSubscriber pwDeviceGetNightVisionStateSubscriber = new PwSdkCb.PwDeviceGetNightVisionStateSubscriber() {
        @Override
        public void refreshState(int deviceId, String firmVersion) {
            AppLog.infof("[DataRepoDevice]refreshNightVisionState deviceId = %d, ver = %s", deviceId, firmVersion);
            refreshDeviceNightVisionState(deviceId, firmVersion);
        }
    };

    /**
     * Maps SDK connect events to refreshDevices, which applies the 30-second bind grace period
     * before marking a device offline.
     */
    private PwSdkCb.PwDeviceConnectSubscriber pwDeviceConnectSubscriber = new PwSdkCb.PwDeviceConnectSubscriber() {
        @Override
        public void offline(int deviceId) {
            refreshDevices(deviceId, false);
        }

        @Override
        public void online(int deviceId) {
            refreshDevices(deviceId, true);
        }
    };

    /**
     * Drops the singleton, so the next getInstance builds a new one with empty lists and a null
     * context. This method does not call unregisterDevicesEvent.
     */
    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoDevices.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    /**
     * Online devices sort before offline ones, and ties are broken by case-insensitive name.
     * Example: offline "Alpha", online "zeta", online "Beta" sort to Beta, zeta, Alpha.
     */
    private static Comparator comparator = new Comparator<PwDevice>() {
        @Override
        public int compare(PwDevice o1, PwDevice o2) {
            int ret = 0;
            if (o1.isOnline()) {
                if (!o2.isOnline()) {
                    ret = -1;
                }
            } else {
                if (o2.isOnline()) {
                    ret = 1;
                }
            }
            if (ret == 0) {
                ret = o1.getDeviceName().compareToIgnoreCase(o2.getDeviceName());
            }

            return ret;
        }
    };
    /**
     * Re-entry guard for getDevices. It is read and set inside a synchronized block, so a caller
     * that finds a load running returns at once instead of waiting.
     */
    private volatile Boolean requestingDevices = false;
    /**
     * Stops reConnect4gMgr from starting a second timer while one is still retrying. The timer
     * task clears it when it stops.
     */
    private volatile boolean mReconnecting = false;

    /**
     * On a global background thread, asks the SDK to force-fetch share-card-play support for each
     * shared device's id and MAC; null entries are skipped.
     */
    private void freshSupportShareCardPlay(final List<QueryShareCardPlayVo> list) {
        ThreadExeUtil.execGlobal("freshSupportShareCardPlay", new Runnable() {
            @Override
            public void run() {
                if (CollectionUtils.isNotEmpty(list)) {
                    Iterator<QueryShareCardPlayVo> it = list.listIterator();
                    while (it.hasNext()) {
                        QueryShareCardPlayVo vo = it.next();
                        if (ObjectUtil.isNotNull(vo)) {
                            PwSdk.PwModuleDevice.forceGetSupportShareCardPlay(vo.getDeviceId(), vo.getMac());
                        }
                    }
                }
            }
        });
    }

    /**
     * Decides between a server fetch and the local cache. It stores the server's rights
     * modification time, then compares it with the time of the last cached list query. Whenever no
     * list comes from the server, it rebuilds SDK-side data from the cache. In both cases it
     * schedules the share-card refresh for shared devices.
     */
    private List<PwDevice> getDevicesFromCacheOrServer(boolean isForce) {
        AppClient appClient = AppClient.getInstance(context);
        int userid = appClient.getUserId();
        long timeCache = DataRepoLocalDevice.getInstance().getLastQueryDeviceListTime(context, userid);
        ResponseObject responseObject = PwSdk.PwModuleBind.netGetUserRightAbs();
        PwSdkUserRightAbs pwSdkUserRightAbs = (PwSdkUserRightAbs) responseObject.getResponseObject0();
        if (ObjectUtil.isNotNull(pwSdkUserRightAbs)) {
            BizSpConfig.setAbsLastModifyTime(context, userid, pwSdkUserRightAbs.getLastModifyTime());
        }
        AppLog.info("DataRepoDevices:PwSdkUserRightAbs=" + pwSdkUserRightAbs);
        // The cached query time is stored in milliseconds; dividing by 1000 lets it be compared in
        // seconds with getLastModifyTime.
        timeCache = timeCache / 1000;
        AppLog.info("DataRepoDevices:lastQueryDeviceListTime=" + timeCache);
        // A fetch is needed when there is no cached time, the rights request failed, the cache is
        // older than the server change, or isForce is set. Example: cache 1,700,000,000,500 ms
        // becomes 1,700,000,000 s; a server time of 1,700,000,100 gives -100 < 0, so the list is
        // refetched. The !isSuc test comes before getLastModifyTime, so a failed request
        // short-circuits before the rights object is read.
        boolean isNeed = timeCache == 0 || !responseObject.isSuc() || (timeCache - pwSdkUserRightAbs.getLastModifyTime() < 0) || isForce;

        List<PwDevice> listDevice = null;
        if (isNeed) {
            listDevice = PwSdk.PwModuleDevice.getDeviceList();
            if (listDevice == null) {
                AppLog.info("DataRepoDevices:getDeviceList from server failed.");
            } else {
                AppLog.info("DataRepoDevices:getDeviceList from server size= " + listDevice.size());
                // Recording the query time and replacing the cache only after a successful fetch
                // lets the next call skip the server if nothing changed.
                DataRepoLocalDevice.getInstance().cacheQueryDeviceListTime(context, userid);
                DataRepoLocalDevice.getInstance().replaceDevicesCache(context, userid, listDevice);
            }
        }

        // Reached when no fetch was needed or the fetch returned null, so a failed server call
        // falls back to the last stored list.
        if (listDevice == null) {
            listDevice = DataRepoLocalDevice.getInstance().getCacheDeviceList(context, userid);
            AppLog.info("DataRepoDevices:getDeviceList from cache size= " + listDevice.size());
            for (PwDevice device : listDevice) {
                // Each cached device gets a new PwDeviceDataV5 restored from its own fields. The
                // device is then registered with DeviceManager's data source under its id, marked
                // cross-region when its server code differs from the connected one, and put in
                // mDeviceMap.
                PwDeviceDataV5 dataV5 = new PwDeviceDataV5();
                DeviceDataUtil.restorePwDeviceDataV5(device, dataV5);
                // 设置是否是跨区域的设备
                device.setDifServer(!StringUtils.equals(appClient.getConnectedServerCode(), device.getServerCode()));
                // 设置到设备数据缓存
                DeviceManager.getDataSource().setSdkDevice(device.getDeviceId(), dataV5, device);
                // 缓存到内存
                mDeviceMap.put(device.getDeviceId(), device);
            }
        }
        if (CollectionUtils.isNotEmpty(listDevice)) {
            // Only shared devices are collected, as id/MAC pairs; the list is handed off to a
            // background task, so this method does not wait for those queries.
            final List<QueryShareCardPlayVo> list = new ArrayList<>();
            Iterator<PwDevice> iterator = listDevice.listIterator();
            while (iterator.hasNext()) {
                PwDevice device = (PwDevice) iterator.next();
                if (ObjectUtil.isNotNull(device) && device.isShared()) {
                    QueryShareCardPlayVo shareCardPlayVo = new QueryShareCardPlayVo();
                    shareCardPlayVo.setDeviceId(device.getDeviceId());
                    shareCardPlayVo.setMac(device.getMac());
                    list.add(shareCardPlayVo);
                }
            }
            freshSupportShareCardPlay(list);
        }

        return listDevice;
    }

    /**
     * Lazily creates the singleton with double-checked locking on the class object.
     */
    public static DataRepoDevices getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoDevices.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoDevices();
                }
            }
        }

        return sInstance;
    }

    /**
     * 取消 4G 管理服务器的重连定时器
     */
    public void cancelReConnect() {
        // cancel stops future runs and purge drops cancelled tasks. Nulling the field lets
        // reConnect4gMgr create a new timer; mReconnecting is reset by the timer task, not here.
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }

    /**
     * Compares names with exact, case-sensitive equals and skips the device with the given id, so
     * keeping a device's own name is not reported as a clash. A null list gives false.
     */
    public boolean checkDeviceNameExist(int deviceId, String deviceName) {
        boolean ret = false;
        if (listDevices == null) {
            return false;
        }
        for (PwDevice device : listDevices) {
            if (device.getDeviceId() == deviceId) {
                continue;
            }
            if (device.getDeviceName().equals(deviceName)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Walks a snapshot and looks each device up again through getDevice, which only finds ids in
     * the current mIdSet. It returns true at the first online match.
     */
    public boolean checkHasOnlineDevice() {
        List<PwDevice> deviceDataList = getDeviceList();
        boolean ret = false;
        Iterator<PwDevice> iterator = deviceDataList.listIterator();
        while (iterator.hasNext()) {
            PwDevice pwDevice = iterator.next();
            PwDevice device = getDevice(pwDevice.getDeviceId());
            if (ObjectUtil.isNotNull(device) && device.isOnline()) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * 获取摄像机 4G 信息
     */
    public void get4gInfo() {
        // Waits 300 ms on a background thread, then deletes each 4G device's per-user
        // traffic-reminder key before fetching card info and traffic. Example key for user 12 and
        // device 345: "...traffic_remind-12-345". If client info is missing, that device's key is
        // left in place but the fetches still run; exceptions are only logged.
        ThreadExeUtil.execGlobal("get4gCardInfor", new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(300L);

                    List<PwDevice> list4G = TrafficTipsFor4G.get4GDevices();
                    if (list4G != null && list4G.size() > 0) {
                        for (PwDevice device : list4G) {
                            if (device != null) {
                                PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                                if (clientInfo == null)
                                    continue;
                                int userId = clientInfo.getUserId();
                                String key = String.format(Locale.getDefault(),
                                        "sp_key_the_next_balance_of_camera4g_traffic_remind-%d-%d", userId,
                                        device.getDeviceId());
                                BizSpConfig.deleteByKey(context, key);
                            }
                        }
                        TrafficTipsFor4G.get4gCardInfo(context, list4G, false);
                        TrafficTipsFor4G.get4GTraffic(context, list4G, false);
                    }
                } catch (Exception e) {
                    AppLog.stackTrace(e.getStackTrace());
                }
            }
        });
    }

    /**
     * 获取云过期提示
     */

    public void getCloudPopInfo() {

        // Runs only when the cloud-dialog build flag is on. After a 12-second sleep it filters the
        // current list. If any devices qualify, it queries purchase info for them; if none qualify
        // but the list is not empty, it fills the cache with an empty map. An empty list does
        // nothing.
        if (GlobalBuildConfig.biz_pop_cloud_dialog) {
            AppLog.info("[Device]refresh devices data2");
            ThreadExeUtil.execGlobal("getCloudPurchaseInformationFirst", new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(12000L);
                        // 获取符合条件的设备
                        List<PwDevice> liveCloudGt = QueryCloudPurchaseInformation.devicesListFilter(listDevices, context,false);
                        if (liveCloudGt.size() > 0) {
                            AppLog.info("[Device]refresh devices data4");
                            QueryCloudPurchaseInformation.getCloudPurchaseInformation(liveCloudGt, context, null, false);
                        } else if (listDevices.size() > 0) {
                            AppLog.info("[Device]refresh devices data5");
                            QueryCloudPurchaseInformation.fillCloudPurchaseCache(context, new HashMap<>());
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    private Timer timer = null;


    /**
     * Returns the stored object itself, so setters called on it (online, cloud flags) are seen by
     * every holder. Ids from earlier lists that are still in mDeviceMap but not in mIdSet give
     * null.
     */
    public PwDevice getDevice(int deviceId) {
        PwDevice device = null;
        lockDevices();
        if (mIdSet.contains(deviceId)) {
            device = mDeviceMap.get(Integer.valueOf(deviceId));
        }
        unlockDevices();
        return device;
    }


    /**
     * Linear scan of mDeviceMap in ascending id order, matching the MAC against uuid; it returns
     * the first match. It takes no lock and does not consult mIdSet, unlike getDevice. An empty or
     * null uuid gives null.
     */
    public PwDevice getDeviceByUuid(String uuid) {
        PwDevice device = null;
        if (TextUtils.isEmpty(uuid)) {
            return null;
        }
        for (Map.Entry<Integer, PwDevice> entry : mDeviceMap.entrySet()) {
            PwDevice pwDevice = entry.getValue();
            if (ObjectUtil.isNotNull(pwDevice) && StringUtils.equals(pwDevice.getMac(), uuid)) {
                device = pwDevice;
                break;
            }
        }
        return device;
    }


    /**
     * Copies the list under the lock so callers can iterate or sort the result without affecting
     * or racing listDevices.
     */
    public List<PwDevice> getDeviceList() {
        ArrayList<PwDevice> devices;
        lockDevices();
        if (listDevices == null) {
            devices = new ArrayList<>();
        } else {
            devices = new ArrayList<>(this.listDevices);
        }
        unlockDevices();
        return devices;
    }

    /**
     * @param isBindingSuccessful 是否是绑定成功后调用
     */
    public void getDevices(boolean isBindingSuccessful, OnNoParameterResult callback, boolean isForce) {
        // If another load is running, the call returns at once. A caller after a successful bind
        // still gets its callback immediately, before the running load has finished. Otherwise the
        // guard is set, and it is cleared once the load is done.
        synchronized (requestingDevices) {
            AppLog.debugf("getDevices() called,requestingDevices= %b,isBindingSuccessful=%b,forceFresh=%b"
                    + " isFirstGetDevices= %b,callInfo" + XLogUtil.getCallPosInfo(), this.requestingDevices, isBindingSuccessful, isForce, isFirstGetDevices);
            if (this.requestingDevices) {
                if (isBindingSuccessful) {
                    AppLog.info("[Device]refresh devices data isBindingSuccessful=" + isBindingSuccessful);
                    if (callback != null) {
                        callback.onResult();
                    }
                }
                return;
            }
            this.requestingDevices = true;
        }
        AppLog.debug("getDevices() called, requestingDevices");
        // Runs on the caller's thread and can block on the rights and device-list network calls.
        List<PwDevice> listDevice = getDevicesFromCacheOrServer(isForce);

        if (listDevice != null) {
            // Sorting, clearing and refilling the list, swapping in the new id set and updating
            // the map all happen under one lock hold, so getDevice never sees a half-updated
            // state.
            lockDevices();
            Collections.sort(listDevice, comparator);
            listDevices.clear();
            // m4GDeviceSet is emptied under the lock but refilled by the loop after the unlock, so
            // for that short window it is empty.
            m4GDeviceSet.clear();
            listDevices.addAll(listDevice);
            ConcurrentSkipListSet<Integer> s = new ConcurrentSkipListSet<>();
            for (PwDevice device : listDevice) {
                s.add(device.getDeviceId());
            }
            mIdSet = s;
            for (PwDevice device : listDevice) {
                int deviceId = device.getDeviceId();
                mDeviceMap.put(deviceId, device);
            }
            unlockDevices();
            // Sends an online-status request for every device. _4g_mgr_Ip ends up as the
            // management server of the last 4G device in sorted order.
            for (PwDevice device : listDevice) {
                PwSdk.PwModuleDevice.onLineStatus(device.getDeviceId());
                if (device.isSupport4g()) {
                    m4GDeviceSet.add(device);
                    _4g_mgr_Ip = device.getManageServerIp();
                }
            }
            // Wi-Fi or 4G info is fetched in the background, but switch4GMgr runs synchronously
            // here and may log into the 4G server before the callback fires.
            getFilterDeviceSSISInfo();
            if (GlobalBuildConfig.suport_4g_mgr_switch) {
                switch4GMgr();
            }

            if (isBindingSuccessful) {
                AppLog.info("[Device]refresh devices data isBindingSuccessful=" + isBindingSuccessful);
                if (callback != null) {
                    callback.onResult();
                }
            }

            AppLog.infof("[Device]refresh devices data1 isFirstGetDevices= %b", isFirstGetDevices);
            // The one-time cloud prompt and 4G info fetch run on the first load only. A first load
            // that follows a successful bind also passes the check below, so get4gInfo can be
            // scheduled twice in one pass.
            if (!isFirstGetDevices) {
                AppLog.info("[Device]refresh devices data3");
                if (!isFirstGetDevices) {
                    isFirstGetDevices = true;
                    getCloudPopInfo();
                    get4gInfo();
                }
            }
            if (isBindingSuccessful) {
                get4gInfo();
            }

            // Each device's AI capability query runs as its own background task, named with the
            // device id.
            for (PwDevice device : listDevice) {
                final int deviceId = device.getDeviceId();
                ThreadExeUtil.execGlobal("getDevAICap : " + deviceId , new Runnable() {
                    @Override
                    public void run() {
                        PwSdk.PwModuleDevice.getDevAICapSet(deviceId);
                    }
                });
            }

            AppLog.info("[Device]refresh devices data end");
        }
        // The guard is cleared and STATE_GET_LIST is posted even when no list was obtained, so
        // observers are notified on every completed pass.
        synchronized (requestingDevices) {
            this.requestingDevices = false;
        }
        liveDataDeviceState.setValue(STATE_GET_LIST);

    }

    /**
     * 过滤掉分享设备和跨区域设备
     */
    public List<PwDevice> getFilterDeviceList() {
        // Works on a snapshot and keeps only devices that are neither shared nor on a different
        // server region.
        List<PwDevice> deviceList = getDeviceList();
        List<PwDevice> ret = new ArrayList<PwDevice>();
        Iterator<PwDevice> it = deviceList.listIterator();
        while (it.hasNext()) {
            PwDevice d = it.next();
            if (!(d.isShared() || d.isDifServer())) {
                ret.add(d);
            }
        }
        return ret;
    }

    /**
     * 获取过滤后设备的 4G 参数或 WiFi 信息
     */
    public void getFilterDeviceSSISInfo() {
        // On a background thread, requests 4G parameters for 4G devices (with user id 0 if client
        // info is missing) and Wi-Fi info for the rest. Only filtered devices are queried.
        ThreadExeUtil.execGlobal("wifiInfo", new Runnable() {
            @Override
            public void run() {
                PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                int userId = ObjectUtil.isNotNull(clientInfo) ? clientInfo.getUserId() : 0;
                List<PwDevice> listDevices = getFilterDeviceList();
                Iterator<PwDevice> iterator = listDevices.iterator();
                while (iterator.hasNext()) {
                    PwDevice device = iterator.next();
                    boolean isSupport4g = device.isSupport4g();

                    if (isSupport4g) {
                        PwSdk.PwModuleDevice.get4gDeviceParams(device.getDeviceId(), userId);
                    } else {
                        PwSdk.PwModuleDevice.getDeviceWifiInfo(device.getDeviceId());
                    }
                }
            }
        });
    }

    /**
     * After sorting, this is the alphabetically first online device, or the first offline one if
     * none are online; null for an empty list. It reads without the lock.
     */
    public PwDevice getFirst() {
        PwDevice device = null;
        if (listDevices != null) {
            if (listDevices.size() > 0) {
                device = listDevices.get(0);
            }
        }
        return device;
    }

    /**
     * Among grouped devices whose MAC is not in camera4GCanPlay, picks the MAC with the lowest
     * traffic balance. -1 marks "nothing chosen yet", and "" is returned if no device qualifies.
     * Example: balances 50, 20, 30 return the MAC with 20; the strict < keeps the earlier device
     * on ties.
     */
    public String getLiveListData4GTrafficNext() {
        Map<String, Data4GTraffic> data4GTrafficMap = liveListData4GTraffic.getValue();
        String balanceMac = "";
        int balance = -1;
        for (PwDevice cameraPrivate : listDevicesGroup) {
            String devMac = cameraPrivate.getMac();
            if (!camera4GCanPlay.containsKey(devMac)) {
                Data4GTraffic data4gTraffic = data4GTrafficMap.get(devMac);
                if (balance == -1) {
                    balance = data4gTraffic.getBalance();
                    balanceMac = cameraPrivate.getMac();
                } else {
                    if (data4gTraffic.getBalance() < balance) {
                        balance = data4gTraffic.getBalance();
                        balanceMac = cameraPrivate.getMac();
                    }
                }
            }
        }
        return balanceMac;
    }

    /**
     * Recreates the map if set4GCardChangedAndShowCache stored null, so callers always get a map.
     */
    public Map<String, Boolean> getM4GCardChangedAndShowCache() {
        if (m4GCardChangedAndShowCache == null) {

            m4GCardChangedAndShowCache = new HashMap<>();

        }
        return m4GCardChangedAndShowCache;
    }

    /**
     * True as soon as any MAC in camera4GCanPlay maps to true; an empty map gives false.
     */
    public boolean groupCanPlay() {
        for (String key : camera4GCanPlay.keySet()) {
            if (camera4GCanPlay.get(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Under the lock, returns true if any device's isVer() is false; an empty list gives false.
     */
    public boolean hasSupportAlexaDevices() {
        boolean supported = false;
        lockDevices();
        Iterator<PwDevice> iterator = listDevices.iterator();
        while (iterator.hasNext()) {
            PwDevice device = iterator.next();
            if (!device.isVer()) {
                supported = true;
                break;
            }
        }
        unlockDevices();
        return supported;
    }

    public boolean isDeviceExist(int deviceId) {

        return getDevice(deviceId) != null;

    }

    /**
     * 当前设备检测是否有非同一sim卡的情况 返回true为更换 false为未更换
     */
    public boolean isSimCardChangedFromCache(String mac) {
        // Only the presence of the MAC as a key counts. The stored Boolean records whether the
        // prompt was shown, not whether the card changed. An empty MAC gives false.
        if (TextUtils.isEmpty(mac)) {
            AppLog.info("isSimCardChangedFromCache() called with: " + "mac = [" + mac + "]" + ", return.");
            return false;
        }
        return m4GAllCardChangedAndShowCache.containsKey(mac);
    }

    /**
     * The lock is reentrant, so a thread that already holds it can call getDevice or getDeviceList
     * without blocking; each lock needs its own unlock.
     */
    public void lockDevices() {
        lockDevices.lock();
    }

    /**
     * Starts a timer that runs at once and then every 500 ms. Each tick with a nonzero _4g_mgr_Ip
     * tries switch4GMgr; on success it stops the timer, sends native event 1304 and clears
     * mReconnecting. A zero IP stops the timer without the event. While login keeps failing, it
     * keeps retrying.
     */
    public void reConnect4gMgr() {
        if (mReconnecting) {
            return;
        }

        mReconnecting = true;
        timer = new Timer("Connect4gMgr");
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                if (_4g_mgr_Ip != 0) {
                    if (switch4GMgr()) {
                        cancelReConnect();
                        PwSdk.getCbNative().onEvent(1304);
                        mReconnecting = false;
                    }
                } else {
                    cancelReConnect();
                    mReconnecting = false;
                }
            }
        }, 0, 500);
    }

    /**
     * 根据传过来的设备id和版本号判断是否支持夜视,同时更新设备是否支持夜视字段
     *
     * @param firmVersion 固件版本号
     */
    public void refreshDeviceNightVisionState(int deviceId, String firmVersion) {
        // Derives night-vision support from the device parameter string and firmware version. It
        // strips a leading "00000" or "01111", uppercases the rest, and needs at least 9
        // characters. Suffixes with M/D/J/W are skipped. Characters 2 and 3 then choose the
        // firmware threshold. Example: "00000AB2I12345-X" with firmware "90" becomes
        // "AB2I12345-X"; '2','I' use the 0x56 (86) threshold, and 90 >= 86 enables night vision.
        PwDevice device = getDevice(deviceId);
        if (device == null) {
            return;
        }
        String params = device.getDeviceParam();
        AppLog.info("[DataRepoDevice]refreshNightVisionState params : " + params + " firmVersion : " + firmVersion);


        //去除开头的(00000||01111)
        if (params.startsWith("00000") || params.startsWith("01111")) {
            params = params.substring(5, params.length());
        }
        params = params.toUpperCase();
        if (params.length() < 9) {
            AppLog.info("[DataRepoDevice]refreshNightVisionState params Not Vaild: " + params);
            return;
        }

        //判断设备是否为D、M、J、W系列
        int indexOf = params.indexOf('-') + 1;
        String number2 = "";
        // indexOf returns -1 when there is no dash, which becomes 0 here, so the series check only
        // runs when a dash exists. It then looks at everything after the first dash.
        if (indexOf > 0) {
            number2 = params.substring(indexOf);
            if (number2.contains("M") || number2.contains("D") || number2.contains("J") || number2.contains("W")) {
                AppLog.info("[DataRepoDevice]refreshNightVisionState device is D/M/J/W");
                return;
            }
        }
        // 摄像机主型
        char number4 = params.charAt(2);
        char number5 = params.charAt(3);
        // 根据型号判断是否支持红外
        if (firmVersion != null && !"".equals(firmVersion) && !"offLine".equals(firmVersion) && firmVersion.matches("[0-9]+")) {
            if (('2' == number4 && ('I' == number5 || 'J' == number5 || 'K' == number5))
                    || ('5' == number4 && ('3' == number5 || '4' == number5))) {
                // Models 2I/2J/2K/53/54 need firmware 86 (0x56) or higher; all other models need
                // 118 (0x76) or higher.
                if (Integer.parseInt(firmVersion) >= 0x56) {
                    device.setSupportNightVision(true);
                    device.setSupportSpotLight(false);
                } else {
                    device.setSupportNightVision(false);
                    device.setSupportSpotLight(false);
                }
            } else {
                if (Integer.parseInt(firmVersion) >= 0x76) {
                    device.setSupportNightVision(true);
                    device.setSupportSpotLight(false);
                } else {
                    device.setSupportNightVision(false);
                    device.setSupportSpotLight(false);
                }
            }
        }

        // When the list is empty, the flags set above stay on the object but are neither put back
        // into the map nor written to the local cache.
        if (listDevices == null || listDevices.isEmpty()) {
            AppLog.infof("[DataRepoDevice]refreshNightVisionState deviceId =%d listDevices is empty", deviceId);
            return;
        }
        if (ObjectUtil.isNotNull(device)) {
            mDeviceMap.put(device.getDeviceId(), device);
        }
        int userId = AppClient.getInstance(context).getUserId();
        DataRepoLocalDevice.getInstance().cacheLocalDevice(context, userId, device);

    }

    /**
     * 刷新设备信息
     *
     * @param deviceId
     * @param isOnline
     */
    public void refreshDevices(final int deviceId, final boolean isOnline) {
        // An online event first schedules the invite-comment update on the SQLite thread, even if
        // the state does not change. Nothing else happens when the event matches the stored state.
        // Otherwise the new state is applied to the shared object, the list is re-sorted, and the
        // map, the SDK data source and the local cache are updated. STATE_GET_LIST is posted and,
        // on going online, features and infrared/night support are refreshed.
        final PwDevice pwDevice = getDevice(deviceId);
        if (pwDevice == null) {
            AppLog.infof("refreshDevices deviceId =%d,isOnline=%b device is null", deviceId, isOnline);
            return;
        }

        boolean isRealOnline;
        if (isOnline) {
            // Update Invite comment date
            ThreadExeUtil.execSqLiteThread("updateCreateTime", new Runnable() {
                @Override
                public void run() {
                    if (ObjectUtil.isNotNull(context)) {
                        if (InviteAwsCommentUtil.supportInviteAwsComment()) {
                            InviteCommentStore inviteCommentStore = InviteCommentStoreImpl.getInstance();
                            AppClient appClient = AppClient.getInstance(context);
                            inviteCommentStore.markCreated(GreenDaoUtil.getDaoSession(), AppUtils.getAppVersionCode(context), appClient.getUserId());
                        }
                    } else {
                        AppLog.infof("refreshDevices deviceId =%d,isOnline=%b updateCreateTime context is null", deviceId, isOnline);
                    }
                }
            });
        }

        if (isOnline == pwDevice.isOnline()) {
            AppLog.infof("refreshDevices deviceId =%d,isOnline=%b isOnline == device.isOnline()", deviceId, isOnline);
            return;
        }

        if (isOnline) {
            isRealOnline = true;
        } else {
            // Offline events within 30 s of the bind time (absolute difference) are ignored. To
            // get here the stored state must be online, since it differed from the false event, so
            // the check below returns and the device stays online. Example: offline 10 s after
            // bind, 10,000 < 30,000, ignored; at 45 s it is marked offline.
            long bindTime = DeviceManager.getDataSource().getDeviceBindTime(deviceId);
            if (bindTime > 0) {
                long currentTime = System.currentTimeMillis();
                if (Math.abs(currentTime - bindTime) < 30 * 1000) { // 离线前 30 秒内绑定成功, 先认为设备上线
                    isRealOnline = true;

                    AppLog.infof("refreshDevices: update online(%d, %b, %d, %d)", deviceId, isOnline, bindTime, currentTime);

                    if (pwDevice.isOnline()) {
                        // 如果是在线, 不更新为下线
                        return;
                    }
                } else {
                    isRealOnline = false;
                }
            } else {
                isRealOnline = false;
            }
        }
        // The flag is changed on the shared object before the empty-list check, so even an early
        // return leaves the new online state visible through that object.
        pwDevice.setOnline(isRealOnline);
        if (listDevices == null || listDevices.isEmpty()) {
            AppLog.infof("refreshDevices deviceId =%d,isOnline=%b listDevices is empty", deviceId, isRealOnline);
            return;
        }
        lockDevices();
        // Re-sorting moves the device between the online and offline groups so getFirst and list
        // observers see the new order.
        Collections.sort(listDevices, comparator);
        unlockDevices();

        if (ObjectUtil.isNotNull(pwDevice)) {
            mDeviceMap.put(pwDevice.getDeviceId(), pwDevice);
        }

        DeviceManager.getDataSource().setOnLine(deviceId, isRealOnline);
        int userId = AppClient.getInstance(context).getUserId();
        DataRepoLocalDevice.getInstance().cacheLocalDevice(context, userId, pwDevice);

        liveDataDeviceState.setValue(STATE_GET_LIST);

        if (isRealOnline) {
            // The feature refresh happens only on going online. The infrared/night refresh is
            // skipped when the youtube_url build flag is on.
            DataRepoDeviceFeatures.freshDeviceFeatures(deviceId);

            if (!GlobalBuildConfig.support_youtube_url) {
                //刷新设备的支持Infrared或Night模式
                BizSpPwSdk.DeviceSetting.freshSupportInfraredNight(deviceId, context);
            }
        }
    }

    /**
     * Clears the first-load flag so the next load repeats the cloud prompt and 4G info fetch, then
     * runs getDevices on a background thread with the given force flag.
     */
    public void refreshDevicesForce(final boolean isForce) {
        isFirstGetDevices = false;
        ThreadExeUtil.execGlobal("RefDevs", new Runnable() {
            @Override
            public void run() {
                getDevices(false, null, isForce);
            }
        });
    }

    /**
     * Registers the refresh, connect and night-vision subscribers held in this instance's fields;
     * unregisterDevicesEvent removes the same three objects.
     */
    public void registerDevicesEvent() {
        //注册设备列表更新订阅事件
        PwSdk.PwModuleSubscriber.registerDeviceRefreshSubscriber(pwDeviceRefreshSubscriber);
        //注册设备状态更新事件
        PwSdk.PwModuleSubscriber.registerDeviceConnectSubscriber(pwDeviceConnectSubscriber);

        /* 注册设备获取夜视状态的监听 */
        PwSdk.PwModuleSubscriber.registerDeviceGetNVStateSubscriber(pwDeviceGetNightVisionStateSubscriber);

    }

    /**
     * Clears the MAC from all four 4G maps: server and camera SIM data and both card-change
     * caches.
     */
    public void remove4gDeviceInfoFromCache(String devMac) {
        m4GDevInfoFromServer.remove(devMac);
        m4GDevInfoFromIPC.remove(devMac);

        removeM4GAllCardChangedAndShowCache(devMac);
        // 删除 在卡切换后展示缓存
        removeM4GCardChangedAndShowCache(devMac);
    }

    /**
     * Under the lock, removes the first device whose MAC matches from the list, the map and the
     * local cache; with no match nothing changes. mIdSet keeps the id, but getDevice still returns
     * null because the map entry is gone.
     */
    public void removeDevice(String deviceMac) {
        lockDevices();
        Iterator<PwDevice> iterator = listDevices.iterator();
        while (iterator.hasNext()) {
            PwDevice next = iterator.next();
            if (StringUtils.equals(next.getMac(), deviceMac)) {
                iterator.remove();
                mDeviceMap.remove(Integer.valueOf(next.getDeviceId()));
                AppClient appClient = AppClient.getInstance(context);
                DataRepoLocalDevice.getInstance().removeCacheDevice(context, appClient.getUserId(), next.getDeviceId());
                break;
            }
        }
        unlockDevices();
    }

    public void removeM4GAllCardChangedAndShowCache(String devMac) {
        if (m4GAllCardChangedAndShowCache != null) {
            m4GAllCardChangedAndShowCache.remove(devMac);
        }
    }

    public void removeM4GCardChangedAndShowCache(String devMac) {
        if (m4GCardChangedAndShowCache != null) {
            m4GCardChangedAndShowCache.remove(devMac);
        }
    }

    /**
     * Replaces the map reference as given, with no copy; null is allowed because the getter
     * recreates it.
     */
    public void set4GCardChangedAndShowCache(Map<String, Boolean> m4GCardChangedAndShowCache) {

        this.m4GCardChangedAndShowCache = m4GCardChangedAndShowCache;
    }

    /**
     * Skips login when the app's current management IP already equals the given one or a 4G
     * connection exists; otherwise it logs in on the fixed port. Unlike the no-argument version,
     * it does not ask the server to move any device to the new manager.
     */
    public boolean switch4GMgr(int _4g_mgr_Ip2) {
        boolean result = true;
        {

            final AppClient appClient = AppClient.getInstance(context);
            final DeviceClient deviceClient = appClient.getDeviceClient();
            boolean loginResult = (appClient.getMgrIp() == _4g_mgr_Ip2 || deviceClient.isM4GConnected())
                    || deviceClient.login4G(_4g_mgr_Ip2, _4g_mgr_port, 0);

            result = loginResult;
        }
        return result;
    }

    /**
     * Sets each device's cross-region flag by comparing its server code with the new code,
     * ignoring case. It re-requests online status, adds 4G devices to m4GDeviceSet and writes the
     * whole list to the local cache. It may log into the 4G manager synchronously and posts
     * STATE_GET_LIST, then re-initialises the DynamoDB client for the new region on a background
     * thread. The list is not re-sorted.
     */
    public void switchRegionForDeviceList(final String serverCode) {
        lockDevices();
        ArrayList<PwDevice> tmpList = new ArrayList<PwDevice>(listDevices);
        unlockDevices();

        for (PwDevice device : tmpList) {
            device.setDifServer(!serverCode.equalsIgnoreCase(device.getServerCode()));
            mDeviceMap.put(device.getDeviceId(), device);
            PwSdk.PwModuleDevice.onLineStatus(device.getDeviceId());
            if (device.isSupport4g()) {
                m4GDeviceSet.add(device);
                _4g_mgr_Ip = device.getManageServerIp();
            }
        }
        int userId = AppClient.getInstance(context).getUserId();
        DataRepoLocalDevice.getInstance().replaceDevicesCache(context, userId, tmpList);
        if (GlobalBuildConfig.suport_4g_mgr_switch) {
            switch4GMgr();
        }
        liveDataDeviceState.setValue(STATE_GET_LIST);


        ThreadExeUtil.execGlobal("switchRegionForDDB", new Runnable() {
            @Override
            public void run() {
                PwSdk.PwModuleSystem.globalInitDynamoDBClient(serverCode);
            }
        });
    }

    /**
     * 更新所有设备的在线状态
     */
    public void syncAllDeviceOnlineStatus() {
        // 设备
        Iterator<PwDevice> it1 = listDevices.iterator();
        // Only sends an SDK online-status request for each device in current list order; no state
        // in this class changes here.
        while (it1.hasNext()) {
            final PwDevice device = it1.next();
            PwSdk.PwModuleDevice.onLineStatus(device.getDeviceId());
        }
    }


    /**
     * ReentrantLock.unlock throws IllegalMonitorStateException if the calling thread does not hold
     * the lock, so each call must follow a lockDevices on the same thread.
     */
    public void unlockDevices() {
        lockDevices.unlock();
    }

    /**
     * Removes the same three subscriber objects that registerDevicesEvent added.
     */
    public void unregisterDevicesEvent() {
        //取消注册订阅事件
        PwSdk.PwModuleSubscriber.unregisterDeviceConnectSubscriber(pwDeviceConnectSubscriber);
        PwSdk.PwModuleSubscriber.unregisterDeviceRefreshSubscriber(pwDeviceRefreshSubscriber);
        PwSdk.PwModuleSubscriber.unregisterDeviceGetNVStateSubscriber(pwDeviceGetNightVisionStateSubscriber);

    }


    /**
     * 更新所有之前更换过卡的 IPC Mac 到内存 Map 中
     */
    public void updateAllChanged4gCardFromCache() {

        // Compares the SIM data each camera reports with the server's records. Keys match when the
        // camera key contains the server key as a substring; for example, server "A1B2" matches
        // camera "xA1B2". A differing IMSI or CGSN adds a false (not yet shown) entry unless the
        // MAC is already present, so shown prompts are not reset. Existing entries are never
        // removed here.
        Map<String, PwMod4GDeviceParams> m4GDevInfoFromServer = DataRepoDevices.getInstance().m4GDevInfoFromServer;
        if (m4GDevInfoFromServer == null) {
            AppLog.error("getAllChanged4gCard: m4GDevInfoFromServer == null.");
            return;
        }
        Map<String, PwMod4GDeviceParams> fromIpcMap = DataRepoDevices.getInstance().m4GDevInfoFromIPC;
        if (fromIpcMap == null) {
            AppLog.error("getAllChanged4gCard: m4GDevInfoFromIPC == null");
            return;
        }
        // 卡更换提示缓存
        Map<String, Boolean> cacheMap = DataRepoDevices.getInstance().getM4GCardChangedAndShowCache();
        for (String ipcMac : fromIpcMap.keySet()) {
            for (String serverMac : m4GDevInfoFromServer.keySet()) {
                if (ipcMac.contains(serverMac)) {
                    PwMod4GDeviceParams devParamIpc = fromIpcMap.get(ipcMac);
                    PwMod4GDeviceParams devParamFromServer = m4GDevInfoFromServer.get(serverMac);
                    // 如果数据都不为空，且 IMSI 或 CGSN 有变化
                    if (devParamIpc != null && devParamFromServer != null && (!TextUtils.equals(devParamIpc.getImsi(), devParamFromServer.getImsi()) || !TextUtils.equals(devParamIpc.getCgsn(), devParamFromServer.getCgsn()))) {
                        // 如果不在卡更换提示 Map 里面, 再添加为未提示
                        if (cacheMap.get(ipcMac) == null) {
                            cacheMap.put(ipcMac, false);
                        }
                    }
                }
            }
        }


        AppLog.info("show4GCardChangedDialog------>" + 0);
        AppLog.info("show4GCardChangedDialog------>m4GCardChangedAndShowCache.siz()=" + cacheMap.size());
        AppLog.info("show4GCardChangedDialog------>m4GDevInfoFromServer.siz()=" + m4GDevInfoFromServer.size());
        AppLog.info("show4GCardChangedDialog------>m4GDevInfoFromIPC.siz()=" + fromIpcMap.size());
        {
            // 把所有更换过卡的 4G IPC 保存到内存中
            DataRepoDevices.getInstance().m4GAllCardChangedAndShowCache = cacheMap;
        }
    }


    /**
     * Copies the list under the lock, then for each device that QueryCloudPurchaseInformation
     * reports as having cloud, sets isCloudOk to 1 on the stored object. No device is ever reset
     * to 0.
     */
    public void updateAllIsCloudOk() {
        lockDevices();
        ArrayList<PwDevice> tmpList = new ArrayList<PwDevice>(listDevices);
        unlockDevices();
        for (int i = 0; i < tmpList.size(); i++) {
            PwDevice pwDevice = tmpList.get(i);

            if (QueryCloudPurchaseInformation.deviceHasCloud(pwDevice.getDeviceId())) {
                PwDevice device = getDevice(pwDevice.getDeviceId());
                if (device != null) {
                    device.setIsCloudOk(1);
                }
            }

        }
    }

    /**
     * Does nothing for unknown ids. Otherwise it sets isCloudOk to 1 on the stored object when the
     * device has cloud, and never clears it.
     */
    public void updateOneIsCloudOk(int deviceId) {
        PwDevice pwDevice = getDevice(deviceId);
        if (pwDevice == null)
            return;

        if (QueryCloudPurchaseInformation.deviceHasCloud(deviceId)) {
            PwDevice device = getDevice(deviceId);
            if (device != null) {
                device.setIsCloudOk(1);
            }
        }
    }

    /**
     * Returns true when there are no 4G devices or the app is already on _4g_mgr_Ip. Otherwise it
     * reuses an existing 4G connection or logs in, and on success asks the server to move each 4G
     * device to this manager, then re-queries its online status. The result decides whether
     * reConnect4gMgr stops; getDevices ignores it.
     */
    private boolean switch4GMgr() {
        boolean ret = true;
        if (m4GDeviceSet.size() > 0) {
            final AppClient appClient = AppClient.getInstance(context);
            if (appClient.getMgrIp() != _4g_mgr_Ip) {
                final DeviceClient deviceClient = appClient.getDeviceClient();
                final boolean loginResult = deviceClient.isM4GConnected() || deviceClient.login4G(_4g_mgr_Ip, _4g_mgr_port, 0);
                ret = loginResult;
                if (loginResult) {
                    AppLog.debug("4g mgr baseconnect true");
                    for (PwDevice device : m4GDeviceSet) {
                        AppLog.debugf("PwSdk.PwModuleUser.netSwitch4GMgr deviceId= %d begin", device.getDeviceId());
                        final boolean result = PwSdk.PwModuleUser.netSwitch4GMgr(device.getDeviceId());
                        final boolean onlineResult = PwSdk.PwModuleDevice.onLineStatus(device.getDeviceId());
                        AppLog.debugf("PwSdk.PwModuleUser.netSwitch4GMgr deviceId= %d end onlineResult=%b", device.getDeviceId(), onlineResult);
                        AppLog.debugf("PwSdk.PwModuleUser.netSwitch4GMgr deviceId= %d end result=%b", device.getDeviceId(), result);

                    }
                } else {
                    AppLog.debug("4g mgr baseconnect failed");
                }
            }
        }
        return ret;
    }

    /**
     * Removes the first device with this id from the list under the lock. The map entry and local
     * cache are removed after unlocking, whether or not the list held the id.
     */
    public void removeDevice(int deviceId) {
        lockDevices();
        Iterator<PwDevice> iterator = listDevices.iterator();
        while (iterator.hasNext()) {
            PwDevice next = iterator.next();

            if (next.getDeviceId() == deviceId) {
                iterator.remove();
                break;
            }
        }

        unlockDevices();
        mDeviceMap.remove(Integer.valueOf(deviceId));
        AppClient appClient = AppClient.getInstance(context);
        DataRepoLocalDevice.getInstance().removeCacheDevice(context, appClient.getUserId(), deviceId);
    }

    /**
     * Id/MAC pair built by getDevicesFromCacheOrServer for each shared device and read by
     * freshSupportShareCardPlay.
     */
    private static class QueryShareCardPlayVo {
        private int deviceId;
        private String mac;

        public int getDeviceId() {
            return deviceId;
        }

        public String getMac() {
            return mac;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }
    }

}
