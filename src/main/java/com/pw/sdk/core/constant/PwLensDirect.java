/*
 * Lens direction codes 0 to 4. The first four match the pan-tilt states listed for the system
 * pan-tilt event.
 */
package com.pw.sdk.core.constant;

public class PwLensDirect {
    /// 向上看
    public static final  int XMN_LENS_DIR_UPWORD = 0;
    /// 向下看
    public static final  int XMN_LENS_DIR_DOWNWORD = 1;
    /// 平视
    public static final  int XMN_LENS_DIR_FORWORD = 2;
    /// 倾斜
    public static final  int XMN_LENS_DIR_TILTED = 3;
    /// 上下翻转
    public static final  int XMN_LENS_DIR_FUPDOWN = 4;
}
