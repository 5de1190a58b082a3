/*
 * A fragment that holds a PresenterQrCode and offers a no-argument getInstance factory. Its one
 * other role is to forward each hidden-state change to that presenter after the base class has
 * handled it.
 */
package com.pw.app.ipcpro.component.bind;

import com.pw.app.ipcpro.presenter.bind.PresenterQrCode;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentQrCode extends FragmentWithPresenter {

	private PresenterQrCode presenter;

	public static FragmentQrCode getInstance() {
		return new FragmentQrCode();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		this.presenter.onHiddenChanged(hidden);
	}
}
