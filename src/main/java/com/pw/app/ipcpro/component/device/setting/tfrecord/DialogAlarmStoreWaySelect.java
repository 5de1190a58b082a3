/*
 * Shows a rounded dialog that lists the supported alarm store ways and writes the chosen one into
 * the shared TF record settings. The view model comes from the host activity, so the dialog and
 * the page that opened it read and write the same tfRecord live data. onViewCreated builds the
 * view holder, the list and the click handlers, and onDismiss releases the holder. Picking an item
 * changes the record only when the value differs, and the dialog closes in either case.
 */
package com.pw.app.ipcpro.component.device.setting.tfrecord;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import lib.common.app.dialog.BaseDialogFragment;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewmodel.device.setting.tfrecord.VmTfRecordSetting;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogAlarmStoreWaySelect;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.core.constant.alarm.ConstantSupportAlarmStoreWay;
import com.pw.sdk.core.model.PwModTfRecord;

public class DialogAlarmStoreWaySelect extends BaseDialogFragment {
    private VhDialogAlarmStoreWaySelect vh;
    private VmTfRecordSetting vm;

    public static DialogAlarmStoreWaySelect getInstance() {
        return new DialogAlarmStoreWaySelect();
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_alarm_store_way_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogViewSetting(new DialogViewSettingRound());
        // The view model is scoped to the activity, not the fragment, so the settings page sees
        // the change made here.
        vm = new ViewModelProvider(getActivity()).get(VmTfRecordSetting.class);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Releases the view holder so the dismissed dialog's views are not kept.
        vh = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogAlarmStoreWaySelect(view);

        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        // The list rows come from the supported store ways in ConstantSupportAlarmStoreWay, and
        // the adapter reports a tapped row's int value through OnIntResult.
        AdapterAlarmStoreWaySelect adapter = new AdapterAlarmStoreWaySelect(getActivity(), ConstantSupportAlarmStoreWay.getSupportAlarmStoreWay());
        RecyclerViewBinder.bindRecyclerView(getActivity(), vh.vList, adapter);
        vh.vList.addItemDecoration(new ItemDecorationDivider(getActivity()));

        adapter.setOnIntResult(new OnIntResult() {
            @Override
            public void onResult(int value) {
                PwModTfRecord tfRecord = vm.tfRecord.getValue();
                // Picking the way already stored skips the write and the notification. For
                // example, with type 1 stored, tapping 1 only dismisses the dialog.
                if (value != tfRecord.getmType()) {
                    tfRecord.setmType(value);
                    adapter.notifyDataSetChanged();
                    // The same record object is posted again so that observers of tfRecord react
                    // to the in-place change of its type.
                    vm.tfRecord.postCurrentValue();
                }
                // The dialog is dismissed whether or not the value changed.
                dismissAllowingStateLoss();
            }
        });
    }
}
