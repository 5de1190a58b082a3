/*
 * Binds a 4G camera to the account while a 200-second countdown runs on screen. When the fragment
 * is created, startWireBind resets the shared detection flag, starts BindTimer and calls bind.
 * bind derives a 32-character key from the device MAC and an SDK secret, then starts the SDK bind
 * with callbacks. A bound device can be reported by the SDK callback or by the timer's periodic
 * server poll by MAC; bindDetected lets only the first of them reload devices and finish through
 * onBindSuc. Ticks feed liveDataBindTime, while liveDataBindState changes the prompt and, on
 * timeout, tears the bind down.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import base.common.log.AppLog;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.livedata.ThreadSafeLiveData;
import app.livedata.NonNullObserver;

import com.bumptech.glide.Glide;
import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.setting.lens.ActivityMatchTwoLens;
import com.pw.app.ipcpro.viewholder.VhBindStartBind4gIpc;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.ext.biz.BizFlowBind;
import com.pw.sdk.android.ext.biz.BizSpPwSdk;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.itf.IBindGuideFinish;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.itf.OnNoParameterResult;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.net.cloud_purchase_dialog.QueryCloudPurchaseInformation;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.TrafficTipsFor4G;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.Pw4GBindDevice;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.param.bind.ParamBind;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PresenterBindStartBind4gIpc extends PresenterAndroidBase implements IBindGuideFinish {
    VhBindStartBind4gIpc vh;
    VmBind vm;

    /**
     * Values carried by liveDataBindState. The observer in initDataEvent maps each one to a
     * prompt, and only STATE_TIMEOUT also triggers teardown and the failure dialog.
     */
    public static final int STATE_DOING = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_TIMEOUT = 2;

    public ThreadSafeLiveData<Integer> liveDataBindState = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> liveDataBindTime = new ThreadSafeLiveData<>();

    /**
     * Total countdown length, 200000 ms. Divided by 1000 it gives 200, which is both the progress
     * bar maximum and the first value shown by the counter.
     */
    private final static int TIMEOUT_MS = 200000;
    BindTimer bindTimer;
    /**
     * Set by whichever reports a bound device first, the SDK callback or the server poll.
     * compareAndSet makes the later one return without reloading devices a second time. It is
     * reset to false each time a bind starts.
     */
    private final AtomicBoolean bindDetected = new AtomicBoolean(false);
    /**
     * Cleared when data events are wired. While it is false, onBindSuc shows the 4G traffic tip.
     */
    private boolean presentationIng; //正在展示传输弹框

    /**
     * Both buttons of the failure dialog post the same workflow step 1, so either choice leads to
     * the same next step.
     */
    private void bindFailedPrompt() {
        DialogConfirmOrCancel.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.add_failed)).setOnCancelEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vm.workFlowBind.setValue(new WorkFlowBind(1));
            }
        }).setOnConfirmEvent(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vm.workFlowBind.setValue(new WorkFlowBind(1));
            }
        }).show(mFragmentActivity);
    }

    @Override
    public void initData(Fragment fragment) {
        vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        presentationIng = false;
        liveDataBindState.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer integer) {
                switch (integer) {
                    case STATE_DOING:
                        vh.vPrompt.setText(R.string.str_wait_for_device_connect);
                        break;
                    case STATE_FINISH:
                        vh.vPrompt.setText(R.string.str_done);
                        break;
                    case STATE_TIMEOUT:
                        vh.vPrompt.setText(R.string.str_timeout);
                        // Timeout teardown runs on a background thread behind a modal. The SDK
                        // bind is stopped and released before the modal closes and the failure
                        // dialog appears.
                        DialogProgressModal.getInstance().show(mFragmentActivity);
                        ThreadExeUtil.execGlobal("BindTimeOut", new Runnable() {
                            @Override
                            public void run() {
                                PwSdk.PwModuleBind.stopBind();
                                PwSdk.PwModuleBind.releaseBind();
                                DialogProgressModal.getInstance().close();
                                bindFailedPrompt();
                            }
                        });
                        break;
                }
            }
        });

        liveDataBindTime.observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer == null) {
                    return;
                }
                // The bar counts elapsed seconds while the text counts remaining ones. For
                // example, with 150 s left the bar sits at 200 − 150 = 50 of 200 and the counter
                // reads 150.
                vh.vProgressBar.setProgress(TIMEOUT_MS / 1000 - integer);
                vh.vCount.setText(String.format("%d", integer));
            }
        });
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                DialogConfirmOrCancel dialog = DialogConfirmOrCancel.getInstance();
                dialog.setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_binding_comfirm_exit))
                        .setOnConfirmEvent(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                DialogProgressModal.getInstance().show(mFragmentActivity);
                                // On confirm, the countdown is stopped first (prompt set to done),
                                // then the SDK bind is stopped and released before step 0 is
                                // posted. The modal blocks input meanwhile.
                                ThreadExeUtil.execGlobal("StopBind", new Runnable() {
                                    @Override
                                    public void run() {
                                        stopBindCountdown();
                                        PwSdk.PwModuleBind.stopBind();
                                        PwSdk.PwModuleBind.releaseBind();
                                        DialogProgressModal.getInstance().close();
                                        vm.workFlowBind.setValue(new WorkFlowBind(0));
                                    }
                                });
                            }
                        })
                        .show(mFragmentActivity);
            }
        });
    }

    @Override
    public void onAfterInit() {
        // The bind starts when the fragment lifecycle reports creation. The second observer
        // cancels the timer on destroy, so it stops ticking once the fragment is gone.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onCreate() {
                startWireBind();
            }
        });
        mFragment.getLifecycle().addObserver(new LifecycleEventObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                if (event == Lifecycle.Event.ON_DESTROY && bindTimer != null) {
                    bindTimer.cancel();
                }
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        vh.vProgressBar.setMax(TIMEOUT_MS / 1000);
        Glide.with(mFragmentActivity).asGif().load(R.drawable.gif_bind_to_server).into(vh.vDeviceType);
    }

    public void startBindCountdown() {
        liveDataBindState.setValue(STATE_DOING);
        // Ticks every 500 ms, so a full 200 s run gives about 400 ticks. With a poll on every
        // sixth tick, that is about 67 server checks.
        bindTimer = new BindTimer(TIMEOUT_MS, 500);
        bindTimer.start();
    }

    public void stopBindCountdown() {
        // Called on success, on failure and on user exit alike. The state change only alters the
        // prompt text, and cancel is skipped when no timer has been created.
        liveDataBindState.setValue(STATE_FINISH);
        if (bindTimer != null) {
            bindTimer.cancel();
        }
    }

    private void startWireBind() {
        // The flag is cleared before the timer starts, so a flag left from an earlier bind cannot
        // block detection in this run.
        bindDetected.set(false);
        startBindCountdown();
        bind();
    }

    /**
     * Each byte is masked with 0xFF so that negative bytes become 0–255, then written as two
     * lower-case hex digits. For example, 0x0A gives "a", padded to "0a", and −1 gives "ff". The
     * result is twice as long as the input.
     */
    public static String byte2Hex(byte[] bytes) {
        StringBuffer stringBuffer = new StringBuffer();
        String temp = null;
        for (int i = 0; i < bytes.length; i++) {
            temp = Integer.toHexString(bytes[i] & 0xFF);
            if (temp.length() == 1) {
                //1得到一位的进行补0操作
                stringBuffer.append("0");
            }
            stringBuffer.append(temp);
        }
        return stringBuffer.toString();
    }

    /**
     * Returns the 64-character lower-case hex SHA-256 of the string's UTF-8 bytes. If either
     * checked exception is caught, it returns an empty string.
     */
    public static String getSHA256(String str) {
        MessageDigest messageDigest;
        String encodeStr = "";
        try {
            messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(str.getBytes("UTF-8"));
            encodeStr = byte2Hex(messageDigest.digest());
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    public void bind() {
        // The SDK bind is initialised again on every call, including the restarts from onErr and
        // from the poll.
        PwSdk.PwModuleBind.initBind(11);
        Pw4GBindDevice device = vm.getPw4GBindDevice();
        if (device == null) {
            AppLog.error("[Bind Wire]Unexpected:device==null");
            return;
        }
        // The bind key is the first 32 hex characters (128 bits) of SHA-256 over the MAC followed
        // by the secret the SDK returns for that MAC.
        String scretKey = PwSdk.PwModuleBind.get4gCameraScretKey(device.getMac());
        String sha256 = PresenterBindStartBind4gIpc.getSHA256(device.getMac() + scretKey).substring(0, 32);
        if (TextUtils.isEmpty(sha256)) {
            AppLog.error("[Bind Wire]Unexpected:ssid==null");
            return;
        }
        // The bind data is set before startBind, so the SDK bind starts with this key.
        PwSdk.PwModuleBind.setBindData(new ParamBind.Builder4GBind(sha256).build());
        PwSdk.PwModuleBind.startBind(new PwSdkCb.PwBindCb() {
            @Override
            public void onSuc() {
            }

            @Override
            public void onReceiveDeviceId(int deviceId) {
                AppLog.info("Bind Device:onReceiveDeviceId deviceId=%d", deviceId);
                // Stopping the countdown ends further polls, and the shared flag keeps a poll already
                // running from also reporting this device while the device list reloads.
                stopBindCountdown();
                if (!bindDetected.compareAndSet(false, true)) {
                    return;
                }
                // doAfterBind runs only once the forced device reload reports back, and its result
                // leads to onBindSuc. The device id is stored for settings right after the reload
                // is requested.
                OnNoParameterResult onReturnDevices = new OnNoParameterResult() {
                    @Override
                    public void onResult() {
                        BizFlowBind.doAfterBind(mFragmentActivity, deviceId, new BizFlowBind.OnResult() {
                            @Override
                            public void onBindResult(int deviceId) {
                                onBindSuc(deviceId);
                            }
                        }, ResourceUtil.getBoolean(mFragmentActivity, R.bool.support_youtube_url));
                    }
                };
                DataRepoDevices.getInstance().getDevices(true, onReturnDevices, true);
                DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
            }

            @Override
            public void onReceiveDeviceMac(String deviceMac) {
            }

            @Override
            public void onErr(int errCode) {
                AppLog.error("Bind Device:errCode=" + errCode);
                // Error code 411 tears the bind down and restarts it through bind() with the same
                // device, leaving the countdown running. Every other code ends the attempt through
                // onBindFailed.
                if (errCode == 411) {
                    AppLog.error("Bind Device:errCode=");
                    PwSdk.PwModuleBind.stopBind();
                    PwSdk.PwModuleBind.releaseBind();
                    bind();
                } else {
                    onBindFailed();
                }
            }

            @Override
            public void onBindBySelf() {
                // Being bound by self, bound by another account, or denied to the app all take the
                // same failure path: countdown stopped, bind released, failure dialog shown.
                AppLog.error("Bind Device:onBindBySelf");
                onBindFailed();
            }

            @Override
            public void onBindByOther() {
                AppLog.error("Bind Device:onBindByOther");
                onBindFailed();
            }

            @Override
            public void onBindAppDenied() {
                AppLog.error("Bind Device:onBindAppDenied");
                onBindFailed();
            }


            @Override
            public void onUnhandleEvent(int errCode) {
            }
        });
    }

    /**
     * Stops the countdown first, so the timer starts no further polls, then stops and releases the
     * SDK bind and shows the failure dialog.
     */
    private void onBindFailed() {
        stopBindCountdown();
        PwSdk.PwModuleBind.stopBind();
        PwSdk.PwModuleBind.releaseBind();
        bindFailedPrompt();
    }

    /**
     * Releases the SDK bind before any follow-up work. A background task waits 500 ms, then shows
     * the cloud purchase dialog and, for a 4G device, the traffic tip and card info. Meanwhile
     * this thread clears the stored device id, starts the success guide with this presenter as the
     * guide-finish handler, and posts step 0.
     */
    private void onBindSuc(int deviceId) {
        PwSdk.PwModuleBind.stopBind();
        PwSdk.PwModuleBind.releaseBind();
        ThreadExeUtil.execGlobal("deviceBindSuccessCloudDialog", new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(500);
                    QueryCloudPurchaseInformation.deviceBindSuccessCloudDialog(mFragmentActivity, deviceId);
                    PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                    if (device.isSupport4g()) {
                        // Card info is requested for a one-element list that holds only the newly
                        // bound device.
                        List<PwDevice> pwDeviceList = new ArrayList<>();
                        pwDeviceList.add(device);
                        if (!presentationIng) {
                            TrafficTipsFor4G.apiBindCallBack(mFragmentActivity, device, true);
                        }
                        TrafficTipsFor4G.get4gCardInfo(DataRepoDevices.getInstance().context, pwDeviceList, true);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });

        DataRepoDeviceSetting.getInstance().clearDeviceId();
        BizFlowBind.bindSuccessGuide(mFragmentActivity, deviceId, this);
        vm.workFlowBind.setValue(new WorkFlowBind(0));
    }

    @Override
    public void goToSettingsAfterGuide(FragmentActivity context, int deviceId) {
        ActivityMatchTwoLens.start(context, deviceId);
    }

    /**
     * Counts down the bind window. Each tick updates the counter, some ticks start a server poll
     * by MAC, and finishing marks a timeout.
     */
    private class BindTimer extends CountDownTimer {
        /**
         * Incremented after the check, so the first tick, at count 0, polls at once. Later polls
         * follow at counts 6, 12 and so on, roughly every 3 s.
         */
        int checkCount = 0;

        public BindTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On expiry, the device bind is stopped and the state turns to timeout, whose observer
            // does the teardown. The counter is then set to 200, which puts the progress bar back
            // at 0.
            PwSdk.PwModuleBind.stopBindDevice();
            AppLog.debug("stop bind device ver=0");
            liveDataBindState.setValue(STATE_TIMEOUT);
            liveDataBindTime.setValue(TIMEOUT_MS / 1000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Remaining time in whole seconds, truncated; for example, 149999 ms shows as 149.
            liveDataBindTime.setValue((int) (millisUntilFinished / 1000));
            // Poll the server for the bind state on every sixth tick
            if (checkCount % 6 == 0) {
                ThreadExeUtil.execGlobal("CheckBindResult", new Runnable() {
                    @Override
                    public void run() {
                        // The poll ends early when the view model no longer holds a device, as
                        // after an earlier poll cleared it below.
                        Pw4GBindDevice bindDevice = vm.getPw4GBindDevice();
                        if (bindDevice == null) {
                            return;
                        }
                        String mac = bindDevice.getMac();
                        // A positive id means the server already lists this MAC as bound. Zero or
                        // a negative value means keep waiting for the next poll.
                        int deviceId = BizSpPwSdk.PwModuleBind.checkMacBindState(mFragmentActivity, mac);
                        AppLog.info("bind mac=%s,deviceId=%d", mac, deviceId);

                        if (deviceId > 0 && bindDetected.compareAndSet(false, true)) {
                            // Stops this timer's remaining ticks, so no further polls start.
                            cancel();
                            // If the device is still held, the device bind is stopped and the
                            // device cleared, so later polls return early. Otherwise, the SDK bind
                            // is stopped, released and restarted through bind().
                            if (vm.getPw4GBindDevice() != null) {
                                PwSdk.PwModuleBind.stopBindDevice();
                                AppLog.debug("stop bind device ver=0");
                                vm.setPw4GBindDevice(null);
                            } else {
                                PwSdk.PwModuleBind.stopBind();
                                PwSdk.PwModuleBind.releaseBind();
                                bind();
                            }

                            OnNoParameterResult onReturnDevices = new OnNoParameterResult() {
                                @Override
                                public void onResult() {
                                    BizFlowBind.doAfterBind(mFragmentActivity, deviceId, new BizFlowBind.OnResult() {
                                        @Override
                                        public void onBindResult(int deviceId) {
                                            onBindSuc(deviceId);
                                        }
                                    }, ResourceUtil.getBoolean(mFragmentActivity, R.bool.support_youtube_url));
                                }
                            };

                            // From here, success follows the same route as the SDK callback:
                            // reload devices, run doAfterBind, then onBindSuc.
                            DataRepoDevices.getInstance().getDevices(true, onReturnDevices, true);
                            DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
                        }
                    }
                });
            }
            checkCount++;
        }
    }
}
