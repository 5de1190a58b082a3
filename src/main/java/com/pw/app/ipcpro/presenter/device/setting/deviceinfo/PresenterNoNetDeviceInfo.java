/*
 * Builds the information screen for a device taken from the no-net device repository: rows for
 * UUID, firmware version, Wi-Fi name, signal strength and IP address, filled whenever the view
 * model's network info changes. How the signal row is built depends on the client account read
 * once in onInitView. If the account name contains "_local_", the row becomes a plain text row
 * that shows "-" and the Wi-Fi name is also replaced by "-". Otherwise the row shows a Wi-Fi
 * strength icon. The observer repeats the same account test, so the holder it creates always
 * matches the row type chosen at build time. It also reads items, which only onInitView assigns.
 */
package com.pw.app.ipcpro.presenter.device.setting.deviceinfo;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingInfoString;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingInfoWifi;
import com.pw.app.ipcpro.viewholder.VhNoNetDeviceInfo;
import com.pw.app.ipcpro.viewmodel.device.setting.deviceinfo.VmNoNetDeviceInfo;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwModDevWifiInfo;
import com.un.componentax.widget.SettingList;

import java.util.Map;

public class PresenterNoNetDeviceInfo extends PresenterAndroidBase {

    VhNoNetDeviceInfo vh;
    VmNoNetDeviceInfo vm;
    int deviceId;
    PwDevice pwDevice;

    /**
     * Client info captured once at view setup; a null value is handled the same way as a non-local
     * account throughout.
     */
    PwModClientInfo pwModClientInfo;

    Map<String, Object> items;

