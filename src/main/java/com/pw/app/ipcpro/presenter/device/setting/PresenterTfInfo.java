/*
 * Shows the SD card's state and total size in a two-row list and formats the card on request.
 * onInitView builds the list and keeps the map from item id to view tag, and the vm.tfState
 * observer finds each row by its tag and fills it. The format button asks for confirmation first;
 * format() then runs the SDK call on a worker thread and ends with vm.refreshAll.
 */
package com.pw.app.ipcpro.presenter.device.setting;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import lib.common.ui.res.ResourceUtil;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingInfoString;
import com.pw.app.ipcpro.viewholder.VhTfInfo;
import com.pw.app.ipcpro.viewmodel.device.setting.VmTfInfo;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwStringMapTfState;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModTfState;
import com.un.componentax.widget.SettingList;

import java.util.Locale;
import java.util.Map;

/**
 * The SD card of the device in DataRepoDeviceSetting: its state and size, and formatting it. A
 * device that is not in the account's list is one reached without network, which formats
 * through the no-network call.
 */
public class PresenterTfInfo extends PresenterAndroidBase {

    /**
     * Keys into items; each one looks up the tag of one row's view.
     */
    private static final String ITEM_ID_STATE = "id_state";
    private static final String ITEM_ID_SPACE = "id_space";

    VhTfInfo vh;
    VmTfInfo vm;

    /**
     * Item id to view tag, taken from the builder; the observer needs it to find the rows again.
     */
    Map<String, Object> items;

    @Override
    public void onInitView() {
        super.onInitView();
        SettingList.Builder builder = new SettingList.Builder();
        builder.setAdapter(new AdapterSetting(mFragmentActivity));

        ModelAppSetting stateInfo = new ModelAppSetting();
        stateInfo.setGroupName("info");
        stateInfo.setSettingType(10000);
        stateInfo.setTitle(mFragmentActivity.getString(R.string.str_tf_info_state));
        builder.addSetting("info", ITEM_ID_STATE, stateInfo);

        ModelAppSetting spaceInfo = new ModelAppSetting();
        spaceInfo.setGroupName("info");
        spaceInfo.setSettingType(10000);
        spaceInfo.setTitle(mFragmentActivity.getString(R.string.str_tf_info_total_space));
        builder.addSetting("info", ITEM_ID_SPACE, spaceInfo);

        items = builder.getViewTags();
        // The built list fills the width and takes only the height it needs.
        vh.vSettings.addView(builder.build(mFragmentActivity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });
        vh.vFormat.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Formatting erases the card, so it starts only from the dialog's confirm button.
                DialogConfirmOrCancel.getInstance()
                        .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_tf_format_confirm))
                        .setOnConfirmEvent(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                format();
                            }
                        })
                        .show(mFragmentActivity);
            }
        });
    }

    private void format() {
        // Read when the format runs, from whichever device DataRepoDeviceSetting holds at that
        // time.
        final int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("FormatTf", new Runnable() {
            @Override
            public void run() {
                boolean success;
                // A device found in DataRepoDevices uses the network call; any other id uses
                // formatNoNetTfCard.
                if (DataRepoDevices.getInstance().getDevice(deviceId) != null) {
                    success = PwSdk.PwModuleDevice.formatTfCard(deviceId);
                } else {
                    success = PwSdk.PwModuleDevice.formatNoNetTfCard(deviceId);
                }
                // The modal closes after either call, before the toast.
                DialogProgressModal.getInstance().close();
                ToastUtil.show(mFragmentActivity, success ? R.string.str_success : R.string.str_failed);
                // refreshAll runs after success and failure alike.
                vm.refreshAll();
            }
        });
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        vm.tfState.observe(owner, new Observer<PwModTfState>() {
            @Override
            public void onChanged(PwModTfState tfState) {
                // The rows are looked up by tag on every change and wrapped in a new view holder
                // each time.
                VhItemAppSettingInfoString vhState = new VhItemAppSettingInfoString(vh.vSettings.findViewWithTag(items.get(ITEM_ID_STATE)));
                VhItemAppSettingInfoString vhSpace = new VhItemAppSettingInfoString(vh.vSettings.findViewWithTag(items.get(ITEM_ID_SPACE)));
                // A failed read (null) blanks both rows.
                if (tfState == null) {
                    vhState.vContent.setText("");
                    vhSpace.vContent.setText("");
                    return;
                }
                vhState.vContent.setText(PwStringMapTfState.getStringRes(tfState.getmStatus()));
                // The size is printed as given, with MB after it: a total of 30000 gives "30000
                // MB", with digits in the default locale.
                vhSpace.vContent.setText(String.format(Locale.getDefault(), "%d MB", tfState.getmTotalSpace()));
            }
        });
    }
}
