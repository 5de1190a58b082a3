/*
 * Keeps the state of one device binding session for the screens that share this ViewModel. It
 * stores the chosen bind type, the brand and device type, device and QR details, a Wi-Fi AP list
 * and a retry counter. It also runs two countdown timers that publish the seconds left into the
 * manual and animation LiveData. Callers add APs one at a time with addWifiInfo, then call
 * sortAndPost to order and republish the list. A timer is started with a try method and ended with
 * its stop method.
 */
package com.pw.sdk.android.ext.commonui.vm;

import android.app.Application;
import android.os.CountDownTimer;

import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;
import base.common.log.AppLog;

import com.pw.sdk.android.ext.workflow.WorkFlowBind;
import com.pw.sdk.core.model.Pw4GBindDevice;
import com.pw.sdk.core.model.PwBindApDevice;
import com.pw.sdk.core.model.PwModApWifi;
import com.pw.sdk.core.model.PwModQrInfo;
import com.pw.sdk.core.model.PwSearchedDevice;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 流程綁定
 */
public class VmBind extends AndroidViewModel {

    private static final String TAG = "VmBind";

    /**
     * Values for bindType; isApAuto and isApManual compare against the QR and MANUAL values.
     */
    public static final int STATE_BIND_TYPE_UNDEFINE = -1;
    public static final int STATE_BIND_TYPE_QR = 0;
    public static final int STATE_BIND_TYPE_MANUAL = 1;

    //綁定流程
    public ThreadSafeLiveData<WorkFlowBind> workFlowBind = new ThreadSafeLiveData<>();

    //手動按紐 的 liveData
    public static final int STATE_MANUAL_CONFIRM = -1;
    /**
     * The manual and animation LiveData each hold one Integer: null before any state is set, -1
     * for confirm, or else the seconds left. A countdown of 0 is the same integer as
     * STATE_MANUAL_ENABLE.
     */
    public static final int STATE_MANUAL_ENABLE = 0;
    public ThreadSafeLiveData<Integer> liveDataManualState = new ThreadSafeLiveData<>();

    //動畫 的 liveData
    public ThreadSafeLiveData<Integer> liveDataAnimationState = new ThreadSafeLiveData<>();

    //手動排定時器
    public CountDownTimer manualTimer;

    //動畫排定時器
    public CountDownTimer animationTimer;

    //嘗試連線次數
    private int tryConnectionTimes;

    //搜尋到的 AP list
    public ThreadSafeLiveData<List<PwModApWifi>> liveDataApWifi = new ThreadSafeLiveData<>();

    //綁定類型
    private int bindType;

    /**
     * Package-private and not a LiveData; it changes only through setWireDeviceInfo.
     */
    PwSearchedDevice wireDeviceInfo;

    private PwBindApDevice apDeviceInfo;

    //綁定品牌
    private String brandCode;

    //綁定設備類型
    private int deviceType;

    //是否用手動點選
    private boolean manualChooseAp;

    private PwModApWifi apWifiInfo;

    //QR 資訊
    private PwModQrInfo qrInfo;

    //4G
    Pw4GBindDevice pw4GBindDevice;

    public VmBind(Application application) {
        super(application);
        // One WorkFlowBind is made per ViewModel instance and kept in LiveData so screens can
        // share it.
        workFlowBind.setValue(new WorkFlowBind(30));
    }

    @Override
    protected void onCleared() {
        AppLog.i(TAG + ":onCleared.");
    }

    /**
     * 添加 搜尋到 AP Wifi 資訊 到綁定列表中
     *
     * @param info 要添加到列表中的 wifi 資訊
     */
    public void addWifiInfo(PwModApWifi info) {

        // A null entry is logged and dropped, so the list never holds null.
        if (info == null) {
            AppLog.i(TAG + ":addWifiInfo: info is null.");
            return;
        }

        List<PwModApWifi> list = liveDataApWifi.getValue();
        // The first add creates the list and sets it as the LiveData value; later adds change that
        // same list in place.
        if (list == null) {
            AppLog.i(TAG + ": addWifiInfo: list is null. create new instance.");
            list = new ArrayList<>();
            liveDataApWifi.setValue(list);
        }

        // There is no duplicate check, and adding to a list that already exists calls no setValue,
        // so sortAndPost is the call in this class that republishes the list.
        list.add(info);
    }

