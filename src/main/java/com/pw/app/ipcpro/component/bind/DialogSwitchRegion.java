/*
 * Dialog that shows the current region and lets the user choose another through
 * ActivityCountryChoice. The region name lives in a LiveData observed for the view's lifetime. It
 * is set first from the stored country code and again after a choice. A chosen country is applied
 * on a global worker thread: the code is saved directly when it maps to the same server, otherwise
 * it is saved only if switchRegion succeeds. The progress dialog then closes, this dialog
 * dismisses and the confirm listener runs on the main thread; the confirm button dismisses and
 * runs the same listener.
 */
package com.pw.app.ipcpro.component.bind;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.common.log.AppLog;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.countrychoice.ActivityCountryChoice;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.model.datarepo.constant.DataRepoCountry;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogSwitchRegion;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;

import app.livedata.NonNullObserver;
import app.livedata.ThreadSafeLiveData;
import lib.common.app.dialog.BaseDialogFragment;
import base.common.ui.navigation.ActivityNavigator;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import lib.common.util.click.ThrottleClickListener;

public class DialogSwitchRegion extends BaseDialogFragment {

    public static DialogSwitchRegion getInstance() {
        DialogSwitchRegion fragment = new DialogSwitchRegion();
        return (DialogSwitchRegion) fragment;
    }

    private View.OnClickListener eventConfirm;
    private VhDialogSwitchRegion vh;
    /**
     * Holds the displayed country name; postValue from the worker thread delivers updates to the
     * observer on the main thread.
     */
    private ThreadSafeLiveData<String> liveDataRegion = new ThreadSafeLiveData<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogViewSetting(new DialogViewSettingRound());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The observer only runs after vh is assigned below, because setValue comes later.
        liveDataRegion.observe(getViewLifecycleOwner(), new NonNullObserver<String>() {
            @Override
            public void onChangeWithCheck(@NonNull String countryName) {
                // Fills the str_tip_select_region template with the country name.
                String format = mFragmentActivity.getString(R.string.str_tip_select_region, countryName);
                vh.vContent.setText(format);
            }
        });
        vh = new VhDialogSwitchRegion(view);
        // The initial text comes from the stored country code.
        String countryCode = DataRepoCountryCode.getInstance().get();
        String countryName = DataRepoCountry.getInstance().getCountryName(countryCode);
        liveDataRegion.setValue(countryName);

        vh.vSwitchRegion.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The host activity must implement ActivityResultHost, or this cast throws a
                // ClassCastException.
                ActivityNavigator.startForResult((ActivityResultHost) mFragmentActivity, ActivityCountryChoice.class, new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Only result code 1 counts as a choice; any other code leaves everything
                        // unchanged.
                        if (resultCode == 1) {
                            String countryCode = data.getStringExtra("key_country_code");
                            AppLog.logFormat("switch region,select countryCode=%s", countryCode);
                            // Shown on the main thread before the work starts, and closed at the
                            // end on the main thread.
                            DialogProgressModal.getInstance().show(mFragmentActivity);
                            ThreadExeUtil.execGlobal("SwitchRegion", new Runnable() {
                                @Override
                                public void run() {
                                    // When the code maps to the current server, no switch call is
                                    // made and only the saved code changes.
                                    boolean sameServer = PwSdk.PwModuleUser.isSameServer(countryCode);
                                    if (sameServer) {
                                        DataRepoCountryCode.getInstance().savePost(mFragmentActivity, countryCode);
                                    } else {
                                        // This blocks the worker thread; if it fails, a toast is
                                        // shown and the saved code stays as it was.
                                        boolean ret = PwSdk.PwModuleUser.switchRegion(countryCode, "");
                                        if (ret) {
                                            DataRepoCountryCode.getInstance().savePost(mFragmentActivity, countryCode);
                                        }else {
                                            ToastUtil.show(mFragmentActivity,R.string.str_switch_region_failed);
                                        }
                                    }
                                    // The name is taken from the chosen code after either outcome
                                    // and posted with postValue, because this runs off the main
                                    // thread.
                                    String countryName = DataRepoCountry.getInstance().getCountryName(countryCode);
                                    liveDataRegion.postValue(countryName);
                                    mFragmentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            DialogProgressModal.getInstance().close();
                                            DialogSwitchRegion.this.dismissAllowingStateLoss();
                                            // Called on the main thread. The listener is cleared after
                                            // use, so it fires at most once.
                                            if (eventConfirm != null) {
                                                // v is the switch-region button, so in this path the
                                                // listener receives that view rather than the
                                                // confirm button.
                                                eventConfirm.onClick(v);
                                                eventConfirm = null;
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
            }
        });
        // Cancel closes the dialog without calling the listener, which stays set.
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        // Confirm keeps the region as it is and calls the same listener that a completed switch
        // calls.
        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismissAllowingStateLoss();
                if (eventConfirm != null) {
                    eventConfirm.onClick(v);
                    eventConfirm = null;
                }
            }
        });

    }


    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_switch_region;
    }

    private String contextText;

    /**
     * Formats at once with String.format; for example, ("%s?", "EU") gives "EU?".
     */
    public DialogSwitchRegion setContentText(String text, Object... contentObjects) {
        this.contextText = String.format(text, contentObjects);
        return this;
    }

    /**
     * Replaces any earlier listener; each listener is cleared after its first call.
     */
    public DialogSwitchRegion setOnConfirmEvent(View.OnClickListener listener) {
        this.eventConfirm = listener;
        return this;
    }
}
