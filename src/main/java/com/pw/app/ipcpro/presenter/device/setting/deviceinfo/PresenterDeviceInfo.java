/*
 * Builds a device information screen as a setting list with rows for camera model, UUID, firmware
 * version, Wi-Fi name, signal strength and IP address, then fills those rows whenever the view
 * model's live data change. The Wi-Fi name row is built only for devices without 4G support, and
 * the signal row's title changes with that same check. The network-info observer writes each row's
 * text, picks a Wi-Fi signal icon, and derives the model text from the firmware version through
 * getDeviceModel. The 4G-parameters observer sets a 4G icon on that same signal row, so whichever
 * observer fires last decides the icon. Both observers read items, which is only assigned in
 * onInitView, so onInitView has to run before either one fires.
 */
package com.pw.app.ipcpro.presenter.device.setting.deviceinfo;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.blankj.utilcode.util.StringUtils;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.viewholder.VhDeviceInfo;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingInfoString;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingInfoWifi;
import com.pw.app.ipcpro.viewmodel.device.setting.deviceinfo.VmDeviceInfo;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwMod4GDeviceParams;
import com.pw.sdk.core.model.PwModDevWifiInfo;
import com.un.componentax.widget.SettingList;

import java.util.Map;

public class PresenterDeviceInfo extends PresenterAndroidBase {

    VhDeviceInfo vh;
    VmDeviceInfo vm;
    int deviceId;
    PwDevice pwDevice;

    /**
     * Builder items keyed by the row ids passed to addItem; each observer uses a value as the tag
     * for findViewWithTag to reach that row's view.
     */
    Map<String, Object> items;

    @Override
    public void onInitView() {
        super.onInitView();

        // The device id comes from the settings repository, and the device is then looked up by
        // that id; pwDevice is not null-checked before isSupport4g is called on it.
        deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);


        SettingList.Builder builder = new SettingList.Builder();
        builder.setAdapter(new AdapterSetting(mFragmentActivity));

        ModelAppSetting cameraModelInfo = new ModelAppSetting();
        cameraModelInfo.setGroupName("info");
        // Rows of type 10000 are later read through VhItemAppSettingInfoString and get plain text
        // in vContent.
        cameraModelInfo.setSettingType(10000);
        cameraModelInfo.setTitle(mFragmentActivity.getString(R.string.str_camera_model));
        builder.addItem("info", "id_camera_model", cameraModelInfo);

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

        // For 4G devices no "id_wifi" row exists, so the network-info observer has to skip it (see
        // the null holder below).
        if (!pwDevice.isSupport4g())
        {
            ModelAppSetting wifiInfo = new ModelAppSetting();
            wifiInfo.setGroupName("info");
            wifiInfo.setSettingType(10000);
            wifiInfo.setTitle(mFragmentActivity.getString(R.string.str_wifi));
            builder.addItem("info", "id_wifi", wifiInfo);
        }

        ModelAppSetting rssiInfo = new ModelAppSetting();
        rssiInfo.setGroupName("info");
        // The signal row is added for every device; only its title differs between Wi-Fi and 4G.
        if (!pwDevice.isSupport4g())
        {
            rssiInfo.setTitle(mFragmentActivity.getString(R.string.str_wifi_sig_strength));
        }
        else
        {
            rssiInfo.setTitle(mFragmentActivity.getString(R.string.the_4G_signal_intensity));
        }
        // Type 32 differs from the text rows: both observers read this row through
        // VhItemAppSettingInfoWifi and set the background of its vWifiRssi.
        rssiInfo.setSettingType(32);
        builder.addItem("info", "id_rssi", rssiInfo);

        ModelAppSetting ipInfo = new ModelAppSetting();
        ipInfo.setGroupName("info");
        ipInfo.setSettingType(10000);
        ipInfo.setTitle(mFragmentActivity.getString(R.string.str_ip_addr));
        builder.addItem("info", "id_ip", ipInfo);

