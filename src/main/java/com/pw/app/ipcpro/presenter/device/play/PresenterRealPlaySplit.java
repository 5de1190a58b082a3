/*
 * Drives the online portrait play page for one camera. initData reads the selected device, and
 * onInitView sizes the video area, builds the tabs and theme, and lays out the current mode. From
 * then on, observers on the play and stream workflows and on vm live data keep the tabs, function
 * fragment, labels and video area in step. Most paths end in setSplitPlay, which chooses between
 * the group pager and a single surface, rebinds the players and lays out the panorama frame.
 * mDeviceId, isSplit, isDark and isReturning are shared by every callback, and onInitView depends
 * on the values initData leaves in them.
 */
package com.pw.app.ipcpro.presenter.device.play;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import base.common.ui.navigation.ActivityNavigator;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import lib.common.util.click.ThrottleClickListener;
import lib.common.util.display.DensityUtil;
import app.files.FileUtils;
import app.image.ImageLoader;
import app.image.ScaleTypes;
import app.livedata.NonNullObserver;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.play.AdapterGroupPlay;
import com.pw.app.ipcpro.component.device.play.FragmentPlayBack;
import com.pw.app.ipcpro.component.device.play.FragmentPlayFunction;
import com.pw.app.ipcpro.component.device.setting.ActivityDeviceSetting;
import com.pw.app.ipcpro.viewholder.VhItemTab;
import com.pw.app.ipcpro.viewholder.VhRealPlaySplit;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoGroup;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.workflow.WorkFlowBase;
import com.pw.sdk.android.ext.workflow.WorkFlowPlay;
import com.pw.sdk.android.ext.workflow.WorkFlowStream;
import com.pw.sdk.android.player.PwSdkPlayerBind;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceGroup;
import com.pw.sdk.core.model.PwModClientInfo;
import com.un.componentax.widget.tablayout.LinearLayoutTab;
import com.un.componentax.widget.tablayout.TabViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import me.relex.circleindicator.Config;

/**
 * Portrait live view and playback of ActivityPlay, the online twin of PresenterNoNetRealPlaySplit.
 * Tabs "0" live, "1" SD card and "2" cloud playback (switched by PresenterRealPlayBase) show
 * FragmentPlayFunction or FragmentPlayBack below the video. In live view the split switch shows
 * the camera's group four at a time (AdapterGroupPlay pages), and a camera with a second lens shows
 * it in a second window. Dark cameras (vertical, rotating, fish-eye) use the full-height portrait
 * surface and the dark theme.
 */
public class PresenterRealPlaySplit extends PresenterRealPlayBase {

    VhRealPlaySplit vh;

    /**
     * The camera the page currently shows. It is compared with vm.liveDataDeviceId to detect a
     * switch and is updated only in initData and changeSelectedDevice.
     */
    private int mDeviceId;
    /**
     * True while the group split view is shown instead of the single camera.
     */
    private boolean isSplit = false;
    /**
     * Height of the 16:9 video area, computed in onInitView. It stays 0 until then, so a non-dark
     * single layout applied earlier would give the placeholder no height.
     */
    private int mLandVideoHeight = 0;
    /**
     * Set once back is pressed; stream updates are ignored from then on.
     */
    private boolean isReturning = false;
    /**
     * The second lens (channel 1) of a two-lens camera.
     */
    private final PwSdkPlayerBind paramPlayer2 = new PwSdkPlayerBind();

