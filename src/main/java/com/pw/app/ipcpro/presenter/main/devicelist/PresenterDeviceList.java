/*
 * Drives the device-list tab: it turns the device and group repositories into adapter rows, reacts
 * to connection, upgrade, thumbnail and cloud events, and handles pull-to-refresh and the
 * first-run guide dialogs. onInitView builds the adapter and list view. onAfterInit adds a
 * lifecycle observer that registers the SDK subscribers and a periodic online-status sync in
 * onCreate and undoes both in onDestroy. initDataEvent wires LiveData observers that rebuild or
 * repaint the list. Rebuilding happens on a global worker thread, and the result is posted back
 * with runOnUiThread before the adapter is touched. Both connection subscribers share the
 * mgrReconnecting flag and the inflated disconnect header, so a connect on either channel removes
 * a banner the other added.
 */
package com.pw.app.ipcpro.presenter.main.devicelist;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.common.log.AppLog;
import base.common.ui.navigation.ActivityNavigator;
import app.livedata.NonNullObserver;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.util.display.DisplayUtil;

import com.app3600eyes.R;
import com.blankj.utilcode.util.CollectionUtils;
import com.pw.app.ipcpro.component.bind2.ActivityBind;
import com.pw.app.ipcpro.component.common.ListNoNetPlayerController;
import com.pw.app.ipcpro.component.common.ListPlayerController;
import com.pw.app.ipcpro.component.common.ListPlayerControllerInterface;
import com.pw.app.ipcpro.component.common.adapter.AdapterMultiDevice;
import com.pw.app.ipcpro.component.main.devicelist.DialogDeviceListGuidePage1;
import com.pw.app.ipcpro.component.main.devicelist.DialogDeviceListGuidePage2Double;
import com.pw.app.ipcpro.component.main.devicelist.DialogDeviceListGuidePage2NonTrans;
import com.pw.app.ipcpro.component.main.devicelist.DialogDeviceListGuidePage2Normal;
import com.pw.app.ipcpro.component.main.devicelist.DialogDeviceListGuidePageBase;
import com.pw.app.ipcpro.viewholder.VhDeviceList;
import com.pw.app.ipcpro.viewholder.VhEmptyDevice;
import com.pw.app.ipcpro.viewmodel.main.devicelist.VmDeviceList;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.cb.ICallback;
import com.pw.sdk.android.device.DeviceManager;
import com.pw.sdk.android.ext.biz.BizSpPwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelDevice;
import com.pw.sdk.android.ext.model.base.item.ModelDeviceGroup;
import com.pw.sdk.android.ext.model.base.item.PlayMultiItemEntity;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceFeatures;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceUpgrade;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoGroup;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMainTab;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCloudAct;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.utils.LogMailUtil;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.DialogProgressTiny;
import com.pw.sdk.android.ext.widget.ItemDecorationOutline;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.init.AppStorage;
import com.pw.sdk.android.thread.ScheduledThreadPoolManager;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceGroup;
import com.pw.sdk.core.model.PwModelServerInfo;
import com.un.componentax.widget.SuperSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class PresenterDeviceList extends PresenterAndroidBase {
    private static final String TAG = "PresenterDeviceList";
    /**
     * Codes compared against the result argument of the two-argument onUpgradeResult;
     * UPGRADE_FAILED and UPGRADE_SUCCESS choose the toast and cleanup, and any other code only
     * repaints the list.
     */
    private static final int UPGRADE_DOWNPOS = 1000;
    private static final int UPGRADE_FAILED = 1001;
    private static final int UPGRADE_SUCCESS = 1002;
    VhDeviceList vh;
    VmDeviceList vm;
    private AdapterMultiDevice mAdapter;
    /**
     * Created in the lifecycle onCreate to run the online-status sync, then shut down and set to
     * null on a worker thread in onDestroy.
     */
    private ScheduledThreadPoolExecutor scheduled;
    /**
     * True while the disconnect banner is attached as a header; it stops repeated disconnect
     * callbacks from setting the header and repainting again, and either subscriber's connect
     * callback clears it.
     */
    private boolean mgrReconnecting = false;
    /**
     * Banner view inflated once in onInitView and reused as the adapter header on every first
     * disconnect.
     */
    View layoutMgrDisconnect;

    /**
     * Counts pull-to-refresh gestures so that a second pull within 10 seconds of the previous one
     * asks for a forced refresh; reset to 0 in onAfterInit, in onDestroy and after each forced
     * refresh.
     */
    private int continuousRefreshCount = 0;
    /**
     * Converts the display height from pixels to dp with SizeUtils.px2dp, which divides by the
     * screen density and rounds; for example 1920 px at density 3.0 gives 640 dp.
     */
    private int getViewShowHeight(Activity activity) {
        return com.blankj.utilcode.util.SizeUtils.px2dp(DisplayUtil.getDisplayMetrics(activity.getWindowManager()).heightPixels);
    }

    /**
     * Shared by the bind button and the add button on the empty-list view.
     */
    private void goBind() {
        ActivityNavigator.start(mFragmentActivity, ActivityBind.class);
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        // Device-state observer: value 0 shows the refresh spinner and the loading empty view,
        // value 1 rebuilds the whole list in the background, and any other value only reaches the
        // closing log line.
        DataRepoDevices.getInstance().liveDataDeviceState.observe(owner, new NonNullObserver<Integer>() {
            // Shows the two-step first-run guide. It returns early on an empty list, when the
            // stored flag says the guide was shown, when the activity is null or finishing, while
            // a guide is already up, or when the current tab is known and is not 1. A null tab
            // value does not block it.
            private void checkShowUserGuide(final List<PlayMultiItemEntity> dataList) {
                if (dataList == null || dataList.isEmpty()) {
                    return;
                }
                final AppStorage appStorage = new AppStorage(vm.getApplication());
                if (appStorage.isPageDeviceListGuideShowed()) {
                    return;
                }
                if (mFragmentActivity == null || mFragmentActivity.isFinishing()) {
                    return;
                }
                if (vm.isGuideShowing()) {
                    return;
                }
                Integer curTab = DataRepoMainTab.getInstance().liveDataCurrentTab.getValue();
                if (ObjectUtil.isNotNull(curTab) && curTab != 1) {
                    return;
                }

                // Set before any dialog appears, so a further device-state change while the guide
                // is up stops at the isGuideShowing check instead of stacking another first page.
                vm.setGuidePageShowing(true);

                // The shown flag is saved, and the showing state cleared, only when a second page
                // is confirmed.
                ThrottleClickListener guide2Click = new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view) {
                        appStorage.savePageDeviceListGuideShowed(true);
                        vm.setGuidePageShowing(false);
                    }
                };
                // Attached here to the normal second-page singleton ahead of time; confirmClick
                // attaches it again to whichever second page it picks.
                DialogDeviceListGuidePage2Normal.getInstance().setOnConfirmEvent(guide2Click);
                // The first-page confirm reads the adapter's current first row, not the list
                // passed to checkShowUserGuide, and picks the second page from it.
                ThrottleClickListener confirmClick = new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View view) {
                        List<PlayMultiItemEntity> data = mAdapter.getData();
                        PlayMultiItemEntity firstItem = null;
                        if (data.size() >= 1) {
                            firstItem = data.get(0);
                        }

                        // The adapter data may have been replaced by an empty list between showing
                        // the first page and the confirm tap, in which case no second page is
                        // shown.
                        if (firstItem == null) {
                            AppLog.info("[Guide]Not show Second Guide Page, curr list is empty.");
                            return;
                        }

                        boolean hasDoubleLens = false;
                        // Only a first row that is a PwDevice reporting a second lens counts as
                        // double-lens; any other row falls through to the normal page.
                        if (firstItem instanceof PwDevice) {
                            if (((PwDevice) firstItem).hasSecondLens()) {
                                hasDoubleLens = true;
                            }
                        }

                        AppLog.infoFormat("[Guide]show Second Guide Page(%b).", hasDoubleLens);

                        DialogDeviceListGuidePageBase guide2Dialog;
                        if (hasDoubleLens) {
                            int showHeight = getViewShowHeight(mFragmentActivity);
                            // Screens 640 dp tall or shorter get the non-transparent variant. For
                            // example, a 1920 px display at density 3.0 is 640 dp and takes that
                            // branch, while 2340 px at 3.0 (780 dp) gets the double-lens page.
                            boolean lowScreenProject = showHeight <= 640;
                            AppLog.infoFormat("[Guide]show Second Guide Page(h=%d).", showHeight);
                            if (lowScreenProject) {//非全透明蒙层显示第二页引导页
                                guide2Dialog = DialogDeviceListGuidePage2NonTrans.getInstance();
                            } else {
                                guide2Dialog = DialogDeviceListGuidePage2Double.getInstance();
                            }
                        } else {
                            guide2Dialog = DialogDeviceListGuidePage2Normal.getInstance();
                        }

                        guide2Dialog.setOnConfirmEvent(guide2Click);
                        guide2Dialog.show(mFragmentActivity);
                    }
                };
                DialogDeviceListGuidePage1.getInstance().setOnConfirmEvent(confirmClick).show(mFragmentActivity);
            }

            // Builds the rows on a global worker thread and calls back on that same thread, so the
            // caller must switch to the UI thread before touching views.
            private void generateDataList(ICallback<List<PlayMultiItemEntity>> callback) {
                AppLog.info("[STATE_GET_LIST] : callback is null : " + ObjectUtil.isNull(callback));
                ThreadExeUtil.execGlobal("generateDataList", new Runnable() {
                    @Override
                    public void run() {
                        // One ModelDevice row per repository device, in repository order.
                        List<PwDevice> deviceList = DataRepoDevices.getInstance().getDeviceList();
                        List<PlayMultiItemEntity> modelDeviceList = new ArrayList<>();
                        for (PwDevice pwDevice : deviceList) {
                            ModelDevice modelDevice = new ModelDevice(pwDevice);
                            modelDeviceList.add(modelDevice);
                        }

                        List<PlayMultiItemEntity> dataList = new ArrayList<>();
                        AppLog.info("[STATE_GET_LIST]:modelDeviceList size:" + modelDeviceList.size());
                        // With no devices the result stays empty and groups are skipped entirely,
                        // which leaves the adapter showing its empty view.
                        if (!modelDeviceList.isEmpty()) {

                            DataRepoGroup repoGroup = DataRepoGroup.getInstance();
                            List<PwDeviceGroup> groupList = repoGroup.getGroupList();
                            // Group cleanup happens in place. Ids of devices the repository no
                            // longer returns are removed from each group's id list, and groups
                            // left with fewer than two ids are removed from the list returned by
                            // getGroupList. For example, a group [3, 7] whose device 7 is gone
                            // becomes [3] and is then dropped.
                            if (!groupList.isEmpty()) {
                                Iterator<PwDeviceGroup> iterator = groupList.listIterator();

                                boolean removedSth = false;
                                while (iterator.hasNext()) {
                                    PwDeviceGroup group = iterator.next();
                                    List<Integer> listDeviceId = group.getDeviceIds();
                                    Iterator<Integer> idIterator = listDeviceId.listIterator();
                                    while (idIterator.hasNext()) {
                                        int deviceId = idIterator.next();
                                        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                                        if (device == null) {
                                            idIterator.remove();
                                            removedSth = true;
                                        }
                                    }
                                    // A group is shown only with at least two devices; the
                                    // continue skips converting a group that was just removed.
                                    if (listDeviceId.size() < 2) {
                                        iterator.remove();
                                        removedSth = true;
                                        continue;
                                    }
                                    // convert may return null, in which case the group is neither
                                    // shown nor removed.
                                    ModelDeviceGroup modelGroup = ModelDeviceGroup.convert(group);
                                    if (modelGroup != null) {
                                        // Surviving groups are tagged with type 1 and placed ahead
                                        // of all device rows.
                                        modelGroup.setType(1);
                                        dataList.add(modelGroup);
                                    }
                                }

                                // Persisted only when pruning removed an id or a group, so an
                                // unchanged group list is not saved.
                                if (removedSth) {
                                    repoGroup.saveAsync(mFragmentActivity);
                                }
                            }

                            //加入设备
                            dataList.addAll(modelDeviceList);
                        }
                        // With a null callback the list is still built and the group cleanup still
                        // saved, but nothing is displayed.
                        if (callback != null) {
                            AppLog.info("[STATE_GET_LIST]:callback enter");
                            callback.onCallback(dataList, 0, null, null);
                        }
                    }
                });
            }

            @Override
            public void onChangeWithCheck(Integer state) {
                switch (state) {
                    case 0:
                        // Leaves the spinner alone if the pull gesture already started it.
                        if (!vh.vPullLayout.isRefreshing()) {
                            vh.vPullLayout.setRefreshing(true);
                        }
                        // Read back from the RecyclerView rather than from mAdapter; if no adapter
                        // is attached, the state change is logged and dropped.
                        AdapterMultiDevice adapter = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
                        if (adapter == null) {
                            AppLog.warn("Unexpected:onChanged:AdapterMultiDevice is null");
                            return;
                        }
                        // The loading placeholder stays until the state-1 rebuild installs the
                        // device empty view.
                        adapter.setEmptyView(R.layout.layout_page_empty_loading);
                        break;
                    case 1:
                        AppLog.info("PresenterDeviceList:DataRepoDevices.STATE_GET_LIST begin");
                        generateDataList(new ICallback<List<PlayMultiItemEntity>>() {
                            @Override
                            public void onCallback(final List<PlayMultiItemEntity> dataList, int error, String msg, Object extra) {
                                AppLog.info("PresenterDeviceList:DataRepoDevices.STATE_GET_LIST generate data end. datalist size:" + dataList.size());
                                // Checked on the worker thread before posting, because the
                                // activity may have finished while the list was being built.
                                if (mFragmentActivity == null || mFragmentActivity.isFinishing()) {
                                    AppLog.info("PresenterDeviceList:DataRepoDevices.STATE_GET_LIST activity is null or finishing.");
                                    return;
                                }
                                Runnable uiAction = new Runnable() {
                                    @Override
                                    public void run() {
                                        // The spinner is stopped first, so it clears even when the
                                        // adapter turns out to be missing.
                                        vh.vPullLayout.setRefreshing(false);
                                        AppLog.info("[STATE_GET_LIST]:run on uiAction ");
                                        AdapterMultiDevice adapter = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
                                        if (adapter == null) {
                                            AppLog.warn("Unexpected:onChanged:AdapterMultiDevice is null");
                                            return;
                                        }
                                        AppLog.info("[STATE_GET_LIST]:before replace data");
                                        // Full replacement rather than per-row updates; groups and
                                        // devices arrive already ordered.
                                        adapter.replaceData(dataList);
                                        AppLog.info("[STATE_GET_LIST]:after replace data");
                                        // Runs after replaceData so that the guide's confirm
                                        // handler later reads the new first row from the adapter.
                                        checkShowUserGuide(dataList);

                                        // The empty view is set again on each rebuild, so the add
                                        // button's click listener is attached to the fresh view
                                        // returned by getEmptyView every time.
                                        adapter.setEmptyView(R.layout.layout_page_empty_device);
                                        View emptyView = adapter.getEmptyView();
                                        if (emptyView != null) {
                                            AppLog.info("[STATE_GET_LIST]:emptyView not null ");
                                            VhEmptyDevice vhEmptyDevice = new VhEmptyDevice(emptyView);
                                            vhEmptyDevice.vAdd.setOnClickListener(new ThrottleClickListener() {
                                                @Override
                                                public void onThrottleClick(View view) {
                                                    goBind();
                                                }
                                            });
                                        }
                                    }
                                };
                                mFragmentActivity.runOnUiThread(uiAction);
                            }
                        });
                        break;
                }
                AppLog.info("PresenterDeviceList:DataRepoDevices.STATE_GET_LIST end");
            }
        });

        // Any change to the server-info map repaints every row instead of looking up which device
        // ids changed.
        DataRepoCloudAct.getInstance().liveDataDeviceInfo.observe(owner, new NonNullObserver<Map<Integer, PwModelServerInfo>>() {
            @Override
            public void onChangeWithCheck(Map<Integer, PwModelServerInfo> extParm) {
                AdapterMultiDevice adapter = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
                if (adapter == null) {
                    return;
                }
                adapter.notifyDataSetChanged();
            }
        });

        // Thumbnail and cloud updates carry a single device id and repaint only the rows that show
        // it; a null id is ignored.
        DataRepoDevices.getInstance().liveDataDeviceThumb.observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(final Integer devId) {
                if (devId == null) {
                    return;
                }
                notifyListItemChanged((AdapterMultiDevice) vh.vDeviceList.getAdapter(), devId);
            }
        });

        DataRepoDevices.getInstance().liveDataDeviceCloud.observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(final Integer devId) {
                if (devId == null) {
                    return;
                }
                notifyListItemChanged((AdapterMultiDevice) vh.vDeviceList.getAdapter(), devId);
            }
        });
    }

    /**
     * Repaints the rows that reference deviceId: a device row with that id, or a group row whose
     * ids contain it. Rows that are currently playing are skipped and left untouched.
     */
    private void notifyListItemChanged(AdapterMultiDevice adapter, int deviceId) {
        if (adapter == null) {
            return;
        }
        // Iterates over a copy of the adapter data, and before notifying checks that getItem(i)
        // still returns the same entity, so a list replaced in the meantime is not notified at a
        // stale index.
        ArrayList<PlayMultiItemEntity> entities = new ArrayList<>(adapter.getData());
        for (int i = 0; i < entities.size(); i++) {
            PlayMultiItemEntity entity = entities.get(i);
            if (entity instanceof ModelDevice) {
                ModelDevice modelDevice = (ModelDevice) entity;
                if (modelDevice.isPlaying()) {
                    continue;
                }
                if (deviceId == ((ModelDevice) entity).getDeviceId()) {
                    if (entity.equals(adapter.getItem(i))) {
                        // Adapter positions count header views, so the disconnect banner shifts
                        // every row by one; with the banner attached, data index 0 is notified at
                        // position 1.
                        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                    }
                }
            } else if (entity instanceof ModelDeviceGroup) {
                ModelDeviceGroup modelGroup = (ModelDeviceGroup) entity;
                if (modelGroup.isPlaying()) {
                    continue;
                }
                if (modelGroup.getDeviceIds().contains(deviceId)) {
                    if (entity.equals(adapter.getItem(i))) {
                        adapter.notifyItemChanged(adapter.getHeaderLayoutCount() + i);
                    }
                }
            }

        }
    }

    @Override
    public void initViewEvent() {
        vh.vBindDevice.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                goBind();
            }
        });

        vh.vPullLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            @Override
            public void onRefresh() {

                // Chooses between a normal and a forced refresh using the last pull time, stored
                // per user id, and the pull counter.
                AppClient appClient = AppClient.getInstance(mFragmentActivity);
                long lastRefreshByABSTime = BizSpConfig.getLocalAbsLastModifyTime(mFragmentActivity, appClient.getUserId());
                long currentTime = System.currentTimeMillis();
                AppLog.info("onRefresh currentTime: " + currentTime);
                AppLog.info("onRefresh lastRefreshByABSTime: " + lastRefreshByABSTime);

                continuousRefreshCount++;
                AppLog.info("onRefresh continuousRefreshCount: " + continuousRefreshCount);

                // A forced refresh needs the previous pull to be under 10 000 ms ago and this to
                // be at least the second counted pull. Trace: the first pull takes the counter
                // from 0 to 1 and refreshes normally. A second pull 4 s later makes it 2 and
                // forces, resetting it to 0. A third pull 3 s after that makes it 1 and is normal
                // again. Within a rapid series, every second pull is forced.
                if (currentTime - lastRefreshByABSTime < 1000 * 10 && continuousRefreshCount > 1) {
                    AppLog.info("onRefresh force refresh begin");
                    continuousRefreshCount = 0;

                    AppLog.info("onRefresh mMonitor.refresh(): 9");
                    DataRepoDevices.getInstance().refreshDevicesForce(true);
                } else {
                    continuousRefreshCount = 1;
                    DataRepoDevices.getInstance().refreshDevicesForce(false);
                }

                // Stored after the refresh request, so the next pull measures its gap from this
                // one.
                long inTime = System.currentTimeMillis();
                BizSpConfig.setLocalAbsLastModifyTime(mFragmentActivity, appClient.getUserId(), inTime);
            }

            @Override
            public void onPullDistance(int distance) {

            }

            @Override
            public void onPullEnable(boolean enable) {
            }
        });
    }

    /**
     * Repaints every row of mAdapter; used on resume and when the tab is shown again.
     */
    public void notifyListChanged() {
        AppLog.info("PresenterDeviceList:notifyListChanged() called.");
        AdapterMultiDevice adapter = mAdapter;
        if (adapter == null) {
            return;
        }
        AppLog.info("PresenterDeviceList:notifyListChanged() dataSize=" + adapter.getData().size());
        adapter.notifyDataSetChanged();
    }

    /**
     * Main MGR connection subscriber; each callback posts its work to the UI thread because it
     * touches the adapter.
     */
    PwSdkCb.PwMgrSubscriber mgrSubscriber = new PwSdkCb.PwMgrSubscriber() {
        @Override
        public void onMgrConnect() {
            mFragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdapterMultiDevice adapter = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    // Removes every header, which drops the disconnect banner, and clears the flag
                    // so the next disconnect can add the banner again.
                    adapter.removeAllHeaderView();
                    mgrReconnecting = false;
                }
            });
        }

        @Override
        public void onMgrDisconnect() {
            mFragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdapterMultiDevice adapter = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    // Adds the banner only on the first disconnect after a connect; repeated
                    // disconnects are ignored until a connect clears the flag.
                    if (!mgrReconnecting) {
                        mgrReconnecting = true;
                        adapter.setHeaderView(layoutMgrDisconnect);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public void onNeedRelogin() {
            mFragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdapterMultiDevice adapter = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    // Stops playing previews when the SDK reports that a new login is needed.
                    adapter.stopPlay();
                }
            });
        }

        @Override
        public void onNeedLogout() {
        }
    };

    /**
     * 4G MGR 连接状态订阅
     */
    PwSdkCb.Pw4GMgrSubscriber pw4GMgrSubscriber = new PwSdkCb.Pw4GMgrSubscriber() {
        // Connect handling matches the main subscriber: all headers are removed and the shared
        // flag is cleared on the UI thread.
        @Override
        public void onMgrConnect() {
            AppLog.debug("process 4G MGR connect success");
            mFragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdapterMultiDevice adapter = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    adapter.removeAllHeaderView();
                    mgrReconnecting = false;
                }
            });
        }

        @Override
        public void onMgrDisconnect() {
            // Unlike the main subscriber, every disconnect, not only the first, also queues a 4G
            // MGR reconnect on a global worker thread after the banner check.
            AppLog.debug(" recieve 4gmgr onMgrDisconnect");
            mFragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdapterMultiDevice adapter = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
                    if (adapter == null) {
                        return;
                    }
                    if (!mgrReconnecting) {
                        mgrReconnecting = true;
                        adapter.setHeaderView(layoutMgrDisconnect);
                        adapter.notifyDataSetChanged();
                    }
                    ThreadExeUtil.execGlobal("4gmgrReconnect", new Runnable() {
                        @Override
                        public void run() {
                            DataRepoDevices.getInstance().reConnect4gMgr();
                        }
                    });
                }
            });
        }
    };

    @Override
    public void onAfterInit() {
        // Reset so the first pull after init always refreshes normally.
        super.onAfterInit();
        continuousRefreshCount = 0;
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onCreate() {
                AppLog.info("PresenterDeviceList onCreate====================");
                // Paired with the unregister calls in onDestroy; each subscriber posts to
                // mFragmentActivity, so it is registered only for the fragment's lifetime.
                PwSdk.PwModuleSubscriber.registerMgrSubscriber(mgrSubscriber);
                PwSdk.PwModuleSubscriber.registerDeviceUpgradeSubscriber(upgradeSubscriber);
                PwSdk.PwModuleSubscriber.register4gMgrSubscriber(pw4GMgrSubscriber);
                // Two-thread executor that runs the online-status sync first after 500 ms and then
                // every 120 000 ms (two minutes), at a fixed rate.
                scheduled = new ScheduledThreadPoolExecutor(2);
                scheduled.scheduleAtFixedRate(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.info(" PresenterDeviceList begin syncAllDeviceOnlineStatus====================");
                        DataRepoDevices.getInstance().syncAllDeviceOnlineStatus();
                        AppLog.info(" PresenterDeviceList end syncAllDeviceOnlineStatus====================");
                    }
                }, 500L, 1000 * 60 * 2L, TimeUnit.MILLISECONDS);

                // The log mail is sent only when the suport_auto_send_log_mail boolean resource is
                // true; the check and the send run off the main thread.
                ThreadExeUtil.execGlobal("sendIPCLogMail", new Runnable() {
                    @Override
                    public void run() {
                        if (ResourceUtil.getBoolean(mFragmentActivity, R.bool.suport_auto_send_log_mail)) {
                            LogMailUtil.sendIpcBindLogMail(mFragmentActivity);
                        }
                    }
                });
            }

            @Override
            public void onDestroy() {
                AppLog.info("PresenterDeviceList onDestroy====================");
                PwSdk.PwModuleSubscriber.unregisterMgrSubscriber(mgrSubscriber);
                PwSdk.PwModuleSubscriber.unregisterDeviceUpgradeSubscriber(upgradeSubscriber);
                PwSdk.PwModuleSubscriber.unRegister4GMgrSubscriber(pw4GMgrSubscriber);
                // On destroy, queued tasks are cleared, the executor is shut down and the
                // reference is dropped. This work runs on a worker thread, so scheduled
                // may still be non-null briefly after onDestroy returns.
                ThreadExeUtil.execGlobal("stopSchedule", new Runnable() {
                    @Override
                    public void run() {
                        if (ObjectUtil.isNotNull(scheduled)) {
                            BlockingQueue<Runnable> queue = scheduled.getQueue();
                            if (CollectionUtils.isNotEmpty(queue)) {
                                queue.clear();
                            }
                            scheduled.shutdown();
                            scheduled = null;
                        }
                    }
                });
                continuousRefreshCount = 0;
                // Clears Glide's in-memory image cache when the list is destroyed.
                com.bumptech.glide.Glide.get(mFragmentActivity).clearMemory();
            }

            @Override
            public void onPause() {
                super.onPause();
                // While paused, the adapter no longer receives stream-state changes; onResume adds
                // it back as a listener and repaints every row.
                mAdapter.onActivityPaused();
                DataRepoMultiStream.getInstance().removeStreamStateListener(mAdapter);
            }

            @Override
            public void onResume() {
                super.onResume();
                DataRepoMultiStream.getInstance().addStreamStateListener(mAdapter);
                notifyListChanged();
            }

            @Override
            public void onStart() {
                super.onStart();
            }
        });
    }

    /**
     * ActivityMain hides this tab without pausing it, so hiding and showing stop and restart the
     * previews the way onPause and onResume do.
     */
    public void onHiddenChanged(boolean hidden, boolean visible) {
        if (hidden) {
            mAdapter.onActivityPaused();
            DataRepoMultiStream.getInstance().removeStreamStateListener(mAdapter);
        } else {
            DataRepoMultiStream.getInstance().addStreamStateListener(mAdapter);
            notifyListChanged();
        }
    }

    PwSdkCb.PwDeviceUpgradeSubscriber upgradeSubscriber = new PwSdkCb.PwDeviceUpgradeSubscriber() {

        // Records the available firmware version for the device, then repaints the whole list on
        // the UI thread.
        @Override
        public void onNeedUpgrade(int deviceId, String firmwareVersion) {
            DataRepoDeviceUpgrade.getInstance().put(deviceId, firmwareVersion);

            mFragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdapterMultiDevice adapter = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
                    if (adapter == null) {
                        return;
                    }

                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onUpgradeResult(int deviceId) {
            AppLog.infoFormat("【update device】deviceId=%d ", deviceId);

            DataRepoDeviceUpgrade.getInstance().setDeviceUpgrading(deviceId, 0L);
            DataRepoDeviceUpgrade.getInstance().put(deviceId, null);
            DeviceManager.getDataSource().removeNewFirmwareVersion(deviceId);

            mFragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    AdapterMultiDevice adapter = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
                    if (adapter == null) {
                        return;
                    }

                    adapter.notifyDataSetChanged();
                }
            });

            ScheduledThreadPoolManager.instance().execute(new Runnable() {
                @Override
                public void run() {
                    mFragmentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            AdapterMultiDevice adapter = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
                            if (adapter == null) {
                                return;
                            }

                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }, 120200, TimeUnit.MILLISECONDS);
        }

        @Override
        public void onUpgradeResult(int deviceId, int result) {
            AppLog.infoFormat("【update device】deviceId=%d cmdCode=%d", deviceId, result);
            // Failure and success both show a toast and clear the upgrade markers; success also
            // refreshes the device's feature set and infrared-night support. Any other result code
            // goes straight to the repaint.
            if (result == UPGRADE_FAILED) {
                ToastUtil.show(mFragmentActivity, R.string.str_failed);
                DataRepoDeviceUpgrade.getInstance().setDeviceUpgradComplete(deviceId);
                DataRepoDeviceUpgrade.getInstance().put(deviceId, null);
                DeviceManager.getDataSource().removeNewFirmwareVersion(deviceId);
            } else if (result == UPGRADE_SUCCESS) {
                ToastUtil.show(mFragmentActivity, R.string.str_success);
                DataRepoDeviceUpgrade.getInstance().setDeviceUpgradComplete(deviceId);
                DataRepoDeviceUpgrade.getInstance().put(deviceId, null);
                DeviceManager.getDataSource().removeNewFirmwareVersion(deviceId);
                DataRepoDeviceFeatures.freshDeviceFeatures(deviceId);
                BizSpPwSdk.DeviceSetting.freshSupportInfraredNight(deviceId, mFragmentActivity);
            }

            mFragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AdapterMultiDevice adapter = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
                    if (adapter == null) {
                        return;
                    }

                    adapter.notifyDataSetChanged();
                }
            });
        }
    };

    @Override
    public void onInitView() {
        super.onInitView();

        // Inflated without a parent so it can later be attached as an adapter header.
        layoutMgrDisconnect = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_mgr_state, null, false);

        // Both play controllers report state changes through this listener; the null check covers
        // a callback that arrives before mAdapter is assigned below.
        ListPlayerControllerInterface.ItemPlayStateListener stateListener = new ListPlayerControllerInterface.ItemPlayStateListener() {
            @Override
            public void onItemPlayStateChanged(PlayMultiItemEntity entity) {
                if (mAdapter != null) {
                    mAdapter.onItemPlayStateChanged(entity);
                }
            }
        };
        ListPlayerController controller = new ListPlayerController(mFragmentActivity, stateListener);
        final ListNoNetPlayerController controllerNoNet = new ListNoNetPlayerController(mFragmentActivity, stateListener);
        // Adapter subclass that adds a small progress dialog, shown in the fragment's child
        // fragment manager, alongside the base showDialog and dismissDialog behaviour.
        mAdapter = new AdapterMultiDevice(mFragmentActivity, controller, controllerNoNet, new ArrayList<PlayMultiItemEntity>()) {
            private DialogProgressTiny mProgressTiny = new DialogProgressTiny();

            @Override
            public void dismissDialog() {
                super.dismissDialog();
                // dismissAllowingStateLoss lets the dialog close even after the fragment's state
                // has been saved.
                mProgressTiny.dismissAllowingStateLoss();
            }

            @Override
            public void showDialog() {
                super.showDialog();
                // Skips showNow while the dialog fragment is already added, so repeated showDialog
                // calls leave a single dialog.
                if (!mProgressTiny.isAdded()) {
                    mProgressTiny.showNow(mFragment.getChildFragmentManager(), "DialogProgressTiny");
                }
            }
        };

        RecyclerViewBinder.bindRecyclerView(mFragmentActivity, vh.vDeviceList, mAdapter);
        // Rechecks playing-item visibility only when the visible range reaches outside the last
        // recorded range.
        vh.vDeviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int mLastFirstVisibleItem = 0;
            int mLastLastVisibleItem = 0;

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                RecyclerView.LayoutManager layoutManager = rv.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = linearManager.findFirstVisibleItemPosition();
                    int lastVisibleItem = linearManager.findLastVisibleItemPosition();
                    // A range inside the recorded one returns early and keeps the record. Trace:
                    // with 2..5 recorded, scrolling to 3..5 returns; scrolling to 1..4 starts
                    // below 2, so 1..4 is recorded and checkPlayingItemVisibility(1, 4) runs. The
                    // initial record of 0..0 lets the first scroll through.
                    if (firstVisibleItem >= mLastFirstVisibleItem && lastVisibleItem <= mLastLastVisibleItem) {
                        return;
                    }
                    mLastFirstVisibleItem = firstVisibleItem;
                    mLastLastVisibleItem = lastVisibleItem;
                    mAdapter.checkPlayingItemVisibility(firstVisibleItem, lastVisibleItem);
                }
            }
        });

        // 列表间距
        ItemDecorationOutline decoration = new ItemDecorationOutline(mFragmentActivity, 10);
        vh.vDeviceList.addItemDecoration(decoration);

        vh.vPullLayout.setTargetScrollWithLayout(false);
    }
}
