/*
 * Adapter for the list of preset guard points. Each row shows the point's one-based position and
 * its time of day, and a delete button removes the point on the device. Deletion shows a modal
 * progress dialog and calls the SDK on a global background thread. On success it updates both the
 * cached PwModPtzGuard in the activity-scoped VmPlay and this adapter's own list, the latter on
 * the UI thread.
 */
package com.pw.app.ipcpro.component.device.play;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhItemPlan;
import com.pw.app.ipcpro.viewmodel.device.play.VmPlay;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.itf.OnIntResult;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModGuardCFG;
import com.pw.sdk.core.model.PwModPtzGuard;

import java.util.List;

/**
 * 预制定点列表数据的适配器
 */
public class AdapterPlanPoint extends BaseQuickAdapter<PwModGuardCFG, VhItemPlan> {

    //-- MEMBER
    private VmPlay vm;
    private FragmentActivity mFragmentActivity;

    private OnIntResult onIntResult;

    //-- CONSTRUCTOR
    public AdapterPlanPoint(FragmentActivity activity, List<PwModGuardCFG> list){
        super(list);
        this.mFragmentActivity = activity;
        vm = new ViewModelProvider(mFragmentActivity).get(VmPlay.class);
    }

    //-- USER METHOD
    public void setOnIntResult(OnIntResult onIntResult) {
        this.onIntResult = onIntResult;
    }

    //-- INNER METHOD
    @Override
    protected void convert(VhItemPlan vh, PwModGuardCFG item) {
        // The label is the item's index in the data plus one, so the first point shows 1. indexOf
        // finds the first equal element, so equal items would show the same number.
        vh.vPlanName.setText(String.format("%d", getData().indexOf(item) + 1));
        // Hour and minute are each zero-padded to two digits, e.g. hour 7 and minute 5 show 07:05.
        vh.vPlanTime.setText(String.format("%02d:%02d", item.getmHourInDay(), item.getmMinInDay()));

        vh.vIcon.setImageResource(R.drawable.vector_clear);

        vh.vDelPlan.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The modal progress dialog stays up until the background task closes it after the
                // SDK call returns.
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("DelPlanPoint", new Runnable() {
                    @Override
                    public void run() {
                        // Deletes by the device id held in the settings repository and the point's
                        // name; the boolean result chooses between updating the local state and
                        // showing a failure toast.
                        if (PwSdk.PwModuleDevice.delPtzGuard(DataRepoDeviceSetting.getInstance().getDeviceId(),
                                item.getmName())) {
                            // 删除本地的缓存
                            PwModPtzGuard temp = vm.liveDataPtzGuard.getValue();
                            // The cached guard list and its count are changed together, e.g. 3
                            // points become 2, so the count keeps pace with the list.
                            temp.getmGuard().remove(item);
                            temp.setmNum(temp.getmNum() - 1);
                            // Tells the view model's observers about the in-place change to the
                            // cached object.
                            vm.liveDataPtzGuard.postCurrentValue();
                            // 刷新视图
                            mFragmentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The adapter's list is separate from the view model cache and
                                    // is changed on the UI thread. notifyDataSetChanged also
                                    // renumbers the remaining rows, because labels come from
                                    // indexOf.
                                    getData().remove(item);
                                    notifyDataSetChanged();
                                }
                            });
                        } else {
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        }
                        // Reached on both branches, so the progress dialog closes whether or not
                        // the delete succeeded.
                        DialogProgressModal.getInstance().close();
                    }
                });
            }
        });
    }

    @Override
    protected VhItemPlan onCreateDefViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_plan, parent, false);
        return new VhItemPlan(view);
    }
}
