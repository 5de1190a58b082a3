/*
 * Shows the single camera found by a LAN search on the phone's current network in a one-row list,
 * and manages the link to that camera. A broadcast receiver posts the network state into
 * DataRepoNetConnectionState.isConnected. Each connected post clears the current device, restarts
 * a 60 s countdown and starts an SDK search, whose first result is posted as
 * DataRepoDeviceNoNet.currentModelNoNetDevice. That post makes dataLoading rebuild the list and,
 * while the camera link is down, connect on a worker thread; the result goes to ipcIsConnected,
 * which sets the row's online flag, and a success may prompt for an AP password and then starts a
 * second search, startSearchApIpcSyncTime, with its own countdown. Both searches share the SDK
 * bind-module search and the vm flags isSearching and isSyncing, while the exit button cancels
 * both countdowns, stops all searches, logs out and finishes the activity.
 */
package com.pw.app.ipcpro.presenter.main.devicelist;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.common.log.AppLog;
import base.common.ui.navigation.ActivityNavigator;
import lib.app.component.launch.AddDeviceLauncher;
import lib.common.util.click.ThrottleClickListener;
import base.common.util.network.NetworkInfoHelper;
import app.common.base.network.NetworkUtil;
import app.net.IpUtils;
import com.pw.rv.setup.RecyclerViewBinder;

import com.app3600eyes.R;
import com.blankj.utilcode.util.PermissionUtils;
import com.pw.app.ipcpro.component.bind2.ActivityNoNetBindHelp;
import com.pw.app.ipcpro.component.common.ListNoNetPlayerController;
import com.pw.app.ipcpro.component.common.ListPlayerController;
import com.pw.app.ipcpro.component.common.ListPlayerControllerInterface;
import com.pw.app.ipcpro.component.common.adapter.AdapterMultiDevice;
import com.pw.app.ipcpro.component.device.setting.devicewifi.ActivityNoNetWifiPsw;
import com.pw.app.ipcpro.viewholder.VhNoNetDeviceList;
import com.pw.app.ipcpro.viewholder.VhNoNetEmptyDevice;
import com.pw.app.ipcpro.viewmodel.main.devicelist.VmNoNetDeviceList;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.DeviceDataUtil;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.biz.StringUtils;
import com.pw.sdk.android.ext.biz.BizFlowUser;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelNoNetDevice;
import com.pw.sdk.android.ext.model.base.item.PlayMultiItemEntity;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoNetConnectionState;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.uicompenent.DialogSingleButton;
import com.pw.sdk.android.ext.utils.DeviceUtil;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.ItemDecorationOutline;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.cb.OnLanSearchResult;
import com.pw.sdk.core.model.PwModApInfo;
import com.pw.sdk.core.model.PwSearchedDevice;
import com.pw.sdk.core.param.bind.ParamSearch;

import java.util.ArrayList;
import java.util.List;

public class PresenterNoNetDeviceList extends PresenterAndroidBase {
  private final String TAG = "PresenterNoNetDevList";

  VhNoNetDeviceList vh;
  VmNoNetDeviceList vm;

  /**
   * Assigned by netWorkListener before the receiver is registered, so onReceive always finds it
   * set.
   */
  NetworkInfoHelper netUtil;

  /**
   * Created in onInitView; the player callbacks null-check it because they are built before it is
   * assigned.
   */
  private AdapterMultiDevice mAdapter;

  @Override public void initData(Fragment mFragment) {
    super.initData(mFragment);

  }

  @Override public void initViewEvent() {
    vh.vExit.setOnClickListener(new ThrottleClickListener() {
      @Override public void onThrottleClick(View v) {
        showQuitDialog();
      }
    });

  }

