/*
 * Fragment built on FragmentWithPresenter and created through getInstance; it declares a
 * PresenterAlarmList field and adds no behavior of its own.
 */
package com.pw.app.ipcpro.component.main.alarmlist;

import com.pw.app.ipcpro.presenter.main.alarmlist.PresenterAlarmList;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentAlarmList extends FragmentWithPresenter {

    private PresenterAlarmList presenter;

    public static FragmentAlarmList getInstance() {
        FragmentAlarmList fragment = new FragmentAlarmList();
        return fragment;
    }


}
