/*
 * Shows a night-vision settings screen with two mode rows (colour and monochrome) and two switches
 * (spot light and infrared), and writes the user's choice to the device. The screen reads the
 * device's night-vision state from a per-device LiveData. Each update clears all four rows, marks
 * the reported mode and checks the switches whose flags are set. Row taps and switch toggles call
 * setMode, which works out a new mode, spot and infrared combination on a background thread, sends
 * it with the SDK and, on success, asks the LiveData to refresh. onInitView assigns device and
 * fills the view lookup that the other methods read, so it has to run first.
 */
package com.pw.app.ipcpro.presenter.device.setting.light;

import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwner;

import app.livedata.NonNullObserver;
import app.livedata.ThreadSafeLiveData;
import app.model.CountedSlot;
import app.common.setting.list.builder.SettingListBuilder;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.device.task.DeviceTaskRunnerRegistry;
import lib.log.core.writer.LogWriter;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterDynamicItem;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingIconTitleSwitch;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitle;
import com.pw.app.ipcpro.viewholder.VhLightSettingIntegrate;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.flow.FlowSetting;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModNightVisionInfo;
import com.pw.sdk.core.param.response.ResponseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresenterLightSettingIntegrate extends PresenterAndroidBase {

    private final static String TAG = "PresenterLightSetInteg";

    VhLightSettingIntegrate vh;

    /**
     * Assigned in onInitView from the device repository, using the device id of the current
     * setting. The observer, initViewEvent and setMode's background runnable read it without a
     * null check.
     */
    PwDevice device;

    // 0: 彩色, 1: 黑白, 2: 灯光, 3: 红外
    private final static List<Integer> listLightType = new ArrayList<Integer>() {{
        // initViewEvent walks these keys in this order. Each key must also be in mapId, because
        // the id looked up there is unboxed to int.
        add(0);
        add(1);
        add(2);
        add(3);
    }};

    /**
     * Must be declared before mapId: field initializers run in textual order, and mapId's
     * initializer reads the four ids that this VH generates when it is constructed.
     */
    VH vhDynamic = new VH();

    /**
     * Maps each row key to its generated view id. onInitView tags the list rows with these ids, so
     * VH.build can later find the same views again.
     */
    private final Map<Integer,Integer> mapId = new HashMap<Integer,Integer>(){{
        put(0,vhDynamic.idItemNightColor);
        put(1,vhDynamic.idItemNightBw);
        put(2,vhDynamic.idItemLight);
        put(3,vhDynamic.idItemIrLight);

    }};

    @Override
    public void onAfterInit() {

        FlowSetting.enterSingleSetting(mFragmentActivity,2009);

    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {

        // The observer is attached to the night-vision LiveData of the task runner for the device
        // currently being set up.
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).nightVisionLiveData.observe(lifecycleOwner, new NonNullObserver<CountedSlot<ResponseObject>>() {
            @Override
            public void onChangeWithCheck(CountedSlot<ResponseObject> slot) {

                ResponseObject governor = slot.getPayload();

                // A null payload or a failed request returns before anything is cleared, so the
                // rows keep their last state.
                if (!ObjectUtil.isNotNull(governor) || !governor.isSuc()) {
                    return;
                }
                // Clears the two mode icons and both switches first, so only the newly reported
                // state is shown. If the data below is null, the rows stay cleared.
                unSelectAll();

                PwModNightVisionInfo data = (PwModNightVisionInfo) governor.getResponseObject0();
                if (data == null) return;
                Log.d(TAG, "onChangeWithCheck:  : " + data.toString());
                select(data.getMode());

                // Normalizes the cached object in place before its flags are read. Colour mode
                // forces infrared off, and also spot light when the device supports neither lamp
                // type. Mono mode forces spot light off. Example: mode 0, spot 1, infrared 1, no
                // lamp support: both switches stay unchecked. setMode later starts from this same
                // object.
                if (data.getMode() == 0) {
                    if (!device.isSupportLampD()) {
                        if (!device.isSupportLampW())
                            data.setSpotLight(0);
                    }
                    data.setInfraredLight(0);
                } else if (1 == data.getMode()) {
                    data.setSpotLight(0);
                }

                if (data.getSpotLight() == 1){
                    check(2);
                }
                if (data.getInfraredLight()==1){
                    check(3);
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

        // Wires each row by key. Mode rows get click handlers and light rows get switch listeners.
        // Rows for features the device lacks get no handler or a non-clickable switch.
        for (Integer type : listLightType) {

            if (type == 0) {

                // An isVer device with neither lamp type gets no click handler on the colour row,
                // so colour mode cannot be chosen from here.
                if (device.isVer() && !device.isSupportLampW() && !device.isSupportLampD()) {

                }
                else {
                    vhDynamic.setViewOnClickEvent(mapId.get(type), new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            setMode(type);
                        }
                    });
                }
                //  彩光

            } else if (type == 2) {

                // The light switch is made non-clickable in the same lamp-less isVer case, and for
                // low-power devices with neither lamp. In every other case a toggle calls
                // setMode(2).
                if (device.isVer() && !device.isSupportLampW() && !device.isSupportLampD()) {
                    View lightView  = vhDynamic.getView(vhDynamic.idItemLight);
                    if (lightView != null) {
                        VhItemAppSettingIconTitleSwitch view = new VhItemAppSettingIconTitleSwitch(lightView);
                        view.vSwitch.setClickable(false);
                    }
                } else if (device.isLowPower()) {
                    if (!device.isSupportLampW()&&!device.isSupportLampD()){
                        View lightView  = vhDynamic.getView(vhDynamic.idItemLight);
                        if (lightView != null) {
                            VhItemAppSettingIconTitleSwitch view = new VhItemAppSettingIconTitleSwitch(lightView);
                            view.vSwitch.setClickable(false);
                        }
                    }
                    else{
                        View lightView  = vhDynamic.getView(vhDynamic.idItemLight);
                        if (lightView != null) {
                            VhItemAppSettingIconTitleSwitch view = new VhItemAppSettingIconTitleSwitch(lightView);
                            view.vSwitch.setOnCheckedChangeListenerNoWatch(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    // The new checked value b is ignored: setMode reads the
                                    // current spot-light flag from the device and inverts it.
                                    setMode(type);
                                }
                            });
                        }
                    }
                } else {

                    //  灯光
                    View lightView = vhDynamic.getView(vhDynamic.idItemLight);
                    if (lightView != null) {
                        VhItemAppSettingIconTitleSwitch view = new VhItemAppSettingIconTitleSwitch(lightView);
                        view.vSwitch.setOnCheckedChangeListenerNoWatch(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                setMode(type);
                            }
                        });
                    }
                }
            } else if (type == 1) {
                //  黑白
                vhDynamic.setViewOnClickEvent(mapId.get(type), new ThrottleClickListener() {
                    @Override
                    public void onThrottleClick(View v) {
                        setMode(type);
                    }
                });
            } else if (type == 3) {
                // 红外
                View irView = vhDynamic.getView(vhDynamic.idItemIrLight);
                if (irView != null) {
                    VhItemAppSettingIconTitleSwitch view = new VhItemAppSettingIconTitleSwitch(irView);
                    view.vSwitch.setOnCheckedChangeListenerNoWatch(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                            setMode(type);
                        }
                    });
                }

            }

        }

    }


    @Override
    public void onInitView() {
        super.onInitView();

        Log.d(TAG, "onInitView: enter InitView");
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        device = DataRepoDevices.getInstance().getDevice(deviceId);


        // Rows are added as colour then light, and after a reset as monochrome then infrared. Each
        // row carries its id from mapId.
        SettingListBuilder builder = new SettingListBuilder();
        builder.reset();

        ModelAppSetting model;

        model = new ModelAppSetting();
        model.setSettingName(ResourceUtil.getString(mFragmentActivity, R.string.str_color_quality));
        model.setSubtitle(ResourceUtil.getString(mFragmentActivity, R.string.str_mono_suggest));
        // A lamp-less isVer device gets a help icon and a not-supported hint on the colour row.
        // The setting type is 14 in both branches.
        if (device.isVer() && !device.isSupportLampW() && !device.isSupportLampD()) {
            model.setIconRes(R.drawable.vector_nv_help);
            model.setHintText(ResourceUtil.getString(mFragmentActivity, R.string.str_not_support_color));
            model.setSettingType(14);
        } else {
            model.setSettingType(14);

        }
        builder.add(model, mapId.get(0));

        model = new ModelAppSetting();
        model.setTitle(ResourceUtil.getString(mFragmentActivity, R.string.str_light));
        // Shows the not-supported hint in the same two lamp-less cases (isVer or low power) in
        // which initViewEvent makes the light switch non-clickable.
        if (device.isVer() && !device.isSupportLampW() && !device.isSupportLampD() || (device.isLowPower() && !device.isSupportLampW() && !device.isSupportLampD())) {
            model.setIconRes(R.drawable.vector_nv_help);
            model.setHintText(ResourceUtil.getString(mFragmentActivity, R.string.str_not_support_light));
            model.setSettingType(15);
        } else {

            model.setSettingType(15);

        }
        builder.add(model, mapId.get(2));

        builder.reset();

        model = new ModelAppSetting();
        model.setSettingName(ResourceUtil.getString(mFragmentActivity, R.string.str_monochrome));
        model.setSubtitle(ResourceUtil.getString(mFragmentActivity, R.string.str_mono_hint));
        model.setSettingType(14);
        builder.add(model, mapId.get(1));

        model = new ModelAppSetting();
        model.setTitle(ResourceUtil.getString(mFragmentActivity, R.string.str_ir_light));
        model.setSettingType(15);
        builder.add(model, mapId.get(3));

        builder.setAdapter(new AdapterDynamicItem(mFragmentActivity));
        builder.into(vh.vSettings);

        // Must come after into. build looks up the generated ids inside vSettings, and an id it
        // cannot find is stored as null, which every caller of getView skips.
        vhDynamic.build(vh.vSettings);

    }

    //  选中某一项
    private void select(int type) {
        // Swaps the row's icon to the selected drawable. Before build has run, getView returns
        // null and nothing happens.
        int id = mapId.get(type);
        View view = vhDynamic.getView(id);
        if (view == null)
            return;
        VhItemAppSettingSubtitle vhItem = new VhItemAppSettingSubtitle(view);
        vhItem.vIcon.setImageResource(R.drawable.vector_nv_select);
    }

    //  取消选中某一项
    private void unSelect(int type) {
        int id = mapId.get(type);
        View view = vhDynamic.getView(id);
        if (view == null)
            return;
        VhItemAppSettingSubtitle vhItem = new VhItemAppSettingSubtitle(view);
        vhItem.vIcon.setImageDrawable(mFragmentActivity.getResources().getDrawable(R.drawable.vector_nv_unselect));
    }

    /**
     * Resets the two mode rows and both switches. The observer calls it before it applies each new
     * state.
     */
    private void unSelectAll() {
        unSelect(0);
        unSelect(1);
        unCheck(2);
        unCheck(3);
    }

    private void unCheck(int type) {
        int id = mapId.get(type);
        View view = vhDynamic.getView(id);
        if (view == null)
            return;
        VhItemAppSettingIconTitleSwitch vhItem = new VhItemAppSettingIconTitleSwitch(view);
        vhItem.vSwitch.setCheckedNoWatch(false);
    }

    private void check(int type) {
        int id = mapId.get(type);
        View view = vhDynamic.getView(id);
        if (view == null)
            return;
        VhItemAppSettingIconTitleSwitch vhItem = new VhItemAppSettingIconTitleSwitch(view);
        vhItem.vSwitch.setCheckedNoWatch(true);
    }
    /**
     * Blocking SDK read of the live night-vision state, so it is only called from setMode's
     * background runnable. Returns the spot-light flag for mod 2 and the infrared flag for mod 3.
     * Returns -1 if the request fails, and also for any other mod. Example: mod 3 with infrared 1
     * on the device returns 1.
     */
    private int getNVStatus(final int devId,final int mod){
        int ret = -1;
        ResponseObject responseObject = PwSdk.PwModuleDevice.getNightVision(devId);
        PwModNightVisionInfo statusNV;
        if (ObjectUtil.isNotNull(responseObject) && responseObject.isSuc()){
            statusNV = (PwModNightVisionInfo) responseObject.getResponseObject0();
            if (mod == 2){
                ret = statusNV.getSpotLight();
            }else if (mod == 3){
                ret = statusNV.getInfraredLight();
            }
            LogWriter.write("getNVStatus: data : "+statusNV.toString()+"mod : "+ret);
        }
        return ret;
    }

    private void setMode(int type){
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

        final ThreadSafeLiveData<CountedSlot<ResponseObject>> model =
                DeviceTaskRunnerRegistry.getTaskRunner(deviceId).nightVisionLiveData;

        // Without a cached night-vision state there is nothing to base the change on, so the tap
        // is dropped before any dialog is shown.
        if(model == null) return;

        final CountedSlot<ResponseObject> item = model.getValue();
        if(item == null) return;

        final ResponseObject data = item.getPayload();
        if(data == null) return;

        // The progress dialog is shown on the calling thread, and every exit path of the runnable
        // below closes it.
        DialogProgressModal.getInstance().show(mFragmentActivity);

        ThreadExeUtil.execGlobal("setNightVision", new Runnable() {
            @Override
            public void run() {
                PwModNightVisionInfo statusNV ;
                // statusNV is the object held in the LiveData slot, so the edits below change the
                // cached state directly. The three old values are kept so a failed write can
                // restore them.
                statusNV = (PwModNightVisionInfo) data.getResponseObject0();
                if (statusNV == null) {
                    DialogProgressModal.getInstance().close();
                    return;
                }
                final int oldMode = statusNV.getMode();
                final int oldSpotLight = statusNV.getSpotLight();
                final int oldInfraredLight = statusNV.getInfraredLight();


                // Infrared toggle. It is ignored in colour mode. Otherwise the live flag is read
                // back and inverted, mode is forced to monochrome and spot light goes off.
                // Example: the device reports infrared 0, so mode 1, spot 0, infrared 1 is sent.
                if(3 == type){
                    if(statusNV.getMode() == 0){
                        DialogProgressModal.getInstance().close();
                        return;
                    }
                    int status = getNVStatus(deviceId, 3);
                    LogWriter.write("getNVStatus: status : "+status);
                    // If the live state cannot be read, a failure toast is shown and nothing is
                    // written.
                    if (status == -1){
                        ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        DialogProgressModal.getInstance().close();
                        return;
                    }
                    if (status == 0){
                        statusNV.setInfraredLight(1);
                    }else if (status == 1){
                        statusNV.setInfraredLight(0);
                    }
                    statusNV.setMode(1);
                    statusNV.setSpotLight(0);
                }else if(2 == type){
                    // Light toggle. It is ignored in monochrome mode. Otherwise the live spot flag
                    // is inverted, mode is forced to colour and infrared goes off. Example: spot 1
                    // sends mode 0, spot 0, infrared 0.
                    if(statusNV.getMode() == 1){
                        DialogProgressModal.getInstance().close();
                        return;
                    }
                    int status = getNVStatus(deviceId, 2);
                    LogWriter.write("getNVStatus: status : "+status);
                    if (status == -1){
                        ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        DialogProgressModal.getInstance().close();
                        return;
                    }
                    if (status == 0){
                        statusNV.setSpotLight(1);
                    }else if (status == 1){
                        statusNV.setSpotLight(0);
                    }
                    statusNV.setMode(0);
                    statusNV.setInfraredLight(0);
                }else if(0 == type || 1 == type){
                    statusNV.setMode(type);
                    statusNV.setInfraredLight(0);
                    statusNV.setSpotLight(0);
                    if(1 == type){
                        statusNV.setInfraredLight(1);
                    }else if(0 == type){
                        if (device.isSupportLampW() || device.isSupportLampD())
                            statusNV.setSpotLight(1);
                    }
                }


      
                // Blocking write of the whole edited state. Its boolean result picks the branch
                // below.
                boolean ret = PwSdk.PwModuleDevice.setNightVision(deviceId, statusNV);

                DialogProgressModal.getInstance().close();
                if(ret) {
                    // On success the LiveData is refreshed for this device, and the observer
                    // redraws all rows from it.
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).nightVisionLiveData.refreshValue();
                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                } else {
                    // On failure the three fields of the shared cached object go back to their
                    // values from before this call.
                    statusNV.setMode(oldMode);
                    statusNV.setSpotLight(oldSpotLight);
                    statusNV.setInfraredLight(oldInfraredLight);
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                }
            }
        });
    }

    /**
     * Holds the four generated row ids and, after build, the view found for each. getView returns
     * null for an id that has not been built or was not found.
     */
    private static class VH {
        public int idItemNightColor = View.generateViewId();
        public int idItemNightBw = View.generateViewId();
        public int idItemLight = View.generateViewId();
        public int idItemIrLight = View.generateViewId();

        private Map<Integer, View> mapVh = new HashMap<>();

        public void build(View view) {
            View viewSub = view.findViewById(idItemNightColor);
            mapVh.put(idItemNightColor, viewSub);

            viewSub = view.findViewById(idItemNightBw);
            mapVh.put(idItemNightBw, viewSub);

            viewSub = view.findViewById(idItemLight);
            mapVh.put(idItemLight, viewSub);

            viewSub = view.findViewById(idItemIrLight);
            mapVh.put(idItemIrLight, viewSub);
        }

        public View getView(int id) {
            return mapVh.get(id);
        }

        public void setViewOnClickEvent(int itemId, View.OnClickListener listener) {
            View viewSub = mapVh.get(itemId);
            if (viewSub != null) {
                viewSub.setOnClickListener(listener);
            }
        }
    }
}
