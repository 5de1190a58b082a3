/*
 * Wraps one IpcNoNetView that fills this view, binds a ModelNoNetDevice to it and turns taps on it
 * into callbacks that carry the device id. setData sizes the child to match the parent and rebinds
 * its gesture handling. startPlay and stopPlay are passed straight to the child. onMeasure only
 * records the measured size.
 */
package com.pw.sdk.android.ext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.common.log.AppLog;
import lib.common.util.display.DensityUtil;

import com.pw.sdk.android.ext.model.base.item.ModelNoNetDevice;

public class IpcNoNetGroupView extends FrameLayout {
    private static final String TAG = "IpcNoNetGroupView";

    private Context mContext;
    /**
     * The only child, created in init at top-start with wrap-content size. setData later switches
     * it to MATCH_PARENT so it covers the whole view.
     */
    private IpcNoNetView ipcNoNetView;
    private int mItemMargin;

    private int mMeasuredHeight;
    private int mMeasuredWidth;
    private boolean mMultiChannel;
    private OnItemClick mOnItemClick;


    public IpcNoNetGroupView(@NonNull Context context) {
        this(context, null);
    }

    public IpcNoNetGroupView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IpcNoNetGroupView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        mContext = context;
        mItemMargin = DensityUtil.dpToPx(context, 1);

        FrameLayout.LayoutParams layoutParams;
        ipcNoNetView = new IpcNoNetView(mContext);

        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.TOP
        );
        addView(ipcNoNetView, layoutParams);
    }

    /**
     * Each call replaces the child's touch listener with a new detector that captures data, so
     * taps report the device passed to the latest setData.
     */
    private void setItemData(IpcNoNetView ipcNoNetView, ModelNoNetDevice data, boolean multiChannel) {
        ipcNoNetView.setData(data, false);
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnItemClick != null && data != null) {
                    // data is captured at call time; a null device makes these callbacks ignore
                    // the tap, since it has no device id.
                    return mOnItemClick.onDoubleTap(ipcNoNetView, data.getDeviceId());
                }
                return false;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                AppLog.logTag(TAG, ("onSingleTapConfirmed() called with: e = [" + e + "]"));
                if (mOnItemClick != null && data != null) {
                    return mOnItemClick.onSingleTapConfirmed(ipcNoNetView, data.getDeviceId());
                }
                return false;
            }
        };

        GestureDetector gestureDetector = new GestureDetector(mContext, simpleOnGestureListener);

        // Returning true consumes every touch on the child, including ones the detector does not
        // treat as a tap, so they are not passed back up to this view.
        ipcNoNetView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.logTag(TAG, ("onAttachedToWindow() called," + hashCode()));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.logTag(TAG, ("onDetachedFromWindow() called," + hashCode()));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Records the size after the default measurement. No child resizing follows here, unlike the
     * grid view.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredHeight = getMeasuredHeight();
        int measuredWidth = getMeasuredWidth();
        AppLog.logTag(TAG, ("IpcNoNetGroupView::onMeasure() called with: widthMeasureSpec = [" + measuredWidth + "], heightMeasureSpec = [" + measuredHeight + "]"));
        if (measuredHeight == mMeasuredHeight && measuredWidth == mMeasuredWidth) {
            return;
        }

        mMeasuredHeight = measuredHeight;
        mMeasuredWidth = measuredWidth;
    }

    /**
     * With a null device the child keeps its previous data, because IpcNoNetView.setData ignores
     * null. The new gesture listener still captures null, so taps on the child are then ignored.
     * In both cases the child is sized to fill this view and its name label is hidden.
     */
    public void setData(@Nullable ModelNoNetDevice device) {
        mMultiChannel = false;
        setItemData(ipcNoNetView, device, mMultiChannel);
        ViewGroup.LayoutParams layoutParams = ipcNoNetView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        ipcNoNetView.setLayoutParams(layoutParams);
        ipcNoNetView.setDeviceNameVisibility(View.GONE);
        ipcNoNetView.setVisibility(View.VISIBLE);
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * Delegates directly. The child itself decides what to show when it has no device bound.
     */
    public void startPlay() {
        ipcNoNetView.startPlay();
    }

    public void stopPlay(boolean both) {
        ipcNoNetView.stopPlay(both);
    }

    /**
     * deviceId comes from the ModelNoNetDevice captured when the touch listener was set. Each
     * return value becomes the gesture listener's result.
     */
    public interface OnItemClick {
        boolean onDoubleTap(IpcNoNetView ipcNoNetView, int deviceId);

        boolean onSingleTapConfirmed(IpcNoNetView ipcNoNetView, int deviceId);
    }
}
