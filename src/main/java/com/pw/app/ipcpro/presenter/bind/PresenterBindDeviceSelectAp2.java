/*
 * Gets the phone onto the camera's own Wi-Fi access point and waits for the device to answer
 * there. If scanned QR info is present at creation, it turns Wi-Fi on and offers an automatic
 * join: it builds the access point name, connects, and polls for the device with a 20-second
 * timeout. Otherwise each start of the screen runs a 10-second manual poll while the user joins
 * from system settings, and the results reach the status text through the shared net-state
 * LiveData observed in initDataEvent. The isAuto flag links both paths: while it is true, onStart
 * skips manual polling and onStop leaves the SDK search running.
 */
package com.pw.app.ipcpro.presenter.bind;

import android.os.Build;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import base.common.log.AppLog;
import base.lib.util.wifi.LegacyWifiConnector;
import base.lib.util.wifi.WifiConnector;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import lib.common.util.click.ThrottleClickListener;
import lib.app.system.intent.IntentHelper;
import app.livedata.NonNullObserver;

import com.app3600eyes.R;
import com.blankj.utilcode.util.NetworkUtils;
import com.pw.app.ipcpro.viewholder.VhBindDeviceSelectAp2;
import com.pw.app.ipcpro.viewmodel.bind.VmBindDeviceSelectAp2;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.itf.OnEventResult;
import com.pw.sdk.android.ext.model.datarepo.bind.DataRepoBindInfo;
import com.pw.sdk.android.ext.model.datarepo.bind.DataRepoBindNetState;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwBindApDevice;

public class PresenterBindDeviceSelectAp2 extends PresenterAndroidBase {

    VhBindDeviceSelectAp2 vh;
    VmBindDeviceSelectAp2 vm;

