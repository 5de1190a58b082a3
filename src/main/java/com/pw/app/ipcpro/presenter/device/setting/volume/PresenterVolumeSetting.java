/*
 * Builds and runs a device volume settings screen. It shows prompt switches and volume seek bars
 * that mirror the PwModDevVolInfo held by the current device's task runner, and it writes user
 * changes back to the device. onInitView creates the rows under generated view ids and then fills
 * the id-to-view map, which both initViewEvent and the LiveData observer in initDataEvent read, so
 * a row is found only after that build. New data repaints the controls without causing a send. A
 * switch flip or a released seek bar edits the shared volume object in place, shows a progress
 * dialog and sends the whole object on a background thread. If the send fails, the edited field is
 * restored and the LiveData is refreshed so the controls redraw.
 */
package com.pw.app.ipcpro.presenter.device.setting.volume;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import androidx.lifecycle.LifecycleOwner;

import lib.common.util.click.ThrottleClickListener;
import app.device.task.DeviceTaskRunnerRegistry;
import app.livedata.NonNullObserver;
import app.model.CountedSlot;
import app.common.setting.list.builder.SettingListBuilder;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterDynamicItem;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleSwitch;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSeek;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSwitch;
import com.pw.app.ipcpro.viewholder.VhVolumeSetting;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.flow.FlowSetting;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModDevVolInfo;
import com.pw.sdk.core.param.response.ResponseObject;

import java.util.HashMap;
import java.util.Map;

public class PresenterVolumeSetting extends PresenterAndroidBase {
    /**
     * Holds the fixed views: the back button and vSettings, the container that the dynamic rows
     * are attached to.
     */
    VhVolumeSetting vh;
    /**
     * Maps each generated row id to the row view found under the settings container, so the rest
     * of the class can reach rows that have no resource id.
     */
    private static class VH{
        /**
         * Ids are made at runtime, not taken from resources; build looks rows up by them, so they
         * must be the same ids passed to addItem in onInitView.
         */
        public int idItemSwitchVideo=View.generateViewId();
        public int idItemSwitchNet=View.generateViewId();

        public int idItemVolTalk =View.generateViewId();
        public int idItemVolReport =View.generateViewId();
        public int idItemVolMic=View.generateViewId();
        /**
         * Filled only by build; before that every lookup returns null, and every caller checks for
         * null and skips the row.
         */
        private Map<Integer,View> mapVh=new HashMap<>();
        /**
         * Needs the rows to be attached under vRoot already; a row that was never added, such as
         * the network switch for a "_local_" account, is stored as null.
         */
        public void build(View vRoot){
            mapVh.put(idItemSwitchVideo,vRoot.findViewById(idItemSwitchVideo));
            mapVh.put(idItemSwitchNet,vRoot.findViewById(idItemSwitchNet));
            mapVh.put(idItemVolTalk,vRoot.findViewById(idItemVolTalk));
            mapVh.put(idItemVolReport,vRoot.findViewById(idItemVolReport));
            mapVh.put(idItemVolMic,vRoot.findViewById(idItemVolMic));

        }
        /**
         * Returns null for an id whose row was not found or that build never stored.
         */
        public View getView(int id){
            return mapVh.get(id);
        }
        /**
         * Does nothing when the row is missing, matching the null checks used elsewhere.
         */
        public void setViewOnClickEvent(int id, View.OnClickListener clickListener){
            View v=mapVh.get(id);
            if (v!=null){
                v.setOnClickListener(clickListener);
            }
        }
    }

