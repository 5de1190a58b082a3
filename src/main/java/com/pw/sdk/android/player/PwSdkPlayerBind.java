/*
 * Ties one surface host to a device and channel and forwards view settings to the native player.
 * bindDevice stores the IDs and binds at once if a surface exists. Otherwise surfaceCreated binds
 * later, so IDs set before the surface appears still take effect. Rotation and scale type are
 * remembered and reapplied on every surface creation, while pan and zoom calls are dropped when no
 * surface is available. Destroying the surface unbinds through the manager but keeps the IDs, so
 * the next creation rebinds them.
 */
package com.pw.sdk.android.player;

import android.util.Log;
import android.view.SurfaceHolder;

import lib.log.core.writer.LogWriter;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.api.PwNativeApi;
import com.pw.sdk.core.param.player.ParamPlayerConfig;

/**
 * 播放器绑定关系
 */
public class PwSdkPlayerBind extends PwSdkPlayerBase {

    private static final String TAG = "PwSdkPlayerBind";
    /**
     * Makes bindDevice and unbindDevice change the ID pair and call the manager as one step.
     */
    private final Object mIdLock = new Object();

    /**
     * 0 means no device; surfaceCreated only rebinds when this is non-zero.
     */
    private int deviceId = 0;//当前播放器连接的设备
    private int channelId = 0;//当前播放器连接的channel
    private int rotation = 0;//旋转角度
    private int scaleType = 0;//scaleType

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // super must run first because it sets surfaceCode and creates the EGL surface that the
        // bind and the rotation and scale calls address. Rotation and scale are sent on every
        // creation, even with no device bound.
        super.surfaceCreated(holder);
        if (deviceId != 0) {
            //  位置切换了，要重新绑定；
            PwSdkPlayerManager.getInstance().bindPlayer(deviceId, channelId, surfaceCode);
        }
        //  设置 rotation
        PwNativeApi.nSetPlayerRotate(ParamPlayerConfig.forRotation(surfaceCode, rotation));
        //  设置 ScaleType
        PwNativeApi.nSetScaleType(ParamPlayerConfig.forScaleType(surfaceCode, scaleType));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.i(TAG, "surfaceDestroyed: deviceId=" + deviceId);
        // super destroys the EGL surface first, so the manager's unbindPlayer finds the code no
        // longer live and does not destroy it again.
        super.surfaceDestroyed(holder);
        // deviceId and channelId are kept, so a later surfaceCreated binds the same device to the
        // new surface.
        PwSdkPlayerManager.getInstance().unbindPlayer(deviceId, channelId);
    }

    //  将当前的绑定信息返回
    public PlayerBindInfo getBindInfo() {
        // Returns a new object, so changing it does not change this binding.
        PlayerBindInfo ret = new PlayerBindInfo(deviceId, channelId);
        LogWriter.debug("PwSdkPlayerBind: getBindInfo() returned " + ret);
        return ret;
    }

    //  重置缩放
    public void resetZoom() {
        if (isAvailable()) {
            // A reset is sent as zoom 0 with focus (0, 0).
            PwNativeApi.nResetZoom(ParamPlayerConfig.forDeltaZoom(surfaceCode, 0, 0, 0));
        }
    }

    //  设置X方向偏移
    public void setDeltaX(int distanceX) {
        if (isAvailable()) {
            PwNativeApi.nSetDeltaX(ParamPlayerConfig.forDeltaX(surfaceCode, distanceX));
        }
    }

    //  设置Y方向偏移
    public void setDeltaY(int distanceY) {
        if (isAvailable()) {
            PwNativeApi.nSetDeltaY(ParamPlayerConfig.forDeltaY(surfaceCode, distanceY));
        }
    }

    //  设置缩放
    public void setDeltaZoom(int zoom, int focusX, int focusY) {
        if (isAvailable()) {
            PwNativeApi.nSetDeltaZoom(ParamPlayerConfig.forDeltaZoom(surfaceCode, zoom, focusX, focusY));
        }
    }

    /**
     * Stored even without a surface so surfaceCreated can reapply it; sent immediately only while
     * a surface is available.
     */
    public void setRotation(int rotation) {
        //  记录 rotation
        this.rotation = rotation;

        if (isAvailable()) {
            PwNativeApi.nSetPlayerRotate(ParamPlayerConfig.forRotation(surfaceCode, this.rotation));
        }
    }

    /**
     * Follows the same store-then-apply rule as setRotation.
     */
    public void setScaleType(int scaleType) {
        //  记录 scaleType
        this.scaleType = scaleType;

        if (isAvailable()) {
            PwNativeApi.nSetScaleType(ParamPlayerConfig.forScaleType(surfaceCode, this.scaleType));
        }
    }

    //  绑定设备
    public void bindDevice(int deviceId) {
        // The channel defaults to 0; for example, bindDevice(5) binds under the key 5-0.
        synchronized (mIdLock) {
            this.deviceId = deviceId;
            this.channelId = 0;
            if (isAvailable()) {
                PwSdkPlayerManager.getInstance().bindPlayer(this.deviceId, this.channelId, surfaceCode);
            }
        }
    }

    //  绑定设备
    public void bindDevice(int deviceId, int channelId) {
        synchronized (mIdLock) {
            this.deviceId = deviceId;
            this.channelId = channelId;
            if (isAvailable()) {
                PwSdkPlayerManager.getInstance().bindPlayer(this.deviceId, this.channelId, surfaceCode);
            }
        }
    }

    /**
     * The stored IDs are cleared whatever deviceId is passed. The channel sent to the manager is
     * the currently stored one.
     */
    public void unbindDevice(int deviceId) {
        synchronized (mIdLock) {
            PwSdkPlayerManager.getInstance().unbindPlayer(deviceId, this.channelId);
            this.deviceId = 0;
            this.channelId = 0;
        }
    }

    public void switchVideoModel() {
        // Uses the stored deviceId, which is 0 when nothing is bound.
        PwSdk.PwModuleMedia.switchVideoModel(this.deviceId);
    }

    //起始x,y ,终结x,y ,组合触摸点数量
    public void touchEventPattern(final int touchEvent, final int[] startX, final int[] startY, final int[] endX, final int[] endY, int count) {
        // The four arrays hold start and end coordinates; count gives the number of touch points.
        PwSdk.PwModuleMedia.touchEventPattern(this.deviceId, touchEvent, startX, startY, endX, endY, count);
    }

    /**
     * Device and channel pair returned by getBindInfo.
     */
    public static class PlayerBindInfo {

        //  设备ID
        private int deviceId;
        //  通道ID
        private int channelId;

        public PlayerBindInfo(int deviceId, int channelId) {
            this.deviceId = deviceId;
            this.channelId = channelId;
        }

        public int getChannelId() {
            return channelId;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public String toString() {
            return "PlayerBindInfo{" +
                    "deviceId=" + deviceId +
                    ", channelId=" + channelId +
                    '}';
        }
    }
}
