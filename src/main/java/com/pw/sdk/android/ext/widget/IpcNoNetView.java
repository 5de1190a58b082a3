/*
 * Plays a live stream from one no-network device on a SurfaceView, with a thumbnail, a status
 * overlay and a name label stacked above it. setData binds the device and loads its saved
 * thumbnail. startPlay hides the thumbnail, shows the overlay and opens a stream through
 * DataRepoMultiStream, then binds the player to the device id and applies rotation. A stream-state
 * listener, registered only while the view is attached, hides the overlay when the stream reports
 * state 4 for this device during playback. stopPlay brings the thumbnail back and either only
 * unbinds the player or tears the stream down fully.
 */
package com.pw.sdk.android.ext.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import base.common.log.AppLog;
import app.image.ImageLoader;
import app.image.ScaleTypes;
import app.files.FileUtils;
import lib.common.ui.res.ResourceUtil;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.model.base.item.ModelNoNetDevice;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.player.PwSdkPlayerBind;
import com.pw.sdk.core.model.PwDevice;

public class IpcNoNetView extends FrameLayout {
    private static final String TAG = "IpcNoNetView";

    private Context mContext;

    /**
     * Added at index 0 so it stays beneath the thumbnail, overlay and name label added after it.
     */
    private SurfaceView mSurfaceView;
    private AppCompatImageView mThumbnail;
    private AppCompatTextView mViewDeviceName;
    private AppCompatTextView mViewStateText;
    private boolean mMultiChannel;

    private int mDeviceId;
    /**
     * Registered as the surface holder callback in init. It is bound to a device id while playing
     * and unbound on stop.
     */
    private PwSdkPlayerBind mPlayerBind;
    /**
     * Non-null while a stream handler is set up. stopStream and startStream release it and set it
     * back to null.
     */
    private DataRepoMultiStream.DataRepoStream mRepoStream;
    private DataRepoMultiStream.StreamStateListener mStreamStateListener;
    private PwDevice mPwDevice;
    /**
     * Set in startPlay only when a device is bound, and cleared in stopPlay. The state listener
     * drops every event while it is false.
     */
    private boolean mStartPlaying = false;


    public IpcNoNetView(@NonNull Context context) {
        this(context, null);
    }

    public IpcNoNetView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IpcNoNetView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        mContext = context;

        FrameLayout.LayoutParams layoutParams;
        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        mPlayerBind = new PwSdkPlayerBind();
        mSurfaceView = new SurfaceView(mContext);
        addView(mSurfaceView, 0, layoutParams);

        mThumbnail = new AppCompatImageView(mContext);
        addView(mThumbnail, layoutParams);
        mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mViewStateText = new AppCompatTextView(mContext);
        // -1 is MATCH_PARENT in both directions, so the overlay covers the whole tile above the
        // surface.
        addView(mViewStateText, new FrameLayout.LayoutParams(-1, -1));
        mViewStateText.setBackgroundResource(R.color.color_bg_split_video_loading_black);
        int textColor = ResourceUtil.getThemeColor(mContext, R.attr.color_default_content_primary);
        mViewStateText.setTextColor(textColor);
        mViewStateText.setGravity(Gravity.CENTER);
        mViewStateText.setVisibility(View.GONE);

        mViewDeviceName = new AppCompatTextView(mContext);
        layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        int margin = ResourceUtil.getThemeDimenPx(mContext, R.attr.dimen_edge_middle);
        int marginTop = (int) mContext.getResources().getDimension(R.dimen.dimen_group_split_device_name_margin_top);
        layoutParams.setMargins(margin, marginTop, margin, 0);
        addView(mViewDeviceName, layoutParams);
        mViewDeviceName.setTextColor(0xffffffff);
        mViewDeviceName.setSingleLine();
        mViewDeviceName.setEllipsize(TextUtils.TruncateAt.END);

        mSurfaceView.getHolder().addCallback(mPlayerBind);

