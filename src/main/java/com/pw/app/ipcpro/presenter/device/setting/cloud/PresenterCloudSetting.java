/*
 * Drives the cloud-storage settings screen for the device id held by DataRepoDeviceSetting.
 * onInitView builds a settings list and keeps the map from row ids to view tags in items, which
 * later code uses to find each row's view, so it must run before initViewEvent and before any
 * response is handled. Cloud order responses reach the screen only through vm.cloudInfo, posted
 * after the buy prompt is tapped or after the cloud activity returns; initDataEvent turns each one
 * into the active or inactive display, the expiry text and the upload switch position. The
 * isEnable and onceBuy flags it sets decide what the upload switch, the cloud-space row and the
 * purchase flow do. When a response shows zero remaining days and a passed end time, the purchase
 * flow opens by itself at most once.
 */
package com.pw.app.ipcpro.presenter.device.setting.cloud;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import base.common.log.AppLog;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.livedata.NonNullObserver;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.ActivityWebManual;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.component.device.play.ActivityPlay;
import com.pw.app.ipcpro.component.device.setting.cloud.ActivityCloudDeleteFiles;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingMall;
import com.pw.app.ipcpro.viewholder.VhCloudSetting;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleSwitch;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitleNullString;
import com.pw.app.ipcpro.viewmodel.device.setting.cloud.VmCloudSetting;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.ActivityCloud;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModCloudInfo;
import com.pw.sdk.core.model.PwModPwTime;
import com.pw.sdk.core.param.response.ResponseObject;
import com.un.componentax.widget.SettingList;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

public class PresenterCloudSetting extends PresenterAndroidBase {


    private VhCloudSetting vh;
    /**
     * vm.cloudInfo is the one channel for order responses: background tasks post to it and
     * initDataEvent observes it.
     */
    private VmCloudSetting vm;

    /**
     * Maps each row id passed to builder.addItem, such as "id_upload", to the tag its view
     * carries, so rows are found with findViewWithTag; it stays null until onInitView assigns it.
     */
    private Map<String, Object> items;

    /**
     * Cleared by the first automatic purchase launch in setUnableCloud or by a tap on the buy
     * prompt, so the automatic launch happens at most once per presenter.
     */
    private boolean needAutoBuy = true;

    /**
     * Set when a response shows the end time already passed and never cleared here; it stops
     * skipToActivityCloud from asking for the guide.
     */
    private boolean onceBuy = false;
    /**
     * True only while the latest response shows an active service; it gates switching upload on,
     * opening cloud playback and the guide flag.
     */
    private boolean isEnable;

    /**
     * Wires the upload row's switch so that a toggle either is refused with a toast or is sent to
     * the device through the SDK on a background thread.
     */
    private void initUploadSwitchCheckedChangedEvent() {
        Object o = items.get("id_upload");
        // A list without an upload row leaves the switch unwired.
        if (o == null) {
            return;
        }
        View viewContainer = vh.vSettings.findViewWithTag(o);
        VhItemAppSettingHorIconTitleSwitch vhSwitch = new VhItemAppSettingHorIconTitleSwitch(viewContainer);
        vhSwitch.vSwitch.setOnCheckedChangeListenerNoWatch((buttonView, isChecked) -> {
            int id = DataRepoDeviceSetting.getInstance().getDeviceId();
            PwDevice device = DataRepoDevices.getInstance().getDevice(id);
            // Only switching on is refused for lack of service; switching off with no service
            // still goes on to the online check and the SDK call.
            if (isChecked && !isEnable) {
                buttonView.setChecked(false);
                ToastUtil.show(mFragmentActivity, R.string.str_cloud_tip_not_have);
            } else if(!device.isOnline()) {
                // Any change while the device is offline is turned back and the offline toast is
                // shown.
                buttonView.setChecked(!isChecked);
                ToastUtil.show(mFragmentActivity, R.string.str_offline);
            } else {
                // The modal progress dialog stays up while the SDK call runs off the UI thread
                // under the task name "SwitchCloud".
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("SwitchCloud", () -> {
                    // The switch state is read again when the task runs, not taken from the
                    // isChecked value captured at the toggle.
                    boolean b = PwSdk.PwModuleDevice.setEnableCloud(
                            DataRepoDeviceSetting.getInstance().getDeviceId(), buttonView.isChecked());
                    // The dialog is closed before the result is handled, so it goes away on
                    // success and on failure alike.
                    DialogProgressModal.getInstance().close();
                    if (b) {
                        ToastUtil.show(mFragmentActivity, R.string.str_success);
                    } else {
                        // revert the switch without triggering the listener again
                        mFragmentActivity.runOnUiThread(() -> {
                            vhSwitch.vSwitch.setCheckedNoWatch(!vhSwitch.vSwitch.isChecked());
                        });
                        ToastUtil.show(mFragmentActivity, R.string.str_failed);
                    }
                });
            }
        });
    }

