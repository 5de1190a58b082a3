/*
 * Builds the device model picker for binding from the support_device_model integer array. Each
 * entry equal to 1 or 0 becomes a row with its own title and icon; other values are skipped, and
 * rows follow the array's order. Tapping a row stores that model in DataRepoBindInfo and changes
 * the state to 10, while back changes it to 0.
 */
package com.pw.app.ipcpro.presenter.bind;

import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.viewholder.VhBindDeviceModelSelect;
import com.pw.app.ipcpro.viewmodel.bind.VmBindDevice;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.bind.DataRepoBindInfo;
import com.un.componentax.widget.SettingList;

public class PresenterBindDeviceModelSelect extends PresenterAndroidBase {

    VmBindDevice vm;
    VhBindDeviceModelSelect vh;
    SettingList.Builder buildItems;

    @Override
    public void initData(Fragment fragment) {
        vm = new ViewModelProvider(mFragmentActivity).get(VmBindDevice.class);
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {

    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DataRepoBindInfo.getInstance().changeState(0);
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        buildItems = new SettingList.Builder();
        buildItems.setAdapter(new AdapterSetting(mFragmentActivity));
        // For example, an array of {0, 1} yields the camera row and then the camera-with-lamp row.
        // An array of {2} yields no rows, and the built list is still added below.
        final int[] deviceModel = mFragmentActivity.getResources().getIntArray(R.array.support_device_model);
        if (deviceModel != null) {
            for (int model : deviceModel) {
                if (model == 1) {
                    ModelAppSetting modelAppSetting = new ModelAppSetting();
                    // Both row kinds use the same setting type 10003 and differ only in title,
                    // icon and id.
                    modelAppSetting.setSettingType(10003);
                    modelAppSetting.setTitle(ResourceUtil.getString(mFragmentActivity, R.string.str_device_model_ipc_with_lamp));
                    modelAppSetting.setIconRes(R.drawable.vector_device_camera_with_lamp);
                    modelAppSetting.setOnClickListener(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            // Each listener captures the model value from its own pass of the
                            // loop, so the model stored is the one for the row tapped. It is
                            // stored before the state change.
                            DataRepoBindInfo.getInstance().setDeviceModel(model);
                            DataRepoBindInfo.getInstance().changeState(10);
                        }
                    });
                    // Rows go into the "model" group, with a separate id for each model.
                    buildItems.addItem("model", "id_camera_lamp", modelAppSetting);
                } else if (model == 0) {
                    ModelAppSetting modelAppSetting = new ModelAppSetting();
                    modelAppSetting.setSettingType(10003);
                    modelAppSetting.setTitle(ResourceUtil.getString(mFragmentActivity, R.string.str_device_model_ipc));
                    modelAppSetting.setIconRes(R.drawable.vector_device_camera);
                    modelAppSetting.setOnClickListener(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {
                            DataRepoBindInfo.getInstance().setDeviceModel(model);
                            DataRepoBindInfo.getInstance().changeState(10);
                        }
                    });
                    buildItems.addItem("model", "id_camera", modelAppSetting);
                }
            }
        }
        // The list is built once, after the loop, and added at full width with its height wrapping
        // its content.
        vh.vModelContainer.addView(buildItems.build(mFragmentActivity), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