  /**
   * 设置各种LiveData监听，用于更新UI或触发业务逻辑
   */
  @Override public void initDataEvent(LifecycleOwner lifecycleOwner) {
    // Only the thumbnail observer follows lifecycleOwner; the other three are bound to the
    // activity's lifecycle.
    super.initDataEvent(lifecycleOwner);
    DataRepoDevices.getInstance().liveDataDeviceThumb.observe(lifecycleOwner, new Observer<Integer>() {
      @Override public void onChanged(Integer newDeviceId) {
        // A null id has no row to match, so nothing is redrawn.
        if (newDeviceId == null) {
          return;
        }
        notifyListItemChanged((AdapterMultiDevice) vh.vDeviceList.getAdapter(), newDeviceId);
      }
    });
    // LiveData calls this on every post, even when the value is unchanged, so each connectivity
    // broadcast received while online restarts the 60 s countdown and the LAN search.
    DataRepoNetConnectionState.getInstance().isConnected.observe(mFragmentActivity, new Observer<Boolean>() {
      @Override public void onChanged(Boolean aBoolean) {
        if (aBoolean) {
          // Both branches first mark the camera link down and drop the current device; the null
          // device makes dataLoading show the empty view until a new search result arrives.
          DataRepoNetConnectionState.getInstance().ipcIsConnected.postValue(Boolean.FALSE);
          DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.postValue(null);

          // 60000 ms in total with 1000 ms ticks; onTick is empty, so only the finish after 60 s
          // matters. The returned timer must be stored back in searchAp so the next call can
          // cancel it.
          searchAp = startSearchCountdown(60000, 1000, searchAp);
          startSearch();
          AppLog.info("isSearching......");
        } else {
          DataRepoNetConnectionState.getInstance().ipcIsConnected.postValue(Boolean.FALSE);
          DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.postValue(null);
        }
      }
    });

    //设备是否在线
    DataRepoNetConnectionState.getInstance().ipcIsConnected.observe(mFragmentActivity, new Observer<Boolean>() {
      @Override public void onChanged(Boolean isOnLine) {
        if (isOnLine != null) {
          // refreshOnLine only flips the flag of the row already shown; it does not rebuild the
          // list.
          refreshOnLine(isOnLine);
        }
      }
    });

    DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.observe(mFragmentActivity, new Observer<ModelNoNetDevice>() {
      @Override public void onChanged(ModelNoNetDevice modelNoNetDevice) {
        // Fires for a null device too, which clears the list.
        dataLoading();
      }
    });
  }

  /**
   * Builds a list of zero or one entry from currentModelNoNetDevice and replaces the adapter data
   * with it. It is synchronized on the presenter, as refreshOnLine is, so a list swap and an
   * online-flag update cannot interleave. Example: device present, network up, link down →
   * createConnectionWithIPC starts, the row is shown with its online flag untouched, and the later
   * ipcIsConnected post flips that flag through refreshOnLine.
   */
  public synchronized void dataLoading() {
    AppLog.info("dataLoading--->>111");
    List<PlayMultiItemEntity> data = new ArrayList<PlayMultiItemEntity>();
    ModelNoNetDevice modelNoNetDevice = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
    if (modelNoNetDevice != null) {
      AppLog.info("dataLoading-------->111");
      // Without network the row is forced offline and no connection is tried.
      if (DataRepoNetConnectionState.getInstance().isConnected.getValue()) {
        //有网跟设备建立连接
        if (!DataRepoNetConnectionState.getInstance().ipcIsConnected.getValue()) {
          AppLog.info("dataLoading-------->222");
          createConnectionWithIPC(modelNoNetDevice);
        } else {
          AppLog.info("dataLoading-------->444");
          modelNoNetDevice.setOnline(true);
        }

      } else {
        AppLog.info("dataLoading-------->333");
        modelNoNetDevice.setOnline(false);
      }

      data.add(modelNoNetDevice);

      // The adapter comes from onInitView; without it the list is left unchanged and only a
      // warning is logged.
      AdapterMultiDevice adapterMultiDevice = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
      if (adapterMultiDevice == null) {
        AppLog.warn(TAG, "Unexpected:onChanged:AdapterMultiDevice is null");
        return;
      }
      List<PlayMultiItemEntity> playMultiItemEntities = new ArrayList<>();
      playMultiItemEntities.addAll(data);
      adapterMultiDevice.replaceData(playMultiItemEntities);
    } else {
      // With no current device the empty list makes the adapter show the empty view set in
      // onInitView.
      AdapterMultiDevice adapterMultiDevice = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
      if (adapterMultiDevice == null) {
        AppLog.warn(TAG, "Unexpected:onChanged:AdapterMultiDevice is null");
        return;
      }
      List<PlayMultiItemEntity> playMultiItemEntities = new ArrayList<>();
      playMultiItemEntities.addAll(data);
      adapterMultiDevice.replaceData(playMultiItemEntities);
    }
  }

