/*
 * Drives the first 4G add-device explanation step. It fetches the activity's shared VmBind and
 * turns three buttons into workflow states for PresenterBind: Back posts 1 (QR code), Next posts
 * 40 (wire search) and the network tutorial link posts 45 (second explanation screen).
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.livedata.ThreadSafeLiveData;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhBind4gAddDeviceExplain1;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;

public class PresenterBind4gAddDeviceExplain1 extends PresenterAndroidBase {
  VmBind vm;
  VhBind4gAddDeviceExplain1 vh;

  private ThreadSafeLiveData<String> liveDataRegion = new ThreadSafeLiveData<>();

  @Override
  public void initData(Fragment fragment) {
    // Using mFragmentActivity as the ViewModelProvider owner returns the same VmBind instance that
    // PresenterBind observes, which is how posted states reach it.
    vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);
  }

  @Override
  public void initViewEvent() {
    vh.vBack.setOnClickListener(new ThrottleClickListener() {
      @Override
      public void onThrottleClick(View view) {
        // postValue hands the value to the main thread; if several values are posted before
        // delivery, observers see only the last one.
        vm.workFlowBind.postValue(new WorkFlowBind(1));
      }
    });
    vh.vNext.setOnClickListener(new ThrottleClickListener() {
      @Override
      public void onThrottleClick(View view) {
        vm.workFlowBind.postValue(new WorkFlowBind(40));
      }
    });
    vh.vNetWorkConnectTutorial.setOnClickListener(new ThrottleClickListener() {
      @Override
      public void onThrottleClick(View view) {
        vm.workFlowBind.postValue(new WorkFlowBind(45));
      }
    });
  }

  @Override
  public void initDataEvent(LifecycleOwner owner) {

  }

  @Override
  public void onInitView() {
    super.onInitView();
    // The small radius is read from a theme attribute, so the Next button's rounded corners follow
    // the current theme.
    int buttonRadius = ResourceUtil.getDimensionFromAttr(mFragmentActivity,R.attr.dimen_radius_small);
    ViewClipUtil.clipRoundCorner(vh.vNext, buttonRadius);
  }
}
