/*
 * Holds one touch event for a device: parallel x, y, width and height arrays plus an index and a
 * count; the arrays are stored by reference, not copied.
 */
package com.pw.sdk.core.param.player;

public class ParamTouchEvent {
    int deviceId;
    int index;
    int[] x;
    int[] y;
    int[] width;
    int[] height;
    int count;

    public ParamTouchEvent(int deviceId, int index, int[] x, int[] y, int[] width, int[] height, int count) {
        this.deviceId = deviceId;
        this.index = index;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.count = count;
    }
}
