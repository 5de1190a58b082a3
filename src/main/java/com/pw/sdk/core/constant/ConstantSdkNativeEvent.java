/*
 * Integer event codes from the native layer, mostly grouped in hundred-wide blocks: initialization
 * in the 100s, pairing in the 200s, login and account in the 300s, playback in the 400s, device
 * notices in the 500s and union in the 700s. There are also low status codes, IoT codes, and
 * business codes from 5000. Each value is distinct within the class, but declaration order does
 * not always follow value, so a code's group must be read from its number. Many values overlap
 * ConstantSdkNativeError, so the same number means different things as an event and as an error.
 */
package com.pw.sdk.core.constant;

public class ConstantSdkNativeEvent {

    /**
     * Sits ten million above the error mask and below the system events starting at 40000000,
     * keeping the three families in separate ranges.
     */
    public final static int XMN_EVN_MASK = 30000000;

    /**
     * 102 and 108 are not assigned in the initialization block.
     */
    public final static int XMN_EVN_INITIALIZING = 100;       /// 正在初始化 100-199
    public final static int XMN_EVN_PARTNER_DENIED = 101;     /// 偏执key被拒绝
    public final static int XMN_EVN_AP_LOGIN_AUTHORED = 103;  /// AP登录请求处理
    public final static int XMN_EVN_NET_LOGIN_AUTHORED = 104; /// 网络登录请求处理
    public final static int XMN_EVN_INIT_FINISH = 105;        /// 初始化完成
    public final static int XMN_EVN_MEDIA_IP_ALL_FAILED = 106; /// 所有媒体IP登录失败
    public final static int XMN_EVN_SERVER_DOMAIN = 107;      /// 服务域名
    public final static int XMN_EVN_ALREADY_INITIALED = 109; /// 已经初始化
    public final static int XMN_EVN_RETRY_CONNECT_SERVER = 110; /// 重连服务器中

    public final static int XMN_EVN_PAIR_DEVICE_DENIED = 200;   /// 设备配对被拒绝200-299
    public final static int XMN_EVN_PAIR_DEVICE_OTHER = 201;    /// 设备配对到其他用户
    public final static int XMN_EVN_PAIR_DEVICE_SELF = 202;     /// 自己用户家里设备已被绑定
    public final static int XMN_EVN_PAIR_DEVICE_OK = 203;       /// 设备配对成功
    public final static int XMN_EVN_DEVICE_DELETE_OK = 204;     /// 取消配对（删除设备完毕）
    /**
     * Declared with the pairing codes, but its value places it in the 500s notice block, between
     * 517 and 519.
     */
    public final static int XMN_EVN_AP_INFO = 518;             /// 设备AP模式交互消息

    /**
     * 402 is not assigned; the other values from 400 to 406 cover playback start, stop and
     * statistics.
     */
    public final static int XMN_EVN_REAL_PLAY_OK = 400;     /// 启流成功  400-499
    public final static int XMN_EVN_TF_PLAY_OK = 401; ///< 卡录像开始播放
    public final static int XMN_EVN_STOP_PLAY_OK = 403; ///< 停止播放成功
    public final static int XMN_EVN_VIDEO_OUT_BPS = 404; ///< 视频输出码流
    public final static int XMN_EVN_WAN_VIDEO_OUT_TIME = 405; ///< 外网视频输出时间
    public final static int XMN_EVN_PACKET_COUNT_OUT = 406; ///< 数据包统计输出
    /**
     * Declared among the playback codes, but 17 belongs to the low status range of 10 to 23.
     */
    public final static int XMN_EVN_STREAM_WAN_TO_LAN = 17; ///< 多路媒体服转内网

    /**
     * Codes 10 to 23 form a status range spread over several groups. They begin with offline and
     * online pairs for the device (10, 11) and the server (12, 13), then alarm, update, stream and
     * password events.
     */
    public final static int XMN_EVN_DEVICE_OFFLINE = 10;       /// IPC离线
    public final static int XMN_EVN_DEVICE_ONLINE = 11;        /// IPC在线
    public final static int XMN_EVN_SERVER_OFFLINE = 12;       /// 服务离线
    public final static int XMN_EVN_SERVER_ONLINE = 13;        /// 服务在线
    public final static int XMN_EVN_ALARM = 14;                /// 报警信息
    public final static int XMN_EVN_UPDATE_APPLY = 15;         /// 请求是否更新
    public final static int XMN_EVN_UPDATE_ACT = 16;           /// 开始更新

    public final static int XMN_EVN_NEED_VIDEO_PSWD = 19;		///hybrid 要写视频密码

