/*
 * Binds the alarm list page's views once: the constructor looks up every child of an already
 * inflated root by id and keeps it in a public field, so the presenter reads and writes the views
 * directly with no later lookups. Inflate LAYOUT_RES first, then construct; the holder keeps no
 * other state and adds no listeners of its own.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;
import com.un.componentax.widget.SuperSwipeRefreshLayout;

/**
 * The alarm list tab: filters (camera, date, type) above a pull-to-refresh list.
 */
public class VhAlarmList {
    /**
     * The layout to inflate before calling the constructor; every id looked up below is expected
     * to be in it.
     */
    public static int LAYOUT_RES = R.layout.layout_page_alarm_list;

    public LinearLayout vSelectCamera;
    public AppCompatTextView vDeviceName;
    public LinearLayout vSelectDate;
    public AppCompatTextView vDate;
    public LinearLayout vSelectType;
    public AppCompatTextView vType;
    public AppCompatTextView vAlarmCount;
    public LinearLayout vClipCard;
    public SuperSwipeRefreshLayout vPullLayout;
    public RecyclerView vAlarmList;
    public LinearLayout vInfoLayout;
    public AppCompatTextView vInfoText;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhAlarmList(View root) {
        // findViewById searches the whole tree under root, so how deeply an id is nested in the
        // layout does not matter.
        vSelectCamera = root.findViewById(R.id.vSelectCamera);
        vDeviceName = root.findViewById(R.id.vDeviceName);
        vSelectDate = root.findViewById(R.id.vSelectDate);
        vDate = root.findViewById(R.id.vDate);
        vSelectType = root.findViewById(R.id.vSelectType);
        vType = root.findViewById(R.id.vType);
        vAlarmCount = root.findViewById(R.id.vAlarmCount);
        vClipCard = root.findViewById(R.id.vClipCard);
        vPullLayout = root.findViewById(R.id.vPullLayout);
        vAlarmList = root.findViewById(R.id.vAlarmList);
        vInfoLayout = root.findViewById(R.id.vInfoLayout);
        vInfoText = root.findViewById(R.id.vInfoText);
    }
}
