/*
 * Integer error codes from the native layer, grouped by feature into hundred-wide blocks:
 * initialization in the 100s, login in the 200s, channel in the 400s, device in the 600s, stream
 * in the 700s and service in the 800s. Push, bind, LAN and storage codes sit higher. Every value
 * is distinct within the class, so a switch over them has no ambiguous case. Several numbers also
 * appear in ConstantSdkNativeEvent with other meanings, such as 100, 200 and 2000, so a bare
 * number cannot tell an error from an event.
 */
package com.pw.sdk.core.constant;

public class ConstantSdkNativeError {

    /**
     * Far above every specific code here, the largest of which is 16003. The event table declares
     * a mask of 30000000 and system events start at 40000000, so the three families occupy
     * separate ten-million ranges.
     */
    public final static  int XMN_ERR_MASK = 20000000;
    /**
     * Lies above the 16000s and below the mask, outside every named block.
     */
    public final static  int XM_ERR_UNKNOWN = 20000; ///< 未知错误

    /**
     * Base of the initialization block; the specific initialization errors run 101 to 104.
     */
    public final static  int  XM_ERR_INIT = 100; ///< 初始化错误 100-199
    public final static  int  XM_ERR_REGION_ERROR = 101; ///< 区域错误
    public final static  int  XM_ERR_WORK_FOLDER_ERROR = 102; ///< 初始化错误
    public final static  int  XM_ERR_MODULE_UNSUPPORT = 103; ///< 不支持的接口
    public final static  int  XM_ERR_PARTNER_KEY_ERROR = 104; ///< 偏执key

    /**
     * Base of the login block; the specific login errors run 201 to 210.
     */
    public final static  int  XM_ERR_LOGIN = 200; ///< 登录错误 200-299
    public final static  int  XM_ERR_ALREADY_LOGIN = 201; ///< 已经登录
    public final static  int  XM_ERR_NOT_LOGIN = 202; ///< 视频未登录
    public final static  int  XM_ERR_LOGIN_NO_AUTHOR = 203; //登录无权限
    public final static  int  XM_ERR_ANOTHER_LOGIN = 204; //另一个用户已登录
    public final static  int  XM_ERR_THIRD_UNSUPPORT = 205; //不支持三方登录
    public final static  int  XM_ERR_LOGIN_FAILED = 206; //登录失败
    public final static  int  XM_ERR_ALREADY_LOGOUT = 207; //用户已经登出
    public final static  int  XM_ERR_NAME_LENGTH_ERR = 208; //用户名长度错误
    public final static  int  XM_ERR_PSWD_LENGTH_ERR = 209; //密码长度错误
    public final static  int  XM_ERR_LOCAL_LOGIN_DENY = 210; //本地登录被禁止


    /**
     * Numbered 211, it continues the login block rather than opening a separate 4G block.
     */
    public final static  int  XM_ERR_4G_DEV_ILLEGAL_SIM = 211;//SIM卡不合法

    /**
     * Manager and channel errors run 400 to 416 with no gaps.
     */
    public final static  int  XM_ERR_MGR_SEVER_DISCONNECT = 400; ///< 管理员和服务断开
    public final static  int  XM_ERR_GET_INFO = 401; ///< 获取设备信息错误
    public final static  int  XM_ERR_SET_INFO = 402; ///< 设置设备信息错误

    ///< 通道操作
    public final static  int  XM_ERR_IPC_PLAY = 403; ///< ipc启流错误
    public final static  int  XM_ERR_CLOUD = 404; ///< 启云服务流错误
    public final static  int  XM_ERR_SHARE = 405; ///< 共享错误
    public final static  int  XM_ERR_GET_SHAREE = 406; ///< 获取共享列表错误
    public final static  int  XM_ERR_REMOVE_SHAREE = 407; ///< 删除共享错误
    public final static  int  XM_ERR_DELETE = 408; ///< 删除设备错误
    public final static  int  XM_ERR_GET_DEL_VERIFY = 409; ///< 获取删除验证码错误
    public final static  int  XM_ERR_DEL_CLIENT = 410; ///< 取消时使用
    public final static  int  XM_ERR_PAIR = 411;
    public final static  int  XM_ERR_TALK_ON_OFF = 412; ///< 对讲打开关闭通道错误
    public final static  int  XM_ERR_TALK_SEND = 413; ///< 通道语音命令发送错误
    public final static  int  XM_ERR_CMD_NO_CLIENT = 414; ///< 命令无客户端错误
    public final static  int  XM_ERR_PUSH_TOKEN_SEND_ERR = 415; ///< 推送token发送错误
    public final static  int  XM_ERR_ABS_GET_ERR = 416; ///< 获取绝对路径错误，配合本地录像使用
    ///< ipc设备操作 600-699
    public final static  int  XM_ERR_DEVICE_NOT_EXIST =600; //设备不存在
    public final static  int  XM_ERR_CMD_UNSUPPORT = 601; //命令不支持
    /**
     * 602 is not assigned, so the device block holds 600, 601, 603 and 604.
     */
    public final static  int  XM_ERR_DEVICE_CHANGE_NAME = 603;

