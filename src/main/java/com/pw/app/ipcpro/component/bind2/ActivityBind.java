package com.pw.app.ipcpro.component.bind2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import base.common.log.AppLog;
import lib.common.app.dialog.BaseDialogFragment;

import com.pw.app.ipcpro.presenter.bind2.PresenterBind;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

import java.util.List;

/**
 * Hosts the bind flow.
 */
public class ActivityBind extends ActivityWithPresenter {

    PresenterBind presenter;


    @Override
    protected void onBeforeInitPresenter() {
        super.onBeforeInitPresenter();

        FragmentManager fragmentManager = this.getSupportFragmentManager();
        List<Fragment> fragments = fragmentManager.getFragments();
        AppLog.log("fragments in ActivityBind: " + fragments);

        // Each BaseDialogFragment left in the fragment manager, for example after the activity is
        // recreated, gets its own transaction before the presenter is set up.
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseDialogFragment) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                AppLog.log("remove all dialogFragment from ActivityBind: " + fragment);
                transaction.remove(fragment);
                // Committed per fragment, so each dialog is handled independently of the others.
                transaction.commit();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {

    }
}
