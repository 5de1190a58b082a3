package com.pw.sdk.core.constant.led;

/**
 * Night vision modes of the camera
 */
public class ConstantNightVision {

    /**
     * color at night
     */
    public static final int NIGHT_COLOR = 0;
    /**
     * black and white at night
     */
    public static final int NIGHT_BW = 1;
    /**
     * Auxiliary lighting
     */
    public static final int LIGHT = 2;
    /**
     * infrared
     */
    public static final int IR_LIGHT = 3;

}
