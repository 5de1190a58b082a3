/*
 * Runs a timed LAN search for wired cameras and drives the search screen from its results.
 * startSearch clears the device list and starts a 15-second countdown. It then registers an SDK
 * callback that passes each found device to addWireDevice, which keeps one entry per MAC in the
 * searchDevice LiveData. Three LiveData values carry state, seconds left and devices to observers
 * set up in initDataEvent, which update the scan animation, labels, buttons and list. The
 * fragment's lifecycle starts the search on create and stops it on stop; picking a device, going
 * back or trying another method also stop it before the bind flow moves on through the shared
 * VmBind.
 */
package com.pw.app.ipcpro.presenter.bind2.wire;

import android.os.CountDownTimer;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.livedata.ThreadSafeLiveData;

import lib.common.util.click.ThrottleClickListener;
import lib.app.ui.network.WifiAdmin;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.AdapterSearchedDevices;
import com.pw.app.ipcpro.viewholder.VhBindWireSearch;
import com.pw.rv.divider.ListDividerDecoration;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;
import com.pw.sdk.core.cb.OnLanSearchResult;
import com.pw.sdk.core.model.PwSearchedDevice;
import com.pw.sdk.core.param.bind.ParamSearch;

import java.util.ArrayList;
import java.util.List;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class PresenterBindWireSearch extends PresenterAndroidBase {
    /**
     * Values of liveDataSearchState; the observer in initDataEvent reacts to DOING and FINISH
     * only.
     */
    public static final int STATE_DOING = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_TIMEOUT = 2;
    /**
     * Held by addWireDevice across its read, duplicate check and write of the list, so two results
     * handled at once cannot both miss a MAC and add the same device twice.
     */
    public final Object syncSearchDevice = new Object();
    public ThreadSafeLiveData<Integer> liveDataSearchState = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> liveDataSearchTime = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<List<PwSearchedDevice>> searchDevice = new ThreadSafeLiveData<>();
    /**
     * Created afresh on each startSearch; stopSearch cancels whichever one is current.
     */
    CountDownTimer searchTimer;
    private VhBindWireSearch vh;
    private VmBind vm;
    private AdapterSearchedDevices adapter;

    private void startSearch() {
        // Clearing first means a repeated search shows only the devices found this time.
        clearWireDevices();
        liveDataSearchState.setValue(STATE_DOING);
        // 15000 ms in total with a tick every 500 ms; onTick turns the milliseconds left into
        // whole seconds for the countdown label.
        searchTimer = new SearchTimer(1000 * 15, 500);
        searchTimer.start();

        //开始搜索
        PwSdk.PwModuleBind.initSearch(1);
        WifiAdmin wifiAdmin = new WifiAdmin(mFragmentActivity);
        // The phone's address and netmask on its Wi-Fi are passed as search data.
        PwSdk.PwModuleBind.setSearchData(new ParamSearch(wifiAdmin.getLocalIp(), wifiAdmin.getNetmask()));
        // A connection failure and a success both end the search the same way; each reported wired
        // device goes to addWireDevice.
        PwSdk.PwModuleBind.setSearchCallback(new OnLanSearchResult() {
            @Override
            public void onConnectFailed() {
                stopSearch();
            }

            @Override
            public void onSuc() {
                stopSearch();
            }

            @Override
            public void onWireDeviceSearchResult(PwSearchedDevice pwSearchedDevice) {
                addWireDevice(pwSearchedDevice);
            }

        });
        PwSdk.PwModuleBind.startSearch();
    }

    /**
     * Reached from back, try-other, item click, onStop and the SDK callbacks, so it can run more
     * than once; the null check covers a call made before any timer exists.
     */
    private void stopSearch() {
        liveDataSearchState.setValue(STATE_FINISH);
        if (searchTimer != null) {
            searchTimer.cancel();
        }
        PwSdk.PwModuleBind.stopSearch();//停止搜索
        PwSdk.PwModuleBind.releaseSearch();
    }

    /**
     * Mutates and republishes the current list, creating one if none exists yet. A device whose
     * MAC matches an entry already present is dropped without notifying observers. Example:
     * results with MACs A, B, A leave [A, B] and trigger two updates.
     */
    public void addWireDevice(PwSearchedDevice pwSearchedDevice) {
        synchronized (syncSearchDevice) {
            List<PwSearchedDevice> devices = searchDevice.getValue();
            if (devices == null) {
                devices = new ArrayList<>();
            }
            boolean isFindIt = false;
            for (PwSearchedDevice device : devices) {
                if (device.getMac().equals(pwSearchedDevice.getMac())) {
                    isFindIt = true;
                    break;
                }
            }
            if (!isFindIt) {
                devices.add(pwSearchedDevice);
                searchDevice.setValue(devices);
            }
        }
    }

    public void clearWireDevices() {
        searchDevice.setValue(new ArrayList<>());
    }

    @Override
    public void initData(Fragment fragment) {
        vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);

    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        liveDataSearchState.observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer state) {
                if (state == null) {
                    return;
                }
                // On FINISH the button row appears only when nothing was found, so an empty result
                // offers search-again and try-other, while a non-empty list hides the row and
                // leaves the list to act on.
                if (state == STATE_FINISH) {
                    vh.vScan.stopAnge();
                    vh.vState.setText(R.string.str_done);
                    vh.vShowCount.setVisibility(View.GONE);
                    List<PwSearchedDevice> pwSearchedDevices = searchDevice.getValue();
                    if (pwSearchedDevices != null && pwSearchedDevices.size() > 0) {
                        vh.vLayoutButton.setVisibility(View.GONE);
                    } else {
                        vh.vLayoutButton.setVisibility(View.VISIBLE);
                    }
                } else if (state == STATE_DOING) {
                    vh.vScan.startAnge();
                    vh.vState.setText(R.string.str_searching);
                    vh.vShowCount.setVisibility(View.VISIBLE);
                    vh.vLayoutButton.setVisibility(View.GONE);
                }
            }
        });
        liveDataSearchTime.observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer time) {
                if (time == null) {
                    return;
                }
                // Shows the whole seconds left from SearchTimer, e.g. 9 when 9700 ms remain.
                vh.vCount.setText(String.format("%d", time));
            }
        });
        searchDevice.observe(lifecycleOwner, new Observer<List<PwSearchedDevice>>() {
            @Override
            public void onChanged(List<PwSearchedDevice> pwSearchedDevices) {
                if (pwSearchedDevices == null) {
                    return;
                }
                //刷新搜索结果UI 显示
                AdapterSearchedDevices adapter = (AdapterSearchedDevices) vh.vRecyclerView.getAdapter();
                if (adapter == null) {
                    return;
                }
                adapter.replaceData(pwSearchedDevices);
            }
        });
    }

    @Override
    public void initViewEvent() {

        // Ends the search before handing control back through the shared workflow value.
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                stopSearch();
                vm.workFlowBind.setValue(new WorkFlowBind(1));
            }
        });
        vh.vTryOther.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                stopSearch();
                // Confirm and cancel both lead to the same workflow step; the dialog only prompts
                // about the cable.
                DialogConfirmOrCancel dialog = DialogConfirmOrCancel.getInstance()
                        .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_unplug_cable))
                        .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_unpluged))
                        .setCancelText(ResourceUtil.getString(mFragmentActivity, R.string.str_ignore))
                        .setOnCancelEvent(new ThrottleClickListener() {
                            @Override
                            public void onThrottleClick(View v) {
                                vm.workFlowBind.setValue(new WorkFlowBind(1));
                            }
                        })
                        .setOnConfirmEvent(new ThrottleClickListener() {
                            @Override
                            public void onThrottleClick(View v) {
                                vm.workFlowBind.setValue(new WorkFlowBind(1));
                            }
                        });
                dialog.show(mFragmentActivity);
            }
        });
        vh.vSearchAgain.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                startSearch();
            }
        });
    }

    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        // Ties the search to the fragment: it starts once on create and stops on every stop.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onCreate() {
                startSearch();
            }

            @Override
            public void onStop() {
                stopSearch();
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        vh.vRecyclerView.setLayoutManager(new LinearLayoutManager(mFragmentActivity));
        vh.vRecyclerView.addItemDecoration(new ListDividerDecoration(mFragmentActivity, LinearLayoutManager.VERTICAL));
        adapter = new AdapterSearchedDevices(new ArrayList<>());
        adapter.bindToRecyclerView(vh.vRecyclerView);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseAdapter, View view, int position) {
                // Any selection ends the search first, so no later result changes the list.
                stopSearch();
                PwSearchedDevice vo = (PwSearchedDevice) baseAdapter.getItem(position);
                // The ninth character of the product type decides the 4G case; the product type
                // needs at least nine characters, since charAt throws on shorter strings.
                final char ReplaceProductType_4G = vo.getProductType().charAt(8);
                boolean is4G = ReplaceProductType_4G == 'K' || ReplaceProductType_4G == 'L' || ReplaceProductType_4G == 'M' || ReplaceProductType_4G == 'N';
                if (is4G) {
                    // A 4G device continues only when the stored country code is exactly "CN";
                    // otherwise a dialog asks the user to choose China and the screen stays as it
                    // is.
                    if (DataRepoCountryCode.getInstance().get().equals("CN")) {
                        vm.setWireDeviceInfo(vo);
                        vm.workFlowBind.setValue(new WorkFlowBind(41));
                    } else {
                        String content = ResourceUtil.getString(mFragmentActivity, R.string.str_please_choose_china_before_adding_a_4g_camera);
                        DialogConfirmOrCancel.getInstance().setContentText(content).show(mFragmentActivity);
                    }
                } else {
                    vm.setWireDeviceInfo(vo);
                    vm.workFlowBind.setValue(new WorkFlowBind(41));
                }
            }
        });
        // Shown by the adapter whenever its data list is empty.
        adapter.setEmptyView(R.layout.layout_page_bind_device_wire_search_empty);
        final int cornerRadius = ResourceUtil.getDimenFromAttr(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.setCornerRadius(vh.vSearchAgain, cornerRadius);
        ViewClipUtil.setCornerRadius(vh.vTryOther, cornerRadius);
    }

    /**
     * Counts down the search window and publishes the seconds left; on finish it sets the state to
     * FINISH and the count to 0 directly rather than through stopSearch.
     */
    private class SearchTimer extends CountDownTimer {

        public SearchTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            liveDataSearchState.setValue(STATE_FINISH);
            liveDataSearchTime.setValue(0);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            liveDataSearchTime.setValue((int) (millisUntilFinished / 1000));
        }
    }
}