    /**
     * Opens the web manual page with the file type "cloudterms".
     */
    private void onAgreementClick(View v) {
        Intent intent = new Intent(mFragmentActivity, ActivityWebManual.class);
        intent.putExtra("fileType", "cloudterms");
        mFragmentActivity.startActivity(intent);
    }

    /**
     * The use_cloud_plan resource flag picks the purchase screen: the mall page, given this
     * device's MAC as page_uuid, or the cloud activity on page 0, where skipToActivityCloud may
     * add the guide.
     */
    private void onBuyClick() {
        if (ResourceUtil.getBoolean(mFragmentActivity, R.bool.use_cloud_plan)) {
            int id = DataRepoDeviceSetting.getInstance().getDeviceId();
            PwDevice device = DataRepoDevices.getInstance().getDevice(id);
            Intent intent = new Intent(mFragmentActivity, ActivityAppSettingMall.class);
            intent.putExtra("pageSign", 0);
            intent.putExtra("page_url", "");
            intent.putExtra("page_uuid", device.getMac());
            mFragmentActivity.startActivity(intent);
        } else {
            skipToActivityCloud(0);
        }
    }

    /**
     * With an active service this sets the playback repository to this device in single view,
     * seeks cloud playback to ten seconds before now (10 × 1000 = 10,000 ms), notifies listeners
     * and opens the player; otherwise it only shows the no-service toast.
     */
    private void onCloudSpaceClick(View v) {
        if (isEnable) {
            int id = DataRepoDeviceSetting.getInstance().getDeviceId();
            // A device id of zero or below counts as no device chosen, and the click does nothing.
            if (id <= 0) {
                return;
            }
            DataRepoPlay.getInstance().setSelectDeviceId(id);
            DataRepoPlay.getInstance().setSplitMode(false);
            DataRepoPlay.getInstance().changeCloudPlayback(System.currentTimeMillis() - 1000 * 10);
            DataRepoPlay.getInstance().notifyPlayStateChange();
            ActivityNavigator.start(mFragmentActivity, ActivityPlay.class);
        } else {
            ToastUtil.show(mFragmentActivity, R.string.str_cloud_tip_not_have);
        }
    }

    private void onDeleteClick(View v) {
        ActivityNavigator.start(mFragmentActivity, ActivityCloudDeleteFiles.class);
    }

    /**
     * The order list opens in the cloud activity on page 2.
     */
    private void onMyOrderClick(View v) {
        skipToActivityCloud(2);
    }


