/*
 * Drives the Wi-Fi selection step of device binding: it scans for networks through the PwSdk bind
 * module, shows them in a list, and records the network and password the user picks. refresh runs
 * the scan as a background task while a modal progress dialog is up. The SDK callbacks drop
 * unwanted names, store the rest in DataRepoBindInfo, and close the dialog on success or failure.
 * The list itself is fed only by the apWifi observer set in initDataEvent. A list tap and the
 * manual-entry dialog both end by storing a PwModApWifi as the selected network and calling
 * changeState(14).
 */
package com.pw.app.ipcpro.presenter.bind;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.chad.library.adapter.base.BaseQuickAdapter;
import base.common.log.AppLog;
import lib.common.util.click.ThrottleClickListener;
import lib.app.ui.network.WifiAdmin;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.bind.AdapterWifiList;
import com.pw.app.ipcpro.component.common.DialogFragmentInputWifiNameAndPassword;
import com.pw.app.ipcpro.component.common.DialogFragmentInputWifiPassword;
import com.pw.app.ipcpro.viewholder.VhBindDeviceGetWifi;
import com.pw.app.ipcpro.viewmodel.bind.VmBindDeviceGetWifi;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.itf.OnStringArrayResult;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.model.base.biz.ModelWifiPasswordSet;
import com.pw.sdk.android.ext.model.datarepo.bind.DataRepoBindInfo;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.cb.OnLanSearchResult;
import com.pw.sdk.core.model.PwModApWifi;
import com.pw.sdk.core.param.bind.ParamSearch;

import java.util.ArrayList;
import java.util.List;

public class PresenterBindDeviceGetWifi extends PresenterAndroidBase {

    VmBindDeviceGetWifi vm;
    VhBindDeviceGetWifi vh;

    /**
     * Starts a fresh scan, both when the fragment is created and from the refresh button. The
     * progress dialog is shown on the calling thread before the work goes to the global executor.
     * It stays up until onSocketCreateFailed, onConnectFailed or onSuc closes it.
     */
    private void refresh() {
        AppLog.log("start refresh wifi list");
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("RefreshAp", new Runnable() {
            @Override
            public void run() {
                // Stops and releases any earlier search first, so each refresh begins from a
                // stopped, released module before initSearch is called again.
                stopSearch();
                //先清除当前遗留的ap列表数据
                DataRepoBindInfo.getInstance().clearWifiInfo();
                PwSdk.PwModuleBind.initSearch(3);
                // The search key is the Wi-Fi gateway (the camera on its access point), passed to the
                // SDK inside ParamSearch.
                String key = new WifiAdmin(mFragmentActivity).getGateway();
                PwSdk.PwModuleBind.setSearchData(new ParamSearch(key));
                // The callback is registered before startSearch, so the search has its handler
                // from the first result onward.
                PwSdk.PwModuleBind.setSearchCallback(new OnLanSearchResult() {

                    @Override
                    public void onSocketCreateFailed() {
                        super.onSocketCreateFailed();
                        AppLog.log("binddevice: onSocketCreateFailed");
                        DialogProgressModal.getInstance().close();
                        ToastUtil.show(mFragmentActivity, R.string.str_sentence_not_connect_correct_ap);
                    }

                    @Override
                    public void onConnectFailed() {
                        AppLog.log("binddevice: onConnectFailed");
                        DialogProgressModal.getInstance().close();
                        ToastUtil.show(mFragmentActivity, R.string.str_sentence_not_connect_correct_ap);
                    }

                    @Override
                    public void onWifiSearchResult(PwModApWifi data) {
                        //check name
                        String ssid = data.getSsid();
                        if (ssid == null) return;
                        String[] supportSsidNamePrefix = ResourceUtil.getStringArray(mFragmentActivity, R.array.support_ap_prefix);
                        for (String ssidPrefix : supportSsidNamePrefix) {
                            if (ssid.startsWith(ssidPrefix))
                                return;
                        }
                        DataRepoBindInfo.getInstance().addWifiInfo(data);
                    }

                    @Override
                    public void onSuc() {
                        DialogProgressModal.getInstance().close();
                        DataRepoBindInfo.getInstance().sortAndPost();
                    }
                });
                PwSdk.PwModuleBind.startSearch();
            }
        });
    }

