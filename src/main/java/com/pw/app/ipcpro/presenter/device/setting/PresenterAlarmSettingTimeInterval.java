/*
 * Drives a two-choice screen for a device's alarm time interval: mode 2 ("regularly", sent with
 * time 60) and mode 3 ("frequently", sent with time 0). onInitView builds both rows under view ids
 * that VH generates and map keys by mode, and VH.build then captures the row views and clears
 * every check mark. initData reads the device's current mode off the main thread and posts it to
 * the device task runner's intLiveData, which initDataEvent observes to move the check mark.
 * Clicking a row writes the new mode on a worker thread and, on success, moves the mark directly
 * on the UI thread.
 */
package com.pw.app.ipcpro.presenter.device.setting;

import android.view.View;

import app.livedata.NonNullObserver;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.common.setting.list.builder.SettingListBuilder;
import app.device.task.DeviceTaskRunnerRegistry;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterDynamicItem;
import com.pw.app.ipcpro.viewholder.VhAlarmSettingTimeInterval;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitle;
import com.pw.app.ipcpro.viewmodel.device.setting.VmAlarmSettingTimeInterval;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModAlarmTimeInterval;

import java.util.HashMap;
import java.util.Map;

public class PresenterAlarmSettingTimeInterval extends PresenterAndroidBase {

    VhAlarmSettingTimeInterval vh;
    VmAlarmSettingTimeInterval vm;

    /**
     * Handed to VH so that VH.build can clear both marks as soon as it has found the row views.
     */
    private IUnselectAll iUnselectAll = new IUnselectAll() {
        @Override
        public void onResult() {
            unSelectAll();
        }
    };

    /**
     * Must be initialized before map, whose initializer reads the ids this instance generates.
     */
    VH vhDynamic = new VH(iUnselectAll);

    // Interval mode (2: regularly, 3: frequently) -> id of its item view
    private final Map<Integer, Integer> map = new HashMap<Integer, Integer>() {{
        put(2, vhDynamic.idItemRegularly);
        put(3, vhDynamic.idItemFrequently);
    }};

