/*
 * Shows the 4G add-device instructions and moves the flow on: Back posts state 1 and Next posts 43
 * to the shared VmBind, which PresenterBind maps to the QR-code and 4G bind screens. onInitView
 * builds the instruction text from several string resources and passes it to changeText, which
 * colors the str_or word red between two black segments.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import app.livedata.ThreadSafeLiveData;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhBindAddDevice;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;

public class PresenterBindAddDevice extends PresenterAndroidBase {
  VmBind vm;
  VhBindAddDevice vh;

  private ThreadSafeLiveData<String> liveDataRegion = new ThreadSafeLiveData<>();

  // Colors the segments of the text split at the given indexes, one color per segment
  public SpannableString changeText(Context context, String info, int[] indexes, int[] colors){
    SpannableString  ss = new SpannableString(info);
    for (int i = 0; i < colors.length; i++) {
      if (i == 0) {
        // colors holds color resource ids, not color values; ContextCompat resolves each one
        // against context.
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,colors[i])), 0, indexes[0], Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      } else if (i == colors.length -1) {
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,colors[i])), indexes[i-1], ss.length()-1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
      } else {
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context,colors[i])), indexes[i-1], indexes[i], Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
      }
    }
    return ss;
  }

  @Override
  public void initData(Fragment fragment) {
    vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);
  }

  @Override
  public void initViewEvent() {
    vh.vBack.setOnClickListener(new ThrottleClickListener() {
      @Override
      public void onThrottleClick(View view) {
        vm.workFlowBind.postValue(new WorkFlowBind(1));
      }
    });
    vh.vNext.setOnClickListener(new ThrottleClickListener() {
      @Override
      public void onThrottleClick(View view) {
        vm.workFlowBind.postValue(new WorkFlowBind(43));
      }
    });
  }

  @Override
  public void onInitView() {
    super.onInitView();
    int buttonRadius = ResourceUtil.getDimensionFromAttr(mFragmentActivity,R.attr.dimen_radius_small);
    ViewClipUtil.clipRoundCorner(vh.vNext, buttonRadius);

    // The resources are joined with newlines and spaces so that str_or sits mid-line, between the
    // wait phrase and the camera-ready phrase.
    String info = mFragmentActivity.getString(R.string.str_confirm_power_on) + "\n"
        + mFragmentActivity.getString(R.string.str_wait_a_moment) + " " + mFragmentActivity.getString(R.string.str_or)
        + " " + mFragmentActivity.getString(R.string.str_sound_camera_is_ready)+ "\n"
        + mFragmentActivity.getString(R.string.str_click_next_to_bind_4g_device);
    String remind4 = mFragmentActivity.getString(R.string.str_or);
    // indexOf finds the first occurrence of str_or in info; that start and start plus length
    // bracket the word, so the middle color covers exactly it.
    int[] indexes = {info.indexOf(remind4),info.indexOf(remind4) + remind4.length()};
    // Three colors for two cut points: black before str_or, red on it, and black after it.
    vh.tv2.setText(changeText(mFragmentActivity, info, indexes,
        new int[]{R.color.color_primary_black,R.color.color_red,R.color.color_primary_black}));
  }

  @Override
  public void initDataEvent(LifecycleOwner owner) {

  }
}
