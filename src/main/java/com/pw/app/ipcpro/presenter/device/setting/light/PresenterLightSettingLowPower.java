/*
 * Shows a two-row choice for a low-power device's light setting and writes the chosen value to the
 * device. Row keys 0 and 1 double as the values that are sent. onInitView builds the rows with
 * labels from PwStringMapLightLow. The observer on lightLowLiveData clears both check marks and,
 * on a successful payload, marks the row that matches the reported integer. Tapping a row calls
 * setMode, which sends the value on a background thread, writes the result back into the cached
 * slot and, on success, closes the screen.
 */
package com.pw.app.ipcpro.presenter.device.setting.light;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.livedata.NonNullObserver;
import app.livedata.ThreadSafeLiveData;
import app.model.CountedSlot;
import app.common.setting.list.builder.SettingListBuilder;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.device.task.DeviceTaskRunnerRegistry;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterDynamicItem;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitle;
import com.pw.app.ipcpro.viewholder.VhLightSettingLowPower;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwStringMapLightLow;
import com.pw.sdk.android.ext.flow.FlowSetting;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.param.response.ResponseInt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PresenterLightSettingLowPower extends PresenterAndroidBase {

    VhLightSettingLowPower vh;

    /**
     * The row keys, iterated both to build rows and to attach click handlers. Each key is also the
     * integer that setMode sends.
     */
    private final static List<Integer> listLightType = new ArrayList<Integer>() {{
        add(0);
        add(1);
    }};

    /**
     * Declared before mapId, whose initializer reads the ids this VH generates when it is
     * constructed.
     */
    VH vhDynamic = new VH();

    private final Map<Integer, Integer> mapId = new HashMap<Integer, Integer>() {{
        put(0, vhDynamic.idItemNightColor);
        put(1, vhDynamic.idItemNightBw);

    }};

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {


        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();


        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightLowLiveData.observe(lifecycleOwner, new NonNullObserver<CountedSlot<ResponseInt>>() {
            @Override
            public void onChangeWithCheck(CountedSlot<ResponseInt> slot) {

                // Clears both check marks before the payload is checked, so a null or failed
                // payload leaves nothing selected.
                unSelectAll();

                ResponseInt governor = slot.getPayload();

                if (governor == null)
                    return;

                if (governor.isSuc()) {

                    int data = governor.getResponseInt0();

                    // Any other integer from the device selects nothing, because mapId only holds
                    // keys 0 and 1.
                    select(data);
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

        for (Integer type : listLightType) {


            // Each row's click handler passes its own key as the new light value.
            vhDynamic.setViewOnClickEvent(mapId.get(type), new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    setMode(type);
                }
            });


        }


    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        FlowSetting.enterSingleSetting(mFragmentActivity,2004);
    }

    @Override
    public void onInitView() {
        super.onInitView();

        SettingListBuilder builder = new SettingListBuilder();
        builder.reset();

        ModelAppSetting model;


        // Each row takes its title and subtitle from PwStringMapLightLow by key, uses setting type
        // 9 and is tagged with its id from mapId.
        for (Integer info : listLightType) {

            model = new ModelAppSetting();
            model.setSettingName(ResourceUtil.getString(mFragmentActivity, PwStringMapLightLow.getStringRes(info)));
            model.setSubtitle(ResourceUtil.getString(mFragmentActivity, PwStringMapLightLow.getSubStringRes(info)));
            model.setSettingType(9);
            builder.add(model, mapId.get(info));
        }


        builder.setAdapter(new AdapterDynamicItem(mFragmentActivity));
        builder.into(vh.vSettings);

        // Must follow into, so that findViewById can locate the tagged rows inside vSettings.
        vhDynamic.build(vh.vSettings);

    }

    //  选中某一项
    private void select(int type) {
        Integer id = mapId.get(type);
        // Guards against values from the device that are not row keys. Without it, unboxing a null
        // id would throw.
        if (id == null) {
            return;
        }
        View view = vhDynamic.getView(id);
        if (view == null)
            return;
        VhItemAppSettingSubtitle vhItem = new VhItemAppSettingSubtitle(view);
        vhItem.vIcon.setImageResource(R.drawable.vector_check_mark);
    }

    //  取消选中某一项
    private void unSelect(int type) {
        // Only called with mapId's own keys, so the lookup always finds an id here.
        int id = mapId.get(type);
        View view = vhDynamic.getView(id);
        if (view == null)
            return;
        VhItemAppSettingSubtitle vhItem = new VhItemAppSettingSubtitle(view);
        // Clearing the drawable removes the check mark that select set.
        vhItem.vIcon.setImageDrawable(null);
    }

    private void unSelectAll() {

        for (Integer info : mapId.keySet()) {
            unSelect(info);
        }

    }


    private void setMode(final int type) {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

        final ThreadSafeLiveData<CountedSlot<ResponseInt>> model = DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightLowLiveData;

        if (model == null) return;

        final CountedSlot<ResponseInt> item = model.getValue();
        if (item == null) return;

        final ResponseInt data = item.getPayload();

        if (data == null)
            return;
        // Tapping the row that is already selected does nothing: no dialog and no request.
        // Example: a cached value of 1 and a tap on row 1.
        if (data.getResponseInt0() == type)
            return;

        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("SetLightLow", new Runnable() {
            @Override
            public void run() {

                // Blocking SDK write, which is why it runs inside execGlobal rather than on the
                // calling thread.
                boolean ret = PwSdk.PwModuleDevice.setLowPowerLight(deviceId, type);

                DialogProgressModal.getInstance().close();
                if (ret) {
                    // The cached slot is edited in place: updateLevel(3) is applied, the payload
                    // is marked successful and given the new value. The slot is then set back on
                    // the LiveData so the observer marks the new row before the screen closes.
                    item.updateLevel(3);
                    data.setSuc(true);
                    data.setResponseInt0(type);
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightLowLiveData.setValue(item);

                    ToastUtil.show(mFragmentActivity, R.string.str_success);

                    mFragmentActivity.finish();
                } else {
                    // On failure the unchanged slot is set again, so the observer redraws the
                    // previous selection.
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).lightLowLiveData.setValue(item);
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                }

            }
        });
    }

    /**
     * Two generated row ids and, after build, the view found for each. An id with no matching view
     * maps to null, and setViewOnClickEvent skips it.
     */
    private static class VH {
        public int idItemNightColor = View.generateViewId();
        public int idItemNightBw = View.generateViewId();

        private Map<Integer, View> mapVh = new HashMap<>();

        public void build(View view) {
            View viewSub = view.findViewById(idItemNightColor);
            mapVh.put(idItemNightColor, viewSub);

            viewSub = view.findViewById(idItemNightBw);
            mapVh.put(idItemNightBw, viewSub);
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