    public void clearAnimationState() {
        liveDataAnimationState.setValue(null);
    }

    public void clearBindType() {
        // -1 is the value of STATE_BIND_TYPE_UNDEFINE.
        bindType = -1;
    }

    public void clearManualState() {
        liveDataManualState.setValue(null);
    }

    public void clearQr() {
        qrInfo = null;
    }

    public void clearWifiList() {
        liveDataApWifi.setValue(new ArrayList<PwModApWifi>());
    }

    /**
     * Until setBindType or clearBindType runs, the int field holds 0, which equals
     * STATE_BIND_TYPE_QR, so isApAuto returns true.
     */
    public int getBindType() {
        return bindType;
    }

    public void setBindType(int bindType) {
        this.bindType = bindType;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public boolean haveQr() {
        return qrInfo != null;
    }

    public void initTryConnectionTimes() {
        tryConnectionTimes = 0;
    }

    public boolean isApAuto() {
        return bindType == VmBind.STATE_BIND_TYPE_QR;
    }

    public boolean isApManual() {
        return bindType == VmBind.STATE_BIND_TYPE_MANUAL;
    }

    /**
     * 只要還沒按 手動 就是初始狀態
     *
     * @return
     */
    public boolean isManualInit() {
        // Only clearManualState can set the value back to null; setManualEnable,
        // setManualConfirmState and any countdown move it out of this state.
        return liveDataManualState.getValue() == null;
    }

    public void setAnimationConfirmState() {
        liveDataAnimationState.setValue(VmBind.STATE_MANUAL_CONFIRM);
    }

    public void setAnimationCountDown(int sec) {
        liveDataAnimationState.setValue(sec);
    }

    public void setAnimationEnable() {
        liveDataAnimationState.setValue(VmBind.STATE_MANUAL_ENABLE);
    }

    public PwSearchedDevice getWireDeviceInfo() {
        return wireDeviceInfo;
    }

    public void setWireDeviceInfo(PwSearchedDevice wireDeviceInfo) {
        this.wireDeviceInfo = wireDeviceInfo;
    }

    public PwBindApDevice getApDeviceInfo() {
        return apDeviceInfo;
    }

    public void setApDeviceInfo(PwBindApDevice apDeviceInfo) {
        this.apDeviceInfo = apDeviceInfo;
    }

    public List<PwModApWifi> getWifiList() {
        return liveDataApWifi.getValue();
    }

    public boolean isManualChooseAp() {
        return manualChooseAp;
    }

    public void setManualChooseAp(boolean manualChooseAp) {
        this.manualChooseAp = manualChooseAp;
    }

    public PwModApWifi getApWifiInfo() {
        return apWifiInfo;
    }

    public void setApWifiInfo(PwModApWifi apWifiInfo) {
        this.apWifiInfo = apWifiInfo;
    }

    public PwModQrInfo getQrInfo() {
        return qrInfo;
    }

    public void setQrInfo(PwModQrInfo qrInfo) {
        this.qrInfo = qrInfo;
    }

    public Pw4GBindDevice getPw4GBindDevice() {
        return pw4GBindDevice;
    }

    public void setPw4GBindDevice(Pw4GBindDevice pw4GBindDevice) {
        this.pw4GBindDevice = pw4GBindDevice;
    }

    public void setManualConfirmState() {
        liveDataManualState.setValue(VmBind.STATE_MANUAL_CONFIRM);
    }

    public void setManualCountDown(int sec) {
        liveDataManualState.setValue(sec);
    }

    public void setManualEnable() {
        liveDataManualState.setValue(VmBind.STATE_MANUAL_ENABLE);
    }

    /**
     * 把 liveData 內 的 list 裡的 wifi info 依照信號強度由強至弱 做排序，再發送為 live data
     */
    public void sortAndPost() {
        List<PwModApWifi> list = liveDataApWifi.getValue();

        // Nothing to sort before the first addWifiInfo or clearWifiList.
        if (list == null) {
            return;
        }

        Collections.sort(list, new Comparator<PwModApWifi>() {
            @Override
            public int compare(PwModApWifi o1, PwModApWifi o2) {
                // Sorts by descending RSSI. For example, o1 at -40 and o2 at -70 gives -70 - (-40)
                // = -30, so o1, the stronger signal, comes first.
                return o2.getRssi() - o1.getRssi();
            }
        });

        // The sort works in place and sets no new value, so the list has to be pushed out again
        // here.
        liveDataApWifi.refreshValue();
    }

    public void stopAnimationTimer() {
        AppLog.i(TAG + ":stopAnimationTimer.");
        // Only acts when a timer exists. It marks the animation enabled before canceling, so a
        // stopped countdown never leaves a stale seconds value.
        if (animationTimer != null) {
            setAnimationEnable();
            animationTimer.cancel();
            animationTimer = null;
        }
    }

    public void stopManualTimer() {
        AppLog.i(TAG + ":stopManualTimer.");
        if (manualTimer != null) {
            setManualEnable();
            manualTimer.cancel();
            manualTimer = null;
        }
    }

    public void tryStartAnimationTimer(long mf) {

        AppLog.i(TAG + ":tryStartAnimationTimer" + ". start. mf = " + mf);

        // Stopping first keeps two countdowns from writing into the same LiveData.
        stopAnimationTimer();
        // A duration of 0 means the default of 15000 ms, which is 15 seconds.
        if (mf == 0) {
            mf = 15000;
        }

        // Ticks once per second. The anonymous timer reads and writes this ViewModel's LiveData
        // through the outer methods.
        animationTimer = new CountDownTimer(mf, 1000) {

            //倒數到 0 後不再更新
            boolean isGotZero = false;

            @Override
            public void onFinish() {
                AppLog.i(TAG + ":onFinish.");
                // Publishes 0 only if no tick has already reached 0, so 0 is never sent twice.
                if (!isGotZero) {
                    setAnimationCountDown(0);
                    isGotZero = true;
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                //convert to sec
                int sec = (int) (millisUntilFinished / 1000);
                AppLog.d(TAG + ":onTick: " + sec);
                if (!isGotZero) {
                    setAnimationCountDown(sec);
                }
                // After the first 0, later ticks and onFinish publish nothing.
                if (sec == 0 ){
                    isGotZero = true;
                }
            }

        };

        animationTimer.start();
    }

    public void tryStartManualTimer(long mf) {
        AppLog.i(TAG + ":tryStartManualTimer. start. mf = " + mf);
        stopManualTimer();

        if (mf == 0) {
            mf = 15000;
        }

        // Ticks every 500 ms, so the same whole second can be published twice, once per half
        // second.
        manualTimer = new CountDownTimer(mf, 500) {

            //倒數到 0 後不再更新
            boolean isGotZero = false;

            @Override
            public void onFinish() {
                AppLog.i(TAG + ":onFinish.");
                if (!isGotZero) {
                    setManualCountDown(0);
                    isGotZero = true;
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                //convert to sec
                int sec = (int) (millisUntilFinished / 1000);
                AppLog.d(TAG + ":onTick: " + sec);
                if (!isGotZero) {
                    setManualCountDown(sec);
                }
                if (sec == 0 ){
                    isGotZero = true;
                }
            }

        };

        manualTimer.start();
    }

    public int getTryConnectionTimes() {
        return tryConnectionTimes;
    }

    public void addTryConnectionTimes() {
        // Counts attempts since the last initTryConnectionTimes; nothing here caps the count.
        tryConnectionTimes++;
    }
}