    /**
     * Shared by onInitView, initViewEvent, the observer and both setters; its ids also act as keys
     * that tell the setters which field to change.
     */
    VH vhDynamic=new VH();

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        // The device id is read once, when the observer is registered, and each new value repaints
        // every row that exists.
        DeviceTaskRunnerRegistry.getTaskRunner(DataRepoDeviceSetting.getInstance().getDeviceId())
                .ledVolumeLiveData
                .observe(owner, new NonNullObserver<CountedSlot<ResponseObject>>() {
                    @Override
                    public void onChangeWithCheck(CountedSlot<ResponseObject> data) {
                        PwModDevVolInfo volInfo = null;
                        try {
                            // Any failure to reach or cast the payload leaves volInfo null, and
                            // the whole update is dropped.
                            volInfo = (PwModDevVolInfo) data.getData().getResponseObject0();
                        } catch (Exception e) {
                        }
                        if (volInfo == null) return;
                        // Switches are set with setCheckedNoWatch so that repainting them does not
                        // go back through setBoolData and resend the value just received.
                        View vItemSwitchVideo=vhDynamic.getView(vhDynamic.idItemSwitchVideo);
                        if (vItemSwitchVideo!=null){
                            VhItemAppSettingSwitch vhItemSwitch=new VhItemAppSettingSwitch(vItemSwitchVideo);
                            vhItemSwitch.vSwitch.setCheckedNoWatch(volInfo.isVideoPromptOn());
                        }
                        View vItemSwitchNet=vhDynamic.getView(vhDynamic.idItemSwitchNet);
                        if (vItemSwitchNet!=null){
                            VhItemAppSettingSwitch vhItemSwitch=new VhItemAppSettingSwitch(vItemSwitchNet);
                            vhItemSwitch.vSwitch.setCheckedNoWatch(volInfo.isConnectPromptOn());
                        }
                        // setProgress may call onProgressChanged, but that callback is empty and
                        // sending happens only in onStopTrackingTouch, so repainting the seek bars
                        // sends nothing.
                        View vItemVolTalk=vhDynamic.getView(vhDynamic.idItemVolTalk);
                        if (vItemVolTalk!=null){
                            VhItemAppSettingSeek vh=new VhItemAppSettingSeek(vItemVolTalk);
                            vh.vSeek.setProgress(volInfo.getVolTalk());
                        }

                        // The report row shows the prompt volume field, the same field setIntData
                        // changes for this id.
                        View vItemVolReport=vhDynamic.getView(vhDynamic.idItemVolReport);
                        if (vItemVolReport!=null){
                            VhItemAppSettingSeek vh=new VhItemAppSettingSeek(vItemVolReport);
                            vh.vSeek.setProgress(volInfo.getVolPrompt());
                        }
                        View vItemVolMic=vhDynamic.getView(vhDynamic.idItemVolMic);
                        if (vItemVolMic!=null){
                            VhItemAppSettingSeek vh=new VhItemAppSettingSeek(vItemVolMic);
                            vh.vSeek.setProgress(volInfo.getVolMic());
                        }

                    }
                });

    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });
        // A flip passes this row's id so that setBoolData knows to change the video prompt flag
        // and not the connect prompt flag.
        View vItemSwitchVideo=vhDynamic.getView(vhDynamic.idItemSwitchVideo);
        if (vItemSwitchVideo!=null){
            VhItemAppSettingHorIconTitleSwitch vhItemSwitch=new VhItemAppSettingHorIconTitleSwitch(vItemSwitchVideo);
            vhItemSwitch.vSwitch.setOnCheckedChangeListenerNoWatch(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setBoolData(vhDynamic.idItemSwitchVideo,isChecked);
                }
            });
        }
        View vItemSwitchNet=vhDynamic.getView(vhDynamic.idItemSwitchNet);
        if (vItemSwitchNet!=null){
            VhItemAppSettingHorIconTitleSwitch vhItemSwitch=new VhItemAppSettingHorIconTitleSwitch(vItemSwitchNet);
            vhItemSwitch.vSwitch.setOnCheckedChangeListenerNoWatch(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    setBoolData(vhDynamic.idItemSwitchNet,isChecked);
                }
            });
        }

        // Only releasing the thumb sends a value: dragging the talk level from 20 to 60 causes a
        // single send of 60, not one send per step.
        View vItemVolTalk=vhDynamic.getView(vhDynamic.idItemVolTalk);
        if (vItemVolTalk!=null){
            VhItemAppSettingSeek vh=new VhItemAppSettingSeek(vItemVolTalk);
            vh.vSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    setIntData(vhDynamic.idItemVolTalk,seekBar.getProgress());
                }
            });
        }

        View vItemVolReport=vhDynamic.getView(vhDynamic.idItemVolReport);
        if (vItemVolReport!=null){
            VhItemAppSettingSeek vh=new VhItemAppSettingSeek(vItemVolReport);
            vh.vSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    setIntData(vhDynamic.idItemVolReport,seekBar.getProgress());
                }
            });
        }

        View vItemVolMic=vhDynamic.getView(vhDynamic.idItemVolMic);
        if (vItemVolMic!=null){
            VhItemAppSettingSeek vh=new VhItemAppSettingSeek(vItemVolMic);
            vh.vSeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    setIntData(vhDynamic.idItemVolMic,seekBar.getProgress());
                }
            });
            // The mic row is still built and wired but hidden, so the user cannot change it here;
            // the observer still sets its progress.
            vItemVolMic.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // 2003: volume setting entry
        FlowSetting.enterSingleSetting(mFragmentActivity,2003);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        SettingListBuilder builder=new SettingListBuilder();
        builder.begin();
        // The connect prompt switch is added only for accounts other than "_local_"; otherwise
        // idItemSwitchNet has no row, and every use of it is skipped by the null checks.
        if (!"_local_".equals(DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount())){
            ModelAppSetting switchNet=new ModelAppSetting();
            switchNet.setGroupName("switch");
            switchNet.setTitle(mFragmentActivity.getString(R.string.str_voice_connect_indicating));
            // 10001: switch item
            switchNet.setSettingType(10001);
            builder.addItem(switchNet,vhDynamic.idItemSwitchNet);
        }


        ModelAppSetting switchVideo=new ModelAppSetting();
        switchVideo.setTitle(mFragmentActivity.getString(R.string.str_voice_video_onoff));
        switchVideo.setSettingType(10001);
        builder.addItem(switchVideo,vhDynamic.idItemSwitchVideo);

        // Seek bar rows set their label through setSettingName, while switch rows use setTitle.
        ModelAppSetting volTalk=new ModelAppSetting();
        volTalk.setGroupName("vol");
        volTalk.setSettingName(mFragmentActivity.getString(R.string.str_volum_talk));
        // 5: seek bar item
        volTalk.setSettingType(5);
        builder.addItem(volTalk,vhDynamic.idItemVolTalk);

        ModelAppSetting volReport=new ModelAppSetting();
        volReport.setGroupName("vol");
        volReport.setSettingName(mFragmentActivity.getString(R.string.str_volum_indicating));
        volReport.setSettingType(5);
        builder.addItem(volReport,vhDynamic.idItemVolReport);

        ModelAppSetting volMic=new ModelAppSetting();
        volMic.setGroupName("vol");
        volMic.setSettingName(mFragmentActivity.getString(R.string.str_volum_mic));
        volMic.setSettingType(5);
        builder.addItem(volMic,vhDynamic.idItemVolMic);

        // build runs last because it searches vSettings for the rows that attachTo has just placed
        // there.
        builder.setAdapter(new AdapterDynamicItem(mFragmentActivity));
        builder.attachTo(vh.vSettings);
        vhDynamic.build(vh.vSettings);
    }

    /**
     * Sets one volume level. It edits the live object in place, keeps the previous level in old,
     * and sends the whole volume object, so the other levels and switches go out with their
     * current values.
     */
    private void setIntData(int idItem,int progress){
        int nDeviceId= DataRepoDeviceSetting.getInstance().getDeviceId();
        PwModDevVolInfo volInfo = null;
        try {
            // This is the object the LiveData holds, so the edit below is seen by any other reader
            // before the send even starts.
            volInfo = (PwModDevVolInfo) DeviceTaskRunnerRegistry.getTaskRunner(nDeviceId).ledVolumeLiveData.getValue().getData().getResponseObject0();
        } catch (Exception e) {
        }
        if (volInfo==null) return;
        // An id that matches no seek bar leaves old at 0 and sends the object unchanged.
        int old=0;
        if (idItem==vhDynamic.idItemVolTalk){
            old=volInfo.getVolTalk();
            volInfo.setVolTalk(progress);
        }else if (idItem==vhDynamic.idItemVolReport){
            old=volInfo.getVolPrompt();
            volInfo.setVolPrompt(progress);
        }else if (idItem == vhDynamic.idItemVolMic) {
            old=volInfo.getVolMic();
            volInfo.setVolMic(progress);
        }
        // Shown on the calling thread before the work starts and closed by the worker whether the
        // send succeeds or fails.
        DialogProgressModal.getInstance().show(mFragmentActivity);
        // Copied into effectively final locals so the anonymous Runnable can capture them.
        PwModDevVolInfo finalPwModDevVolInfo = volInfo;
        int finalOld = old;
        // The send runs off the calling thread; both setters use the same task name, "SetVolume".
        ThreadExeUtil.execGlobal("SetVolume", new Runnable() {
            @Override
            public void run() {
                boolean isScuess = false;
                // The device id and account are read again inside the task rather than taken from
                // the caller.
                int nDeviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                // A "_local_" account sends through the no-network call and needs a current no-net
                // device; other accounts need the device in DataRepoDevices. If the required
                // device is missing, isScuess stays false and the failure path runs.
                if ("_local_".equals(DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount())) {
                    PwDevice pwDeviceNonet = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
                    if (pwDeviceNonet != null) {
                        isScuess = PwSdk.PwModuleDevice.setNoNetVolumeInfo(nDeviceId, finalPwModDevVolInfo);
                    }
                } else {
                    if (DataRepoDevices.getInstance().getDevice(nDeviceId) != null) {
                        isScuess = PwSdk.PwModuleDevice.setVolumeInfo(nDeviceId, finalPwModDevVolInfo);
                    }
                }
                DialogProgressModal.getInstance().close();
                if (isScuess) {
                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                } else {
                    // For example, a talk level dragged from 40 to 70 whose send fails has old
                    // equal to 40, so the field returns to 40 and the seek bar snaps back.
                    if (idItem==vhDynamic.idItemVolTalk){
                        // Failure puts the old level back into the shared object. refreshValue
                        // then makes the observer reset the seek bar to it.
                        finalPwModDevVolInfo.setVolTalk(finalOld);
                    }else if (idItem==vhDynamic.idItemVolReport){
                        finalPwModDevVolInfo.setVolPrompt(finalOld);
                    }else if (idItem == vhDynamic.idItemVolMic) {
                        finalPwModDevVolInfo.setVolMic(finalOld);
                    }
                    DeviceTaskRunnerRegistry.getTaskRunner(nDeviceId).ledVolumeLiveData.refreshValue();
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                }
            }
        });
    }
    /**
     * Follows the same flow as setIntData for the two prompt switches, but keeps no previous
     * value: on failure it writes back !bSwitch, the opposite of what was sent.
     */
    private void setBoolData(int idItem,boolean bSwitch){
        int deviceId= DataRepoDeviceSetting.getInstance().getDeviceId();

        PwModDevVolInfo volInfo = null;
        try {
            volInfo = (PwModDevVolInfo) DeviceTaskRunnerRegistry.getTaskRunner(deviceId).ledVolumeLiveData.getValue().getData().getResponseObject0();
        } catch (Exception e) {
        }
        if (volInfo==null) return;
        // An id that matches neither switch changes nothing, but the object is still sent.
        if (idItem==vhDynamic.idItemSwitchVideo){
            volInfo.setVideoPrompt(bSwitch);
        }else if (idItem==vhDynamic.idItemSwitchNet){
            volInfo.setConnectPrompt(bSwitch);
        }

        DialogProgressModal.getInstance().show(mFragmentActivity);
        PwModDevVolInfo finalVolInfo = volInfo;
        ThreadExeUtil.execGlobal("SetVolume", new Runnable() {
            @Override
            public void run() {
                boolean isScuess=false;
                int deviceId= DataRepoDeviceSetting.getInstance().getDeviceId();
                if ("_local_".equals(DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount())) {
                    PwDevice pwDeviceNonet = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
                    if (pwDeviceNonet != null) {
                        isScuess = PwSdk.PwModuleDevice.setNoNetVolumeInfo(deviceId, finalVolInfo);
                    }
                } else {
                    if (DataRepoDevices.getInstance().getDevice(deviceId) != null) {
                        isScuess = PwSdk.PwModuleDevice.setVolumeInfo(deviceId, finalVolInfo);
                    }
                }
                DialogProgressModal.getInstance().close();
                if (isScuess){
                    ToastUtil.show(mFragmentActivity,R.string.str_success);
                }else {
                    // For example, turning the video prompt on sends true; if that fails, the flag
                    // is set back to false and the refresh below turns the switch off again.
                    if (idItem==vhDynamic.idItemSwitchVideo){
                        finalVolInfo.setVideoPrompt(!bSwitch);
                    }else if (idItem==vhDynamic.idItemSwitchNet){
                        finalVolInfo.setConnectPrompt(!bSwitch);
                    }
                    // refreshValue makes the observer redraw the switch through
                    // setCheckedNoWatch, so the rollback does not trigger another send.
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).ledVolumeLiveData.refreshValue();
                    ToastUtil.show(mFragmentActivity,R.string.str_failed);
                }
            }
        });
    }
}
