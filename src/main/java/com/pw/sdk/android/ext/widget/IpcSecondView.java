/*
 * Shows one device channel's video on a full-size SurfaceView with a centered status text on top,
 * and drives rendering through a PwSdkPlayerBind that listens to the surface holder. A caller
 * binds a device and channel, calls startPlay, and forwards play-state events to
 * onPlayStateChanged. When an event matches the bound device and channel while play is started and
 * carries state 4, the bind is refreshed and the status text is hidden on the UI thread.
 * showLoadingView and showLoadedView switch between a dark background with a connecting message
 * and a transparent surface. Taps on the surface become single-tap and double-tap callbacks that
 * carry the bound device id.
 */
package com.pw.sdk.android.ext.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import base.common.log.AppLog;
import lib.common.ui.res.ResourceUtil;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.player.PwSdkPlayerBind;

public class IpcSecondView extends FrameLayout {
    private static final String TAG = "IpcSecondView";
    private PwSdkPlayerBind mPlayerBind;
    private SurfaceView mSurfaceView2;
    private AppCompatTextView mViewStateText;
    private Context mContext;

    public IpcSecondView(Context context) {
        this(context, null);
    }

    public IpcSecondView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IpcSecondView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * Gate for onPlayStateChanged: startPlay sets it and stopPlay clears it, so state events that
     * arrive outside that window are ignored.
     */
    private boolean mPlayStarted = false;

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        AppLog.debug(
                "init() called with: context = [" + context + "], attrs = [" + attrs + "], " +
                        "defStyleAttr = [" + defStyleAttr + "]");
        mContext = context;
        mSurfaceView2 = new SurfaceView(mContext);
        // -1 is MATCH_PARENT for both width and height, so the surface fills the frame; because it
        // is added first, it sits beneath the status text.
        addView(mSurfaceView2, -1, -1);

        mPlayerBind = new PwSdkPlayerBind();
        // Registered in init, before the view is attached, so the bind receives the surface's
        // creation and later changes as SurfaceHolder callbacks.
        mSurfaceView2.getHolder().addCallback(mPlayerBind);

        mViewStateText = new AppCompatTextView(mContext);
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER;
        addView(mViewStateText, layoutParams);
        int colorTextPrimary = ResourceUtil.getAttrColor(mContext, R.attr
                .color_default_content_primary);
        mViewStateText.setTextColor(colorTextPrimary);

    }

    /**
     * Runs the task inline when already on the main thread and otherwise queues it with post, so
     * UI changes requested from other threads still happen on the main thread.
     */
    private void runOnUiThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }

    public void bindDevice(int deviceId, int channelId) {
        mPlayerBind.bindDevice(deviceId, channelId);
    }

    /**
     * The event is dropped unless both deviceId and channelId equal the bound values and play has
     * started; for example, with a bind of (5, 1), an event (5, 2, 4) does nothing.
     */
    public void onPlayStateChanged(int deviceId, int channelId, int state) {
        if (mPlayerBind != null) {
            PwSdkPlayerBind.PlayerBindInfo playerBindInfo = mPlayerBind.getBindInfo();
            AppLog.verboseFormat("%s:onStateChanged %s", TAG, playerBindInfo);
            if (playerBindInfo.getDeviceId() == deviceId && playerBindInfo.getChannelId() == channelId) {
                if (mPlayStarted) {
                    if (state == 4) {
                        bindDevice(deviceId, channelId);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showLoadedView();
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Each call builds a new detector and replaces the surface's touch listener, so only the last
     * OnItemClick given is used. The callbacks receive null and 0 as their first two arguments,
     * plus the bound device id, or 0 when mPlayerBind is null.
     */
    public void setOnItemClick(final IpcGroupView.OnItemClick onItemClick) {
        GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector
                .SimpleOnGestureListener() {

            public int getDeviceId() {
                int deviceId = 0;
                if (mPlayerBind != null) {
                    deviceId = mPlayerBind.getBindInfo().getDeviceId();
                }
                AppLog.debug("IpcSecondView:getDeviceId() returned: " + deviceId);
                return deviceId;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                AppLog.debug("onSingleTapConfirmed() called with: e = [" + e + "]");
                if (onItemClick != null) {
                    return onItemClick.onSingleTapConfirmed(null, 0, getDeviceId());
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (onItemClick != null) {
                    return onItemClick.onDoubleTap(null, 0, getDeviceId());
                }
                return false;
            }
        };
        final GestureDetector detector = new GestureDetector(mContext, simpleOnGestureListener);

        mSurfaceView2.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true claims every touch stream, so the detector also sees the later
                // events of a gesture, which a double tap needs.
                detector.onTouchEvent(event);
                return true;
            }
        });

    }

    public void showLoadedView() {
        mSurfaceView2.setBackgroundColor(Color.TRANSPARENT);
        mViewStateText.setVisibility(GONE);
    }

    public void showLoadingView() {
        mSurfaceView2.setBackgroundResource(R.color.color_bg_split_video_loading_black);
        final int tipResId = R.string
                .str_sentence_start_connect_media_server;
        mViewStateText.setText(ResourceUtil.getString(mContext, tipResId));
        mViewStateText.setVisibility(VISIBLE);
    }

    public void startPlay() {
        mPlayStarted = true;
    }

    public void stopPlay() {
        mPlayStarted = false;
    }
}