    public final static  int  XM_ERR_ONVIF_PSWD_ILLEGAL = 604; ///< onvif密码非法

    ///< ipc流操作 700-799
    public final static  int  XM_ERR_START_PLAY_FAILED = 701; //启流失败
    /**
     * Stream errors run 701 to 709. The 751 to 755 codes below are cloud-storage counterparts of
     * play-state and index errors: for example, already playing is 703 for a normal stream and 752
     * for cloud storage.
     */
    public final static  int  XM_ERR_CHANGE_STREAM_TYPE = 702; //切换启流失败
    public final static  int  XM_ERR_ALREADY_PLAY = 703; //已经播放
    public final static  int  XM_ERR_NOT_PLAY_YET = 704; //未播放
    public final static  int  XM_ERR_GET_TF_INDEX = 705;  ///< 取录像时间错误
    public final static  int  XM_ERR_GET_TF_INDEX_OUT_TIME = 706; ///< 取录像时间超时
    public final static  int  XM_ERR_VIDEO_JAM = 707;
    public final static  int  XM_ERR_VIDEO_DEF_PSWD_ERR = 708;  ///< 视频默认密码错误
    public final static  int  XM_ERR_VIDEO_STREAM_TYPE_ERR = 709;  ///< 视频码流类型错误
    public final static  int  XM_ERR_CLOUD_EXPIRE = 751; ///< 云存储已过期
    public final static  int  XM_ERR_ALREADY_PLAY_CLD = 752; ///< 云存储已经播放
    public final static  int  XM_ERR_NOT_PLAY_YET_CLD = 753; ///< 云存储未播放
    public final static  int  XM_ERR_CLOUD_IDX_NO_EXIST = 754; ///< 云存储索引不存在
    public final static  int  XM_ERR_CLOUD_IDX_LEN_ERR = 755; ///< 云存储索引长度错误


    ///< 服务类型 800-899
    public final static  int  XM_ERR_UNION_SAVE_JPG = 800;
    /**
     * The service block runs 800 to 808 with no gaps.
     */
    public final static  int  XM_ERR_NOT_UNION_YET = 801; ///< 还未绑定
    public final static  int  XM_ERR_UNSUPPORT_UNION = 802;
    public final static  int  XM_ERR_UNION_CMD_ERR = 803;
    public final static  int  XM_ERR_UNION_JAM_TOO_LONG = 804;
    public final static  int  XM_ERR_UNION_COPY_ERR = 805;
    public final static  int  XM_ERR_PAEX_UNSUPPORT_UNION = 806;  ///<  桩包不支持绑定
    public final static  int  XM_ERR_UNION_VIDEO_JAM = 807;
    public final static  int  XM_ERR_UNION_VIDEO_JAM_TO_STOP = 808;

    ///< 推送
    public final static  int  XM_ERR_PUSH_OPER = 2000;

    ///< 配网类型 10000-19999
    public final static  int  XM_ERR_BIND_START_FAIL = 10000; ///<开启配网失败
    /**
     * Bind codes start at 10000, and AP failures follow at 10001 and 10002.
     */
    public final static  int  XM_ERR_BIND_AP_SR_FAIL = 10001; ///<ap配网信息下发失败
    public final static  int  XM_ERR_BIND_AP_RET_MISMATCH = 10002; ///<ap配网返回信息不符

    ///< 局域网查询,管理员API  16000-16019
    public final static  int  XM_ERR_BASE_NO_SUB = 16000;     ///< 设备未订阅
    /**
     * LAN manager codes use only 16000 to 16003 of the 16000 to 16019 window.
     */
    public final static  int  XM_ERR_BASE_WRONG_SUB = 16001;  ///< 设备订阅错误
    public final static  int  XM_ERR_BASE_BIND_READY = 16002; ///< 设备已经绑定
    public final static  int  XM_ERR_BASE_SHUT_CHANNEL = 16003; ///< 关闭通道错误

    ///< 附加功能
    public final static  int  XM_ERR_MEMENTO = 10500;  ///< 正在使用附加功能

    ///< 存储
    public final static  int  XM_ERR_TF_CARD_NOT_LOCK = 10200;  ///< 录像卡未锁上
    /**
     * Grouping here follows declaration order, not range. 3001 stands alone, and 10200 and 10500
     * lie numerically inside the 10000 to 19999 bind window, so match exact values rather than
     * ranges.
     */
    public final static  int  XM_ERR_PW_PARSE_ERR = 3001; ///< 解析错误
}
