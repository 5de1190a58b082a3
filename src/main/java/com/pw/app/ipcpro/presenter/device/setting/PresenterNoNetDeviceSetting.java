/*
 * Shows a settings list for the device held in DataRepoDeviceNoNet and keeps its rows in step with
 * that device's task runner. onInitView builds the rows with SettingListBuilder and indexes them
 * by generated ids in VH. initDataEvent binds the runner's viewing-angle and LED live data to
 * those rows. initViewEvent wires clicks either to navigation or to SDK calls that run on
 * background threads. Row lookups return null until VH.build has run, and every handler then skips
 * its row. A lifecycle observer added in onBeforeInit cancels the runner and clears the settings
 * repository once the activity is finishing.
 */
package com.pw.app.ipcpro.presenter.device.setting;

import android.view.View;
import android.view.animation.Animation;
import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwner;

import base.common.log.AppLog;
import app.device.task.DeviceTaskRunnerRegistry;
import app.device.task.DeviceTaskRunner;
import lib.common.ui.anim.factory.AnimationFactory;
import base.common.ui.navigation.ActivityNavigator;
import app.common.setting.list.builder.SettingListBuilder;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.livedata.NonNullObserver;
import app.model.CountedSlot;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterDynamicItem;
import com.pw.app.ipcpro.component.device.setting.ActivityTfInfo;
import com.pw.app.ipcpro.component.device.setting.deviceinfo.ActivityNoNetDeviceInfo;
import com.pw.app.ipcpro.component.device.setting.devicewifi.ActivityNoNetWifiPsw;
import com.pw.app.ipcpro.component.device.setting.langtimezone.ActivityLangTimezone;
import com.pw.app.ipcpro.component.device.setting.tfrecord.ActivityTfRecordSetting;
import com.pw.app.ipcpro.component.device.setting.viewingangle.ActivityVisionAngle;
import com.pw.app.ipcpro.component.device.setting.volume.ActivityVolumeSetting;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleContextArrow;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleSwitch;
import com.pw.app.ipcpro.viewholder.VhNoNetDeviceSetting;
import com.pw.app.ipcpro.viewmodel.device.setting.VmNoNetDeviceSetting;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.device.DeviceManager;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwStringMapViewAngle;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModDevVolInfo;
import com.pw.sdk.core.model.PwModTfState;
import com.pw.sdk.core.param.response.ResponseInt;
import com.pw.sdk.core.param.response.ResponseObject;
import com.un.componentax.widget.SuperSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

public class PresenterNoNetDeviceSetting extends PresenterAndroidBase
{
    /**
     * Log tag passed to AppLog when the viewing-angle row reaches its success state.
     */
    final String TAG = "PresenterNoNetDevSet";

    /**
     * Holds the fixed screen views used here: back, reset and delete buttons, the pull-to-refresh
     * layout, and the vSettings container that onInitView fills with rows.
     */
    VhNoNetDeviceSetting vh;

    /**
     * View model whose refreshAll is triggered by a pull-to-refresh.
     */
    VmNoNetDeviceSetting vm;

