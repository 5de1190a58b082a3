/*
 * Holds one row view of a RecyclerView list for the BaseRecyclerViewAdapterHelper adapter. The
 * constructor hands the row to BaseViewHolder, then resolves seven child views by id once, so
 * binding code can use the public fields directly.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;
import com.un.componentax.widget.SwitchNoWatch;

public class VhItemSchedule extends BaseViewHolder {
    public VhItemSchedule(View itemView) {
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vTimePrompt=itemView.findViewById(R.id.vTimePrompt);
        vTime = itemView.findViewById(R.id.vTime);
        vRepeatType=itemView.findViewById(R.id.vRepeatType);
        vLayoutSwitch=itemView.findViewById(R.id.vLayoutSwitch);
        // The generic findViewById result is cast to SwitchNoWatch here, so a view of another
        // class under this id throws ClassCastException.
        vSwitch = itemView.findViewById(R.id.vSwitch);
        vLayoutDelete = itemView.findViewById(R.id.vLayoutDelete);
    }

    public LinearLayout vAll;

    public AppCompatTextView vTimePrompt;

    public AppCompatTextView vTime;

    public AppCompatTextView vRepeatType;

    public LinearLayout vLayoutSwitch;

    public SwitchNoWatch vSwitch;

    public LinearLayout vLayoutDelete;
}
