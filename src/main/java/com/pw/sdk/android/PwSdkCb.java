/*
 * Callback interfaces for SDK events together with one instance's registry of listeners.
 * Multi-listener events are held in public CopyOnWriteArrayList fields that callers add to and
 * remove from directly; single-listener events use plain public fields, where assigning replaces
 * the earlier callback and null means none. The class stores listeners and defines their method
 * sets, and EmptyMediaSubscriber gives a do-nothing base for media listeners.
 */
package com.pw.sdk.android;

import com.pw.sdk.core.model.PwModelServerInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PwSdkCb {

    /**
     * Package-private base with onSuc, onErr taking an error code, and onUnhandleEvent taking an
     * event id; the public init, login, bind and service-response interfaces extend it.
     */
    interface PwCommonCb {
        void onSuc();

        void onErr(int errCode);

        void onUnhandleEvent(int eventId);
    }

    public interface PwInitCb extends PwCommonCb {
        void onFolderCreateFail();

        void onServerConnectFail();

        void onServerDomain(String domain);
    }

    public interface PwLoginCb extends PwCommonCb {
        void onAccountNotExist();

        void onAccountVerifyError();

        void onLoginFail();

        void onUnsupportThirdLogin();

    }

    public interface PwBindCb extends PwCommonCb {

        void onBindByOther();

        void onBindBySelf();

        void onBindAppDenied();

        void onReceiveDeviceId(int contactId);

        void onReceiveDeviceMac(String mac);
    }

    /**
     * Adds nothing, giving a public type for the base interface's three methods.
     */
    public interface PwServiceResponeCb extends PwCommonCb {

    }

    public interface PwMgrSubscriber {
        void onMgrConnect();

        void onMgrDisconnect();

        void onNeedRelogin();

        void onNeedLogout();
    }

    /**
     * Shares method names with PwMgrSubscriber but is an unrelated type, so a listener must also
     * be added to cbPw4GMgrSubscribers to receive these calls.
     */
    public interface Pw4GMgrSubscriber {
        void onMgrConnect();

        void onMgrDisconnect();
    }

    public interface PwServerInfoSubscriber {
        void onAccountServerInfo(PwModelServerInfo modelServerInfo);

        void onDeviceServerInfo(PwModelServerInfo deviceServerInfo);
    }

    public interface PwMediaFileSubscriber {
        void onCloudFileFinished(int contactId);
    }

    public interface PwMediaSubscriber {
        void onFirstFramePacket(int channel, int width);

        void onVideoFramePacket(int channel);

        void onFrameSizeChanged(int channel, int width, int height, int bpsBytes);

        void onStreamDisconnect(int channel);

        void onStreamConnect(int channel);

        void onSecurityErr(int code);

        void onStreamSecurity(int channel, boolean sucFail);

        void onStreamTime(int channel, long timeStamp);

        void onStreamBps(int channel, int bps);

        void onRecordStop(int channel, int errCode, boolean byReconnect);

        void onStreamPanTilt(int channel, int top, int bot);

        void onErrorStreamType(int channel);

        void onPlayStop(int channel);

        void onPlayStopBySdk(int channel);

        void onOutVideoCountStatistic(int channel, int rev, int down, int drop, int totalDown);
    }


    /**
     * Its onSuc and onErr resemble PwCommonCb's, yet it does not extend that interface, and onErr
     * here takes a channel.
     */
    public interface PwUnionSubscriber {
        void onStart();

        void onStop();

        void onReceive(int channel);

        void onSuc();

        void onErr(int channel);
    }


    public interface PwDeviceRefreshSubscriber {
        void onRefresh();
    }

    /**
     * The two onUpgradeResult overloads, with and without a channel, are separate methods, so
     * every implementer must supply both.
     */
    public interface PwDeviceUpgradeSubscriber {
        void onUpgradeResult(int rltCode);

        void onNeedUpgrade(int accRlt, String url);

        void onUpgradeResult(int channel, int rltCode);
    }

    public interface PwDeviceConnectSubscriber {
        void online(int channel);

        void offline(int channel);
    }

    public interface PwDeviceGetNightVisionStateSubscriber {
        void refreshState(int channel, String state);
    }

    public interface PwDeviceLowBatterySubscriber {
        void onLow(int channel);
    }

    public interface PwDeviceStreamPswdBeOldSubscriber {
        void onOldPwd(int channel);
    }

    public interface PwDeviceAlarmSubscriber {
        void onAlarm(int channel, int alarmType);
    }

    /**
     * CopyOnWriteArrayList copies its array on each add or remove and iterates over a snapshot, so
     * listeners can be added or removed while the list is being walked; reads are cheap and writes
     * cost a copy.
     */
    public List<PwMgrSubscriber> cbPwMgrSubscriber = new CopyOnWriteArrayList<>();
    public List<Pw4GMgrSubscriber> cbPw4GMgrSubscribers = new CopyOnWriteArrayList<>();
    public List<PwServerInfoSubscriber> cbPwServerInfoSubscriber = new CopyOnWriteArrayList<>();
    //设备连接,重连相关
    public List<PwMediaSubscriber> cbPwMediaSubscriber = new CopyOnWriteArrayList<>();

    /**
     * No-op implementation of every PwMediaSubscriber method; subclass it to override only the
     * callbacks needed.
     */
    public static class EmptyMediaSubscriber implements PwSdkCb.PwMediaSubscriber {
        @Override
        public void onFirstFramePacket(int channel, int width) {

        }

        @Override
        public void onVideoFramePacket(int channel) {

        }

        @Override
        public void onFrameSizeChanged(int channel, int width, int height, int bpsBytes) {

        }

        @Override
        public void onStreamDisconnect(int channel) {

        }

        @Override
        public void onStreamConnect(int channel) {

        }

        @Override
        public void onSecurityErr(int code) {

        }

        @Override
        public void onStreamSecurity(int channel, boolean sucFail) {

        }

        @Override
        public void onStreamTime(int channel, long timeStamp) {

        }

        @Override
        public void onStreamBps(int channel, int bps) {

        }

        @Override
        public void onRecordStop(int channel, int errCode, boolean byReconnect) {

        }

        @Override
        public void onStreamPanTilt(int channel, int top, int bot) {

        }

        @Override
        public void onErrorStreamType(int channel) {

        }

        @Override
        public void onPlayStop(int channel) {

        }

        @Override
        public void onPlayStopBySdk(int channel) {

        }

        @Override
        public void onOutVideoCountStatistic(int channel, int rev, int down, int drop, int totalDown) {

        }
    }


    public List<PwMediaFileSubscriber> cbMediaFileSubscriber = new CopyOnWriteArrayList<>();
    //设备刷新订阅
    public List<PwDeviceRefreshSubscriber> cbPwDeviceRefreshSubscriber = new CopyOnWriteArrayList<>();
    //设备升级状态订阅
    public List<PwDeviceUpgradeSubscriber> cbPwDeviceUpgradeSubscriber = new CopyOnWriteArrayList<>();
    //设备连接,重连相关状态回调
    public List<PwDeviceConnectSubscriber> cbPwDeviceConnectSubscriber = new CopyOnWriteArrayList<>();
    public List<PwDeviceGetNightVisionStateSubscriber> cbPwDeviceGetNightVisionStateSubscriber = new CopyOnWriteArrayList<>();
    public List<PwDeviceLowBatterySubscriber> cbPwDeviceLowBatterySubscriber = new CopyOnWriteArrayList<>();
    public List<PwDeviceStreamPswdBeOldSubscriber> cbPwDeviceStreamPswdBeOldSubscriber = new CopyOnWriteArrayList<>();
    public List<PwDeviceAlarmSubscriber> cbPwDeviceAlarmSubscriber = new CopyOnWriteArrayList<>();
    /**
     * Single-slot callbacks: each starts null and holds at most one listener, so setting it
     * replaces any earlier one.
     */
    public PwInitCb cbPwInit;
    public PwLoginCb cbPwLogin;
    public PwUnionSubscriber cbPwUnion;
    public PwBindCb cbPwBind;
    public PwServiceResponeCb pwServiceResponeCb;

}