    /**
     * 18 is declared after 19; both sit in the 10 to 23 range.
     */
    public final static int XMN_EVN_PLAYCLOUD_TIME = 18;		///云存储播放时间
    public final static int XMN_EVN_PLAY_END = 20;			///云存储播放结束

    public final static int XMN_EVN_UPDATE_STATE = 21;     /// 升级 状态
    public final static int XMN_EVN_VIDEO_PSWD_BE_OLD = 22;     /// 视频密码过旧
    public final static int XMN_EVN_VIDEO_DFT_PSWD_ERR = 23;     /// 视频默认密码认证错误

    public final static int XMN_EVN_LOCAL_DECLARE = 3000;     ///本地事件申明

    public final static int XMN_EVN_TF_NO_AUTHOR = 4000;


    /**
     * Login and account events run 300 to 307 with no gaps.
     */
    public final static int XMN_EVN_MEDIA_LOGIN_OK = 300;       /// 系统消息  300-399
    public final static int XMN_EVN_IOT_LOGIN_OK = 301;
    public final static int XMN_EVN_LOGOUT_OK = 302;            /// 退出成功
    public final static int XMN_EVN_USER_NOT_EXIST = 303;       /// 用户不存在
    public final static int XMN_EVN_USER_PSWD_ERROR = 304;      /// 用户密码错误
    public final static int XMN_EVN_SIGN_UP = 305;              ///注册成功
    public final static int XMN_EVN_DELETE_USER = 306;          ///删除用户
    public final static int XMN_EVN_NEED_RELOGIN = 307;         ///重新登陆

    /**
     * The 500s block uses every value from 500 to 544 exactly once, though not in declaration
     * order: here 501 comes before 500.
     */
    public final static int XMN_EVN_IOT_WATCH_RELOGIN = 501;           ///登录 异常观察  500-599
    public final static int XMN_EVN_MEDIA_WATCH_RELOGIN = 500;      /// 媒体登录 异常观察
    public final static int XMN_EVN_WATCH_OPER = 502;               /// 登录 异常观察
    public final static int XMN_EVN_MEDIA_LIST = 503;               /// 中继服务列表
    public final static int XMN_EVN_IOT_LIST = 504;                 /// IOT设备列表
    public final static int XMN_EVN_GET_TF_INDEX = 505;       	/// 取录像时间
    public final static int XMN_EVN_GET_CLOUD_INDEX = 506;       /// 取云存储录像时间
    public final static int XMN_EVN_SERVICE_NOTICE = 507;       /// 服务通知
    /**
     * Shares its description with 507 but is a separate code in the 530s.
     */
    public final static int XMN_EVN_SERVICE_NOTICE_C = 539;       /// 服务通知

    public final static int XMN_EVN_CAM_TALK_STATE = 508;    /// IPC音频流状态信息
    public final static int XMN_EVN_CAM_VOL_INFO = 509;      /// IPC音量信息
    public final static int XMN_EVN_LENS_DIRECT = 510;      /// IPC轴向信息
    public final static int XMN_EVN_CAM_LED_INFO = 512;     /// IPC灯信息
    /**
     * Shares its description with 512; the two are distinct codes.
     */
    public final static int XMN_EVN_CAM_LED_INFO_D = 530;     /// IPC灯信息
    public final static int XMN_EVN_APP_UPGRADE_NOTICE  =  511; ///app升级信息
    public final static int XMN_EVN_ENCRYPT_INFO         = 513; ///< 加密信息
    public final static int XMN_EVN_GUARD_CFG_OVERWRITE  = 514; /// 布防信息
    public final static int XMN_EVN_TF_REC_CONFIG        = 515; ///< 录像配置
    public final static int XMN_EVN_VIDEO_BIT_RATE       = 516; ///< 视频质量
    public final static int XMN_EVN_ONVIF_STATE          = 517; ///< Onvif 状态变换
    public final static int XMN_EVN_GET_TF_IDX_OUT_TIME = 519;
    public final static int XMN_EVN_CAM_SHARE = 520;   /// IPC共享信息
    public final static int XMN_EVN_STORAGE_LOCATION     = 521; ///< 数据存储位置
    public final static int XMN_EVN_PTZ_MOVE_TRACK      = 522; /// 移动轨迹
    public final static int XMN_EVN_TIME_ZONE            = 523; /// 时区
    public final static int XMN_EVN_LANGUAGE             = 524; /// 语言