  /**
   * 与ipc建立连接
   */
  void createConnectionWithIPC(ModelNoNetDevice modelNoNetDevice) {
    // Does nothing when the network flag is false. The blocking SDK connect runs on the global
    // executor, and its result goes out through postValue, which the ipcIsConnected observer turns
    // into the row's online flag.
    if (DataRepoNetConnectionState.getInstance().isConnected.getValue()) {
      //创建线程，连接设备
      ThreadExeUtil.execGlobal("", () -> {
        // IpUtils turns the device's IP string into an int; the port and device id come from the
        // search result stored in the model.
        boolean isSuccess = PwSdk.PwModuleUser.noNetConnect(2, IpUtils.ipToInt(modelNoNetDevice.getIp()), modelNoNetDevice.getTcpport(), modelNoNetDevice.getDeviceId());
        DataRepoNetConnectionState.getInstance().ipcIsConnected.postValue(isSuccess);
        AppLog.info("createConnectionWithIPC正在和设备建立连接==" + isSuccess + "  mac=" + modelNoNetDevice.getMac());
        if (isSuccess) {
          // Only on success: the AP dialog needs the main thread, and startSearchApIpcSyncTime
          // creates a CountDownTimer, which needs a thread with a Looper.
          mFragmentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              // The AP password prompt appears only when currentTarget holds "0"; the second
              // search starts after a successful connect either way.
              if (DataRepoNetConnectionState.getInstance().currentTarget.getValue().equals("0")) {
                AppLog.info("您的AP尚未设置密码，请前往设置以保证安全-------->");
                popApSetting(modelNoNetDevice.getDeviceId());
              }
              startSearchApIpcSyncTime();
            }
          });
        }
      });
    }

  }

  /**
   * Updates only position 0, relying on dataLoading never putting more than one entry in the list;
   * an empty list is left alone, and notifyDataSetChanged redraws the whole list.
   */
  private synchronized void refreshOnLine(boolean isOnLine) {
    AdapterMultiDevice adapterMultiDevice = (AdapterMultiDevice) vh.vDeviceList.getAdapter();
    List<PlayMultiItemEntity> playMultiItemEntities = adapterMultiDevice.getData();
    if (playMultiItemEntities != null && playMultiItemEntities.size() > 0) {
      ((ModelNoNetDevice) playMultiItemEntities.get(0)).setOnline(isOnLine);
      adapterMultiDevice.notifyDataSetChanged();
    }
  }

  /**
   * Wraps refreshOnLine for callers that are off the main thread, where the adapter must not be
   * touched.
   */
  private void refreshOnLineOnUiThread(boolean isOnLine) {
    mFragmentActivity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        refreshOnLine(isOnLine);
      }
    });
  }


  @Override public void onInitView() {
    super.onInitView();
    // One controller is for regular items and one for no-net items, and both forward play-state
    // changes to the adapter; the null check covers a callback arriving before mAdapter is
    // assigned below.
    ListPlayerController controller = new ListPlayerController(mFragmentActivity, new ListPlayerControllerInterface.ItemPlayStateListener() {
      @Override public void onItemPlayStateChanged(PlayMultiItemEntity entity) {
        if (PresenterNoNetDeviceList.this.mAdapter != null) {
          PresenterNoNetDeviceList.this.mAdapter.onItemPlayStateChanged(entity);
        }
      }
    });
    ListNoNetPlayerController noNetController = new ListNoNetPlayerController(mFragmentActivity, new ListPlayerControllerInterface.ItemPlayStateListener() {
      @Override
      public void onItemPlayStateChanged(PlayMultiItemEntity item) {
        if (PresenterNoNetDeviceList.this.mAdapter != null) {
          PresenterNoNetDeviceList.this.mAdapter.onItemPlayStateChanged(item);
        }
      }
    });
    mAdapter = new AdapterMultiDevice(mFragmentActivity, controller, noNetController, new ArrayList<>());
    RecyclerViewBinder.bindRecyclerView(mFragmentActivity, vh.vDeviceList, mAdapter);
    // Only logs removals; it changes no state.
    this.mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
      @Override
      public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        AppLog.debug(TAG, "onItemRangeRemoved: searchDevice.clear()");
      }
    });

    // Holds the last first and last visible positions and calls checkNoNetPlayingItemVisibility
    // when the first visible position drops below the stored one or the last rises above it, then
    // stores the new pair. Example: stored 0..0, view shows 0..3, 3 > 0 so it fires and stores
    // 0..3; scrolling to 1..4 fires again because 4 > 3.
    vh.vDeviceList.addOnScrollListener(new RecyclerView.OnScrollListener() {
      int mLastFirstVisibleItem = 0;
      int mLastLastVisibleItem = 0;

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Any other layout manager gives no position range, so the check is skipped.
        if (!(layoutManager instanceof LinearLayoutManager)) {
          return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
        int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
        if (firstVisibleItem < mLastFirstVisibleItem || lastVisibleItem > mLastLastVisibleItem) {
          this.mLastFirstVisibleItem = firstVisibleItem;
          this.mLastLastVisibleItem = lastVisibleItem;

          mAdapter.checkNoNetPlayingItemVisibility(firstVisibleItem, lastVisibleItem);
        }
      }
    });

    // Shown when replaceData receives an empty list, which dataLoading passes when there is no
    // current device.
    mAdapter.setEmptyView(R.layout.layout_page_no_net_empty_device);
    ItemDecorationOutline outline = new ItemDecorationOutline(mFragmentActivity, 10);
    vh.vDeviceList.addItemDecoration(outline);
    // The empty view's add button opens the add-device flow and its help button opens
    // ActivityNoNetBindHelp; if the adapter gives no empty view, neither button is wired.
    View emptyView = mAdapter.getEmptyView();
    if (emptyView != null) {
      VhNoNetEmptyDevice holderEmptyDevice = new VhNoNetEmptyDevice(emptyView);
      holderEmptyDevice.vAdd.setOnClickListener(new ThrottleClickListener() {
        @Override
        public void onThrottleClick(View v) {
          AddDeviceLauncher.start(mFragmentActivity);
        }
      });
      holderEmptyDevice.vHelp.setOnClickListener(new ThrottleClickListener() {
        @Override
        public void onThrottleClick(View v) {
          Intent intent = new Intent(mFragmentActivity, ActivityNoNetBindHelp.class);
          mFragmentActivity.startActivity(intent);
        }
      });
    }
  }

  @Override public void onAfterInit() {

    // Tied to the fragment lifecycle: the adapter listens to stream states only between resume and
    // pause, and on pause it is told of the pause before it is removed as a listener.
    mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {

      @Override
      public void onResume() {
        super.onResume();
        DataRepoMultiStream.getInstance().addStreamStateListener(mAdapter);
      }

      @Override
      public void onPause() {
        super.onPause();
        mAdapter.onActivityPaused();
        DataRepoMultiStream.getInstance().removeStreamStateListener(mAdapter);
      }

    });

  }

  @Override public void onBeforeInit() {
    super.onBeforeInit();

    // Tied to the activity lifecycle: the network receiver is registered on create and
    // unregistered on destroy, and any search or sync is stopped on stop.
    mFragmentActivity.getLifecycle().addObserver(new LifecycleEventObserverBase() {

      @Override
      public void onCreate() {
        super.onCreate();
        netWorkListener();
      }


      @Override
      public void onResume() {
        super.onResume();
      }

      @Override
      public void onStop() {
        super.onStop();
        // 0 is INT_TCP_SEARCH_ALL, so both the search and sync flags are cleared and the SDK
        // search is stopped and released.
        stopSearch(0);
      }

      @Override
      public void onDestroy() {

        super.onDestroy();

        unRegisterReceivers();
      }

    });

  }

  /**
   * Fine and coarse location, checked together by getPermissions.
   */
  final String[] mLocation = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

  @TargetApi(Build.VERSION_CODES.M)
  private void getPermissions() {
    // When both are already granted nothing happens; otherwise a one-button dialog explains the
    // need and its button starts the request.
    if (!PermissionUtils.isGranted(mLocation)) {
      DialogSingleButton.getInstance().setContentText(
          mFragmentActivity.getString(R.string.str_permission_location_wifi)).setOnSingleEvent(new View.OnClickListener() {
        @SuppressLint("WrongConstant") @Override public void onClick(View v) {

          PermissionUtils permissionHelper = PermissionUtils.permission(mLocation);
          permissionHelper.callback(new PermissionUtils.FullCallback() {
            @Override public void onGranted(List<String> permissionsGranted) {
              // After a grant the receiver is replaced: the old one is unregistered first, before
              // netWorkListener overwrites the stored reference with a new one.
              unRegisterReceivers();
              netWorkListener();
              AppLog.info("PresenterNoNetLogin getPermissions =");
            }

            @Override public void onDenied(List<String> permissionsDeniedForever, List<String> permissionsDenied) {

            }
          });
          permissionHelper.request();
        }
      }).setConfirmText(mFragmentActivity.getString(R.string.str_confirm)).show(mFragmentActivity);
    }
  }

  private void netWorkListener() {
    AppLog.info("PresenterNoNetLogin netWorkListener =");
    // netUtil is set before registration because onReceive reads it.
    netUtil = new NetworkInfoHelper(mFragmentActivity);
    OnNetWorkChangeReciever mIntentRecever = new OnNetWorkChangeReciever();
    registerReceivers(mIntentRecever);
  }


  /**
   * 注册广播接收器
   */
  public void registerReceivers( OnNetWorkChangeReciever mRecever) {
    // Kept so unRegisterReceivers can pass the same instance; only the last receiver registered is
    // tracked.
    netWorkChangeReciever = mRecever;
    IntentFilter mstate = new IntentFilter();
    //当wifi状态发生改变时收到推送
    mstate.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
    //当网络状态改变时收到推送
    mstate.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    //wifi开关状态改变
    mstate.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

    // CONNECTIVITY_ACTION is a sticky broadcast, so registration delivers the current state at
    // once and isConnected gets a first value without waiting for a change.
    mFragmentActivity.registerReceiver(mRecever, mstate);
  }

  private OnNetWorkChangeReciever netWorkChangeReciever;
  /**
   * 注销广播接收器
   */
  public void unRegisterReceivers() {
    // Unregisters the receiver last stored by registerReceivers.
    mFragmentActivity.unregisterReceiver(netWorkChangeReciever);
  }

  class OnNetWorkChangeReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

      // 判断是否关注的网络状态
      if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        // Only CONNECTIVITY_ACTION is acted on; the two Wi-Fi actions in the filter also arrive
        // here and are ignored. postValue makes the isConnected observers run on the main thread.
        if (!netUtil.isConnected()) {//无网
          DataRepoNetConnectionState.getInstance().isConnected.postValue(false);
        } else {//有网
          DataRepoNetConnectionState.getInstance().isConnected.postValue(true);
        }
      }
    }

  }

  private void showQuitDialog() {
    // With network available the logout starts at once; otherwise the user must first confirm
    // through a dialog. Both paths cancel both timers, stop every search, log out, clean up the
    // SDK network, close the progress dialog and finish, but only this first path sets result 1.
    if (NetworkUtil.isNetworkAvailable(mFragmentActivity)) {
      DialogProgressModal.getInstance().show(mFragmentActivity);
      ThreadExeUtil.execGlobal("noNetLogout", new Runnable() {
        @Override
        public void run() {
          // Cancelling both timers first keeps their onFinish from queuing another stop while the
          // page closes.
          stopSearchCountdown(searchAp);
          stopSearchCountdown(ipcSyncTime);
          stopSearch(INT_TCP_SEARCH_ALL);
          BizFlowUser.logout(mFragmentActivity);
          PwSdk.PwModuleSystem.netCleanUp();
          DialogProgressModal.getInstance().close();
          mFragmentActivity.setResult(1);
          mFragmentActivity.finish();
        }
      });

    } else {
      DialogConfirmOrCancel.getInstance().setContentText(mFragmentActivity.getString(R.string.do_not_connect_wifi_to_the_camera)).setOnConfirmEvent(new ThrottleClickListener() {
        @Override
        public void onThrottleClick(View v) {
          DialogProgressModal.getInstance().show(mFragmentActivity);
          ThreadExeUtil.execGlobal("noNetLogout", new Runnable() {
            @Override
            public void run() {
              stopSearchCountdown(searchAp);
              stopSearchCountdown(ipcSyncTime);
              stopSearch(INT_TCP_SEARCH_ALL);
              BizFlowUser.logout(mFragmentActivity);
              PwSdk.PwModuleSystem.netCleanUp();
              DialogProgressModal.getInstance().close();
              mFragmentActivity.finish();
            }
          });
        }
      }).show(mFragmentActivity);
    }
  }

  /**
   * 停止搜索的类型
   */
  public final static int INT_TCP_SEARCH_ALL = 0;//全部
  /**
   * Codes for stopSearch: INT_TCP_SEARCH_AP clears only isSearching, INT_TCP_SYNC_TIME only
   * isSyncing, and any other value, INT_TCP_SEARCH_ALL included, clears both.
   */
  public final static int INT_TCP_SEARCH_AP = 1;//搜索AP
  public final static int INT_TCP_SYNC_TIME = 2;//时间同步
  public final Object syncSearchDevice = new Object();

  /**
   * 停止搜索并释放搜索资源
   */
  private void stopSearch(int isSearch) {
    // Runs on the global executor, so callers return before it takes effect. Whatever the type, it
    // clears currentSearchedDevice and stops and releases the SDK search, so a sync-type stop also
    // ends a running AP search at SDK level while isSearching stays as it was.
    ThreadExeUtil.execGlobal("stopSearch", new Runnable() {
      @Override
      public void run() {
        AppLog.info("stopSearch-------->");
        if (isSearch == INT_TCP_SEARCH_AP) {
          vm.isSearching = false;
        } else if (isSearch == INT_TCP_SYNC_TIME) {
          vm.isSyncing = false;
        } else {
          vm.isSyncing = false;
          vm.isSearching = false;
        }
        if (vm.currentSearchedDevice != null) {
          vm.currentSearchedDevice = null;
        }
        PwSdk.PwModuleBind.stopSearch();
        PwSdk.PwModuleBind.releaseSearch();
      }
    });
  }

  /**
   * 搜索环境下，搜索到ipc
   */
  public void addWiFiDevice(PwSearchedDevice pwSearchedDevice) {
    // Builds a ModelNoNetDevice from one search result and posts it as the single current device,
    // replacing any earlier one; a null result only logs. Locking on the LiveData object makes
    // concurrent calls build and post one at a time.
    AppLog.info("addWiFiDevice--->>111");
    synchronized (DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice) {
      if (pwSearchedDevice != null) {
        AppLog.info("addWiFiDevice--->>222");
        ModelNoNetDevice modelNoNetDevice = new ModelNoNetDevice();
        modelNoNetDevice.setMac(pwSearchedDevice.getMac());
        modelNoNetDevice.setIp(pwSearchedDevice.getIp());
        modelNoNetDevice.setGateway(pwSearchedDevice.getGateway());
        modelNoNetDevice.setProductType(pwSearchedDevice.getProductType());
        modelNoNetDevice.setSubmask(pwSearchedDevice.getSubmask());
        modelNoNetDevice.setTcpport(pwSearchedDevice.getTcpport());
        // The id derived from the MAC by DeviceUtil is the id that createConnectionWithIPC and
        // popApSetting later pass to the SDK.
        modelNoNetDevice.setDeviceId(DeviceUtil.getDeviceIdByUUid(pwSearchedDevice.getMac()));
        // productType feeds both setDeviceParam and DeviceDataUtil.parseParams, which fill the
        // model's parameters.
        modelNoNetDevice.setDeviceParam(modelNoNetDevice.getProductType());
        DeviceDataUtil.parseParams(modelNoNetDevice.getProductType(), modelNoNetDevice);
        // postValue hands the model to the main thread, where the observer runs dataLoading.
        DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.postValue(modelNoNetDevice);
      }else {
        AppLog.info("addWiFiDevice--->>333");
      }
    }
  }

  /**
   * Cancels the given timer (null is allowed), then creates and starts a new one. Java passes the
   * reference by value, so callers must assign the returned timer back to their field, as searchAp
   * = startSearchCountdown(..., searchAp) does.
   */
  public SearchAp startSearchCountdown(long millisInFuture, long countDownInterval, SearchAp mSearchAp) {
    stopSearchCountdown(mSearchAp);
    mSearchAp = new SearchAp(millisInFuture, countDownInterval);
    mSearchAp.start();
    return mSearchAp;
  }

  /**
   * searchAp bounds the AP search and ipcSyncTime bounds the second search; each is replaced on
   * every restart.
   */
  SearchAp searchAp;
  SearchAp ipcSyncTime;

  //倒计时结束时若仍在搜索则停止搜索
  class SearchAp extends CountDownTimer {

    /**
     * @param millisInFuture    表示以「毫秒为单位」倒计时的总数
     *                          例如 millisInFuture=1000 表示1秒
     * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
     *                          例如: countDownInterval =1000 ; 表示每 1000 毫秒调用一次 onTick()
     */
    public SearchAp(long millisInFuture, long countDownInterval) {
      // Both timers use this class; each is created from the main thread, which has the Looper a
      // CountDownTimer needs.
      super(millisInFuture, countDownInterval);
    }

    /**
     * Empty: only the end of the countdown is used.
     */
    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
      AppLog.info("onFinish-------->");
      // Checks only isSearching and stops with INT_TCP_SEARCH_AP, whichever field holds this
      // timer; with no AP search running it does nothing.
      if (vm.isSearching) {
        stopSearch(INT_TCP_SEARCH_AP);
      }
    }

  }

  public void stopSearchCountdown(SearchAp mSearchAp) {
    // Null-safe; cancelling a timer that has already finished has no effect.
    if (mSearchAp != null) {
      AppLog.info("stopSearchCountdown-------->");
      mSearchAp.cancel();
    }
  }

  /**
   * 搜索局域网内的设备
   */
  public void startSearch() {
    // Runs on the global executor and holds a lock while it sets the search up. If a search is
    // flagged as running, stopSearch is queued and the thread sleeps 200 ms so that queued stop
    // can release the old search before the new init.
    ThreadExeUtil.execGlobal("startSearch", new Runnable() {
      @Override
      public void run() {
        synchronized (vm.isSearching) {
          AppLog.info("startSearch-------->");
          if (vm.isSearching) {
            try {
              stopSearch(INT_TCP_SEARCH_AP);
              Thread.sleep(200);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }
          NetworkInfoHelper netUtil = new NetworkInfoHelper(mFragmentActivity);
          String ip = netUtil.getGatewayIp();

          AppLog.info("获取gatewayIp--->>ip=" + ip);
          // An empty gateway IP ends the attempt before any SDK call; isSearching keeps its value
          // and the countdown runs out on its own.
          if (StringUtils.isEmpty(ip)) {
            AppLog.info("获取gatewayIp--->>失败 ip=" + ip);
            return;
          }
          // The order is init, search data with the gateway IP, callback, then start; isSearching
          // is set only after startSearch returns, and the callbacks check it before stopping.
          PwSdk.PwModuleBind.initSearch(2);
          AppLog.info("initSearch-------->");
          PwSdk.PwModuleBind.setSearchData(new ParamSearch(ip));
          AppLog.info("setSearchData-------->");
          // Connect failure, disconnect and an unhandled command end the search and its countdown;
          // socket-creation failure and onSuc only log.
          PwSdk.PwModuleBind.setSearchCallback(new OnLanSearchResult() {
            @Override
            public void onConnectFailed() {
              if (vm.isSearching) {
                stopSearchCountdown(searchAp);
                stopSearch(INT_TCP_SEARCH_AP);
              }
              AppLog.info("onConnectFailed-------->");
            }

            @Override
            public void onDisconnect() {
              super.onDisconnect();
              AppLog.info("onDisconnect-------->");
              if (vm.isSearching) {
                stopSearchCountdown(searchAp);
                stopSearch(INT_TCP_SEARCH_AP);
              }
            }

            @Override
            public void onSocketCreateFailed() {
              super.onSocketCreateFailed();
              AppLog.info("onSocketCreateFailed-------->");
            }

            @Override
            public void onSuc() {


              if (vm.isSearching) {

                if (vm.isSearching) {
                  AppLog.info("onSuc-------->");
                }
              }
            }

            @Override
            public void onUnhandleCmd() {
              super.onUnhandleCmd();
              AppLog.info("onUnhandleCmd-------->");
              // The toast is posted to the main thread, where UI calls belong.
              mFragmentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                  ToastUtil.show(mFragmentActivity, R.string.str_search_device_in_lan_fail);
                }
              });


              if (vm.isSearching) {
                stopSearchCountdown(searchAp);
                stopSearch(INT_TCP_SEARCH_AP);
              }
            }

            @Override
            public void onWireDeviceSearchResult(PwSearchedDevice pwSearchedDevice) {
              AppLog.info("onWireDeviceSearchResult-------->");
              AppLog.dump(pwSearchedDevice);

              // The first non-null result becomes the current device and ends the search, so at
              // most one camera is shown per search.
              if (ObjectUtil.isNotNull(pwSearchedDevice)) {
                addWiFiDevice(pwSearchedDevice);
                AppLog.info("onWireDeviceSearchResult-------->11111");
                vm.currentSearchedDevice = pwSearchedDevice;

                AppLog.info("pwSearchedDevice.observe--->>111");
                stopSearchCountdown(searchAp);
                stopSearch(INT_TCP_SEARCH_AP);
              }

            }
          });
          AppLog.info("setSearchCallback-------->");
          PwSdk.PwModuleBind.startSearch();
          AppLog.info("startSearch-------->");
          vm.isSearching = true;
        }
      }
    });
  }

  /**
   * Iterates a copy of the adapter data, so a list replaced meanwhile does not disturb the loop.
   * Playing items are skipped, so a new thumbnail never redraws a live view, and a match is
   * redrawn only if the adapter still holds the same item at that index. The position is offset by
   * the header count: one header and a match at data index 0 gives notifyItemChanged(1).
   */
  private void notifyListItemChanged(AdapterMultiDevice adapter, int deviceId) {

    if (adapter == null) {
      return;
    }
    List<PlayMultiItemEntity> cache = new ArrayList<>(adapter.getData());
    for (int i1 = 0; i1 < cache.size(); i1++) {
      PlayMultiItemEntity playMultiItemEntity = cache.get(i1);
      if (playMultiItemEntity instanceof ModelNoNetDevice) {
        ModelNoNetDevice itemData = (ModelNoNetDevice) playMultiItemEntity;
        if (itemData.isPlaying()) {
          continue;
        }
        if (deviceId == itemData.getDeviceId()) {
          PlayMultiItemEntity realItem = adapter.getItem(i1);
          if (playMultiItemEntity.equals(realItem)) {
            adapter.notifyItemChanged(i1 + adapter.getHeaderLayoutCount());
          }
        }
      }
    }
  }

  /**
   * AP未设置密码时提示前往设置
   */
  private void popApSetting(int ipType) {
    //设置AP，启动AP密码设置页面
    PwModApInfo pwModApInfo = PwSdk.PwModuleDevice.getApInfo(ipType);
    // getApInfo runs on the calling thread; a null answer means the query failed and nothing is
    // shown, and an encrypted AP also shows nothing.
    if (pwModApInfo == null) {//空查询失败
      return;
    }
    if (!pwModApInfo.ismEncrypt()) {//等于false没有加密
      Log.d(TAG, "hintToast: apInfo.ismEncrypt() : " + pwModApInfo.ismEncrypt());
      // Confirming stores the id in DataRepoDeviceSetting and opens ActivityNoNetWifiPsw.
      DialogConfirmOrCancel.getInstance().setContentText("您的AP尚未设置密码，请前往设置以保证安全").setOnConfirmEvent(new ThrottleClickListener() {
        @Override
        public void onThrottleClick(View v) {
          // the password screen sets the password of the camera that DataRepoDeviceSetting names
          DataRepoDeviceSetting.getInstance().setDeviceId(ipType);
          ActivityNavigator.start(mFragmentActivity, ActivityNoNetWifiPsw.class);
        }
      }).show(mFragmentActivity);
    }
  }

  /**
   * 与IPC同步时间的搜索
   */
  public void startSearchApIpcSyncTime() {
    // Restarts the 60 s ipcSyncTime countdown on the calling main thread, then does the rest on
    // the global executor under a lock.
    ipcSyncTime = startSearchCountdown(60000, 1000, ipcSyncTime);
    ThreadExeUtil.execGlobal("startSearchApIpcSyncTime", new Runnable() {
      @Override
      public void run() {
        synchronized (vm.isSyncing) {
          AppLog.info("startSearchApIpcSyncTime-------->");
          try {
            // An unconditional 200 ms pause before touching the SDK search.
            Thread.sleep(200);
          } catch (Exception e) {
            AppLog.info(e.getMessage());
          }
          // A running AP search is stopped with INT_TCP_SYNC_TIME, which clears isSyncing but not
          // isSearching; the stop still releases the SDK search, and the second 200 ms pause lets
          // that queued stop run before initSearch.
          if (vm.isSearching) {
            try {
              stopSearch(INT_TCP_SYNC_TIME);
              Thread.sleep(200);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
          }

          NetworkInfoHelper netUtil = new NetworkInfoHelper(mFragmentActivity);
          String ip = netUtil.getGatewayIp();

          AppLog.info("获取gatewayIp--->>ip=" + ip);
          if (StringUtils.isEmpty(ip)) {
            AppLog.info("获取gatewayIp--->>失败 ip=" + ip);
            return;
          }
          // Same setup order as startSearch but with a different init argument; isSyncing is set
          // only after startSearch returns.
          PwSdk.PwModuleBind.initSearch(9);
          AppLog.info("initSearch-------->");
          PwSdk.PwModuleBind.setSearchData(new ParamSearch(ip));
          AppLog.info("setSearchData-------->");
          // Every callback here, once isSyncing is true, cancels ipcSyncTime and stops with
          // INT_TCP_SYNC_TIME, so the first event of any kind, success or failure, ends this
          // search.
          PwSdk.PwModuleBind.setSearchCallback(new OnLanSearchResult() {
            @Override
            public void onConnectFailed() {
              if (vm.isSyncing) {
                stopSearchCountdown(ipcSyncTime);
                stopSearch(INT_TCP_SYNC_TIME);
              }
              AppLog.info("onConnectFailed-------->");
            }

            @Override
            public void onDisconnect() {
              super.onDisconnect();
              AppLog.info("onDisconnect-------->");
              if (vm.isSyncing) {
                stopSearchCountdown(ipcSyncTime);
                stopSearch(INT_TCP_SYNC_TIME);
              }
            }

            @Override
            public void onSocketCreateFailed() {
              super.onSocketCreateFailed();
              AppLog.info("onSocketCreateFailed-------->");
              if (vm.isSyncing) {
                stopSearchCountdown(ipcSyncTime);
                stopSearch(INT_TCP_SYNC_TIME);
              }
            }

            @Override
            public void onSuc() {
              if (vm.isSyncing) {
                stopSearchCountdown(ipcSyncTime);
                stopSearch(INT_TCP_SYNC_TIME);
              }
            }

            @Override
            public void onUnhandleCmd() {
              super.onUnhandleCmd();
              AppLog.info("onUnhandleCmd-------->");

              if (vm.isSyncing) {
                stopSearchCountdown(ipcSyncTime);
                stopSearch(INT_TCP_SYNC_TIME);
              }
            }

            @Override
            public void onWireDeviceSearchResult(PwSearchedDevice pwSearchedDevice) {
              AppLog.info("onWireDeviceSearchResult-------->");

              if (vm.isSyncing) {
                AppLog.info("onWireDeviceSearchResult-------->11111");
                stopSearchCountdown(ipcSyncTime);
                stopSearch(INT_TCP_SYNC_TIME);
              }
            }
          });
          AppLog.info("setSearchCallback-------->");
          PwSdk.PwModuleBind.startSearch();
          AppLog.info("startSearch-------->");
          vm.isSyncing = true;
        }
      }
    });
  }

}
