/*
 * Drives a Wi-Fi selection screen in a device-binding flow. It runs a LAN search through the PwSdk
 * bind module and lists the networks found, and the user can pick one or type an SSID and password
 * by hand. Search results go into the activity-scoped VmBind, whose LiveData list feeds the
 * adapter. A refresh gets at most two attempts: it retries once after a connect or socket failure,
 * or when the first attempt ends with an empty list. Choosing a network saves its password per
 * SSID through BizSpConfig, stores the network in VmBind and posts workflow step 14. The back
 * button posts step 10.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import base.common.log.AppLog;
import lib.common.util.click.ThrottleClickListener;
import lib.app.ui.network.WifiAdmin;
import lib.common.ui.res.ResourceUtil;
import app.livedata.NonNullObserver;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.app3600eyes.R;
import com.pw.app.ipcpro.component.bind.AdapterWifiList;
import com.pw.app.ipcpro.component.common.DialogFragmentInputWifiNameAndPassword;
import com.pw.app.ipcpro.component.common.DialogFragmentInputWifiPassword;
import com.pw.app.ipcpro.viewholder.VhBindGetWifi;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.itf.OnStringArrayResult;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.model.base.biz.ModelWifiPasswordSet;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.cb.OnLanSearchResult;
import com.pw.sdk.core.model.PwModApWifi;
import com.pw.sdk.core.param.bind.ParamSearch;

import java.util.ArrayList;
import java.util.List;

public class PresenterBindGetWifi extends PresenterAndroidBase {
    /**
     * Counts attempts within the current search round. refresh and initData set it to 1, and the
     * SDK callbacks retry only while it is below 2.
     */
    private int retryTime;
    /**
     * Pause in milliseconds before each retry, taken on the thread that delivered the failing
     * callback.
     */
    private int threadSleepMS = 50;

    VmBind vm;
    VhBindGetWifi vh;

    @Override
    public void initData(Fragment fa) {
        // Scoped to the activity, so every fragment of the same activity shares this VmBind
        // instance.
        vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);
        // Seeds an empty list so the screen starts blank. postValue delivers it asynchronously, on
        // the main thread.
        vm.liveDataApWifi.postValue(new ArrayList<>());
        retryTime = 1;
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        // Each list posted to liveDataApWifi replaces the adapter content. The adapter is set on
        // vWifiList in onInitView, which must happen before the first value arrives.
        vm.liveDataApWifi.observe(lifecycleOwner, new NonNullObserver<List<PwModApWifi>>() {
            @Override
            public void onChangeWithCheck(List<PwModApWifi> lst) {
                ((AdapterWifiList) vh.vWifiList.getAdapter()).replaceData(lst);
            }
        });
    }


    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                // Back adds one to the VmBind try counter before posting step 10 for the workflow
                // to handle.
                vm.addTryConnectionTimes();
                vm.workFlowBind.postValue(new WorkFlowBind(10));
            }
        });

        vh.vChooseOtherWifi.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                showManualDialog();
            }
        });

        vh.vRefreshWifi.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                refresh();
            }
        });
    }

    @Override
    public void onAfterInit() {


        // The first search starts from this lifecycle observer when the fragment reaches onCreate,
        // not directly during init.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onCreate() {
                super.onCreate();
                refresh();
            }
        });
    }


    @Override
    public void onInitView() {
        super.onInitView();
        // The adapter starts empty; the LiveData observer fills it later through replaceData.
        AdapterWifiList adapterWifiList = new AdapterWifiList(mFragmentActivity, new ArrayList<>());

        RecyclerViewBinder.bindRecyclerView(mFragmentActivity, vh.vWifiList, adapterWifiList);

        vh.vWifiList.addItemDecoration( new ItemDecorationDivider(mFragmentActivity));

        adapterWifiList.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                PwModApWifi selectWifi = adapterWifiList.getItem(position);
                String ssid = selectWifi.getSsid();

                // Saved per-SSID passwords prefill the dialog. A missing store is replaced by an
                // empty one so getPsw can still be called.
                ModelWifiPasswordSet passwordSet = BizSpConfig.getWifiPasswordSet(mFragmentActivity);
                if (passwordSet == null) {
                    passwordSet = new ModelWifiPasswordSet();
                }
                String password = passwordSet.getPsw(ssid);
                DialogFragmentInputWifiPassword.getInstance().setTitle(
                        String.format(mFragmentActivity.getString(R.string.str_please_enter_the_wifi_password), selectWifi.getSsid()))
                        .setContent(password).setOnClickListener(new OnStringResult() {
                    @Override
                    public void onResult(String psw) {
                        // The store is read again when the user confirms, rather than reusing the
                        // copy loaded when the dialog opened.
                        ModelWifiPasswordSet passwordSet = BizSpConfig.getWifiPasswordSet(mFragmentActivity);
                        if (passwordSet == null) {
                            passwordSet = new ModelWifiPasswordSet();
                        }

                        // An empty password is allowed. A non-empty one must be 5 to 64 characters
                        // long. For example, a 4-character entry shows a toast and returns without
                        // saving or advancing.
                        if (!TextUtils.isEmpty(psw)) {
                            if (psw.length() > 64 || psw.length() < 5) {
                                ToastUtil.show(mFragmentActivity, ResourceUtil.getString(mFragmentActivity, R.string.str_wifi_passwd_must_be_right_length));
                                return;
                            }
                        }

                        // The password is saved before the flow advances, even when it is empty.
                        passwordSet.setPsw(ssid, psw);
                        BizSpConfig.setWifiPasswordSet(mFragmentActivity, passwordSet);
                        selectWifi.setPsw(psw);

                        vm.setApWifiInfo(selectWifi);
                        // An empty password needs an extra confirmation before step 14 is posted.
                        // If the user does not confirm, the flow stays on this screen.
                        if (TextUtils.isEmpty(psw)) {
                            DialogConfirmOrCancel.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.strt_wifi_psw_null))
                                    .setOnConfirmEvent(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            vm.workFlowBind.postValue(new WorkFlowBind(14));
                                        }
                                    })
                                    .show(mFragmentActivity);
                        } else {
                            vm.workFlowBind.postValue(new WorkFlowBind(14));
                        }
                    }
                })
                        .show(mFragmentActivity);
            }
        });
    }

    /**
     * Shows the modal progress and resets the counter, so each manual refresh gets two fresh
     * attempts.
     */
    private void refresh() {

        AppLog.info("start refresh wifi list");
        DialogProgressModal.getInstance().show(mFragmentActivity);
        retryTime = 1;
        searchWifi();
    }

    private void searchWifi() {
        // The search runs on the global executor under the name "RefreshAp". Retries call
        // searchWifi again from inside the callbacks, each time queuing a fresh run.
        ThreadExeUtil.execGlobal("RefreshAp", new Runnable() {
            @Override
            public void run() {
                // Any previous search is stopped and released, and the list cleared, so every
                // attempt starts from empty SDK and list state.
                stopSearch();
                vm.clearWifiList();
                PwSdk.PwModuleBind.initSearch(3);
                // The gateway of the current Wi-Fi connection is handed to the SDK as the search
                // parameter.
                String searchData = new WifiAdmin(mFragmentActivity).getGateway();
                PwSdk.PwModuleBind.setSearchData(new ParamSearch(searchData));
                PwSdk.PwModuleBind.setSearchCallback(new OnLanSearchResult() {
                    @Override
                    public void onWifiSearchResult(PwModApWifi wifi) {
                        String ssid = wifi.getSsid();
                        // Results without an SSID are dropped.
                        if (ssid == null)
                            return;
                        // Skip the device's own access points
                        String[] prefix = ResourceUtil.getStringArray(mFragmentActivity, R.array.support_ap_prefix);
                        // An SSID that starts with any prefix from support_ap_prefix is ignored
                        // and never reaches the list.
                        for (String pref : prefix) {
                            if (ssid.startsWith(pref)) {
                                return;
                            }
                        }
                        vm.addWifiInfo(wifi);
                    }

                    @Override
                    public void onConnectFailed() {

                        // Example: refresh sets the counter to 1. The first failure raises it to 2
                        // and retries. A second failure closes the progress and shows a toast
                        // instead of retrying.
                        if (retryTime >= 2) {
                            DialogProgressModal.getInstance().close();
                            ToastUtil.show(mFragmentActivity, R.string.str_sentence_not_connect_correct_ap);
                        } else {
                            retryTime++;
                            threadSleep(threadSleepMS);
                            searchWifi();
                        }
                    }

                    @Override
                    public void onSocketCreateFailed() {
                        super.onSocketCreateFailed();
                        // Uses the same two-attempt rule as onConnectFailed, applied to socket
                        // creation failures.
                        if (retryTime >= 2) {
                            DialogProgressModal.getInstance().close();
                            ToastUtil.show(mFragmentActivity, R.string.str_sentence_not_connect_correct_ap);
                        } else {
                            retryTime++;
                            threadSleep(threadSleepMS);
                            searchWifi();
                        }
                    }

                    @Override
                    public void onUnhandleCmd() {
                        // This case does not retry. It closes the progress and falls back to
                        // manual SSID and password entry.
                        DialogProgressModal.getInstance().close();
                        showManualDialog();
                    }

                    @Override
                    public void onSuc() {
                        // Example: if attempt 1 finds networks, the list is posted at once. If
                        // attempt 1 finds none, the counter goes to 2 and the search retries.
                        // Attempt 2 always ends here, and sortAndPost publishes whatever was
                        // found, possibly nothing.
                        if ((vm.getWifiList() == null || vm.getWifiList().size() == 0)
                                && retryTime < 2) {
                            retryTime++;
                            AppLog.infoFormat("try again searchWifi vm.getWifiList().size()=%d,retryTime=%d",
                                    vm.getWifiList() == null ? 0 : vm.getWifiList().size(),retryTime);
                            threadSleep(threadSleepMS);
                            searchWifi();
                        } else {
                            DialogProgressModal.getInstance().close();
                            Log.d("searchWifi","searchWifi:onSuc:retryTime "+retryTime);
                            vm.sortAndPost();
                        }
                    }
                });
                PwSdk.PwModuleBind.startSearch();
            }
        });
    }

    /**
     * An interruption is only printed. The caller carries on and retries anyway.
     */
    private void threadSleep(long sleepMs) {
        try {
            Thread.sleep(sleepMs);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is prefilled from the most recently saved pair: element 0 is the SSID and element
     * 1 the password.
     */
    private void showManualDialog() {
        ModelWifiPasswordSet passwordSet = BizSpConfig.getWifiPasswordSet(mFragmentActivity);

        if ( passwordSet == null ) {
            passwordSet = new ModelWifiPasswordSet();
        }

        DialogFragmentInputWifiNameAndPassword.getInstance().setTitle(mFragmentActivity.getString(R.string.str_please_input_wifi_and_pwd))
                .setNameHint(mFragmentActivity.getString(R.string.str_wifi))
                .setPasswordHint(mFragmentActivity.getString(R.string.str_password))
                .setPassword(passwordSet.getLatestKeyAndValue()[1])
                .setSsid(passwordSet.getLatestKeyAndValue()[0])
                .setResultListener(new OnStringArrayResult() {
                    @Override
                    public void onResult(String[] result) {

                        // Only a two-element result is handled. An empty SSID shows a toast and
                        // returns. The password is saved as entered, with no length check.
                        if (result != null && result.length == 2) {

                            String ssid = result[0];
                            String psw = result[1];

                            if (TextUtils.isEmpty(ssid)) {
                                ToastUtil.show(mFragmentActivity, R.string.str_ssid_should_not_null);
                                return;
                            }

                            ModelWifiPasswordSet passwordSet = BizSpConfig.getWifiPasswordSet(mFragmentActivity);
                            if (passwordSet == null) {
                                passwordSet = new ModelWifiPasswordSet();
                            }
                            passwordSet.setPsw(ssid, psw);
                            BizSpConfig.setWifiPasswordSet(mFragmentActivity, passwordSet);

                            // A manual entry becomes a PwModApWifi that carries only the SSID and
                            // password.
                            PwModApWifi apWifi = new PwModApWifi();
                            apWifi.setSsid(ssid);
                            apWifi.setPsw(psw);
                            vm.setApWifiInfo(apWifi);
                            vm.workFlowBind.postValue(new WorkFlowBind(14));
                        }
                    }
                })
                .show(mFragmentActivity);
    }

    /**
     * The search is stopped before its resources are released. searchWifi calls this before each
     * new initSearch.
     */
    private void stopSearch() {
        PwSdk.PwModuleBind.stopSearch();
        PwSdk.PwModuleBind.releaseSearch();
    }
}