    public final static int XMN_EVN_DEV_NET_INFO = 525;                ///< 网络状态
    public final static int XMN_EVN_CAM_GUARD_INFO = 526;              ///< 设备布撤防
    public final static int XMN_EVN_TF_STATE = 527;                    ///< TF卡状态
    public final static int XMN_EVN_DEV_NET_CFG = 528;                 ///< 设备网络配置
    public final static int XMN_EVN_DEV_NAIL_IP_FAILED = 529;                 ///< 设备固定IP失败
    public final static int XMN_EVN_DEV_ALM_NORMAL_INFO  = 531;      ///< 设备普通告警
    public final static int XMN_EVN_DEV_ALM_COMBIND_INFO = 532;      ///< 设备组合告警
    public final static int XMN_EVN_CAM_ZOOM_INFO        = 533;      ///< IPC变倍信息
    public final static int XMN_EVN_CAM_LENS_ROTATE      = 534;      ///< IPC旋转镜头
    public final static int XMN_EVN_4G_INFO              = 535;  ///< 4G设备信息
    public final static int XMN_EVN_LOW_CAM_INFO           = 536;  ///< 低功耗设备信息
    public final static int XMN_EVN_SWITCH_265           = 537;  ///< 切换265
    public final static int XMN_EVN_HUMAN_DET = 538;

    /**
     * 541 to 544 report states of sleeping devices, after the alarm plan at 540.
     */
    public final static int XMN_EVN_ALARM_PLAN       = 540;   ///< 告警计划
    public final static int XMN_EVN_LOW_CAM_STATE       = 541;   ///< 休眠设备状态
    public final static int XMN_EVN_LOW_CAM_ALARM_STATE       = 542;   ///< 休眠设备告警状态
    public final static int XMN_EVN_LOW_CAM_LED_STATE       = 543;   ///< 休眠设备状态灯状态
    public final static int XMN_EVN_LOW_CAM_LOW_BATTERY       = 544;   ///< 休眠设备低电量状态

    ///media
    public final static int XMN_EVN_CLOUD_PLAY_FINISHED = 452;		/// 云回放结束
    /**
     * Declared after 452; cloud media events run 451 to 456 with no gaps.
     */
    public final static int XMN_EVN_NO_NEXT_CLOUD_FILE = 451;

    public final static int XMN_EVN_CLOUD_DOWN_FINISHED = 453;		/// 云下载结束
    public final static int XMN_EVN_STOP_CLOUD_PLAY_OK = 454;   ///取消云回放成功
    public final static int XMN_EVN_CLOUD_SERVICE_RENEW = 455;   ///云存储续费成功
    public final static int XMN_EVN_CLOUD_ONE_FILE_FINISHED = 456;		/// 云回放一次播完结束

    /**
     * union
     */
    public final static int XMN_EVN_UNIONING = 700;
    /**
     * The union block runs 700 to 711 but skips 708.
     */
    public final static int XMN_EVN_UNION_ALL_STOP = 701;
    public final static int XMN_EVN_UNION_START = 702;
    public final static int XMN_EVN_UNION_CTRL_END = 703;
    public final static int XMN_EVN_UNION_OK = 704;
    public final static int XMN_EVN_UNION_IMG_NOT_EXIST = 705;
    public final static int XMN_EVN_UNION_SUB_IMG = 706;
    public final static int XMN_EVN_UNION_SUB_DESCRIB = 707;
    public final static int XMN_EVN_UNION_GOTO = 709;
    public final static int XMN_EVN_UNION_COUNT_DOWN = 710;
    public final static int XMN_EVN_UNION_RETURN = 711;

    public final static int XMN_EVN_MEMENTO_PROCESS_IMAGE = 1000;

    /**
     * The 4G server pair is 1204 offline and 1304 online, 100 apart, unlike the adjacent 12 and 13
     * server pair.
     */
    public final static int XMN_EVN_4G_SERVER_OFFLINE = 1204;   /// 4G服务离线
    public final static int XMN_EVN_4G_SERVER_ONLINE = 1304;   /// 4G服务在线

    /**
     * 绑定
     */
    public final static int XMN_EVN_BASE_ALREADY_BIND   = 1600;  ///<已经绑定

    /**
     * iot
     */
    public final static int XMN_EVN_IOT_SOCKET_STATE = 2000;       //设备状态更新
    /**
     * IoT codes form a socket group at 2000 to 2001 and a lamp group at 2020 to 2022.
     */
    public final static int XMN_EVN_IOT_SOCKET_SCHEDULE = 2001;    //定时开关状态


    public final static int XMN_EVN_IOT_LAMP_STATE = 2020;
    public final static int XMN_EVN_IOT_LAMP_SCHEDULE = 2021;
    public final static int XMN_EVN_IOT_LAMP_AWAKEN = 2022;


    //业务层
    public final static int BIZ_BIND_MAC = 5000;//更换了设备ID的绑定回调
    /**
     * Business codes 5000 and 5001 lie above every other value here except the mask.
     */
    public final static int BIZ_FORCE_LOGOUT = 5001;//强制退出错误
}
