/*
 * Presents the TF card recording settings screen, a two-row list for record time and record mode
 * that is filled from the view model's PwModTfRecord and saved on demand. onInitView builds the
 * list with SettingList.Builder and keeps the builder's item map so rows can be found later by
 * tag. It also obtains the activity-scoped VmTfRecordSetting. The observer in initDataEvent
 * depends on both items and vm, so onInitView must run first. Each emission rewrites the content
 * text of both rows, the rows open selection dialogs, and Save closes the screen only when the
 * view model reports success.
 */
package com.pw.app.ipcpro.presenter.device.setting.tfrecord;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.component.device.setting.tfrecord.DialogAlarmRecordTimeSelect;
import com.pw.app.ipcpro.component.device.setting.tfrecord.DialogAlarmStoreWaySelect;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingString;
import com.pw.app.ipcpro.viewholder.VhTfRecordSetting;
import com.pw.app.ipcpro.viewmodel.device.setting.tfrecord.VmTfRecordSetting;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.constant.PwModelAdapterAlarmTime;
import com.pw.sdk.android.ext.constant.PwStringAdapterAlarmTime;
import com.pw.sdk.android.ext.constant.PwStringMapAlarmStoreWay;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.core.model.PwModTfRecord;
import com.un.componentax.widget.SettingList;

import java.util.Map;

public class PresenterTfRecordSetting extends PresenterAndroidBase {
    VhTfRecordSetting vh;
    /**
     * Maps setting keys such as id_time to the tag object each row view carries; filled from the
     * builder in onInitView.
     */
    Map<String, Object> items;
    VmTfRecordSetting vm;

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        vm.tfRecord.observe(owner, new Observer<PwModTfRecord>() {
            @Override
            public void onChanged(PwModTfRecord model) {
                // Rows are found by the tag the builder stored for each key, not by a view id.
                Object id = items.get("id_time");
                View view = vh.vSettings.findViewWithTag(id);
                // This local shadows the field vh inside the method, so the field is reached below
                // through PresenterTfRecordSetting.this.
                VhItemAppSettingString vh = new VhItemAppSettingString(view);

                // A null record blanks both rows instead of leaving the previous text.
                if (model == null) {
                    vh.vContent.setText("");
                } else {
                    // The start and end hours and minutes are formatted into one period string for
                    // display.
                    String timePeriod = PwStringAdapterAlarmTime.getString(mFragmentActivity, model.getmHourStart(), model.getmMinStart(), model.getmHourEnd(), model.getmMinEnd());
                    vh.vContent.setText(timePeriod);
                }

                id = items.get("id_store_way");
                view = PresenterTfRecordSetting.this.vh.vSettings.findViewWithTag(id);
                vh = new VhItemAppSettingString(view);

                if (model == null) {
                    vh.vContent.setText("");
                } else {
                    // The record type is mapped to a string resource, so setText receives a
                    // resource id rather than text.
                    int resId = PwStringMapAlarmStoreWay.getStringRes(model.getmType());
                    vh.vContent.setText(resId);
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
        vh.vSave.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                PwModTfRecord model = vm.tfRecord.getValue();
                // setTfRecord returns whether saving succeeded; on false the screen stays open so
                // the user can try again.
                if (vm.setTfRecord()) {
                    mFragmentActivity.finish();
                }

            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();

        SettingList.Builder builder = new SettingList.Builder();
        builder.setAdapter(new AdapterSetting(mFragmentActivity));

        // Record time
        {
            ModelAppSetting as = new ModelAppSetting();
            as.setGroupName("tfalarm");
            as.setSettingName(mFragmentActivity.getString(R.string.str_tf_record_time));
            as.setSettingType(1);

            as.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    PwModTfRecord vModel = vm.tfRecord.getValue();
                    Bundle bundle = new Bundle();
                    bundle.putInt("requestCode", 1);
                    // With no record, the dialog's preselected range falls back to hours 0 and 0;
                    // only hours are passed to the dialog, not minutes.
                    bundle.putParcelable("recordTimeModel", PwModelAdapterAlarmTime.getRecordTimeModel(mFragmentActivity, vModel == null ? 0 : vModel.getmHourStart(), vModel == null ? 0 : vModel.getmHourEnd()));
                    DialogAlarmRecordTimeSelect.getInstance().setBundle(bundle).setTitle(ResourceUtil.getString(mFragmentActivity, R.string.str_tf_record_time)).show(mFragmentActivity);
                }
            });
            // id_time is the key the observer uses to find this row again.
            builder.addSetting("tfalarm", "id_time", as);
        }

        // Record mode
        {
            ModelAppSetting as = new ModelAppSetting();
            as.setGroupName("tfalarm");
            as.setSettingName(mFragmentActivity.getString(R.string.str_tf_record_mode));
            as.setSettingType(1);

            as.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    DialogAlarmStoreWaySelect.getInstance().show(mFragmentActivity);
                }
            });
            // id_store_way is the key the observer uses for the mode row.
            builder.addSetting("tfalarm", "id_store_way", as);
        }

        // The item map is kept so the observer can look up each row's tag by key.
        items = builder.getItems();
        View view = builder.create(mFragmentActivity);
        vh.vSettings.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The view model is scoped to the activity, so any other request for VmTfRecordSetting
        // through a provider on the same activity returns this instance.
        vm = new ViewModelProvider(mFragmentActivity).get(VmTfRecordSetting.class);
    }
}
