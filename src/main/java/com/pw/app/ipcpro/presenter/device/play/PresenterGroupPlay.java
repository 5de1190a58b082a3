/*
 * Runs a four-tile split live view for a device group. Each ViewDataPlay tile holds a device id, a
 * channel id, a SurfaceView and a player that is registered on the surface holder. initData fills
 * the tiles from the group's channel list, and onInitView lays them out as a 2x2 grid. Lifecycle
 * callbacks unbind players on pause and restart live play on resume when the play workflow is in
 * state 1. Stream events rebind players and toggle each tile's loading view, while taps select a
 * camera or open group editing, which rebuilds the tiles through updateGroupDevices.
 */
package com.pw.app.ipcpro.presenter.device.play;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import base.common.ui.navigation.ActivityNavigator;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import app.livedata.NonNullObserver;
import lib.common.ui.res.ResourceUtil;
import base.common.log.AppLog;

import com.app3600eyes.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.pw.app.ipcpro.component.device.group.ActivityGroupDevices;
import com.pw.app.ipcpro.component.device.group.DialogGroupName;
import com.pw.app.ipcpro.viewholder.VhGroupPlay;
import com.pw.app.ipcpro.viewmodel.device.play.VmPlay;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.biz.BizDevice;
import com.pw.sdk.android.ext.biz.BizGroupUtil;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoGroup;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.workflow.WorkFlowBase;
import com.pw.sdk.android.ext.workflow.WorkFlowPlay;
import com.pw.sdk.android.player.PwSdkPlayerBind;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceGroup;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class PresenterGroupPlay extends PresenterAndroidBase {
    private static final String TAG = "PresenterGroupPlay";
    /**
     * Tile count. initSplitView takes one gravity per tile from a four-entry array and sizes each
     * tile to half the width and half the height, so the layout depends on this being 4.
     */
    public static final int SPLIT_COUNT = 4;

    @Retention(RetentionPolicy.SOURCE)
    public @interface Theme {
    }

    /**
     * Theme values read from the "theme" argument; setDeviceSelectedState uses them to choose the
     * white or gray add-device image for empty tiles.
     */
    public static final int THEME_DEFAULT = 0;
    public static final int THEME_DARK = 1;

    private int mTheme;
    /**
     * When true, double-tapping the selected tile does not call vm.setSplitMode, so the view stays
     * split.
     */
    private boolean mFullScreen;
    /**
     * Group from the arguments. updateGroupDevices replaces it, and startPlayLive reads its size
     * to compute hasMulti.
     */
    private PwDeviceGroup mGroup;
    /**
     * Currently selected device. It is changed by selectDevice, by updateGroupDevices when the old
     * device left the group, and read by the add-device flow.
     */
    private int mDeviceId;
    /**
     * Elapsed-realtime stamp of the last accepted toAddDevice call, used for its 1000 ms debounce.
     */
    private long mLastSelectCameraElapsedTime = 0;
    /**
     * Held while players are rebound or tiles are reassigned, so observer callbacks and group
     * rebuilds do not interleave on mViewDataPlays.
     */
    private final Object mLock = new Object();
    /**
     * Created in initDataEvent, registered on each qualifying resume and removed in onDestroy.
     */
    private DataRepoMultiStream.StreamStateListener mStreamStateListener = null;

    /* package */ VhGroupPlay vh;
    /* package */ VmPlay vm;
    /**
     * Tiles in screen order top-left, top-right, bottom-left, bottom-right, matching the gravities
     * in initSplitView.
     */
    private final ViewDataPlay[] mViewDataPlays = new ViewDataPlay[SPLIT_COUNT];

    /**
     * Finishes the host activity when the arguments or the "group" parcel are missing, so the rest
     * of the class can dereference mGroup. It then fills the tiles through the int overload.
     */
    @Override
    public void initData(Fragment fragment) {
        super.initData(fragment);
        vm = new ViewModelProvider(mFragmentActivity).get(VmPlay.class);

        Bundle arguments = fragment.getArguments();
        if (arguments == null) {
            mFragmentActivity.finish();
            return;
        }
        mGroup = arguments.getParcelable("group");
        if (mGroup == null) {
            mFragmentActivity.finish();
            return;
        }
        mTheme = arguments.getInt("theme", THEME_DEFAULT);
        mFullScreen = arguments.getBoolean("fullScreen", false);
        mDeviceId = arguments.getInt("deviceId");
        // A deviceId of 0 counts as absent. For a group with ids [12, 15] and no deviceId
        // argument, device 12 becomes selected.
        if (mDeviceId == 0) {
            mDeviceId = mGroup.getDeviceIds().get(0);
        }
        initData(mDeviceId);
    }

    /**
     * Registers the split-mode, play-workflow and rename observers on the lifecycle owner. It only
     * builds the stream listener; onResume registers it.
     */
    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        super.initDataEvent(lifecycleOwner);
        // When split mode is turned on, every tile that has a player is rebound and replays its
        // device's current stream state, so loading visibility matches streams that kept running
        // meanwhile.
        vm.splitModeSetEvent().observe(lifecycleOwner, aBoolean -> {
            AppLog.debug("onChanged() called with: isSplit = [" + aBoolean + "]");
            if (aBoolean != null && aBoolean) {
                synchronized (mLock) {
                    for (ViewDataPlay viewDataPlay : mViewDataPlays) {
                        if (viewDataPlay.player != null) {
                            viewDataPlay.player.bindDevice(viewDataPlay.deviceId, viewDataPlay.channelId);
                            WorkFlowBase streamState = DataRepoMultiStream.getInstance().getStreamState(viewDataPlay.deviceId);
                            if (streamState != null) {
                                viewDataPlay.onStreamStateEvent(streamState.getCurrentState());
                            }
                        }
                    }
                }
            }
        });

        DataRepoPlay.getInstance().observeWorkFlowPlay(lifecycleOwner, new NonNullObserver<WorkFlowPlay>() {
            @Override
            public void onChangeWithCheck(WorkFlowPlay value) {
                int currentState = value.getCurrentState();
                AppLog.info("[Play][Group]onChangeWithCheck: change bind (" + currentState + ")");
                synchronized (mLock) {
                    // Only state 1 triggers rebinding. It is the same state onResume checks before
                    // starting live play.
                    if (currentState == 1) {
                        for (ViewDataPlay viewDataPlay : mViewDataPlays) {
                            if (viewDataPlay.player != null) {
                                viewDataPlay.player.bindDevice(viewDataPlay.deviceId, viewDataPlay.channelId);
                            }
                        }
                    }
                }
            }
        });

        mStreamStateListener = new DataRepoMultiStream.StreamStateListener() {
            @Override
            public void onStateChanged(int deviceId, int channelId, int state) {
                AppLog.info("PresenterGroupPlay:onStreamStateChanged. deviceId = [" + deviceId + "], state = [" + state + "]");
                // This loop does not hold mLock. It visits every tile instead of stopping at the
                // first match because one device can occupy several tiles, one per channel.
                for (ViewDataPlay viewDataPlay : mViewDataPlays) {
                    if (viewDataPlay.deviceId == deviceId) {
                        // State 4 only applies to the matching channel.
                        if (state == 4) {
                            if (channelId == viewDataPlay.channelId) {
                                viewDataPlay.onStreamStateEvent(state);
                            }
                        } else {
                            viewDataPlay.onStreamStateEvent(state);
                        }
                    }
                }
            }

            @Override
            public void onPlayStopBySdk(int deviceId) {
            }
        };

        // Check device rename.
        DataRepoDevices.getInstance().liveDataDeviceRename.observe(lifecycleOwner, new NonNullObserver<PwDevice>() {
            @Override
            public void onChangeWithCheck(PwDevice value) {
                // Stops at the first tile showing the renamed device and stores the new PwDevice
                // there before redrawing that tile's name.
                for (ViewDataPlay viewDataPlay : mViewDataPlays) {
                    if (value.getDeviceId() == viewDataPlay.deviceId) {
                        viewDataPlay.device = value;
                        viewDataPlay.setNameText();
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // Pausing unbinds every player, and resuming restarts live play only when the play
        // workflow is in state 1. The stream listener is added on each such resume and removed
        // when the fragment is destroyed.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onPause() {
                super.onPause();
                synchronized (mLock) {
                    for (ViewDataPlay viewDataPlay : mViewDataPlays) {
                        if (viewDataPlay.player != null) {
                            // The player stays attached to its surface holder. Only the device
                            // binding is dropped, and playDeviceLive binds it again on the next
                            // qualifying resume.
                            viewDataPlay.player.unbindDevice(viewDataPlay.deviceId);
                        }
                    }
                }
            }

            @Override
            public void onResume() {
                super.onResume();
                WorkFlowPlay workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
                if (1 == workFlowPlay.getCurrentState()) {
                    DataRepoMultiStream.getInstance().addStreamStateListener(mStreamStateListener);
                    // startPlayLive also reconciles the selection mask with the device
                    // DataRepoPlay reports as selected.
                    startPlayLive();
                }
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                DataRepoMultiStream.getInstance().removeStreamStateListener(mStreamStateListener);
            }
        });
    }

    /**
     * initSplitView must run first, because setDeviceSelectedState touches each tile's vCover,
     * which initView creates.
     */
    @Override
    public void onInitView() {
        super.onInitView();
        initSplitView();
        setDeviceSelectedState(mDeviceId);
    }

    /**
     * Builds the tiles from the group that getGroupId reports for this device, or from the device
     * alone when that id is 0. If the device is unknown, it finishes the activity instead.
     */
    private void initData(int deviceId) {
        int groupId = DataRepoGroup.getInstance().getGroupId(deviceId);
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        if (device == null) {
            mFragmentActivity.finish();
            return;
        }

        List<Integer> deviceIds;
        if (groupId != 0) {
            deviceIds = DataRepoGroup.getInstance().getGroup(groupId).getDeviceIds();
        } else {
            deviceIds = new ArrayList<>();
            deviceIds.add(deviceId);
        }

        // Each entry is a {deviceId, channelId} pair. A single device with one pair fills tile 0,
        // and tiles 1-3 keep deviceId 0, which the rest of the class treats as an empty add-device
        // slot.
        List<int[]> groupChannelInfoList = BizGroupUtil.convertToGroupChannelList(deviceIds);
        // Pairs beyond SPLIT_COUNT are dropped. No player is created here; initSurfaceView creates
        // one for each tile whose deviceId is non-zero.
        for (int i = 0; i < mViewDataPlays.length; i++) {
            ViewDataPlay viewDataPlay = new ViewDataPlay();
            if (i < groupChannelInfoList.size()) {
                int[] groupChannelInfo = groupChannelInfoList.get(i);
                viewDataPlay.deviceId = groupChannelInfo[0];
                viewDataPlay.channelId = groupChannelInfo[1];
                viewDataPlay.device = DataRepoDevices.getInstance().getDevice(groupChannelInfo[0]);
            }
            mViewDataPlays[i] = viewDataPlay;
        }
    }

    /**
     * Sizes the split container and adds the four tiles to it. For a 1080x2340 portrait screen,
     * realHeight is (int)(1080 * 0.5625) = 607; 2340 is not below 607, so the container becomes
     * 1080x607 and each tile 540x304.
     */
    private void initSplitView() {
        FrameLayout vLayoutSplit = vh.vLayoutSplit;
        int ww = ScreenUtils.getAppScreenWidth();
        int hh = ScreenUtils.getAppScreenHeight();
        AppLog.verbose("[PresenterGroupPlay]initSplitView: " + ww + "x" + hh);
        // A -1 dimension is only logged. The value still flows into the size calculation below.
        if ((ww == -1) || (hh == -1)) {
            AppLog.info("[INFO][PresenterGroupPlay]initSplitView: " + ww + "x" + hh);
        }
        int screenWidth = ww;
        int screenHeight = hh;
        // Fit a 16:9 area into the screen.
        int realWidth = ww;
        int realHeight = (int) (ww * 0.5625f);
        // Only when the 16:9 height exceeds the screen height is the area height-bound, taking
        // width from height times 16/9.
        if (hh < realHeight) {
            realWidth = (int) (hh * (16.0f / 9));
            realHeight = hh;
        }
        // The computed 16:9 size is used only when ScreenUtils.isLandscape() is false; otherwise the full ww x hh is
        // used.
        if (!ScreenUtils.isLandscape()) {
            screenWidth = realWidth;
            screenHeight = realHeight;
        }
        ViewGroup.LayoutParams lp = vLayoutSplit.getLayoutParams();
        lp.width = screenWidth;
        lp.height = screenHeight;
        vLayoutSplit.setLayoutParams(lp);

        // Width truncates while height rounds half up. A 607-pixel height gives (int)(0.5 + 303.5)
        // = 304 per tile, and bottom-gravity tiles align to the container's bottom edge.
        int width = (int) (screenWidth / 2f);
        int height = (int) (0.5 + screenHeight / 2f);
        int[] gravities = new int[]{Gravity.START | Gravity.TOP, Gravity.END | Gravity.TOP,
                Gravity.START | Gravity.BOTTOM, Gravity.END | Gravity.BOTTOM};
        int index = 0;
        for (ViewDataPlay viewDataPlay : mViewDataPlays) {
            viewDataPlay.initView(vLayoutSplit, width, height, gravities[index++]);
        }
    }

    /**
     * Unknown devices are ignored and offline ones only show a toast. Just online devices become
     * selected.
     */
    private void onSelectedDevice(int deviceId) {
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        if (device == null) {
            return;
        }
        if (!device.isOnline()) {
            ToastUtil.show(mFragmentActivity, R.string.str_camera_is_not_online);
            return;
        }
        selectDevice(deviceId);
    }

    /**
     * Returns the tile's deviceId, 0 for an empty tile, so startPlayLive can tell whether the
     * selected device is on screen. Empty tiles and tiles without a player just hide the loading
     * view.
     */
    private int playDeviceLive(int selectedDeviceId, int flag, boolean hasMulti, ViewDataPlay viewDataPlay) {
        viewDataPlay.setNameText();
        PwDevice device = viewDataPlay.device;
        PwSdkPlayerBind player = viewDataPlay.player;
        int deviceId = viewDataPlay.deviceId;
        if (player == null || device == null) {
            viewDataPlay.vLoading.setVisibility(View.GONE);
            return deviceId;
        }
        // Playability comes from VmPlay. When play is disabled, the loading view stays visible
        // with the offline text set by setLoadingText.
        boolean canStartPlay = vm.isDeviceStartRealPlayEnabled(device);
        viewDataPlay.setLoadingText(canStartPlay, hasMulti);
        if (canStartPlay) {
            // Replays the current stream state so the loading view reflects a stream that is
            // already running, before the asynchronous bind below.
            WorkFlowBase streamState = DataRepoMultiStream.getInstance().getStreamState(deviceId);
            if (streamState != null) {
                viewDataPlay.onStreamStateEvent(streamState.getCurrentState());
            }
        } else {
            AppLog.info("playDeviceLive: disable play. device="
                    + deviceId + ",online=" + device.isOnline() + ", diffServer=" + device.isDifServer());
            viewDataPlay.vLoading.setVisibility(View.VISIBLE);
        }
        if (canStartPlay) {
            // Binds the player to the tile's channel. It sends rotation 0 to setLensRotation for
            // devices that support rotation before the isVer check. Player and stream rotation
            // then become 90 for devices whose isVer is true, otherwise 0.
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    player.bindDevice(deviceId, viewDataPlay.channelId);
                    int rotation = 0;
                    if (device.isSupportRotate()) {
                        PwSdk.PwModuleDevice.setLensRotation(deviceId, rotation);
                    }
                    if (device.isVer()) {
                        rotation = 90;
                    }
                    player.setRotation(rotation);
                    PwSdk.PwModuleMedia.setStreamRotation(deviceId, rotation);
                    if (device.isVer()) {
                        player.setScaleType(1);
                    }
                }
            };
            // Runs on DataRepoMultiStream's executor, so binding happens after startPlayLive
            // returns and outside mLock.
            DataRepoMultiStream.getInstance().getExecutors().execute(runnable);
        }
        return deviceId;
    }

    /**
     * mDeviceId updates immediately, while postValue delivers the id to VmPlay observers on a
     * later main-thread pass.
     */
    private void selectDevice(int deviceId) {
        mDeviceId = deviceId;
        vm.liveDataDeviceId.postValue(deviceId);
        setDeviceSelectedState(deviceId);
    }

    /**
     * Hides every cover, then shows the selection mask on the tiles of the selected device and an
     * add-device image on empty tiles. Other occupied tiles keep the cover hidden.
     */
    private void setDeviceSelectedState(int deviceId) {
        synchronized (mLock) {
            for (ViewDataPlay viewDataPlay : mViewDataPlays) {
                viewDataPlay.vCover.setVisibility(View.GONE);
                if (viewDataPlay.deviceId == deviceId) {
                    // The background is cleared because the empty-slot branch sets a background
                    // color on the same view when the tile is reused.
                    viewDataPlay.vCover.setBackground(null);
                    viewDataPlay.vCover.setImageResource(R.drawable.shape_device_mask);
                    viewDataPlay.vCover.setVisibility(View.VISIBLE);
                } else if (viewDataPlay.deviceId == 0) {
                    int bgColor;
                    int drawableRes;
                    // vm.isDark is asked about the selected deviceId, not the tile's own. In
                    // THEME_DARK the white image is used regardless.
                    boolean isWhite = mTheme == THEME_DARK ||
                            (vm.isDark(deviceId) && mTheme == THEME_DEFAULT);
                    if (isWhite) {
                        drawableRes = R.drawable.group_add_device_white;
                        bgColor = Color.TRANSPARENT;
                    } else {
                        drawableRes = R.drawable.group_add_device_gray;
                        bgColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_secondary_background);
                    }
                    viewDataPlay.vCover.setBackgroundColor(bgColor);
                    viewDataPlay.vCover.setImageResource(drawableRes);
                    viewDataPlay.vCover.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Starts or refreshes play on every tile under mLock. It then either marks the selected device
     * or reselects mDeviceId. If DataRepoPlay reports device 7 while the tiles hold [3, 5, 0, 0],
     * no tile matches and selectDevice(mDeviceId) posts a new selection.
     */
    private void startPlayLive() {
        AppLog.debug("startPlayLive() called.");
        int selectedDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        List<Integer> deviceIds = mGroup.getDeviceIds();
        boolean hasMulti = deviceIds.size() > 1;
        int deviceId;
        boolean needSetSelectState = false;

        synchronized (mLock) {
            for (ViewDataPlay viewDataPlay : mViewDataPlays) {
                deviceId = playDeviceLive(selectedDeviceId, 1, hasMulti, viewDataPlay);
                if (selectedDeviceId == deviceId) {
                    needSetSelectState = true;
                }
            }
        }
        // Called after the synchronized block; setDeviceSelectedState takes mLock itself.
        if (needSetSelectState) {
            setDeviceSelectedState(selectedDeviceId);
        } else {
            selectDevice(mDeviceId);
        }
    }

    /**
     * Calls within 1000 ms of the last accepted one are ignored. Elapsed realtime is used so
     * wall-clock changes do not affect the interval.
     */
    private void toAddDevice() {
        long currentTimeMillis = SystemClock.elapsedRealtime();
        if (currentTimeMillis - mLastSelectCameraElapsedTime < 1000) {
            AppLog.log("PresenterGroupPlay:toAddDevice called in 1000ms.");
            return;
        }
        mLastSelectCameraElapsedTime = currentTimeMillis;
        final int groupId = DataRepoGroup.getInstance().getGroupId(mDeviceId);
        // A device outside any group first needs a group name. The result callback then finds the
        // new group by that name and rebuilds the tiles from it.
        if (groupId == 0) {
            DialogGroupName.newInstance()
                    .setTitle(ResourceUtil.getString(mFragmentActivity, R.string.str_new_group))
                    .setHint(ResourceUtil.getString(mFragmentActivity, R.string.str_enter_group_name))
                    .setOnResult(new OnStringResult() {
                        @Override
                        public void onResult(String result) {
                            Intent intent = ActivityGroupDevices.newIntent(mFragmentActivity, result, mDeviceId, "play");
                            ActivityResultCallback callback = new ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    // 添加设备完成
                                    PwDeviceGroup group = DataRepoGroup.getInstance().hasGroupName(result);
                                    if (group != null) {
                                        updateGroupDevices(group.getId());
                                        vm.liveDataGroupChanged.postValue(groupId);
                                        DataRepoDevices.getInstance().liveDataDeviceState.postValue(1);
                                    }
                                }
                            };
                            ActivityNavigator.startForResult((ActivityResultHost) mFragmentActivity, intent, callback);
                        }
                    }).show(mFragmentActivity);
        } else {
            // For an existing group, the device list screen opens with device id 0. The callback
            // distinguishes a deleted group from an edited one by fetching the group again.
            PwDeviceGroup group = DataRepoGroup.getInstance().getGroup(groupId);
            String groupName = group.getName();
            Intent intent = ActivityGroupDevices.newIntent(mFragmentActivity, groupName,
                    0, "play");
            ActivityResultCallback callback = new ActivityResultCallback() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    PwDeviceGroup group = DataRepoGroup.getInstance().getGroup(groupId);
                    if (group == null) {
                        // 删除了分组
                        for (ViewDataPlay viewDataPlay : mViewDataPlays) {
                            if ((viewDataPlay.deviceId != mDeviceId) && (viewDataPlay.deviceId != 0)) {
                                DataRepoMultiStream.getInstance().stopStream(viewDataPlay.deviceId);
                                DataRepoMultiStream.getInstance().releaseHandler(viewDataPlay.deviceId);
                                viewDataPlay.player.unbindDevice(viewDataPlay.deviceId);
                                viewDataPlay.deviceId = 0;
                                viewDataPlay.device = null;
                            }
                        }
                        // Moves the selected device into tile 0. The scan runs from the last tile
                        // down to tile 1, so movedChannelId ends as the channel of the
                        // lowest-index tile that held the device; tiles 2 and 3 with channels 0
                        // and 1 give 0.
                        if (mViewDataPlays[0].deviceId != mDeviceId) {
                            int movedChannelId = 0;
                            for (int i = mViewDataPlays.length - 1; i > 0; i--) {
                                ViewDataPlay oldSlot = mViewDataPlays[i];
                                if (oldSlot.deviceId == mDeviceId) {
                                    movedChannelId = oldSlot.channelId;
                                    if (oldSlot.player != null) {
                                        oldSlot.player.unbindDevice(mDeviceId);
                                    }
                                    oldSlot.deviceId = 0;
                                    oldSlot.device = null;
                                }
                            }
                            mViewDataPlays[0].deviceId = mDeviceId;
                            mViewDataPlays[0].channelId = movedChannelId;
                            mViewDataPlays[0].device = DataRepoDevices.getInstance().getDevice(mDeviceId);
                            if (mViewDataPlays[0].player != null) {
                                // The old player is removed from the holder callbacks, so only the
                                // new player receives surface events for tile 0.
                                mViewDataPlays[0].surface.getHolder().removeCallback(mViewDataPlays[0].player);
                            }
                            mViewDataPlays[0].player = new PwSdkPlayerBind();
                            mViewDataPlays[0].surface.getHolder().addCallback(mViewDataPlays[0].player);
                        }
                        // Goes through onSelectedDevice, so an offline device shows a toast
                        // instead of being reselected. Observers then receive group 0.
                        onSelectedDevice(mDeviceId);
                        vm.liveDataGroupChanged.postValue(0);
                        return;
                    }
                    // The group still exists, so the tiles are rebuilt from its current members
                    // and observers are told about the change.
                    updateGroupDevices(groupId);
                    vm.liveDataGroupChanged.postValue(groupId);
                    DataRepoDevices.getInstance().liveDataDeviceState.postValue(1);
                }
            };
            ActivityNavigator.startForResult((ActivityResultHost) mFragmentActivity, intent, callback);
        }
    }

    /**
     * Returns without changes if the group no longer exists. It keeps mDeviceId when the device is
     * still a member, otherwise it takes the group's first device.
     */
    private void updateGroupDevices(int groupId) {
        AppLog.debug("updateGroupDevices() called with: groupId = [" + groupId + "]");
        PwDeviceGroup group = DataRepoGroup.getInstance().getGroup(groupId);
        if (group == null) {
            return;
        }
        mGroup = group;
        List<Integer> deviceIds = group.getDeviceIds();
        if (!deviceIds.contains(mDeviceId)) {
            mDeviceId = deviceIds.get(0);
        }

        List<int[]> groupChannelInfoList = BizGroupUtil.convertToGroupChannelList(deviceIds);
        int size = groupChannelInfoList.size();
        synchronized (mLock) {
            int index = 0;
            // Each filled tile gets a fresh PwSdkPlayerBind, with the previous one removed from
            // the holder callbacks first. Tiles past the pair count become empty slots with no
            // player.
            for (ViewDataPlay viewDataPlay : mViewDataPlays) {
                if (index < size) {
                    int[] groupChannelInfo = groupChannelInfoList.get(index);
                    viewDataPlay.deviceId = groupChannelInfo[0];
                    viewDataPlay.channelId = groupChannelInfo[1];
                    viewDataPlay.device = DataRepoDevices.getInstance().getDevice(groupChannelInfo[0]);
                    if (viewDataPlay.player != null) {
                        viewDataPlay.surface.getHolder().removeCallback(viewDataPlay.player);
                    }
                    viewDataPlay.player = new PwSdkPlayerBind();
                    viewDataPlay.surface.getHolder().addCallback(viewDataPlay.player);
                } else {
                    viewDataPlay.deviceId = 0;
                    viewDataPlay.device = null;
                    if (viewDataPlay.player != null) {
                        viewDataPlay.surface.getHolder().removeCallback(viewDataPlay.player);
                    }
                    viewDataPlay.player = null;
                }
                index++;
            }
        }
        // VmPlay learns the new device list before play restarts, so vm checks in playDeviceLive
        // see the new group.
        vm.changePlayDevices(deviceIds);
        startPlayLive();
    }

    /**
     * One tile of the grid. deviceId 0 marks an empty slot; otherwise deviceId and channelId
     * identify the stream shown, and device caches the repository entry used for names and
     * playability.
     */
    class ViewDataPlay {
        private int deviceId;
        private int channelId;
        private PwDevice device;
        private SurfaceView surface;
        private FrameLayout vItemRoot;
        private PwSdkPlayerBind player;
        private AppCompatTextView vLoading;
        private AppCompatTextView vName;
        private AppCompatImageView vCover;
        /**
         * Resolved when the tile is constructed in initData, so mFragmentActivity must already be
         * set by super.initData.
         */
        private final int loadingColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_primary);

        /**
         * Child order sets z-order: the surface is lowest, then the loading text, the cover and
         * the name label on top.
         */
        public void initView(FrameLayout parentView, int width, int height, int gravity) {
            vItemRoot = new FrameLayout(mFragmentActivity);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height, gravity);
            parentView.addView(vItemRoot, lp);

            initSurfaceView();
            initLoadingView();
            initCoverView();
            initNameTextView();
        }

        /**
         * Starts as the gray add-device image on the secondary background; setDeviceSelectedState
         * later hides it or restyles it. -1 is MATCH_PARENT.
         */
        private void initCoverView() {
            vCover = new AppCompatImageView(mFragmentActivity);
            int bgColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_secondary_background);
            vCover.setBackgroundColor(bgColor);
            vCover.setScaleType(ImageView.ScaleType.CENTER);
            vCover.setImageResource(R.drawable.group_add_device_gray);
            vItemRoot.addView(vCover, -1, -1);
        }

        private void initLoadingView() {
            vLoading = new AppCompatTextView(mFragmentActivity);
            vLoading.setTextColor(loadingColor);
            vLoading.setBackgroundResource(R.color.color_bg);
            vLoading.setGravity(Gravity.CENTER);
            vItemRoot.addView(vLoading, -1, -1);
        }

        private void initNameTextView() {
            vName = new AppCompatTextView(mFragmentActivity);
            vName.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_main));
            // Wrap-content label centered at the top, truncated with an ellipsis to one line.
            FrameLayout.LayoutParams nameLp = new FrameLayout.LayoutParams(-2, -2, Gravity.CENTER | Gravity.TOP);
            int marginTop = (int) (mFragmentActivity.getResources().getDimension(R.dimen.dimen_group_split_device_name_margin_top));
            int marginHL = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_edge_middle);
            nameLp.setMargins(marginHL, marginTop, marginHL, 0);
            vItemRoot.addView(vName, nameLp);
            vName.setSingleLine();
            vName.setEllipsize(TextUtils.TruncateAt.END);
            setNameText();
        }

        @SuppressLint("ClickableViewAccessibility")
        private void initSurfaceView() {
            surface = new SurfaceView(mFragmentActivity);
            vItemRoot.addView(surface, -1, -1);
            if (deviceId != 0) {
                player = new PwSdkPlayerBind();
                surface.getHolder().addCallback(player);
            }

            GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (deviceId != 0) {
                        // A double tap on the tile of the device VmPlay already has selected
                        // leaves split mode; on any other occupied tile it selects that device.
                        if (deviceId == vm.getDeviceId()) {
                            // 全屏
                            if (!mFullScreen) {
                                vm.setSplitMode(false, false);
                            }
                        } else {
                            // 选择内部的摄像机
                            onSelectedDevice(deviceId);
                        }
                    }
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (deviceId != 0) {
                        onSelectedDevice(deviceId);
                    } else {
                        // 点击添加摄像机
                        toAddDevice();
                    }
                    return true;
                }
            };
            GestureDetector gestureDetector = new GestureDetector(mFragmentActivity, gestureListener);
            // Returning true consumes every touch, so the detector receives complete down/up
            // sequences to tell single taps from double taps.
            surface.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    gestureDetector.onTouchEvent(event);
                    return true;
                }
            });
        }

        /**
         * Stream callbacks can arrive off the main thread, so the visibility change is posted to
         * the loading view. Only state 4 hides it; any other state shows it.
         */
        public void onStreamStateEvent(int state) {
            vLoading.post(new Runnable() {
                @Override
                public void run() {
                    AppLog.debugFormat("onStreamStateEvent deviceId=%d,state=%d", deviceId, state);
                    if (deviceId == 0) {
                        vLoading.setVisibility(View.GONE);
                    }

                    if (state == 4) {
                        vLoading.setVisibility(View.GONE);
                    } else {
                        vLoading.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        /**
         * Does nothing before initLoadingView has run. Playable devices show the loading text,
         * others the offline text.
         */
        public void setLoadingText(boolean canStartPlay, boolean hasMulti) {
            if (vLoading == null) {
                return;
            }
            if (canStartPlay) {
                vLoading.setText(R.string.str_loading_2);
            } else {
                vLoading.setText(R.string.equipment_offline);
            }
        }

        /**
         * Does nothing before initNameTextView has run. The name comes from BizDevice using the
         * cached device and the tile's channel.
         */
        public void setNameText() {
            if (vName == null) {
                return;
            }
            String name = BizDevice.getDeviceName(mFragmentActivity, device, channelId, true);
            vName.setText(name);
        }
    }
}
