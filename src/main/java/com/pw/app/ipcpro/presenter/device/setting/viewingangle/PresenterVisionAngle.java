/*
 * Lets the user pick a camera view angle from a list whose options depend on fisheye support:
 * three types for fisheye devices and two otherwise. onInitView builds one row per type with a
 * generated view id. VH then caches those row views so that select, unSelect and the click wiring
 * can reach them by data type through mapId. initDataEvent observes the task runner's visual type
 * live data and moves the check mark to the reported type. A tap calls changeType, which skips the
 * request if the type is already current; otherwise it sets the type on a background thread and
 * publishes the result back to the same live data.
 */
package com.pw.app.ipcpro.presenter.device.setting.viewingangle;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.device.task.DeviceTaskRunnerRegistry;
import app.livedata.NonNullObserver;
import app.livedata.ThreadSafeLiveData;
import app.model.CountedSlot;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.common.setting.list.builder.SettingListBuilder;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterDynamicItem;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingString;
import com.pw.app.ipcpro.viewholder.VhVisionAngle;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwStringMapViewAngle;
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
import com.pw.sdk.core.param.response.ResponseInt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresenterVisionAngle extends PresenterAndroidBase {
    /**
     * Type codes offered to fisheye devices, in display order; each code must be a key in mapId.
     */
    private static final List<Integer> listFishEys = new ArrayList<Integer>() {
        {
            // forward, downward, upward
            add(2);
            add(1);
            add(0);
        }
    };

    /**
     * Codes for other devices; type 2 also appears in the fisheye list, so both lists use the same
     * forward row id.
     */
    private static final List<Integer> listNormal = new ArrayList<Integer>() {
        {
            // forward, upside
            add(2);
            add(4);
        }
    };

    private VhVisionAngle vh;

    /**
     * Declared before mapId because field initializers run in declaration order, so the generated
     * ids exist when mapId's initializer reads them.
     */
    VH vhDynamic = new VH();
    /**
     * <dataType, vhWidgetId>
     */
    private final Map<Integer, Integer> mapId = new HashMap<Integer, Integer>() {
        {
            put(2, vhDynamic.idItemForward);
            put(1, vhDynamic.idItemDownward);
            put(0, vhDynamic.idItemUpward);
            put(4, vhDynamic.idItemUpside);
        }
    };

    /**
     * Sends the selected view angle type to the device and updates the cached value.
     */
    private void changeType(int angleType) {
        // Reads the cached current type; if the live data, its value or its payload is missing,
        // the tap does nothing.
        ThreadSafeLiveData<CountedSlot<ResponseInt>> target = DeviceTaskRunnerRegistry.getTaskRunner(DataRepoDeviceSetting.getInstance().getDeviceId()).visualTypeLiveData;
        if (target == null) {
            return;
        }
        CountedSlot<ResponseInt> model = target.getValue();
        if (model == null) {
            return;
        }
        ResponseInt response = model.getPayload();
        if (response == null) {
            return;
        }
        // Tapping the type that is already active sends no request.
        if (response.getResponseInt0() == angleType) {
            return;
        }

        // The modal progress dialog opens here and is closed on the worker thread once the call
        // returns, whether it succeeded or failed.
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("SetVisualType", new Runnable() {
            @Override
            public void run() {
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                boolean result;
                // The local account takes the no-network path, which also passes the pan and tilt
                // flags of the no-network device model.
                if ("_local_".equals(DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount())) {
                    PwDevice model = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
                    result = PwSdk.PwModuleDevice.setNoNetVisualAngleType(deviceId, model.isPan(), model.isTilt(), angleType);
                } else {
                    result = PwSdk.PwModuleDevice.setVisualAngleType(deviceId, angleType);
                }
                DialogProgressModal.getInstance().close();

                if (result) {
                    // On success, the slot and payload read above are updated in place with the
                    // new type and marked successful, then set again so the observer moves the
                    // check mark before the screen closes.
                    model.updateLevel(3);
                    response.setSuc(true);
                    response.setResponseInt0(angleType);
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).visualTypeLiveData.setValue(model);
                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                    mFragmentActivity.finish();
                } else {
                    // On failure, the unchanged slot is published again, so the observer marks the
                    // previous type once more.
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).visualTypeLiveData.setValue(model);
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                }
            }
        });
    }

    private void select(int dataType) {
        // Unboxing the lookup requires dataType to be one of mapId's four keys; for example, 4
        // resolves to idItemUpside.
        int idResolution = mapId.get(dataType);
        View view = vhDynamic.getView(idResolution);
        // Rows not built for this kind of device have no cached view and are skipped.
        if (view == null) {
            return;
        }
        VhItemAppSettingString vh = new VhItemAppSettingString(view);
        // The check mark takes the place of the row's arrow image; unSelect clears the image
        // again.
        vh.vArrowImage.setImageResource(R.drawable.vector_check_mark);
    }

    private void unSelect(int dataType) {
        int idResolution = mapId.get(dataType);
        View view = vhDynamic.getView(idResolution);
        if (view == null) {
            return;
        }
        VhItemAppSettingString vh = new VhItemAppSettingString(view);
        vh.vArrowImage.setImageDrawable(null);
    }

    private void unSelectAll() {
        for (Integer key : mapId.keySet()) {
            unSelect(key);
        }
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        // Every emission first clears all marks and then marks only the type from a successful
        // payload, so a failed or missing result leaves no row checked.
        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).visualTypeLiveData.observe(owner, new NonNullObserver<CountedSlot<ResponseInt>>() {
            @Override
            public void onChangeWithCheck(CountedSlot<ResponseInt> model) {
                unSelectAll();

                ResponseInt data = model.getPayload();
                if (data == null || !data.isSuc()) {
                    return;
                }
                select(data.getResponseInt0());
            }
        });
    }

    @Override
    public void initViewEvent() {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

        PwDevice model;
        // The local account reads the device from the no-network repository, and any other account
        // reads it from the device list by id; onInitView makes the same choice, so both methods
        // see the same kind of device.
        if ("_local_".equals(DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount())) {
            model = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
        } else {
            model = DataRepoDevices.getInstance().getDevice(deviceId);
        }

        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        List<Integer> lst = new ArrayList<>();
        // Uses the same list choice as onInitView, so every id that gets a listener belongs to a
        // built row.
        if (model.isSupportFishEye()) {
            lst.addAll(listFishEys);
        } else {
            lst.addAll(listNormal);
        }

        for (Integer type : lst) {
            int id = mapId.get(type);
            // Each loop pass has its own type variable, so each listener captures its own code.
            vhDynamic.setViewOnClickEvent(id, new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    changeType(type);
                }
            });
        }
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        FlowSetting.enterSingleSetting(mFragmentActivity, 2001);
    }

    @Override
    public void onInitView() {
        super.onInitView();

        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

        PwDevice model;
        if ("_local_".equals(DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount())) {
            model = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
        } else {
            model = DataRepoDevices.getInstance().getDevice(deviceId);
        }

        SettingListBuilder builder = new SettingListBuilder();
        builder.clear();
        List<Integer> lst = new ArrayList<>();
        if (model.isSupportFishEye()) {
            lst.addAll(listFishEys);
        } else {
            lst.addAll(listNormal);
        }

        for (Integer type : lst) {
            int stringRes;
            // Fisheye and normal devices label the same code differently; for example, the text
            // for type 2 comes from getFishStringRes on fisheye devices and from
            // getNormalStringRes otherwise.
            if (model.isSupportFishEye()) {
                stringRes = PwStringMapViewAngle.getFishStringRes(type);
            } else {
                stringRes = PwStringMapViewAngle.getNormalStringRes(type);
            }

            ModelAppSetting as = new ModelAppSetting();
            as.setTitle(ResourceUtil.getString(mFragmentActivity, stringRes));
            as.setSettingType(1);
            // Each row is given the generated view id for its type, which is how VH finds the row
            // after into.
            builder.addSetting(as, mapId.get(type));
        }

        builder.setAdapter(new AdapterDynamicItem(mFragmentActivity));
        builder.into(vh.vSettings);
        // VH's cache is filled only here, after into has added the rows; any lookup before this
        // returns null and is skipped.
        vhDynamic.build(vh.vSettings);
    }

    /**
     * Owns the four generated row ids and a cache of the row views found under the settings
     * container.
     */
    private static class VH {
        public int idItemForward = View.generateViewId();
        public int idItemDownward = View.generateViewId();
        public int idItemUpward = View.generateViewId();
        public int idItemUpside = View.generateViewId();

        private Map<Integer, View> mapVh = new HashMap<>();

        public void build(View view) {
            // findViewById returns null for rows this device's list did not add, and that null is
            // stored in the cache as it is.
            mapVh.put(idItemForward, view.findViewById(idItemForward));
            mapVh.put(idItemDownward, view.findViewById(idItemDownward));
            mapVh.put(idItemUpward, view.findViewById(idItemUpward));
            mapVh.put(idItemUpside, view.findViewById(idItemUpside));
        }

        public View getView(int idWidget) {
            return mapVh.get(idWidget);
        }

        public void setViewOnClickEvent(int idWidget, View.OnClickListener listener) {
            View view = mapVh.get(idWidget);
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }
}
