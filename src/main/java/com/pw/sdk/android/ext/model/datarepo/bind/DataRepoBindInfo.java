/*
 * Holds the shared state of the device-binding flow in a lazily created singleton. This state
 * covers the chosen bind way and device model, the scanned QR info, the WorkFlowBind state
 * machine, the AP wifi list, and the chosen wifi and device. init has to run before the list or
 * the workflow is used, since it seeds the workflow from GlobalBuildConfig and sets an empty wifi
 * list. Changes to the workflow state and to the wifi list are made in place, and then
 * refreshValue is called instead of setting a new value. clearInstance drops all of this state at
 * once.
 */
package com.pw.sdk.android.ext.model.datarepo.bind;

import android.content.Context;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.ext.config.GlobalBuildConfig;
import com.pw.sdk.android.ext.workflow.WorkFlowBase;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;
import com.pw.sdk.core.model.PwBindApDevice;
import com.pw.sdk.core.model.PwModApWifi;
import com.pw.sdk.core.model.PwModQrInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DataRepoBindInfo {

    public static final int STATE_DOING = 0;
    public static final int STATE_FINISH = 1;
    public static final int STATE_TIMEOUT = 2;

    public int bindWay;

    public int deviceModel;

    /**
     * 二维码信息
     */
    private PwModQrInfo qrInfo;

    /**
     * 工作流
     */
    public ThreadSafeLiveData<WorkFlowBind> workFlowBind = new ThreadSafeLiveData<>();

    //wifi连接
    private PwModApWifi selectApWifi;//当前选择了的wifi

    private PwBindApDevice connectDeviceInfo;//当前选择了设备

    public ThreadSafeLiveData<List<PwModApWifi>> apWifi = new ThreadSafeLiveData<>();

    private static volatile DataRepoBindInfo sInstance;

    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoBindInfo.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoBindInfo getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoBindInfo.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoBindInfo();
                }
            }
        }

        return sInstance;
    }

    private DataRepoBindInfo() {
    }

    /**
     * Adds to the current list in place without calling refreshValue; sortAndPost is the method
     * that sorts the list and calls it. The list stays null until init or clearWifiInfo sets one,
     * so calling this earlier fails.
     */
    public void addWifiInfo(PwModApWifi apWifi) {
        this.apWifi.getValue().add(apWifi);
    }

    /**
     * Does nothing when no workflow has been set, for example before init or when
     * support_device_model is null.
     */
    public void changeState(int currentState) {
        WorkFlowBase workFlowBase = this.workFlowBind.getValue();
        if (workFlowBase == null) {
            return;
        }
        workFlowBase.setCurrentState(currentState);

        this.workFlowBind.refreshValue();
    }

    public void clearSelectApWifi() {
        this.selectApWifi = null;
    }

    /**
     * Replaces the list with a new empty one instead of clearing the old one in place, so a list
     * that was already handed out keeps its items.
     */
    public void clearWifiInfo() {
        this.apWifi.setValue(new ArrayList<>());
    }

    public int getBindWay() {
        return bindWay;
    }

    public PwBindApDevice getConnectDeviceInfo() {
        return connectDeviceInfo;
    }

    public int getDeviceModel() {
        return deviceModel;
    }

    public PwModQrInfo getQrInfo() {
        return qrInfo;
    }

    public PwModApWifi getSelectApWifi() {
        return selectApWifi;
    }

    /**
     * 相关的数据初始化
     */
    public void init(Context context) {
        //工作流
        if (GlobalBuildConfig.support_device_model != null) {
        // With more than one supported model, only the workflow is created, with 20. With exactly
        // one model, that model is stored and the workflow starts with 10. When
        // support_device_model is null, no workflow is set and only the wifi list is reset.
        if(GlobalBuildConfig.support_device_model.length>1){
            //多个产品机型选择
            WorkFlowBind workFlowBase = new WorkFlowBind(20);
            this.workFlowBind.setValue(workFlowBase);
        }else{
            //只有一个产品机型
            this.setDeviceModel(GlobalBuildConfig.support_device_model[0]);
            WorkFlowBind workFlowBase = new WorkFlowBind(10);
            this.workFlowBind.setValue(workFlowBase);
        }}
        // ap连接设备热点
        this.apWifi.setValue(new ArrayList<PwModApWifi>());
    }

    public void setBindWay(int bindWay) {
        this.bindWay = bindWay;
    }

    public void setConnectDeviceInfo(PwBindApDevice connectDeviceInfo) {
        this.connectDeviceInfo = connectDeviceInfo;
    }

    public void setDeviceModel(int deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setQrInfo(PwModQrInfo qrInfo) {
        this.qrInfo = qrInfo;
    }

    public void setSelectApWifi(PwModApWifi selectApWifi) {
        this.selectApWifi = selectApWifi;
    }

    /**
     * Puts the strongest signal first: compare returns o2 minus o1, so for RSSI values of -40 and
     * -70 it gives -70 - (-40) = -30, which places -40 ahead. The held list is sorted in place,
     * and then refreshValue publishes it.
     */
    public void sortAndPost() {
        List<PwModApWifi> apWifis = this.apWifi.getValue();
        if (apWifis == null) {
            return;
        }

        Collections.sort(apWifis, new Comparator<PwModApWifi>() {
            @Override
            public int compare(PwModApWifi o1, PwModApWifi o2) {
                int o1_rs = o1.getRssi();
                int o2_rs = o2.getRssi();

                return o2_rs - o1_rs;
            }
        });
        this.apWifi.refreshValue();
    }

}