    /**
     * If the selected device is missing, the activity is finished and isSplit and isDark keep
     * their defaults; onInitView then returns early for the same reason.
     */
    @Override
    public void initData(Fragment fragment) {
        super.initData(fragment);
        mDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        PwDevice device = DataRepoDevices.getInstance().getDevice(mDeviceId);
        if (device == null) {
            mFragmentActivity.finish();
            return;
        }
        isSplit = vm.isSplitMode();
        isDark = vm.isDark(device);
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        super.initDataEvent(owner);
        // Shows the connection state over the single video, except after back is pressed or in
        // split mode.
        DataRepoPlay.getInstance().observeWorkFlowStream(owner, new NonNullObserver<WorkFlowStream>() {
            @Override
            public void onChangeWithCheck(WorkFlowStream workFlowStream) {
                if (isReturning) {
                    return;
                }
                // The split pages show their own loading state.
                if (isSplit) {
                    vh.vPlayInfoLayout.setVisibility(View.GONE);
                    vh.vPlayInfo.setText("");
                    return;
                }
                int state = workFlowStream.getCurrentState();
                // A per-device stream state, when there is one, is the more precise.
                WorkFlowBase streamState = DataRepoMultiStream.getInstance().getStreamState(vm.getDeviceId());
                // The per-device state is used only while the play workflow is in live view (state
                // 1). During playback (10 or 11) the shared stream workflow's state is shown even
                // when a per-device state exists.
                if (streamState != null && DataRepoPlay.getInstance().getWorkFlowPlay().getCurrentState() == 1) {
                    state = streamState.getCurrentState();
                }
                showStreamState(state, vh.vPlayInfoLayout, vh.vPlayInfo);
            }
        });
        // Maps the play workflow's state to the layout: the tab, the label, the definition picker,
        // the split switch and the fragment below the video. A state other than 1, 10 or 11
        // changes only the battery icon.
        DataRepoPlay.getInstance().observeWorkFlowPlay(owner, new Observer<WorkFlowPlay>() {
            @Override
            public void onChanged(WorkFlowPlay workFlowPlay) {
                if (workFlowPlay == null) {
                    return;
                }
                // The device is looked up through vm on every change. If it has been removed, the
                // page closes instead of drawing stale data.
                PwDevice device = DataRepoDevices.getInstance().getDevice(vm.getDeviceId());
                if (device == null) {
                    mFragmentActivity.finish();
                    return;
                }
                int currentState = workFlowPlay.getCurrentState();
                // 1 live view, 10 SD card playback, 11 cloud playback.
                if (currentState == 1) {
                    // Re-applies the current mode. For a single view this rebinds the players
                    // after coming back from playback.
                    setSplitPlay(isSplit);
                    vh.vSplitSwitch.setVisibility(View.VISIBLE);
                    vh.vLiveOrPlayback.setText(R.string.str_live);
                    vh.vInfoKb.setVisibility(View.VISIBLE);
                    vh.vDefinitionLayout.setVisibility(View.VISIBLE);
                    vh.vTabLayout.selectTab("0");
                    initUnionFrame();
                    // Each state change commits a fresh fragment instance into vFuncContainer,
                    // replacing whatever was there.
                    setFunctionFragment(FragmentPlayFunction.getInstance(isDark));
                    sendShowMsg();
                    sendCleanMsg();
                } else if (currentState == 10 || currentState == 11) {
                    // Playback is of one camera only.
                    if (isSplit) {
                        // The layout is made single directly on the next line, so playback never
                        // waits on the split-mode event to clear the pager.
                        vm.setSplitMode(false, false);
                    }
                    setSplitPlay(false);
                    vh.vSplitSwitch.setVisibility(View.GONE);
                    // State 10 gives the SD card label and tab "1"; state 11 gives the cloud label
                    // and tab "2".
                    vh.vLiveOrPlayback.setText(currentState == 10 ? R.string.str_loc_tf : R.string.str_loc_cloud);
                    vh.vInfoKb.setVisibility(View.VISIBLE);
                    vh.vDefinitionLayout.setVisibility(View.GONE);
                    vh.vTabLayout.selectTab(currentState == 10 ? "1" : "2");
                    vh.vUnionFrame.setVisibility(View.GONE);
                    setFunctionFragment(FragmentPlayBack.getInstance(isDark));
                    vh.vLayoutPtz.setVisibility(View.GONE);
                    vh.vZoomControl.setVisibility(View.GONE);
                }
                // Runs for every non-null state, so the battery layout tracks the device's
                // low-power flag even when nothing else changes.
                vh.vLayoutBattery.setVisibility(device.isLowPower() ? View.VISIBLE : View.GONE);
            }
        });
        // Drives the collapsible controls of the dark page. Only the vMore button, which
        // setPageTheme shows only on the dark theme, and setPageTheme itself change extraState.
        vm.extraState.observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(final Integer state) {
                if (state == null) {
                    return;
                }
                // 2 slides the union frame out and the controls up, 1 the reverse; 0 only sets the
                // icon.
                AnimatorSet animatorSet = null;
                // Travel is read at event time. For example, a 600 px function container plus a
                // 120 px tab bar gives 720: state 2 moves vExtraLayout from 720 to 0, and state 1
                // moves it from 0 back to 720. Heights of 0 before layout mean no visible motion.
                int travel = vh.vFuncContainer.getHeight() + vh.vTabLayout.getHeight();
                if (state == 2) {
                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(vh.vUnionFrame, "translationX", 0, vh.vUnionFrame.getWidth()),
                            ObjectAnimator.ofFloat(vh.vExtraLayout, "translationY", travel, 0));
                } else if (state == 1) {
                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(vh.vUnionFrame, "translationX", vh.vUnionFrame.getWidth(), 0),
                            ObjectAnimator.ofFloat(vh.vExtraLayout, "translationY", 0, travel));
                }
                if (animatorSet != null) {
                    // Both animators run together for 500 ms.
                    animatorSet.setDuration(500);
                    animatorSet.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // The guard markers are laid out again over the union frame once it
                            // is back.
                            if (state == 1) {
                                // Setting the same value again re-notifies liveDataPtzGuard
                                // observers without changing the data.
                                vm.liveDataPtzGuard.setValue(vm.liveDataPtzGuard.getValue());
                            }
                        }
                    });
                    animatorSet.start();
                }
                // State 1 means the controls are collapsed, so the button offers to expand them.
                // States 0 and 2 offer to collapse.
                if (state == 1) {
                    vh.vIconMore.setImageResource(R.drawable.vector_arrow_up);
                    vh.vTextMore.setText(R.string.str_expand);
                } else {
                    vh.vIconMore.setImageResource(R.drawable.vector_arrow_down);
                    vh.vTextMore.setText(R.string.str_collapse);
                }
            }
        });
        // Fires when vm reports another camera. An equal id is ignored, so re-delivery of the same
        // value does not rebuild the page.
        vm.liveDataDeviceId.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer deviceId) {
                // A recording never spans two cameras.
                if (mDeviceId != deviceId) {
                    checkStopRecord();
                    changeSelectedDevice(deviceId);
                }
            }
        });
        // Null and unchanged values are ignored, so the streams are only restarted on a real mode
        // change.
        vm.splitModeSetEvent().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean splitMode) {
                if (splitMode == null || splitMode == isSplit) {
                    return;
                }
                isSplit = splitMode;
                // The stream list is switched before the layout. The restart itself runs on a
                // background thread, so the layout can change before the new streams start.
                changePlayDevices();
                setSplitPlay(isSplit);
            }
        });
        // In single view the group is not shown, so a group change is only reflected once split
        // mode is entered.
        vm.liveDataGroupChanged.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer groupId) {
                if (isSplit) {
                    setGroupPages();
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        super.initViewEvent();
        vh.vSetting.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The settings repository is cleared, then given this camera's id and source 0,
                // before the settings activity is opened.
                DataRepoDeviceSetting.getInstance().clearDeviceId();
                DataRepoDeviceSetting.getInstance().setDeviceId(vm.getDeviceId());
                DataRepoDeviceSetting.getInstance().setSource(0);
                ActivityNavigator.startActivity(mFragmentActivity, ActivityDeviceSetting.class);
            }
        });
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The flag is set before goBack so stream updates that arrive while the page is
                // closing no longer touch its views.
                isReturning = true;
                goBack();
            }
        });
        vh.vMore.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Toggles between 2 (expanded) and 1 (collapsed). A null state is ignored, and the
                // initial 0 counts as not 2, so the first tap gives 2.
                Integer state = vm.extraState.getValue();
                if (state == null) {
                    return;
                }
                vm.extraState.setValue(state == 2 ? 1 : 2);
            }
        });
        // Touches on the second-lens window go to paramPlayer2, while both main surfaces route to
        // paramPlayer.
        vh.vSurfaceLand2.setOnTouchListener(new EventTouch(paramPlayer2, EventTouch.TYPE_VIDEO));
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // Show and clean messages are posted from init on.
        handlerCleanScreen = new HandlerCleanScreen();
    }

    /**
     * Lays out the page once, using the device and split mode read in initData.
     */
    @Override
    public void onInitView() {
        super.onInitView();
        PwDevice device = DataRepoDevices.getInstance().getDevice(mDeviceId);
        if (device == null) {
            return;
        }
        // The landscape video area is 16:9 of the screen width.
        int width = mFragmentActivity.getResources().getDisplayMetrics().widthPixels;
        // For example, a 1080 px wide screen gives 1080 * 0.5625 = 607.5, truncated to 607 px. The
        // pager, its parent and the landscape surface all get this size.
        mLandVideoHeight = (int) (width * 0.5625f);
        setSize(vh.vViewPagerParent, width, mLandVideoHeight);
        setSize(vh.vViewPager, width, mLandVideoHeight);
        setSize(vh.vSurfaceLand, width, mLandVideoHeight);

        ViewClipUtil.clipRoundCorner(vh.vPlayInfo, ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small));
        vh.vSurfacePortrait.setOnTouchListener(new EventTouch(paramPlayer, EventTouch.TYPE_VIDEO));
        vh.vSurfaceLand.setOnTouchListener(new EventTouch(paramPlayer, EventTouch.TYPE_VIDEO));
        // The second-lens surface gets its holder callback once here. The main surfaces get theirs
        // each time setSplitPlay lays out a single view.
        vh.vSurfaceLand2.getHolder().addCallback(paramPlayer2);
        initTabLayout(vh.vTabLayout);
        setPageTheme(isDark);
        setPageViewData(device);
        // Must follow the height computation above, because the single layout sizes the
        // placeholder with mLandVideoHeight.
        setSplitPlay(isSplit);
        asyncTimeZone(mDeviceId);
        check4gDevicesMobileCardData(device);
        vh.vBatteryChargeingImg.setVisibility(View.GONE);
        // The surfaces start covered with mSurfaceViewColor until removeSurfaceViewCover clears
        // them.
        showSurfaceViewCover(mSurfaceViewColor);
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // On every resume the single view rebinds its players. Split pages are left alone here.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onResume() {
                super.onResume();
                if (!isSplit) {
                    rebindPlayer();
                }
            }
        });
    }

    /**
     * Binds the main player to the selected camera through bindPlayer. For a camera with a second
     * lens, it also binds paramPlayer2 to channel 1 of the same device.
     */
    @Override
    protected void rebindPlayer() {
        int deviceId = vm.getDeviceId();
        bindPlayer(deviceId);
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        if (device != null && device.hasSecondLens()) {
            paramPlayer2.bindDevice(deviceId, 1);
        }
    }

    @Override
    public void onSplitClick() {
        // Only live view is shown split.
        if (!vm.isSupportSplitMode(vm.getPlayType())) {
            return;
        }
        // Only asks vm to flip the mode; isSplit changes later, when the splitModeSetEvent
        // observer sees the new value.
        vm.setSplitMode(!isSplit, false);
    }

    /**
     * Streams the cameras of the current view: the group's in split mode, the selected one
     * otherwise. Runs off the main thread because stopping waits on the stream executor.
     */
    private void changePlayDevices() {
        // The id list is chosen on the calling thread. It is copied into a new ArrayList inside
        // the task, because singletonList cannot be modified and the group's list belongs to the
        // group object.
        final List<Integer> deviceIds = isSplit ? currentGroup().getDeviceIds()
                : Collections.singletonList(vm.getDeviceId());
        ThreadExeUtil.execGlobal("SplitPlay", new Runnable() {
            @Override
            public void run() {
                // The old streams are stopped before the device list changes, and playback
                // restarts only with the new list.
                vm.stopPlay();
                vm.changePlayDevices(new ArrayList<>(deviceIds));
                vm.startPlay();
            }
        });
    }

    /**
     * The selected camera's group, or a group of that camera alone, which the split page fills
     * with "add camera" slots.
     */
    private PwDeviceGroup currentGroup() {
        // Group id 0 is taken as "no group" and skips the lookup.
        int deviceId = vm.getDeviceId();
        int groupId = DataRepoGroup.getInstance().getGroupId(deviceId);
        PwDeviceGroup group = groupId == 0 ? null : DataRepoGroup.getInstance().getGroup(groupId);
        if (group == null) {
            // Fallback group holding only the selected camera. Its name is the device name, or
            // empty text if the device is unknown.
            group = new PwDeviceGroup();
            List<Integer> ids = new ArrayList<>();
            ids.add(deviceId);
            group.setDeviceIds(ids);
            PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
            group.setName(device == null ? "" : device.getDeviceName());
        }
        return group;
    }

    private void setGroupPages() {
        // Only one group is ever added, so the bottom indicator row is always hidden (1 < 2).
        List<PwDeviceGroup> groups = new ArrayList<>();
        groups.add(currentGroup());
        // A new adapter is created on every call, so pages are rebuilt from the current group each
        // time.
        vh.vViewPager.setAdapter(new AdapterGroupPlay(mFragment, groups));
        vh.vIndicator.setViewPager(vh.vViewPager);
        vh.vLayoutVideoBottom.setVisibility(groups.size() < 2 ? View.GONE : View.VISIBLE);
    }

    private void setFunctionFragment(Fragment fragment) {
        FragmentTransaction transaction = mFragment.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.vFuncContainer, fragment);
        // Allowing state loss lets the replace succeed after the state is saved, instead of
        // throwing. Such a change may be missing after the fragment is restored.
        transaction.commitAllowingStateLoss();
    }

    private static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Views without layout params are left unsized rather than given new params.
        if (layoutParams == null) {
            return;
        }
        layoutParams.width = width;
        layoutParams.height = height;
        view.setLayoutParams(layoutParams);
    }

    private void setPageViewData(PwDevice device) {
        setDeviceView(device, vh.vAll);
        // A rotating camera is turned upright for the portrait surface.
        if (device.isSupportRotate()) {
            // A rotating camera's lens is set to 90 on the dark page and 0 otherwise. vm.rotation
            // below gets the same value for every camera.
            PwSdk.PwModuleDevice.setLensRotation(device.getDeviceId(), isDark ? 90 : 0);
        }
        vm.rotation.setValue(isDark ? 90 : 0);
        // Settings are hidden for shared or offline cameras.
        vh.vSetting.setVisibility(device.isShared() || !device.isOnline() ? View.GONE : View.VISIBLE);
        vh.vDeviceName.setText(device.getDeviceName());
        updateVideoSwitchVisibility(vh.vLayoutSwitchModel, device.isSupportFishEye());
    }

    private void initUnionFrame() {
        WorkFlowBase playState = DataRepoPlay.getInstance().getWorkFlowPlay();
        // The panorama picture is shown in live view only.
        if (isSplit || playState == null || playState.getCurrentState() != 1) {
            vh.vUnionFrame.setVisibility(View.GONE);
            return;
        }
        PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        if (clientInfo == null) {
            vh.vUnionFrame.setVisibility(View.GONE);
            return;
        }
        // The panorama file is per account and per device. A missing client info or file hides the
        // frame.
        String unionPath = BizFileUtil.getUnionDstFullPath(mFragmentActivity, clientInfo.getAccount(), vm.getDeviceId());
        if (!FileUtils.fileExists(unionPath)) {
            vh.vUnionFrame.setVisibility(View.GONE);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the image bounds are decoded, so no bitmap is allocated. An unreadable file leaves
        // outWidth at or below 0, which hides the frame.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(unionPath, options);
        if (options.outWidth <= 0) {
            vh.vUnionFrame.setVisibility(View.GONE);
            return;
        }
        // The picture is scaled to the screen width, plus the edge padding above and below.
        int screenWidth = mFragmentActivity.getResources().getDisplayMetrics().widthPixels;
        int padding = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_edge_middle);
        // The height is multiplied before dividing to keep integer precision. For example, a
        // 1920x1080 picture on a 1080 px screen with 24 px padding gives 1080 * 1080 / 1920 = 607,
        // plus 48, which is 655.
        int unionHeight = options.outHeight * screenWidth / options.outWidth + padding + padding;
        // The picture, the guard layer and the plan layer get the same size, so the guard markers
        // line up with the panorama.
        vh.vPicUnion.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, unionHeight));
        vh.vPtzGuard.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, unionHeight));
        vh.vPlanLayout.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, unionHeight));
        vh.vUnionFrame.setVisibility(View.VISIBLE);
        ImageLoader.loadImage(mFragmentActivity, vh.vPicUnion, ScaleTypes.FIT_CENTER_TYPE, unionPath);
    }

    private void initTabLayout(LinearLayoutTab vTabLayout) {
        // Recolors a tab's text and icon whenever it is selected or deselected. The tags "0", "1"
        // and "2" are the ones the play observer selects.
        vTabLayout.setTabViewAdapter(new TabViewAdapter() {
            @Override
            public void changeState(View view, Object tabData, boolean isSelect) {
                VhItemTab vhTab = new VhItemTab(view);
                int tintColor = ResourceUtil.getAttrColor(mFragmentActivity,
                        isSelect ? R.attr.color_default_content_accent : R.attr.color_default_content_secondary);
                vhTab.vText.setTextColor(tintColor);
                vhTab.vIcon.setImageTintList(ColorStateList.valueOf(tintColor));
            }
        });
        addTab(vTabLayout, R.drawable.vector_live, R.string.str_live, "0");
        addTab(vTabLayout, R.drawable.vector_playback, R.string.str_playback_tf, "1");
        addTab(vTabLayout, R.drawable.ic_group_item_cloud, R.string.str_loc_cloud, "2");
    }

    private void addTab(LinearLayoutTab vTabLayout, int iconRes, int textRes, String tag) {
        // Inflated with no parent, so the root's XML layout params are not applied. The tab layout
        // decides its size when the item is added.
        View item = LayoutInflater.from(mFragmentActivity).inflate(R.layout.layout_item_tab, null, false);
        VhItemTab vhItem = new VhItemTab(item);
        vhItem.vIcon.setImageResource(iconRes);
        vhItem.vText.setText(textRes);
        vTabLayout.addTab(item, tag);
    }

    /**
     * Switches every title, info and control color between the dark and light theme, and resets
     * the collapsible controls.
     */
    private void setPageTheme(boolean isDark) {
        int allBgColor;
        int titleBgColor;
        int iconTintColor;
        int colorInfoText;
        int colorExtraLayout;
        if (isDark) {
            allBgColor = ResourceUtil.getColor(mFragmentActivity, R.color.color_primary_black);
            titleBgColor = Color.TRANSPARENT;
            iconTintColor = Color.WHITE;
            colorInfoText = Color.WHITE;
            colorExtraLayout = Color.TRANSPARENT;
            int halfTransparent = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_half_transparent);
            vh.vTitleSeparator.setVisibility(View.GONE);
            vh.vUnionFrame.setBackgroundColor(halfTransparent);
            vh.vFunction.setBackgroundColor(halfTransparent);
            vh.vFuncContainer.setBackgroundColor(halfTransparent);
            vh.vTabLayout.setBackgroundColor(halfTransparent);
            // The expand/collapse button exists only on the dark page, where the controls overlay
            // the video.
            vh.vMore.setVisibility(View.VISIBLE);
            vh.vIndicator.setBackgroundResource(R.drawable.shape_group_pager_indicator_bg);
        } else {
            allBgColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_secondary_background);
            titleBgColor = Color.WHITE;
            iconTintColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_primary);
            colorInfoText = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary);
            colorExtraLayout = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_main_background);
            vh.vTitleSeparator.setVisibility(View.VISIBLE);
            vh.vUnionFrame.setBackgroundColor(Color.TRANSPARENT);
            vh.vFunction.setBackgroundColor(Color.WHITE);
            vh.vFuncContainer.setBackgroundColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_secondary_background));
            vh.vTabLayout.setBackgroundColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_main_background));
            vh.vMore.setVisibility(View.GONE);
            vh.vIndicator.setBackgroundColor(Color.TRANSPARENT);
        }
        // The page indicator uses 9 dp dots. On the dark page the unselected dot uses the white
        // outline.
        Config indicatorConfig = new Config.Builder()
                .animator(R.animator.anim_alpha)
                .drawable(R.drawable.shape_oval_main)
                .drawableUnselected(isDark ? R.drawable.shape_oval_white_stoke : R.drawable.shape_oval_gray_stoke)
                .width(DensityUtil.dpToPx(mFragmentActivity, 9))
                .height(DensityUtil.dpToPx(mFragmentActivity, 9))
                .build();
        vh.vIndicator.initialize(indicatorConfig);

        ColorStateList iconStateList = ColorStateList.valueOf(iconTintColor);
        vh.vAll.setBackgroundColor(allBgColor);
        vh.vTitleBar.setBackgroundColor(titleBgColor);
        ImageViewCompat.setImageTintList(vh.vIconBack, iconStateList);
        ImageViewCompat.setImageTintList(vh.vSecurity, iconStateList);
        ImageViewCompat.setImageTintList(vh.vSettingIconMore, iconStateList);
        vh.vDeviceName.setTextColor(iconTintColor);
        vh.vLiveOrPlayback.setTextColor(colorInfoText);
        vh.vTime.setTextColor(colorInfoText);
        vh.vBps.setTextColor(colorInfoText);
        vh.vKb.setTextColor(colorInfoText);
        vh.vDefinition.setTextColor(colorInfoText);
        ImageViewCompat.setImageTintList(vh.vDefinitionArrow, ColorStateList.valueOf(colorInfoText));
        vh.vExtraLayout.setBackgroundColor(colorExtraLayout);
        ImageViewCompat.setImageTintList(vh.vSplitSwitchIcon, iconStateList);
        vh.vSplitSwitchText.setTextColor(iconTintColor);
        ImageViewCompat.setImageTintList(vh.vIconSwitchVoice, iconStateList);
        vh.vTextSwitchVoice.setTextColor(iconTintColor);
        ImageViewCompat.setImageTintList(vh.vIconCapture, iconStateList);
        vh.vTextCapture.setTextColor(iconTintColor);
        ImageViewCompat.setImageTintList(vh.vIconRecord, iconStateList);
        vh.vTextRecord.setTextColor(iconTintColor);
        ImageViewCompat.setImageTintList(vh.vFullScreenIcon, iconStateList);
        vh.vFullScreenText.setTextColor(iconTintColor);
        // A new theme starts with the controls shown and no animation.
        vm.extraState.setValue(0);
    }

    /**
     * Shows either the group pages or the single camera: the portrait surface for a dark camera,
     * the 16:9 one otherwise, and the second lens's window for a two-lens camera.
     */
    private void setSplitPlay(boolean split) {
        setSplitSwitchState(split);
        PwDevice device = DataRepoDevices.getInstance().getDevice(vm.getDeviceId());
        boolean secondLens = device != null && device.hasSecondLens();
        // In split mode all single-view surfaces are hidden. The placeholder is INVISIBLE rather
        // than GONE, so it keeps its layout space.
        if (split) {
            setGroupPages();
            vh.vViewPager.setVisibility(View.VISIBLE);
            vh.vSurfacePortrait.setVisibility(View.GONE);
            vh.vSurfaceLand.setVisibility(View.GONE);
            vh.vSurfaceLand2.setVisibility(View.GONE);
            vh.vPlaceHolder.setVisibility(View.INVISIBLE);
            vh.vUnionFrame.setVisibility(View.GONE);
            vh.vPlayInfoLayout.setVisibility(View.GONE);
            vh.vPlayInfo.setText("");
            // The main player is unbound so the single stream does not keep playing under the
            // group pages.
            if (paramPlayer.getBindInfo() != null) {
                paramPlayer.unbindDevice(paramPlayer.getBindInfo().getDeviceId());
            }
            return;
        }
        // Leaving split mode detaches the pager's adapter along with its pages.
        vh.vViewPager.setAdapter(null);
        vh.vViewPager.setVisibility(View.GONE);
        vh.vLayoutVideoBottom.setVisibility(View.GONE);
        // The surface that shows the video also receives paramPlayer's holder callback. The
        // second-lens window shows only in the light, 16:9 layout.
        SurfaceView surface = isDark ? vh.vSurfacePortrait : vh.vSurfaceLand;
        vh.vSurfacePortrait.setVisibility(isDark ? View.VISIBLE : View.GONE);
        vh.vSurfaceLand.setVisibility(isDark ? View.GONE : View.VISIBLE);
        vh.vSurfaceLand2.setVisibility(!isDark && secondLens ? View.VISIBLE : View.GONE);
        vh.vPlaceHolder.setVisibility(View.VISIBLE);
        surface.getHolder().addCallback(paramPlayer);
        ViewGroup.LayoutParams layoutParams = vh.vPlaceHolder.getLayoutParams();
        if (layoutParams != null) {
            // The dark page fills its parent with the portrait video; otherwise the placeholder
            // matches the 16:9 height.
            layoutParams.height = isDark ? ViewGroup.LayoutParams.MATCH_PARENT : mLandVideoHeight;
            vh.vPlaceHolder.setLayoutParams(layoutParams);
        }
        // Weight applies only to LinearLayout params, so other parent types are left unchanged.
        if (isDark && vh.vLayoutVideoHolder.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // The dark page gives the video all the height the controls leave.
            LinearLayout.LayoutParams holderParams = (LinearLayout.LayoutParams) vh.vLayoutVideoHolder.getLayoutParams();
            holderParams.height = 0;
            holderParams.weight = 1.0f;
            vh.vLayoutVideoHolder.setLayoutParams(holderParams);
        }
        // The players are rebound and the panorama is laid out again only for the single view.
        rebindPlayer();
        initUnionFrame();
    }

    /**
     * The switch offers the other mode: "single view" while split, "split view" otherwise.
     */
    private void setSplitSwitchState(boolean split) {
        vh.vSplitSwitchIcon.setImageResource(split ? R.drawable.group_single_view : R.drawable.group_add);
        vh.vSplitSwitchText.setText(split ? R.string.str_single_view : R.string.str_split_view);
    }

    /**
     * Moves the page to another camera while keeping the current split mode.
     */
    private void changeSelectedDevice(int deviceId) {
        mDeviceId = deviceId;
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        if (device == null) {
            mFragmentActivity.finish();
            return;
        }
        // Published to DataRepoPlay so later readers of the selected id see the new camera.
        DataRepoPlay.getInstance().setSelectDeviceId(deviceId);
        // isDark is recomputed before the theme and layout, because both depend on it.
        isDark = vm.isDark(device);
        setPageTheme(isDark);
        setPageViewData(device);
        // In split mode the group pages stay as they are; only the single view is rebuilt for the
        // new camera.
        if (!isSplit) {
            setSplitPlay(false);
        }
    }

    @Override
    protected void showSurfaceViewCover(int color) {
        // All three surfaces are colored, whichever of them is currently visible.
        vh.vSurfacePortrait.setBackgroundColor(color);
        vh.vSurfaceLand.setBackgroundColor(color);
        vh.vSurfaceLand2.setBackgroundColor(color);
    }

    @Override
    protected void removeSurfaceViewCover(int color) {
        // The given color is ignored; the cover is always cleared to transparent.
        showSurfaceViewCover(Color.TRANSPARENT);
    }

    @Override
    protected void showSecurityTip() {
        // The security prompt is anchored to the surface the current theme shows.
        startSecurityPromptAnimation(vh.vSecurityPrompt, isDark ? vh.vSurfacePortrait : vh.vSurfaceLand);
    }

    /**
     * 1 hides the PTZ arrows and shows zoom, 3 the opposite, and 5 toggles between them; PTZ and
     * zoom are never shown together.
     */
    private class HandlerCleanScreen extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages with any other what are ignored.
            int what = msg.what;
            if (what == MSG_CLEAN) {
                vh.vLayoutPtz.setVisibility(View.GONE);
                setZoomLevelVisibility(View.VISIBLE);
            } else if (what == MSG_SHOW_PTZ) {
                vh.vLayoutPtz.setVisibility(View.VISIBLE);
                setZoomLevelVisibility(View.GONE);
            } else if (what == MSG_SWITCH_PTZ) {
                // The toggle reads the PTZ layout's current visibility, so it also corrects a
                // state left by the other two messages.
                if (vh.vLayoutPtz.getVisibility() == View.VISIBLE) {
                    vh.vLayoutPtz.setVisibility(View.GONE);
                    setZoomLevelVisibility(View.VISIBLE);
                } else {
                    vh.vLayoutPtz.setVisibility(View.VISIBLE);
                    setZoomLevelVisibility(View.GONE);
                }
            }
        }
    }
}
