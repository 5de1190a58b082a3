/*
 * Builds a three-row settings list: device language, time zone, and a time-zone sync action. The
 * first two rows stay in step with the view model. onInitView creates the rows and stores the
 * builder's item map, and the observers use that map to find each row's view by tag. The rows must
 * therefore exist before either LiveData delivers a value. The first two rows open selection
 * dialogs. The sync row maps the phone's default time zone to a device time-zone number and sends
 * it for the device held by DataRepoDeviceSetting, then asks the view model to refresh.
 */
package com.pw.app.ipcpro.presenter.device.setting.langtimezone;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import base.common.log.AppLog;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.component.device.setting.langtimezone.DialogLangSelect;
import com.pw.app.ipcpro.component.device.setting.langtimezone.DialogTimezoneSelect;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingString;
import com.pw.app.ipcpro.viewholder.VhLangTimezone;
import com.pw.app.ipcpro.viewmodel.device.setting.langtimezone.VmLangTimezone;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwStringMapLanguage;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.constant.setting.ConstantSupportTimezone;
import com.pw.sdk.core.model.PwModLanguage;
import com.pw.sdk.core.model.PwModTimeZone;
import com.un.componentax.widget.SettingList;

import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 语言和时区界面
 */
public class PresenterLangTimezone extends PresenterAndroidBase {
    VmLangTimezone vm;
    VhLangTimezone vh;
    /**
     * Map returned by the builder, keyed by the ids passed to addItem; each value is used as the
     * view tag of its row.
     */
    Map<String, Object> items;

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        vm.language.observe(owner, new Observer<PwModLanguage>() {
            @Override
            public void onChanged(PwModLanguage language) {
                // The row is found by its tag and wrapped in a new view holder on every change, so
                // no row view is cached here.
                Object keyId = items.get("id_lang");
                View itemView = vh.vContainer.findViewWithTag(keyId);
                VhItemAppSettingString vhItem = new VhItemAppSettingString(itemView);
                // A null language, or one with no mapped string resource (getStringRes not above
                // zero), clears the text rather than leaving old content.
                if (null == language) {
                    vhItem.vContent.setText("");
                } else {
                    int strId = PwStringMapLanguage.getStringRes(language.getmLanguage());
                    if (strId > 0) {
                        vhItem.vContent.setText(strId);
                    } else {
                        vhItem.vContent.setText("");
                    }
                }
            }
        });

        vm.timezone.observe(owner, new Observer<PwModTimeZone>() {
            @Override
            public void onChanged(PwModTimeZone timezone) {
                Object keyId = items.get("id_timezone");
                View itemView = vh.vContainer.findViewWithTag(keyId);
                VhItemAppSettingString vhItem = new VhItemAppSettingString(itemView);
                // A null time zone clears the row; otherwise the model's name is shown as it is.
                if (null == timezone) {
                    vhItem.vContent.setText("");
                } else {
                    vhItem.vContent.setText(timezone.getmTimeName());
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // Each row gets a title, the same setting type and a click handler. The second argument of
        // addItem is the id the observers later look up in items.
        SettingList.Builder builder = new SettingList.Builder();
        builder.setAdapter(new AdapterSetting(mFragmentActivity));
        ModelAppSetting language = new ModelAppSetting();
        language.setTitle(mFragmentActivity.getString(R.string.str_device_notice_lang));
        language.setSettingType(10000);
        language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogLangSelect.getInstance().show(mFragmentActivity);
            }
        });
        builder.addItem("lang", "id_lang", language);

        ModelAppSetting timezone = new ModelAppSetting();
        timezone.setTitle(mFragmentActivity.getString(R.string.str_timezone_setting));
        timezone.setSettingType(10000);
        timezone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogTimezoneSelect.getInstance().show(mFragmentActivity);
            }
        });
        builder.addItem("time", "id_timezone", timezone);

        ModelAppSetting timezoneSync = new ModelAppSetting();
        timezoneSync.setTitle(mFragmentActivity.getString(R.string.str_sync_timezone));
        timezoneSync.setSettingType(10000);
        timezoneSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                // First attempt: the default time zone's display name in Locale.ROOT is matched by
                // name, and a negative number means no match.
                String timezoneName = TimeZone.getDefault().getDisplayName(Locale.ROOT);
                int timezone = ConstantSupportTimezone.getTimezoneNumber(timezoneName);
                if (timezone < 0) {
                    // Fallback by raw offset in milliseconds, which leaves out daylight saving;
                    // UTC+8, for example, gives 28800000. A result that is still negative means
                    // neither lookup matched, and the sync ends with a failure toast without
                    // contacting the device.
                    int deviceOffset = TimeZone.getDefault().getRawOffset();
                    timezone = ConstantSupportTimezone.getTimeZoneNumberByOffset(deviceOffset);
                }

                if (timezone < 0) {
                    AppLog.warn("Timezone sync fail,unknown timezone=%s", timezoneName);
                    ToastUtil.show(mFragmentActivity, R.string.str_failed);
                } else {
                    // Called on a worker thread, so the screen does not wait on the device reply.
                    final int timezoneNo = timezone;
                    ThreadExeUtil.execGlobal("SyncTimezone", new Runnable() {
                        @Override
                        public void run() {
                            boolean isSuccess = PwSdk.PwModuleDevice.setTimeZoneNo(deviceId, timezoneNo);
                            if (isSuccess) {
                                // On success the view model reloads its values, so the observed
                                // rows can be updated.
                                vm.refreshAll();
                                ToastUtil.show(mFragmentActivity, R.string.str_success);
                            } else {
                                ToastUtil.show(mFragmentActivity, R.string.str_failed);
                            }
                        }
                    });
                }

            }
        });
        builder.addItem("time", "id_timezone_sync", timezoneSync);

        items = builder.getItems();
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height. items is assigned just before
        // this so the observers can find the rows.
        vh.vContainer.addView(builder.createView(mFragmentActivity), -1, -2);
    }
}
