/*
 * Holds one player configuration request keyed by a surface code. Instances come only from the
 * static factories. Each factory sets surfaceCode plus the fields for one kind of change: size,
 * surface, x or y delta, zoom, rotation, scale type, or destroy. All other fields stay at 0 or
 * null, so a reader can only tell that a field was left unset by finding its zero or null default.
 */
package com.pw.sdk.core.param.player;

import android.view.Surface;

public class ParamPlayerConfig {
    int surfaceCode = 0;

    int width, height;
    Surface surface;

    int scaleType;
    int rotation;

    int deltaX;
    int deltaY;

    int zoomDelta, zoomCenterX, zoomCenterY;

    /**
     * Private so that every instance is built through a factory, which fills a consistent subset
     * of fields.
     */
    private ParamPlayerConfig() {
    }

    public static ParamPlayerConfig forChange(int surfaceCode, int width, int height) {
        ParamPlayerConfig param = new ParamPlayerConfig();
        param.surfaceCode = surfaceCode;
        param.width = width;
        param.height = height;
        return param;
    }

    public static ParamPlayerConfig forCreate(int surfaceCode, Surface surface) {
        ParamPlayerConfig param = new ParamPlayerConfig();
        param.surfaceCode = surfaceCode;
        param.surface = surface;
        return param;
    }

    public static ParamPlayerConfig forDeltaX(int surfaceCode, int deltaX) {
        ParamPlayerConfig param = new ParamPlayerConfig();
        param.surfaceCode = surfaceCode;
        param.deltaX = deltaX;
        return param;
    }

    public static ParamPlayerConfig forDeltaY(int surfaceCode, int deltaY) {
        ParamPlayerConfig param = new ParamPlayerConfig();
        param.surfaceCode = surfaceCode;
        param.deltaY = deltaY;
        return param;
    }

    /**
     * The zoom centre is stored with the delta, so one object carries both the amount and the
     * anchor point.
     */
    public static ParamPlayerConfig forDeltaZoom(int surfaceCode, int zoomDelta, int zoomCenterX, int zoomCenterY) {
        ParamPlayerConfig param = new ParamPlayerConfig();
        param.surfaceCode = surfaceCode;
        param.zoomDelta = zoomDelta;
        param.zoomCenterX = zoomCenterX;
        param.zoomCenterY = zoomCenterY;
        return param;
    }

    /**
     * Only the surface code is set; the null surface and zero sizes are simply the defaults.
     */
    public static ParamPlayerConfig forDestroy(int surfaceCode) {
        ParamPlayerConfig param = new ParamPlayerConfig();
        param.surfaceCode = surfaceCode;
        return param;
    }

    public static ParamPlayerConfig forRotation(int surfaceCode, int rotation) {
        ParamPlayerConfig param = new ParamPlayerConfig();
        param.surfaceCode = surfaceCode;
        param.rotation = rotation;
        return param;
    }

    public static ParamPlayerConfig forScaleType(int surfaceCode, int scaleType) {
        ParamPlayerConfig param = new ParamPlayerConfig();
        param.surfaceCode = surfaceCode;
        param.scaleType = scaleType;
        return param;
    }
}
