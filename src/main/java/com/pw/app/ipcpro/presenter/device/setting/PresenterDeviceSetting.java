/*
 * Drives a device settings screen. It builds a grouped list of setting rows, and which rows appear
 * depends on the device's capabilities and on the entry source. Taps on those rows open
 * sub-screens, dialogs or background device calls, and live data keeps the row text current.
 * onInitView adds rows under generated view ids and then fills the VH lookup map; click wiring and
 * observers reach rows only through that map, so rows that were never added are skipped. The
 * device id comes from the DataRepoDeviceSetting singleton, which is torn down with the device's
 * task runner when the activity finishes.
 */
package com.pw.app.ipcpro.presenter.device.setting;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import base.common.log.AppLog;
import app.device.task.DeviceTaskRunner;
import app.device.task.DeviceTaskRunnerRegistry;
import base.common.ui.navigation.ActivityNavigator;
import app.common.setting.list.builder.SettingListBuilder;
import lib.common.ui.anim.factory.AnimationFactory;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.livedata.NonNullObserver;
import app.files.FileUtils;
import app.model.CountedSlot;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.DialogStorageSelect;
import com.pw.app.ipcpro.component.common.adapter.AdapterDynamicItem;
import com.pw.app.ipcpro.component.device.setting.ActivityAlarmSetting;
import com.pw.app.ipcpro.component.device.setting.ActivityOnvif;
import com.pw.app.ipcpro.component.device.setting.ActivityTfInfo;
import com.pw.app.ipcpro.component.device.setting.deviceinfo.ActivityDeviceInfo;
import com.pw.app.ipcpro.component.device.setting.langtimezone.ActivityLangTimezone;
import com.pw.app.ipcpro.component.device.setting.lens.ActivityMatchTwoLens;
import com.pw.app.ipcpro.component.device.setting.light.ActivityInfraredNightSetting;
import com.pw.app.ipcpro.component.device.setting.light.ActivityLightSetting;
import com.pw.app.ipcpro.component.device.setting.light.ActivityLightSettingD;
import com.pw.app.ipcpro.component.device.setting.light.ActivityLightSettingIntegrate;
import com.pw.app.ipcpro.component.device.setting.light.ActivityLightSettingLowPower;
import com.pw.app.ipcpro.component.device.setting.schedule.ActivityScheduleList;
import com.pw.app.ipcpro.component.device.setting.share.ActivityShare;
import com.pw.app.ipcpro.component.device.setting.tfrecord.ActivityTfRecordSetting;
import com.pw.app.ipcpro.component.device.setting.viewingangle.ActivityVisionAngle;
import com.pw.app.ipcpro.component.device.setting.volume.ActivityVolumeSetting;
import com.pw.app.ipcpro.component.device.setting.workingStatistic.ActivityDeviceStatistic;
import com.pw.app.ipcpro.viewholder.VhDeviceSetting;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleContextArrow;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleContextArrowPoint;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleSwitch;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingString;
import com.pw.app.ipcpro.viewmodel.device.setting.VmDeviceSetting;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwStringMapInfraredNightVersion;
import com.pw.sdk.android.ext.constant.PwStringMapLightLow;
import com.pw.sdk.android.ext.constant.PwStringMapLightW;
import com.pw.sdk.android.ext.constant.PwStringMapStorageLocation;
import com.pw.sdk.android.ext.constant.PwStringMapViewAngle;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceUpgrade;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.net.cloud_purchase_dialog.QueryCloudPurchaseInformation;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.uicompenent.DialogRename;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.manager.SurfaceViewManager;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwModCloudInfo;
import com.pw.sdk.core.model.PwModDevVolInfo;
import com.pw.sdk.core.model.PwModLedState;
import com.pw.sdk.core.model.PwModLedStateD;
import com.pw.sdk.core.model.PwModLowPowerState;
import com.pw.sdk.core.model.PwModNightVisionInfo;
import com.pw.sdk.core.model.PwModStorageLocation;
import com.pw.sdk.core.model.PwModTfState;
import com.pw.sdk.core.param.response.ResponseInt;
import com.pw.sdk.core.param.response.ResponseObject;
import com.un.componentax.widget.SuperSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 摄像机设置
 */
public class PresenterDeviceSetting extends PresenterAndroidBase
{
    VhDeviceSetting vh;
    VmDeviceSetting vm;

    /**
     * Maps each dynamically added setting row to its view. Every id is made by View.generateViewId
     * when a VH is constructed, so it does not collide with ids that aapt assigns to layout
     * resources. onInitView hands the same id to the list builder as the row's id, and the id is
     * later used to look the row up here.
     */
    private static class VH
    {
        public int idItemRename = View.generateViewId();
        public int idItemShare = View.generateViewId();
        public int idItemOnvif = View.generateViewId();
        public int idItemSchedule = View.generateViewId();
        public int idItemBattery = View.generateViewId();
        public int idItemVisualType = View.generateViewId();
        public int idItemLightLowPower = View.generateViewId();
        public int idItemLightW = View.generateViewId();
        public int idItemLightD = View.generateViewId();
        public int idItemStateLed = View.generateViewId();
        public int idItemInfraredNightVersion = View.generateViewId();
        public int idItemVolume = View.generateViewId();
        public int idItemMatchTwoLens = View.generateViewId();
        public int idItemLangTime = View.generateViewId();
        public int idItemAlarm = View.generateViewId();
        public int idItemAlarmLocation = View.generateViewId();
        public int idItemAlarmSchedule = View.generateViewId();
        public int idItemTfInfo = View.generateViewId();
        public int idItemCameraStatistic = View.generateViewId();
        public int idItemDeviceInfo = View.generateViewId();
        public int idItemFwUpgrade = View.generateViewId();

        /**
         * Filled only by build. Before build runs, every lookup returns null.
         */
        private Map<Integer, View> mapVh = new HashMap<>();

        /**
         * Looks up each known id under vroot and stores the result, null included. A row that
         * onInitView did not add is not found, so its entry holds null and later getView or
         * setViewOnClickEvent calls treat it as absent. The rows must already be inside vroot when
         * this runs, and calling it again replaces the earlier entries.
         */
        public void build(View vroot)
        {
            mapVh.put(idItemRename, vroot.findViewById(idItemRename));
            mapVh.put(idItemShare, vroot.findViewById(idItemShare));
            mapVh.put(idItemOnvif, vroot.findViewById(idItemOnvif));
            mapVh.put(idItemSchedule, vroot.findViewById(idItemSchedule));
            mapVh.put(idItemBattery, vroot.findViewById(idItemBattery));
            mapVh.put(idItemVisualType, vroot.findViewById(idItemVisualType));
            mapVh.put(idItemLightLowPower, vroot.findViewById(idItemLightLowPower));
            mapVh.put(idItemLightW, vroot.findViewById(idItemLightW));
            mapVh.put(idItemLightD, vroot.findViewById(idItemLightD));
            mapVh.put(idItemStateLed, vroot.findViewById(idItemStateLed));
            mapVh.put(idItemInfraredNightVersion, vroot.findViewById(idItemInfraredNightVersion));
            mapVh.put(idItemVolume, vroot.findViewById(idItemVolume));
            mapVh.put(idItemMatchTwoLens, vroot.findViewById(idItemMatchTwoLens));
            mapVh.put(idItemLangTime, vroot.findViewById(idItemLangTime));
            mapVh.put(idItemAlarm, vroot.findViewById(idItemAlarm));
            mapVh.put(idItemAlarmLocation, vroot.findViewById(idItemAlarmLocation));
            mapVh.put(idItemAlarmSchedule, vroot.findViewById(idItemAlarmSchedule));
            mapVh.put(idItemTfInfo, vroot.findViewById(idItemTfInfo));
            mapVh.put(idItemDeviceInfo, vroot.findViewById(idItemDeviceInfo));
            mapVh.put(idItemFwUpgrade, vroot.findViewById(idItemFwUpgrade));
            mapVh.put(idItemCameraStatistic, vroot.findViewById(idItemCameraStatistic));
        }

        /**
         * Returns null both for a row that was not added and for any id before build has run;
         * every caller in this class checks for that.
         */
        public View getView(int idItem)
        {
            return mapVh.get(idItem);
        }

