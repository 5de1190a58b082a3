/*
 * Shows a centered popup with a month calendar for picking one day. newInstance stores the
 * starting Calendar in the arguments Bundle created by setArgs, and onCreate reads it back. If
 * none is present, onCreate uses the current time passed through CalendarUtils.subtractOneDay.
 * onCreateDialog wires the base class's inflated view: cancel, weekday labels, selection, limit
 * flag and month arrows. A tapped day dismisses the dialog and is reported through IOnDateChange.
 */
package com.pw.app.ipcpro.component.device.setting.cloud;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import app.date.CalendarUtils;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogCalendarPick;
import com.pw.sdk.android.ext.widget.CustomCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 日历日期选择对话框Fragment
 */
public class CalendarDialogFragment extends PopupDialogFragment {


    public static final String ARG_DAY = "arg_day";//选择的日期。
    VhDialogCalendarPick vh;
    Calendar mSelectDay;
    IOnDateChange mOnDateChange;
    boolean isTodayLimit = false;//false:设置为今天不受限制

    public static CalendarDialogFragment newInstance(Calendar data){
        CalendarDialogFragment fragment = new CalendarDialogFragment();
        int layout = R.layout.layout_page_dialog_calendar_pick;
        int gravity = Gravity.CENTER;
        fragment.setArgs(layout,gravity);
        // setArgs must run first, because it creates the Bundle that getArguments returns here.
        fragment.getArguments().putSerializable(ARG_DAY,data);
        return fragment;
    }

    public CalendarDialogFragment(){}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The field is replaced only when the host implements IOnDateChange. Otherwise the cast
        // throws, the exception is swallowed, and any listener already set through setOnDateChange
        // is kept.
        try {
            mOnDateChange = (IOnDateChange) context;
        } catch (Exception e){

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        if (args != null) {
            mSelectDay = (Calendar) args.getSerializable(ARG_DAY);
        }
        // This also covers a null Calendar passed to newInstance and arguments that lack ARG_DAY.
        if (mSelectDay == null){
            mSelectDay = Calendar.getInstance();
            CalendarUtils.subtractOneDay(mSelectDay);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // mView is inflated inside super.onCreateDialog, so the base call above must come first.
        vh = new VhDialogCalendarPick(mView);
        vh.vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });

        vh.vClip.setBackgroundShape(R.drawable.shape_corners);
        //实例化星期的字符串
        Resources resources=getResources();
        List<String> weekStr = new ArrayList<String>();
        // The seven labels are added Sunday first, and setWeekStr receives them in that order.
        weekStr.add(resources.getString(R.string.str_sunday));
        weekStr.add(resources.getString(R.string.str_monday));
        weekStr.add(resources.getString(R.string.str_tuesday));
        weekStr.add(resources.getString(R.string.str_wednesday));
        weekStr.add(resources.getString(R.string.str_thursday));
        weekStr.add(resources.getString(R.string.str_friday));
        weekStr.add(resources.getString(R.string.str_saturday));
        vh.vCalendarPicker.setWeekStr(weekStr);
        vh.vCalendarPicker.setSelectDay(mSelectDay);
        // isTodayLimit is read only here, so setTodayLimit must be called before the dialog is
        // created or it has no effect.
        vh.vCalendarPicker.setTodayLimit(isTodayLimit);

        vh.vCalendarPicker.setOnClickListener(new CustomCalendarView.onClickListener() {

            @Override
            public void onTitleClick(Calendar date) {

            }
            @Override
            public void onWeekClick(int position, String name) {

            }

            @Override
            public void onLeftRowClick() {
                // The left arrow moves the shown month back by one; the right arrow below moves it
                // forward by one.
                vh.vCalendarPicker.monthChange(-1);
            }

            @Override
            public void onDayClick(Calendar date) {
                // Dismissing with state loss allowed still closes the dialog if the host has
                // already saved its state. The listener then gets type 0, a normal pick, and must
                // be non-null.
                dismissAllowingStateLoss();
                mOnDateChange.onDateChange(0,date);
            }

            @Override
            public void onRightRowClick() {
                vh.vCalendarPicker.monthChange(1);
            }
        });

        vh.vCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        return dialog;
    }

    public CalendarDialogFragment setOnDateChange(IOnDateChange mOnDateChange){
        this.mOnDateChange = mOnDateChange;
        return this;
    }

    /**
     * 设置日期选择判断 ,小于今天 。 false:设置为今天不受限制，
     */
    public void setTodayLimit() {
         isTodayLimit = true;
    }

    //日期有改变时触发回调
    public interface IOnDateChange{
        //type: 0 ：表示正常的日期选择。
        void onDateChange(int type, Calendar selectDay);
    }
}
