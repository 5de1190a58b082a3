/*
 * Dialog that lists the supported time zone names and sets the chosen one on the current device.
 * onViewCreated caps the list height and binds an AdapterTimezoneSelect over the names from
 * ConstantSupportTimezone. On a click it converts the name to a time zone number and runs the SDK
 * call on a global worker thread. On success the shared VmLangTimezone is refreshed and the dialog
 * closes; otherwise a failure toast is shown.
 */
package com.pw.app.ipcpro.component.device.setting.langtimezone;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import lib.common.app.dialog.BaseDialogFragment;
import lib.common.util.click.ThrottleClickListener;
import lib.common.util.display.DisplayUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewmodel.device.setting.langtimezone.VmLangTimezone;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.itf.ItfOnTimezoneSelect;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogTimezoneSelect;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.constant.setting.ConstantSupportTimezone;

/**
 * 时区选择对话框
 */
public class DialogTimezoneSelect extends BaseDialogFragment {
    /**
     * 视图抽象
     */
    private VhDialogTimezoneSelect vh;

    public static DialogTimezoneSelect getInstance() {
        return new DialogTimezoneSelect();
    }

    /**
     *  语言时区数据
     */
    private VmLangTimezone vm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogViewSetting(new DialogViewSettingRound());
        // The lookup is activity-scoped, giving the same instance that AdapterTimezoneSelect reads
        // for its mark.
        vm = new ViewModelProvider(getActivity()).get(VmLangTimezone.class);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releases the view holder once the dialog is dismissed.
        vh = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogTimezoneSelect(view);

        // 列表最大高度为屏幕高度的一半
        DisplayMetrics dm = DisplayUtil.getDisplayMetrics(getActivity().getWindowManager());
        // The cap is half the screen height: a screen 1920 pixels tall gives a 960-pixel cap, and
        // the cast drops any fraction.
        vh.vList.setMaxHeight((int) (dm.heightPixels * 0.5));


        // 取消按钮
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // 获取支持的时区，并创建一个适配器将其绑定到列表
        AdapterTimezoneSelect adapter = new AdapterTimezoneSelect(getActivity(), ConstantSupportTimezone.getSupportTimezone());
        RecyclerViewBinder.bindRecyclerView(getActivity(), vh.vList, adapter);
        vh.vList.addItemDecoration(new ItemDecorationDivider(getActivity()));

        // 设置选择时区的监听
        adapter.setOnTimezoneSelect(new ItfOnTimezoneSelect() {
            @Override
            public void onTimezoneSelect(String model) {
                // Both values are read at click time and made final so that the runnable uses them
                // as captured.
                final int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                final int timezoneNo = ConstantSupportTimezone.getTimezoneNumber(model);
                // sdk 设置时区, on a worker thread so the screen does not wait on the device reply
                ThreadExeUtil.execGlobal("SetTimezone", new Runnable() {
                    @Override
                    public void run() {
                        // This call runs inside the runnable, so the refresh, dismiss and toast
                        // below follow the device reply within the same task.
                        boolean isSuccess = PwSdk.PwModuleDevice.setTimeZoneNo(deviceId, timezoneNo);
                        if (isSuccess) {
                            vm.refreshAll();
                            dismissAllowingStateLoss();
                        } else {
                            // On failure the dialog stays open so another time zone can be tried.
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        }
                    }
                });
            }
        });
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_timezone_select;
    }
}
