/*
 * Handles the bind step between the manual-entry screen and the AP check: Back posts state 10 and
 * Next posts 32 to the shared VmBind, which PresenterBind maps to FragmentBindManual and
 * FragmentBindApCheck.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhBindApAutoManual;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;

public class PresenterBindApAutoManual extends PresenterAndroidBase {
  VmBind vm;
  VhBindApAutoManual vh;

  @Override
  public void onAfterInit() {

  }

  @Override
  public void initData(Fragment fragment) {
    // The view model is fetched with activity scope so that it is the VmBind instance
    // PresenterBind observes.
    vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);
  }

  @Override
  public void initViewEvent() {
    vh.vBack.setOnClickListener(new ThrottleClickListener() {
      @Override
      public void onThrottleClick(View view) {
        vm.workFlowBind.postValue(new WorkFlowBind(10));
      }
    });
    vh.vNext.setOnClickListener(new ThrottleClickListener() {
      @Override
      public void onThrottleClick(View view) {
        vm.workFlowBind.postValue(new WorkFlowBind(32));
      }
    });
  }

  @Override
  public void onInitView() {
    super.onInitView();
    // Uses a theme-driven corner radius, applied to the Next button only.
    int buttonRadius = ResourceUtil.getDimensionFromAttr(mFragmentActivity,R.attr.dimen_radius_small);
    ViewClipUtil.clipRoundCorner(vh.vNext, buttonRadius);

    // setFakeBoldText makes the Paint draw the title bold, which works even when the typeface has
    // no bold style.
    vh.vManualTitle.getPaint().setFakeBoldText(true);
  }

  @Override
  public void initDataEvent(LifecycleOwner owner) {

  }
}
