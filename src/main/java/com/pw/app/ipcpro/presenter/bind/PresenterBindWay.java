/*
 * Offers two bind methods, access point and wired, as a setting list inside the screen's
 * container. Each item's click records a bind way (10 for access point, 5 for wired) only when the
 * repository's device model is 0, then moves the bind flow to state 10 in every case. Both items
 * therefore lead to the same next state and differ only in the stored way.
 */
package com.pw.app.ipcpro.presenter.bind;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.viewholder.VhBindWay;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.bind.DataRepoBindInfo;
import com.un.componentax.widget.SettingList;

public class PresenterBindWay extends PresenterAndroidBase {

    VhBindWay vh;

    @Override
    public void onInitView() {
        super.onInitView();
        vh.vBindType.setText(mFragmentActivity.getString(R.string.str_add_device_type_select));

        SettingList.Builder  builder = new SettingList.Builder();
        builder.setAdapter(new AdapterSetting(mFragmentActivity));

        ModelAppSetting apSetting = new ModelAppSetting();
        apSetting.setSettingType(21);
        apSetting.setIconRes(R.drawable.vector_bindway_ap);
        apSetting.setGroupName("ap");
        apSetting.setSettingName(mFragmentActivity.getString(R.string.str_bind_mode_ap));
        apSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //ap
                if(DataRepoBindInfo.getInstance().getDeviceModel() == 0){
                    DataRepoBindInfo.getInstance().setBindWay(10);
                }
                // For any device model other than 0, no bind way is set by this click.
                DataRepoBindInfo.getInstance().changeState(10);

            }
        });
        builder.addItem("ap","bind_ap",apSetting);

        ModelAppSetting wireSetting = new ModelAppSetting();
        wireSetting.setSettingType(21);
        wireSetting.setIconRes(R.drawable.vector_bindway_wire);
        wireSetting.setGroupName("wire");
        wireSetting.setSettingName(mFragmentActivity.getString(R.string.str_bind_mode_wire));
        wireSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //wire
                if(DataRepoBindInfo.getInstance().getDeviceModel() == 0){
                    DataRepoBindInfo.getInstance().setBindWay(5);
                }
                DataRepoBindInfo.getInstance().changeState(10);

            }
        });
        builder.addItem("wire","bind_wire",wireSetting);


        // -1 and -2 are ViewGroup.LayoutParams MATCH_PARENT and WRAP_CONTENT, so the list fills
        // the container's width and wraps its content height.
        vh.vContainer.addView(builder.build(mFragmentActivity),-1,-2);
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {

    }

    @Override
    public void initViewEvent() {
        // Back pops the activity's fragment back stack instead of finishing the activity.
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.getSupportFragmentManager().popBackStack();
            }
        });
    }
}
