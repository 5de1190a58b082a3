/*
 * Runs the no-network live-view screen for one device, switching between live view and TF-card
 * playback and between a dark (portrait, rotated) and a light (landscape) layout. initData reads
 * the selected device id and the current no-net device and sets isDark; onInitView then uses
 * isDark and mDeviceId to size the video area, pick a surface and apply the theme. initDataEvent
 * wires observers on the shared stream and play workflows and on view-model state (extra-panel
 * state, selected device id, split mode), and each observer rewrites views held in vh. The more
 * button cycles vm.extraState, whose observer animates the union frame and the extra panel.
 * HandlerCleanScreen keeps the PTZ panel and the zoom-level indicator in opposite visibility.
 */
package com.pw.app.ipcpro.presenter.device.play;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import base.common.log.AppLog;
import app.device.task.DeviceTaskRunner;
import app.device.task.DeviceTaskRunnerRegistry;
import lib.common.util.display.DensityUtil;

import com.app3600eyes.R;
import com.blankj.utilcode.util.ScreenUtils;
import com.pw.app.ipcpro.component.device.play.FragmentNoNetPlayBack;
import com.pw.app.ipcpro.component.device.play.FragmentNoNetPlayFunction;
import com.pw.app.ipcpro.component.device.setting.ActivityNoNetDeviceSetting;
import com.pw.app.ipcpro.viewholder.VhItemTab;
import com.pw.app.ipcpro.viewholder.VhNoNetRealPlaySplit;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.workflow.WorkFlowBase;
import com.pw.sdk.android.ext.workflow.WorkFlowPlay;
import com.pw.sdk.android.ext.workflow.WorkFlowStream;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;
import com.un.componentax.widget.tablayout.LinearLayoutTab;
import com.un.componentax.widget.tablayout.TabViewAdapter;
import app.files.FileUtils;
import app.image.ImageLoader;
import app.image.ScaleTypes;
import app.livedata.NonNullObserver;
import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

public class PresenterNoNetRealPlaySplit extends PresenterNoNetRealPlayBase {
    /**
     * Id of the device currently shown; compared with vm.liveDataDeviceId to spot a switch, and
     * set only in initData and changeSelectedDevice.
     */
    private int mDeviceId;
    /**
     * Task runner looked up by device id in initData.
     */
    private DeviceTaskRunner repoDeviceSetting;

    VhNoNetRealPlaySplit vh;
    //模式：单模式 or 分屏模式
    boolean isSplit = false;
    /**
     * Height of the landscape video area, screen width times 0.5625 (16:9) as computed in
     * onInitView; for a 1080 px screen, 1080 * 0.5625 = 607.5, truncated to 607. Light-mode
     * placeholder sizing reuses it.
     */
    private int mLandVideoHeight = 0;
    private int alertLowPowerPercent = 2;
    private int lowPowerBatteryPersent = -1;

    int batteryPersent = 0;
    int isCharging = 0;
    /**
     * Set when back is tapped; once true the stream observer ignores every update, so the play
     * prompt is not redrawn while the page is leaving.
     */
    boolean isReturning = false;

    /**
     * Reads the selected device id and the current no-net device; with no device it finishes the
     * activity and returns before vm.initData runs, so the view model and isDark stay unset.
     */
    @Override
    public void initData(Fragment fragment) {
        super.initData(fragment);
        mDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        PwDevice pwDevice = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
        if (pwDevice == null) {
            mFragmentActivity.finish();
            return;
        }
        // isSplit is still its default false here unless a split-mode event has already arrived.
        vm.initData(mDeviceId, pwDevice.getMac(), isSplit);
        isDark = vm.isDark(pwDevice);

        // Registry lookup is keyed by the same id passed to vm.initData.
        repoDeviceSetting = DeviceTaskRunnerRegistry.getTaskRunner(mDeviceId);
    }

