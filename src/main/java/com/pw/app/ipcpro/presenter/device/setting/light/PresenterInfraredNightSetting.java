/*
 * Shows the infrared night-light choices for the device in DataRepoDeviceSetting, marks the
 * current one, and sends a new choice to the device. onInitView lays out one row per value in
 * listInfraredType under ids from mapId and caches the row views in vhDynamic; initViewEvent then
 * binds each row to setMode. The task runner's infraredNightLiveData is the shared state: setMode
 * reads the current value from it and writes the result back, and the observer from initDataEvent
 * moves the check mark whenever it changes.
 */
package com.pw.app.ipcpro.presenter.device.setting.light;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import app.device.task.DeviceTaskRunnerRegistry;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.livedata.ThreadSafeLiveData;
import app.livedata.NonNullObserver;
import app.common.setting.list.builder.SettingListBuilder;
import app.model.CountedSlot;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterDynamicItem;
import com.pw.app.ipcpro.viewholder.VhInfraredNightSetting;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingString;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwStringMapInfraredNightVersion;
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

public class PresenterInfraredNightSetting extends PresenterAndroidBase {

    VhInfraredNightSetting vh;

    /**
     * Mode values shown, in display order; each needs an entry in mapId, since the loops below
     * unbox mapId.get without a null check.
     */
    private final static List<Integer> listInfraredType = new ArrayList<Integer>() {
        {
            add(0);
            add(2);
        }
    };

    /**
     * Declared before mapId because mapId's initializer reads its generated ids; field
     * initializers run in order, so swapping the two would throw NullPointerException.
     */
    VH vhDynamic = new VH();
    private final Map<Integer, Integer> mapId = new HashMap<Integer, Integer>() {
        {
            put(0, vhDynamic.idItemInfraredClose);
            put(2, vhDynamic.idItemInfraredAuto);
        }
    };

    private void select(int type) {
        // A type with no entry, for example a mode value the device reports that is not 0 or 2,
        // selects nothing.
        Integer id = mapId.get(type);
        if (id == null) {
            return;
        }
        // getView returns null until vhDynamic.build has run, so calls before onInitView change
        // nothing.
        View view = vhDynamic.getView(id);
        if (view == null) {
            return;
        }
        VhItemAppSettingString vh = new VhItemAppSettingString(view);
        vh.vArrowImage.setImageResource(R.drawable.vector_check_mark);
    }

    private void unSelect(int type) {
        // Unlike select, this unboxes directly, so a type missing from mapId throws; unSelectAll
        // only passes existing keys.
        int id = mapId.get(type);
        View view = vhDynamic.getView(id);
        if (view == null) {
            return;
        }
        VhItemAppSettingString vh = new VhItemAppSettingString(view);
        vh.vArrowImage.setImageDrawable(null);
    }

    private void unSelectAll() {
        for (Integer type : mapId.keySet()) {
            unSelect(type);
        }
    }

    private void setMode(int type) {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        ThreadSafeLiveData<CountedSlot<ResponseInt>> modelTaskResult = DeviceTaskRunnerRegistry.getTaskRunner(deviceId).infraredNightLiveData;
        // Any missing link in the cached state makes a tap do nothing, since the current mode
        // cannot be compared.
        if(modelTaskResult == null) return;
        CountedSlot<ResponseInt> model = modelTaskResult.getValue();
        if(model == null) return;
        ResponseInt ri = model.getPayload();
        if(ri == null) return;
        int oldValue = ri.getResponseInt0();
        // Tapping the mode already in effect sends nothing; for example, with a stored value of 2,
        // tapping the row for 2 returns here, while tapping 0 sends a request.
        if(oldValue == type){
            return;
        }

        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("setInfaredNight", new Runnable() {
            @Override
            public void run() {
                // Runs on the global worker thread; the progress dialog is closed before the
                // result is handled.
                boolean result = PwSdk.PwModuleDevice.setInfaredNightLight(deviceId, type);
                DialogProgressModal.getInstance().close();
                if (result) {
                    // On success the cached slot is updated in place and set again, so the
                    // observer checks the new row before the screen closes.
                    model.updateLevel(3);
                    ri.setSuc(true);
                    ri.setResponseInt0(type);
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).infraredNightLiveData.setValue(model);
                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                    mFragmentActivity.finish();
                } else {
                    // On failure the unchanged slot is set again, so if its payload is marked
                    // successful the observer restores the check mark on the old mode.
                    DeviceTaskRunnerRegistry.getTaskRunner(deviceId).infraredNightLiveData.setValue(model);
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                }
            }
        });
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        NonNullObserver<CountedSlot<ResponseInt>> observer =
                new NonNullObserver<CountedSlot<ResponseInt>>() {
                    @Override
                    public void onChangeWithCheck(CountedSlot<ResponseInt> value) {
                        ResponseInt ri = value.getPayload();
                        // Only successful payloads move the check mark; all rows are cleared first
                        // so at most one stays checked.
                        if(ri != null && ri.isSuc()){
                            unSelectAll();
                            select(ri.getResponseInt0());
                        }
                    }
                };
        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).infraredNightLiveData.observe(lifecycleOwner,observer);
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });
        for (int type : listInfraredType) {
            // Relies on vhDynamic.build in onInitView having run first; setViewOnClickEvent skips
            // ids with no cached view.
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
        FlowSetting.enterSingleSetting(mFragmentActivity, 2008);
    }

    @Override
    public void onInitView() {
        super.onInitView();
        SettingListBuilder builder = new SettingListBuilder();
        builder.reset();
        for (int type : listInfraredType) {
            int resId = PwStringMapInfraredNightVersion.getStringRes(type);
            ModelAppSetting item = new ModelAppSetting();
            item.setTitle(ResourceUtil.getString(mFragmentActivity, resId));
            // Both rows use setting type 1; each row's view id comes from mapId so select and
            // unSelect can find it later.
            item.setSettingType(1);
            builder.add(item, mapId.get(type));
        }
        builder.setAdapter(new AdapterDynamicItem(mFragmentActivity));
        builder.into(vh.vSettings);
        // Must follow builder.into so the rows exist when their views are looked up by id.
        vhDynamic.build(vh.vSettings);
    }

    private static class VH {
        /**
         * Ids are generated once per VH instance, so each presenter has its own pair.
         */
        public int idItemInfraredClose = View.generateViewId();
        public int idItemInfraredAuto = View.generateViewId();

        private Map<Integer, View> mapVh = new HashMap<>();

        /**
         * 构建视图 放入Map中
         *
         * @param root  根视图
         */
        public void build(View root) {
            mapVh.put(idItemInfraredClose, root.findViewById(idItemInfraredClose));
            mapVh.put(idItemInfraredAuto, root.findViewById(idItemInfraredAuto));
        }

        /**
         * Returns null for an id that build did not cache or whose view it did not find.
         */
        public View getView(int id) {
            return mapVh.get(id);
        }

        /**
         * 视图从Map中取出后设置监听
         *
         * @param id    id
         * @param clickListener    监听
         */
        public void setViewOnClickEvent(int id, View.OnClickListener clickListener) {
            View view = mapVh.get(id);
            if (view != null) {
                view.setOnClickListener(clickListener);
            }
        }
    }
}
