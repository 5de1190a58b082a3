/*
 * Forwards a SurfaceHolder's lifecycle to the singleton PwSdkPlayerManager, using the Surface's
 * hash code as its key. Creation records the code, marks the host available and creates the native
 * EGL surface. Size changes resize that surface, and destruction clears availability and destroys
 * it. Subclasses use surfaceCode and isAvailable() to address the native player.
 */
package com.pw.sdk.android.player;

import android.view.SurfaceHolder;

import lib.log.core.writer.LogWriter;

/**
 * 播放器宿主
 */
public class PwSdkPlayerBase implements SurfaceHolder.Callback {

    protected int surfaceCode = 0;//android.view.Surface.hashCode()作为每个Surface的标识

    /**
     * True only between surfaceCreated and surfaceDestroyed; subclasses skip native calls while it
     * is false.
     */
    private boolean available = false;

    public boolean isAvailable() {
        return available;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogWriter.debug("surfaceChanged() called with: holder = [" + surfaceCode + "]");
        //  界面大小变化了，重新设置界面大小；
        PwSdkPlayerManager.getInstance().changeEglSurface(surfaceCode, width, height);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        available = true;
        // Must be set before createEglSurface so the manager registers the new code. It keeps its
        // last value after the surface is destroyed.
        surfaceCode = holder.getSurface().hashCode();
        LogWriter.info("surfaceCreated() called with: holder = [" + surfaceCode + "]");
        PwSdkPlayerManager.getInstance().createEglSurface(surfaceCode, holder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        LogWriter.info("surfaceDestroyed() called with: holder = [" + surfaceCode + "]");
        available = false;
        PwSdkPlayerManager.getInstance().destroyEglSurface(surfaceCode);
    }

}