    /**
     * Integer division truncates at each step. For 183,600,000 ms: 183,600 s, 51 h, so day 2 and
     * remainHour 3 fill the limit-time text. For 1,800,000 ms (30 minutes), day and remainHour are
     * both 0, so the expired text is shown although time remains.
     */
    private void setExpireHint(long expire) {
        long second = expire / 1000;
        long hour = second / 3600;
        long day = hour / 24;
        long remainHour = hour % 24;
        AppLog.log("clound remain minutes =====%d", second / 60);
        if (day == 0 && remainHour == 0) {
            this.vh.vCloudSettingDeviceTime.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_cloud_expire));
        } else {
            this.vh.vCloudSettingDeviceTime.setText(String.format(mFragmentActivity.getString(R.string.str_cloud_limit_time),
                    String.valueOf(day), String.valueOf(remainHour)));
        }
    }

    /**
     * Shows the inactive state and, on the first call only, opens the purchase flow through
     * onBuyClick.
     */
    private void setUnableCloud() {
        isEnable = false;
        vh.vCloudSettingDeviceTime.setVisibility(View.GONE);
        vh.vBuyPrompt.setVisibility(View.VISIBLE);
        Object o2 = items.get("id_cloud_space");
        View v2 = vh.vSettings.findViewWithTag(o2);
        new VhItemAppSettingSubtitleNullString(v2).vContent.setText(mFragmentActivity.getString(R.string.str_inactive));
        if (needAutoBuy) {
            // The flag is cleared before onBuyClick, so later responses that also land here do not
            // open the purchase screen again.
            needAutoBuy = false;
            onBuyClick();
        }
    }

    /**
     * Shows the server's launched flag only when the end time is still in the future and the
     * device is online; in every other case it shows the switch off.
     */
    private void setUploadSwitch(boolean launched, long expire) {
        // Epoch milliseconds, the same scale as the expire value that initDataEvent computes from
        // the end time.
        long now = System.currentTimeMillis();

        Object o = items.get("id_upload");
        View viewContainer = vh.vSettings.findViewWithTag(o);
        int id = DataRepoDeviceSetting.getInstance().getDeviceId();
        PwDevice device = DataRepoDevices.getInstance().getDevice(id);
        VhItemAppSettingHorIconTitleSwitch vhSwitch = new VhItemAppSettingHorIconTitleSwitch(viewContainer);
        if (expire > now && device.isOnline()) {
            // The NoWatch setters change the switch without running the change listener, so
            // refreshing the display never sends an SDK request.
            vhSwitch.vSwitch.setCheckedNoWatch(launched);
        } else {
            vhSwitch.vSwitch.setCheckedNoWatch(false);
        }
    }

    /**
     * Observes order responses and sorts each into failure, permanent, same-day or multi-day
     * service, updating the flags, the buy prompt, the cloud-space subtitle and the expiry text.
     */
    @Override
    public void initDataEvent(LifecycleOwner owner) {
        vm.cloudInfo.observe(owner, new NonNullObserver<ResponseObject>() {
            @Override
            public void onChangeWithCheck(ResponseObject response) {

                // A failed or empty response shows the same inactive display as setUnableCloud but
                // neither opens the purchase flow nor touches onceBuy.
                if (!response.isSuc() || response.getResponseObject0() == null) {
                    ToastUtil.show(mFragmentActivity, R.string.str_iot_get_fail);
                    isEnable = false;
                    vh.vCloudSettingDeviceTime.setVisibility(View.GONE);
                    vh.vBuyPrompt.setVisibility(View.VISIBLE);
                    Object o2 = items.get("id_cloud_space");
                    View v2 = vh.vSettings.findViewWithTag(o2);
                    new VhItemAppSettingSubtitleNullString(v2).vContent.setText(mFragmentActivity.getString(R.string.str_inactive));
                    return;
                }
                PwModCloudInfo info = (PwModCloudInfo) response.getResponseObject0();
                boolean launched = info.ismLaunched();
                int dayRemain = info.getmDayRemain();
                PwModPwTime timeEnd = info.getmTimeEnd();
                // the end time is interpreted in GMT+0
                TimeZone gmt0 = TimeZone.getTimeZone("GMT+0");
                // The calendar starts at the current instant in GMT+0, so now is the current epoch
                // time.
                Calendar cal = Calendar.getInstance();
                cal.setTimeZone(gmt0);
                long now = cal.getTimeInMillis();

                // cal.set replaces the date and time fields with the end time, read as GMT+0 wall
                // time; the month is reduced by one because Calendar months start at 0, so month 3
                // becomes Calendar.MARCH (value 2).
                cal.set(timeEnd.getmYear(), timeEnd.getmMonth() - 1, timeEnd.getmDay(), timeEnd.getmHour(), timeEnd.getmMinute(), timeEnd.getmSecond());
                long timeEndLong = cal.getTimeInMillis();
                cal.setTimeZone(TimeZone.getDefault());

                // The switch is set before the branches below, whatever state they choose.
                setUploadSwitch(launched, timeEndLong);

                if (now > timeEndLong) {
                    onceBuy = true;
                }

                // a negative remaining day count means the service never expires
                if (dayRemain < 0) {
                    isEnable = true;
                    vh.vCloudSettingDeviceTime.setText(mFragmentActivity.getString(R.string.str_cloud_service_is_permanently_valid));
                    vh.vBuyPrompt.setVisibility(View.GONE);
                    Object o2 = items.get("id_cloud_space");
                    View v2 = vh.vSettings.findViewWithTag(o2);
                    new VhItemAppSettingSubtitleNullString(v2).vContent.setText(mFragmentActivity.getString(R.string.str_active));


                } else if (dayRemain == 0) {
                    if (now < timeEndLong) {
                        isEnable = true;
                        vh.vBuyPrompt.setVisibility(View.GONE);
                        Object o2 = items.get("id_cloud_space");
                        View v2 = vh.vSettings.findViewWithTag(o2);
                        new VhItemAppSettingSubtitleNullString(v2).vContent.setText(mFragmentActivity.getString(R.string.str_active));


                        long exprie = timeEndLong - now;
                        setExpireHint(exprie);
                    } else {
                        setUnableCloud();
                    }
                } else {
                    // A positive day count is treated as active without comparing the end time
                    // with now.
                    isEnable = true;
                    vh.vBuyPrompt.setVisibility(View.GONE);
                    Object o2 = items.get("id_cloud_space");
                    View v2 = vh.vSettings.findViewWithTag(o2);
                    new VhItemAppSettingSubtitleNullString(v2).vContent.setText(mFragmentActivity.getString(R.string.str_active));
                    long exprie = timeEndLong - now;
                    setExpireHint(exprie);
                }
            }


        });
    }

    @Override
    public void initViewEvent() {
        // Back closes the activity.
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });
        // The order is synced first and then fetched, and the response is posted to vm.cloudInfo
        // with postValue because this runs off the main thread; initDataEvent then redraws the
        // screen.
        this.vh.vBuyPrompt.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("BuySyncCloud", () -> {
                    // Cleared here so that a response showing an expired service does not open the
                    // purchase screen a second time.
                    needAutoBuy = false;
                    int id = DataRepoDeviceSetting.getInstance().getDeviceId();
                    PwSdk.PwModuleDevice.syncCloudOrder(id);
                    ResponseObject response = PwSdk.PwModuleDevice.getCloudOrder(id);
                    vm.cloudInfo.postValue(response);
                    DialogProgressModal.getInstance().close();
                });
            }
        });
        // Runs after onInitView has filled items, since the switch wiring looks up the upload row
        // through it.
        initUploadSwitchCheckedChangedEvent();
    }

    @Override
    public void onInitView() {
        super.onInitView();

        boolean usePlan = ResourceUtil.getBoolean(mFragmentActivity, R.bool.use_cloud_plan);

        SettingList.Builder builder = new SettingList.Builder();
        builder.setAdapter(new AdapterSetting(mFragmentActivity));

        ModelAppSetting cloudSpace = new ModelAppSetting();
        cloudSpace.setGroupName("cloud");
        cloudSpace.setSettingType(10000);
        cloudSpace.setTitle(mFragmentActivity.getString(R.string.str_my_cloud));
        cloudSpace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCloudSpaceClick(view);
            }
        });
        builder.addItem("cloud_set0", "id_cloud_space", cloudSpace);


        ModelAppSetting ifUploadCloud = new ModelAppSetting();
        ifUploadCloud.setGroupName("cloudSet");
        ifUploadCloud.setSettingType(10001);
        ifUploadCloud.setTitle(mFragmentActivity.getString(R.string.str_if_upload_cloud));
        builder.addItem("cloud_set0", "id_upload", ifUploadCloud);

        ModelAppSetting delete = new ModelAppSetting();
        delete.setGroupName("cloudSet");
        delete.setSettingType(10000);
        delete.setTitle(mFragmentActivity.getString(R.string.str_delete_cloud_alarm));
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDeleteClick(view);
            }
        });
        builder.addItem("cloud_set0", "id_delete", delete);


        ModelAppSetting buy = new ModelAppSetting();
        buy.setGroupName("cloud");
        buy.setSettingType(10000);
        buy.setTitle(mFragmentActivity.getString(R.string.str_cloud_buy));
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBuyClick();
            }
        });
        builder.addItem("cloud_set1", "id_cloud_buy", buy);
        if (!usePlan) {
            ModelAppSetting myOrder = new ModelAppSetting();
            myOrder.setGroupName("cloud");
            myOrder.setSettingType(10000);
            myOrder.setTitle(mFragmentActivity.getString(R.string.str_my_order));
            myOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onMyOrderClick(view);
                }
            });
            builder.addItem("cloud_set1", "id_cloud_order", myOrder);
        }

        ModelAppSetting agreement = new ModelAppSetting();
        agreement.setGroupName("cloudSet");
        agreement.setSettingType(10000);
        agreement.setTitle(mFragmentActivity.getString(R.string.str_cloud_terms_service));
        agreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onAgreementClick(view);
            }
        });
        builder.addItem("cloud_set1", "id_agreement", agreement);

        // Captured after every addItem call so that each row id can be looked up later.
        this.items = builder.getItems();
        int id = DataRepoDeviceSetting.getInstance().getDeviceId();
        PwDevice device = DataRepoDevices.getInstance().getDevice(id);

        // A missing device shows an empty name instead of failing here.
        this.vh.vCloudSettingDeviceName.setText(device == null ? "" : device.getDeviceName());


        // -1 and -2 are ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so the list fills
        // the width and wraps its height.
        this.vh.vSettings.addView(builder.build(mFragmentActivity), -1, -2);

    }


    /**
     * Opens the cloud activity at the given page and asks for the guide only on page 0 when the
     * service is inactive and no expired response has been seen. The activity must implement
     * ActivityResultHost, or the cast throws.
     */
    private void skipToActivityCloud(int pageSign) {
        Intent intent = new Intent(mFragmentActivity, ActivityCloud.class);
        intent.putExtra("pageSign", pageSign);
        if (pageSign == 0 && !isEnable && !onceBuy) {
            intent.putExtra("needGuide", true);
        }
        ActivityNavigator.startForResult((ActivityResultHost) mFragmentActivity, intent, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Whatever the result code, the order is synced and fetched again in the
                // background and posted, so the screen reflects any purchase made there.
                ThreadExeUtil.execGlobal("OnActResult", ()->{
                    int id = DataRepoDeviceSetting.getInstance().getDeviceId();
                    PwSdk.PwModuleDevice.syncCloudOrder(id);
                    ResponseObject response = PwSdk.PwModuleDevice.getCloudOrder(id);
                    vm.cloudInfo.postValue(response);
                });
            }
        });
    }
}
