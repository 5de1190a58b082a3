/*
 * Edits the repeat mask of the schedule held in the activity-scoped VmScheduleAdd. The mask is
 * copied into mDays when the dialog is created, and each row toggles its own bit there. Only
 * confirm writes the mask back to the item and sets the LiveData again; cancel drops the edits.
 */
package com.pw.app.ipcpro.component.device.setting.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.chad.library.adapter.base.BaseQuickAdapter;

import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewmodel.device.setting.schedule.VmScheduleAdd;
import com.pw.rv.setup.RecyclerViewBinder;
import com.pw.sdk.android.ext.constant.PwStringWeekRepeat;
import com.pw.sdk.android.ext.uicompenent.DialogFragmentPromptRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogScheduleRepeat;
import com.pw.sdk.android.ext.uicompenent.vh.VhItemOneSelect;
import com.pw.sdk.android.ext.widget.ItemDecorationDivider;
import com.pw.sdk.core.model.PwModScheduleItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the weekdays a schedule repeats on. The days form a bit mask with Sunday at bit 0, as
 * PwStringMapDayDescribe reads it; no day marked means the schedule runs once. Confirm writes the
 * mask into the schedule being edited.
 */
public class DialogScheduleRepeat extends DialogFragmentPromptRound {

    private VmScheduleAdd vm;
    /**
     * Working copy of the mask, using bits 0 to 6 only. It is not saved with the instance state,
     * so a recreated dialog reloads it from the item.
     */
    private int mDays;

    public static DialogScheduleRepeat getInstance() {
        return new DialogScheduleRepeat();
    }

    @Override
    protected int getResId() {
        return VhDialogScheduleRepeat.LAYOUT_RES;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        vm = new ViewModelProvider(getActivity()).get(VmScheduleAdd.class);
        PwModScheduleItem item = vm.liveDataScheduleItem.getValue();
        // Masking with 0x7f keeps the seven day bits even when the byte is negative: a stored 0x85
        // gives 0x05, the bits of days 0 and 2. A missing item starts with no day marked.
        mDays = item == null ? 0 : item.getCombineData() & 0x7f;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VhDialogScheduleRepeat vh = new VhDialogScheduleRepeat(view);
        List<Integer> weekDays = new ArrayList<>();
        // Rows are the day indexes 0 to 6, and row i stands for bit 1 << i.
        for (int i = 0; i < 7; i++) {
            weekDays.add(i);
        }
        RecyclerViewBinder.bindRecyclerView(getActivity(), vh.vList, new AdapterWeekDay(weekDays));
        vh.vList.addItemDecoration(new ItemDecorationDivider(getActivity()));
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
            }
        });
        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                PwModScheduleItem item = vm.liveDataScheduleItem.getValue();
                if (item != null) {
                    // The cast keeps the low eight bits. Since mDays never has bit 7, confirming
                    // clears any bit the item had above the seven days.
                    item.setCombineData((byte) mDays);
                    // Setting the same object again still counts as a new LiveData value, so
                    // observers of the item see the changed days.
                    vm.liveDataScheduleItem.setValue(item);
                }
                close();
            }
        });
    }

    private class AdapterWeekDay extends BaseQuickAdapter<Integer, VhItemOneSelect> {

        AdapterWeekDay(List<Integer> data) {
            super(data);
        }

        @Override
        protected VhItemOneSelect onCreateDefViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_one_select, parent, false);
            return new VhItemOneSelect(view);
        }

        @Override
        protected void convert(VhItemOneSelect vh, Integer weekDay) {
            // Day 3, for example, is bit 8; its mark shows when that bit is set in mDays.
            int bit = 1 << weekDay;
            vh.vName.setText(PwStringWeekRepeat.getWeekStringRes(weekDay));
            vh.vMark.setVisibility((mDays & bit) != 0 ? View.VISIBLE : View.INVISIBLE);
            vh.itemView.setOnClickListener(new ThrottleClickListener() {
                @Override
                public void onThrottleClick(View v) {
                    // XOR toggles only this day: with mDays at 0x05, tapping day 0 gives 0x04 and
                    // a second tap restores 0x05. Every row is redrawn, though only one changed.
                    mDays ^= bit;
                    notifyDataSetChanged();
                }
            });
        }
    }
}