    /**
     * Runs on the worker started by initData, where the blocking SDK read returns the mode;
     * postValue is what lets the value reach observers from off the main thread, and
     * initDataEvent's observer then redraws the marks.
     */
    private void getTimeInterval(int deviceId) {
        DialogProgressModal.getInstance().show(mFragmentActivity);
        int intervalA = PwSdk.PwModuleDevice.getAlarmSettingTimeInterval(deviceId);
        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).intLiveData.postValue(intervalA);
        DialogProgressModal.getInstance().close();

    }

    /**
     * Draws the check icon on the row for mode type. map.get is unboxed to int, so a type other
     * than 2 or 3 throws a NullPointerException, and callers keep to those two. Before VH.build
     * has run, getView returns null and this does nothing.
     */
    private void select(int type) {
        int id = map.get(type);
        View view = vhDynamic.getView(id);
        if (view == null) {
            return;
        }
        new VhItemAppSettingSubtitle(view).vIcon.setImageResource(R.drawable.vector_check_mark);
    }

    /**
     * Forwards only modes 2 and 3 to select, so other values are ignored instead of failing the
     * map lookup.
     */
    void selectJudge(int type) {
        if (type == 2) {
            select(2);
        } else if (type == 3) {
            select(3);
        }
    }



    /**
     * The SDK write blocks, so it runs on a global worker; the progress dialog is closed there,
     * and view work is posted back with runOnUiThread because views may only be touched on the
     * main thread. On success the mark is moved here directly, not through intLiveData.
     */
    private void setTimeInterval(int type, int deviceId) {
        DialogProgressModal.getInstance().show(mFragmentActivity);

        ThreadExeUtil.execGlobal("", new Runnable() {
            @Override
            public void run() {
                if (type == 2) {
                    //固定时间间隔
                    PwModAlarmTimeInterval interval = new PwModAlarmTimeInterval();
                    interval.setMode(2);
                    // Regular mode carries 60, matching the "detect motion after every 60s"
                    // subtitle built in onInitView.
                    interval.setTime(60);
                    boolean result = PwSdk.PwModuleDevice.setAlarmSettingTimeInterval(deviceId, interval);
                    DialogProgressModal.getInstance().close();
                    if (result) {
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Clearing first leaves exactly one row checked after the switch.
                                unSelectAll();
                                select(2);
                                ToastUtil.show(mFragmentActivity, mFragmentActivity.getString(R.string.str_success));
                            }
                        });
                    } else {
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(mFragmentActivity, mFragmentActivity.getString(R.string.str_failed));
                            }
                        });
                    }

                } else if (type == 3) {
                    //非固定时间间隔
                    PwModAlarmTimeInterval interval = new PwModAlarmTimeInterval();
                    interval.setMode(3);
                    // Frequent mode sends time 0, the row whose subtitle reads "detect motion
                    // without snooze".
                    interval.setTime(0);
                    boolean isSuccess = PwSdk.PwModuleDevice.setAlarmSettingTimeInterval(deviceId, interval);
                    DialogProgressModal.getInstance().close();

                    if (isSuccess) {
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                unSelectAll();
                                select(3);
                                ToastUtil.show(mFragmentActivity, mFragmentActivity.getString(R.string.str_success));
                            }
                        });
                    } else {
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(mFragmentActivity, mFragmentActivity.getString(R.string.str_failed));
                            }
                        });
                    }

                }
            }
        });


    }

    /**
     * Same lookup as select; removing the drawable hides the mark rather than swapping in another
     * icon.
     */
    private void unSelect(int type) {
        int id = map.get(type);
        View view = vhDynamic.getView(id);
        if (view == null) {
            return;
        }
        new VhItemAppSettingSubtitle(view).vIcon.setImageDrawable(null);
    }

    /**
     * Walks the keys of map, so it clears exactly the rows listed there, modes 2 and 3.
     */
    private void unSelectAll() {
        for (Integer type : map.keySet()) {
            unSelect(type);
        }
    }

    @Override
    public void onBeforeInit() {

    }

    @Override
    public void initData(FragmentActivity fragment) {

        // Both the device id read and the blocking SDK call in getTimeInterval run on this worker,
        // off the main thread.
        ThreadExeUtil.execGlobal("getTimeInterval", new Runnable() {
            @Override
            public void run() {
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                getTimeInterval(deviceId);
            }
        });

    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        // The runner's intLiveData is the single source the check marks follow;
        // getTimeInterval pushes into it, and this observer redraws on each change for the
        // lifetime of owner.
        DeviceTaskRunnerRegistry.getTaskRunner(DataRepoDeviceSetting.getInstance().getDeviceId()).intLiveData.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer mode) {
                unSelectAll();
                // Modes 2 and 3 have items; any other mode only clears the marks.
                if (map.containsKey(mode)){
                    select(mode);
                }
            }
        });
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();


    }

    @Override
    public void initViewEvent() {
        // Back simply closes the hosting activity; no unsaved state is kept on this screen.
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        // setViewOnClickEvent skips rows VH.build has not captured, so these listeners attach only
        // if onInitView has already built the list.
        vhDynamic.setViewOnClickEvent(vhDynamic.idItemRegularly, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                setTimeInterval(2, deviceId);
            }
        });

        vhDynamic.setViewOnClickEvent(vhDynamic.idItemFrequently, new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                setTimeInterval(3, deviceId);
            }
        });
    }

    public static interface IUnselectAll {

        public void onResult();
    }

    /**
     * Maps the generated view ids to the row views found under the settings list; until build
     * runs, getView returns null and setViewOnClickEvent wires nothing.
     */
    private static class VH {

        public VH(IUnselectAll iUnselectAll) {
            this.iUnselectAll = iUnselectAll;
        }

        /**
         * generateViewId gives fresh runtime ids that do not clash with the layout's resource ids;
         * SettingListBuilder assigns them to the rows through map.
         */
        public int idItemRegularly = View.generateViewId();
        public int idItemFrequently = View.generateViewId();

        IUnselectAll iUnselectAll;

        private Map<Integer, View> mapVh = new HashMap<>();

        /**
         * findViewById may return null for a row it cannot find; that null is stored, and select,
         * unSelect and setViewOnClickEvent then treat the row as absent. onResult then clears any
         * marks.
         */
        public void build(View vRoot) {
            mapVh.put(idItemRegularly, vRoot.findViewById(idItemRegularly));
            mapVh.put(idItemFrequently, vRoot.findViewById(idItemFrequently));
            iUnselectAll.onResult();
        }

        public View getView(int vhId) {
            return mapVh.get(vhId);
        }

        public void setViewOnClickEvent(int vhId, View.OnClickListener onClickListener) {
            View view = mapVh.get(vhId);
            if (view != null) {
                view.setOnClickListener(onClickListener);
            }
        }
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // Both rows use setting type 9 and are registered under the ids from map, which is how
        // select and the click wiring find them by mode later.
        SettingListBuilder builderList = new SettingListBuilder();
        builderList.reset();

        ModelAppSetting regularly = new ModelAppSetting();
        regularly.setSettingName(ResourceUtil.getString(mFragmentActivity, R.string.str_regularly));
        regularly.setSubtitle(ResourceUtil.getString(mFragmentActivity, R.string.detect_motion_after_every_60s));
        regularly.setDrawableResIds(null);
        regularly.setSettingType(9);
        builderList.addItem(regularly, map.get(2));

        ModelAppSetting frequently = new ModelAppSetting();
        frequently.setSettingName(ResourceUtil.getString(mFragmentActivity, R.string.str_frequently));
        frequently.setSubtitle(ResourceUtil.getString(mFragmentActivity, R.string.detect_motion_without_snooze));
        frequently.setSettingType(9);
        frequently.setDrawableResIds(null);
        builderList.addItem(frequently, map.get(3));

        builderList.setAdapter(new AdapterDynamicItem(mFragmentActivity));

        // Order matters: the rows must exist inside vSettings before vhDynamic.build searches it
        // for the generated ids.
        builderList.build(vh.vSettings);
        vhDynamic.build(vh.vSettings);
    }
}
