/*
 * Stacks four layers in one frame: live video at the back, a cropped thumbnail, a full-size status
 * text on a dark background, and a single-line device name at the top. setData looks up the device
 * and fills in the thumbnail and name. startPlay swaps the thumbnail for the status text and
 * starts the stream on the DataRepoMultiStream executor. stopPlay restores the thumbnail and
 * either only unbinds the player or tears the stream down on that executor. A stream-state
 * listener, registered only while the view is attached, hides the status text once the matching
 * stream reports state 4.
 */
package com.pw.sdk.android.ext.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import base.common.log.AppLog;
import app.files.FileUtils;
import lib.common.ui.res.ResourceUtil;
import app.image.ImageLoader;
import app.image.ScaleTypes;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.biz.BizDevice;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.saveloader.PwSqlDataManager;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.player.PwSdkPlayerBind;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 显示设备缩略图、视频流、状态文字和设备名
 */
public class IpcView extends FrameLayout {
    private static final String TAG = "IpcView";
    private Context mContext;
    private SurfaceView mSurfaceView;
    private AppCompatTextView mViewStateText;
    private PwDevice mPwDevice;
    private PwSdkPlayerBind mPlayerBind;
    private AppCompatImageView mThumbnail;
    private AppCompatTextView mViewDeviceName;
    private boolean mGroupMode;
    private int mDeviceId;
    private int mChannelId;
    /**
     * True from a startPlay that has a device until stopPlay; while it is false, the stream-state
     * listener ignores every event.
     */
    private boolean mStartPlaying = false;
    /**
     * Handler from the latest startStream, or null. startStream and stopStream both stop, release
     * and unregister it before dropping it.
     */
    private DataRepoMultiStream.DataRepoStream mRepoStream;
    /**
     * Incremented before a start or stop task is submitted and decremented at the end of its run,
     * so a value above zero means work is still queued or running.
     */
    private AtomicInteger mAsyncTaskCount = new AtomicInteger(0);

    public IpcView(@NonNull Context context) {
        this(context, null);
    }

    public IpcView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IpcView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        mPlayerBind = new PwSdkPlayerBind();
        mContext = context;
        LayoutParams layoutParams = new LayoutParams(-1, -1);
        mSurfaceView = new SurfaceView(context);
        // Index 0 places the surface beneath every later child, so the thumbnail and the status
        // text cover it until they are hidden.
        addView(mSurfaceView, 0, layoutParams);

