/*
 * Fragment for the wired-device search step; getInstance returns a new instance per call, and the
 * class adds nothing beyond its presenter field.
 */
package com.pw.app.ipcpro.component.bind2.wire;

import com.pw.app.ipcpro.presenter.bind2.wire.PresenterBindWireSearch;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindWireSearch extends FragmentWithPresenter {
    private PresenterBindWireSearch presenter;
    public static FragmentBindWireSearch getInstance(){
        return new FragmentBindWireSearch();
    }

}
