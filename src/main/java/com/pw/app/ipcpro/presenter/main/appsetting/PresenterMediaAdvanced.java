/*
 * Video decode settings screen with two choices, hard decoding (0) and soft decoding (1).
 * onInitView builds both entries into a SettingList. A tap posts the choice to vm.liveDataDecode
 * and saves it with BizSpConfig. The observer set up in initDataEvent then shows a check mark on
 * the chosen entry and hides it on the other, finding both rows by the tags kept in items.
 */
package com.pw.app.ipcpro.presenter.main.appsetting;

import android.view.View;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwner;

import app.livedata.NonNullObserver;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSubtitle;
import com.pw.app.ipcpro.viewholder.VhMediaAdvanced;
import com.pw.app.ipcpro.viewmodel.main.appsetting.VmMediaAdvanced;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.un.componentax.widget.SettingList;

import java.util.Map;

public class PresenterMediaAdvanced extends PresenterAndroidBase {
    VhMediaAdvanced vh;
    VmMediaAdvanced vm;
    /**
     * Tags of the built setting rows, keyed "id_hard" and "id_soft". It is set in onInitView and
     * read by the decode observer to find each row.
     */
    Map<String, Object> items;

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
    public void initDataEvent(LifecycleOwner owner) {

        vm.liveDataDecode.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer type) {
                // Both rows are looked up again on every change, using the tags from items, so
                // onInitView must have filled items first.
                VhItemAppSettingSubtitle softVH = new VhItemAppSettingSubtitle(vh.vSettings.findViewWithTag(items.get("id_soft")));
                VhItemAppSettingSubtitle hardVH = new VhItemAppSettingSubtitle(vh.vSettings.findViewWithTag(items.get("id_hard")));
                hardVH.vIcon.setImageResource(R.drawable.vector_check_mark);
                softVH.vIcon.setImageResource(R.drawable.vector_check_mark);
                // A value of 0 marks hard decoding, and any other value marks soft decoding.
                // INVISIBLE keeps each icon's space, so the rows do not shift.
                if (type == 0) {
                    hardVH.vIcon.setVisibility(View.VISIBLE);
                    softVH.vIcon.setVisibility(View.INVISIBLE);
                } else {
                    hardVH.vIcon.setVisibility(View.INVISIBLE);
                    softVH.vIcon.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        DataRepoDevices.getInstance().getDevice(deviceId);
        SettingList.Builder builder = new SettingList.Builder();
        builder.setAdapter(new AdapterSetting(mFragmentActivity));

        //硬解
        ModelAppSetting setting = new ModelAppSetting();
        setting.setGroupName("codec");
        setting.setSettingName(mFragmentActivity.getString(R.string.str_hard_decode));
        setting.setSubtitle(mFragmentActivity.getString(R.string.str_hard_decode_content));
        setting.setSettingType(9);
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // postValue delivers the value on the main thread later, while the choice is saved
                // at once under decode type 0.
                vm.liveDataDecode.postValue(0);
                BizSpConfig.setVideoDecodeType(mFragmentActivity, 0);
            }
        });
        builder.add("codec", "id_hard", setting);

        //软解
        ModelAppSetting setting2 = new ModelAppSetting();
        setting2.setGroupName("codec");
        setting2.setSettingName(mFragmentActivity.getString(R.string.str_soft_decode));
        setting2.setSubtitle(mFragmentActivity.getString(R.string.str_soft_decode_content));
        setting2.setSettingType(9);
        setting2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Soft decoding is posted and saved as 1, which the observer treats as "not 0".
                vm.liveDataDecode.postValue(1);
                BizSpConfig.setVideoDecodeType(mFragmentActivity, 1);
            }
        });
        builder.add("codec", "id_soft", setting2);


        // items must come from the same builder whose view is added below, so that its tags match
        // the rows that findViewWithTag searches.
        this.items = builder.getItems();
        vh.vSettings.addView(builder.createView(mFragmentActivity), LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}