        /**
         * Attaching a listener to an absent row is a silent no-op, so callers can wire a row
         * without first testing whether it exists.
         */
        public void setViewOnClickEvent(int idItem, View.OnClickListener onClickListener)
        {
            View vitem = mapVh.get(idItem);
            if (vitem != null)
            {
                vitem.setOnClickListener(onClickListener);
            }
        }
    }

    /**
     * One instance for the presenter's whole life, so its ids are fixed once. The ids passed to
     * the builder in onInitView are therefore the same ones used by initViewEvent and
     * initDataEvent.
     */
    VH vhDynamic = new VH();

    /**
     * Written on a background thread by onAfterInit from the device's AI capability bits. It is
     * read when the alarm row is tapped and passed on as an intent extra; until that background
     * call finishes it keeps its initial false.
     */
    private boolean isSupportAICap = false;
    /**
     * Only initialised here and forwarded unchanged as the isSupportRichNote extra of the alarm
     * settings intent.
     */
    private boolean isSupportRichNote = false;
    /**
     * Picks the integrated night-vision layout in the same three-part check used by onInitView,
     * initViewEvent and initDataEvent. onBeforeInit sets it to false, and with that value each of
     * those checks takes its else branch.
     */
    private boolean isSupportLightIntegrate;

    /**
     * Registers the teardown hook before the view is built and resets the night-vision layout
     * flag.
     */
    @Override
    public void onBeforeInit()
    {
        super.onBeforeInit();

        // On onPause, teardown happens only when the activity is finishing. It then cancels and
        // drops the device task runner and clears the settings singleton. A pause that is not a
        // finish, such as moving to the background, keeps both, so the screen resumes with its
        // state intact.
        mFragmentActivity.getLifecycle().addObserver(new LifecycleEventObserverBase()
        {
            @Override
            public void onPause()
            {
                if (mFragmentActivity.isFinishing())
                {
                    // The id is read first because clearInstance below discards the object that
                    // holds it. After clearInstance, a later getInstance call would no longer see
                    // this device's id.
                    final int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).cancelAll();
                    DeviceTaskRunnerRegistry.removeTaskRunner(deviceId);

                    DataRepoDeviceSetting.clearInstance();
                }
            }
        });

