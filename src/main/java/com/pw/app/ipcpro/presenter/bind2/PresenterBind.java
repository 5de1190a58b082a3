/*
 * Turns each bind-workflow state posted to the shared VmBind into the matching step screen. It
 * observes vm.workFlowBind, finishes the activity on state 0, and otherwise replaces whatever
 * fragment sits in R.id.vContainer with the fragment mapped to that state. The step presenters in
 * this package move between screens only by posting new WorkFlowBind values, so the state number
 * is the whole contract between them and this switch. Half a second after each commit, the
 * fragment manager's contents are logged.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import app.livedata.NonNullObserver;

import base.common.log.AppLog;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.bind2.FragmentBind4gAddDeviceExplain1;
import com.pw.app.ipcpro.component.bind2.FragmentBind4gAddDeviceExplain2;
import com.pw.app.ipcpro.component.bind2.FragmentBindAddDevice;
import com.pw.app.ipcpro.component.bind2.FragmentBindApAutoManual;
import com.pw.app.ipcpro.component.bind2.FragmentBindApCheck;
import com.pw.app.ipcpro.component.bind2.FragmentBindApConnectFail;
import com.pw.app.ipcpro.component.bind2.FragmentBindApManualManual;
import com.pw.app.ipcpro.component.bind2.FragmentBindDeviceType;
import com.pw.app.ipcpro.component.bind2.FragmentBindGetWifi;
import com.pw.app.ipcpro.component.bind2.FragmentBindManual;
import com.pw.app.ipcpro.component.bind2.FragmentBindQrCode;
import com.pw.app.ipcpro.component.bind2.FragmentBindSelectCountry;
import com.pw.app.ipcpro.component.bind2.FragmentBindStartBind;
import com.pw.app.ipcpro.component.bind2.FragmentBindStartBind4gIpc;
import com.pw.app.ipcpro.component.bind2.FragmentBrandTypeSelect;
import com.pw.app.ipcpro.component.bind2.wire.FragmentBindStartBindWire;
import com.pw.app.ipcpro.component.bind2.wire.FragmentBindWireSearch;
import com.pw.app.ipcpro.viewholder.VhBind;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;

public class PresenterBind extends PresenterAndroidBase {
  /**
   * Activity-scoped view model whose workFlowBind LiveData is the channel the step presenters post
   * navigation states into.
   */
  VmBind vm;
  VhBind vh;

  @Override
  public void initDataEvent(LifecycleOwner owner) {
    // Observing with owner ties delivery to that lifecycle, so states posted while it is stopped
    // arrive once it starts again, and only the latest of them arrives.
    vm.workFlowBind.observe(owner, new NonNullObserver<WorkFlowBind>() {
      @Override
      public void onChangeWithCheck(WorkFlowBind data) {
        // Only the state number is read here; nothing else on the WorkFlowBind object is used for
        // navigation.
        int currentState = data.getCurrentState();
        // State 0 closes the bind screen
        if (currentState == 0) {
          mFragmentActivity.finish();
        } else {
          // A fresh transaction is built for each state change, and replace removes the fragments
          // currently in vContainer before adding the new one, so only one step screen shows at a
          // time.
          FragmentTransaction fragmentTransaction =
              mFragmentActivity.getSupportFragmentManager().beginTransaction();
          // A state with no case, for example an unexpected number, adds nothing to the
          // transaction, so the commit below is empty and the current screen stays.
          switch (currentState) {
            case 1: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_QR");
              fragmentTransaction.replace(R.id.vContainer, FragmentBindQrCode.getInstance());
              break;
            }
            // State 10 is also what Back on the PresenterBindApAutoManual screen posts.
            case 10: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_MANUAL");
              fragmentTransaction.replace(R.id.vContainer, FragmentBindManual.getInstance());
              break;
            }
            case 14: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_BIND");
              fragmentTransaction.replace(R.id.vContainer, FragmentBindStartBind.getInstance());
              break;
            }
            // State 43 is what Next on the PresenterBindAddDevice screen posts.
            case 43: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_BIND_4G");
              fragmentTransaction.replace(R.id.vContainer, FragmentBindStartBind4gIpc.getInstance());
              break;
            }
            case 41: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_WIRE_BIND");
              fragmentTransaction.replace(R.id.vContainer, FragmentBindStartBindWire.getInstance());
              break;
            }
            case 30: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_COUNTRY_SELECT");
              fragmentTransaction.replace(R.id.vContainer, FragmentBindSelectCountry.getInstance());
              break;
            }
            case 2: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_DEVICE_TYPE");
              fragmentTransaction.replace(R.id.vContainer, FragmentBindDeviceType.getInstance());
              break;
            }
            case 13: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_GET_WIFI");
              fragmentTransaction.replace(R.id.vContainer, FragmentBindGetWifi.getInstance());
              break;
            }
            // State 32 is what Next on the PresenterBindApAutoManual screen posts.
            case 32: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_AUTO_AP_CHECK");
              fragmentTransaction.replace(R.id.vContainer, FragmentBindApCheck.getInstance());
              break;
            }
            case 31: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_AUTO_AP_MANUAL");
              fragmentTransaction.replace(R.id.vContainer, FragmentBindApAutoManual.getInstance());
              break;
            }
            case 34: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_MANUAL_AP_MANUAL");
              fragmentTransaction.replace(R.id.vContainer, FragmentBindApManualManual.getInstance());
              break;
            }
            // Next on both 4G explanation screens leads here.
            case 40: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_WIRE_SEARCH_DEVICE");
              fragmentTransaction.replace(R.id.vContainer, FragmentBindWireSearch.getInstance());
              break;
            }
            case 33: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_AP_CHECK_FAIL");
              fragmentTransaction.replace(R.id.vContainer, FragmentBindApConnectFail.getInstance());
              break;
            }
            case 48: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_BRAND_TYPE_SELECT");
              fragmentTransaction.replace(R.id.vContainer, FragmentBrandTypeSelect.getInstance());
              break;
            }
            // States 44 and 45 swap between the two 4G explanation screens: the tutorial link on
            // the first screen posts 45, and Back on the second screen posts 44.
            case 44: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.BIND_4G_ADD_DEVICE_EXPLAIN1");
              fragmentTransaction.replace(
                  R.id.vContainer,
                  FragmentBind4gAddDeviceExplain1.getInstance());
              break;
            }
            case 45: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.BIND_4G_ADD_DEVICE_EXPLAIN2");
              fragmentTransaction.replace(
                  R.id.vContainer,
                  FragmentBind4gAddDeviceExplain2.getInstance());
              break;
            }
            case 42: {
              AppLog.log("presenterbind:\u3000WorkFlowBind.STATE_ADD_DEVICE");
              fragmentTransaction.replace(
                  R.id.vContainer,
                  FragmentBindAddDevice.getInstance());
              break;
            }
          }
          // commit only schedules the transaction to run on the main thread, so the fragment list
          // is not updated yet when this returns.
          fragmentTransaction.commit();
          // The 500 ms wait lets the scheduled transaction run before the fragment list is logged;
          // this is diagnostic only and changes no state.
          new Handler(Looper.getMainLooper()).postDelayed(() ->
              AppLog.log("fragments in activityBind fragmentManager: " + mFragmentActivity.getSupportFragmentManager().getFragments()), 500);
        }
      }
    });
  }
}
