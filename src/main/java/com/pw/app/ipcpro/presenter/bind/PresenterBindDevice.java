/*
 * Drives the device-binding screen from a single LiveData. Each new WorkFlowBind state either
 * finishes the activity, pushes the fragment mapped to that state, or pops back to the
 * manual-entry fragment. A pushed fragment is added on top and the previous one is hidden. The
 * fragment's simple class name serves as both its tag and its back-stack entry name, and that
 * shared name is what lets the code find the top fragment and pop back to a given screen. States
 * that are not mapped change nothing.
 */
package com.pw.app.ipcpro.presenter.bind;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.bind.FragmentBindDeviceGetWifi;
import com.pw.app.ipcpro.component.bind.FragmentBindDeviceManual;
import com.pw.app.ipcpro.component.bind.FragmentBindDeviceModelSelect;
import com.pw.app.ipcpro.component.bind.FragmentBindDeviceSelectAp2;
import com.pw.app.ipcpro.component.bind.FragmentBindDeviceSelectApTrouble;
import com.pw.app.ipcpro.component.bind.FragmentBindDeviceStartBind2;
import com.pw.app.ipcpro.component.bind.FragmentBindWay;
import com.pw.app.ipcpro.component.bind.FragmentQrCode;
import com.pw.app.ipcpro.viewholder.VhBindDevice;
import com.pw.app.ipcpro.viewmodel.bind.VmBindDevice;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.bind.DataRepoBindInfo;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;

public class PresenterBindDevice extends PresenterAndroidBase {

    VmBindDevice vm;
    VhBindDevice vh;

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        DataRepoBindInfo.getInstance().workFlowBind.observe(lifecycleOwner, new Observer<WorkFlowBind>() {
            @Override
            public void onChanged(WorkFlowBind s) {
                if (s == null) {
                    return;
                }

                int state = s.getCurrentState();
                // State 0 closes the whole binding activity instead of changing fragments.
                if (state == 0) {
                    mFragmentActivity.finish();
                    return;
                }

                FragmentWithPresenter showFragment = null;
                String removeTag = null;
                // Each listed state maps to the fragment returned by that class's getInstance.
                // State 17 shows nothing and instead names the manual-entry screen as the target
                // to pop back to.
                if (state == 3) {
                    showFragment = FragmentBindWay.getInstance();
                } else if (state == 1) {
                    showFragment = FragmentQrCode.getInstance();
                } else if (state == 10) {
                    showFragment = FragmentBindDeviceManual.getInstance();
                } else if (state == 12) {
                    showFragment = FragmentBindDeviceSelectAp2.getInstance();
                } else if (state == 22) {
                    showFragment = FragmentBindDeviceSelectApTrouble.getInstance();
                } else if (state == 13) {
                    showFragment = FragmentBindDeviceGetWifi.getInstance();
                } else if (state == 14) {
                    showFragment = FragmentBindDeviceStartBind2.getInstance();
                } else if (state == 20) {
                    showFragment = FragmentBindDeviceModelSelect.getInstance();
                } else if (state == 17) {
                    removeTag = FragmentBindDeviceManual.class.getSimpleName();
                }

                FragmentManager m = mFragmentActivity.getSupportFragmentManager();
                if (showFragment != null) {
                    FragmentTransaction transaction = mFragmentActivity.getSupportFragmentManager().beginTransaction();
                    // Look up the fragment on top of the back stack.
                    int size = m.getBackStackEntryCount();
                    Fragment last = null;
                    if (size != 0) {
                        FragmentManager.BackStackEntry backStackEntry = m.getBackStackEntryAt(size - 1);
                        last = m.findFragmentByTag(backStackEntry.getName());
                    }
                    if (last != null) {
                        // hide keeps the previous fragment and its view in the container, so
                        // popping this entry shows it again as it was.
                        transaction.hide(last);
                    }

                    String customTag = showFragment.getClass().getSimpleName();
                    transaction.add(R.id.vContainer, showFragment, customTag);
                    transaction.addToBackStack(customTag);
                    // commitAllowingStateLoss lets the change run even after the activity has
                    // saved its state, where commit would throw. A change made at that point can
                    // be lost if the activity is later restored.
                    transaction.commitAllowingStateLoss();
                } else if (removeTag != null) {
                    // With flags 0, every entry above the most recent one named
                    // FragmentBindDeviceManual is popped and that entry is kept, so the manual
                    // screen is on top again. If no entry has that name, nothing is popped.
                    m.popBackStack(removeTag, 0);
                }
            }
        });
    }
}