    @Override
    public void initDataEvent(LifecycleOwner owner)
    {
        // The device id comes from DataRepoDeviceSetting, and the same id keys the task runner,
        // the DeviceManager entry and every SDK call on this screen.
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        DeviceTaskRunner taskRunner = DeviceTaskRunnerRegistry.getTaskRunner(deviceId);
        PwDevice pwDevice = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

        // Registers the id with DeviceManager's data source and then attaches the current
        // PwDevice, which may be null, so the id is added before the device is set on it.
        DeviceManager.getDataSource().addDevice(deviceId);
        DeviceManager.getDataSource().setPwDevice(deviceId, pwDevice);

        // Drives the viewing-angle row from the runner's result slot. Level 1 starts a spinning
        // refresh icon. Level 3 writes the angle text and restores the arrow. Level 2 stops the
        // spin but leaves the refresh icon showing.
        taskRunner.visualTypeLiveData.observe(owner, new NonNullObserver<CountedSlot<ResponseInt>>()
        {
            @Override
            public void onChangeWithCheck(CountedSlot<ResponseInt> state)
            {
                View view = vhDynamic.getView(vhDynamic.idItemVisualType);
                if(view == null)
                    return;

                // Re-reads the device on each event rather than reusing the value captured above,
                // so the fisheye choice follows the repository's current device. If there is no
                // device, the row is left unchanged.
                PwDevice pwDevice = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

                if(pwDevice == null)
                    return;

                // A fresh holder is wrapped around the same row view on every event, so nothing
                // from an earlier event is carried over.
                VhItemAppSettingHorIconTitleContextArrow vhItemAppSettingHorIconTitleContextArrow =
                        new VhItemAppSettingHorIconTitleContextArrow(view);

                // 1：加载中  2：失败  3：成功
                switch (state.getLevel())
                {
                    case 1:
                    {
                        Animation animation = AnimationFactory.createLoadingAnimation();
                        vhItemAppSettingHorIconTitleContextArrow.vArrow.setImageResource(R.drawable.vector_refresh);
                        vhItemAppSettingHorIconTitleContextArrow.vArrow.startAnimation(animation);
                    }
                    break;
                    case 3:
                    {
                        ResponseInt responseInt = state.getPayload();

                        // The same integer from the payload is mapped through a different string
                        // table depending on whether the device supports fisheye, and the row
                        // shows the resulting string resource.
                        int stringRes = pwDevice.isSupportFishEye() ?
                                PwStringMapViewAngle.getFishStringRes(responseInt.getResponseInt0()) :
                                PwStringMapViewAngle.getNormalStringRes(responseInt.getResponseInt0());
                        vhItemAppSettingHorIconTitleContextArrow.vContent.setText(ResourceUtil.getString(mFragmentActivity, stringRes));

                        AppLog.d(TAG, "onChangeWithCheck: STATE_SUC");

                        // Clearing the animation before swapping the image stops the spin started
                        // at level 1.
                        vhItemAppSettingHorIconTitleContextArrow.vArrow.clearAnimation();
                        vhItemAppSettingHorIconTitleContextArrow.vArrow.setImageResource(R.drawable.vector_arrow_right);

                    }
                    break;
                    case 2:
                    {
                        vhItemAppSettingHorIconTitleContextArrow.vArrow.clearAnimation();
                        vhItemAppSettingHorIconTitleContextArrow.vArrow.setImageResource(R.drawable.vector_refresh);
                    }
                    break;
                }
            }
        });

        // Drives the breath-light row. While loading, the switch is hidden and an animated
        // progress view is shown. On failure, the progress view stays visible but stops animating.
        // On success, the switch is shown with the payload's breath-light state.
        taskRunner.ledVolumeLiveData.observe(owner, new NonNullObserver<CountedSlot<ResponseObject>>()
        {
            @Override
            public void onChangeWithCheck(CountedSlot<ResponseObject> state)
            {
                View view = vhDynamic.getView(vhDynamic.idItemStateLed);
                if(view == null)
                    return;

                VhItemAppSettingHorIconTitleSwitch vhItemAppSettingHorIconTitleSwitch =new VhItemAppSettingHorIconTitleSwitch(view);

                switch (state.getLevel())
                {
                    case 1:
                    {
                        vhItemAppSettingHorIconTitleSwitch.vSwitch.setVisibility(View.INVISIBLE);
                        vhItemAppSettingHorIconTitleSwitch.vProgress.setVisibility(View.VISIBLE);

                        Animation animation = AnimationFactory.createLoadingAnimation();
                        vhItemAppSettingHorIconTitleSwitch.vProgress.startAnimation(animation);
                    }
                    break;

                    case 2:
                    {
                        vhItemAppSettingHorIconTitleSwitch.vSwitch.setVisibility(View.INVISIBLE);
                        vhItemAppSettingHorIconTitleSwitch.vProgress.setVisibility(View.VISIBLE);

                        vhItemAppSettingHorIconTitleSwitch.vProgress.clearAnimation();

                    }
                    break;

                    case 3:
                    {
                        // The cast and the chained getters can fail on a missing or mismatched
                        // payload. Any exception leaves the value null, and the row then shows the
                        // same stopped-progress look as a failure.
                        PwModDevVolInfo pwModDevVolInfo = null;
                        try
                        {
                            pwModDevVolInfo = (PwModDevVolInfo)state.getPayload().getResponseObject0();
                        }
                        catch (Exception ignore)
                        {
                        }

                        if(pwModDevVolInfo == null)
                        {
                            vhItemAppSettingHorIconTitleSwitch.vSwitch.setVisibility(View.INVISIBLE);
                            vhItemAppSettingHorIconTitleSwitch.vProgress.setVisibility(View.VISIBLE);

                            vhItemAppSettingHorIconTitleSwitch.vProgress.clearAnimation();

                        }
                        else
                        {
                            vhItemAppSettingHorIconTitleSwitch.vSwitch.setVisibility(View.VISIBLE);
                            vhItemAppSettingHorIconTitleSwitch.vProgress.setVisibility(View.INVISIBLE);

                            vhItemAppSettingHorIconTitleSwitch.vProgress.clearAnimation();

                            // The no-watch setter updates the switch without firing the change
                            // listener registered in initViewEvent, so reflecting device state
                            // does not send a new set request.
                            vhItemAppSettingHorIconTitleSwitch.vSwitch.setCheckedNoWatch(pwModDevVolInfo.isBreathLightOn());

                        }
                    }
                    break;
                }
            }
        });
    }

