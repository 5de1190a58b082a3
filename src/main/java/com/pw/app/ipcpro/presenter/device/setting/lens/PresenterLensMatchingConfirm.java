/*
 * Confirm step of lens matching. It shows the lens A and lens B images with a draggable target
 * marker. Dragging moves the marker and marks the view model's target as changed, and reset puts
 * the marker back and clears the flag. Confirm finishes at once when nothing moved. Otherwise it
 * sends the marker's centre and image B's size through the view model on a worker thread and
 * finishes with RESULT_OK on success.
 */
package com.pw.app.ipcpro.presenter.device.setting.lens;

import android.app.Activity;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.image.ImageLoader;
import app.image.ScaleTypes;

import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.display.DensityUtil;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhLensMatchingConfirm;
import com.pw.app.ipcpro.viewmodel.device.setting.lens.VmLensMatching;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;

/**
 * 镜头匹配-确认界面
 */
public class PresenterLensMatchingConfirm extends PresenterAndroidBase {
    private static final String TAG = "PresenterLensMatchingConfirm";
    VmLensMatching vm;
    VhLensMatchingConfirm vh;

    @Override
    public void initData(Fragment fragment) {
        super.initData(fragment);
        // Scoped to the activity, so this fragment gets the same VmLensMatching instance as any
        // other code that asks the activity's provider.
        vm = new ViewModelProvider(mFragmentActivity).get(VmLensMatching.class);
    }

    @Override
    public void initViewEvent() {
        super.initViewEvent();
        AppCompatImageView vTarget = vh.vTarget;

        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                if (!vm.isTargetChanged()) {
                    finishAndReturnOk();
                    return;
                }

                DialogProgressModal.getInstance().show(mFragmentActivity);
                // Centre of the marker in its parent's coordinates; left 100 and right 140, for
                // example, give pX 120. It is read on the click, before the work is posted, and
                // sent together with image B's width and height.
                int pX = (vTarget.getLeft() + vTarget.getRight()) / 2;
                int pY = (vTarget.getTop() + vTarget.getBottom()) / 2;
                int rectX = vh.vImageB.getWidth();
                int rectY = vh.vImageB.getHeight();

                ThreadExeUtil.execGlobal("LensMatchingSet", new Runnable() {
                    @Override
                    public void run() {
                        boolean set = vm.requestCustomLensLocation(pX, pY, rectX, rectY);
                        // The dialog is closed before the result is checked, so it goes away on
                        // both outcomes. A failure leaves the screen open for another try.
                        DialogProgressModal.getInstance().close();
                        if (!set) {
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        } else {
                            finishAndReturnOk();
                        }
                    }
                });
            }
        });

        vh.vReset.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Setting the marker's own layout params again requests a layout, which puts it
                // back at its layout position and drops the offsets added while dragging.
                ViewGroup.LayoutParams layoutParams = vTarget.getLayoutParams();
                vTarget.setLayoutParams(layoutParams);
                vh.vReset.setVisibility(View.INVISIBLE);
                vm.setTargetChanged(false);
            }
        });

        vTarget.setOnDragListener(new View.OnDragListener() {
            // Pointer position at the start of the drag, kept per listener. Each location event
            // moves the marker by the distance from this point.
            float startX = 0, startY = 0;

            @Override
            public boolean onDrag(View v, DragEvent event) {
                int action = event.getAction();
                switch (action) {
                    // The real marker is hidden during the drag so only the drag shadow shows, and
                    // reset is made visible.
                    case DragEvent.ACTION_DRAG_STARTED:
                        startX = event.getX();
                        startY = event.getY();
                        vTarget.setVisibility(View.INVISIBLE);
                        vh.vReset.setVisibility(View.VISIBLE);
                        break;
                    case DragEvent.ACTION_DRAG_LOCATION:
                        float endX = event.getX();
                        float endY = event.getY();
                        vTarget.offsetLeftAndRight((int) (endX - startX));
                        vTarget.offsetTopAndBottom((int) (endY - startY));
                        vm.setTargetChanged(true);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        vTarget.setVisibility(View.VISIBLE);
                        break;
                }

                // Returning true, in particular for ACTION_DRAG_STARTED, keeps this view receiving
                // the later events of the drag.
                return true;
            }
        });
        vTarget.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int code = motionEvent.getActionMasked();
                switch (code) {
                    // A press starts a platform drag with the view itself as the shadow and with
                    // no clip data or local state. Other touch actions return false and are left
                    // to normal handling.
                    case MotionEvent.ACTION_DOWN:
                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
                        view.startDrag(null, shadowBuilder, null, 0);
                        return true;
                }

                return false;
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        int radius = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.setClipRadius(vh.vConfirm, radius);

        int radius10 = DensityUtil.dpToPx(mFragmentActivity, 10);
        ViewClipUtil.setClipRadius(vh.vLayoutA, radius10);
        ViewClipUtil.setClipRadius(vh.vLayoutB, radius10);

        // Both images are loaded center-cropped from the view model's file paths, with a device
        // thumbnail as the placeholder.
        ImageLoader.loadImageWithSize(mFragmentActivity, vh.vImageA, ScaleTypes.CENTER_CROP_TYPE,
                vm.getLensAFilePath(), R.drawable.thumbnail_device);
        ImageLoader.loadImageWithSize(mFragmentActivity, vh.vImageB, ScaleTypes.CENTER_CROP_TYPE,
                vm.getLensBFilePath(), R.drawable.thumbnail_device);
    }

    private void finishAndReturnOk() {
        ActivityNavigator.finishWithResult(mFragmentActivity, Activity.RESULT_OK, null);
    }
}
