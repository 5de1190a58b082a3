/*
 * A dialog that offers preset hour ranges plus a custom entry, which is the last id in the
 * supported list. The caller must call setBundle with a request code, and may add the current
 * range as a parcelable under KEY_MODEL. Code 1 writes the chosen hours into
 * VmTfRecordSetting.tfRecord, and code 3 writes them into
 * DataRepoDeviceSetting.compoundAlarmState. onCreate picks the view model and onViewCreated fills
 * PwModelListAlarmRecordTime before the adapter binds. A preset click goes through selectTime. The
 * custom entry opens DialogHourSegPicker and its result goes through updateTime. Both paths report
 * {begin, end} to onResult and dismiss the dialog.
 */
package com.pw.app.ipcpro.component.device.setting.tfrecord;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import lib.common.app.dialog.BaseDialogFragment;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.DialogHourSegPicker;
import com.pw.app.ipcpro.viewmodel.device.setting.VmAlarmSetting;
import com.pw.app.ipcpro.viewmodel.device.setting.tfrecord.VmTfRecordSetting;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.ext.constant.PwModelListAlarmRecordTime;
import com.pw.sdk.android.ext.itf.OnIntArrayResult;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.model.base.item.ModelTFCardRecordTime;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogAlarmStoreWaySelect;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.core.constant.setting.ConstantSupportAlarmRecordTime;
import com.pw.sdk.core.model.PwModAlarmState;
import com.pw.sdk.core.model.PwModTfRecord;

import java.util.List;

/**
 * 选择时间进行录像的弹窗
 */
public class DialogAlarmRecordTimeSelect extends BaseDialogFragment {

    /**
     * Builds the dialog without arguments. setBundle must be called before it is shown, because
     * onCreate reads the request code from the arguments.
     */
    public static DialogAlarmRecordTimeSelect getInstance() {
        DialogAlarmRecordTimeSelect dialog = new DialogAlarmRecordTimeSelect();
        return dialog;
    }

    public static final String KEY_REQUEST_CODE = "requestCode";
    /**
     * Request code 1 routes updates to the TF record. Code 3 routes them to the compound alarm
     * state. Any other code creates no view model and updateTime then changes nothing.
     */
    public static final int RECORD_TIME_REQUEST_CODE = 1;
    public static final String KEY_MODEL = "recordTimeModel";
    public static final int COMPOUND_ALARM_TIME_REQUEST_CODE = 3;

    private final String TAG = DialogAlarmRecordTimeSelect.class.getSimpleName();

    private VhDialogAlarmStoreWaySelect vh;
    /**
     * title is a plain field rather than an argument. It must be set before the view is created,
     * and a dialog the system recreates shows no title.
     */
    private String title;
    /**
     * Receives {beginHour, endHour} after a choice. It may be null.
     */
    private OnIntArrayResult onResult;
    private Bundle bundle;
    private VmTfRecordSetting vmTfRecordSetting;
    private AdapterAlarmRecordTimeSelect adapter;
    private ModelTFCardRecordTime recordTime;
    private VmAlarmSetting vmAlarmSetting;

    public DialogAlarmRecordTimeSelect setOnResult(OnIntArrayResult onResult) {
        this.onResult = onResult;
        return this;
    }

    public DialogAlarmRecordTimeSelect setTitle(String title) {
        this.title = title;
        return this;
    }

    public DialogAlarmRecordTimeSelect setBundle(Bundle bundle) {
        setArguments(bundle);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogViewSetting(new DialogViewSettingRound());

        // bundle must be set through setBundle before the dialog is shown, or this throws. It is
        // kept as the fragment's arguments, so a dialog the system recreates has it again.
        bundle = getArguments();
        int requestCode = bundle.getInt(KEY_REQUEST_CODE);
        switch (requestCode) {
            case RECORD_TIME_REQUEST_CODE:
                vmTfRecordSetting = new ViewModelProvider(getActivity()).get(VmTfRecordSetting.class);
                break;
            case COMPOUND_ALARM_TIME_REQUEST_CODE:
                vmAlarmSetting = new ViewModelProvider(getActivity()).get(VmAlarmSetting.class);
                break;
            default:
                break;
        }
    }

    private void selectTime(int id) {
        // For a preset id, this writes the hours into the model that matches the request code,
        // reports the same pair to onResult, and then dismisses the dialog.
        ModelTFCardRecordTime recordTimeModel = PwModelListAlarmRecordTime.getRecordTimeModel(id);
        updateTime(recordTimeModel.getBegin(), recordTimeModel.getEnd());
        if(this.onResult != null)   this.onResult.onResult(new int[]{recordTimeModel.getBegin(), recordTimeModel.getEnd()});
        dismissAllowingStateLoss();
    }