        // Captured only after every addItem call, so the map holds all rows added for this device.
        items = builder.getItems();
        vh.vSettings.addView(builder.build(mFragmentActivity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }
    @Override
    public void initDataEvent(final LifecycleOwner owner) {


        // The 4G parameters only touch the signal icon; a null value leaves the current icon as it
        // is.
        vm.dev4GDeviceParams.observe(owner, new Observer<PwMod4GDeviceParams>() {
            @Override
            public void onChanged(PwMod4GDeviceParams pw4GDeviceParams) {
                if (pw4GDeviceParams == null) {
                    return;
                }


                Object object4Rssi = items.get("id_rssi");
                View viewRssi = vh.vSettings.findViewWithTag(object4Rssi);
                VhItemAppSettingInfoWifi vhItemAppSettingInfoWifi = new VhItemAppSettingInfoWifi(viewRssi);


                int intensity = pw4GDeviceParams.getRSSI();


                // Thresholds: 4 or above is strong, exactly 3 is weak, 2 or below is bad. For
                // example, an RSSI of 5 gives strong and an RSSI of 0 gives bad, so every int
                // value lands in one branch.
                if (intensity >= 4) {
                    vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_4g_strong);
                } else if (intensity == 3) {
                    vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_4g_weak);
                } else if (intensity <= 2) {
                    vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_4g_bad);
                }


            }
        });

        vm.devNetInfo.observe(owner, new Observer<PwModDevWifiInfo>() {
            @Override
            public void onChanged(PwModDevWifiInfo wifiInfo) {
                // Every row view is found again by tag and wrapped in a new holder on each change,
                // so no holder outlives a single callback.
                Object objectModel = items.get("id_camera_model");
                View viewM = vh.vSettings.findViewWithTag(objectModel);
                VhItemAppSettingInfoString vhItemAppSettingInfoStringModel = new VhItemAppSettingInfoString(viewM);


                Object objectUUID = items.get("id_uuid");
                View viewUUID = vh.vSettings.findViewWithTag(objectUUID);
                VhItemAppSettingInfoString vhItemAppSettingInfoString1 = new VhItemAppSettingInfoString(viewUUID);

                Object objectVersion = items.get("id_version");
                View viewVersion = vh.vSettings.findViewWithTag(objectVersion);
                final VhItemAppSettingInfoString vhItemAppSettingInfoString2 = new VhItemAppSettingInfoString(viewVersion);

                Object objectWifi = items.get("id_wifi");
                View viewWifi = vh.vSettings.findViewWithTag(objectWifi);
                VhItemAppSettingInfoString vhItemAppSettingInfoString3;
                // On a 4G device the Wi-Fi row was never built, so its holder stays null and both
                // branches below check it before writing.
                if (!pwDevice.isSupport4g()) {
                    vhItemAppSettingInfoString3 = new VhItemAppSettingInfoString(viewWifi);
                } else {
                    vhItemAppSettingInfoString3 = null;
                }

                Object objectIP = items.get("id_ip");
                View viewIP = vh.vSettings.findViewWithTag(objectIP);
                VhItemAppSettingInfoString vhItemAppSettingInfoString4 = new VhItemAppSettingInfoString(viewIP);

                Object objectRssi = items.get("id_rssi");
                View viewRssi = vh.vSettings.findViewWithTag(objectRssi);
                VhItemAppSettingInfoWifi vhItemAppSettingInfoWifi = new VhItemAppSettingInfoWifi(viewRssi);


                // With no network info, every text row is blanked and the signal icon is removed,
                // so stale values from an earlier update don't stay on screen.
                if (wifiInfo == null) {
                    vhItemAppSettingInfoString1.vContent.setText("");
                    vhItemAppSettingInfoString2.vContent.setText("");
                    if (vhItemAppSettingInfoString3 != null) {
                        vhItemAppSettingInfoString3.vContent.setText("");
                    }
                    vhItemAppSettingInfoString4.vContent.setText("");
                    vhItemAppSettingInfoWifi.vWifiRssi.setBackground(null);

                    vhItemAppSettingInfoStringModel.vContent.setText("");


                } else {

                    vhItemAppSettingInfoString1.vContent.setText(wifiInfo.getmUuid());
                    vhItemAppSettingInfoString2.vContent.setText(wifiInfo.getmVersion());
                    if (vhItemAppSettingInfoString3 != null) {
                        vhItemAppSettingInfoString3.vContent.setText(wifiInfo.getmSsid());
                    }
                    vhItemAppSettingInfoString4.vContent.setText(wifiInfo.getmDeviceIP());


                    // These are the same cut-offs as the 4G observer, but they pick the Wi-Fi
                    // icons: an intensity of 3 shows weak, and 1 shows bad.
                    if (wifiInfo.getmWifiIntensity() >= 4) {
                        vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_strong);
                    } else if (wifiInfo.getmWifiIntensity() == 3) {
                        vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_weak);
                    } else if (wifiInfo.getmWifiIntensity() <= 2) {
                        vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_bad);
                    } else {
                        vhItemAppSettingInfoWifi.vWifiRssi.setBackgroundResource(R.drawable.vector_device_setting_wifi_offline);
                    }


                    // This local variable shadows the field and re-reads the device from the
                    // repository on each update; it is dereferenced without a null check.
                    PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);

                    String model = getDeviceModel(wifiInfo.getmVersion(), pwDevice.isLowPower());

                    // An empty model from getDeviceModel shows the unknown string instead of a
                    // blank row.
                    if (!StringUtils.isEmpty(model)) {
                        vhItemAppSettingInfoStringModel.vContent.setText(model);
                    }
                    else
                    {
                        vhItemAppSettingInfoStringModel.vContent.setText(R.string.str_unknown);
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

    // The model is the second "_"-separated part of the firmware version string.
    private String getDeviceModel(String mVersion, boolean lowPower) {
        // Returns an empty string for a null or empty version, which the caller then shows as
        // unknown.
        if (TextUtils.isEmpty(mVersion)) return "";

        String simpleModel = "";
        // A low-power device needs more than two "_" parts. For example, "V1_C6_20" gives "C6",
        // but "V1_C6" gives "".
        if (lowPower) {
            String[] split = mVersion.split("_");
            if (split.length > 2) {
                simpleModel = split[1];
            }

        } else {
            // Otherwise two parts are enough, and anything from the first "(" is dropped. For
            // example, "V1_C6(A)_20" splits to "C6(A)", where "(" is at index 2, so the result is
            // "C6". A "(" at index 0 is kept.
            String[] split = mVersion.split("_");
            if (split.length >= 2) {
                simpleModel = split[1];
            }
            int i = simpleModel.indexOf("(");

            if (i > 0) {
                simpleModel = simpleModel.substring(0, i);
            }
        }

        return simpleModel;
    }

}
