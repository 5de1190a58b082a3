/*
 * Shows the country currently stored for the app on a bind screen and lets the user change it
 * before going on. initData reads the saved country code, turns it into a display name and pushes
 * it into liveDataRegion. The observer set up in initDataEvent writes that name to the region
 * label. The region link opens a country picker; the chosen code is checked against the server on
 * a background thread and, when accepted, saved and pushed through the same LiveData. The back and
 * next buttons only post step values 0 and 1 to the shared VmBind workflow, whose observer does
 * the navigation.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import base.common.log.AppLog;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import app.livedata.ThreadSafeLiveData;
import app.livedata.NonNullObserver;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.countrychoice.ActivityCountryChoice;
import com.pw.app.ipcpro.viewholder.VhBindSelectCountry;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.model.datarepo.constant.DataRepoCountry;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.thread.ThreadExeUtil;

public class PresenterBindSelectCountry extends PresenterAndroidBase {
    VhBindSelectCountry vh;
    VmBind vm;

    /**
     * Holds the display name of the current country. It is written from initData and from the
     * region-switch worker, and read only by the label observer.
     */
    private ThreadSafeLiveData<String> liveDataRegion = new ThreadSafeLiveData<>();

    @Override
    public void initData(Fragment fragment) {
        // Scoped to the activity rather than the fragment, so workflow steps posted here reach
        // whatever else observes the same VmBind.
        vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);
        String countryCode = DataRepoCountryCode.getInstance().get();
        String countryName = DataRepoCountry.getInstance().getCountryName(countryCode);
        // LiveData hands its latest value to an observer when it becomes active, so the label
        // shows this name whether the observer is attached before or after this call.
        liveDataRegion.setValue(countryName);
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        liveDataRegion.observe(owner, new NonNullObserver<String>() {
            @Override
            public void onChangeWithCheck(String s) {
                vh.vCurrentRegion.setText(s);
            }
        });
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                // Posts workflow step 0; what that step shows is decided by the workflow observer.
                vm.workFlowBind.setValue(new WorkFlowBind(0));
            }
        });
        vh.vChangeRegion.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                // The picker is started through the activity cast to ActivityResultHost, so the
                // hosting activity must implement that interface or the cast throws.
                ActivityNavigator.start((ActivityResultHost) mFragmentActivity, ActivityCountryChoice.class, new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int i, int resultCode, Intent data) {
                        // Only result code 1 counts as a choice; any other code leaves the stored
                        // country and the label unchanged.
                        if (resultCode != 1) {
                            return;
                        }

                        String countryCode = data.getStringExtra("key_country_code");
                        AppLog.info("[Region]Change Country Code=%s", countryCode);
                        // The modal stays up until the background task closes it at the end of
                        // run, which happens on every branch.
                        DialogProgressModal.getInstance().show(mFragmentActivity);
                        ThreadExeUtil.execGlobal("SwitchRegion", new Runnable() {
                            @Override
                            public void run() {
                                // If the chosen country is on the current server, only the stored
                                // code and the label change. Otherwise the region is switched
                                // first, and the code is saved only when the switch succeeds, so a
                                // failed switch keeps the old country.
                                boolean isSameServer = PwSdk.PwModuleUser.isSameServer(countryCode);
                                if (isSameServer) {
                                    DataRepoCountryCode.getInstance().savePost(mFragmentActivity, countryCode);
                                    String countryName = DataRepoCountry.getInstance().getCountryName(countryCode);
                                    liveDataRegion.setValue(countryName);
                                } else {
                                    boolean isSwitchRegionSuc = PwSdk.PwModuleUser.switchRegion(countryCode, "");
                                    if (isSwitchRegionSuc) {
                                        DataRepoCountryCode.getInstance().savePost(mFragmentActivity, countryCode);
                                        String countryName = DataRepoCountry.getInstance().getCountryName(countryCode);
                                        liveDataRegion.setValue(countryName);
                                        AppClient appClient = AppClient.getInstance(mFragmentActivity);
                                        // After a successful switch, the device list is moved to
                                        // the server code the client is now connected to.
                                        DataRepoDevices.getInstance().switchRegionForDeviceList(appClient.getConnectedServerCode());
                                    } else {
                                        ToastUtil.show(mFragmentActivity, R.string.str_switch_region_failed);
                                    }
                                }
                                DialogProgressModal.getInstance().close();
                            }
                        });
                    }
                });
            }
        });

        vh.vNext.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                // Posts workflow step 1 without validating anything here.
                vm.workFlowBind.setValue(new WorkFlowBind(1));
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // Rounds the next button with the theme's small radius and underlines the region link
        // text.
        int cornerRadius = ResourceUtil.getDimenAttr(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.setRadius(vh.vNext, cornerRadius);
        vh.vChangeRegion.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }
}
