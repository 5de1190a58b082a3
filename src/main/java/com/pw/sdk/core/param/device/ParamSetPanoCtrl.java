/*
 * Carries operation, flags and an x/y point in package-private fields that have no accessors. Its
 * only constructor sets all four.
 */
package com.pw.sdk.core.param.device;

public class ParamSetPanoCtrl {
    int operation;
    int flags;
    int x;
    int y;

    public ParamSetPanoCtrl(int operation, int flags, int x, int y) {
        this.operation = operation;
        this.flags = flags;
        this.x = x;
        this.y = y;
    }
}