    private void updatePwModCompoundAlarmState(int beginHour, int endHour) {
        PwModAlarmState mod = DataRepoDeviceSetting.getInstance().compoundAlarmState.getValue();
        // compoundAlarmState must already hold a value. When the hours are unchanged nothing is
        // posted, so observers are not notified for a no-op.
        if (beginHour == mod.getmAlarmStartHour() && endHour == mod.getmAlarmEndHour()) {
            return;
        }
        mod.setmAlarmStartHour(beginHour);
        mod.setmAlarmEndHour(endHour);
        // The existing object is changed in place and then re-posted, so observers receive the
        // same instance with new hours.
        DataRepoDeviceSetting.getInstance().compoundAlarmState.postCurrentValue();
    }

    private void updatePwModTfRecord(int beginHour, int endHour) {
        // vmTfRecordSetting is set only for request code 1, and updateTime calls this method only
        // in that case.
        PwModTfRecord mod = vmTfRecordSetting.tfRecord.getValue();
        if (beginHour == mod.getmHourStart() && endHour == mod.getmHourEnd()) {
            return;
        }
        mod.setmHourStart(beginHour);
        mod.setmHourEnd(endHour);
        // Minutes are zeroed so the stored range is whole hours. When the hours are unchanged the
        // early return leaves the old minutes as they were.
        mod.setmMinStart(0);
        mod.setmMinEnd(0);
        vmTfRecordSetting.tfRecord.postCurrentValue();
    }
    private void updateTime(int beginHour, int endHour) {
        // The request code is read again from the arguments, so the routing always matches the
        // view model that onCreate chose.
        int requestCode = bundle.getInt(KEY_REQUEST_CODE);
        switch (requestCode) {
            case RECORD_TIME_REQUEST_CODE:
                updatePwModTfRecord(beginHour, endHour);
                break;
            case COMPOUND_ALARM_TIME_REQUEST_CODE:
                updatePwModCompoundAlarmState(beginHour, endHour);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        this.vh = null;
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_alarm_store_way_select;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.vh = new VhDialogAlarmStoreWaySelect(view);
        this.vh.vTitle.setText(title);
        this.vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Cancel clears the shared record-time models that onViewCreated built.
                PwModelListAlarmRecordTime.clearRecordTimeModels();
                dismissAllowingStateLoss();
            }
        });
        recordTime = bundle.getParcelable(KEY_MODEL);
        // The adapter's convert looks up these models, so they must be initialized before the list
        // is bound. A missing KEY_MODEL initializes them with begin 0 and end 0.
        PwModelListAlarmRecordTime.initRecordTimeModels(mFragmentActivity, recordTime == null ? 0 : recordTime.getBegin(), recordTime == null ? 0 : recordTime.getEnd());
        List<Integer> data = ConstantSupportAlarmRecordTime.getSupportAlarmRecordTime();
        adapter = new AdapterAlarmRecordTimeSelect(getActivity(), data);
        RecyclerViewBinder.bindRecyclerView(getActivity(), vh.vList, adapter);

        vh.vList.addItemDecoration(new ItemDecorationDivider(getActivity()));
        //点击事件
        adapter.setOnIntResult(new OnIntResult() {
            @Override
            public void onResult(int id) {
                // id is compared by value with the unboxed last list entry. For example, with data
                // [0, 1, 2, 3], clicking id 3 opens the custom picker and any other id is applied
                // as a preset.
                if (id==data.get(data.size()-1)) {
                    //点击自定义则显示自定义选择
                    showTimerPick();
                } else {
                    //更新数据，并关闭弹窗
                    selectTime(id);
                }
            }
        });
    }

    private void showTimerPick() {
        DialogHourSegPicker
                .newInstance()
                .setOnResult(new OnIntArrayResult() {
                    @Override
                    public void onResult(int[] result) {
                        // Only a non-null pair of two values is applied. Any other result does
                        // nothing and leaves this dialog open.
                        if (result != null && result.length == 2) {
                            updateTime(result[0], result[1]);
                            if(onResult != null)    onResult.onResult(new int[]{result[0], result[1]});
                            PwModelListAlarmRecordTime.clearRecordTimeModels();
                            dismissAllowingStateLoss();
                        }
                    }
                })
                .show(mFragmentActivity);
    }
}