    @Override
    public void initViewEvent()
    {
        vh.vBack.setOnClickListener(new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                // Finishing here triggers the onPause cleanup in onBeforeInit, because isFinishing
                // is then true.
                mFragmentActivity.setResult(1);
                mFragmentActivity.finish();
            }
        });

        vh.vPullLayout.setOnPullRefreshListener(new SuperSwipeRefreshLayout.PullRefreshListener()
        {
            @Override
            public void onRefresh()
            {
                // The spinner is dismissed right after refreshAll is called, without waiting for
                // results. Per-row progress is shown instead through the live-data levels observed
                // above.
                vm.refreshAll();
                vh.vPullLayout.setRefreshing(false);
            }

            @Override
            public void onPullDistance(int distance)
            {

            }

            @Override
            public void onPullEnable(boolean enable)
            {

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

        // The breath-light row gets a row click and a switch listener. If the row view is missing,
        // neither is attached.
        View viewStateLed = vhDynamic.getView(vhDynamic.idItemStateLed);
        if(viewStateLed != null)
        {
            viewStateLed.setOnClickListener(new ThrottleClickListener()
            {
                @Override
                public void onThrottleClick(View v)
                {
                    // The id is read at click time, so the row uses whatever DataRepoDeviceSetting
                    // holds then.
                    int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                    CountedSlot taskState = null;
                    try
                    {
                        // The catch covers a missing runner or slot. With no slot, the click does
                        // nothing.
                        taskState = DeviceTaskRunnerRegistry.getTaskRunner(deviceId).ledVolumeLiveData.getValue();
                    }
                    catch (Exception ignore)
                    {
                    }

                    if(taskState == null)
                        return;

                    // 仅在获取失败时重新获取
                    if(taskState.getLevel() == 2)
                        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).startTask(2003);
                }
            });


            VhItemAppSettingHorIconTitleSwitch vhItemAppSettingHorIconTitleSwitch =new VhItemAppSettingHorIconTitleSwitch(viewStateLed);
            // Runs only on user toggles, because state updates from the observer use
            // setCheckedNoWatch. A request is sent only when the wanted state differs from the
            // cached one, or when nothing is cached.
            vhItemAppSettingHorIconTitleSwitch.vSwitch.setOnCheckedChangeListenerNoWatch(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

                    PwModDevVolInfo pwModDevVolInfo = null;
                    try
                    {
                        // The cached payload is the same object held by the live-data slot, so
                        // setBreathLight below changes the slot's value in place before the SDK
                        // call.
                        pwModDevVolInfo = (PwModDevVolInfo)DeviceTaskRunnerRegistry.getTaskRunner(deviceId).ledVolumeLiveData.getValue().getPayload().getResponseObject0();
                    }
                    catch (Exception ignore)
                    {
                    }

                     boolean shouldSet = false;

                    if(pwModDevVolInfo == null)
                    {
                        shouldSet = true;

                        // With no cached payload, a new object is sent that has only the
                        // breath-light flag set. A failure revert then touches only this local
                        // object, not the slot.
                        pwModDevVolInfo = new PwModDevVolInfo();
                        pwModDevVolInfo.setBreathLight(isChecked);
                    }
                    else if(pwModDevVolInfo.isBreathLightOn() != isChecked)
                    {
                        shouldSet = true;
                        pwModDevVolInfo.setBreathLight(isChecked);
                    }

                    if(shouldSet)
                    {
                        DialogProgressModal.getInstance().show(mFragmentActivity);
                        // A final copy is needed so the anonymous Runnable can capture the
                        // payload.
                        PwModDevVolInfo finalPwModDevVolInfo = pwModDevVolInfo;
                        ThreadExeUtil.execGlobal("SetVolumeInfo", new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // The blocking SDK call runs on a global background thread, and
                                // the progress dialog is closed whatever the result.
                                boolean result = PwSdk.PwModuleDevice.setNoNetVolumeInfo(deviceId, finalPwModDevVolInfo);
                                DialogProgressModal.getInstance().close();

                                if(result)
                                {
                                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                                }
                                else
                                {
                                    // On failure the flag is flipped back, and the slot's current
                                    // value is re-posted. The observer's level-3 branch then
                                    // resets the switch to the stored state; for example, a failed
                                    // switch-on returns it to off.
                                    finalPwModDevVolInfo.setBreathLight(!isChecked);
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

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemLangTime, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                ActivityNavigator.start(mFragmentActivity, ActivityLangTimezone.class);
            }
        });


        vhDynamic.setViewOnClickEvent(vhDynamic.idItemAlarmSchedule, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                // The dialog is closed in the worker before any branch, so each outcome (failure,
                // no card, navigation) closes it.
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("GetAlarmSchedule", new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A null state counts as a failed query, not as a missing card.
                        PwModTfState pwModTfState = PwSdk.PwModuleDevice.getTfState(DataRepoDeviceSetting.getInstance().getDeviceId());

                        DialogProgressModal.getInstance().close();

                        if(ObjectUtil.isNull(pwModTfState))
                        {
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                            return;
                        }

                        // 1：已插入MicroSD卡，其他状态均视为未检测到卡
                        if(pwModTfState.getmStatus() != 1)
                        {
                            ToastUtil.show(mFragmentActivity, R.string.str_no_sd_card_detected);
                            return;
                        }
                        ActivityNavigator.start(mFragmentActivity, ActivityTfRecordSetting.class);
                    }
                });
            }
        });

        // Opens the card info screen only when the state is non-null and reports a nonzero total
        // space. A null state and a zero-space card both show the same no-card message.
        vhDynamic.setViewOnClickEvent(vhDynamic.idItemTfInfo, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("GetTfInfo", new Runnable()
                {
                    @Override
                    public void run()
                    {
                        PwModTfState pwModTfState = PwSdk.PwModuleDevice.getTfState(DataRepoDeviceSetting.getInstance().getDeviceId());

                        DialogProgressModal.getInstance().close();


                        if(pwModTfState != null && pwModTfState.getmTotalSpace() != 0)
                        {
                            ActivityNavigator.start(mFragmentActivity, ActivityTfInfo.class);
                            return;
                        }
                        ToastUtil.show(mFragmentActivity, R.string.str_no_sd_card_detected);
                    }
                });
            }
        });


        vhDynamic.setViewOnClickEvent(vhDynamic.idItemDeviceInfo, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                ActivityNavigator.start(mFragmentActivity, ActivityNoNetDeviceInfo.class);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemChangePsw, new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                ActivityNavigator.start(mFragmentActivity, ActivityNoNetWifiPsw.class);
            }
        });

        vh.vReset.setOnClickListener(new ThrottleClickListener()
        {
            @Override
            public void onThrottleClick(View v)
            {
                // Nothing runs until the user confirms. After confirming, no progress dialog is
                // shown; only a success or failure toast follows the SDK result.
                DialogConfirmOrCancel.getInstance().setContentText(mFragmentActivity.getResources().getString(R.string.str_reboot_camera_tip)).setOnConfirmEvent(new ThrottleClickListener()
                {
                    @Override
                    public void onThrottleClick(View v)
                    {
                        // The reboot request runs on a background thread, like the TF queries.
                        ThreadExeUtil.execGlobal("RebootDevice", new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // rebootDevice returns a boolean, and that alone selects the
                                // toast.
                                boolean data = PwSdk.PwModuleDevice.rebootDevice(DataRepoDeviceSetting.getInstance().getDeviceId());
                                if(data)
                                {
                                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                                }
                                else
                                {
                                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                }
                            }
                        });
                    }
                }).show(mFragmentActivity);
            }
        });
    }

    @Override
    public void onBeforeInit()
    {
        super.onBeforeInit();

        // onPause runs on every pause, but teardown happens only when the activity is finishing.
        // Ordinary backgrounding keeps the runner and the repository.
        mFragmentActivity.getLifecycle().addObserver(new LifecycleEventObserverBase()
        {
            @Override
            public void onPause()
            {
                if(mFragmentActivity.isFinishing())
                {
                    // The id must be read before clearInstance, because after that the repository
                    // no longer holds it.
                    int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                    // Pending tasks are cancelled before the runner is removed from the registry.
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).cancelAll();
                    DeviceTaskRunnerRegistry.removeTaskRunner(deviceId);

                    DataRepoDeviceSetting.clearInstance();
                }
            }
        });
    }

    /**
     * Created with the presenter, so the ids exist before onInitView hands them to the builder.
     * Its map stays empty until build runs.
     */
    VH vhDynamic = new VH();

    @Override
    public void onInitView()
    {
        super.onInitView();
        // Setting up the rows here comes before vhDynamic.build at the end of this method, and
        // build looks up rows by the ids passed to addItem.
        vh.vDelete.setVisibility(View.GONE);

        SettingListBuilder builder = new SettingListBuilder();

        // Three groups are added: four rows (angle, breath light, sound, language/time), then
        // three (recording schedule, card info, camera info), then one (password).
        builder.addGroup();

        ModelAppSetting modelAppSetting = new ModelAppSetting();
        modelAppSetting.setSettingType(10000);
        modelAppSetting.setIconRes(R.drawable.vector_shooting_angle);
        modelAppSetting.setTitle(mFragmentActivity.getString(R.string.str_perspective));
        builder.addItem(modelAppSetting, vhDynamic.idItemVisualType);

        modelAppSetting = new ModelAppSetting();
        // The breath-light row is the only one given type 10001. It is also the only row this
        // presenter wraps in a switch holder; every other row uses 10000 and the arrow holder.
        modelAppSetting.setSettingType(10001);
        modelAppSetting.setIconRes(R.drawable.vector_status_light);
        modelAppSetting.setTitle(mFragmentActivity.getString(R.string.str_breath_light));
        builder.addItem(modelAppSetting, vhDynamic.idItemStateLed);

        modelAppSetting = new ModelAppSetting();
        modelAppSetting.setSettingType(10000);
        modelAppSetting.setIconRes(R.drawable.vector_volume);
        modelAppSetting.setTitle(mFragmentActivity.getString(R.string.str_sound_setting));
        builder.addItem(modelAppSetting, vhDynamic.idItemVolume);

        modelAppSetting = new ModelAppSetting();
        modelAppSetting.setSettingType(10000);
        modelAppSetting.setIconRes(R.drawable.vector_lang_timezone);
        modelAppSetting.setTitle(mFragmentActivity.getString(R.string.str_language_and_timezone_setting));
        builder.addItem(modelAppSetting, vhDynamic.idItemLangTime);

        builder.addGroup();

        modelAppSetting = new ModelAppSetting();
        modelAppSetting.setSettingType(10000);
        modelAppSetting.setIconRes(R.drawable.vector_tf_recording_setting);
        modelAppSetting.setTitle(mFragmentActivity.getString(R.string.str_setting_record_time));
        builder.addItem(modelAppSetting, vhDynamic.idItemAlarmSchedule);

        modelAppSetting = new ModelAppSetting();
        modelAppSetting.setSettingType(10000);
        modelAppSetting.setIconRes(R.drawable.vector_tf_info);
        modelAppSetting.setTitle(mFragmentActivity.getString(R.string.str_micro_sd_card_information));
        builder.addItem(modelAppSetting, vhDynamic.idItemTfInfo);

        modelAppSetting = new ModelAppSetting();
        modelAppSetting.setSettingType(10000);
        modelAppSetting.setIconRes(R.drawable.vector_device_info);
        modelAppSetting.setTitle(mFragmentActivity.getString(R.string.str_camera_information));
        builder.addItem(modelAppSetting, vhDynamic.idItemDeviceInfo);

        builder.addGroup();

        modelAppSetting = new ModelAppSetting();
        modelAppSetting.setSettingType(10000);
        modelAppSetting.setIconRes(R.drawable.vector_change_psw);
        modelAppSetting.setTitle(mFragmentActivity.getString(R.string.str_modify_password));
        builder.addItem(modelAppSetting, vhDynamic.idItemChangePsw);

        AdapterDynamicItem adapterDynamicItem = new AdapterDynamicItem(mFragmentActivity);

        builder.setAdapter(adapterDynamicItem);
        // The rows are placed into vSettings before build, so findViewById can find them under
        // that root.
        builder.buildInto(vh.vSettings);

        vhDynamic.build(vh.vSettings);

        vh.vPullLayout.setTargetScrollWithLayout(false);
    }


    /**
     * Maps each generated row id to its view inside vSettings, so the rows can be reached by id
     * after the list is built.
     */
    private static class VH
    {
        /**
         * Each View.generateViewId call returns a distinct id, so the eight row fields never share
         * an id.
         */
        public int idItemChangePsw = View.generateViewId();

        public int idItemVisualType = View.generateViewId();

        public int idItemStateLed = View.generateViewId();

        public int idItemVolume = View.generateViewId();

        public int idItemLangTime = View.generateViewId();

        public int idItemAlarmSchedule = View.generateViewId();

        public int idItemTfInfo = View.generateViewId();

        public int idItemDeviceInfo = View.generateViewId();

        /**
         * Holds an entry for every id once build runs. A row not found in the layout is stored as
         * null, and getView returns null for it.
         */
        private Map<Integer, View> mapVh = new HashMap<>();

        /**
         * Must run after the list is built into root. Until then, getView returns null and
         * setViewOnClickEvent does nothing.
         */
        public void build(View root)
        {
            mapVh.put(idItemVisualType, root.findViewById(idItemVisualType));

            mapVh.put(idItemStateLed, root.findViewById(idItemStateLed));

            mapVh.put(idItemVolume, root.findViewById(idItemVolume));

            mapVh.put(idItemLangTime, root.findViewById(idItemLangTime));

            mapVh.put(idItemAlarmSchedule, root.findViewById(idItemAlarmSchedule));

            mapVh.put(idItemTfInfo, root.findViewById(idItemTfInfo));

            mapVh.put(idItemChangePsw, root.findViewById(idItemChangePsw));

            mapVh.put(idItemDeviceInfo, root.findViewById(idItemDeviceInfo));
        }

        public View getView(int resId)
        {
            return mapVh.get(resId);
        }

        /**
         * A missing row is skipped without error, so a row left out of the list has no click
         * handler rather than causing a crash.
         */
        public void setViewOnClickEvent(int resId, View.OnClickListener onClickListener)
        {
            View view = mapVh.get(resId);
            if(view != null)
                view.setOnClickListener(onClickListener);
        }
    }
}
