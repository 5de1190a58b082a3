package com.pw.sdk.core.constant;

public class ConstantSdkNativeSystemEvent {

    /**
     * System events start at 40000000 and add 0 to 7, so they cannot clash with the event or error
     * tables.
     */
    public final static  int SYSTEM_EVENT_DEFAULT = 40000000;///< 系统默认事件
    public final static  int SYSTEM_EVENT_VIDEO_PACKET = 40000001;///< 视频包个数发生改变
    public final static  int SYSTEM_EVENT_FIRST_VIDEO_PACKET = 40000002;///< 视频第一个包
    public final static  int SYSTEM_EVENT_GET_STREAM_TIME = 40000003;///< 时间戳更新, arg为UTC
    public final static  int SYSTEM_EVENT_GET_SECURITY = 40000004;///< 布撤防, arg为状态
    /**
     * The state in arg matches PwLensDirect values 0 to 3; value 4 there has no entry here.
     */
    public final static  int SYSTEM_EVENT_GET_PAN_TILT  = 40000005;///< 镜头方向, arg为状态.0， 向上; 1， 向下; 2， 向前;3：倾斜
    public final static  int SYSTEM_EVENT_VIDEO_SIZE_CHANGED = 40000006;///< 画面大小发生改变
    public final static  int SYSTEM_EVENT_VIDEO_RECORD_AUTO_STOP = 40000007;//录像自动停止

}