    /**
     * Becomes true when the automatic join is offered. It goes back to false when the user picks
     * manual mode, or when an automatic attempt reports result 0 or 2. Result 1 leaves it true, so
     * manual-mode work stays off while the retry dialog is open.
     */
    boolean isAuto = false;

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        // Maps the shared net-state value to the manual status text and spinner. Values 0 and 1
        // show a final text with the spinner hidden, and 2 shows the checking text with the
        // spinner visible. Any other value leaves both views unchanged.
        DataRepoBindNetState.getInstance().liveDataNetState.observe(
                owner, new NonNullObserver<Integer>() {
                    @Override
                    public void onChangeWithCheck(Integer newData) {
                                switch (newData) {
                                    case 0://not connect

                                        vh.vConnectStateManual.setText(R.string.str_sentence_not_connect_correct_ap);
                                        vh.vProgressBarManual.setVisibility(View.INVISIBLE);
                                        break;
                                    case 1://connect right
                                        vh.vConnectStateManual.setText(R.string.str_already_connect_right_ap);
                                        vh.vProgressBarManual.setVisibility(View.INVISIBLE);

                                        break;
                                    case 2://checking

                                        vh.vConnectStateManual.setText(R.string.str_check_ap_valid);
                                        vh.vProgressBarManual.setVisibility(View.VISIBLE);

                                        break;
                                }
                        }
                });
    }


    private void connectAuto() {
        // connectAuto is called from onCreate, so the flag is set before the first onStart, and
        // that onStart does not launch a manual poll alongside the automatic one.
        isAuto = true;
        vh.vManualLayout.setVisibility(View.INVISIBLE);

        DialogConfirmOrCancel.getInstance()
                .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_connect_auto_prompt))
                .setCancelText(ResourceUtil.getString(mFragmentActivity, R.string.str_manual))

                .setOnCancelEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Switching to manual here only clears the flag and shows the layout.
                        // connectManual runs from onStart, so polling begins on the next start of
                        // the screen.
                        isAuto = false;
                        vh.vManualLayout.setVisibility(View.VISIBLE);
                    }
                }).setOnConfirmEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectTry();

            }
        }).show(mFragmentActivity);
    }


    private void connectRetry() {

        // Shown after an automatic attempt reports result 1. Retry repeats the whole connectTry
        // sequence, and Manual behaves like Cancel in the first dialog.
        DialogConfirmOrCancel.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_connect_auto_failed_prompt))
                .setCancelText(ResourceUtil.getString(mFragmentActivity, R.string.str_manual))
                .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_retry))
                .setOnCancelEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        isAuto = false;
                        vh.vManualLayout.setVisibility(View.VISIBLE);
                    }
                }).setOnConfirmEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connectTry();
            }
        }).show(mFragmentActivity);
    }

    /**
     * Two background jobs run concurrently: one asks the system to join the derived network, and
     * the other polls for the device while a modal progress dialog covers the screen.
     */
    private void connectTry() {


        // connectTry is reached only through the dialogs that onCreate opens when getQrInfo() was
        // non-null.
        final String szBindCode = DataRepoBindInfo.getInstance().getQrInfo().getSzMac();

        String[] arr = ResourceUtil.getStringArray(mFragmentActivity, R.array.support_ap_prefix);
        String prefix;
        // With two or more configured prefixes, a 12-character code takes the first prefix and any
        // other length takes the second; with fewer, the first is used. Example: prefixes {A, B}
        // and a 10-character code give prefix B.
        if (arr.length > 1) {
            if (szBindCode.length() == 12) {
                prefix = arr[0];
            } else {
                prefix = arr[1];
            }
        } else {
            prefix = arr[0];
        }

        String tempCode = szBindCode;
        // When the resource flag is set, only the last five characters are kept, so a 12-character
        // code keeps indexes 7 to 11. A code shorter than five characters makes substring throw,
        // and the catch leaves the full code in place.
        if (ResourceUtil.getBoolean(mFragmentActivity, R.bool.need_get_5bit_ap)) {
            try {
                tempCode = tempCode.substring(tempCode.length() - 5);
            } catch (Exception e) {

            }
        }


        final String fullApName = prefix + tempCode;
        AppLog.log("bind connect ap=%s", fullApName);

        ThreadExeUtil.execGlobal("AutoConnectWifi", new Runnable() {
            @Override
            public void run() {
                // From API level Q on, WifiConnector is used, and earlier versions use
                // LegacyWifiConnector. Both are prepared with the activity and the name before
                // connect() is called.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    WifiConnector.getInstance().prepare(mFragmentActivity, fullApName);
                    WifiConnector.getInstance().connect();

                } else {
                    LegacyWifiConnector.getInstance().prepare(mFragmentActivity, fullApName);
                    LegacyWifiConnector.getInstance().connect();
                }


            }
        });

        // The modal closes in each of the result cases 0, 1 and 2 below.
        DialogProgressModal.getInstance().show(mFragmentActivity);
        final long timeout = 20 * 1000L;
        ThreadExeUtil.execGlobal("ConnectAuto", new Runnable() {
            @Override
            public void run() {
                // Calls back with an event code. For code 0 the arg is cast to PwBindApDevice.
                DataRepoBindNetState.getInstance().startApNetThread(mFragmentActivity, timeout,
                        new OnEventResult() {
                            @Override
                            public void onResult(int eventCode, Object arg) {
                                switch (eventCode) {
                                    case 0://device found
                                        DialogProgressModal.getInstance().close();

                                        PwBindApDevice info = (PwBindApDevice) arg;
                                        DataRepoBindInfo.getInstance().setConnectDeviceInfo(info);

                                        // Results 0 and 2 both advance the bind flow to state 13
                                        // and return the screen to manual mode. They differ only
                                        // in whether a device record or null is stored.
                                        DataRepoBindInfo.getInstance().changeState(13);

                                        isAuto = false;

                                        vh.vManualLayout.setVisibility(View.VISIBLE);

                                        break;
                                    case 1://failed, offer a retry

                                        DialogProgressModal.getInstance().close();

                                        connectRetry();

                                        break;

                                    case 2:
                                        DialogProgressModal.getInstance().close();

                                        DataRepoBindInfo.getInstance().setConnectDeviceInfo(null);

                                        DataRepoBindInfo.getInstance().changeState(13);

                                        isAuto = false;

                                        vh.vManualLayout.setVisibility(View.VISIBLE);

                                        break;
                                }
                            }
                        }, null);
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

        vh.vHaveTrouble.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {

                DataRepoBindInfo.getInstance().changeState(22);

            }
        });

        // After returning from system Wi-Fi settings, onStart fires again and, in manual mode,
        // starts a fresh poll.
        vh.vGoSystemWifi.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {

                IntentHelper.openWifiSettings(mFragmentActivity);
            }
        });
    }

    @Override
    public void onAfterInit() {

        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {


            @Override
            public void onCreate() {
                super.onCreate();

                // Resets the shared singleton's net state to 0, so the status text starts at
                // not-connected rather than at a value left from an earlier visit.
                DataRepoBindNetState.getInstance().liveDataNetState.postValue(0);

                boolean needConnect = (DataRepoBindInfo.getInstance().getQrInfo() != null);


                if (needConnect) {

                    NetworkUtils.setWifiEnabled(true);

                    connectAuto();

                }

            }

            @Override
            public void onStart() {
                super.onStart();

                // A hidden fragment starts no poll.
                if (mFragment.isHidden()) {
                    return;
                }

                boolean needConnect = (DataRepoBindInfo.getInstance().getQrInfo() != null);

                // Runs on every visible start while in manual mode, so each return to this screen
                // triggers a new 10-second poll.
                if (!isAuto) {
                    connectManual();
                }
            }

            @Override
            public void onStop() {
                super.onStop();
                // The SDK search is stopped and released on a background thread only in manual
                // mode. During an automatic attempt it is left running.
                if (!isAuto) {
                    ThreadExeUtil.execGlobal("OnStop", new Runnable() {
                        @Override
                        public void run() {
                            PwSdk.PwModuleBind.stopSearch();
                            PwSdk.PwModuleBind.releaseSearch();
                        }
                    });
                }

            }
        });
    }


    /**
     * Reports only through shared state. Result 0 posts 1, stores the device and moves to state
     * 13. Result 2 stores null and moves to state 13. Result 1 posts 0, which the observer shows
     * as not connected.
     */
    private void connectManual() {
        ThreadExeUtil.execGlobal("ConnectManual", new Runnable() {
            @Override
            public void run() {

                DataRepoBindNetState.getInstance().startApNetThread(mFragmentActivity, 10 * 1000L, new OnEventResult() {
                    @Override
                    public void onResult(int eventCode, Object arg) {

                        switch (eventCode) {
                            case 0://device found
                                DataRepoBindNetState.getInstance().liveDataNetState.postValue(1);
                                PwBindApDevice device = (PwBindApDevice) arg;
                                DataRepoBindInfo.getInstance().setConnectDeviceInfo(device);
                                DataRepoBindInfo.getInstance().changeState(13);
                                break;
                            case 2:
                                // LiveData hands observers only the latest pending posted value,
                                // so after this pair of posts the observer may receive only the
                                // final 0.
                                DataRepoBindNetState.getInstance().liveDataNetState.postValue(1);
                                DataRepoBindInfo.getInstance().setConnectDeviceInfo(null);
                                DataRepoBindInfo.getInstance().changeState(13);
                                // falls through to reset the net state
                            case 1:
                                DataRepoBindNetState.getInstance().liveDataNetState.postValue(0);
                                break;
                        }
                    }
                }, null);
            }
        });


    }

    @Override
    public void onInitView() {
        super.onInitView();

        vh.vTitle.setText(mFragmentActivity.getString(R.string.str_choose_camera_wifi));


        // Builds a hint such as "AXXXX,BXXXX" from prefixes {A, B}: each prefix gets a literal
        // XXXX and a comma, and the trailing comma is then stripped. An empty prefix array gives
        // empty text.
        String[] prefix = ResourceUtil.getStringArray(mFragmentActivity, R.array.support_ap_prefix);
        StringBuilder sb = new StringBuilder();
        final int length = prefix.length;
        for (int i = 0; i < length; i++) {
            sb.append(prefix[i] + "XXXX");
            sb.append(",");
        }
        String temp = sb.toString();
        if (temp.endsWith(",")) {
            temp = temp.substring(0, temp.length() - 1);
        }

        vh.vWifiNameManual.setText(temp);

        int round = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small);

        ViewClipUtil.clipRoundCorner(vh.vGoSystemWifi, round);


    }
}
