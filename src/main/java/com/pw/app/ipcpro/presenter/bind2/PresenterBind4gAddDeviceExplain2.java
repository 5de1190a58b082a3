/*
 * Drives the second 4G explanation step and mirrors the first one: it shares the activity's
 * VmBind, posts 44 on Back to return to the first explanation screen, and posts 40 on Next, the
 * same destination the first screen's Next uses.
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
import com.pw.app.ipcpro.viewholder.VhBind4gAddDeviceExplain2;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;

public class PresenterBind4gAddDeviceExplain2 extends PresenterAndroidBase {
  VmBind vm;
  VhBind4gAddDeviceExplain2 vh;

  @Override
  public void initData(Fragment fragment) {
    // Activity scope is required so that this is the VmBind instance PresenterBind observes; a
    // fragment-scoped instance would post states nobody routes.
    vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);
  }

  @Override
  public void initViewEvent() {
    vh.vBack.setOnClickListener(new ThrottleClickListener() {
      @Override
      public void onThrottleClick(View view) {
        vm.workFlowBind.postValue(new WorkFlowBind(44));
      }
    });
    vh.vNext.setOnClickListener(new ThrottleClickListener() {
      @Override
      public void onThrottleClick(View view) {
        vm.workFlowBind.postValue(new WorkFlowBind(40));
      }
    });
  }

  @Override
  public void onInitView() {
    super.onInitView();
    // Uses the same theme-driven corner radius as the first explanation screen and applies it to
    // Next only.
    int buttonRadius = ResourceUtil.getDimensionFromAttr(mFragmentActivity,R.attr.dimen_radius_small);
    ViewClipUtil.clipRoundCorner(vh.vNext, buttonRadius);
  }

  @Override
  public void initDataEvent(LifecycleOwner owner) {

  }
}
