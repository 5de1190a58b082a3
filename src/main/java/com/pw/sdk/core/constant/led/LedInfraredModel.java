/*
 * Int codes for infrared mode: 0 close, 1 open, 2 auto.
 */
package com.pw.sdk.core.constant.led;

public class LedInfraredModel {

    public static final int INFRARED_CLOSE = 0;

    public static final int INFRARED_OPEN = 1;

    public static final int INFRARED_AUTO = 2;

}
