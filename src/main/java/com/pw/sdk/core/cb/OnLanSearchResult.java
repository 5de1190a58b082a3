/*
 * Default listener for LAN search and AP-mode results. Each callback here only writes one info
 * line under the PwLog tag and does nothing else, so a subclass can override just the results it
 * needs. Three methods are marked as overrides of IOnNativeSearchResultBase.
 */
package com.pw.sdk.core.cb;

import android.util.Log;

import com.pw.sdk.core.model.PwBindApDevice;
import com.pw.sdk.core.model.PwModApWifi;
import com.pw.sdk.core.model.PwModIpcBindLog;
import com.pw.sdk.core.model.PwSearchedDevice;

public class OnLanSearchResult implements IOnNativeSearchResultBase {

    @Override
    public void onConnectFailed() {
        Log.i("PwLog","onConnectFailed");
    }

    public void onWifiSearchResult(PwModApWifi wifi) {
        Log.i("PwLog","onWifiSearchResult");
    }

    public void onSendLangFailed() {
        Log.i("PwLog","onSendLangFailed");
    }

    public void onGetDeviceModel(PwBindApDevice dev) {
        Log.i("PwLog","onGetDeviceModel");
    }

    public void onWireDeviceSearchResult(PwSearchedDevice dev) {
        Log.i("PwLog","onWireDeviceSearchResult");
    }

    @Override
    public void onSocketCreateFailed() {
        Log.i("PwLog","onSocketCreateFailed");
    }

    public void onDisconnect() {
        Log.i("PwLog","onDisconnect");
    }

    public void onUnhandleCmd() {
        Log.i("PwLog","onUnhandleCmd");
    }

    @Override
    public void onSuc() {
        Log.i("PwLog","onSuc");
    }

    public void onSendBindFinish() {
        Log.i("PwLog","onSendBindFinish");
    }

    public void onReceiveBindLog(PwModIpcBindLog log){
        // The logged text is spelled onRecieveBindLog, so a log search for the method name will
        // not match it.
        Log.i("PwLog","onRecieveBindLog");
    }

    public void onStopGetLog(){
        // Logs just onStop, not the method name.
        Log.i("PwLog","onStop");
    }
}