    private void stopSearch() {
        PwSdk.PwModuleBind.stopSearch();
        PwSdk.PwModuleBind.releaseSearch();
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        DataRepoBindInfo.getInstance().apWifi.observe(lifecycleOwner, new Observer<List<PwModApWifi>>() {
            @Override
            public void onChanged(List<PwModApWifi> pwModApWifis) {
                if (pwModApWifis == null)
                    return;
                ((AdapterWifiList) vh.vWifiList.getAdapter()).replaceData(pwModApWifis);
            }
        });
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.getSupportFragmentManager().popBackStack();
            }
        });

        //输入其他wifi名称和密码
        vh.vChooseOtherWifi.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogFragmentInputWifiNameAndPassword
                        .getInstance()
                        .setTitle(mFragmentActivity.getString(R.string.str_please_input_wifi_and_pwd))
                        .setNameHint(mFragmentActivity.getString(R.string.str_wifi))
                        .setPasswordHint(mFragmentActivity.getString(R.string.str_password))
                        .setResultListener(new OnStringArrayResult() {
                            @Override
                            public void onResult(String[] data) {
                                if (data == null) return;
                                if (data.length != 2) return;
                                String name = data[0];
                                String password = data[1];
                                if (TextUtils.isEmpty(name)) {
                                    ToastUtil.show(mFragmentActivity, R.string.str_ssid_should_not_null);
                                    return;
                                }
                                // A new PwModApWifi is built from the typed values, so a network
                                // the scan did not list can still be chosen. The selection and
                                // state 14 that follow match what a list tap produces.
                                PwModApWifi selectWifi = new PwModApWifi();
                                selectWifi.setSsid(name);
                                selectWifi.setPsw(password);
                                DataRepoBindInfo.getInstance().setSelectApWifi(selectWifi);
                                DataRepoBindInfo.getInstance().changeState(14);
                            }
                        })
                        .show(mFragmentActivity);
            }
        });

        vh.vRefreshWifi.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                refresh();
            }
        });
    }

    @Override
    public void onAfterInit() {
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {

            @Override
            public void onCreate() {
                super.onCreate();
                // The first scan starts by itself when the fragment's lifecycle reaches created,
                // so the screen does not wait for the refresh button.
                refresh();
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The adapter starts with an empty list; rows arrive only through the apWifi observer.
        AdapterWifiList adapterWifiList = new AdapterWifiList(mFragmentActivity, new ArrayList<>());
        RecyclerViewBinder.bindRecyclerView(mFragmentActivity, vh.vWifiList, adapterWifiList);
        vh.vWifiList.addItemDecoration(new ItemDecorationDivider(mFragmentActivity));
        adapterWifiList.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // selectWifi is the adapter's own row object, so the password set on it below is
                // also kept on that list entry.
                PwModApWifi selectWifi = (PwModApWifi) adapterWifiList.getItem(position);
                String ssid = selectWifi.getSsid();
                // Passwords are remembered per SSID in the saved config. A missing set becomes an
                // empty one so getPsw can run, and whatever getPsw returns prefills the dialog.
                ModelWifiPasswordSet localPwd = BizSpConfig.getWifiPasswordSet(mFragmentActivity);
                if (localPwd == null) {
                    localPwd = new ModelWifiPasswordSet();
                }
                String pwd = localPwd.getPsw(ssid);
                DialogFragmentInputWifiPassword
                        .getInstance()
                        .setTitle(String.format(mFragmentActivity.getString(R.string.str_please_enter_the_wifi_password), selectWifi.getSsid()))
                        .setContent(pwd)
                        .setOnClickListener(new OnStringResult() {
                            @Override
                            public void onResult(String data) {
                                // The saved set is read again here rather than reusing the one
                                // from the click. The entered password is written back to it
                                // before the selection is stored, so the next tap on the same SSID
                                // prefills it.
                                ModelWifiPasswordSet localPwd = BizSpConfig.getWifiPasswordSet(mFragmentActivity);
                                if (localPwd == null) {
                                    localPwd = new ModelWifiPasswordSet();
                                }
                                // A password of 40 or more characters stops here with a toast, and
                                // nothing is saved: 39 characters pass, 40 do not. An empty or
                                // null password skips this check.
                                if (!TextUtils.isEmpty(data)&&data.length()>=40){
                                    ToastUtil.show(mFragmentActivity, "WiFi密码超过40位");
                                    return;
                                }
                                localPwd.setPsw(ssid, data);
                                BizSpConfig.setWifiPasswordSet(mFragmentActivity, localPwd);
                                selectWifi.setPsw(data);
                                DataRepoBindInfo.getInstance().setSelectApWifi(selectWifi);
                                DataRepoBindInfo.getInstance().changeState(14);
                            }
                        })
                        .show(mFragmentActivity);
            }
        });
    }
}