    /**
     * Registers five observers: stream state, play state, extra-panel state, selected device id
     * and split-mode events, all tied to the given owner's lifecycle.
     */
    @Override
    public void initDataEvent(LifecycleOwner owner) {
        super.initDataEvent(owner);
        DataRepoPlay.getInstance().observeWorkFlowStream(owner, new NonNullObserver<WorkFlowStream>() {
            // 根据流状态显示播放提示
            private void showStreamState(int state, LinearLayout vPlayInfoLayout, AppCompatTextView vPlayInfo) {
                if (state == 1 || state == 2 || state == 3) {
                    vPlayInfoLayout.setVisibility(View.VISIBLE);
                    vPlayInfo.setText(R.string.str_sentence_start_connect_media_server);
                } else if (state == 4) {
                    setSurfaceViewBackgroundColor(0);
                    vPlayInfoLayout.setVisibility(View.GONE);
                    vPlayInfo.setText("");
                } else if (state == 11) {
                    vPlayInfoLayout.setVisibility(View.VISIBLE);
                    vPlayInfo.setText(R.string.str_sentence_play_stop);
                }
            }

            @Override
            public void onChangeWithCheck(WorkFlowStream workFlowStream) {
                if (isReturning) {
                    return;
                }
                int currentState = workFlowStream.getCurrentState();
                AppLog.debug("liveDataWorkFlowStream->onChanged() called with: workFlowStream = [" + currentState + "]");
                LinearLayout vPlayInfoLayout = vh.vPlayInfoLayout;
                AppCompatTextView vPlayInfo = vh.vPlayInfo;
                // The prompt views can be absent, in which case the update is dropped.
                if (vPlayInfoLayout == null || vPlayInfo == null) {
                    return;
                }

                // In split mode with the play workflow in state 1 the prompt is hidden outright,
                // whatever the stream state says.
                if (isSplit) {
                    WorkFlowBase workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
                    if (workFlowPlay != null && workFlowPlay.getCurrentState() == 1) {
                        vPlayInfoLayout.setVisibility(View.GONE);
                        vPlayInfo.setText("");
                        return;
                    }
                }


                // A per-device stream state from the multi-stream repository, when present,
                // replaces the shared stream state; for example shared state 4 but per-device
                // state 2 still shows the connecting prompt.
                WorkFlowBase streamState = DataRepoMultiStream.getInstance().getStreamState(vm.getDeviceId());
                if (streamState != null) {
                    currentState = streamState.getCurrentState();
                }

                showStreamState(currentState, vPlayInfoLayout, vPlayInfo);
            }
        });
        // Play state 1 sets up live view and state 10 sets up TF-card playback; any other state
        // only refreshes the battery layout at the end.
        DataRepoPlay.getInstance().observeWorkFlowPlay(owner, new Observer<WorkFlowPlay>() {
            @Override
            public void onChanged(WorkFlowPlay workFlowPlay) {
                if (workFlowPlay == null) {
                    return;
                }
                int selectId = DataRepoPlay.getInstance().getSelectDeviceId();
                PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
                if (device == null) {
                    mFragmentActivity.finish();
                    return;
                }
                int currentState = workFlowPlay.getCurrentState();
                if (currentState == 1) {
                    // Passes false, so the single-view layout is applied without touching the
                    // isSplit field.
                    setSplitPlay(false);
                    setLiveSettingView(device);
                    vh.vSplitSwitch.setVisibility(View.GONE);
                    vh.vLiveOrPlayback.setText(R.string.str_live);
                    vh.vInfoKb.setVisibility(View.VISIBLE);
                    vh.vDefinitionLayout.setVisibility(View.VISIBLE);
                    // Tag "0" is the live tab added in initTabLayout, so the tab bar follows the
                    // play state.
                    vh.vTabLayout.selectTab("0");
                    vh.vUnionFrame.setVisibility(View.GONE);
                    // Hides the union frame first; initUnionFrame shows it again only when a union
                    // image file exists for this account and device.
                    initUnionFrame();

                    FragmentTransaction transaction = mFragment.getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.vFuncContainer, FragmentNoNetPlayFunction.getInstance(isDark));
                    // commitAllowingStateLoss applies the swap even after the host state is saved,
                    // at the cost of the swap being lost if that state is later restored.
                    transaction.commitAllowingStateLoss();

                    sendShowMsg();
                    sendCleanMsg();//发送消失自动消失消息
                } else if (currentState == 10) {
                    setSplitPlay(false);
                    vh.vSplitSwitch.setVisibility(View.GONE);
                    vh.vLiveOrPlayback.setText(R.string.str_loc_tf);
                    vh.vInfoKb.setVisibility(View.VISIBLE);
                    vh.vDefinitionLayout.setVisibility(View.GONE);
                    // Tag "1" is the TF playback tab added in initTabLayout.
                    vh.vTabLayout.selectTab("1");
                    vh.vUnionFrame.setVisibility(View.GONE);
                    FragmentTransaction transaction = mFragment.getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.vFuncContainer, FragmentNoNetPlayBack.getInstance(isDark));
                    transaction.commitAllowingStateLoss();
                    vh.vLayoutPtz.setVisibility(View.GONE);
                    // INVISIBLE instead of GONE keeps the settings button's space in the title
                    // bar.
                    vh.vSetting.setVisibility(View.INVISIBLE);
                    vh.vZoomControl.setVisibility(View.GONE);
                }
                //刷新场景电池电量信息是否可见
                PwDevice pwDevice11 = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
                if (!pwDevice11.isLowPower()) {
                    //不是低功耗
                    vh.vLayoutBattery.setVisibility(View.GONE);
                } else {
                    vh.vLayoutBattery.setVisibility(View.VISIBLE);
                }
            }
        });
        // State 2 slides the union frame right by its own width and the extra panel up into place;
        // state 1 reverses both; state 0 runs no animation and only sets the icon. Offsets come
        // from view sizes read at that moment, so on views not yet laid out every size is 0 and
        // nothing moves.
        vm.extraState.observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                if (state == null) {
                    return;
                }
                // Stays null for state 0 or any unknown value, which skips the animation block.
                AnimatorSet animatorSet = null;
                if (state == 2) {
                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(vh.vUnionFrame, "translationX", 0, vh.vUnionFrame.getWidth()),
                            ObjectAnimator.ofFloat(vh.vExtraLayout, "translationY"
                                    , vh.vFuncContainer.getHeight() + vh.vTabLayout.getHeight(), 0)
                    );
                } else if (state == 1) {
                    animatorSet = new AnimatorSet();
                    animatorSet.playTogether(
                            ObjectAnimator.ofFloat(vh.vUnionFrame, "translationX", vh.vUnionFrame.getWidth(), 0),
                            ObjectAnimator.ofFloat(vh.vExtraLayout, "translationY"
                                    , 0, vh.vFuncContainer.getHeight() + vh.vTabLayout.getHeight())
                    );
                }

                if (animatorSet != null) {
                    animatorSet.setDuration(500);
                    animatorSet.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Called only after the collapse animation ends, so whatever the PTZ
                            // guard value drives runs with the union frame back in place.
                            if (state == 1) {
                                vm.liveDataPtzGuard.postCurrentValue();
                            }
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    animatorSet.start();
                }

                //设置图标
                if (state == 2) {
                    vh.vIconMore.setImageResource(R.drawable.vector_arrow_down);
                    vh.vTextMore.setText(R.string.str_collapse);
                } else if (state == 1) {
                    vh.vIconMore.setImageResource(R.drawable.vector_arrow_up);
                    vh.vTextMore.setText(R.string.str_expand);
                } else if (state == 0) {
                    vh.vIconMore.setImageResource(R.drawable.vector_arrow_down);
                    vh.vTextMore.setText(R.string.str_collapse);
                }
            }
        });
        vm.liveDataDeviceId.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer integer) {
                // Only a real change of id stops any recording before switching;
                // changeSelectedDevice repeats the same equality check.
                if (mDeviceId != integer) {
                    checkStopRecord();
                    changeSelectedDevice(integer, isSplit);
                }
            }
        });
        vm.splitModeSetEvent().observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean splitMode) {
                if (splitMode == null) {
                    return;
                }
                // Null and unchanged values are ignored; a new value is stored in isSplit, then
                // the single-view layout is re-applied through setSplitPlay(false).
                if (splitMode == isSplit) {
                    return;
                }
                isSplit = splitMode;
                setSplitPlay(false);
            }
        });

    }

    /**
     * Adds click handling for settings, back and the more button; each uses ThrottleClickListener.
     */
    @Override
    public void initViewEvent() {
        super.initViewEvent();
        Log.d("AdapterMultiDevice", "initViewEvent: ");


        vh.vSetting.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                int deviceId = vm.getDeviceId();
                PwDevice pwDevice = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

                // The settings repository is cleared, then given this device's id and source 0
                // before the settings activity starts, so that activity finds the device in the
                // repository.
                DataRepoDeviceSetting.getInstance().clearDeviceId();
                DataRepoDeviceSetting.getInstance().setDeviceId(pwDevice.getDeviceId());
                DataRepoDeviceSetting.getInstance().setSource(0);
                ActivityNavigator.startActivity(mFragmentActivity, ActivityNoNetDeviceSetting.class);
            }
        });
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Set before goBack so stream updates arriving during the exit are ignored.
                isReturning = true;
                Log.d("AdapterMultiDevice", "onThrottleClick: vh.vBack click  ");
                goBack();
            }
        });
        vh.vMore.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Toggles 2 to 1 and 1 to 2; 0 or any other value goes to 1. After setPageTheme
                // posts 0, the first tap posts 1 and runs the collapse animation.
                Integer state = vm.extraState.getValue();
                if (state == null) {
                    return;
                }
                if (state == 2) {
                    vm.extraState.postValue(1);
                } else if (state == 1) {
                    vm.extraState.postValue(2);
                } else {
                    vm.extraState.postValue(1);
                }
            }
        });
    }

    /**
     * The no-argument Handler constructor binds the clean-screen handler to the calling thread's
     * Looper.
     */
    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        handlerCleanScreen = new HandlerCleanScreen();
    }

    /**
     * Sizes the view pager, its parent and the landscape surface to screen width by 16:9 height,
     * lays out single view, then applies the theme and the device's title and rotation.
     */
    @Override
    public void onInitView() {
        super.onInitView();
        //init ui
        PwDevice pwDevice = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

        ViewGroup.LayoutParams layoutParams = vh.vViewPager.getLayoutParams();
        int deviceWidth = ScreenUtils.getScreenWidth();
        // 0.5625 is 9/16, giving a 16:9 video area.
        mLandVideoHeight = (int) (deviceWidth * 0.5625f);

        layoutParams.width = deviceWidth;
        layoutParams.height = mLandVideoHeight;
        vh.vViewPager.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = vh.vViewPagerParent.getLayoutParams();
        layoutParams.width = deviceWidth;
        layoutParams.height = mLandVideoHeight;
        vh.vViewPagerParent.setLayoutParams(layoutParams1);

        ViewGroup.LayoutParams layoutParams2 = vh.vSurfaceLand.getLayoutParams();
        layoutParams2.width = deviceWidth;
        layoutParams2.height = mLandVideoHeight;
        vh.vSurfaceLand.setLayoutParams(layoutParams2);

        // The page always starts in single view.
        setSplitPlay(false);

        int radius = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.clipRoundCorner(vh.vPlayInfo, radius);
        initUnionFrame();
        initTabLayout(vh.vTabLayout);
        setPageTheme(isDark);

        // setPageViewData reads the device from the repository again and finishes the activity if
        // it is absent.
        setPageViewData(pwDevice.getDeviceId());
        asyncTimeZone(mDeviceId);

        vh.vBatteryChargeingImg.setVisibility(View.GONE);

        setSurfaceViewBackgroundColor(mSurfaceViewColor);
    }

    /**
     * Colors both surfaces as well as whatever the base class colors, skipping a surface that is
     * null.
     */
    @Override
    protected void setSurfaceViewBackgroundColor(int color) {
        super.setSurfaceViewBackgroundColor(color);
        if (ObjectUtil.isNotNull(vh.vSurfaceLand)) {
            vh.vSurfaceLand.setBackgroundColor(color);
        }

        if (ObjectUtil.isNotNull(vh.vSurfacePortrait)) {
            vh.vSurfacePortrait.setBackgroundColor(color);
        }
    }

    /**
     * Message 1 hides PTZ and shows zoom level, 3 does the reverse, 5 flips the current PTZ
     * visibility; other codes are ignored. After codes 1, 3 and 5 the two controls always have
     * opposite visibility.
     */
    private class HandlerCleanScreen extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            AppLog.verbose("handleMessage() called with: msg = [" + msg.what + "]");
            if (what == 1) {
                vh.vLayoutPtz.setVisibility(View.GONE);
                setZoomLevelVisibility(View.VISIBLE);
            } else if (what == 3) {
                vh.vLayoutPtz.setVisibility(View.VISIBLE);
                setZoomLevelVisibility(View.GONE);
            } else if (what == 5) {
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

    /**
     * Finishes the activity if no device is current; otherwise sets lens rotation 90 for dark and
     * 0 for light when the device supports rotation, and titles the page with the device MAC.
     */
    private void setPageViewData(int deviceId) {
        PwDevice pwDevice = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
        if (pwDevice == null) {
            mFragmentActivity.finish();
            return;
        }
        setDeviceView(pwDevice, vh.vAll);
        if (pwDevice.isSupportRotate()) {
            PwSdk.PwModuleDevice.setLensRotation(deviceId, isDark ? 90 : 0);
        }
        setLiveSettingView(pwDevice);
        String mac = pwDevice.getMac();
        setTitleText(mac);
    }

    /**
     * Shows the union image only during live view (play state 1) and when its file exists for the
     * logged-in account and the selected device; without client info the activity finishes.
     */
    private void initUnionFrame() {
        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();

        WorkFlowBase streamState = DataRepoPlay.getInstance().getWorkFlowPlay();
        if (streamState.getCurrentState() != 1) {
            vh.vUnionFrame.setVisibility(View.GONE);
            return;
        }

        PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        if (clientInfo == null) {
            AppLog.warn("initUnionFrame: clientInfo is null, finish activity.");
            mFragmentActivity.finish();
            return;
        }
        String account = clientInfo.getAccount();
        String unionDstFullPath = BizFileUtil.getUnionDstFullPath(mFragmentActivity, account, deviceId);
        if (!FileUtils.fileExists(unionDstFullPath)) {
            vh.vUnionFrame.setVisibility(View.GONE);
        } else {
            BitmapFactory.Options unionOptions = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image's width and height, with no pixel memory.
            unionOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(unionDstFullPath, unionOptions);
            int screenWidth = ScreenUtils.getAppScreenWidth();
            // Multiplying before dividing keeps integer precision: a 1280x720 image on a 1080 px
            // screen gives 720 * 1080 / 1280 = 607.
            int unionHeight = unionOptions.outHeight * screenWidth / unionOptions.outWidth;
            int padding = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_edge_middle);
            // Padding is added once for each edge.
            unionHeight += (padding + padding);

            vh.vPicUnion.setLayoutParams(new FrameLayout.LayoutParams(screenWidth, unionHeight));
            vh.vUnionFrame.setVisibility(View.VISIBLE);

            ImageLoader.loadImage(mFragmentActivity, vh.vPicUnion, ScaleTypes.FIT_CENTER_TYPE, unionDstFullPath);
            // The PTZ guard and plan layouts get the same size as the image so they sit exactly
            // over it.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(screenWidth, unionHeight);
            vh.vPtzGuard.setLayoutParams(layoutParams);
            vh.vPlanLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Builds two tabs tagged "0" (live) and "1" (TF playback); the play-state observer selects
     * them by these tags. Selected tabs tint text and icon with the accent color, others with the
     * secondary color.
     */
    private void initTabLayout(LinearLayoutTab vTabLayout) {
        vTabLayout.setTabViewAdapter(new TabViewAdapter() {
            @Override
            public void changeState(View view, Object tabData, boolean isSelect) {
                // This local vh is the tab item holder, not the page's vh.
                VhItemTab vh = new VhItemTab(view);
                int tintColorId;
                if (isSelect) {
                    tintColorId = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_accent);
                } else {
                    tintColorId = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary);
                }
                vh.vText.setTextColor(tintColorId);
                vh.vIcon.setImageTintList(ColorStateList.valueOf(tintColorId));
            }
        });
        LayoutInflater layoutInflater = LayoutInflater.from(mFragmentActivity);
        View itemLive = layoutInflater.inflate(R.layout.layout_item_tab, null, false);
        VhItemTab vhItem = new VhItemTab(itemLive);
        vhItem.vIcon.setImageResource(R.drawable.vector_live);
        vhItem.vText.setText(R.string.str_live);
        vTabLayout.addTab(itemLive, "0");

        View itemReplay = layoutInflater.inflate(R.layout.layout_item_tab, null, false);
        vhItem = new VhItemTab(itemReplay);
        vhItem.vIcon.setImageResource(R.drawable.vector_playback);
        vhItem.vText.setText(R.string.str_playback_tf);
        vTabLayout.addTab(itemReplay, "1");
    }

    /**
     * The settings entry is hidden for shared devices and for offline devices.
     */
    private void setLiveSettingView(PwDevice pwDevice) {
        AppLog.info("setLiveSettingView--------> " + Thread.currentThread().getName());
        if (pwDevice.isShared() || !pwDevice.isOnline()) {
            vh.vSetting.setVisibility(View.GONE);
        } else {
            vh.vSetting.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dark uses black page background, transparent title bar, white icons and half-transparent
     * panels with the more button shown; light uses theme colors with the more button hidden. Both
     * hide the split switch, and both end by posting extraState 0.
     */
    private void setPageTheme(boolean isDark) {
        AppLog.debug("setPageTheme() called with: isDark = [" + isDark + "]");
        int allBgColor;
        int titleBgColor;
        int iconTintColor;
        int colorTitleText;
        int colorInfoText;
        int colorExtraLayout;
        ColorStateList iconStateList;
        if (isDark) {
            allBgColor = ResourceUtil.getColor(mFragmentActivity, R.color.color_primary_black);
            titleBgColor = Color.TRANSPARENT;
            iconTintColor = Color.WHITE;
            iconStateList = ColorStateList.valueOf(iconTintColor);

            colorTitleText = Color.WHITE;
            colorInfoText = Color.WHITE;
            colorExtraLayout = Color.TRANSPARENT;

            vh.vTitleSeparator.setVisibility(View.GONE);

            vh.vUnionFrame.setBackgroundColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_half_transparent));
            vh.vFunction.setBackgroundColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_half_transparent));
            vh.vFuncContainer.setBackgroundColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_half_transparent));
            vh.vTabLayout.setBackgroundColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_half_transparent));
            vh.vMore.setVisibility(View.VISIBLE);
            vh.vSplitSwitch.setVisibility(View.GONE);
            vh.vIndicator.setBackgroundResource(R.drawable.shape_group_pager_indicator_bg);
            me.relex.circleindicator.Config.Builder builder = new me.relex.circleindicator.Config.Builder();
            builder.animator(R.animator.anim_alpha);
            me.relex.circleindicator.Config indicatorDrawable = builder
                    .drawable(R.drawable.shape_oval_main)
                    .drawableUnselected(R.drawable.shape_oval_white_stoke)
                    .width(DensityUtil.dpToPx(mFragmentActivity, 9))
                    .height(DensityUtil.dpToPx(mFragmentActivity, 9))
                    .build();
            vh.vIndicator.initialize(indicatorDrawable);
        } else {
            allBgColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_secondary_background);
            titleBgColor = Color.WHITE;
            iconTintColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_primary);
            iconStateList = ColorStateList.valueOf(iconTintColor);

            colorTitleText = iconTintColor;
            colorInfoText = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary);
            colorExtraLayout = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_main_background);

            vh.vTitleSeparator.setVisibility(View.VISIBLE);

            vh.vUnionFrame.setBackgroundColor(Color.TRANSPARENT);
            vh.vFunction.setBackgroundColor(Color.WHITE);
            vh.vFuncContainer.setBackgroundColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_secondary_background));
            vh.vTabLayout.setBackgroundColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_main_background));
            vh.vMore.setVisibility(View.GONE);
            vh.vSplitSwitch.setVisibility(View.GONE);
            vh.vIndicator.setBackgroundColor(Color.TRANSPARENT);
            me.relex.circleindicator.Config.Builder builder = new me.relex.circleindicator.Config.Builder();
            builder.animator(R.animator.anim_alpha);
            me.relex.circleindicator.Config indicatorDrawable = builder
                    .drawable(R.drawable.shape_oval_main)
                    .drawableUnselected(R.drawable.shape_oval_gray_stoke)
                    .width(DensityUtil.dpToPx(mFragmentActivity, 9))
                    .height(DensityUtil.dpToPx(mFragmentActivity, 9))
                    .build();
            vh.vIndicator.initialize(indicatorDrawable);
        }
        ImageViewCompat.setImageTintList(vh.vSettingIconMore, iconStateList);
        vh.vAll.setBackgroundColor(allBgColor);
        vh.vTitleBar.setBackgroundColor(titleBgColor);
        ImageViewCompat.setImageTintList(vh.vIconBack, iconStateList);
        ImageViewCompat.setImageTintList(vh.vSecurity, iconStateList);
        vh.vDeviceName.setTextColor(colorTitleText);
        vh.vLiveOrPlayback.setTextColor(colorInfoText);
        vh.vTime.setTextColor(colorInfoText);
        vh.vBps.setTextColor(colorInfoText);
        vh.vKb.setTextColor(colorInfoText);
        vh.vDefinition.setTextColor(colorInfoText);
        ImageViewCompat.setImageTintList(vh.vDefinitionArrow, ColorStateList.valueOf(colorInfoText));
        vh.vExtraLayout.setBackgroundColor(colorExtraLayout);

        ImageViewCompat.setImageTintList(vh.vSplitSwitchIcon, iconStateList);
        vh.vSplitSwitchText.setTextColor(colorTitleText);
        ImageViewCompat.setImageTintList(vh.vIconSwitchVoice, iconStateList);
        vh.vTextSwitchVoice.setTextColor(colorTitleText);
        ImageViewCompat.setImageTintList(vh.vIconCapture, iconStateList);
        vh.vTextCapture.setTextColor(colorTitleText);
        ImageViewCompat.setImageTintList(vh.vIconRecord, iconStateList);
        vh.vTextRecord.setTextColor(colorTitleText);
        ImageViewCompat.setImageTintList(vh.vFullScreenIcon, iconStateList);
        vh.vFullScreenText.setTextColor(colorTitleText);
        // Resets the more button to its collapse label without any animation.
        vm.extraState.postValue(0);
    }

    /**
     * Showing reveals only the surface that matches isDark; hiding sets the placeholder INVISIBLE
     * so it keeps its space in the layout.
     */
    private void setSinglePlayViewShow(boolean set) {
        if (set) {
            if (isDark) {
                vh.vSurfacePortrait.setVisibility(View.VISIBLE);
            } else {
                vh.vSurfaceLand.setVisibility(View.VISIBLE);
            }
            vh.vPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            vh.vSurfacePortrait.setVisibility(View.GONE);
            vh.vSurfaceLand.setVisibility(View.GONE);
            vh.vPlaceHolder.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置单屏播放的渲染视图
     */
    private void setSinglePlayView(boolean isDark) {
        SurfaceView surfaceView;
        if (isDark) {
            surfaceView = vh.vSurfacePortrait;
        } else {
            surfaceView = vh.vSurfaceLand;
        }
        // Adds paramPlayer as a callback on the chosen surface's holder before binding it to the
        // device id.
        surfaceView.getHolder().addCallback(paramPlayer);
        paramPlayer.bindDevice(vm.getDeviceId());
        if (isDark) {
            paramPlayer.setRotation(90);
            PwSdk.PwModuleMedia.setStreamRotation(vm.getDeviceId(), 90);
            ViewGroup.LayoutParams layoutParams = vh.vPlaceHolder.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            vh.vPlaceHolder.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = vh.vPlaceHolder.getLayoutParams();
            layoutParams.height = mLandVideoHeight;
            vh.vPlaceHolder.setLayoutParams(layoutParams);
        }
        surfaceView.setOnTouchListener(new PresenterNoNetRealPlayBase.EventTouch(0));
        WorkFlowBase streamState = DataRepoPlay.getInstance().getWorkFlowPlay();
        // Outside live view (play state 1) the union frame is hidden; a null play workflow leaves
        // it alone.
        if (streamState != null && streamState.getCurrentState() != 1) {
            vh.vUnionFrame.setVisibility(View.GONE);
        }
    }

    /**
     * 切换分屏或单屏播放
     */
    private void setSplitPlay(boolean isSplit) {
        setSplitSwitchState(isSplit);
        changeFullOrHalfLayout(false, isDark);
        if (isSplit) {
            RecyclerView.Adapter adapter = vh.vViewPager.getAdapter();
            int itemCount = adapter == null ? 0 : adapter.getItemCount();
            // The pager is detached in single view, so it is added back to its parent only when
            // not already a child.
            if (vh.vViewPagerParent.indexOfChild(vh.vViewPager) < 0) {
                vh.vViewPagerParent.addView(vh.vViewPager);
            }
            vh.vViewPager.setVisibility(View.VISIBLE);
            // Page controls are shown only with two or more pages; one page or no adapter hides
            // them.
            vh.vLayoutVideoBottom.setVisibility(itemCount < 2 ? View.GONE : View.VISIBLE);
            vh.vPlayInfoLayout.setVisibility(View.GONE);
            vh.vPlayInfo.setText("");
        } else {
            vh.vIndicator.setVisibility(View.INVISIBLE);
            vh.vViewPagerParent.removeView(vh.vViewPager);
            vh.vViewPager.setVisibility(View.GONE);
            vh.vLayoutVideoBottom.setVisibility(View.GONE);
            //切换至全屏播放
            setSinglePlayView(isDark);
        }
        setSinglePlayViewShow(!isSplit);
    }

    /**
     * 设置分屏按钮的状态，如果是分屏就显示单屏
     */
    private void setSplitSwitchState(boolean isSplit) {
        int tarId;
        String text;
        if (isSplit) {
            tarId = R.drawable.group_single_view;
            text = ResourceUtil.getString(mFragmentActivity, R.string.str_single_view);
        } else {
            tarId = R.drawable.group_add;
            text = ResourceUtil.getString(mFragmentActivity, R.string.str_split_view);
        }
        AppCompatImageView vSplitSwitchIcon = (AppCompatImageView) findViewById(R.id.vSplitSwitchIcon);
        if (vSplitSwitchIcon != null) {
            vSplitSwitchIcon.setImageResource(tarId);
        }
        AppCompatTextView vSplitSwitchText = (AppCompatTextView) findViewById(R.id.vSplitSwitchText);
        if (vSplitSwitchText != null) {
            vSplitSwitchText.setText(text);
        }
    }

    /**
     * 改变全屏半屏布局
     */
    private void changeFullOrHalfLayout(boolean isSplit, boolean isDark) {
        AppLog.debug("changeFullOrHalfLayout() called with: isSplit = [" + isSplit + "], isDark = [" + isDark + "]");
        if (!isSplit && isDark) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.vLayoutVideoHolder.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = 0;
            layoutParams.weight = 1.0f;
            vh.vLayoutVideoHolder.setLayoutParams(layoutParams);

            LayoutInflater from = LayoutInflater.from(mFragmentActivity);
            View inflate;
            if (isDark) {
                inflate = from.inflate(R.layout.layout_page_play_back_dark, vh.vFuncContainer, false);
            } else {
                inflate = from.inflate(R.layout.layout_page_play_back, vh.vFuncContainer, false);
            }
            // UNSPECIFIED specs measure the inflated layout at its natural size, and its height
            // becomes the function container's height.
            inflate.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            AppLog.debugFormat("play back size:width=%d,height=%d", inflate.getMeasuredWidth(), inflate.getMeasuredHeight());
            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) vh.vFuncContainer.getLayoutParams();
            layoutParams1.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams1.height = inflate.getMeasuredHeight();
            layoutParams1.weight = 0;

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) vh.vExtraLayout.getLayoutParams();
            layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams2.gravity = Gravity.BOTTOM;
            vh.vExtraLayout.setLayoutParams(layoutParams2);
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.vLayoutVideoHolder.getLayoutParams();
            vh.vLayoutVideoHolder.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = vh.vLayoutVideoHolder.getMeasuredHeight();
            layoutParams.weight = 0;
            vh.vLayoutVideoHolder.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) vh.vExtraLayout.getLayoutParams();
            layoutParams2.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams2.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams2.gravity = 0;
            vh.vExtraLayout.setLayoutParams(layoutParams2);

            // 布局完成后按剩余空间设置功能区高度
            ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                // The first global-layout callback is skipped and layouts that report a zero
                // bottom are ignored; the listener removes itself only after it has applied a
                // height.
                boolean initUnion = false;

                @Override
                public void onGlobalLayout() {
                    if (!initUnion) {
                        initUnion = true;
                        return;
                    }
                    Rect frameRect = new Rect();
                    vh.vFuncContainer.getGlobalVisibleRect(frameRect);
                    Rect rect = new Rect();
                    vh.vExtraLayout.getGlobalVisibleRect(rect);
                    AppLog.debug("changeFullOrHalfLayout: rect:" + frameRect + "，" + rect);
                    if (frameRect.bottom == 0 || rect.bottom == 0) {
                        return;
                    }
                    vh.vFuncContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                    vh.vTabLayout.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    // Height runs from the function container's top to the extra panel's bottom,
                    // minus the tab bar: top 800, bottom 2200 and a 150 px tab bar give 1250.
                    int height1 = rect.bottom - frameRect.top -
                            vh.vTabLayout.getMeasuredHeight();

                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) vh.vFuncContainer.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = height1;
                    layoutParams.weight = 0;
                    vh.vFuncContainer.setLayoutParams(layoutParams);
                }
            };
            vh.vFuncContainer.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }

    /**
     * Shows the given text as the device name; setPageViewData passes the device MAC.
     */
    public void setTitleText(String pwMacString) {
        vh.vDeviceName.setText(pwMacString);
    }

    /**
     * Runs the security prompt animation over the surface that matches the current theme.
     */
    @Override
    protected void showSecurityTip() {
        SurfaceView v;
        if (isDark) {
            v = vh.vSurfacePortrait;
        } else {
            v = vh.vSurfaceLand;
        }
        startSecurityPromptAnimation(vh.vSecurityPrompt, v);
    }

    /**
     * Updates mDeviceId, switches the repository's real-play target and selection, then recomputes
     * isDark before re-running layout, theme and page data, all of which read isDark. Device
     * details come from the repository's current no-net device, not from a lookup by deviceId.
     */
    private void changeSelectedDevice(int deviceId, boolean isSplit) {
        if (deviceId == mDeviceId) {
            return;
        }
        mDeviceId = deviceId;
        PwDevice pwDevice = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
        if (pwDevice == null) {
            mFragmentActivity.finish();
            return;
        }
        DataRepoPlay.getInstance().changeRealPlay();
        DataRepoPlay.getInstance().notifyPlayStateChange();
        DataRepoPlay.getInstance().setSelectDeviceId(deviceId);
        isDark = vm.isDark(pwDevice);
        vm.initData(deviceId, pwDevice.getMac(), isSplit);//刷新数据
        initUnionFrame();
        changeFullOrHalfLayout(false, isDark);
        setPageTheme(isDark);
        setPageViewData(deviceId);
    }
}