        // Receives events for every device in DataRepoMultiStream, so it filters on the playing
        // flag and on the device id before acting.
        mStreamStateListener = new DataRepoMultiStream.StreamStateListener() {
            @Override
            public void onStateChanged(int deviceId, int channel, int state) {
                AppLog.logTag(TAG, ("onStateChanged() called with: deviceId = [" + deviceId + "], state = [" + state + "]"));
                if (!mStartPlaying) {
                    return;
                }
                if (deviceId != mDeviceId) {
                    return;
                }

                if (state == 4) {
                    // post queues the visibility change on the view's message queue, so it runs on
                    // the UI thread.
                    mViewStateText.post(new Runnable() {
                        @Override
                        public void run() {
                            mViewStateText.setVisibility(View.GONE);
                        }
                    });
                }
            }

            @Override
            public void onPlayStopBySdk(int deviceId) {

            }
        };
    }

    /**
     * A null device loads a bundled drawable. Otherwise it loads the saved thumbnail file for the
     * device id and passes the file's last-modified time along with the path. setData calls this
     * only with a non-null device.
     */
    private void setThumbnail(PwDevice pwDevice) {
        if (pwDevice == null) {
            ImageLoader.loadResourceImage(mContext, mThumbnail, ScaleTypes.CENTER_CROP_TYPE, R.drawable.draw_group_add_device_black);
        } else {
            String path = BizFileUtil.getThumbnailFullPath(mContext, "_local_", pwDevice.getDeviceId());
            long lastModifiedTime = FileUtils.lastModifiedTime(path);
            ImageLoader.loadFile(mContext, mThumbnail, ScaleTypes.CENTER_CROP_TYPE, path, lastModifiedTime, R.drawable.thumbnail_device);
        }
    }

    private void setViewStateText() {
        mViewStateText.setText(ResourceUtil.getStringRes(mContext, R.string.str_sentence_start_connect_media_server));
    }

    /**
     * Unbinds the player before stopping and releasing the stream, then unregisters the handler.
     * Nulling mRepoStream makes a repeated call do nothing.
     */
    private void stopStream() {
        if (mRepoStream != null) {
            mPlayerBind.unbindDevice(mRepoStream.getDeviceId());
            mRepoStream.stopStream();
            mRepoStream.releaseStreamHandler();
            DataRepoMultiStream.getInstance().removeHandler(mRepoStream);
            mRepoStream = null;
        }
    }

    /**
     * These return what the last non-null setData stored, which is null and 0 before any such
     * call.
     */
    public PwDevice getDevice() {
        return mPwDevice;
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        DataRepoMultiStream.getInstance().addStreamStateListener(mStreamStateListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DataRepoMultiStream.getInstance().removeStreamStateListener(mStreamStateListener);
    }

    /**
     * A null device changes nothing, so earlier data stays bound. The device is kept as the
     * PwDevice that startPlay streams from, and the label shows its MAC address.
     */
    public void setData(@Nullable ModelNoNetDevice device, boolean multiChannel) {
        if (device != null) {
            mPwDevice = device;
            mDeviceId = device.getDeviceId();
            mMultiChannel = false;

            setThumbnail(mPwDevice);
            mViewDeviceName.setText(mPwDevice.getMac());
        }
    }

    public void setDeviceNameVisibility(int visibility) {
        mViewDeviceName.setVisibility(visibility);
    }

    /**
     * Without a bound device it only shows the thumbnail and hides the overlay, and mStartPlaying
     * stays false.
     */
    public void startPlay() {
        AppLog.log("IpcNoNetView:startPlay() called, deviceId="+ mDeviceId);
        if (mPwDevice == null) {
            mThumbnail.setVisibility(View.VISIBLE);
            mViewStateText.setVisibility(View.GONE);
            return;
        }
        // Set before the stream opens so that state changes arriving right after startStream are
        // not dropped.
        mStartPlaying = true;

        mThumbnail.setVisibility(View.GONE);
        mViewStateText.setVisibility(View.VISIBLE);
        setViewStateText();
        startStream(mPwDevice);
    }

    /**
     * Any earlier handler is stopped, released and removed first, so this view holds no more than
     * one stream. Unlike stopStream, this does not unbind the player; it is rebound to mDeviceId
     * below. The handler, audio and binding all use mDeviceId from setData, and only the MAC and
     * orientation flags come from pwDevice.
     */
    public void startStream(PwDevice pwDevice) {
        if (mRepoStream != null) {
            mRepoStream.stopStream();
            mRepoStream.releaseStreamHandler();
            DataRepoMultiStream.getInstance().removeHandler(mRepoStream);
            mRepoStream = null;
        }

        // Sets up channel 0 for the device, and audio is switched off before the stream starts.
        mRepoStream = DataRepoMultiStream.getInstance().setupHandler(mDeviceId, 0);
        PwSdk.PwModuleMedia.setAudioEnable(mDeviceId, false);
        mRepoStream.noNetStartStream(mDeviceId, pwDevice.getMac());
        mPlayerBind.bindDevice(mDeviceId);

        if(pwDevice.isSupportRotate()){
            PwSdk.PwModuleDevice.setLensRotation(mDeviceId, 0);
        }
        // Vertical devices get 90 degrees for both the stream and the player, and all others get
        // 0. Lens rotation is reset to 0 only on devices that support rotation.
        int cameraDisplayOrientation = pwDevice.isVer() ? 90 : 0;

        PwSdk.PwModuleMedia.setStreamRotation(mDeviceId, cameraDisplayOrientation);
        mPlayerBind.setRotation(cameraDisplayOrientation);

        if(pwDevice.isVer()){
            mPlayerBind.setScaleType(1);
        }
    }

    /**
     * With both false, only the player is unbound and mRepoStream is kept, so the stream itself
     * keeps its handler; a later startStream stops it before opening a new one. With both true,
     * stopStream tears the stream down fully.
     */
    public void stopPlay(boolean both) {
        AppLog.log("IpcNoNetView:stopPlay() called with: stopStream = [" + both + "], deviceId="+ mDeviceId+",this="+ hashCode());
        mStartPlaying = false;
        mThumbnail.setVisibility(View.VISIBLE);
        mViewStateText.setVisibility(View.GONE);
        if (!both) {
            if (mRepoStream != null) {
                mPlayerBind.unbindDevice(mRepoStream.getDeviceId());
            }
        } else {
            stopStream();
        }
    }
}
