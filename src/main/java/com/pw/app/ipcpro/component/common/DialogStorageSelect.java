/*
 * A dialog that lists the supported storage locations for the current device and saves the one
 * tapped. onCreate takes the VmDeviceSetting shared at activity scope, onViewCreated binds the
 * location list with a divider and a click handler, and setCloudData supplies the cloud plan info
 * checked on each tap. A tap may be refused with a toast when no cloud days remain; otherwise it
 * is sent to the SDK for the device id held in DataRepoDeviceSetting. Success refreshes the view
 * model and dismisses; failure leaves the dialog open and shows a toast.
 */
package com.pw.app.ipcpro.component.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import lib.common.app.dialog.BaseDialogFragment;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.setting.AdapterStorageSelect;
import com.pw.app.ipcpro.viewmodel.device.setting.VmDeviceSetting;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogStorageSelect;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.core.constant.alarm.ConstantSupportStorageLocation;
import com.pw.sdk.core.model.PwModCloudInfo;
import com.pw.sdk.core.model.PwModStorageLocation;

import java.util.List;

public class DialogStorageSelect extends BaseDialogFragment {
    private VhDialogStorageSelect vh;
    private VmDeviceSetting vm;
    /**
     * Stays null unless setCloudData is called; while it is null the cloud-days check below is
     * skipped and any location can be chosen.
     */
    PwModCloudInfo pwModCloudInfo = null;

    public static DialogStorageSelect getInstance() {
        DialogStorageSelect instance = new DialogStorageSelect();
        return instance;
    }


    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_storage_select;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogViewSettingRound dialogViewSetting = new DialogViewSettingRound();
        this.setDialogViewSetting(dialogViewSetting);
        // Using the activity as owner yields the same VmDeviceSetting instance the host activity
        // and its other fragments get, so refreshLoc acts on that shared model.
        ViewModelProvider viewModelProvider = new ViewModelProvider(getActivity());
        this.vm = viewModelProvider.get(VmDeviceSetting.class);

    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);

        vh = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vh = new VhDialogStorageSelect(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogStorageSelect.this.dismissAllowingStateLoss();
            }
        });
        // Rows come from the supported-location constants, with a divider drawn between them.
        List<Integer> supportStorageLocation = ConstantSupportStorageLocation.getSupportStorageLocation();
        AdapterStorageSelect adapter = new AdapterStorageSelect(getActivity(), supportStorageLocation);
        RecyclerViewBinder.bindRecyclerView(getActivity(), this.vh.vList, adapter);
        this.vh.vList.addItemDecoration(new ItemDecorationDivider(getActivity()));

        adapter.setOnIntResult(new OnIntResult() {
            @Override
            public void onResult(int item) {
                // For example, with 0 remaining days a tap on 1 is refused with a toast, while a
                // tap on 2 goes on to the SDK call.
                if (pwModCloudInfo!=null&&pwModCloudInfo.getmDayRemain()==0){
                    // locations 1 and 3 need a cloud subscription
                    if (item==1 || item ==3){
                        FragmentActivity s=mFragmentActivity;
                        ToastUtil.show(s,R.string.str_dev_not_buy_cloud);
                        return;
                    }
                }
                int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
                PwModStorageLocation pwModStorageLocation = new PwModStorageLocation();
                // The tapped value is used directly as the storage location sent to the SDK.
                pwModStorageLocation.setmStorageLocation(item);
                // The boolean result picks the branch; on false the dialog stays open so another
                // location can be tried.
                boolean ret = PwSdk.PwModuleDevice.setStorageLocation(deviceId, pwModStorageLocation);
                if (ret) {
                    vm.refreshLoc();
                    dismissAllowingStateLoss();
                } else {
                    ToastUtil.show(getContext(), R.string.str_failed);
                }
            }
        });
    }

    public DialogStorageSelect setCloudData(PwModCloudInfo data) {
            pwModCloudInfo = data;
        return this;
    }
}
