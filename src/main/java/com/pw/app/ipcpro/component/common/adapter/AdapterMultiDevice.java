package com.pw.app.ipcpro.component.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import lib.app.component.launch.AddDeviceLauncher;
import base.common.ui.navigation.ActivityNavigator;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import app.files.FileUtils;
import lib.common.util.click.ThrottleClickListener;
import lib.common.util.display.DisplayUtil;
import lib.app.ui.network.WifiAdmin;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import app.image.ImageLoader;
import app.image.ScaleTypes;
import lib.log.core.writer.LogWriter;
import app.alexa.AlexaSupport;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import base.common.log.AppLog;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.account.ActivityLogin;
import com.pw.app.ipcpro.component.base.AppProject;
import com.pw.app.ipcpro.component.bind2.ActivityNoNetBindHelp;
import com.pw.app.ipcpro.component.common.ActivityWebManual;
import com.pw.app.ipcpro.component.common.ListNoNetPlayerController;
import com.pw.app.ipcpro.component.common.ListPlayerController;
import com.pw.app.ipcpro.component.common.ListPlayerControllerInterface;
import com.pw.app.ipcpro.component.device.group.ActivityGroupDevices;
import com.pw.app.ipcpro.component.device.group.DialogGroupName;
import com.pw.app.ipcpro.component.device.play.ActivityNoNetPlay;
import com.pw.app.ipcpro.component.device.play.ActivityPlay;
import com.pw.app.ipcpro.component.device.setting.ActivityDeviceSetting;
import com.pw.app.ipcpro.component.device.setting.ActivityNoNetDeviceSetting;
import com.pw.app.ipcpro.component.device.setting.cloud.ActivityCloudSetting;
import com.pw.app.ipcpro.component.device.union.ActivityDeviceUnion;
import com.pw.app.ipcpro.component.main.devicelist.GroupCloudPopupWindow;
import com.pw.app.ipcpro.component.main.devicelist.GroupSettingsPopupWindow;
import com.pw.app.ipcpro.viewholder.VhItemIpc;
import com.pw.app.ipcpro.viewholder.VhItemIpcGroup;
import com.pw.app.ipcpro.viewholder.VhItemIpcNoNet;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.biz.BizDevice;
import com.pw.sdk.android.ext.biz.BizGroupUtil;
import com.pw.sdk.android.ext.constant.PwMapServerCode2ContryCode;
import com.pw.sdk.android.ext.itf.Camera4GTraffic;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.model.base.item.ModelDevice;
import com.pw.sdk.android.ext.model.base.item.ModelDeviceGroup;
import com.pw.sdk.android.ext.model.base.item.ModelNoNetDevice;
import com.pw.sdk.android.ext.model.base.item.PlayMultiItemEntity;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoCloudPurchases;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceUpgrade;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoGroup;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.net.camera4g.JudgeDeviceIsNeedShowDialogParam;
import com.pw.sdk.android.ext.net.cloud_purchase_dialog.CloudPurchase;
import com.pw.sdk.android.ext.net.cloud_purchase_dialog.QueryCloudPurchaseInformation;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.utils.TrafficTipsFor4G;
import com.pw.sdk.android.ext.widget.IpcGroupView;
import com.pw.sdk.android.ext.widget.IpcNoNetGroupView;
import com.pw.sdk.android.ext.widget.IpcNoNetView;
import com.pw.sdk.android.ext.widget.IpcView;
import com.pw.sdk.android.ext.widget.manager.SurfaceViewManager;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.storage.cache.CacheManager;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceGroup;
import com.pw.sdk.core.model.PwMod4GDeviceParams;
import com.pw.sdk.core.model.PwModDevWifiInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/*****************************************************/
/*!
    这是一个多设备列表的适配器，包含分组代码。
*/
/*****************************************************/
public class AdapterMultiDevice
        extends BaseMultiItemQuickAdapter<PlayMultiItemEntity, BaseViewHolder>
        implements ListPlayerControllerInterface {

    /**
     * Log tag, also used as the prefix of the slow-call warning in checkSingle4gCardIsChanged.
     */
    private static final String TAG = "AdapterMultiDevice";
    /**
     * Host activity, used as the Context for dialogs, toasts and navigation. It is cast to
     * ActivityResultHost whenever a screen is started for a result, so the host must implement
     * that interface or those taps throw ClassCastException.
     */
    private FragmentActivity mFragmentActivity;
    /**
     * Created once in the constructor and shared by every group row; its item-click listener is
     * replaced each time a group's settings button is tapped, so it always acts on the group that
     * opened it last.
     */
    private GroupSettingsPopupWindow groupWindow;
    /**
     * Shared by every group row; setData is called with that group's non-shared devices just
     * before each showAsDropDown.
     */
    private GroupCloudPopupWindow cloudSettingWindow;
    /**
     * Plays in-list video for online single devices and groups; its isAsyncTaskCompleted flag is
     * polled by the union flow and by runOnUiThreadWithDialog before they continue.
     */
    private ListPlayerController mPlayerController; // 播放器控制器。
    /**
     * Plays only the no-network row and keeps its own isPlaying state, separate from the online
     * controller, so stopping one does not stop the other.
     */
    private ListNoNetPlayerController mNoNetPlayerController; // 播放器控制器。
    /**
     * elapsedRealtime of the last selectCamera call that was let through; starting at 0 lets the
     * first call pass once the device has been up for more than a second.
     */
    private long mLastSelectCameraElapsedTime = 0;

    /**
     * 需要提供两个控制器，一个控制在线的播放和停止。另外一个控制离线的播放和停止。
     *
     * @param fragmentActivity       宿主 Activity。
     * @param controller             在线设备的播放控制器。
     * @param no_net_player_controller 离线设备的播放控制器。
     * @param data                   列表数据。
     */
    public AdapterMultiDevice(FragmentActivity fragmentActivity,
                              ListPlayerController controller,
                              ListNoNetPlayerController no_net_player_controller,
                              List<PlayMultiItemEntity> data) {
        // The base adapter keeps this list, and every later getData() call in this class works on
        // it, so indices here are data indices and must be offset by getHeaderLayoutCount() to get
        // adapter positions.
        super(data);
        mFragmentActivity = fragmentActivity;
        // Both controllers are used without null checks in the forwarding methods, so a missing
        // one fails here at once. The activity field is already set when this throws.
        if (controller == null || no_net_player_controller == null) {
            throw new NullPointerException("Controller must not null.");
        }

        mPlayerController = controller;
        mNoNetPlayerController = no_net_player_controller;
        // The two popup windows need the activity and are built once here, then reused by every
        // group row bound later.
        cloudSettingWindow = new GroupCloudPopupWindow(mFragmentActivity);
        groupWindow = new GroupSettingsPopupWindow(mFragmentActivity);

        // Handles taps the online controller reports with a group id and a device id: group id 0
        // means a single-device row, a positive group id a group row, and device id 0 inside a
        // group an empty slot.
        mPlayerController.setOnItemClick(new IpcGroupView.OnItemClick() {

            // Callback handed to the 4G traffic dialogs; once the user confirms, iEnterPlay opens
            // the play page with the split flag the dialog was given. iPlayItem does nothing here
            // because every request built in this listener asks to enter the play page.
            Camera4GTraffic camera4GTraffic = new Camera4GTraffic() {
                @Override
                public void iEnterPlay(int deviceId, boolean splitView) {
                    runOnUiThreadWithDialog(new Runnable() {
                        @Override
                        public void run() {
                            enterPlay(deviceId, splitView);
                        }
                    });
                }

                @Override
                public void iPlayItem() {
                }
            };

            /**
             * 播放中的项双击：检查设备状态和4g流量提醒后进入播放页。
             */
            private boolean onPlayingItemDoubleClick(int groupId, int deviceId) {
                PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                if (device == null) {
                    return true;
                }

                if (!device.isOnline()) {
                    ToastUtil.show(mFragmentActivity, R.string.str_camera_is_not_online);
                    return true;
                }

                // Group branch: an empty slot (device id 0) does nothing. A changed 4G card in the
                // group shows the card-changed dialog with enterPlay true and splitView true;
                // otherwise the traffic check runs only when the group holds at least one 4G
                // device, and with none it opens the play page in split mode at once.
                if (groupId > 0) {
                    // 分组播放
                    if (deviceId != 0) {
                        if (TrafficTipsFor4G.groupChanged4gCard(groupId)) {//4g换卡了
                            JudgeDeviceIsNeedShowDialogParam param = new JudgeDeviceIsNeedShowDialogParam();
                            param.setCamera4GTraffic(camera4GTraffic);
                            param.setContext(mFragmentActivity);
                            param.setDeviceId(deviceId);
                            param.setEnterPlay(true);
                            param.setSplitView(groupId != 0);
                            param.setGroupId(groupId);
                            TrafficTipsFor4G.show4GCardChangedDialog(mFragmentActivity, groupId, param);
                        } else {
                            List<PwDevice> fourGCameraListTemp = TrafficTipsFor4G.get4GDevicesFromGroup(mFragmentActivity, groupId);
                            if (fourGCameraListTemp != null && fourGCameraListTemp.size() > 0) {
                                TrafficTipsFor4G.judgeDeviceIsNeedShowDialog(
                                        mFragmentActivity,
                                        groupId,
                                        deviceId,
                                        camera4GTraffic,
                                        true,
                                        groupId != 0
                                );
                            } else {
                                enterPlay(deviceId, groupId != 0);
                            }
                        }
                    }
                } else if (deviceId != 0) {
                    // 单设备播放
                    PwDevice singleDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                    // checkSingle4gCardIsChanged returns false for a null device, so singleDevice
                    // is non-null whenever this branch is taken and getDeviceId below cannot fail.
                    if (checkSingle4gCardIsChanged(singleDevice)) {//4g换卡了
                        JudgeDeviceIsNeedShowDialogParam param = new JudgeDeviceIsNeedShowDialogParam();
                        param.setCamera4GTraffic(camera4GTraffic);
                        param.setContext(mFragmentActivity);
                        param.setDeviceId(singleDevice.getDeviceId());
                        param.setEnterPlay(true);
                        param.setSplitView(groupId != 0);
                        param.setGroupId(0);
                        TrafficTipsFor4G.show4GCardChangedDialog(mFragmentActivity, 0, param);
                    } else if (TrafficTipsFor4G.singleCamera4GIsShowDialog(mFragmentActivity, deviceId)) {//超过阀值
                        TrafficTipsFor4G.judgeDeviceIsNeedShowDialog(
                                mFragmentActivity,
                                groupId,
                                deviceId,
                                camera4GTraffic,
                                true,
                                groupId != 0
                        );
                    } else {
                        // No card change and no warning: open the play page directly; groupId is 0
                        // here, so the split flag is false.
                        enterPlay(deviceId, groupId != 0);
                    }
                }
                return true;
            }

            /**
             * 显示播放控制按钮，1.5 秒后若仍在直播则再次隐藏。
             */
            private boolean showPlayPause(final int index) {
                // Converts a data index into an adapter position by adding header views; with one
                // header and the row at data index 2 this looks up position 3.
                int position = getHeaderLayoutCount() + index;
                RecyclerView.ViewHolder vh
                        = getRecyclerView().findViewHolderForAdapterPosition(position);
                // A null holder means the row is not laid out, for example scrolled off screen, so
                // nothing is shown and the tap still counts as handled.
                if (vh == null) {
                    AppLog.info("info: showPlayPause: viewHolder is null. index = " +
                            index + ",position = " + position);
                    return true;
                }

                View itemView = vh.itemView;

                final View vPlayCtrl = itemView.findViewById(R.id.vPlayCtrl);
                if (vPlayCtrl == null) {
                    return true;
                }

                // Only a hidden control is shown and scheduled; after 1500 ms it is hidden again
                // if vLiveText is visible, which is the playing state set by setDevicePlayUi and
                // setGroupPlayUi, so a row that is not playing keeps its play button.
                if (vPlayCtrl.getVisibility() != View.VISIBLE) {
                    vPlayCtrl.setVisibility(View.VISIBLE);
                    itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View vLiveText = itemView.findViewById(R.id.vLiveText);
                            if (vLiveText == null) {
                                return;
                            }

                            if (vLiveText.getVisibility() == View.VISIBLE) {
                                vPlayCtrl.setVisibility(View.GONE);
                            }
                        }
                    }, 1500);
                }
                return true;
            }

            /**
             * 双击全屏播放:
             * 0, 如果多开设备中，包括4g，则弹出流量提醒框； 同单设备播放流程
             */
            @Override
            public boolean onDoubleTap(IpcView item, final int groupId, final int deviceId) {
                // Returns true straight away and defers the work, so the gesture is consumed even
                // when onPlayingItemDoubleClick later stops early.
                AppLog.info("[Lifecycle][GroupItem][Play]onDoubleTap() called.");
                runOnUiThreadWithDialog(new Runnable() {
                    @Override
                    public void run() {
                        onPlayingItemDoubleClick(groupId, deviceId);
                    }
                });
                return true;
            }

            /**
             * 单击显示播放控制按钮；分组中的空位进入设备选择。
             */
            @Override
            public boolean onSingleTapConfirmed(IpcView item, final int groupId, final int deviceId) {
                // Unlike the double tap, this runs inline on the calling thread and returns false
                // when no matching row is found in the data list.
                List<PlayMultiItemEntity> items = AdapterMultiDevice.this.getData();
                if (groupId == 0) {
                    //单设备播放
                    int index;
                    // Scans for the first single-device row (type 0 or 2) whose device id matches;
                    // the loop leaves index at the match or at items.size() when there is none.
                    for (index = 0; index < items.size(); index++) {
                        PlayMultiItemEntity entity = items.get(index);
                        if (entity.getItemType() == 0 ||
                                entity.getItemType() == 2) {
                            if (entity instanceof ModelDevice) {
                                if (((ModelDevice) entity).getDeviceId() == deviceId) {
                                    break;
                                }
                            }
                        }
                    }

                    if (index >= items.size()) {
                        //未找到
                        return false;
                    }

                    return showPlayPause(index);
                }

                //多设备播放

                int index;
                // Group taps are matched on type 1 rows by group id; a device id is not needed to
                // find the row.
                for (index = 0; index < items.size(); index++) {
                    PlayMultiItemEntity entity = items.get(index);
                    if (entity.getItemType() == 1) {
                        if (entity instanceof ModelDeviceGroup) {
                            if (((ModelDeviceGroup) entity).getId() == groupId) {
                                break;
                            }
                        }
                    }
                }

                if (index >= items.size()) {
                    //未找到
                    return false;
                }

                // Device id 0 is an empty slot of the group, so the tap opens device selection for
                // that group at its adapter position instead of showing the play controls.
                if (deviceId == 0) {
                    // 分组项从当前数据列表中取出。
                    selectCamera((ModelDeviceGroup) items.get(index), getHeaderLayoutCount() + index);
                    return true;
                }

                return showPlayPause(index);
            }
        });

        // Handles taps reported by the no-network controller, which only ever concern the single
        // no-network row.
        mNoNetPlayerController.setOnItemClick(new IpcNoNetGroupView.OnItemClick() {

            /**
             * 显示播放控制按钮，1.5 秒后若仍在直播则再次隐藏。
             */
            private boolean showPlayPause() {
                // Always inspects adapter position 0, which is where the no-network row sits when
                // it is the first data item and no header views precede it.
                int position = 0;
                RecyclerView.ViewHolder vh
                        = getRecyclerView().findViewHolderForAdapterPosition(position);
                if (vh == null) {
                    return true;
                }

                View itemView = vh.itemView;

                final View vPlayCtrl = itemView.findViewById(R.id.vPlayCtrl);
                if (vPlayCtrl == null) {
                    return true;
                }

                if (vPlayCtrl.getVisibility() != View.VISIBLE) {
                    vPlayCtrl.setVisibility(View.VISIBLE);
                    itemView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            View vLiveText = itemView.findViewById(R.id.vLiveText);
                            if (vLiveText == null) {
                                return;
                            }

                            if (vLiveText.getVisibility() == View.VISIBLE) {
                                vPlayCtrl.setVisibility(View.GONE);
                            }
                        }
                    }, 1500);
                }
                return true;
            }

            /**
             * 离线双击全屏播放，传DeviceId 到 ActivityNoNetPlay
             */
            @Override
            public boolean onDoubleTap(IpcNoNetView item, int deviceId) {
                // Goes straight to the no-network play page; this path has no online check, unlike
                // the double tap bound on the row in convert.
                noNetEnterPlay(deviceId);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(IpcNoNetView item, int deviceId) {
                // Only data index 0 is considered, and only when it is a type 3 row for the tapped
                // device; every other case returns true without doing anything.
                List<PlayMultiItemEntity> data = AdapterMultiDevice.this.getData();
                //单设备播放
                if (data == null || data.size() == 0) {
                    return true;
                }
                PlayMultiItemEntity entity = data.get(0);
                if (entity.getItemType() != 3) {
                    return true;
                }
                if (entity instanceof ModelNoNetDevice) {
                    if (((ModelNoNetDevice) entity).getDeviceId() == deviceId) {
                        return showPlayPause();
                    }
                }

                return true;
            }
        });
    }

    /**
     * Activity 暂停时通知播放控制器。
     */
    @Override
    public void onActivityPaused() {
        // Both controllers are told, since either may be playing when the activity pauses.
        mPlayerController.onActivityPaused();
        mNoNetPlayerController.onActivityPaused();
    }

    @Override
    protected BaseViewHolder onCreateDefViewHolder(ViewGroup parent, int viewType) {

        // Types 0 and 2 share the single-device layout and holder; each holder's card is clipped
        // to the theme's small corner radius. Any other view type returns null.
        if (viewType == 0 ||
                viewType == 2) {
            View view = LayoutInflater.from(mContext).
                    inflate(R.layout.layout_item_ipc, parent, false);
            BaseViewHolder holder = new VhItemIpc(view);
            ViewClipUtil.clipRoundCorner(
                    ((VhItemIpc) holder).vClipCard,
                    ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small)
            );
            return holder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(mContext).
                    inflate(R.layout.layout_item_ipc_group, parent, false);
            BaseViewHolder holder = new VhItemIpcGroup(view);
            ViewClipUtil.clipRoundCorner(
                    ((VhItemIpcGroup) holder).vClipCard,
                    ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small)
            );
            return holder;
        } else if (viewType == 3) {
            View view = LayoutInflater.from(mContext).
                    inflate(R.layout.layout_item_ipc_no_net, parent, false);
            BaseViewHolder holder = new VhItemIpcNoNet(view);
            ViewClipUtil.clipRoundCorner(
                    ((VhItemIpcNoNet) holder).vClipCard,
                    ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small)
            );
            return holder;
        }

        return null;
    }

    /**
     * 播放状态改变。
     */
    public void onItemPlayStateChanged(PlayMultiItemEntity item) {
        // Matches by getTagLongId, copies the playing flag onto the list's own entity, then
        // rebinds that row. If nothing matches, position ends equal to count and no row is
        // notified.
        if (item == null) {
            return;
        }

        int position = 0;
        List<PlayMultiItemEntity> data = getData();
        int count = data.size();
        for (PlayMultiItemEntity iItem : data) {
            if (iItem.getTagLongId() == item.getTagLongId()) {
                iItem.setPlaying(item.isPlaying());
                break;
            }
            position++;
        }
        if (position < count) {
            final int mPosition = position;
            // The notify goes through runOnUiThread, so it reaches the UI thread even when this is
            // called from another thread, and is dropped if the activity is finishing.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Header views are added back here because position counts data items only;
                    // with two headers, data index 3 refreshes adapter position 5.
                    notifyItemChanged(mPosition + getHeaderLayoutCount());
                }
            });
        }
    }

    /**
     * 播放库回调。
     */
    @Override
    public void onPlayStopBySdk(int channelResult) {
        // The SDK result is passed to both controllers, each deciding whether the channel belongs
        // to it.
        mPlayerController.onPlayStopBySdk(channelResult);
        mNoNetPlayerController.onPlayStopBySdk(channelResult);
    }

    /**
     * 播放状态改变回调。
     */
    @Override
    public void onStateChanged(int channel, int state, int errorCode) {
        // Forwarded to both controllers for the same reason as onPlayStopBySdk.
        mPlayerController.onStateChanged(channel, state, errorCode);
        mNoNetPlayerController.onStateChanged(channel, state, errorCode);
    }

    /**
     * 删除所有的头布局。
     */
    @Override
    public void removeAllHeaderView() {
        // Open group popups are closed first, then the base class removes the header views.
        dismissPopupWindow();
        super.removeAllHeaderView();
    }

    /**
     * 在主线程上执行Runnable。
     *
     * @param runnable
     */
    public void runOnUiThread(Runnable runnable) {
        // A null runnable or a finishing activity drops the work silently. Activity.runOnUiThread
        // runs the runnable at once when already on the UI thread and posts it otherwise, so
        // callers cannot rely on it running later.
        if (runnable != null &&
                mFragmentActivity != null &&
                !mFragmentActivity.isFinishing()) {
            mFragmentActivity.runOnUiThread(runnable);
        }
    }

    /**
     * 停止播放
     */
    public void stopPlay() {
        // Stops both controllers, used when returning from the play page and before the union
        // page.
        mPlayerController.stop();
        mNoNetPlayerController.stop();
    }

    @Override
    protected void convert(BaseViewHolder holder, PlayMultiItemEntity item) {
        // Dispatches on item type to one of the typed convert overloads below; the entity class
        // must match its type (0 or 2 ModelDevice, 1 ModelDeviceGroup, 3 ModelNoNetDevice) or the
        // casts throw.
        AppLog.info("AdapterMultiDevice:convert() p=[" + holder.getPosition() + "], tagId=[" + item.getTagLongId() + "]");
        // 获得当前用户名称。
        String userName = AppClient.getInstance(AppProject.getContext()).getUserName();
        int itemType = item.getItemType();

        // 在线设备和分享设备。
        if (0 == itemType ||
                2 == itemType) {
            // 单设备显示。
            VhItemIpc vh = (VhItemIpc) holder;
            convert(vh, (ModelDevice) item, userName);
            // Each overload changes many visibilities inside vMenuLayout, so a layout pass is
            // requested after binding.
            vh.vMenuLayout.requestLayout();
        } else if (1 == itemType) {
            // 组播设备。
            VhItemIpcGroup vh = (VhItemIpcGroup) holder;
            convert(vh, (ModelDeviceGroup) item, userName);
            vh.vMenuLayout.requestLayout();
        } else if (3 == itemType) {
            //离线设备
            VhItemIpcNoNet vh = (VhItemIpcNoNet) holder;
            // The no-network row uses the fixed user name "_local_" instead of the account name,
            // which selects the thumbnail path it is stored under.
            convert(vh, (ModelNoNetDevice) item, "_local_");
            vh.vMenuLayout.requestLayout();
        }
    }

    // 离线设备显示。
    protected void convert(final VhItemIpcNoNet vh, final ModelNoNetDevice item, String userName) {
        // Channel 0 thumbnail first, then the online/offline buttons, then the playing or idle
        // overlay from the no-network controller.
        setThumbnail(vh.vThumbnail, item.getDeviceId(), 0, userName);
        setDeviceInitUi(vh, item);
        setNoNetDevicePlayUi(vh, item);

        // Double tap opens the no-network play page only when online. Single tap on an online
        // device toggles playback: if anything is playing it is stopped, and this row starts only
        // if it was not the one playing; on an offline device the tap opens the add-device flow.
        GestureTouchListener onTouchListener = new GestureTouchListener(mContext, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                AppLog.info("[Lifecycle][GroupItem]onDoubleTap() called.");
                if (!item.isOnline()) {
                    ToastUtil.show(mFragmentActivity, R.string.str_camera_is_not_online);
                    return true;
                }
                noNetEnterPlay(item.getDeviceId());
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (item.isOnline()) {
                    // isItemPlaying is read before stop(), because after stopping it could no
                    // longer tell whether this row was the one playing.
                    if (mNoNetPlayerController.isPlaying()) {
                        // 点击的是正在播放的item：只停止；否则停止后播放当前项。
                        boolean isPlaying = mNoNetPlayerController.isItemPlaying(item, vh.vVideoParent);
                        mNoNetPlayerController.stop();
                        if (!isPlaying) {
                            mNoNetPlayerController.play(vh.vVideoParent, item);
                        }
                    } else {
                        mNoNetPlayerController.play(vh.vVideoParent, item);
                    }
                    // Rebinds the overlay right away so the play button and thumbnail match the
                    // new controller state.
                    setNoNetDevicePlayUi(vh, item);
                    return true;
                }
                AddDeviceLauncher.start(mFragmentActivity);
                return true;
            }
        });

        // One throttled listener serves every button on the row and dispatches on the clicked
        // view's id.
        ThrottleClickListener onClickListener = new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                switch (v.getId()) {
                    case R.id.vAdd:
                        AddDeviceLauncher.start(mFragmentActivity);
                        break;
                    case R.id.vDelete:
                        // On confirm, the row is dropped from the list and the saved no-network
                        // device record is deleted from preferences.
                        DialogConfirmOrCancel.getInstance().setContentText(
                                mFragmentActivity.getResources().getString(R.string.str_continue_to_unbind_the_camera)
                        ).setOnConfirmEvent(new ThrottleClickListener() {
                            @Override
                            public void onThrottleClick(View view) {
                                // Removes data index 0 and the adapter position just after the
                                // header views, which matches the no-network row when it is
                                // first.
                                getData().remove(0);
                                notifyItemRemoved(getHeaderLayoutCount());
                                BizSpConfig.deleteNoNetDev(mFragmentActivity);
                            }
                        }).show(mFragmentActivity);
                        break;
                    case R.id.vHelp:
                        mFragmentActivity.startActivity(new Intent(mFragmentActivity, ActivityNoNetBindHelp.class));
                        break;
                    case R.id.vPlay:
                        noNetEnterPlay(item.getDeviceId());
                        break;
                    case R.id.vSetting:
                        // The previous device id is cleared before the new one and source 0 are
                        // set, then the no-network playback is stopped after the settings screen
                        // is launched.
                        DataRepoDeviceSetting.getInstance().clearDeviceId();
                        DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                        DataRepoDeviceSetting.getInstance().setSource(0);
                        ActivityNavigator.startActivity(mFragmentActivity, ActivityNoNetDeviceSetting.class);
                        mNoNetPlayerController.stop();
                        break;
                    case R.id.vUnion:
                        // The union page reads the device id from DataRepoDeviceSetting, so it is
                        // set before launching; playback is stopped afterwards.
                        DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                        ActivityNavigator.startActivity(mFragmentActivity, ActivityDeviceUnion.class);
                        mNoNetPlayerController.stop();
                        break;
                    default:
                        break;
                }
            }
        };

        // The play button and its cover share one GestureTouchListener, and so one
        // GestureDetector, for the whole row.
        vh.vPlayCtrl.setOnTouchListener(onTouchListener);
        vh.vPlayCtrlCover.setOnTouchListener(onTouchListener);
        vh.vHelp.setOnClickListener(onClickListener);
        vh.vDelete.setOnClickListener(onClickListener);
        vh.vUnion.setOnClickListener(onClickListener);
        vh.vSetting.setOnClickListener(onClickListener);
        vh.vPlay.setOnClickListener(onClickListener);
        vh.vAdd.setOnClickListener(onClickListener);
    }

    // 单设备显示。
    protected void convert(final VhItemIpc holder, final ModelDevice item, String userName) {

        // Handles the second lens area first; the rest of the method only deals with channel 0 and
        // the row's buttons.
        setCameraSecondChannelUi(holder, item, userName);// 第2通道设备信息
        holder.vDeviceName.setText(item.getDeviceName());

        // Add-value starts hidden and is shown when the support check passes and the device is not
        // isVer; its final visibility is set again further down.
        holder.vAddValue.setVisibility(View.GONE);

        if (AlexaSupport.isAlexaSupported(mFragmentActivity)) {
            if (!item.isVer()) {
                holder.vAddValue.setVisibility(View.VISIBLE);
            }
        }

        // 摄像头通道一。
        setThumbnail(
                holder.vThumbnail, // 容器 View
                item.getDeviceId(), // 设备号
                0, // 镜头号
                userName // 用户名称。
        );

        // 其他服务器上的设备。
        holder.vIsDifServer.setVisibility(View.GONE);
        // A device registered on another server is forced offline on the model itself, so the
        // online branch, the button rules and playWithCheck below all treat it as offline.
        if (item.isDifServer()) {
            item.setOnline(false);
            holder.vIsDifServer.setVisibility(View.VISIBLE);
        } else {
            holder.vIsDifServer.setVisibility(View.GONE);
        }

        // 判断在线
        if (item.isOnline()) {
            // 1、支持4g设备
            if (item.isSupport4g()) {
                // A 4G device whose MAC is in the all-card-changed cache is shown with the 4G
                // offline icon and marked offline on the model; only devices absent from that
                // cache get a signal icon.
                Map<String, Boolean> mM4gAllCardChangedAndShowCache = DataRepoDevices.getInstance().m4GAllCardChangedAndShowCache;
                if (mM4gAllCardChangedAndShowCache == null ||
                        mM4gAllCardChangedAndShowCache.size() <=0 ||
                        !mM4gAllCardChangedAndShowCache.containsKey(item.getMac())) {
                    // Signal strength picks the icon: an RSSI of 4 or more keeps the strong icon,
                    // 3 gives weak and 2 or less gives bad; with no cached 4G info the strong icon
                    // is shown.
                    PwMod4GDeviceParams m4Gparams = CacheManager.getDevice4GInfo(item.getDeviceId());
                    if (m4Gparams != null) {
                        int imgStatus = R.drawable.vector_4g_online_strong;
                        int rssi = m4Gparams.getRSSI();
                        if (rssi >= 4) {
                            // 信号强，保持默认图标。
                        } else if (rssi == 3) {
                            imgStatus = R.drawable.vector_4g_online_weak;
                        } else if (rssi <= 2) {
                            imgStatus = R.drawable.vector_4g_online_bad;
                        }
                        holder.vIsOnline.setImageResource(imgStatus);
                    } else {
                        holder.vIsOnline.setImageResource(R.drawable.vector_4g_online_strong);
                    }
                    // Online icons get the theme's valid-content tint; offline ones below get the
                    // invalid-content tint.
                    ColorStateList color = ColorStateList.valueOf(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_valid));
                    ImageViewCompat.setImageTintList(holder.vIsOnline, color);
                } else {
                    item.setOnline(false);
                    holder.vIsOnline.setImageResource(R.drawable.vector_4g_offline);
                    int invalidColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_invalid);
                    ImageViewCompat.setImageTintList(holder.vIsOnline, ColorStateList.valueOf(invalidColor));
                }
            } else {
                // 2、不支持4g设备
                PwModDevWifiInfo wifiInfo = CacheManager.getDeviceWifiInfo(item.getDeviceId());
                // Wi-Fi devices use the same thresholds as RSSI: intensity 5 stays strong, 3
                // becomes weak, 1 becomes bad; missing Wi-Fi info keeps the strong icon.
                int imgStatus = R.drawable.vector_wifi_online_strong;
                if (wifiInfo != null) {
                    int level = wifiInfo.getmWifiIntensity();
                    if (level >= 4) {
                        // 信号强，保持默认图标。
                    } else if (level == 3) {
                        imgStatus = R.drawable.vector_wifi_online_weak;
                    } else if (level <= 2) {
                        imgStatus = R.drawable.vector_wifi_online_bad;
                    }
                }

                holder.vIsOnline.setImageResource(imgStatus);
                ColorStateList color = ColorStateList.valueOf(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_valid));
                ImageViewCompat.setImageTintList(holder.vIsOnline, color);
            }

            //支持联动、非审核且无第二镜头的设备显示联动入口。
            if (!item.isSupportUnion() ||
                    item.isVer() ||
                    item.hasSecondLens()) {
                // The union entry is hidden for devices without union support, isVer devices and
                // devices with a second lens.
                holder.vUnion.setVisibility(View.GONE);
            } else {
                holder.vUnion.setVisibility(View.VISIBLE);
            }
        } else {// 不在线
            // 1、支持4g设备
            if (item.isSupport4g()) {
                // Offline devices only differ in icon by 4G support; union is hidden for all of
                // them.
                holder.vIsOnline.setImageResource(R.drawable.vector_4g_offline);
            } else {
                // 2、不支持4g设备
                holder.vIsOnline.setImageResource(R.drawable.vector_wifi_offline);
            }
            int invalidColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_invalid);
            ImageViewCompat.setImageTintList(holder.vIsOnline, ColorStateList.valueOf(invalidColor));

            //不在线设备，联动按钮不显示
            holder.vUnion.setVisibility(View.GONE);
        }

        // 4G 支持时显示购买流量按钮
        if (item.isSupport4g()) {
            // The traffic mall is opened from the global background executor with device id and
            // zeros for the other ids.
            holder.vShop4g.setVisibility(View.VISIBLE);
            holder.vShop4g.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ThreadExeUtil.execGlobal("vShop4g.setOnClickListener", new Runnable() {
                        @Override
                        public void run() {
                            TrafficTipsFor4G.gotoBuy4GTrafficMall(mFragmentActivity, 0, 0, item.getDeviceId(), false, null, null);
                        }
                    });
                }
            });
        } else {
            holder.vShop4g.setVisibility(View.GONE);
        }

        //显示分享者
        if (item.isShared()) {
            // Shared devices show the sharer's name and never show cloud settings.
            holder.vShareLayout.setVisibility(View.VISIBLE);
            holder.vFromAccount.setText(item.getShareName());
            holder.vCloudSetting.setVisibility(View.GONE);
        } else {
            holder.vShareLayout.setVisibility(View.GONE);
            holder.vCloudSetting.setVisibility(View.VISIBLE);
        }

        //首页，在线情况下按钮显示
        if (item.isOnline()) {
            // Online shared devices offer delete instead of settings; online owned devices offer
            // settings only.
            if (item.isShared()) {
                holder.vSetting.setVisibility(View.GONE);
                holder.vDelete.setVisibility(View.VISIBLE);
            } else {
                holder.vSetting.setVisibility(View.VISIBLE);
                holder.vDelete.setVisibility(View.GONE);
            }
        } else {//首页，不在线情况下按钮显示
            // Offline devices only offer delete, and a device on another server also loses cloud
            // settings.
            holder.vSetting.setVisibility(View.GONE);
            holder.vDelete.setVisibility(View.VISIBLE);
            //其他服务器上的设备不显示云设置按钮
            if (item.isDifServer()) {
                holder.vCloudSetting.setVisibility(View.GONE);
            }
        }

        // This is the add-value visibility that stands: hidden when the device supports rotate, is
        // isVer, is shared, is offline or has server code "sh" in any letter case, and visible in
        // every other case.
        if (item.isSupportRotate() ||
                item.isVer() ||
                item.isShared() ||
                !item.isOnline() ||
                "sh".equalsIgnoreCase(item.getServerCode())) {
            holder.vAddValue.setVisibility(View.GONE);
        } else {
            holder.vAddValue.setVisibility(View.VISIBLE);
        }

        //设备升级标签显示
        if (DataRepoDeviceUpgrade.getInstance().isNeedUpgrade(item.getDeviceId())) {
            // The upgrade tag follows DataRepoDeviceUpgrade for this device id.
            holder.vNeedUpgrade.setVisibility(View.VISIBLE);
        } else {
            holder.vNeedUpgrade.setVisibility(View.GONE);
        }

        //升级中
        boolean isDeviceUpGrading = DataRepoDeviceUpgrade.getInstance().isDeviceUpgrading(item.getDeviceId());
        if (isDeviceUpGrading) {
            // The upgrading overlay is made clickable so it takes the taps that land on it while
            // the upgrade runs.
            holder.vUpgrading.setVisibility(View.VISIBLE);
            holder.vUpgrading.setClickable(true);
        } else {
            holder.vUpgrading.setVisibility(View.GONE);
        }

        //设备添加到组
        if (DataRepoGroup.getInstance().getGroupId(item.getDeviceId()) != 0) {
            // The add-to-group button shows only for devices whose group id is 0, meaning not in
            // any group.
            holder.vGroup.setVisibility(View.GONE);
        } else {
            holder.vGroup.setVisibility(View.VISIBLE);
        }

        //云购买信息
        //从单例DataRepo的liveData中取出
        Map<String, CloudPurchase> cloudPurchaseList
                = DataRepoCloudPurchases.getInstance().liveCloudPurchases.getValue();
        // Cloud purchase records come from the current LiveData value and are keyed by MAC; the
        // banner can only show for an online device with a record whose result code is 0.
        if (cloudPurchaseList != null && cloudPurchaseList.size() > 0) {
            CloudPurchase cloudPurchase = cloudPurchaseList.get(item.getMac());
            if ((cloudPurchase != null)
                    && (cloudPurchase.getCloud() != null)
                    && (cloudPurchase.getCloud().getResult_code() == 0)
            ) {
                if (!item.isOnline()) {
                    holder.vCloudInfo.setVisibility(View.GONE);//设备不在线时不显示
                } else {
                    // Styles 1 and 3: function B shows the banner unless the cloud is already
                    // working (isCloudOk 1), in which case the record is rewritten to style 4 so
                    // later binds take the hide case; function R always shows it. Style 2 makes no
                    // change to vCloudInfo.
                    switch (cloudPurchase.getCloud().getStyle()) {
                        case 1:
                        case 3:
                            if (cloudPurchase.getCloud().getFunction().equalsIgnoreCase("B")) {
                                if (item.getIsCloudOk() == 1) {
                                    holder.vCloudInfo.setVisibility(View.GONE);
                                    cloudPurchase.getCloud().setStyle(4);
                                } else {
                                    holder.vCloudInfo.setVisibility(View.VISIBLE);
                                }
                            } else if (cloudPurchase.getCloud().getFunction().equalsIgnoreCase("R")) {
                                holder.vCloudInfo.setVisibility(View.VISIBLE);
                            }

                            // The banner height is 8 dp in pixels: density 3.0 gives 24 px and
                            // density 2.75 gives 22 px after the int cast.
                            float density = DisplayUtil.getDisplayMetrics(mFragmentActivity).density;//得到尺寸密度
                            int px = (int) (density * 8.0F);//得到设置的具体像素数

                            holder.vCloudInfo.setText(cloudPurchase.getCloud().getStyle_3_msg());

                            // The cast requires vCloudInfo's parent to be a RelativeLayout; width
                            // is reset to wrap content on every bind.
                            RelativeLayout.LayoutParams lpParams = (RelativeLayout.LayoutParams) holder.vCloudInfo.getLayoutParams();
                            lpParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
                            lpParams.height = px;
                            holder.vCloudInfo.setLayoutParams(lpParams);//设置控件高度
                            break;
                        case 2:
                            break;
                        case 4:
                            holder.vCloudInfo.setVisibility(View.GONE);
                            break;
                    }
                }
            } else {
                holder.vCloudInfo.setVisibility(View.GONE);
            }
        } else {
            holder.vCloudInfo.setVisibility(View.GONE);
        }

        // 添加到组
        ThrottleClickListener onAddToGroupListener = new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Checked again at click time because the row may have been grouped since it was
                // bound.
                if (DataRepoGroup.getInstance().getGroupId(item.getDeviceId()) != 0) {
                    ToastUtil.show(mContext, R.string.str_device_grouped);
                    return;
                }

                DialogGroupName.newInstance().setTitle(
                                ResourceUtil.getString(mFragmentActivity, R.string.str_new_group)
                        ).setHint(ResourceUtil.getString(mFragmentActivity, R.string.str_enter_group_name))
                        .setOnResult(new OnStringResult() {
                            @Override
                            public void onResult(final String result) {
                                // 进入分组设备选择界面。
                                Intent intent = ActivityGroupDevices.newIntent(mFragmentActivity, result, item.getDeviceId());
                                // On return the group is found by the entered name; if none exists
                                // nothing changes. Otherwise its members' rows are refreshed, a
                                // group row is inserted at data index 0 and the list scrolls to
                                // the top.
                                ActivityResultCallback onActivityResult = new ActivityResultCallback() {
                                    @Override
                                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                        PwDeviceGroup group = DataRepoGroup.getInstance().hasGroupName(result);
                                        if (group == null) {
                                            return;
                                        }
                                        notifyGroupDevicesChanged(group.getDeviceIds());// 通知。
                                        ModelDeviceGroup modelDeviceGroup = ModelDeviceGroup.convert(group);
                                        // Type 1 makes the new entity bind as a group row through
                                        // the group convert overload.
                                        modelDeviceGroup.setType(1);
                                        addData(0, modelDeviceGroup);
                                        getRecyclerView().scrollToPosition(0);
                                    }
                                };

                                // Requires the host activity to implement ActivityResultHost.
                                ActivityNavigator.startForResult((ActivityResultHost) mFragmentActivity, intent, onActivityResult);
                            }
                        }).show(mFragmentActivity);
            }
        };
        holder.vGroup.setOnClickListener(onAddToGroupListener);

        // 联动。
        holder.vUnion.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Only online devices can open the union page; offline ones get a toast.
                if (item.isOnline()) {
                    DialogProgressModal.getInstance().show(mFragmentActivity);
                    // Playback is stopped first, and a progress dialog covers the wait that
                    // follows.
                    boolean isPlaying = mPlayerController.isPlaying();
                    if (isPlaying) {
                        stopPlay();
                    }
                    Runnable runEntry = new Runnable() {
                        @Override
                        public void run() {
                            // 等待播放停止完成，最多约 5 秒。
                            int count = 5000;
                            // count is a millisecond budget of 5000 reduced by 10 per 10 ms sleep,
                            // so at most 500 polls; the loop ends early as soon as the
                            // controller's async task is done.
                            while (count > 0) {
                                if (mPlayerController.isAsyncTaskCompleted()) {
                                    break;
                                }
                                ThreadExeUtil.sleep(10);
                                count -= 10;
                            }

                            // Under 1000 left means the stop took over about 4 s; finishing after
                            // 4300 ms leaves 700 and is logged as a warning.
                            if (count < 1000) {
                                LogWriter.warn("unionWaitStop: wait remain " + count);
                            } else {
                                LogWriter.debug("unionWaitStop: wait remain " + count);
                            }
                            // Navigation and closing the progress dialog happen on the UI thread
                            // after the wait, whether the stop finished or the budget ran out.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                                    ActivityNavigator.startActivity(mFragmentActivity, ActivityDeviceUnion.class);
                                    DialogProgressModal.getInstance().close();
                                }
                            });
                        }
                    };

                    ThreadExeUtil.execGlobal("unionWaitStop", runEntry);// 线程执行Runnable。
                } else {
                    ToastUtil.show(mFragmentActivity, R.string.str_offline);
                }
            }
        });

        // 增值服务
        holder.vAddValue.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The manual page is told the file type and device id through extras.
                Intent intent = new Intent(mFragmentActivity, ActivityWebManual.class);
                intent.putExtra("fileType", "echo");
                intent.putExtra("deviceId", item.getDeviceId());
                // The SDK call runs on the global background executor and is only logged; the
                // activity starts without waiting for its result.
                ThreadExeUtil.execGlobal("setDefaultPwd", new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "vh.vAddValue.setOnClickListener: " +
                                "setStrmEncryptDefault  result=" +
                                PwSdk.PwModuleDevice.setStrmEncryptDefault(item.getDeviceId()));
                    }
                });
                mFragmentActivity.startActivity(intent);
            }
        });

        // 云设置
        holder.vCloudSetting.setOnClickListener(new ThrottleClickListener() {

            // Routes a tap on cloud settings to either the cloud settings page or a purchase page,
            // using the purchase map read when the row was bound and the hasCloudPurchase flag
            // just queried.
            private void toCloudSetting(boolean hasCloudPurchase) {
                if (hasCloudPurchase) {
                    if (cloudPurchaseList != null && cloudPurchaseList.size() > 0) {
                        CloudPurchase cloudPurchase = cloudPurchaseList.get(item.getMac());
                        if ((cloudPurchase != null) && (cloudPurchase.getCloud() != null)) {
                            if (cloudPurchase.getCloud().getResult_code() == 0) {//满足购买结果信息
                                // Function B on a device that has cloud: the record is set to
                                // style 4, observers are told through liveDataDeviceState, and
                                // cloud settings open.
                                if ("B".equalsIgnoreCase(cloudPurchase.getCloud().getFunction())) {
                                    cloudPurchase.getCloud().setStyle(4);
                                    DataRepoDevices.getInstance().liveDataDeviceState.postValue(1);
                                    DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                                    ActivityNavigator.startActivity(mFragmentActivity, ActivityCloudSetting.class);
                                } else if (cloudPurchase.getCloud().getFunction().equalsIgnoreCase("R")) {
                                    // Function R: the style is read before anything changes, the
                                    // device id is posted on liveDataDeviceCloud and the MAC entry
                                    // is removed, so later binds of this row find no record and
                                    // hide the banner. Style 4 opens settings; any other style
                                    // opens purchase page type 5.
                                    int cloudStyle = cloudPurchase.getCloud().getStyle();
                                    DataRepoDevices.getInstance().liveDataDeviceCloud.postValue(item.getDeviceId());
                                    cloudPurchaseList.remove(item.getMac());
                                    if (cloudStyle == 4) {
                                        DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                                        ActivityNavigator.startActivity(mFragmentActivity, ActivityCloudSetting.class);
                                    } else {
                                        QueryCloudPurchaseInformation.gotoBuyCloudPage(
                                                mFragmentActivity,
                                                5,
                                                item.getDeviceId(),
                                                false
                                        );
                                    }
                                } else {
                                    DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                                    ActivityNavigator.startActivity(mFragmentActivity, ActivityCloudSetting.class);
                                }

                                // After routing, a banner style still at 1 or 3 is collapsed to 4
                                // so it does not show again, and observers are notified.
                                if (cloudPurchase.getCloud().getStyle() == 3 || cloudPurchase.getCloud().getStyle() == 1) {
                                    cloudPurchase.getCloud().setStyle(4);
                                    DataRepoDevices.getInstance().liveDataDeviceState.postValue(1);
                                }
                            } else {//不满足购买结果信息
                                // Any record with a non-zero result code falls back to the cloud
                                // settings page.
                                DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                                ActivityNavigator.startActivity(mFragmentActivity, ActivityCloudSetting.class);
                            }
                        } else {//没有该设备的购买信息
                            DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                            ActivityNavigator.startActivity(mFragmentActivity, ActivityCloudSetting.class);
                        }
                    } else {//没有购买信息
                        DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                        ActivityNavigator.startActivity(mFragmentActivity, ActivityCloudSetting.class);
                    }
                } else {//设备没有云服务
                    // No purchase data at all for a device without cloud also opens the settings
                    // page.
                    if (cloudPurchaseList == null || cloudPurchaseList.size() == 0) {
                        DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                        ActivityNavigator.startActivity(mFragmentActivity, ActivityCloudSetting.class);
                        return;
                    }
                    CloudPurchase cloudPurchase = cloudPurchaseList.get(item.getMac());
                    if ((cloudPurchase != null)
                            && (cloudPurchase.getCloud() != null)
                    ) {
                        if (cloudPurchase.getCloud().getResult_code() == 0) {//满足购买结果信息
                            if (cloudPurchase.getCloud().getFunction().equalsIgnoreCase("B")) {
                                // Function B without cloud: the style used to pick the page is
                                // read before the seven-day check may change it. With style 1 and
                                // the preinstall stored eight days ago, the record becomes style 4
                                // but purchase page type 4 opens, because cloudStyle was still 1.
                                int userId = AppClient.getInstance(AppProject.getContext()).getUserId();
                                long installCloudTime = BizSpConfig.getSpKeyDeviceCloudPurchasePreinstallTime(
                                        mFragmentActivity,
                                        userId,
                                        item.getDeviceId()
                                );
                                int cloudStyle = cloudPurchase.getCloud().getStyle();
                                long diff = System.currentTimeMillis() - installCloudTime;
                                // 604800000 ms is 7 × 24 × 3600 × 1000, seven days since the
                                // stored preinstall time for this user and device.
                                if (diff > 604800000) {//超过 7 天
                                    cloudPurchase.getCloud().setStyle(4);
                                }
                                DataRepoDevices.getInstance().liveDataDeviceState.postValue(1);
                                if (cloudStyle == 4) {
                                    QueryCloudPurchaseInformation.gotoBuyCloudPage(
                                            mFragmentActivity,
                                            0,
                                            item.getDeviceId(),
                                            true
                                    );
                                } else {
                                    QueryCloudPurchaseInformation.gotoBuyCloudPage(
                                            mFragmentActivity,
                                            4,
                                            item.getDeviceId(),
                                            false
                                    );
                                }
                            } else if (cloudPurchase.getCloud().getFunction().equalsIgnoreCase("R")) {

                                // Function R without cloud: the old style is kept for the page
                                // choice, then the record is set to 4; an old style of 4 opens
                                // page type 0 with true, any other opens type 5 with false.
                                int cloudStyle = cloudPurchase.getCloud().getStyle();
                                cloudPurchase.getCloud().setStyle(4);
                                DataRepoDevices.getInstance().liveDataDeviceState.postValue(1);
                                if (cloudStyle == 4) {
                                    QueryCloudPurchaseInformation.gotoBuyCloudPage(
                                            mFragmentActivity,
                                            0,
                                            item.getDeviceId(),
                                            true
                                    );
                                } else {
                                    QueryCloudPurchaseInformation.gotoBuyCloudPage(
                                            mFragmentActivity,
                                            5,
                                            item.getDeviceId(),
                                            false
                                    );
                                }

                            } else {
                                DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                                ActivityNavigator.startActivity(mFragmentActivity, ActivityCloudSetting.class);
                            }
                        } else {
                            DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                            ActivityNavigator.startActivity(mFragmentActivity, ActivityCloudSetting.class);
                        }
                    } else {
                        DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                        ActivityNavigator.startActivity(mFragmentActivity, ActivityCloudSetting.class);
                    }

                }
            }

            @Override
            public void onThrottleClick(View v) {
                // The cloud query runs on a background thread behind a progress dialog; routing
                // and closing the dialog happen back on the UI thread.
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("CloudOrder", new Runnable() {
                    @Override
                    public void run() {
                        boolean hasCloudPurchase = QueryCloudPurchaseInformation.deviceHasCloud(item.getDeviceId());
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toCloudSetting(hasCloudPurchase);
                                DialogProgressModal.getInstance().close();
                            }
                        });
                    }
                });
            }
        });

        // 点击设置按钮
        holder.vSetting.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Owner type 1 may not open settings; offline devices get a toast; in both cases
                // nothing is written to DataRepoDeviceSetting.
                if (item.getOwnerType() == 1) {
                    ToastUtil.show(mFragmentActivity, R.string.str_you_do_not_have_this_permission);
                    return;
                } else if (!item.isOnline()) {
                    ToastUtil.show(mFragmentActivity, R.string.str_offline);
                    return;
                }

                DataRepoDeviceSetting.getInstance().setDeviceId(item.getDeviceId());
                DataRepoDeviceSetting.getInstance().setSource(0);
                // Every row is rebound on return so changes made on the settings page show in the
                // list.
                ActivityNavigator.startClassForResult((ActivityResultHost) mFragmentActivity, ActivityDeviceSetting.class,
                        new ActivityResultCallback() {
                            @Override
                            public void onActivityResult(int resultCode, int errorCode, Intent data) {
                                notifyDataSetChanged();
                            }
                        });
            }
        });

        // 删除按钮。
        holder.vDelete.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Unbinding happens only after the user confirms in the dialog.
                showDeleteDeviceDialog(item);
            }
        });

        // 播放界面处理
        setDevicePlayUi(holder, item);

        // Traffic-dialog callback for a single device: iEnterPlay always opens the page without
        // split view, ignoring the flag passed in, and iPlayItem plays both channels in the list.
        Camera4GTraffic camera4GTraffic = new Camera4GTraffic() {
            @Override
            public void iEnterPlay(int deviceId, boolean splitView) {
                AppLog.debug("[Play]camera4GTraffic iEnterPlay");
                runOnUiThreadWithDialog(new Runnable() {
                    @Override
                    public void run() {
                        enterPlay(deviceId, false);
                    }
                });
            }

            @Override
            public void iPlayItem() {
                AppLog.debug("[Play]camera4GTraffic iPlayItem");
                runOnUiThreadWithDialog(new Runnable() {
                    @Override
                    public void run() {
                        mPlayerController.play(holder.vVideoParent, holder.vVideoParent2, item);
                    }
                });
            }
        };

        /**
         * GestureDetector事件处理：
         * onDoubleTap: 双击全屏
         * onSingleTapConfirmed: 单击播放/暂停
         */
        GestureTouchListener onTouchListener = new GestureTouchListener(mContext, new GestureDetector.SimpleOnGestureListener() {

            /**
             * 播放流程：
             * 4G 设备先检查是否换卡、流量是否超过预警阀值，再播放。
             */
            private void playItem() {
                // 4g CARD_CHANGED 为true 弹对换卡弹框
                if (item.isSupport4g()) {
                    // A device missing from the repository gives card_changed false, so device is
                    // non-null inside the card-changed branch.
                    PwDevice device = DataRepoDevices.getInstance().getDevice(item.getDeviceId());
                    boolean card_changed = checkSingle4gCardIsChanged(device);

                    if (card_changed) {//4g换卡了
                       JudgeDeviceIsNeedShowDialogParam param = new JudgeDeviceIsNeedShowDialogParam();
                       param.setCamera4GTraffic(camera4GTraffic);//4g换卡
                       param.setContext(mFragmentActivity);
                       param.setDeviceId(device.getDeviceId());
                       // enterPlay false tells the card-changed dialog to resume in-list playback
                       // through iPlayItem rather than open the play page.
                       param.setEnterPlay(false);
                       param.setSplitView(false);//单设备
                       param.setGroupId(0);//单设备无组Id
                       TrafficTipsFor4G.show4GCardChangedDialog(mFragmentActivity,0, param);
                   } else {//4g 没出现换卡
                       // Past the traffic threshold the helper shows its warning and later calls
                       // back with enterPlay false, so confirming plays in the list.
                       boolean isShow = TrafficTipsFor4G.singleCamera4GIsShowDialog(mFragmentActivity, item.getDeviceId());
                       if (isShow) {//超过阀值
                           TrafficTipsFor4G.judgeDeviceIsNeedShowDialog(
                                   mContext,        // 上下文
                                   0,           // 分组,单个设备播放
                                   item.getDeviceId(), // 设备id
                                   camera4GTraffic,    // 回调接口
                                   false ,              // 非进入播放
                                   false              // 单设备播放
                           );
                       } else {//不出现预警
                           mPlayerController.play(holder.vVideoParent, holder.vVideoParent2, item);
                       }
                   }
                } else {//非4g流程
                    mPlayerController.play(holder.vVideoParent, holder.vVideoParent2, item);
                }
            }

            // On mobile data the user must confirm first; confirming calls playItem directly,
            // skipping the other checks in playWithCheck.
            private void showMobileNetDialog() {
                //使用移动网络时确认是否继续播放
                DialogConfirmOrCancel.getInstance().setContentText(
                        ResourceUtil.getString(mFragmentActivity, R.string.str_cellular_network_whether_to_continue_to_play)
                ).setOnConfirmEvent(new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        runOnUiThreadWithDialog(new Runnable() {
                            @Override
                            public void run() {
                                playItem();
                            }
                        });
                    }
                }).show(mFragmentActivity);
            }

            /**
             * 播放之前的判断:
             * 0. 切换了2/3/4G 弹框；
             */
            private boolean playWithCheck() {

                // Checks run in order: another server shows the switch-server dialog, offline
                // shows a toast, mobile data asks for confirmation, and only then playItem runs.
                // The result is false whenever playback did not start here.
                if (item.isDifServer()) {
                    showSwitchServerDialog(item);
                    return false;
                }

                if (!item.isOnline()) {
                    ToastUtil.show(mFragmentActivity, R.string.str_offline);
                    return false;
                }

                boolean isMobileNetwork = WifiAdmin.isMobileNetwork(mFragmentActivity);
                if (isMobileNetwork) {
                    //切换了2/3/4G
                    showMobileNetDialog();
                    return false;
                }

                playItem();

                return true;
            }

            private void playSingleDevice() {
                // Toggle: if this row was the one playing it is only stopped; if another row was
                // playing it is stopped and this row starts through the checks; if nothing was
                // playing this row starts.
                if (mPlayerController.isPlaying()) {
                    // 目前正在播放，并且点击的是正在播放的item：停止当前播放。
                    // 否则, 开始当前播放。
                    boolean isPlaying = mPlayerController.isItemPlaying(item, holder.vVideoParent, holder.vVideoParent2);
                    mPlayerController.stop();
                    if (!isPlaying) {
                        playWithCheck();
                    }
                } else {
                    playWithCheck();
                }
                // The overlay is refreshed right after the controller calls, so it reflects
                // whatever state they left.
                setDevicePlayUi(holder, item);
            }

            /**
             * 双击进入全屏播放页。
             */
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double tap and the vPlay button both run singleEnterPlayWithCheck to open the
                // full-screen page.
                AppLog.info("[Lifecycle][SingleItem]onDoubleTap.");
                runOnUiThreadWithDialog(new Runnable() {
                    @Override
                    public void run() {
                        singleEnterPlayWithCheck(item, camera4GTraffic);
                    }
                });
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single tap toggles in-list playback of this row through playSingleDevice.
                AppLog.debug("onSingleTapConfirmed() called.");
                runOnUiThreadWithDialog(new Runnable() {
                    @Override
                    public void run() {
                        playSingleDevice();
                    }
                });
                return true;
            }
        });

        // 单击播放控制按钮。
        holder.vPlayCtrl.setOnTouchListener(onTouchListener);

        // The cover over the thumbnail uses the same detector as the play button, so taps on
        // either area behave the same.
        holder.vPlayCtrlCover.setOnTouchListener(onTouchListener);

        // 点击：直接进入播放页
        holder.vPlay.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Opens the play page with the same checks as a double tap.
                AppLog.info("[Lifecycle][SingleItem]onThrottleClick.");
                runOnUiThreadWithDialog(new Runnable() {
                    @Override
                    public void run() {
                        singleEnterPlayWithCheck(item, camera4GTraffic);
                    }
                });
            }
        });
    }

    /**
     * 检查单个设备是否换了4g卡，并在执行时间过长时输出警告日志。
     */
    private boolean checkSingle4gCardIsChanged(PwDevice device) {
        // A null device counts as no card change. Calls taking over 100 ms are logged as slow
        // because callers run this on the UI thread.
        if (device == null) {
            return false;
        }
        long running;
        long start = SystemClock.elapsedRealtime();
        boolean card_changed = TrafficTipsFor4G.checkSingle4gCardIsChanged(mFragmentActivity, device, false);
        long elapsedRealtime = SystemClock.elapsedRealtime();
        running = elapsedRealtime - start;
        if (running > 100) {
            AppLog.warnFormat("[%s]checkSingle4gCardIsChanged is slow. elapsed time = %d ms.", TAG, running);
        }
        return card_changed;
    }

    /**
     * 单设备进入播放页前的检查。
     */
    private void singleEnterPlayWithCheck(final ModelDevice modelDevice, final Camera4GTraffic camera4GTraffic) {
        AppLog.info("[Lifecycle][SLOW]singleEnterPlayWithCheck: start.");
        // For an online device, a card change shows the card-changed dialog, else a traffic
        // warning may show, else the play page opens. card_changed is true only for a non-null
        // device, so device.getDeviceId() below is safe.
        if (modelDevice.isOnline()) {
            PwDevice device = DataRepoDevices.getInstance().getDevice(modelDevice.getDeviceId());
            AppLog.infoFormat("[Lifecycle][SLOW]singleEnterPlayWithCheck: thread:%d run start.", Thread.currentThread().getId());
            boolean card_changed = checkSingle4gCardIsChanged(device);

            AppLog.info("[Lifecycle][SLOW]singleEnterPlayWithCheck: checkSingle4gCardIsChanged end.");
            if (card_changed) {//4g换卡了
                JudgeDeviceIsNeedShowDialogParam param = new JudgeDeviceIsNeedShowDialogParam();
                param.setCamera4GTraffic(camera4GTraffic);// 4g换卡
                param.setContext(mFragmentActivity);
                param.setDeviceId(device.getDeviceId());
                param.setEnterPlay(true);
                param.setSplitView(false);// 单设备
                param.setGroupId(0);      // 单设备播放无组ID

                TrafficTipsFor4G.show4GCardChangedDialog(mFragmentActivity, 0, param);
                AppLog.info("[Lifecycle][SLOW]singleEnterPlayWithCheck: show4GCardChangedDialog end.");
            } else {// 4g 没有出现换卡
                boolean isShow = TrafficTipsFor4G.singleCamera4GIsShowDialog(mFragmentActivity, modelDevice.getDeviceId());
                AppLog.info("[Lifecycle][SLOW]singleEnterPlayWithCheck: singleCamera4GIsShowDialog end.");
                if (isShow) {//超过阀值
                    TrafficTipsFor4G.judgeDeviceIsNeedShowDialog(
                            mContext,                // 上下文
                            0,           // 分组,单个设备播放
                            modelDevice.getDeviceId(), // 设备id
                            camera4GTraffic,    // 回调接口
                            true,              // 进入播放
                            false               // 单设备播放
                    );
                } else {//不出现预警
                    enterPlay(modelDevice.getDeviceId(), false);
                }
            }
        } else {
            // An offline device on another server is offered a server switch; any other offline
            // device only gets a toast.
            if (modelDevice.isDifServer()) {
                showSwitchServerDialog(modelDevice);
            } else {
                ToastUtil.show(mFragmentActivity, R.string.str_offline);
            }
        }
    }

    // 进入播放页，返回时停止列表播放。
    private void enterPlay(int deviceId, boolean splitView) {
        AppLog.info("[Lifecycle]enterPlay: " + deviceId + ", split: " + splitView);
        // The device id and play state are written into the repositories before launching, because
        // the play page reads them from there.
        DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
        DataRepoPlay.getInstance().setSelectDeviceId(deviceId);
        DataRepoPlay.getInstance().changeRealPlay();
        DataRepoPlay.getInstance().notifyPlayStateChange();
        DataRepoPlay.getInstance().setSplitMode(splitView);
        // When the play page returns, both list controllers are stopped so no list video is left
        // running.
        ActivityNavigator.startClassForResult((ActivityResultHost) mFragmentActivity, ActivityPlay.class,
                new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        AppLog.info("[Lifecycle]onActivityResult() from ActivityPlay.");
                        stopPlay();
                    }
                });
    }

    // 离线设备进入播放页。
    private void noNetEnterPlay(int deviceId) {
        // Same repository writes as enterPlay with split mode off, but started without a result
        // callback, so nothing is stopped on return.
        AppLog.info("[Lifecycle]enterPlay: " + deviceId);
        DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
        DataRepoPlay.getInstance().setSelectDeviceId(deviceId);
        DataRepoPlay.getInstance().changeRealPlay();
        DataRepoPlay.getInstance().notifyPlayStateChange();
        DataRepoPlay.getInstance().setSplitMode(false);
        ActivityNavigator.startActivity(mFragmentActivity, ActivityNoNetPlay.class);
    }

    /**
     * 显示切换服务器的提示对话框。
     */
    private void showSwitchServerDialog(final PwDevice pwDevice) {
        // On confirm, the region switch runs on a background thread behind a progress dialog.
        DialogConfirmOrCancel.getInstance().setContentText(
                mFragmentActivity.getString(R.string.str_switch_server_prompt)
        ).setOnConfirmEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("SwitchServer", new Runnable() {
                    @Override
                    public void run() {
                        boolean bOk = PwSdk.PwModuleDevice.switchRegionByDevice(
                                pwDevice.getDeviceId(), ""
                        );
                        // On success the server code is mapped to a country code, saved only when
                        // non-empty; then, on the UI thread, playback stops and the device list
                        // switches to the server the client is now connected to.
                        if (bOk) {
                            String countryCode =
                                    PwMapServerCode2ContryCode.getCountryCodeByServerCode(pwDevice.getServerCode());
                            if (!TextUtils.isEmpty(countryCode)) {
                                DataRepoCountryCode.getInstance().savePost(mFragmentActivity, countryCode);
                            }

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPlayerController.stop();
                                    AppClient appClient = AppClient.getInstance(
                                            mFragmentActivity
                                    );
                                    DataRepoDevices.getInstance().switchRegionForDeviceList(
                                            appClient.getConnectedServerCode()
                                    );
                                }
                            });
                        } else {
                            // On failure the login screen is launched and a failure toast shown.
                            ActivityNavigator.launchActivity(mFragmentActivity, ActivityLogin.class);
                            ToastUtil.show(mFragmentActivity, R.string.str_switch_server_failed);
                        }
                        // The progress dialog is closed after either outcome.
                        DialogProgressModal.getInstance().close();

                    }
                });

            }
        }).show(mFragmentActivity);
    }

    /**
     * 确认后解绑设备，并清理缩略图和缓存。
     */
    private void showDeleteDeviceDialog(final ModelDevice item) {
        // On confirm, deletion runs on a background thread behind a progress dialog, which is
        // closed after either outcome.
        ThrottleClickListener onConfirm = new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("DelDevice", new Runnable() {
                    @Override
                    public void run() {
                        // Local cleanup only happens when the SDK reports the delete succeeded.
                        if (PwSdk.PwModuleDevice.deleteDevice(item.getDeviceId())) {
                            String userName = AppClient.getInstance(AppProject.getContext()).getUserName();
                            if (userName != null) {
                                // 删除各镜头的缩略图。
                                for (int i = 0; i < item.getLensNum(); i++) {
                                    // One thumbnail per lens index from 0 to getLensNum() - 1; a
                                    // two-lens device removes channels 0 and 1.
                                    FileUtils.deleteFile(BizFileUtil.getThumbnailFullPath(
                                            mFragmentActivity, userName, item.getDeviceId(), i
                                    ));
                                }
                            }
                            // For 4G devices the per-MAC entries in the 4G info and card-changed
                            // caches are dropped.
                            if (item.isSupport4g()) {
                                DataRepoDevices.getInstance().m4GDevInfoFromServer.remove(item.getMac());
                                DataRepoDevices.getInstance().m4GDevInfoFromIPC.remove(item.getMac());
                                DataRepoDevices.getInstance().removeM4GAllCardChangedAndShowCache(item.getMac());
                                DataRepoDevices.getInstance().removeM4GCardChangedAndShowCache(item.getMac());
                            }
                            // The device is removed from the repository before the device list is
                            // fetched again.
                            DataRepoDevices.getInstance().removeDevice(item.getDeviceId());
                            DataRepoDevices.getInstance().getDevices(false, null, true);
                            SurfaceViewManager.getInstance().removeSurfaceView(item.getDeviceId(), mFragmentActivity);
                        } else {
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        }
                        DialogProgressModal.getInstance().close();
                    }
                });
            }
        };
        DialogConfirmOrCancel.getInstance().setContentText(
                mFragmentActivity.getResources().getString(R.string.str_continue_to_unbind_the_camera)
        ).setOnConfirmEvent(onConfirm).show(mFragmentActivity);
    }

    /**
     * Hook called on the UI thread by runOnUiThreadWithDialog before the wrapped work runs.
     */
    public void showDialog() {
    }

    /**
     * Hook called on the UI thread once the online controller's async task completes or the wait
     * budget runs out.
     */
    public void dismissDialog() {
    }

    /**
     * Synchronized on the adapter, but it only schedules: the runnable reaches the UI thread
     * through runOnUiThread, so it is dropped when the activity is finishing.
     */
    public synchronized void runOnUiThreadWithDialog(final Runnable runnable) {
        if (runnable == null) {
            return;
        }

        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // A RecyclerView that is no longer attached means the list is gone, so the
                        // work is dropped.
                        if (AdapterMultiDevice.this.getRecyclerView() == null) {
                            return;
                        }
                        showDialog();

                        // Runs the work, then polls the controller on the global executor so the
                        // UI thread is not blocked while waiting.
                        Runnable addDelay = new Runnable() {
                            @Override
                            public void run() {
                                runnable.run();
                                Runnable runnableDismissDialog = new Runnable() {
                                    @Override
                                    public void run() {
                                        // 等待播放控制器的异步任务完成，最多约 10 秒。
                                        int maxWaitCount = 10000;
                                        // A budget of 10000 ms reduced by 10 per sleep; because
                                        // the loop runs while the budget is at least 0, it can
                                        // poll up to 1001 times before giving up.
                                        while (maxWaitCount >= 0) {
                                            if (mPlayerController.isAsyncTaskCompleted()) {
                                                break;
                                            }
                                            ThreadExeUtil.sleep(10);
                                            maxWaitCount -= 10;
                                        }

                                        // Logged only when more than about 5 s were spent waiting;
                                        // finishing after 6000 ms leaves 4000 and is logged.
                                        if (maxWaitCount < 5000) {
                                            AppLog.info("runOnUiThreadWithDialog:cur count=" + maxWaitCount);
                                        }

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                AppLog.info("runOnUiThreadWithDialog() dismissDialog.");
                                                dismissDialog();
                                            }
                                        });
                                    }
                                };
                                ThreadExeUtil.execGlobal("dismissDialog", runnableDismissDialog);
                            }
                        };

                        // Posting with delay 0 to the main looper runs the work on a later turn of
                        // the message loop, after showDialog has returned.
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(addDelay, 0);
                    }
                });
    }

    // 分组显示
    protected void convert(final VhItemIpcGroup vh, final ModelDeviceGroup item, String userName) {
        // 分组名称。
        vh.vGroupName.setText(item.getName());

        // 播放接口。
        final Camera4GTraffic camera4GTraffic = new Camera4GTraffic() {
            // Traffic-dialog callback for a group: iEnterPlay passes the split flag through
            // unchanged, and iPlayItem plays the whole group in the list.
            @Override
            public void iEnterPlay(int deviceId, boolean splitView) {
                runOnUiThreadWithDialog(new Runnable() {
                    @Override
                    public void run() {
                        enterPlay(deviceId, splitView);
                    }
                });
            }

            @Override
            public void iPlayItem() {
                runOnUiThreadWithDialog(new Runnable() {
                    @Override
                    public void run() {
                        mPlayerController.play(vh.vVideoParent, item);
                    }
                });
            }
        };

        // 缩略图。
        AppCompatImageView[] vIcons = new AppCompatImageView[]{
                vh.vIcon0, vh.vIcon1, vh.vIcon2, vh.vIcon3
        };

        // Four slots, matched by index to the four icon views.
        AppCompatTextView[] vDeviceNames = new AppCompatTextView[]{
                vh.vName0, vh.vName1, vh.vName2, vh.vName3
        };

        // Each entry is {deviceId, channelId}; slots beyond the list's size keep {0, 0} and show
        // the add-device image. A group with two entries fills slots 0 and 1 and leaves slots 2
        // and 3 empty.
        ArrayList<int[]> deviceChannels = BizGroupUtil.convertToGroupChannelList(item.getDeviceIds());
        boolean isShowCloudInfo = false;
        boolean isShowCloudSetting = false;

        for (int i = 0; i < vIcons.length; i++) {

            int defaultDeviceId = 0;
            int defaultChannelId = 0;

            int[] videoItem = new int[]{defaultDeviceId, defaultChannelId};

            if (i < deviceChannels.size()) {
                videoItem = deviceChannels.get(i);
            }

            final int deviceId = videoItem[0];
            final int channelId = videoItem[1];

            // 缩略图。
            final ImageView icon = vIcons[i];

            // Device id 0 is an empty slot and gets the add-device image instead of a thumbnail.
            if (deviceId == 0) {
                ImageLoader.loadResourceImage(
                        mContext,
                        icon,
                        ScaleTypes.CENTER_CROP_TYPE,
                        R.drawable.draw_group_add_device_black
                );
            } else {
                // The background is cleared to transparent before the thumbnail loads over it.
                icon.setBackgroundColor(0x00000000);
                setThumbnail(
                        icon, // 容器 View
                        deviceId, // 设备号
                        channelId, // 镜头号
                        userName // 用户名称。
                );
            }

            /**
             *  单击：空位进入设备选择，否则播放分组；
             *  双击：进入该设备的播放页。
             */
            GestureDetector.SimpleOnGestureListener onGesture =
                new GestureDetector.SimpleOnGestureListener() {
                    // Single tap: an empty slot opens device selection at the holder's current
                    // absolute position; any other slot toggles playback of the whole group.
                    private void onGroupDeviceSingleClick() {
                        if (deviceId == 0) {
                            selectCamera(
                                    item,
                                    vh.getAbsoluteAdapterPosition()
                            );
                        } else {
                            onGroupPlaySingleClick(vh, item, camera4GTraffic);
                        }
                    }

                    // Double tap on a filled slot opens this device's play page in split mode
                    // after checks: missing device, another server, offline, then the group's 4G
                    // card and traffic checks.
                    private boolean onGroupDeviceDoubleClick() {
                        if (deviceId == 0) {
                            return true;
                        }

                        int groupId = item.getId();

                        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                        if (device == null) {
                            return true;
                        }

                        // 其他服务器上的设备
                        if (device.isDifServer()) {
                            showSwitchServerDialog(device);
                            return true;
                        }

                        if (!device.isOnline()) {
                            ToastUtil.show(mContext, R.string.str_camera_is_not_online);
                            return true;
                        }

                        // The card check covers the whole group, not just the tapped slot.
                        boolean card_changed = TrafficTipsFor4G.groupChanged4gCard(item.getId());

                        if (card_changed) {//分组中有4g换卡了
                            JudgeDeviceIsNeedShowDialogParam param = new JudgeDeviceIsNeedShowDialogParam();
                            param.setCamera4GTraffic(camera4GTraffic);
                            param.setContext(mFragmentActivity);
                            param.setDeviceId(deviceId);
                            param.setEnterPlay(true);// 进入播放
                            param.setSplitView(groupId != 0);// 多设备播放
                            param.setGroupId(groupId);// 多开ID

                            TrafficTipsFor4G.show4GCardChangedDialog(mFragmentActivity, groupId, param);
                        } else {
                            List<PwDevice> fourGCameraListTemp = TrafficTipsFor4G.get4GDevicesFromGroup(mFragmentActivity, groupId);
                            if (fourGCameraListTemp != null && fourGCameraListTemp.size() > 0) {
                                // 多开设备中，含有4g设备，这里只是判断是否需要弹流量提醒框
                                TrafficTipsFor4G.judgeDeviceIsNeedShowDialog(
                                        mFragmentActivity,                // 上下文
                                        groupId,                     // 分组
                                        deviceId,                    // 设备id
                                        camera4GTraffic,          // 回调接口
                                        true,
                                        groupId != 0                    // 多个设备播放
                                );
                            } else {//不出现预警
                                // No 4G device in the group, so the play page opens at once in
                                // split view.
                                enterPlay(deviceId, true);
                            }
                        }

                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        AppLog.info("[Lifecycle][GroupItem]onDoubleTap() called.");
                        runOnUiThreadWithDialog(new Runnable() {
                            @Override
                            public void run() {
                                onGroupDeviceDoubleClick();
                            }
                        });
                        return true;
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        runOnUiThreadWithDialog(new Runnable() {
                            @Override
                            public void run() {
                                onGroupDeviceSingleClick();
                            }
                        });
                        return true;
                    }
                };
            // Each icon has its own detector, so taps on different slots are not read as one
            // double tap.
            icon.setOnTouchListener(new GestureTouchListener(mFragmentActivity, onGesture));

            // Only missing data for a non-empty slot is logged; an empty slot has no device.
            PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
            if (device == null && deviceId != 0) {
                AppLog.info("[Adapter]convert: group device(" + deviceId + ") info is null.");
            }

            if (device != null) {
                // The returned device is set offline when its MAC is a key of the all-card-changed
                // cache, the same rule the single-device rows apply.
                Map<String, Boolean> m4gAllCardChangedAndShowCache =
                        DataRepoDevices.getInstance().m4GAllCardChangedAndShowCache;
                if (m4gAllCardChangedAndShowCache != null && m4gAllCardChangedAndShowCache.size() > 0) {
                    Set<String> set = m4gAllCardChangedAndShowCache.keySet();
                    for (String mac : set) {
                        if (mac.equals(device.getMac())) {
                            device.setOnline(false);
                        }
                    }
                }
            }

            // The name is built even for an empty slot, where device may be null.
            String name = BizDevice.getDeviceName(mFragmentActivity, device, channelId,true);
            vDeviceNames[i].setText(name);

            // Once any slot needs the cloud banner it stays shown; later slots are not asked.
            if (!isShowCloudInfo) {// 任一设备需要显示即显示
                isShowCloudInfo = DataRepoCloudPurchases.getInstance().needShowCloudInfo(device);
            }

            // Cloud settings show if at least one slot holds a non-shared device.
            if (!isShowCloudSetting) {// 任一非分享设备即显示云设置
                if (device != null && !device.isShared()) {
                    isShowCloudSetting = true;
                }
            }
        }

        // Sets the live/idle overlay for the group from the online controller.
        setGroupPlayUi(vh, item);

        // 进入分组播放页。
        ThrottleClickListener onPlayListener = new ThrottleClickListener() {
            // isGroupItemCanPlay returns false for an empty device list, so getDeviceIds().get(0)
            // here always has an element; the first device id is used for the dialogs and the play
            // page.
            private void onGroupPlayClick() {
                if (isGroupItemCanPlay(item)) {
                    if (TrafficTipsFor4G.groupChanged4gCard(item.getId())) { //分组中有4g换卡
                        JudgeDeviceIsNeedShowDialogParam param = new JudgeDeviceIsNeedShowDialogParam();
                        param.setCamera4GTraffic(camera4GTraffic);
                        param.setContext(mFragmentActivity);
                        param.setDeviceId(item.getDeviceIds().get(0)); // 第一个设备
                        param.setEnterPlay(true);   // 进入播放
                        param.setSplitView(true);   // 多设备播放
                        param.setGroupId(item.getId()); // 视频组ID

                        TrafficTipsFor4G.show4GCardChangedDialog(mFragmentActivity, item.getId(), param);
                    } else {//多设备中没有4g换卡,这里只是判断是否需要弹流量提醒框
                        List<PwDevice> fourGCameraListTemp = TrafficTipsFor4G.get4GDevicesFromGroup(mFragmentActivity, item.getId());
                        if (fourGCameraListTemp != null && fourGCameraListTemp.size() > 0) {//多开设备中，含有4g设备，这里只是判断是否需要弹流量提醒框
                            TrafficTipsFor4G.judgeDeviceIsNeedShowDialog(
                                    mFragmentActivity,                // 上下文
                                    item.getId(),                 // 分组
                                    item.getDeviceIds().get(0),           // 设备id
                                    camera4GTraffic,          // 回调接口
                                    true ,            // 进入播放
                                    true    // 多个设备播放
                            );
                        } else {
                            enterPlay(item.getDeviceIds().get(0), true);
                        }
                    }
                } else {//离线的设备，不能发起播放请求
                    ToastUtil.show(mFragmentActivity, R.string.str_offline);
                }
            }

            @Override
            public void onThrottleClick(View v) {
                runOnUiThreadWithDialog(new Runnable() {
                    @Override
                    public void run() {
                        onGroupPlayClick();
                    }
                });
            }
        };
        vh.vPlay.setOnClickListener(onPlayListener);

        GestureDetector.SimpleOnGestureListener onGesture =
                new GestureDetector.SimpleOnGestureListener() {
            // Same checks and results as the vPlay click, behind a double tap on the play control.
            private boolean onGroupPlayDoubleClick() {
                if (isGroupItemCanPlay(item)) {
                    if (TrafficTipsFor4G.groupChanged4gCard(item.getId())) { //分组中有4g换卡
                        JudgeDeviceIsNeedShowDialogParam param = new JudgeDeviceIsNeedShowDialogParam();
                        param.setCamera4GTraffic(camera4GTraffic);
                        param.setContext(mFragmentActivity);
                        param.setDeviceId(item.getDeviceIds().get(0)); // 第一个设备
                        param.setEnterPlay(true);   // 进入播放
                        param.setSplitView(true);   // 多设备播放
                        param.setGroupId(item.getId()); // 视频组ID

                        TrafficTipsFor4G.show4GCardChangedDialog(mFragmentActivity, item.getId(), param);
                    } else {//多设备中没有4g换卡,这里只是判断是否需要弹流量提醒框
                        List<PwDevice> fourGCameraListTemp = TrafficTipsFor4G.get4GDevicesFromGroup(mFragmentActivity, item.getId());
                        if (fourGCameraListTemp != null && fourGCameraListTemp.size() > 0) {//多开设备中，含有4g设备，这里只是判断是否需要弹流量提醒框
                            TrafficTipsFor4G.judgeDeviceIsNeedShowDialog(
                                    mFragmentActivity,                // 上下文
                                    item.getId(),                 // 分组
                                    item.getDeviceIds().get(0),           // 设备id
                                    camera4GTraffic,          // 回调接口
                                    true ,            // 进入播放
                                    true    // 多个设备播放
                            );
                        } else {
                            enterPlay(item.getDeviceIds().get(0), true);
                        }
                    }
                } else {//离线的设备，不能发起播放请求
                    ToastUtil.show(mFragmentActivity, R.string.str_offline);
                }

                return true;
            }
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                runOnUiThreadWithDialog(new Runnable() {
                    @Override
                    public void run() {
                        onGroupPlayDoubleClick();
                    }
                });
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                runOnUiThreadWithDialog(new Runnable() {
                    @Override
                    public void run() {
                        onGroupPlaySingleClick(vh, item, camera4GTraffic);
                    }
                });
                return true;
            }
        };

        // The play control area: double tap opens the group's play page, single tap toggles
        // in-list playback.
        vh.vPlayCtrl.setOnTouchListener(new GestureTouchListener(mContext, onGesture));

        // 云信息
        vh.vCloudInfo.setVisibility(isShowCloudInfo ? View.VISIBLE : View.GONE);

        // 云设置
        vh.vCloudSetting.setVisibility(isShowCloudSetting ? View.VISIBLE : View.GONE);

        // Other popups are closed first; the list holds only the group's devices that exist in the
        // repository and are not shared.
        vh.vCloudSetting.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismissPopupWindow();

                List<ModelDevice> list = new ArrayList<>();
                for (Integer deviceId : item.getDeviceIds()) {
                    PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                    if (device != null && !device.isShared()) {
                        list.add(new ModelDevice(device));
                    }
                }
                cloudSettingWindow.setData(list);
                cloudSettingWindow.showAsDropDown(vh.vCloudSetting, 0, 0, Gravity.END | Gravity.BOTTOM);
            }
        });

        // 弹出分组浮窗。
        vh.vSetting.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismissPopupWindow();
                // Popup options: 0 renames, 1 edits members through selectCamera, 2 disbands; each
                // dismisses the popup first.
                groupWindow.setOnItemClick(new GroupSettingsPopupWindow.OnItemClick() {
                    private void renameGroup(final ModelDeviceGroup item) {
                        DialogGroupName.newInstance().setTitle(
                                ResourceUtil.getString(mFragmentActivity, R.string.str_please_rename_group)
                        ).setHint(item.getName())
                                .setOnResult(new OnStringResult() {
                                    @Override
                                    public void onResult(String result) {
                                        // The repository group is renamed and saved when it
                                        // exists; the row's model is renamed in every case, then
                                        // the row is refreshed at its absolute adapter position.
                                        PwDeviceGroup group = DataRepoGroup.getInstance().getGroup(item.getId());
                                        if (group != null) {
                                            group.setName(result);
                                            DataRepoGroup.getInstance().saveAsync(mFragmentActivity);
                                        }
                                        item.setName(result);
                                        final int index = vh.getAbsoluteAdapterPosition();
                                        notifyItemChanged(index);
                                    }
                                })
                                .show(mFragmentActivity);
                    }

                    //选项被点击。
                    @Override
                    public void onClick(int position, PopupWindow popupWindow, View pos) {
                        if (position == 0) {
                            // 重命名。
                            popupWindow.dismiss();
                            renameGroup(item);
                        } else if (position == 1) {
                            // 编辑组
                            popupWindow.dismiss();
                            selectCamera(
                                    item,
                                    vh.getAbsoluteAdapterPosition()
                            );
                        } else if (position == 2) {
                            // 解散分组。
                            popupWindow.dismiss();
                            disbandGroup(vh, item);
                        }
                    }
                });
                // 以 vSetting 为锚点弹出。
                groupWindow.showAsDropDown(vh.vSetting, 0, 0, Gravity.END | Gravity.BOTTOM);
            }
        });
    }

    // 单击分组：正在播放该分组则停止，否则开始播放。
    private void onGroupPlaySingleClick(VhItemIpcGroup vh, ModelDeviceGroup item, Camera4GTraffic camera4GTraffic) {
        // Toggle as for single devices: stop whatever plays, and start this group only if it was
        // not the one playing.
        if (mPlayerController.isPlaying()) {
            boolean isPlaying = mPlayerController.isItemPlaying(item, vh.vVideoParent, null);
            mPlayerController.stop();
            if (!isPlaying) {
                playGroupItemWithCheck(vh, item, camera4GTraffic);
            }
        } else {
            playGroupItemWithCheck(vh, item, camera4GTraffic);
        }
        setGroupPlayUi(vh, item);
    }

    // 设置分组播放的UI。
    private void setGroupPlayUi(VhItemIpcGroup vh, ModelDeviceGroup item) {
        // Playing shows the live label and hides the play control and slot icons so the video
        // shows; otherwise the icons and play control return.
        if (mPlayerController.isItemPlaying(item, vh.vVideoParent, null)) {
            updateItemMenuViewVisibility(vh.vLiveText, View.VISIBLE);
            vh.vPlayCtrl.setImageResource(R.mipmap.icon_pause);
            vh.vPlayCtrl.setVisibility(View.GONE);
            vh.vLayoutIcon.setVisibility(View.GONE);
        } else {
            updateItemMenuViewVisibility(vh.vLiveText, View.GONE);
            vh.vPlayCtrl.setImageResource(R.mipmap.icon_play);
            vh.vPlayCtrl.setVisibility(View.VISIBLE);
            vh.vLayoutIcon.setVisibility(View.VISIBLE);
        }
    }

    // 第二个摄像头信息
    private void setCameraSecondChannelUi(VhItemIpc vh, ModelDevice modelDevice, String userName) {
        // A second lens shows the second area with its channel 1 thumbnail; otherwise the area is
        // hidden.
        AppLog.debug("setCameraSecondChannelUi() " + modelDevice.getDeviceId() + ", " + modelDevice.getMac() + ", "+ modelDevice.getLensNum());
        if (!modelDevice.hasSecondLens()) {
            // 设备的第二个镜头操作界面不显示。
            vh.vLayoutChannel2.setVisibility(View.GONE);
        } else {
            vh.vLayoutChannel2.setVisibility(View.VISIBLE);
            // 摄像头通道2
            setThumbnail(
                    vh.vThumbnail2,
                    modelDevice.getDeviceId(),
                    1,
                    userName
            );
        }
    }

    private void setDeviceInitUi(final VhItemIpcNoNet vh, ModelNoNetDevice modelDevice) {
        // The no-network row has no stored name, so the MAC is shown; online devices get settings,
        // play and, when supported and not isVer, union.
        vh.vDeviceName.setText("" + modelDevice.getMac());
        // 设备在线
        if (modelDevice.isOnline()) {
            vh.vSetting.setVisibility(View.VISIBLE);
            if (modelDevice.isSupportUnion() && !modelDevice.isVer()) {
                vh.vUnion.setVisibility(View.VISIBLE);
            } else {
                vh.vUnion.setVisibility(View.GONE);
            }

            vh.vPlay.setVisibility(View.VISIBLE);
            vh.vDelete.setVisibility(View.GONE);
            vh.vIsOnline.setImageResource(R.drawable.vector_wifi_online_strong);
            ColorStateList color = ColorStateList.valueOf(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_valid));
            ImageViewCompat.setImageTintList(vh.vIsOnline, color);
        }
        // 设备不在线
        else {
            vh.vSetting.setVisibility(View.GONE);
            vh.vUnion.setVisibility(View.GONE);
            vh.vPlay.setVisibility(View.GONE);
            vh.vDelete.setVisibility(View.VISIBLE);
            vh.vIsOnline.setImageResource(R.drawable.vector_wifi_offline);

            int invalidColor = ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_invalid);
            ImageViewCompat.setImageTintList(vh.vIsOnline, ColorStateList.valueOf(invalidColor));
        }
    }

    /**
     * True only when both gateways are non-empty and equal; an empty or null gateway on either
     * side gives false.
     */
    private boolean isNoNetDevOnline(String devGateway) {
        WifiAdmin mWifiAdmin= new WifiAdmin(mFragmentActivity);// 得到当前连接的wifi网络
        String gateWay = mWifiAdmin.getGateway();
        Log.d(TAG, "isNoNetDevOnline: devGateway : " + devGateway + "  gateWay : " + gateWay);
        if (!"".equals(devGateway) && devGateway != null) {
            if (!"".equals(gateWay) && gateWay != null) {
                return gateWay.equals(devGateway);
            }
        }
        return false;
    }

    private void setNoNetDevicePlayUi(final VhItemIpcNoNet vh, ModelNoNetDevice modelDevice) {
        // Playing hides the play button, thumbnail and cover so the video shows, and shows the
        // live label.
        if (mNoNetPlayerController.isItemPlaying(modelDevice, vh.vVideoParent)) {
            vh.vPlayCtrl.setImageResource(R.mipmap.icon_pause);
            vh.vPlayCtrl.setVisibility(View.GONE);
            vh.vThumbnail.setVisibility(View.GONE);
            vh.vPlayCtrlCover.setVisibility(View.GONE);
            updateItemMenuViewVisibility(vh.vLiveText, View.VISIBLE);
        } else {
            vh.vPlayCtrl.setImageResource(R.mipmap.icon_play);
            vh.vPlayCtrl.setVisibility(View.VISIBLE);
            vh.vThumbnail.setVisibility(View.VISIBLE);
            vh.vPlayCtrlCover.setVisibility(View.VISIBLE);
            updateItemMenuViewVisibility(vh.vLiveText, View.GONE);
        }
    }

    // 单设备操作的UI
    private void setDevicePlayUi(VhItemIpc vh, ModelDevice item) {
        // Both thumbnails are hidden while playing because either channel's video may be behind
        // them.
        if (mPlayerController.isItemPlaying(item, vh.vVideoParent, vh.vVideoParent2)) {
            updateItemMenuViewVisibility(vh.vLiveText, View.VISIBLE);
            vh.vPlayCtrl.setImageResource(R.mipmap.icon_pause);
            vh.vPlayCtrl.setVisibility(View.GONE);
            vh.vThumbnail.setVisibility(View.GONE);
            vh.vThumbnail2.setVisibility(View.GONE);
            vh.vPlayCtrlCover.setVisibility(View.GONE);
        } else {
            updateItemMenuViewVisibility(vh.vLiveText, View.GONE);
            vh.vPlayCtrl.setImageResource(R.mipmap.icon_play);
            vh.vPlayCtrl.setVisibility(View.VISIBLE);
            vh.vThumbnail.setVisibility(View.VISIBLE);
            vh.vThumbnail2.setVisibility(View.VISIBLE);
            vh.vPlayCtrlCover.setVisibility(View.VISIBLE);
        }
    }

    // 缩略图。
    protected void setThumbnail(ImageView iv, int deviceId, int channelId, String userName) {

        // 获得文件路径。
        String thumbnailPath = BizFileUtil.getThumbnailFullPath(
                mFragmentActivity, userName, deviceId, channelId
        );
        // 文件时间
        long thumbnailTime = FileUtils.lastModifiedTime(thumbnailPath);

        // 加载缩略图。
        ImageLoader.loadFile(
                mFragmentActivity,//ImageView控件的上下文。
                iv,  //需要显示图片的ImageView控件。
                ScaleTypes.CENTER_CROP_TYPE,// 缩放类型
                thumbnailPath, // 图片文件的路径。
                thumbnailTime,// 文件时间
                R.drawable.thumbnail_device// 显示图片出错时默认显示图
        );
    }

    /**
     * The confirmation text is the disband string formatted with the group name.
     */
    private void disbandGroup(final VhItemIpcGroup vh, final ModelDeviceGroup item) {
        String contentText = String.format(
                Locale.getDefault(),
                ResourceUtil.getString(mFragmentActivity, R.string.str_group_disband),
                item.getName()
        );
        DialogConfirmOrCancel.getInstance().setContentText(
                contentText
        ).setOnConfirmEvent(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The group is removed and saved before its members' rows are refreshed, so those
                // rows rebind with the group gone.
                DataRepoGroup.getInstance().removeGroup(item.getId());
                DataRepoGroup.getInstance().saveAsync(mFragmentActivity);

                // 通知变化。
                notifyGroupDevicesChanged(item.getDeviceIds());

                // The adapter position is read before the item leaves the data list.
                final int index = vh.getAbsoluteAdapterPosition();
                getData().remove(item);
                notifyItemRemoved(index);
                // 关闭当前分组。
                SurfaceViewManager.getInstance().removeGroupSurfaceView(item.getId(), mFragmentActivity);
            }
        }).show(mFragmentActivity);
    }

    // 选择设备到组。
    private void selectCamera(
            final ModelDeviceGroup item,
            final int position) {

        // Opens device selection for a group by name; on RESULT_OK it refreshes only the rows
        // whose membership changed, or removes the group row if the group no longer exists.
        AppLog.debug("selectCamera() called with: item = [" + item.getId() + "], position = [" + position + "]");

        long current = SystemClock.elapsedRealtime();

        // Calls within 1000 ms of the last accepted one are ignored, which blocks a double tap
        // from opening the screen twice; at 5000 and 5600 ms the second call is dropped.
        if (current - mLastSelectCameraElapsedTime < 1000) {
            LogWriter.info("AdapterMultiDevice:selectCamera in 1000ms.");
            return;
        }

        mLastSelectCameraElapsedTime = current;

        Intent intent = ActivityGroupDevices.newIntent(
                mFragmentActivity,
                item.getName()
        );

        // A copy of the members before editing, so the difference can be worked out afterwards.
        final List<Integer> beforeList = new ArrayList<>(item.getDeviceIds());

        ActivityResultCallback onResult = new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Any result other than RESULT_OK leaves the list as it is.
                if (resultCode == Activity.RESULT_OK) {
                    mPlayerController.stop();
                    final PwDeviceGroup group = DataRepoGroup.getInstance().hasGroupName(item.getName());
                    AppLog.debug("onActivityResult: " + position);
                    if (group != null) {
                        // 需要通知的设备。
                        List<Integer> afterList = new ArrayList<>(group.getDeviceIds());

                        List<Integer> firstList = new ArrayList<>(beforeList);

                        // With members [1,2,3] before and [2,3,4] after, the common part is [2,3];
                        // removing it leaves [1] and [4], so rows for devices 1 and 4 are
                        // refreshed.
                        beforeList.retainAll(afterList);
                        // beforeList = 两个列表中都有的元素。
                        firstList.removeAll(beforeList);

                        afterList.removeAll(beforeList);
                        firstList.addAll(afterList);
                        notifyGroupDevicesChanged(firstList); // 通知需要更新的Item。

                        // 局部更新分组设备项目。
                        item.setDeviceIds(group.getDeviceIds()); // 更新设备数据

                        // position is the one captured when selection was opened; the group's
                        // device ids are updated first so the rebind shows them.
                        notifyItemChanged(position); // 刷新分组Item
                    } else {

                        // No group by that name means it was deleted during editing, so all former
                        // members are refreshed and the group row is removed.
                        notifyGroupDevicesChanged(item.getDeviceIds());

                        List<PlayMultiItemEntity> list = getData();
                        list.remove(item);

                        // 通知更新分组位置的视图。
                        notifyItemRemoved(position);
                    }
                }
            }
        };

        ActivityNavigator.startForResult((ActivityResultHost) mFragmentActivity, intent, onResult);
    }

    // 关闭弹出窗口。
    public void dismissPopupWindow() {
        // Each window is dismissed only when showing.
        if (groupWindow != null && groupWindow.isShowing()) {
            groupWindow.dismiss();
        }

        if (cloudSettingWindow != null && cloudSettingWindow.isShowing()) {
            cloudSettingWindow.dismiss();
        }
    }

    // 多设备播放
    private void playGroupItemWithCheck(
            VhItemIpcGroup vh,
            ModelDeviceGroup item,
            Camera4GTraffic camera4GTraffic
    ) {
        // Plays the group in the list rather than opening the play page, so the card-changed
        // request has enterPlay and splitView false.
        if (isGroupItemCanPlay(item)) {
            if (TrafficTipsFor4G.groupChanged4gCard(item.getId())) {//分组中有4g换卡
                JudgeDeviceIsNeedShowDialogParam param = new JudgeDeviceIsNeedShowDialogParam();
                param.setCamera4GTraffic(camera4GTraffic);
                param.setContext(mFragmentActivity);
                param.setDeviceId(item.getDeviceIds().get(0)); // 第一个设备
                param.setEnterPlay(false);   // 列表中播放
                param.setSplitView(false);
                param.setGroupId(item.getId()); // 视频组ID

                TrafficTipsFor4G.show4GCardChangedDialog(mFragmentActivity, item.getId(), param);
            } else {//多设备中没有4g换卡,这里只是判断是否需要弹流量提醒框
                List<PwDevice> fourGCameraListTemp = TrafficTipsFor4G.get4GDevicesFromGroup(mFragmentActivity, item.getId());
                if (fourGCameraListTemp != null && fourGCameraListTemp.size() > 0) {//多开设备中，含有4g设备，这里只是判断是否需要弹流量提醒框
                    TrafficTipsFor4G.judgeDeviceIsNeedShowDialog(
                            mFragmentActivity,                // 上下文
                            item.getId(),                 // 分组
                            item.getDeviceIds().get(0),           // 设备id
                            camera4GTraffic,          // 回调接口
                            false,           // 非进入播放
                            false
                    );
                } else {
                    // No 4G device in the group: play at once into the group's video container.
                    mPlayerController.play(vh.vVideoParent, item);
                }
            }
        } else {//离线的设备，不能发起播放请求
            ToastUtil.show(mFragmentActivity, R.string.str_offline);
        }
    }

    /**
     * Any device id missing from the repository makes the group unplayable; otherwise at least one
     * device must be online and on this server. An empty group returns false.
     */
    private boolean isGroupItemCanPlay(ModelDeviceGroup item) {
        List<Integer> deviceList = item.getDeviceIds();
        List<PwDevice> devices = new ArrayList<>();

        for (Integer deviceId : deviceList) {
            PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
            if (device == null) {
                AppLog.info("AdapterMultiDevice:playGroupItemWithCheck: " + deviceId + " info is null.");
                return false;
            }
            devices.add(device);
        }

        for (PwDevice device : devices) {
            if (device.isOnline() && !device.isDifServer()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null-safe, and requests a layout after changing visibility.
     */
    private void updateItemMenuViewVisibility(View v, int visibility) {
        if (v == null) {
            return;
        }
        v.setVisibility(visibility);
        v.requestLayout();
    }

    // 正在播放的项不在可见范围内时停止播放。
    public void checkPlayingItemVisibility(int firstItemPosition, int lastItemPosition) {
        // Nothing to do when the online controller is idle.
        if (!mPlayerController.isPlaying()) {
            return;
        }

        // The given positions are used as data indices. Indices past the end are skipped: with
        // four items and a range of 2 to 5, only 2 and 3 are checked. If none holds the playing
        // item, or the range is empty, playback stops.
        int index = firstItemPosition;
        List<PlayMultiItemEntity> data = new ArrayList<>(getData()); // new。
        int count = data.size();
        while (index <= lastItemPosition) {
            if (index >= count) {
                break;
            }
            PlayMultiItemEntity item = data.get(index);

            if (mPlayerController.isItemPlaying(item, null, null)) {
                return;
            }
            index++;
        }

        mPlayerController.stop();
    }

    // 正在播放的项不在可见范围内时停止播放。
    public void checkNoNetPlayingItemVisibility(int firstItemPosition, int lastItemPosition) {
        // Same range check as checkPlayingItemVisibility, for the no-network controller.
        if (!mNoNetPlayerController.isPlaying()) {
            return;
        }

        int index = firstItemPosition;
        List<PlayMultiItemEntity> data = new ArrayList<>(getData()); // new。
        int count = data.size();
        while (index <= lastItemPosition) {
            if (index >= count) {
                break;
            }
            PlayMultiItemEntity item = data.get(index);

            if (mNoNetPlayerController.isItemPlaying(item, null)) {
                return;
            }
            index++;
        }

        mNoNetPlayerController.stop();
    }

    // 设备状态变化
    private void notifyGroupDevicesChanged(List<Integer> devices) {
        // Null or empty input does nothing.
        AppLog.debug("notifyGroupDevicesChanged() called with: devices = [" + devices + "]");
        if (devices == null || devices.isEmpty()) {
            return;
        }

        List<PlayMultiItemEntity> items = new ArrayList<>(getData()); // 当前数据。
        List<Integer> need = new ArrayList<>();

        // Each single-device row whose id is in devices is refreshed at its data index plus the
        // header count; with one header, device 7 at data index 3 refreshes adapter position 4.
        for (int index = items.size() - 1; index >= 0; --index) {
            PlayMultiItemEntity item = items.get(index);
            if (item instanceof ModelDevice) {
                int deviceId = ((ModelDevice) item).getDeviceId();

                boolean found = false;
                for (Integer iDeviceId : devices) {
                    if (deviceId == iDeviceId) {
                        found = true;
                        break;
                    }
                }

                if (found) {
                    need.add(index);
                }

            }
        }

        int headerLayoutCount = getHeaderLayoutCount();

        for (Integer index : need) {
            notifyItemChanged(index + headerLayoutCount);
        }
    }

    /**
     * Feeds every touch into a GestureDetector so taps are told apart as single or double.
     */
    static class GestureTouchListener implements View.OnTouchListener {

        GestureDetector mGestureDetector = null;

        public GestureTouchListener(Context context, GestureDetector.OnGestureListener onGestureListener) {
            mGestureDetector = new GestureDetector(context, onGestureListener);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Always returns true, so the view consumes every touch and its own click handling
            // never sees it; only the detector's callbacks act.
            mGestureDetector.onTouchEvent(event);
            return true;
        }
    }
}