        // Set explicitly, rather than relying on the field default, so the non-integrated
        // night-vision rows are chosen before onInitView runs its checks.
        isSupportLightIntegrate = false;
    }

    /**
     * Wires click handlers for the fixed buttons and the dynamic rows. The device is read once
     * here to choose which light row gets a handler. Most handlers read the device id again at tap
     * time from DataRepoDeviceSetting.
     */
    @Override
    public void initViewEvent()
    {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        // This snapshot decides which light row gets a handler. The choice must match the branch
        // onInitView used to add the row, because a handler set on an id whose row is absent is
        // dropped.
        PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);

        vh.vBack.setOnClickListener(new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                mFragmentActivity.finish();
            }
        });

        // A pull asks the view model to reload everything and hides the spinner at once, without
        // waiting for results. The rows update later through the observers registered in
        // initDataEvent.
        vh.vPullLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.PullRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                vm.refreshAll();
                vh.vPullLayout.setRefreshing(false);
            }

            @Override
            public void onPullEnable(boolean enable)
            {
            }

            @Override
            public void onPullDistance(int distance)
            {
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemRename, new ThrottleClickListener()
        {
            // The dialog is kept per listener so a second tap while it is still showing does not
            // open another; once it is hidden, a fresh instance is made. The entered name is
            // posted to vm.liveDataDeviceName, and the name observer in initDataEvent then writes
            // it into this row.
            private DialogRename mDialogRename;

            @Override
            public void onThrottleClick(View v)
            {
                if (mDialogRename == null || mDialogRename.isVisible() == false)
                {
                    mDialogRename = DialogRename.newInstance()
                                                .setOnResult(new OnStringResult()
                                                {
                                                    @Override
                                                    public void onResult(String text)
                                                    {
                                                        vm.liveDataDeviceName.postValue(text);
                                                    }
                                                });
                    mDialogRename.show(mFragmentActivity);
                }
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemShare, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                ActivityNavigator.start(mFragmentActivity, ActivityShare.class);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemOnvif, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                ActivityNavigator.start(mFragmentActivity, ActivityOnvif.class);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemSchedule, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                ActivityNavigator.start(mFragmentActivity, ActivityScheduleList.class);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemBattery, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                // Starts task 2002 on the device's runner, the same task the firmware upgrade path
                // starts before reading lowBatteryLiveData. The tap is ignored while the current
                // slot is at level 1, which the battery observer draws as a spinning refresh icon,
                // so repeated taps during a load add no work. If reading the slot throws, the slot
                // stays null and the task still starts.
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

                CountedSlot<ResponseObject> countedSlot = null;
                try
                {
                    countedSlot = DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lowBatteryLiveData.getValue();
                }
                catch (Exception e)
                {
                }

                if (null != countedSlot)
                {
                    //正在加载中
                    if (countedSlot.getLevel() == 1)
                    {
                        return;
                    }
                }

                DeviceTaskRunnerRegistry.getTaskRunner(deviceId).startTask(2002);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemVisualType, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                ActivityNavigator.start(mFragmentActivity, ActivityVisionAngle.class);
            }
        });

        //带夜视模块的视觉整合
        if (isSupportLightIntegrate && ObjectUtil.isNotNull(pwDevice) && pwDevice.isSupportNightVision())
        {
            vhDynamic.setViewOnClickEvent(vhDynamic.idItemLightLowPower, new ThrottleClickListener()
            {
                @Override
                public void onThrottleClick(View v)
                {
                    ActivityNavigator.start(mFragmentActivity, ActivityLightSettingIntegrate.class);
                }
            });
        }
        else
        {
            // On the non-integrated path, a low-power device gets its light handler on the
            // low-power row, but only when it has W lamp support. Other devices use the W row, or
            // the D row when only the D lamp is supported. These checks mirror the ones in
            // onInitView that decide which of those rows exists.
            if (ObjectUtil.isNotNull(pwDevice) && pwDevice.isLowPower())
            {
                //低功耗
                if (pwDevice.isSupportLampW())
                {
                    vhDynamic.setViewOnClickEvent(vhDynamic.idItemLightLowPower, new ThrottleClickListener()
                    {
                        @Override
                        public void onThrottleClick(View v)
                        {
                            ActivityNavigator.start(mFragmentActivity, ActivityLightSettingLowPower.class);
                        }
                    });
                }
            }
            else
            {
                if (ObjectUtil.isNotNull(pwDevice) && pwDevice.isSupportLampW())
                {
                    vhDynamic.setViewOnClickEvent(vhDynamic.idItemLightW, new ThrottleClickListener()
                    {
                        @Override
                        public void onThrottleClick(View v)
                        {
                            ActivityNavigator.start(mFragmentActivity, ActivityLightSetting.class);
                        }
                    });
                }
                else if (ObjectUtil.isNotNull(pwDevice) && pwDevice.isSupportLampD())
                {
                    vhDynamic.setViewOnClickEvent(vhDynamic.idItemLightD, new ThrottleClickListener()
                    {
                        @Override
                        public void onThrottleClick(View v)
                        {
                            ActivityNavigator.start(mFragmentActivity, ActivityLightSettingD.class);
                        }
                    });
                }
            }

            // The infrared handler is set for every device on this path. Whether the row exists
            // was decided in onInitView, and the infrared observer may still hide it later.
            vhDynamic.setViewOnClickEvent(vhDynamic.idItemInfraredNightVersion, new ThrottleClickListener()
            {
                @Override
                public void onThrottleClick(View v)
                {
                    ActivityNavigator.start(mFragmentActivity, ActivityInfraredNightSetting.class);
                }
            });
        }

        // This row needs both a click handler and a switch listener, so it is fetched directly
        // instead of through setViewOnClickEvent. Both are skipped when the lookup returns null.
        View vStateLed = vhDynamic.getView(vhDynamic.idItemStateLed);
        if (null != vStateLed)
        {
            vStateLed.setOnClickListener(new ThrottleClickListener()
            {
                @Override
                public void onThrottleClick(View v)
                {
                    // A row tap acts only when the LED slot is at level 2, the state the observer
                    // draws as a still progress view with the switch hidden; the tap then starts
                    // task 2003 on the runner. A null slot, or a slot at any other level, makes
                    // the tap do nothing.
                    int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

                    CountedSlot<ResponseObject> countedSlotLedVolume = null;
                    try
                    {
                        countedSlotLedVolume = DeviceTaskRunnerRegistry.getTaskRunner(deviceId).ledVolumeLiveData.getValue();
                    }
                    catch (Exception e)
                    {
                    }

                    if (null == countedSlotLedVolume)
                    {
                        return;
                    }

                    if (countedSlotLedVolume.getLevel() == 2)
                    {
                        //先刷新一次
                        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).startTask(2003);
                    }
                }
            });

            // Wraps the same row view to reach its switch. The listener below compares the switch
            // with the known breath-light flag and writes a change to the device.
            VhItemAppSettingHorIconTitleSwitch vStateLedSwitch = new VhItemAppSettingHorIconTitleSwitch(vStateLed);
            vStateLedSwitch.vSwitch.setOnCheckedChangeListenerNoWatch(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

                    // The current info is taken from the payload of the runner's ledVolumeLiveData
                    // slot. If any link in that chain is missing, such as no value or no payload,
                    // the variable stays null instead of the call throwing.
                    PwModDevVolInfo pwModDevVolInfo = null;
                    try
                    {
                        pwModDevVolInfo = (PwModDevVolInfo) DeviceTaskRunnerRegistry.getTaskRunner(deviceId).ledVolumeLiveData.getValue().getPayload().getResponseObject0();
                    }
                    catch (Exception e)
                    {
                    }

                    // A write happens when there is no known state, or when the known flag differs
                    // from the switch; if they already match, nothing is sent. When a state is
                    // known, the flag is changed on the object obtained from the slot before the
                    // device has answered.
                    boolean doSet = false;
                    if (pwModDevVolInfo == null)
                    {
                        // With no earlier state, a new info object is sent that carries only the
                        // breath-light flag set here; its other fields keep whatever the
                        // PwModDevVolInfo constructor gives them.
                        pwModDevVolInfo = new PwModDevVolInfo();
                        pwModDevVolInfo.setBreathLight(isChecked);
                        doSet = true;
                    }
                    else if (pwModDevVolInfo.isBreathLightOn() != isChecked)
                    {
                        pwModDevVolInfo.setBreathLight(isChecked);
                        doSet = true;
                    }

                    if (doSet)
                    {
                        DialogProgressModal.getInstance().show(mFragmentActivity);

                        // An effectively final copy of the reference, so the Runnable can capture
                        // it. The failure branch flips the flag back on this same object.
                        PwModDevVolInfo finalPwModLedState = pwModDevVolInfo;
                        // The device call runs on a global background thread while a modal
                        // progress dialog covers the screen. The dialog is closed before the
                        // result toast in both outcomes.
                        ThreadExeUtil.execGlobal("SetVolumeInfo", new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                boolean isSuc = PwSdk.PwModuleDevice.setVolumeInfo(deviceId, finalPwModLedState);
                                DialogProgressModal.getInstance().close();
                                if (isSuc)
                                {
                                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                                }
                                else
                                {
                                    // On failure, the flag is set back to its previous value and
                                    // the runner's current LED slot is posted again, so the
                                    // observer redraws the switch. Example: the light is on and
                                    // the user turns it off; isChecked is false, the send fails,
                                    // the flag returns to true, and the re-posted slot sets the
                                    // switch back on. When the object was newly created above,
                                    // only that object is reverted, and the re-post shows whatever
                                    // the slot already held.
                                    finalPwModLedState.setBreathLight(!isChecked);
                                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).ledVolumeLiveData.postCurrentValue();
                                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                }
                            }
                        });
                    }
                }
            });
        }

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemVolume, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                ActivityNavigator.start(mFragmentActivity, ActivityVolumeSetting.class);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemMatchTwoLens, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                // The device id is passed explicitly to the lens-matching screen through its own
                // start method, rather than through ActivityNavigator as the other sub-screens
                // are.
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                ActivityMatchTwoLens.start(mFragmentActivity, deviceId);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemLangTime, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                ActivityNavigator.start(mFragmentActivity, ActivityLangTimezone.class);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemAlarm, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                // The alarm screen receives both capability flags as boolean extras.
                // isSupportAICap carries whatever onAfterInit has stored by the time of the tap,
                // which is false if its background call has not finished.
                Intent intent = new Intent(mFragmentActivity, ActivityAlarmSetting.class);
                intent.putExtra("isSupportAICap", isSupportAICap);
                intent.putExtra("isSupportRichNote", isSupportRichNote);

                mFragmentActivity.startActivity(intent);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemAlarmLocation, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                // The storage location tap fetches the cloud order on a background thread behind a
                // progress dialog. If the response reports failure, the tap ends with no message;
                // on success, its first object is cast to PwModCloudInfo and handed to the storage
                // selection dialog.
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("GetAlarmLoc", new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                        ResponseObject responseObject = PwSdk.PwModuleDevice.getCloudOrderTryCache(deviceId);
                        // The progress dialog is closed before the result is checked, so it also
                        // closes when the fetch fails.
                        DialogProgressModal.getInstance().close();

                        if (responseObject.isSuc() == false)
                        {
                            return;
                        }

                        PwModCloudInfo pwModCloudInfo = (PwModCloudInfo) responseObject.getResponseObject0();
                        DialogStorageSelect.getInstance()
                                           .setCloudData(pwModCloudInfo)
                                           .show(mFragmentActivity);
                    }
                });
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemAlarmSchedule, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                // The recording schedule tap asks the device for its TF card state in the
                // background. A null state shows the failure toast, a status other than 1 shows
                // the no-SD-card toast, and only status 1 opens the recording settings screen.
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("GetAlarmSchedule", new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                        PwModTfState pwModTfState = PwSdk.PwModuleDevice.getTfState(deviceId);
                        DialogProgressModal.getInstance().close();

                        if (ObjectUtil.isNull(pwModTfState))
                        {
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                            return;
                        }

                        if (pwModTfState.getmStatus() != 1)
                        {
                            ToastUtil.show(mFragmentActivity, R.string.str_no_sd_card_detected);
                            return;
                        }

                        ActivityNavigator.start(mFragmentActivity, ActivityTfRecordSetting.class);
                    }
                });
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemTfInfo, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                // Runs the same card checks as the recording schedule row. Only status 1 reaches
                // the TF information screen; null or any other status ends with a toast.
                DialogProgressModal.getInstance().show(mFragmentActivity);

                ThreadExeUtil.execGlobal("GetTfInfo", new Runnable()
                {
                    @Override
                    public void run()
                    {
                        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                        PwModTfState pwModTfState = PwSdk.PwModuleDevice.getTfState(deviceId);
                        DialogProgressModal.getInstance().close();

                        if (ObjectUtil.isNull(pwModTfState))
                        {
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                            return;
                        }

                        if (pwModTfState.getmStatus() != 1)
                        {
                            ToastUtil.show(mFragmentActivity, R.string.str_no_sd_card_detected);
                            return;
                        }

                        ActivityNavigator.start(mFragmentActivity, ActivityTfInfo.class);
                    }
                });
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemCameraStatistic, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                ActivityNavigator.start(mFragmentActivity, ActivityDeviceStatistic.class);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemDeviceInfo, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                ActivityNavigator.start(mFragmentActivity, ActivityDeviceInfo.class);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemFwUpgrade, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                // Firmware upgrade tap. In order, it: gives up with a log line if the device is
                // not in the repository; shows the up-to-date toast if the view model holds no
                // version string; checks the battery for low-power devices; and then starts the
                // upgrade. Any failed step ends the tap without starting an upgrade.
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                if (ObjectUtil.isNull(pwDevice))
                {
                    AppLog.log("onThrottleClick: idItemFwUpgrade, device is null.");
                    return;
                }

                // A null or empty version string means there is no newer firmware. The same live
                // data drives the row text in the firmware observer, so the tap result and the row
                // label agree.
                String latestFwVersion = vm.liveDataFirewareVer.getValue();
                if (latestFwVersion == null || latestFwVersion.isEmpty())
                {
                    ToastUtil.show(mFragmentActivity, R.string.str_newest_firmware);
                    return;
                }

                if (pwDevice.isLowPower())
                {
                    // Battery gate for low-power devices. The current battery slot is read right
                    // after task 2002 is started. A null state, or a battery that is not charging
                    // and is under 30 percent, leads to the one-second wait and second read below.
                    PwModLowPowerState pwModLowPowerState = null;
                    try
                    {
                        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).startTask(2002);
                        pwModLowPowerState = (PwModLowPowerState) DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lowBatteryLiveData.getValue().getPayload().getResponseObject0();
                    }
                    catch (Exception e)
                    {
                    }

                    //未充电且电量低时，稍等后再读取一次
                    if (pwModLowPowerState == null
                            || (pwModLowPowerState.getBatteryIsCharging() == 0 && pwModLowPowerState.getBatteryPersent() < 30))
                    {
                        try
                        {
                            Thread.sleep(1000);
                        }
                        catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }

                        // A missing slot or payload on this second read keeps the earlier value.
                        try
                        {
                            pwModLowPowerState = (PwModLowPowerState) DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lowBatteryLiveData.getValue().getPayload().getResponseObject0();
                        }
                        catch (Exception e)
                        {
                        }
                        // The second check tests only the percentage, not charging. Examples: 25
                        // percent and not charging on both reads is blocked with the keep-power
                        // toast. 20 percent and charging passes the first check and never waits. A
                        // null first read followed by 20 percent while charging is still blocked
                        // here.
                        if (pwModLowPowerState == null || pwModLowPowerState.getBatteryPersent() < 30)
                        {
                            ToastUtil.show(mFragmentActivity, R.string.str_keep_power_to_upgrade);
                            // A device that still fails the check cannot upgrade on this click.
                            return;
                        }
                    }
                }

                // The version is read again and must still be non-empty before startupdate is
                // called. If it has become empty by now, the tap ends with no message.
                String nowFireVer = vm.liveDataFirewareVer.getValue();
                if (!TextUtils.isEmpty(nowFireVer))
                {
                    boolean isSuccess = PwSdk.PwModuleDevice.startupdate(deviceId);
                    if (isSuccess)
                    {
                        // After a successful start, clearUpdate is called and the current time in
                        // milliseconds is stored for the device in DataRepoDeviceUpgrade before
                        // the screen closes.
                        PwSdk.PwModuleDevice.clearUpdate(deviceId);
                        DataRepoDeviceUpgrade.getInstance().setDeviceUpgrading(deviceId, System.currentTimeMillis());
                        mFragmentActivity.finish();
                    }
                    else
                    {
                        ToastUtil.show(mFragmentActivity, R.string.str_failed);
                    }
                }
            }
        });

        vh.vReset.setOnClickListener(new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                // The reset button asks for confirmation with the reboot prompt before anything is
                // sent. The device id is read when the user confirms, not when the button is
                // tapped.
                String content = mFragmentActivity.getResources()
                                                  .getString(R.string.str_reboot_camera_tip);
                DialogConfirmOrCancel.getInstance()
                                     .setContentText(content)
                                     .setOnConfirmEvent(new ThrottleClickListener()
                                     {
                                         @Override
                                         public void onThrottleClick(View v)
                                         {
                                             int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                                             // The reboot call runs on a global background thread
                                             // with no progress dialog, and the screen closes only
                                             // if it succeeds.
                                             ThreadExeUtil.execGlobal("RebootDevice", new Runnable()
                                             {
                                                 @Override
                                                 public void run()
                                                 {
                                                     boolean isSuc = PwSdk.PwModuleDevice.rebootDevice(deviceId);
                                                     if (isSuc)
                                                     {
                                                         mFragmentActivity.finish();
                                                     }
                                                     else
                                                     {
                                                         ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                                     }
                                                 }
                                             });
                                         }
                                     })
                                     .show(mFragmentActivity);
            }
        });

        vh.vDelete.setOnClickListener(new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                // After the unbind prompt is confirmed, the delete call and the local cleanup run
                // on a background thread behind the progress dialog. The dialog is closed after
                // either outcome.
                String content = mFragmentActivity.getResources()
                                                  .getString(R.string.str_continue_to_unbind_the_camera);
                DialogConfirmOrCancel.getInstance()
                                     .setContentText(content)
                                     .setOnConfirmEvent(new ThrottleClickListener()
                                     {
                                         @Override
                                         public void onThrottleClick(View v)
                                         {
                                             DialogProgressModal.getInstance().show(mFragmentActivity);
                                             ThreadExeUtil.execGlobal("DelDevice", new Runnable()
                                             {
                                                 @Override
                                                 public void run()
                                                 {
                                                     int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                                                     // The device is looked up before deleteDevice and
                                                     // removeDevice, so its lens count and MAC are at
                                                     // hand for the cleanup that follows. It is null if
                                                     // the repository does not list the device.
                                                     PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                                                     boolean isSuc = PwSdk.PwModuleDevice.deleteDevice(deviceId);
                                                     if (isSuc)
                                                     {
                                                         // Thumbnail removal needs the signed-in account to
                                                         // build paths, so it is skipped when no client info
                                                         // is loaded. An unknown device has one path without
                                                         // a lens index; a known device has one path per
                                                         // lens. For example, a lens count of 2 deletes the
                                                         // paths for indices 0 and 1, and a count of 0
                                                         // deletes none.
                                                         PwModClientInfo pwModClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                                                         if (ObjectUtil.isNotNull(pwModClientInfo))
                                                         {
                                                             String account = pwModClientInfo.getAccount();
                                                             if (null == pwDevice)
                                                             {
                                                                 String pathThumb = BizFileUtil.getThumbnailFullPath(mFragmentActivity, account, deviceId);
                                                                 FileUtils.deleteRecursivePath(pathThumb);
                                                             }
                                                             else
                                                             {
                                                                 for (int i = 0; i < pwDevice.getLensNum(); i++)
                                                                 {
                                                                     String pathThumb = BizFileUtil.getThumbnailFullPath(mFragmentActivity, account, deviceId, i);
                                                                     FileUtils.deleteRecursivePath(pathThumb);
                                                                 }
                                                             }
                                                         }

                                                         if (null != pwDevice)
                                                         {
                                                             // For 4G devices, the cached card and device entries
                                                             // keyed by MAC are also dropped from
                                                             // DataRepoDevices.
                                                             if (pwDevice.isSupport4g())
                                                             {
                                                                 DataRepoDevices.getInstance().m4GDevInfoFromServer.remove(pwDevice.getMac());
                                                                 DataRepoDevices.getInstance().m4GDevInfoFromIPC.remove(pwDevice.getMac());
                                                                 DataRepoDevices.getInstance().removeM4GAllCardChangedAndShowCache(pwDevice.getMac());
                                                                 DataRepoDevices.getInstance().removeM4GCardChangedAndShowCache((pwDevice.getMac()));
                                                             }
                                                         }

                                                         // Local removal happens only after deleteDevice
                                                         // returned true. On failure, the repository entry,
                                                         // thumbnails and caches are all kept, and only the
                                                         // failure toast is shown.
                                                         DataRepoDevices.getInstance().removeDevice(deviceId);

                                                         SurfaceViewManager.getInstance().removeSurfaceView(deviceId, mFragmentActivity);
                                                         // The cloud purchase record is deleted only when
                                                         // both the client info and the device are known,
                                                         // because the call needs the user id and the MAC.
                                                         if (ObjectUtil.isNotNull(pwModClientInfo) && null != pwDevice)
                                                         {
                                                             QueryCloudPurchaseInformation.deleteCloudPurchase(mFragmentActivity, deviceId, pwModClientInfo.getUserId(), pwDevice.getMac());
                                                         }
                                                         mFragmentActivity.finish();
                                                     }
                                                     else
                                                     {
                                                         ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                                     }
                                                     DialogProgressModal.getInstance().close();
                                                 }
                                             });
                                         }
                                     })
                                     .show(mFragmentActivity);
            }
        });
    }

    /**
     * Builds the rows into four groups, each started by addGroup. The capability checks here
     * decide which ids get rows; the branches in initViewEvent and initDataEvent must choose the
     * same ids, or their handlers and observers find no row. Type 10001 is used only for the
     * status LED row, wrapped later as a switch row, and type 10002 only for the firmware row,
     * wrapped later as an arrow-with-point row; every other row uses 10000.
     */
    @Override
    public void onInitView()
    {
        super.onInitView();

        final int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        // source is compared with 1 in several places below. When it is 1, the system operations
        // area is hidden, and the ONVIF and lens-matching rows are left out, as is the
        // viewing-angle row for fisheye devices.
        final int source = DataRepoDeviceSetting.getInstance().getSource();
        PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);

        SettingListBuilder builder = new SettingListBuilder();

        //区域一
        builder.addGroup();

        ModelAppSetting settingBind = new ModelAppSetting();
        settingBind.setSettingType(10000);
        settingBind.setIconRes(R.drawable.vector_rename);
        settingBind.setTitle(mFragmentActivity.getString(R.string.str_rename));
        builder.addItem(settingBind, vhDynamic.idItemRename);

        ModelAppSetting settingShare = new ModelAppSetting();
        settingShare.setSettingType(10000);
        settingShare.setIconRes(R.drawable.vector_share);
        settingShare.setTitle(mFragmentActivity.getString(R.string.str_share));
        builder.addItem(settingShare, vhDynamic.idItemShare);

        // Low-power devices get the performance statistics row in the first group, directly after
        // share.
        if (ObjectUtil.isNotNull(pwDevice) && pwDevice.isLowPower())
        {
            ModelAppSetting settingCamStat = new ModelAppSetting();
            settingCamStat.setSettingType(10000);
            settingCamStat.setIconRes(R.mipmap.camera_setting_statistic);
            settingCamStat.setTitle(mFragmentActivity.getString(R.string.str_camera_performance));
            builder.addItem(settingCamStat, vhDynamic.idItemCameraStatistic);
        }

        if (source != 1)
        {
            // ONVIF needs a known device that is not low power, is not 4G, has no second lens, and
            // for which isVer returns false. With an unknown device the row is never added.
            if (ObjectUtil.isNotNull(pwDevice) && !pwDevice.isLowPower() && !pwDevice.isSupport4g() && !pwDevice.hasSecondLens() && !pwDevice.isVer())
            {
                ModelAppSetting settingOnvif = new ModelAppSetting();
                settingOnvif.setSettingType(10000);
                settingOnvif.setIconRes(R.drawable.vector_onvif);
                settingOnvif.setTitle(mFragmentActivity.getString(R.string.str_onvif));
                builder.addItem(settingOnvif, vhDynamic.idItemOnvif);
            }

            // The visibility of the system operations area depends only on source, not on the
            // device.
            vh.vSystemOprations.setVisibility(View.VISIBLE);
        }
        else
        {
            vh.vSystemOprations.setVisibility(View.GONE);
        }

        if (ObjectUtil.isNotNull(pwDevice) && pwDevice.isLowPower())
        {
            ModelAppSetting settingSchedule = new ModelAppSetting();
            settingSchedule.setSettingType(10000);
            settingSchedule.setIconRes(R.drawable.vector_schedule);
            settingSchedule.setTitle(mFragmentActivity.getString(R.string.str_schedule));
            builder.addItem(settingSchedule, vhDynamic.idItemSchedule);

            ModelAppSetting settingBattery = new ModelAppSetting();
            settingBattery.setSettingType(10000);
            settingBattery.setIconRes(R.drawable.vector_battery);
            settingBattery.setTitle(mFragmentActivity.getString(R.string.str_battery_vol));
            // The battery row is built with setEnter(false). Its trailing arrow view is managed by
            // the battery observer, which shows a refresh icon while loading or stale and hides it
            // once a value arrives.
            settingBattery.setEnter(false);
            builder.addItem(settingBattery, vhDynamic.idItemBattery);
        }

        //区域2
        builder.addGroup();

        // If source is 1, the item is hidden only for a cached fisheye device.
        if (source != 1 || ObjectUtil.isNull(pwDevice) || !pwDevice.isSupportFishEye())
        {
            ModelAppSetting settingVisualType = new ModelAppSetting();
            settingVisualType.setSettingType(10000);
            settingVisualType.setIconRes(R.drawable.vector_shooting_angle);
            settingVisualType.setTitle(mFragmentActivity.getString(R.string.str_perspective));
            builder.addItem(settingVisualType, vhDynamic.idItemVisualType);
        }

        // Night-vision row choice, mirrored in initViewEvent and initDataEvent. The integrated
        // case and low-power devices with a W lamp share the low-power row id. Other devices get
        // the W row, or the D row when only the D lamp is supported. A low-power device without a
        // W lamp, or any device with neither lamp, gets no light row.
        if (isSupportLightIntegrate && ObjectUtil.isNotNull(pwDevice) && pwDevice.isSupportNightVision())
        {
            //视觉整合
            ModelAppSetting settingNight = new ModelAppSetting();
            settingNight.setSettingType(10000);
            settingNight.setIconRes(R.drawable.vector_night_vision);
            settingNight.setTitle(mFragmentActivity.getString(R.string.str_night_vision));
            builder.addItem(settingNight, vhDynamic.idItemLightLowPower);
        }
        else
        {
            if (ObjectUtil.isNotNull(pwDevice) && pwDevice.isLowPower())
            {
                if (pwDevice.isSupportLampW())
                {
                    //低功耗
                    ModelAppSetting settingLightLowPower = new ModelAppSetting();
                    settingLightLowPower.setSettingType(10000);
                    settingLightLowPower.setIconRes(R.drawable.vector_lightd_setting);
                    settingLightLowPower.setTitle(mFragmentActivity.getString(R.string.str_night_vision));
                    builder.addItem(settingLightLowPower, vhDynamic.idItemLightLowPower);
                }
            }
            else
            {
                if (ObjectUtil.isNotNull(pwDevice) && pwDevice.isSupportLampW())
                {
                    //摄像机控制模式
                    ModelAppSetting settingCloudStorage = new ModelAppSetting();
                    settingCloudStorage.setSettingType(10000);
                    settingCloudStorage.setIconRes(R.drawable.vector_lightd_setting);
                    settingCloudStorage.setTitle(mFragmentActivity.getString(R.string.str_led_control_mode));
                    builder.addItem(settingCloudStorage, vhDynamic.idItemLightW);
                }
                else if (ObjectUtil.isNotNull(pwDevice) && pwDevice.isSupportLampD())
                {
                    //摄像机控制模式
                    ModelAppSetting settingCloudStorage = new ModelAppSetting();
                    settingCloudStorage.setSettingType(10000);
                    settingCloudStorage.setIconRes(R.drawable.vector_lightd_setting);
                    settingCloudStorage.setTitle(mFragmentActivity.getString(R.string.str_led_control_mode));
                    builder.addItem(settingCloudStorage, vhDynamic.idItemLightD);
                }
            }
        }

        // The status LED row is added for every device, including an unknown one.
        ModelAppSetting settingStateLed = new ModelAppSetting();
        settingStateLed.setSettingType(10001);
        settingStateLed.setIconRes(R.drawable.vector_status_light);
        settingStateLed.setTitle(mFragmentActivity.getString(R.string.str_breath_light));
        builder.addItem(settingStateLed, vhDynamic.idItemStateLed);

        if (!(isSupportLightIntegrate && ObjectUtil.isNotNull(pwDevice) && pwDevice.isSupportNightVision()))
        {
            // The infrared row also needs loaded client info and a cached support value from
            // BizSpConfig that differs from the SDK's NOT_SUPPORT code. A device already recorded
            // as not supporting it never gets the row, and the infrared observer can still hide a
            // row that was added.
            if (ObjectUtil.isNotNull(pwDevice) && !pwDevice.isLowPower() && !pwDevice.hasSecondLens() && ObjectUtil.isNotNull(DataRepoClientInfo.getInstance().liveDataClientInfo.getValue()) && BizSpConfig.getSupportInfraredNightVersion(mFragmentActivity, deviceId) != PwSdk.ResultCode.NOT_SUPPORT.getCode())
            {
                ModelAppSetting settingInfrarednight = new ModelAppSetting();
                settingInfrarednight.setSettingType(10000);
                settingInfrarednight.setIconRes(R.drawable.vector_device_setting_infared);
                settingInfrarednight.setTitle(mFragmentActivity.getString(R.string.str_infrared_night_version_light));
                builder.addItem(settingInfrarednight, vhDynamic.idItemInfraredNightVersion);
            }
        }

        //音量
        ModelAppSetting settingAirBindCamera = new ModelAppSetting();
        settingAirBindCamera.setSettingType(10000);
        settingAirBindCamera.setIconRes(R.drawable.vector_volume);
        settingAirBindCamera.setTitle(mFragmentActivity.getString(R.string.str_sound_setting));
        builder.addItem(settingAirBindCamera, vhDynamic.idItemVolume);

        // If source is not 1, this evaluates pwDevice.hasSecondLens() for a cached device.
        if (source == 1 ? false : ObjectUtil.isNotNull(pwDevice) && pwDevice.hasSecondLens())
        {
            //双目配对
            ModelAppSetting settingAirUnBindCamera = new ModelAppSetting();
            settingAirUnBindCamera.setSettingType(10000);
            settingAirUnBindCamera.setIconRes(R.drawable.vector_match_two_lens);
            settingAirUnBindCamera.setTitle(ResourceUtil.getString(mFragmentActivity, R.string.str_match_two_lens));
            builder.addItem(settingAirUnBindCamera, vhDynamic.idItemMatchTwoLens);
        }

        //语言和时区
        ModelAppSetting settingLangTime = new ModelAppSetting();
        settingLangTime.setSettingType(10000);
        settingLangTime.setIconRes(R.drawable.vector_lang_timezone);
        settingLangTime.setTitle(mFragmentActivity.getString(R.string.str_language_and_timezone_setting));
        builder.addItem(settingLangTime, vhDynamic.idItemLangTime);

        //区域3
        builder.addGroup();

        //报警下发
        ModelAppSetting settingAlarmType = new ModelAppSetting();
        settingAlarmType.setSettingType(10000);
        settingAlarmType.setIconRes(R.drawable.vector_alarm_setting);
        settingAlarmType.setTitle(mFragmentActivity.getString(R.string.str_alarm_type_setting));
        builder.addItem(settingAlarmType, vhDynamic.idItemAlarm);

        // The storage location and recording schedule rows are added only for known devices that
        // are not low power. The storage row can also be switched off by the
        // hidden_video_store_model boolean resource.
        if (ObjectUtil.isNotNull(pwDevice) && !pwDevice.isLowPower())
        {
            if (!ResourceUtil.getBoolean(mFragmentActivity, R.bool.hidden_video_store_model))
            {
                //录像存储选择
                ModelAppSetting settingAlarmLocation = new ModelAppSetting();
                settingAlarmLocation.setSettingType(10000);
                settingAlarmLocation.setIconRes(R.drawable.vector_storage_location);
                settingAlarmLocation.setTitle(mFragmentActivity.getString(R.string.str_video_storage_location));
                builder.addItem(settingAlarmLocation, vhDynamic.idItemAlarmLocation);
            }

            //下发时间段
            ModelAppSetting settingAlarmSchedule = new ModelAppSetting();
            settingAlarmSchedule.setSettingType(10000);
            settingAlarmSchedule.setIconRes(R.drawable.vector_tf_recording_setting);
            settingAlarmSchedule.setTitle(mFragmentActivity.getString(R.string.str_setting_record_time));
            builder.addItem(settingAlarmSchedule, vhDynamic.idItemAlarmSchedule);
        }

        // The TF information, camera information and firmware rows are added for every device,
        // whatever its capabilities or source.
        ModelAppSetting settingTfInfo = new ModelAppSetting();
        settingTfInfo.setSettingType(10000);
        settingTfInfo.setIconRes(R.drawable.vector_tf_info);
        settingTfInfo.setTitle(mFragmentActivity.getString(R.string.str_micro_sd_card_information));
        builder.addItem(settingTfInfo, vhDynamic.idItemTfInfo);

        //区域4
        builder.addGroup();

        ModelAppSetting settingCamInfo = new ModelAppSetting();
        settingCamInfo.setSettingType(10000);
        settingCamInfo.setIconRes(R.drawable.vector_device_info);
        settingCamInfo.setTitle(mFragmentActivity.getString(R.string.str_camera_information));
        builder.addItem(settingCamInfo, vhDynamic.idItemDeviceInfo);

        ModelAppSetting settingFirewareUpgrade = new ModelAppSetting();
        settingFirewareUpgrade.setSettingType(10002);
        settingFirewareUpgrade.setIconRes(R.drawable.vector_update_fireware);
        settingFirewareUpgrade.setTitle(mFragmentActivity.getString(R.string.str_firmware_upgrade));
        builder.addItem(settingFirewareUpgrade, vhDynamic.idItemFwUpgrade);

        // attachTo comes before build, because build finds the rows by searching vh.vSettings for
        // the ids that were passed to addItem.
        builder.setAdapter(new AdapterDynamicItem(mFragmentActivity));
        builder.attachTo(vh.vSettings);

        vhDynamic.build(vh.vSettings);

        vh.vPullLayout.setTargetScrollWithLayout(false);
    }

    /**
     * Queries the device's AI capability bitmask on a background thread behind the progress dialog
     * and folds bits 0 and 1 into isSupportAICap. The flag ends up true when either bit is set:
     * caps 1, 2 or 3 give true, and caps 0 or 4 give false.
     */
    @Override
    public void onAfterInit()
    {
        DialogProgressModal.getInstance().show(mFragmentActivity);

        ThreadExeUtil.execGlobal("getDevAICapSet", new Runnable()
        {
            @Override
            public void run()
            {
                int caps = PwSdk.PwModuleDevice.getDevAICapSet(DataRepoDeviceSetting.getInstance().getDeviceId());

                //01-依旧要通过isSupportAICap判断所有
                if (((caps >> 0) & 1) == 1)
                {
                    isSupportAICap = true;
                }
                else if (((caps >> 0) & 1) == 0)
                {
                    isSupportAICap = false;
                }

                // Bit 1 is checked only when bit 0 is clear. With caps 2, the first test sets
                // false and this one sets true; with caps 1, this block is skipped.
                if (!isSupportAICap)
                {
                    if (((caps >> 1) & 1) == 1)
                    {
                        isSupportAICap = true;
                    }
                    else if (((caps >> 1) & 1) == 0)
                    {
                        isSupportAICap = false;
                    }
                }

                // The dialog opened at the start of onAfterInit closes only here, after both bits
                // are folded in.
                DialogProgressModal.getInstance().close();
            }
        });
    }

    /**
     * Subscribes the rows to live data. Most device rows follow the runner's slot levels: 1 spins
     * a refresh icon, 2 shows it still, and 3 renders the payload; the infrared row also handles 4
     * by hiding itself. The device snapshot taken here fixes which light observer is registered,
     * while each callback reads the device again and stops if it is gone.
     */
    @Override
    public void initDataEvent(LifecycleOwner owner)
    {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
        DeviceTaskRunner deviceTaskRunner = DeviceTaskRunnerRegistry.getTaskRunner(deviceId);

        // Shows the latest name, including one posted by the rename dialog, as the rename row's
        // content text.
        vm.liveDataDeviceName.observe(owner, new NonNullObserver<String>()
        {
            @Override
            public void onChangeWithCheck(String val)
            {
                View vdev = vhDynamic.getView(vhDynamic.idItemRename);
                if (vdev != null)
                {
                    VhItemAppSettingHorIconTitleContextArrow v = new VhItemAppSettingHorIconTitleContextArrow(vdev);
                    v.vContent.setText(val);
                }
            }
        });

        //低功耗电量
        deviceTaskRunner.lowBatteryLiveData.observe(owner, new NonNullObserver<CountedSlot<ResponseObject>>()
        {
            @Override
            public void onChangeWithCheck(CountedSlot<ResponseObject> val)
            {
                View vdev = vhDynamic.getView(vhDynamic.idItemBattery);
                if (vdev == null)
                {
                    return;
                }

                VhItemAppSettingHorIconTitleContextArrow vcontficon = new VhItemAppSettingHorIconTitleContextArrow(vdev);

                // Level 1 makes the arrow visible and spins a refresh icon. Level 2 stops the spin
                // and leaves the refresh icon visible. Level 3 shows either the charging text or
                // the percentage and hides the arrow. Any other level leaves the row unchanged.
                switch (val.getLevel())
                {
                    //加载中
                    case 1:
                        vcontficon.vArrow.setVisibility(View.VISIBLE);
                        Animation anim = AnimationFactory.createLoadingAnimation();
                        vcontficon.vArrow.setImageResource(R.drawable.vector_refresh);
                        vcontficon.vArrow.startAnimation(anim);
                        break;

                    //需要刷新
                    case 2:
                        vcontficon.vArrow.clearAnimation();
                        vcontficon.vArrow.setImageResource(R.drawable.vector_refresh);
                        vcontficon.vArrow.setVisibility(View.VISIBLE);
                        break;

                    //有内容
                    case 3:
                        ResponseObject responseObject = (ResponseObject) val.getPayload();
                        PwModLowPowerState pwModLowPowerState = (PwModLowPowerState) responseObject.getResponseObject0();
                        int power = pwModLowPowerState.getBatteryPersent();
                        // Any positive charging value shows the charging text instead of the
                        // level. Otherwise the percentage is formatted with %d%%, so a battery
                        // value of 75 shows as 75%.
                        if (pwModLowPowerState.getBatteryIsCharging() > 0)
                        {
                            vcontficon.vContent.setText(R.string.str_charging);
                        }
                        else
                        {
                            vcontficon.vContent.setText(String.format("%d%%", power));
                        }
                        vcontficon.vArrow.clearAnimation();
                        vcontficon.vArrow.setVisibility(View.GONE);
                        break;
                }
            }
        });

        deviceTaskRunner.visualTypeLiveData.observe(owner, new NonNullObserver<CountedSlot<ResponseInt>>()
        {
            @Override
            public void onChangeWithCheck(CountedSlot<ResponseInt> val)
            {
                View vdev = vhDynamic.getView(vhDynamic.idItemVisualType);
                if (vdev == null)
                {
                    return;
                }

                // The device is read again on each update, so a device that is no longer in the
                // repository leaves the row untouched.
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                if (null == pwDevice)
                {
                    return;
                }

                VhItemAppSettingHorIconTitleContextArrow vconticon = new VhItemAppSettingHorIconTitleContextArrow(vdev);
                // Unlike the battery row, this one never changes the arrow's visibility. Level 3
                // swaps the refresh icon back to the right arrow after setting the mode text.
                switch (val.getLevel())
                {
                    case 1:
                        Animation anim = AnimationFactory.createLoadingAnimation();
                        vconticon.vArrow.setImageResource(R.drawable.vector_refresh);
                        vconticon.vArrow.startAnimation(anim);
                        break;

                    case 2:
                        vconticon.vArrow.clearAnimation();
                        vconticon.vArrow.setImageResource(R.drawable.vector_refresh);
                        break;

                    case 3:
                        ResponseInt responseInt = val.getPayload();
                        int viewMode = responseInt.getResponseInt0();
                        int res = 0;
                        // The same view mode number maps through different string tables for
                        // fisheye and normal lenses, so the text depends on the device's fisheye
                        // flag as read at update time.
                        if (pwDevice.isSupportFishEye())
                        {
                            res = PwStringMapViewAngle.getFishStringRes(viewMode);
                        }
                        else
                        {
                            res = PwStringMapViewAngle.getNormalStringRes(viewMode);
                        }
                        vconticon.vContent.setText(ResourceUtil.getString(mFragmentActivity, res));
                        vconticon.vArrow.clearAnimation();
                        vconticon.vArrow.setImageResource(R.drawable.vector_arrow_right);
                        break;
                }
            }
        });

        // Registered only in the integrated case. It reads PwModNightVisionInfo from the night
        // vision slot but maps its mode with the same PwStringMapLightLow table that the low-power
        // observer uses.
        if (isSupportLightIntegrate && ObjectUtil.isNotNull(pwDevice) && pwDevice.isSupportNightVision())
        {
            //视觉整合
            deviceTaskRunner.nightVisionLiveData.observe(owner, new NonNullObserver<CountedSlot<ResponseObject>>()
            {
                @Override
                public void onChangeWithCheck(CountedSlot<ResponseObject> val)
                {
                    View vDev = vhDynamic.getView(vhDynamic.idItemLightLowPower);
                    if (vDev == null)
                    {
                        return;
                    }

                    int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                    PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                    if (null == pwDevice)
                    {
                        return;
                    }

                    VhItemAppSettingHorIconTitleContextArrow vDevice = new VhItemAppSettingHorIconTitleContextArrow(vDev);
                    switch (val.getLevel())
                    {
                        case 1:
                            Animation anim = AnimationFactory.createLoadingAnimation();
                            vDevice.vArrow.setImageResource(R.drawable.vector_refresh);
                            vDevice.vArrow.startAnimation(anim);
                            break;

                        case 2:
                            vDevice.vArrow.clearAnimation();
                            vDevice.vArrow.setImageResource(R.drawable.vector_refresh);
                            break;

                        case 3:
                            ResponseObject responseObject = val.getPayload();
                            PwModNightVisionInfo pwModNightVisionInfo = (PwModNightVisionInfo) responseObject.getResponseObject0();
                            int mode = pwModNightVisionInfo.getMode();
                            vDevice.vContent.setText(PwStringMapLightLow.getStringRes(mode));
                            vDevice.vArrow.clearAnimation();
                            vDevice.vArrow.setImageResource(R.drawable.vector_arrow_right);
                            break;
                    }
                }
            });
        }
        else
        {
            //低功耗
            if (ObjectUtil.isNotNull(pwDevice) && pwDevice.isLowPower())
            {
                // Low-power devices observe the light-low slot, whose payload is a plain int mode
                // mapped with PwStringMapLightLow. The observer is registered whether or not the
                // device has a W lamp, but it only fills in a row that onInitView added.
                deviceTaskRunner.lightLowLiveData.observe(owner, new NonNullObserver<CountedSlot<ResponseInt>>()
                {
                    @Override
                    public void onChangeWithCheck(CountedSlot<ResponseInt> val)
                    {
                        View vdev = vhDynamic.getView(vhDynamic.idItemLightLowPower);
                        if (vdev == null)
                        {
                            return;
                        }

                        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                        PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                        if (null == pwDevice)
                        {
                            return;
                        }

                        VhItemAppSettingHorIconTitleContextArrow vdevice = new VhItemAppSettingHorIconTitleContextArrow(vdev);
                        switch (val.getLevel())
                        {
                            case 1:
                                Animation anim = AnimationFactory.createLoadingAnimation();
                                vdevice.vArrow.setImageResource(R.drawable.vector_refresh);
                                vdevice.vArrow.startAnimation(anim);
                                break;

                            case 2:
                                vdevice.vArrow.clearAnimation();
                                vdevice.vArrow.setImageResource(R.drawable.vector_refresh);
                                break;

                            case 3:
                                ResponseInt responseInt = val.getPayload();
                                int mode = responseInt.getResponseInt0();
                                vdevice.vContent.setText(PwStringMapLightLow.getStringRes(mode));
                                vdevice.vArrow.clearAnimation();
                                vdevice.vArrow.setImageResource(R.drawable.vector_arrow_right);
                                break;
                        }
                    }
                });
            }
            else
            {
                if (ObjectUtil.isNotNull(pwDevice) && pwDevice.isSupportLampW())
                {
                    // For W-lamp devices that are not low power, the level 3 text comes from
                    // PwStringMapLightW using both the LED mode and the brightness.
                    deviceTaskRunner.lightWLiveData.observe(owner, new NonNullObserver<CountedSlot<ResponseObject>>()
                    {
                        @Override
                        public void onChangeWithCheck(CountedSlot<ResponseObject> val)
                        {
                            View vdev = vhDynamic.getView(vhDynamic.idItemLightW);
                            if (vdev == null)
                            {
                                return;
                            }

                            int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                            PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                            if (null == pwDevice)
                            {
                                return;
                            }

                            VhItemAppSettingHorIconTitleContextArrow vdevice = new VhItemAppSettingHorIconTitleContextArrow(vdev);
                            switch (val.getLevel())
                            {
                                case 1:
                                    Animation anim = AnimationFactory.createLoadingAnimation();
                                    vdevice.vArrow.setImageResource(R.drawable.vector_refresh);
                                    vdevice.vArrow.startAnimation(anim);
                                    break;

                                case 2:
                                    vdevice.vArrow.clearAnimation();
                                    vdevice.vArrow.setImageResource(R.drawable.vector_refresh);
                                    break;

                                case 3:
                                    // The payload cast and lookup are guarded, so a missing or
                                    // unexpected payload only prints a stack trace. The arrow is
                                    // reset in either case.
                                    try
                                    {
                                        ResponseObject responseObject = val.getPayload();
                                        PwModLedState pwModLedState = (PwModLedState) responseObject.getResponseObject0();
                                        vdevice.vContent.setText(PwStringMapLightW.getStringRes(pwModLedState.getmMode(), pwModLedState.getmBright()));
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                    vdevice.vArrow.clearAnimation();
                                    vdevice.vArrow.setImageResource(R.drawable.vector_arrow_right);
                                    break;
                            }
                        }
                    });
                }
                else if (ObjectUtil.isNotNull(pwDevice) && pwDevice.isSupportLampD())
                {
                    // D-lamp devices take their mode from DataRepoDeviceSetting.liveDataLedCtlD
                    // instead of a runner slot, so this row has no loading states. Modes 0 to 3
                    // each set a fixed text, and any other mode leaves the text as it was.
                    DataRepoDeviceSetting.getInstance().liveDataLedCtlD.observe(owner, new NonNullObserver<PwModLedStateD>()
                    {
                        @Override
                        public void onChangeWithCheck(PwModLedStateD val)
                        {
                            View vdev = vhDynamic.getView(vhDynamic.idItemLightD);
                            if (vdev == null)
                            {
                                return;
                            }

                            VhItemAppSettingHorIconTitleContextArrow vdevice = new VhItemAppSettingHorIconTitleContextArrow(vdev);
                            switch (val.getmMode())
                            {
                                case 0:
                                    vdevice.vContent.setText(mFragmentActivity.getString(R.string.str_ipc_led_ctrl_mode_induction));
                                    break;

                                case 1:
                                    vdevice.vContent.setText(mFragmentActivity.getString(R.string.str_light_timer_mode));
                                    break;

                                case 2:
                                    vdevice.vContent.setText(mFragmentActivity.getString(R.string.str_on));
                                    break;

                                case 3:
                                    vdevice.vContent.setText(mFragmentActivity.getString(R.string.str_off));
                                    break;
                            }
                        }
                    });
                }
            }

            //infraredNightVersion
            deviceTaskRunner.infraredNightLiveData.observe(owner, new NonNullObserver<CountedSlot<ResponseInt>>()
            {
                // Registered for every non-integrated device, even when onInitView added no
                // infrared row; in that case the null row check makes each update a no-op.
                @Override
                public void onChangeWithCheck(CountedSlot<ResponseInt> val)
                {
                    View vdev = vhDynamic.getView(vhDynamic.idItemInfraredNightVersion);
                    if (vdev == null)
                    {
                        return;
                    }

                    int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                    PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                    if (null == pwDevice)
                    {
                        return;
                    }

                    VhItemAppSettingHorIconTitleContextArrow vdevice = new VhItemAppSettingHorIconTitleContextArrow(vdev);
                    switch (val.getLevel())
                    {
                        case 1:
                            Animation anim = AnimationFactory.createLoadingAnimation();
                            vdevice.vArrow.setImageResource(R.drawable.vector_refresh);
                            vdevice.vArrow.startAnimation(anim);
                            break;

                        case 2:
                            vdevice.vArrow.clearAnimation();
                            vdevice.vArrow.setImageResource(R.drawable.vector_refresh);
                            break;

                        case 3:
                            ResponseInt responseInt = val.getPayload();
                            int mode = responseInt.getResponseInt0();
                            vdevice.vContent.setText(PwStringMapInfraredNightVersion.getStringRes(mode));
                            vdevice.vArrow.clearAnimation();
                            vdevice.vArrow.setImageResource(R.drawable.vector_arrow_right);
                            break;

                        //不支持
                        case 4:
                            // Level 4 hides the row with GONE, and no other level makes it visible
                            // again, so it stays hidden for the rest of this screen's life.
                            vdev.setVisibility(View.GONE);
                            break;
                    }
                }
            });
        }

        //StateLed
        deviceTaskRunner.ledVolumeLiveData.observe(owner, new NonNullObserver<CountedSlot<ResponseObject>>()
        {
            // Levels 1 and 2 hide the switch while keeping its space and show the progress view,
            // which is animated only at level 1. Level 3 shows the switch only when the payload
            // holds a PwModDevVolInfo; otherwise the row keeps the level 2 look.
            @Override
            public void onChangeWithCheck(CountedSlot<ResponseObject> val)
            {
                View vdev = vhDynamic.getView(vhDynamic.idItemStateLed);
                if (vdev == null)
                {
                    return;
                }

                VhItemAppSettingHorIconTitleSwitch vdevice = new VhItemAppSettingHorIconTitleSwitch(vdev);
                switch (val.getLevel())
                {
                    case 1:
                        vdevice.vSwitch.setVisibility(View.INVISIBLE);
                        vdevice.vProgress.setVisibility(View.VISIBLE);
                        Animation anim = AnimationFactory.createLoadingAnimation();
                        vdevice.vProgress.startAnimation(anim);
                        break;

                    case 2:
                        vdevice.vSwitch.setVisibility(View.INVISIBLE);
                        vdevice.vProgress.setVisibility(View.VISIBLE);
                        vdevice.vProgress.clearAnimation();
                        break;

                    case 3:
                        PwModDevVolInfo pwModLowPowerState_abm = null;
                        try
                        {
                            ResponseObject responseObject = (ResponseObject) val.getPayload();
                            pwModLowPowerState_abm = (PwModDevVolInfo) responseObject.getResponseObject0();
                        }
                        catch (Exception e)
                        {
                        }

                        if (pwModLowPowerState_abm == null)
                        {
                            vdevice.vSwitch.setVisibility(View.INVISIBLE);
                            vdevice.vProgress.setVisibility(View.VISIBLE);
                            vdevice.vProgress.clearAnimation();
                        }
                        else
                        {
                            vdevice.vSwitch.setVisibility(View.VISIBLE);
                            vdevice.vProgress.setVisibility(View.INVISIBLE);
                            vdevice.vProgress.clearAnimation();
                            // Showing the device's flag here is also how a failed write is undone,
                            // because the tap listener re-posts this slot after reverting the
                            // flag.
                            vdevice.vSwitch.setCheckedNoWatch(pwModLowPowerState_abm.isBreathLightOn());
                        }
                        break;
                }
            }
        });

        // A plain Observer is used here, so a null location can arrive and is ignored explicitly.
        vm.storageLocation.observe(owner, new Observer<PwModStorageLocation>()
        {
            @Override
            public void onChanged(PwModStorageLocation pwModStorageLocation)
            {
                if (pwModStorageLocation == null)
                {
                    return;
                }

                View vdev = vhDynamic.getView(vhDynamic.idItemAlarmLocation);
                if (vdev != null)
                {
                    VhItemAppSettingString vDeviceStorageLoc = new VhItemAppSettingString(vdev);
                    // A string resource id above 0 is shown as the row text; a result of 0 or
                    // below blanks the text instead.
                    int res = PwStringMapStorageLocation.getStringRes(pwModStorageLocation.getmStorageLocation());
                    if (res > 0)
                    {
                        vDeviceStorageLoc.vContent.setText(res);
                    }
                    else
                    {
                        vDeviceStorageLoc.vContent.setText("");
                    }
                }
            }
        });

        vm.liveDataFirewareVer.observe(owner, new Observer<String>()
        {
            @Override
            public void onChanged(String firewareVerString)
            {
                View vdev = vhDynamic.getView(vhDynamic.idItemFwUpgrade);
                if (vdev != null)
                {
                    VhItemAppSettingHorIconTitleContextArrowPoint vhFwUpgrade = new VhItemAppSettingHorIconTitleContextArrowPoint(vdev);
                    // A null or empty version means the firmware is up to date and hides the dot.
                    // Any non-empty string shows the new-firmware text and the dot, matching what
                    // the upgrade tap reads from the same live data.
                    if (TextUtils.isEmpty(firewareVerString))
                    {
                        //已是最新固件版本
                        vhFwUpgrade.vContent.setText(R.string.str_newest_firmware);
                        vhFwUpgrade.vPoint.setVisibility(View.GONE);
                    }
                    else
                    {
                        vhFwUpgrade.vContent.setText(R.string.str_find_new_firmware);
                        vhFwUpgrade.vPoint.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }
}