        mThumbnail = new AppCompatImageView(context);
        // Shares the MATCH_PARENT params with the surface, so the thumbnail covers the whole
        // frame.
        addView(mThumbnail, layoutParams);
        mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);

        mViewStateText = new AppCompatTextView(mContext);
        FrameLayout.LayoutParams layoutParams2 =
                new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mViewStateText, layoutParams2);
        mViewStateText.setBackgroundResource(R.color.color_bg_split_video_loading_black);
        final int colorTextPrimary =
                ResourceUtil.getAttrColor(mContext, R.attr.color_default_content_primary);
        mViewStateText.setTextColor(colorTextPrimary);
        mViewStateText.setGravity(Gravity.CENTER);
        AppLog.info("[IpcView]init "+mDeviceId+","+mChannelId+",mViewStateText GONE.");
        // Stays hidden until startPlay shows it with a connect, loading or offline message.
        mViewStateText.setVisibility(GONE);

        mViewDeviceName = new AppCompatTextView(mContext);
        FrameLayout.LayoutParams layoutParamsText =
                new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParamsText.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        // The top margin comes from a dimension resource and is truncated to whole pixels by the
        // int cast.
        layoutParamsText.setMargins(0, (int) mContext.getResources().getDimension(R.dimen
                        .dimen_group_split_device_name_margin_top)
                , 0, 0);
        addView(mViewDeviceName, layoutParamsText);
        mViewDeviceName.setTextColor(Color.WHITE);
        mViewDeviceName.setSingleLine();
        mViewDeviceName.setEllipsize(TextUtils.TruncateAt.END);

        mSurfaceView.getHolder().addCallback(mPlayerBind);

        // Created once here, but only registered between onAttachedToWindow and
        // onDetachedFromWindow. The visibility change is posted to mViewStateText so it runs on
        // the main thread, whatever thread delivers the event.
        mStreamStateListener = new DataRepoMultiStream.StreamStateListener() {
            @Override
            public void onStateChanged(final int deviceId, final int channelId, final int state) {
                AppLog.info("[IpcView]onStateChanged() called with: deviceId = [" + deviceId + "], state = [" + state + "]");
                if (mStartPlaying) {
                    if (deviceId == mDeviceId && channelId == mChannelId) {
                        // Only state 4 for the current device and channel has an effect: the
                        // player is bound again and the status text is hidden, which reveals the
                        // video.
                        if (state == 4) {
                            mPlayerBind.bindDevice(mDeviceId, mChannelId);
                            mViewStateText.post(new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.info("[IpcView]onStateChanged() called with: " +
                                            "deviceId = ["+deviceId+"], state = ["+state+"],mViewStateText GONE.");
                                    mViewStateText.setVisibility(GONE);
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public void onPlayStopBySdk(int deviceId) {

            }
        };
    }

    private DataRepoMultiStream.StreamStateListener mStreamStateListener;

    /**
     * With no device or no client info yet, shows the add-device drawable. Otherwise builds the
     * path from the account, the device id and mChannelId, so setData assigns the channel before
     * calling this. The loader gets the file's last-modified time and thumbnail_device as a
     * fallback.
     */
    private void setThumbnail(PwDevice pwDevice) {
        DataRepoClientInfo dataRepoClientInfo = DataRepoClientInfo.getInstance();
        PwModClientInfo info = dataRepoClientInfo.liveDataClientInfo.getValue();
        if (ObjectUtil.isNull(pwDevice) || ObjectUtil.isNull(info)) {
            ImageLoader.loadResourceImage(mContext, mThumbnail, ScaleTypes.CENTER_CROP_TYPE,
                    R.drawable.draw_group_add_device_black);
            return;
        }
        String account = info.getAccount();
        String thumbnailFullPath = BizFileUtil.getThumbnailFullPath(mContext, account,
                pwDevice.getDeviceId(), mChannelId);
        long timeLong = FileUtils.lastModifiedTime(thumbnailFullPath);
        ImageLoader.loadFile(mContext, mThumbnail, ScaleTypes.CENTER_CROP_TYPE,
                thumbnailFullPath, timeLong,
                R.drawable.thumbnail_device);
    }

    /**
     * When online is true, shows the connect message outside group mode and the loading message in
     * group mode; when it is false, shows the offline message. startPlay passes !showTip, so an
     * online device on a different server also shows the offline message.
     */
    private void setViewStateText(boolean online, boolean groupMode) {
        if (online) {
            int tipResId = !groupMode ? R.string
                    .str_sentence_start_connect_media_server :
                    R.string.str_loading_2;
            mViewStateText.setText(ResourceUtil.getString(mContext, tipResId));
        } else {
            mViewStateText.setText(ResourceUtil.getString(mContext, R.string.equipment_offline));
        }
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    public PwDevice getDevice() {
        return mPwDevice;
    }

    /**
     * Runs on the DataRepoMultiStream executor, submitted by startPlay. Any earlier handler is
     * stopped, released and removed first, so the view holds at most one. A new stream is set up
     * only for an online device that is not on a different server; otherwise mRepoStream stays
     * null and the status text keeps its message.
     */
    private void startStream(PwDevice pwDevice) {
        if (mRepoStream != null) {
            mRepoStream.stopStream();
            mRepoStream.releaseStreamHandler();
            DataRepoMultiStream.getInstance().removeHandler(mRepoStream);
            mRepoStream = null;
        }
        if (pwDevice.isOnline() && !pwDevice.isDifServer()) {
            final int videoDecodeType = BizSpConfig.getVideoDecodeType(mContext);
            mRepoStream = DataRepoMultiStream.getInstance().setupHandler(mDeviceId,
                    videoDecodeType);
            PwSdk.PwModuleMedia.setAudioEnable(mDeviceId, false);
            // Group mode starts the stream with 1 and single mode with 0.
            if (!mGroupMode) {
                mRepoStream.startStream(0);
            } else {
                mRepoStream.startStream(1);
            }
            mPlayerBind.bindDevice(mDeviceId, mChannelId);

            //云台旋转
            if (pwDevice.isSupportRotate()) {
                PwSdk.PwModuleDevice.setLensRotation(mDeviceId, 0);
            }
            //竖屏设备旋转90度显示
            final int rotation = pwDevice.isVer() ? 90 : 0;
            PwSdk.PwModuleMedia.setStreamRotation(mDeviceId, rotation);
            mPlayerBind.setRotation(rotation);
            if (pwDevice.isVer()) {
                mPlayerBind.setScaleType(1);
            }

            // Reached only after a stream was set up, so offline or different-server devices
            // record no play time.
            PwSqlDataManager.insertUserPlayTime(PwSdk.getAppContext(), mDeviceId);
        }
    }

    /**
     * Unbinds the player from the stream's device before stopping it, then releases and
     * unregisters the handler; does nothing when no stream is held.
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
     * True once every submitted start and stop task has finished its body.
     */
    public synchronized boolean isAsyncTasksCompleted() {
        return mAsyncTaskCount.get() <= 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppLog.info("[IpcView]onAttachedToWindow() called, this="+this);
        // Paired with the removal in onDetachedFromWindow, so a detached view receives no
        // stream-state events.
        DataRepoMultiStream.getInstance().addStreamStateListener(mStreamStateListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        AppLog.info("[IpcView]onDetachedFromWindow() called,this="+this);
        DataRepoMultiStream.getInstance().removeStreamStateListener(mStreamStateListener);
    }

    /**
     * Only records the ids and refreshes the thumbnail and name; no stream is started here. A
     * deviceId of 0 means no device, which gives the add-device thumbnail.
     */
    public void setData(int deviceId, int channelId, boolean groupMode) {
        AppLog.debugFormat("%s:setData(%d, %d, %b)", TAG, deviceId, channelId, groupMode);
        mDeviceId = deviceId;
        mChannelId = channelId;
        mGroupMode = groupMode;
        if (deviceId == 0) {
            mPwDevice = null;
        } else {
            DataRepoDevices instance = DataRepoDevices.getInstance();
            mPwDevice = instance.getDevice(mDeviceId);
        }

        setThumbnail(mPwDevice);

        String deviceName = BizDevice.getDeviceName(mContext, mPwDevice, channelId, mGroupMode);
        mViewDeviceName.setText(deviceName);
    }

    public void setDeviceNameVisibility(int visibility) {
        mViewDeviceName.setVisibility(visibility);
    }

    /**
     * The surface is shown for VISIBLE and set to GONE for both INVISIBLE and GONE; any other
     * value leaves the surface as it is but is still applied to the view itself.
     */
    public void setViewVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            mSurfaceView.setVisibility(View.VISIBLE);
        } else if (visibility == View.INVISIBLE) {
            mSurfaceView.setVisibility(View.GONE);
        } else if (visibility == View.GONE) {
            mSurfaceView.setVisibility(View.GONE);
        }
        setVisibility(visibility);
    }

    /**
     * With no device, this only restores the thumbnail and hides the status text, and
     * mStartPlaying is left unchanged. Otherwise the status text replaces the thumbnail at once
     * while the stream starts asynchronously, so the text stays up until the listener sees state
     * 4.
     */
    public void startPlay() {
        AppLog.debug("IpcView:startPlay() called, deviceId=" + mDeviceId);
        final PwDevice pwDevice = mPwDevice;
        if (pwDevice == null) {
            mThumbnail.setVisibility(VISIBLE);

            AppLog.info("[IpcView]startPlay "+mDeviceId+","+mChannelId+",mViewStateText GONE.");
            mViewStateText.setVisibility(GONE);
            return;
        }
        mStartPlaying = true;
        boolean online = pwDevice.isOnline();
        boolean isDifServer = pwDevice.isDifServer();
        // The tip covers offline devices and devices on a different server; both get the offline
        // message, and startStream opens no stream for them.
        boolean showTip = !online || isDifServer;

        mViewStateText.setVisibility(VISIBLE);
        mThumbnail.setVisibility(GONE);
        setViewStateText(!showTip, mGroupMode);
        mAsyncTaskCount.incrementAndGet();
        DataRepoMultiStream.getInstance().getExecutors().submit(new Runnable() {
            @Override
            public void run() {
                startStream(pwDevice);
                mAsyncTaskCount.decrementAndGet();
            }
        });
    }

    /**
     * When unbind is false, the stream handler stays alive and only the player is detached, on the
     * calling thread. When it is true, the stream is torn down on the executor and the task is
     * counted in mAsyncTaskCount.
     */
    public void stopPlay(boolean unbind) {
        AppLog.debug("IpcView:stopPlay() called with: stopStream = [" + unbind + "], deviceId=" + mDeviceId + ",this="+this.hashCode());
        mStartPlaying = false;
        mThumbnail.setVisibility(VISIBLE);
        AppLog.info("[IpcView]stopPlay "+mDeviceId+","+mChannelId+",mViewStateText GONE.");
        mViewStateText.setVisibility(GONE);
        if (!unbind) {
            if (mRepoStream != null) {
                mPlayerBind.unbindDevice(mRepoStream.getDeviceId());
            }
            return;
        }
        mAsyncTaskCount.incrementAndGet();
        DataRepoMultiStream.getInstance().getExecutors().submit(new Runnable() {
            @Override
            public void run() {
                stopStream();
                mAsyncTaskCount.decrementAndGet();
            }
        });
    }
}
