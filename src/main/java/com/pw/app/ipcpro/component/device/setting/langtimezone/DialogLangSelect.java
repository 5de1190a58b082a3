/*
 * Dialog that lists the languages a device can use and sends the chosen one to it. In
 * onViewCreated the list is picked from a resource flag or from the current device, then bound to
 * an AdapterLangSelect. The adapter's click callback calls PwSdk to set the language on the device
 * id taken from DataRepoDeviceSetting. On success the shared VmLangTimezone is refreshed and the
 * dialog closes; on failure a toast is shown and the dialog stays open.
 */
package com.pw.app.ipcpro.component.device.setting.langtimezone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import lib.common.app.dialog.BaseDialogFragment;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewmodel.device.setting.langtimezone.VmLangTimezone;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.model.base.item.ModelNoNetDevice;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogLangSelect;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.core.constant.setting.ConstantSupportLang;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModLanguage;

import java.util.List;

/**
 * 选择语言对话框
 */
public class DialogLangSelect extends BaseDialogFragment {
    /**
     *  视图抽象
     */
    private VhDialogLangSelect vh;

    /**
     *  获取对话框实例
     */
    public static DialogLangSelect getInstance() {
        return new DialogLangSelect();
    }

    /**
     *  语言时区操作的抽象
     */
    private VmLangTimezone vm;

    @Override
    public void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // 设置圆形圆角式样的弹窗
        setDialogViewSetting(new DialogViewSettingRound());
        // The lookup is activity-scoped, so this is the same view model that the adapter and the
        // activity read.
        vm = new ViewModelProvider(getActivity()).get(VmLangTimezone.class);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Drops the view holder so its views are not held after the dialog closes.
        vh = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogLangSelect(view);

        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // 获取语言list
        List<Integer> langs;
        // When the is_lang_eng_only resource is true, the device check is skipped and list 0 is
        // used.
        if (ResourceUtil.getBoolean(mFragmentActivity, R.bool.is_lang_eng_only)) {
            langs = ConstantSupportLang.getSupportLangList0();
        } else {
            int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
            PwDevice device = new PwDevice();
            // 根据device判断支持语言
            if ("_local_".equals(DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount())) {
                ModelNoNetDevice _modelNoNetDevice = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
                device = _modelNoNetDevice;
            } else {
                // 从设备列表获取设备
                device = DataRepoDevices.getInstance().getDevice(deviceId);
            }


            // Low-power devices and devices with a second lens get list 2; any other device, or no
            // device found, gets list 1.
            if (ObjectUtil.isNotNull(device)
                    && (device.isLowPower() || device.hasSecondLens())) {
                langs = ConstantSupportLang.getSupportLangList2();
            } else {
                langs = ConstantSupportLang.getSupportLangList1();
            }
        }

        // 绑定语言列表适配器
        AdapterLangSelect adapter = new AdapterLangSelect(getActivity(), langs);
        RecyclerViewBinder.bindRecyclerView(getActivity(), vh.vList, adapter);
        vh.vList.addItemDecoration(new ItemDecorationDivider(getActivity()));

        adapter.setOnLanguageSelect(new OnIntResult() {
            @Override
            public void onResult(int langNo) {
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                PwModLanguage language = new PwModLanguage();
                language.setmLanguage(langNo);

                // 设置语言
                boolean isSuccess = PwSdk.PwModuleDevice.setLanguage(deviceId, language);
                if (isSuccess) {
                    vm.refreshAll();
                    dismissAllowingStateLoss();
                } else {
                    // The dialog stays open so another language can be picked.
                    ToastUtil.show(getContext(), R.string.str_failed);
                }
            }
        });
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_lang_select;
    }
}
