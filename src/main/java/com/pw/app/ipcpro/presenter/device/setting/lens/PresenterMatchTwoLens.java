/*
 * Hosts a screen with two setting rows for one device: a lens-matching entry and a motion-tracking
 * switch. initData takes the device id from the launching intent and closes the screen if the view
 * model rejects it. onInitView builds both rows, and initViewEvent wires their clicks. The view
 * model's liveDataMotionTracking is the shared state: the switch writes it after each device call,
 * its observer pushes it back onto the switch, and the lens-matching click reads it to choose
 * between a warning dialog and the matching activity.
 */
package com.pw.app.ipcpro.presenter.device.setting.lens;

import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;

import base.common.log.AppLog;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import base.common.ui.navigation.ActivityNavigator;
import app.common.setting.list.builder.SettingListBuilder;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.livedata.NonNullObserver;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.adapter.AdapterDynamicItem;
import com.pw.app.ipcpro.component.device.setting.lens.ActivityLensMatching;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingHorIconTitleSwitch;
import com.pw.app.ipcpro.viewholder.VhMatchTwoLens;
import com.pw.app.ipcpro.viewmodel.device.setting.lens.VmMatchTwoLens;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.uicompenent.DialogSingleButton;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;

public class PresenterMatchTwoLens extends PresenterAndroidBase {
    public static final String INTENT_DEVICE_ID = "device_id" ;
    private static final String TAG = "PresenterMatchTwoLens" ;
    VhMatchTwoLens vh ;
    VmMatchTwoLens vm ;
    /**
     * Holder for the motion-tracking row; null until onInitView finds the generated row view, and
     * left null if the view is not found, in which case the switch gets neither observer updates
     * nor a listener.
     */
    VhItemAppSettingHorIconTitleSwitch vhMotionTracking ;
    @Override
    public void initData(FragmentActivity activity) {
        super.initData(activity);
        Intent intent = activity.getIntent();
        // A missing intent or extra leaves the id at 0, which is then passed to vm.initialize like
        // any other id.
        int devId = 0 ;
        if (intent != null) {
            devId = intent.getIntExtra(INTENT_DEVICE_ID, 0);
        }
        boolean result = vm.initialize(devId);
        // A false result from initialize ends the screen through finish().
        if (!result) {
            activity.finish();
        }
    }
    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        super.initDataEvent(lifecycleOwner);
        NonNullObserver<Boolean> observer = new NonNullObserver<Boolean>() {
            @Override
            public void onChangeWithCheck(Boolean value) {
                if (vhMotionTracking != null) {
                    // The observer runs for every non-null value, including the revert set after a
                    // failed device call, so the switch ends on the last value stored in the view
                    // model.
                    vhMotionTracking.vSwitch.setCheckedNoWatch(value);
                }
            }
        } ;
        vm.liveDataMotionTracking.observe(lifecycleOwner,observer);
    }
    @Override
    public void initViewEvent() {
        super.initViewEvent();
        vh.vBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentActivity.onBackPressed();
            }
        });
        vh.vLayoutLenMatching.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                Boolean trackingEnabled = vm.liveDataMotionTracking.getValue();
                AppLog.info(TAG + ":enMatching onClick: trackingEnabled=" + trackingEnabled);
                // Null means the motion-tracking state is not known yet, so the click is ignored.
                if (trackingEnabled == null) {
                    return;
                }
                // Lens matching is only started while motion tracking is off; when tracking is on,
                // a one-button dialog asks the user to turn it off, and its button handler does
                // nothing more.
                if (trackingEnabled) {
                    //弹窗提示
					DialogSingleButton.getInstance().setContentText(
					ResourceUtil.getString(mFragmentActivity,
					R.string.str_please_turn_off_motion_tracking)
					).setConfirmText(
					ResourceUtil.getString(mFragmentActivity,R.string.str_confirm)
					).setOnSingleEvent(new ThrottleClickListener() {
                        @Override
                        public void onThrottleClick(View v) {

                        }
                    }).show(mFragmentActivity);
                } else {
                    ActivityResultCallback cb = new ActivityResultCallback() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            AppLog.info(TAG+":onActivityResult() called with: requestCode = [" + requestCode + "], resultCode = [" + resultCode + "]");
                            // Only RESULT_OK produces the completion toast; any other result is
                            // just logged above.
                            if (resultCode == FragmentActivity.RESULT_OK) {
                                if (mFragmentActivity != null) {
                                    ToastUtil.show(mFragmentActivity, R.string.str_lens_matching_completed);
                                } else {
                                    AppLog.error(TAG+":onActivityResult() mFragmentActivity is null.");
                                }
                            }
                        }
                    };
                    Intent intent = ActivityLensMatching.newIntent(mFragmentActivity, vm.getDeviceId());
                    // The cast needs the hosting activity to implement ActivityResultHost,
                    // otherwise the click throws ClassCastException.
                    ActivityNavigator.startForResult((ActivityResultHost) mFragmentActivity, intent, cb);
                }
            }
        });

        // This listener is registered only if onInitView has already created vhMotionTracking.
        if (vhMotionTracking != null) {
            vhMotionTracking.vSwitch.setOnCheckedChangeListenerNoWatch(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    AppLog.debug(TAG+":onCheckedChanged() called. isChecked = [" + isChecked + "]");
                    DialogProgressModal.getInstance().show(mFragmentActivity);
					// The device call runs off the main thread behind a modal progress dialog,
					// which is closed after either outcome.
					ThreadExeUtil.execGlobal("SetDeviceMotionTracking", new Runnable() {
                        @Override
                        public void run() {
                            if (vm.setDeviceMotionTracking(isChecked)) {
                                vm.liveDataMotionTracking.setValue(isChecked);
                            } else {
                                ToastUtil.show(mFragmentActivity, R.string.str_failed);
                                // On failure the stored value is set to the opposite of the user's
                                // choice, so the observer flips the switch back; for example,
                                // turning it on and failing stores false and the switch returns to
                                // off.
                                vm.liveDataMotionTracking.setValue(!isChecked);
                            }
                            DialogProgressModal.getInstance().close();
                        }
                    });
                }
            });
        }
    }
    @Override
    public void onInitView() {
        super.onInitView();
        {
            // Each row is built as its own one-item list; this one uses setting type 10000 and
            // item id 0, since nothing here looks the row up again and clicks go to the container
            // vh.vLayoutLenMatching.
            SettingListBuilder builder = new SettingListBuilder() ;
            builder.reset();
            ModelAppSetting item = new ModelAppSetting();
            item.setSettingType(10000);
            item.setTitle(ResourceUtil.getString(mFragmentActivity, R.string.str_lens_matching));
            builder.add(item, 0);
            builder.setAdapter(new AdapterDynamicItem(mFragmentActivity));
            builder.into(vh.vLayoutLenMatching);
        }
        {
            SettingListBuilder builder = new SettingListBuilder() ;
            builder.reset();
            ModelAppSetting item = new ModelAppSetting();
            item.setSettingType(10001);
            item.setTitle(ResourceUtil.getString(mFragmentActivity, R.string.str_motion_tracking));
            // A generated id lets the inflated switch row be found below with findViewById and
            // wrapped in a view holder.
            int id = View.generateViewId();
            builder.add(item, id);
            builder.setAdapter(new AdapterDynamicItem(mFragmentActivity));
            builder.into(vh.vLayoutMotionTracking);
            // Cleared first so a holder from an earlier call is not kept when the new row cannot
            // be found.
            vhMotionTracking = null ;
            View viewVhMotionTracking = vh.vLayoutMotionTracking.findViewById(id);
            if (viewVhMotionTracking != null) {
                vhMotionTracking = new VhItemAppSettingHorIconTitleSwitch(viewVhMotionTracking);
            }
        }
    }
}
