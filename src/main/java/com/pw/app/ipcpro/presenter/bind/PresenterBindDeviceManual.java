/*
 * Builds and wires the manual-instructions step of device binding. getManualData turns the device
 * model and bind way stored in DataRepoBindInfo into a DataBindManual holding a title, instruction
 * text, image frames and a frame duration. onInitView puts that data onto the view holder and
 * starts the image if it is an animation. Each button moves the flow on by first storing a bind
 * way and then changing the DataRepoBindInfo state.
 */
package com.pw.app.ipcpro.presenter.bind;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhBindDeviceManual;
import com.pw.app.ipcpro.viewmodel.bind.VmBindDevice;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.DataBindManual;
import com.pw.sdk.android.ext.model.datarepo.bind.DataRepoBindInfo;
import com.pw.sdk.android.ext.widget.drawable.DrawableUtil;

public class PresenterBindDeviceManual extends PresenterAndroidBase {

    VmBindDevice vm;
    VhBindDeviceManual vh;

    /**
     * Starts from defaults (camera title, empty text, no images, 300 ms duration, no detail) and
     * overrides them case by case. The bind way is set to 10 before it is read back, and the value
     * read selects the branch under device model 1000.
     */
    public DataBindManual getManualData() {
        DataRepoBindInfo.getInstance().setBindWay(10);
        int deviceModel = DataRepoBindInfo.getInstance().getDeviceModel();
        int bindWay = DataRepoBindInfo.getInstance().getBindWay();
        DataBindManual dataBindManual = new DataBindManual();
        int[] drawableResIds = null;
        String manualInfo = "";
        int manualDetail = 0;
        int animDuration = 300;
        int bindTypeResId = R.string.str_bind_camera;
        if (deviceModel == 1000) {
            if (bindWay == 10) {
                drawableResIds = new int[]{R.drawable.devbind_ap_manual};
                // The text has one line per step, prefixed 1., 2. and 3., with each step read from
                // string resources.
                manualInfo = String.format("1.%s\n2.%s\n3.%s",
                        ResourceUtil.getString(mFragmentActivity, R.string.str_bind_manual_step1),
                        ResourceUtil.getString(mFragmentActivity, R.string.str_bind_manual_step2),
                        ResourceUtil.getString(mFragmentActivity, R.string.str_bind_manual_step3));
                animDuration = 0;
            } else if (bindWay == 5) {
                bindTypeResId = R.string.str_bind_mode_wire;
                drawableResIds = new int[]{R.drawable.bind_way_wire};
                manualInfo = ResourceUtil.getString(mFragmentActivity, R.string.str_manual_ipc_wire_title);
                manualDetail = R.string.str_manual_ipc_wire_detail;
                animDuration = 0;
            } else {
                animDuration = 0;
                bindTypeResId = 0;
            }
        } else if (deviceModel == 0) {
            // Models 0 and 1 use the same two frames and keep the default 300 ms duration. They
            // are the only cases that pass more than one image with a non-zero duration.
            drawableResIds = new int[]{R.drawable.ipc_adddevice_light, R.drawable.ipc_adddevice_lighting};
            manualInfo = String.format("%s", ResourceUtil.getString(mFragmentActivity, R.string.str_ipc_manual_ap_mode_title));
        } else if (deviceModel == 1) {
            drawableResIds = new int[]{R.drawable.ipc_adddevice_light, R.drawable.ipc_adddevice_lighting};
            manualInfo = String.format("%s", ResourceUtil.getString(mFragmentActivity, R.string.str_ipc_manual_ap_mode_title));
        } else {
            // Any other model gets title 0 and duration 0, with no images and no text.
            animDuration = 0;
            bindTypeResId = 0;
        }
        dataBindManual.setTitleResId(bindTypeResId);
        dataBindManual.setDrawableResIds(drawableResIds);
        dataBindManual.setDuration(animDuration);
        dataBindManual.setManualText(manualInfo);
        dataBindManual.setManualDetail(manualDetail);
        return dataBindManual;
    }

    @Override
    public void initData(Fragment fragment) {
        // The ViewModel is scoped to the activity, so every fragment that asks for VmBindDevice
        // from the same activity gets this same instance.
        vm = new ViewModelProvider(mFragmentActivity).get(VmBindDevice.class);
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {

    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // With one entry or none on the back stack, the flow state is reset to 0 instead
                // of popping. For example, a count of 1 leads to changeState(0), and a count of 2
                // leads to popBackStack.
                if (mFragmentActivity.getSupportFragmentManager().getBackStackEntryCount()<=1){
                    DataRepoBindInfo.getInstance().changeState(0);
                }else {
                    mFragmentActivity.getSupportFragmentManager().popBackStack();
                }
            }
        });

        vh.vManualDetail.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The bind way is stored before the state changes, so it is already in place when
                // the new state is handled. The wired option uses way 5 and state 16; Next uses
                // way 10 and state 1.
                DataRepoBindInfo.getInstance().setBindWay(5);
                DataRepoBindInfo.getInstance().changeState(16);
            }
        });

        vh.vNext.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DataRepoBindInfo.getInstance().setBindWay(10);
                DataRepoBindInfo.getInstance().changeState(1);
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // Rounds the Next button's corners using the small radius from the current theme.
        int radius = ResourceUtil.getAttrDimen(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.clipRoundCorner(vh.vNext, radius);
        DataBindManual dataBindManual = getManualData();
        vh.vBindType.setText(mFragmentActivity.getString(dataBindManual.getTitleResId()));
        vh.vManual.setText(dataBindManual.getManualText());
        int duration = dataBindManual.getDuration();
        int[] drawableResIds = dataBindManual.getDrawableResIds();
        // DrawableUtil builds the image from the frame ids and the duration. Only an
        // AnimationDrawable is started, and a null result leaves the image view unchanged.
        Drawable drawable = DrawableUtil.getAnimDrawable(mFragmentActivity, drawableResIds, duration);
        if (drawable != null) {
            vh.vAnimImg.setImageDrawable(drawable);
            if (drawable instanceof AnimationDrawable) {
                ((AnimationDrawable) drawable).start();
            }
        }
        // The is_wire_bind resource alone decides whether the wired-connection option is shown.
        // While it is hidden, its click handler cannot be reached.
        boolean isWireBind = ResourceUtil.getBoolean(mFragmentActivity, R.bool.is_wire_bind);
        if (isWireBind) {
            vh.vManualDetail.setVisibility(View.VISIBLE);
            vh.vManualDetail.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_have_connect_wire));
        } else {
            vh.vManualDetail.setVisibility(View.GONE);
        }
    }
}