    @Override
    public void onInitView() {
        super.onInitView();

        // getValue takes a snapshot, so a later change to the client info does not rebuild the
        // rows or change the observer's choice.
        pwModClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();

        deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        // The device is the no-net repository's current value rather than a lookup by deviceId.
        pwDevice = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();

        SettingList.Builder builder = new SettingList.Builder();
        builder.setAdapter(new AdapterSetting(mFragmentActivity));

        ModelAppSetting uuidInfo = new ModelAppSetting();
        uuidInfo.setGroupName("info");
        uuidInfo.setSettingType(10000);
        uuidInfo.setTitle(mFragmentActivity.getString(R.string.str_uuid));
        builder.addItem("info", "id_uuid", uuidInfo);

        ModelAppSetting versionInfo = new ModelAppSetting();
        versionInfo.setGroupName("info");
        versionInfo.setSettingType(10000);
        versionInfo.setTitle(mFragmentActivity.getString(R.string.str_firmware_ver));
        builder.addItem("info", "id_version", versionInfo);

        // Unlike the signal row, the Wi-Fi name row is added for every device here.
        ModelAppSetting wifiInfo = new ModelAppSetting();
        wifiInfo.setGroupName("info");
        wifiInfo.setSettingType(10000);
        wifiInfo.setTitle(mFragmentActivity.getString(R.string.str_wifi));
        builder.addItem("info", "id_wifi", wifiInfo);

        ModelAppSetting rssiInfo = new ModelAppSetting();
        rssiInfo.setGroupName("info");

        rssiInfo.setTitle(mFragmentActivity.getString(R.string.str_wifi_sig_strength));


        // An account containing "_local_" turns the signal row into a text row of type 10000. Any
        // other account, or no client info at all, keeps it as the icon row of type 32.
        if (pwModClientInfo != null) {
            if (pwModClientInfo.getAccount().contains("_local_")) {
                rssiInfo.setSettingType(10000);
            } else {
                rssiInfo.setSettingType(32);
            }

        } else {
            rssiInfo.setSettingType(32);
        }

        builder.addItem("info", "id_rssi", rssiInfo);

        ModelAppSetting ipInfo = new ModelAppSetting();
        ipInfo.setGroupName("info");
        ipInfo.setSettingType(10000);
        ipInfo.setTitle(mFragmentActivity.getString(R.string.str_ip_addr));
        builder.addItem("info", "id_ip", ipInfo);

        items = builder.getItems();
        vh.vSettings.addView(builder.build(mFragmentActivity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public void initDataEvent(final LifecycleOwner owner) {
        // Each change re-finds every row by its tag from items and wraps it in a fresh holder.
        vm.devNetInfo.observe(owner, new Observer<PwModDevWifiInfo>() {
            @Override
            public void onChanged(PwModDevWifiInfo wifiInfo) {
                Object objectUUID = items.get("id_uuid");
                View viewUUID = vh.vSettings.findViewWithTag(objectUUID);
                VhItemAppSettingInfoString vhItemAppSettingInfoString1 = new VhItemAppSettingInfoString(viewUUID);

                Object objectVersion = items.get("id_version");
                View viewVersion = vh.vSettings.findViewWithTag(objectVersion);
                final VhItemAppSettingInfoString vhItemAppSettingInfoString2 = new VhItemAppSettingInfoString(viewVersion);

                Object objectWifi = items.get("id_wifi");
                View viewWifi = vh.vSettings.findViewWithTag(objectWifi);
                VhItemAppSettingInfoString vhItemAppSettingInfoString3 = new VhItemAppSettingInfoString(viewWifi);

                Object objectIP = items.get("id_ip");
                View viewIP = vh.vSettings.findViewWithTag(objectIP);
                VhItemAppSettingInfoString vhItemAppSettingInfoString4 = new VhItemAppSettingInfoString(viewIP);

                Object objectRssi = items.get("id_rssi");
                View viewRssi = vh.vSettings.findViewWithTag(objectRssi);
                VhItemAppSettingInfoString vhItemAppSettingInfoString5 = null;
                VhItemAppSettingInfoWifi vhItemAppSettingInfoWifi = null;
                // Exactly one of the two signal holders is created, matching the row type chosen
                // in onInitView; the branches below use the same test, so they never touch the
                // null one.
                if (pwModClientInfo != null) {
                    if (pwModClientInfo.getAccount().contains("_local_")) {
                        vhItemAppSettingInfoString5 = new VhItemAppSettingInfoString(viewRssi);
                    } else {
                        vhItemAppSettingInfoWifi = new VhItemAppSettingInfoWifi(viewRssi);
                    }

                } else {
                    vhItemAppSettingInfoWifi = new VhItemAppSettingInfoWifi(viewRssi);
                }

                // Null info blanks the text rows and shows "-" for a local account, or removes the
                // icon otherwise.
                if (wifiInfo == null) {
                    vhItemAppSettingInfoString1.vContent.setText("");
                    vhItemAppSettingInfoString2.vContent.setText("");
                    vhItemAppSettingInfoString3.vContent.setText("");
                    vhItemAppSettingInfoString4.vContent.setText("");

                    if (pwModClientInfo != null) {
                        if (pwModClientInfo.getAccount().contains("_local_")) {
                            vhItemAppSettingInfoString5.vContent.setText("-");
                        } else {
                            vhItemAppSettingInfoWifi.vWifiRssi.setBackground(null);
                        }

                    } else {
                        vhItemAppSettingInfoWifi.vWifiRssi.setBackground(null);
                    }


                } else {
                    vhItemAppSettingInfoString1.vContent.setText(wifiInfo.getmUuid());
                    vhItemAppSettingInfoString2.vContent.setText(wifiInfo.getmVersion());
                    vhItemAppSettingInfoString3.vContent.setText(wifiInfo.getmSsid());
                    vhItemAppSettingInfoString4.vContent.setText(wifiInfo.getmDeviceIP());
                    // For a local account, the SSID written just above is overwritten with "-",
                    // because this later setText replaces it.
                    if (pwModClientInfo != null) {
                        if (pwModClientInfo.getAccount().contains("_local_")) {
                            vhItemAppSettingInfoString3.vContent.setText("-");
                            vhItemAppSettingInfoString5.vContent.setText("-");
                        } else {
                            // Cut-offs: 4 or above is strong, exactly 3 is weak, 2 or below is
                            // bad. For example, an intensity of 2 shows the bad icon.
                            if (wifiInfo.getmWifiIntensity() >= 4) {
                                vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_strong);
                            } else if (wifiInfo.getmWifiIntensity() == 3) {
                                vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_weak);
                            } else if (wifiInfo.getmWifiIntensity() <= 2) {
                                vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_bad);
                            } else {
                                vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_offline);
                            }
                        }

                    } else {
                        // Without client info, the same icon thresholds apply as for a non-local
                        // account.
                        if (wifiInfo.getmWifiIntensity() >= 4) {
                            vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_strong);
                        } else if (wifiInfo.getmWifiIntensity() == 3) {
                            vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_weak);
                        } else if (wifiInfo.getmWifiIntensity() <= 2) {
                            vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_bad);
                        } else {
                            vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_offline);
                        }
                    }
                }
            }


        });
    }

    @Override
    public void initViewEvent() {
        // Back closes the hosting activity.
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                mFragmentActivity.finish();
            }
        });
    }


}
