/*
 * Declares the Java side of a JNI bridge: a set of static native entry points into libraries
 * loaded once when the class initializes. Callers reach camera login, device binding and LAN
 * search, live and recorded playback, PTZ moves, TF card and cloud storage, alarm settings and
 * logging through these methods. The class keeps no fields, so any state shared between calls,
 * such as stream handlers, bind or search sessions and registered callbacks, is held on the native
 * side. Results come back as primitives, ResponseObject or ResponseInt wrappers, or model objects
 * from com.pw.sdk.core.model.
 */
package com.pw.sdk.api;

import com.pw.sdk.core.cb.ICbLogger;
import com.pw.sdk.core.cb.ICbSys;
import com.pw.sdk.core.cb.OnLanSearchResult;
import com.pw.sdk.core.jni.PicIndexData;
import com.pw.sdk.core.model.PwDeviceUnion;
import com.pw.sdk.core.model.PwMod4GDeviceParams;
import com.pw.sdk.core.model.PwModAlarmIndex;
import com.pw.sdk.core.model.PwModAlarmState;
import com.pw.sdk.core.model.PwModApInfo;
import com.pw.sdk.core.model.PwModGPoint;
import com.pw.sdk.core.model.PwModGuardCFG;
import com.pw.sdk.core.model.PwModLedStateD;
import com.pw.sdk.core.model.PwModNetCfg;
import com.pw.sdk.core.model.PwModPtzGuard;
import com.pw.sdk.core.model.PwModQrInfo;
import com.pw.sdk.core.model.PwModScheduleList;
import com.pw.sdk.core.model.PwModShareDeviceInfo;
import com.pw.sdk.core.model.PwModTfRecord;
import com.pw.sdk.core.model.PwModTfState;
import com.pw.sdk.core.model.PwModVideoBitRate;
import com.pw.sdk.core.model.PwSysDynamoDBConfig;
import com.pw.sdk.core.param.ParamDeviceBase;
import com.pw.sdk.core.param.bind.ParamBind;
import com.pw.sdk.core.param.bind.ParamSearch;
import com.pw.sdk.core.param.device.ParamDeviceFreshListReq;
import com.pw.sdk.core.param.device.ParamPtzUnion;
import com.pw.sdk.core.param.device.ParamQueryDeviceByIdReq;
import com.pw.sdk.core.param.device.ParamRename;
import com.pw.sdk.core.param.device.ParamShareDevice;
import com.pw.sdk.core.param.player.ParamPlayerBindDevice;
import com.pw.sdk.core.param.player.ParamPlayerConfig;
import com.pw.sdk.core.param.player.ParamTouchEvent;
import com.pw.sdk.core.param.response.ResponseInt;
import com.pw.sdk.core.param.response.ResponseObject;
import com.pw.sdk.core.param.setup.ParamLogSetup;
import com.pw.sdk.core.param.setup.ParamTest;
import com.pw.sdk.core.param.sys.ParamFreeClientValidCheck;
import com.pw.sdk.core.param.sys.ParamGetAlarmIndex;
import com.pw.sdk.core.param.sys.ParamLogin;
import com.pw.sdk.core.param.sys.ParamNetInit;
import com.pw.sdk.core.param.sys.ParamPlay;
import com.pw.sdk.core.param.sys.ParamPlayBack;
import com.pw.sdk.core.param.sys.ParamPushToken;
import com.pw.sdk.core.param.sys.ParamRecord;
import com.pw.sdk.core.param.sys.ParamRegister;
import com.pw.sdk.core.param.sys.ParamStreamSetup;

import java.nio.ByteBuffer;
import java.util.List;

/**
 * Static-only holder for the native methods; nothing here needs an instance. JNI links each method
 * by its package, class, name and parameter types, so renaming a method, changing its signature or
 * moving the class breaks the link to the native side.
 */
public class PwNativeApi {
    // 加载ffmpeg、语音识别和SDK的本地库
    static {
        // Runs once, when the class is first initialized, which happens at the first call to any
        // method below. The ffmpeg libraries and voiceRecog load before pwsdknative, so any of its
        // dependencies among them are already in the process when it loads.
        System.loadLibrary("avcodec");
        System.loadLibrary("avdevice");
        System.loadLibrary("avfilter");
        System.loadLibrary("avformat");
        System.loadLibrary("avutil");
        System.loadLibrary("swresample");
        System.loadLibrary("swscale");
        System.loadLibrary("voiceRecog");
        // If any library is missing, System.loadLibrary throws UnsatisfiedLinkError out of class
        // initialization. Every later use of the class then fails with NoClassDefFoundError until
        // the process restarts.
        System.loadLibrary("pwsdknative");
    }

    /**
     * Hands a Java callback object to native code for LAN search results. It is the only input to
     * search from this group, and it returns nothing to show success.
     */
    public static native void nSetLanSearchCallback(OnLanSearchResult callback);

    /**
     * The bind setup goes in as one ParamBind object. nStopBindDevice and nRequestBindDevice take
     * no arguments, so the bind they act on can only be the state kept natively by this setter.
     */
    public static native void nSetBindData(ParamBind parameter);
    public static native void nStopBindDevice();
    public static native int nRequestBindDevice();
    /**
     * Errors from this bridge are not thrown as Java exceptions. With no arguments, this long can
     * only report an error state held on the native side.
     */
    public static native long nGetLastError();

    /**
     * Success of network init and cleanup is reported only as a boolean, so callers must check the
     * return value themselves.
     */
    public static native boolean nNetInit(ParamNetInit parameter);
    public static native boolean nNetCleanUp();

    /**
     * Login returns a generic ResponseObject, and the caller has to read its contents. Logout and
     * most device calls below take an int handle instead of a parameter object.
     */
    public static native ResponseObject nNetLogin(ParamLogin parameter);
    public static native boolean nLogout(int handle);

    //重置云台
    public static native boolean nNetResetPtz(int firstParameter);
    public static native boolean nNetSetDevAlarmLinkageState(int firstParameter, int secondParameter);

    //查询重置云台的结果
    public static native ResponseObject nNetQueryResetPtzResult(int firstParameter);
    public static native ResponseObject nNetGetUserRightAbs();
    public static native ResponseObject nNetGetPictureServerHost();
    public static native ResponseObject nNetGetPictureServerToken(int firstParameter, String secondParameter);
    public static native ResponseObject nNetPictureServerParamInit(String firstParameter, String secondParameter, String thirdParameter, int forthParameter);
    public static native ResponseObject nNetPictureServerAuthToken(int firstParameter);
    public static native ResponseObject nNetGetLoginSeverLicence(int firstParameter);
    /**
     * Device list, add-device and lookup-by-id results all come back in the same ResponseObject
     * wrapper, so the shape of the payload depends on which call produced it.
     */
    public static native ResponseObject nGetMainDeviceList(ParamDeviceFreshListReq parameter);
    public static native ResponseObject nAddDevice(String firstParameter, String secondParameter, String thirdParameter);
    public static native ResponseObject nGetDeviceMsgById(ParamQueryDeviceByIdReq parameter);

    //检查是否以存在账户
    public static native boolean nIsAccountExist(ParamRegister ParamRegister);

    //校验验证码
    public static native boolean nCheckVerifyCode(ParamRegister parameter);
    /**
     * Sign-up and password reset report an int result code, while the account-exists and
     * verify-code checks above report only a boolean.
     */
    public static native int nSignUp(ParamRegister parameter);
    public static native int nResetPsw(ParamRegister parameter);

    //修改密码
    public static native int nModifyPsw(ParamRegister parameter);
    public static native boolean nDeleteDevice(String deviceId);
    /**
     * Maps a serial-number string to a long id. nDeleteDevice and nGetSSID, by contrast, take the
     * id as a String.
     */
    public static native long nGetDeviceId(String deviceSN);
    public static native String nGetSSID(String deviceId);
    public static native ResponseObject nGetDeviceWifiInfo(int firstParameter);
    public static native boolean nSetPwApPsw(int handle, String param);

    /**
     * The setting is typed as Object, so the compiler accepts any reference here and a wrong
     * argument class is not caught at compile time.
     */
    public static native boolean nSetNightVision(int handle, Object object);
    /**
     * The pan deltas, zoom, scale type and EGL surface lifecycle calls all read the same
     * ParamPlayerConfig type, so one configured object can drive each of them.
     */
    public static native void nSetDeltaX(ParamPlayerConfig parameter);
    public static native void nSetDeltaY(ParamPlayerConfig parameter);
    public static native void nSetDeltaZoom(ParamPlayerConfig parameter);
    public static native void nResetZoom(ParamPlayerConfig parameter);
    /**
     * Init and release take the same ParamStreamSetup type. Whatever handler they create or free
     * lives natively, because this class stores nothing between the two calls.
     */
    public static native void nInitStreamHandler(ParamStreamSetup parameter);
    public static native void nReleaseStreamHandler(ParamStreamSetup parameter);
    public static native void nSetScaleType(ParamPlayerConfig parameter);
    public static native void nCreateEglSurface(ParamPlayerConfig parameter);
    public static native void nChangeEglSurface(ParamPlayerConfig parameter);
    public static native void nDestroyEglSurface(ParamPlayerConfig parameter);

    /**
     * Starting a recording returns nothing. Only nStopRecord returns an int, so any outcome of the
     * recording reaches Java at stop time.
     */
    public static native void nStartRecord(ParamRecord paramRecord);
    public static native int nStopRecord(ParamRecord paramRecord);
    public static native boolean nCapture(ParamRecord parameter);

    /**
     * Start and stop of live play both take a ParamPlay and report success as a boolean.
     */
    public static native boolean nStartPlay(ParamPlay parameter);

    public static native boolean nStopPlay(ParamPlay parameter);
    public static native boolean nLensDirect(int firstParameter, String secondParameter);
    /**
     * Move, goto and custom-location calls take a PwModGPoint. nPtzMovePixel further down takes
     * two points.
     */
    public static native boolean nPtzMove(int firstParameter, PwModGPoint secondParameter);
    public static native boolean nPtzStop(int handle);

    public static native boolean nRemoveShare(int handle, int param);

    // 删除对应的share设备
    public static native boolean nDeleteShareDevice(int handle, int param);

    public static native boolean nPtzGoto(int firstParameter, PwModGPoint secondParameter);

    public static native boolean nSetPushToken(ParamPushToken parameter);

    public static native int nDeleteAccount(ParamRegister parameter);
    public static native ResponseObject nNetVerifyAccount(ParamFreeClientValidCheck parameter);

    // 设置时区
    public static native boolean nSetTimeZoneNo(int handle, int param);

    public static native boolean nPtzCustomLensLocation(int handle, PwModGPoint param);
    public static native ResponseObject nGetNightVision(int handle);
    /**
     * Passes a ByteBuffer together with a separate int length, so the length the native side uses
     * is whatever the caller supplies.
     */
    public static native void nSetMediaBuffer(ByteBuffer buffer, int length);

    // 返回连接状态
    public static native boolean nOnLineState(int param);

    public static native int nGetStorageLocation(int param);
    public static native boolean nSetStorageLocation(int firstParameter, int secondParameter, int thirdParameter);

    // 获取APINfo
    public static native PwModApInfo nGetApInfo(int param);

    /**
     * Firmware parameters are selected by two ints and returned in a ResponseObject.
     */
    public static native ResponseObject nGetFwParams(int firstParameter, int secondParameter);

    // 获取时区
    public static native int nGetTimeZone(int handle);

    public static native String nGetAppVersion(int param);

    // 获取设备定时列表
    public static native PwModScheduleList nGetScheduleList(int firstParameter, int secondParameter);
    public static native boolean nSetScheduleList(int firstParameter, int secondParameter, PwModScheduleList thirdParameter);

    //设置TfRecord
    public static native boolean nSetTfRecord(int firstParameter, int secondParameter, PwModTfRecord thirdParameter);

    public static native boolean nGetTalkState(int param);

    public static native void nXmJniCrash();
    public static native void nXmJniTest(int firstParameter, String secondParameter, ParamTest thirdParameter);

    // 设置Onvif密码
    public static native boolean nSetOnvifPassword(int firstParameter, String secondParameter);

    // 获取报警事件索引
    public static native PwModAlarmIndex nGetIpcTfAlarmIndex(ParamGetAlarmIndex parameter);

    /**
     * Xm log configuration
     * params ParamLogSetup
     */
    public static native void nXmSetLogConfig(ParamLogSetup logSetupInfo);

    //获取视频清晰度
    public static native PwModVideoBitRate nGetVideoBitRate(int Handle);

    //设置视频清晰度
    public static native boolean nSetVideoBitRate(int Handle, int index, PwModVideoBitRate bitRate);

    // 获取TF卡状态
    public static native PwModTfState nGetTfState(int handle, int param);

    public static native void nSetAudioEnable(ParamStreamSetup parameter);

    // 回收C++内存
    public static native void nRelease();

    public static native ResponseObject nGetFuncFeatures(int param);

    /**
     * The verify code comes back as a String built from the account, the nation code and the type.
     */
    public static native String nGetCustomVerifyCode(String account, int nationCode, int type);

    // 返回网络设置数据
    public static native PwModNetCfg nGetNetCfg(int param);

    //清除媒体缓存
    public static native boolean nClearMediaCache(ParamStreamSetup parameter);

    // 开始更新
    public static native boolean nStartUpdate(int handle, String param);

    // 停止更新
    public static native boolean nStopUpdate(int param);

    // 结束更新
    public static native boolean nEndUpdate(int param);

    // 切换视频模式
    public static native void nSwitchVideoModel(int param);
    /**
     * Result is a long, not a boolean like most setters here.
     */
    public static native long nSendNotification(String title, int num, int type, int volume, int mode);

    //发送设备报警
    public static native boolean nSendDeviceAlarm(int handle, int type, String param);
    public static native long nBindState(String secondParameter);
    public static native boolean nTouchEventPattern(ParamTouchEvent parameter);

    // 创建自定义账户
    public static native int nCreateCustomAccount(ParamRegister parameter);

    public static native String nAnalysis4GUuid(String param);

    /**
     * 获取绑定二维码信息
     * param deviceId 设备Id
     * return class PwModQrInfo
     */
    public static native PwModQrInfo nGetBindQrInfo(String deviceId);

    public static native void nBindDevice(ParamPlayerBindDevice param);
    public static native void nUnbindDevice(ParamPlayerBindDevice param);
    public static native void nSetPlayerRotate(ParamPlayerConfig playerConfig);

    /**
     *
     * @return   aes 解密后的byte数据
     */
    public static native byte[] nAesDecrypt(byte[] bytes, int length, String password);

    public static native int nSetICPFirmwareVersion(String logName, String file);

    /**
     * Both argument and result are typed as Object, so the caller must cast the result, and a
     * wrong guess fails with ClassCastException only at run time.
     */
    public static native Object nGetCloudOrder(Object msg);
    public static native ResponseInt nGetZoomLevel(int param);
    public static native boolean nSetZoomLevel(int firstParameter, int secondParameter);
    public static native int nGetLanguage(int firstParameter);
    public static native boolean nSetLanguage(int firstParameter, int secondParameter);
    public static native boolean nSetAlarmNormal(int firstParameter, int secondParameter, PwModAlarmState thirdParameter);
    public static native PwModAlarmState nGetAlarmNormal(int firstParameter);
    @Deprecated
    public static native boolean nSetAlarmCombind(int firstParameter, int secondParameter, PwModAlarmState thirdParameter);

    /**
     * Set takes an Object message, but the matching get takes an int and returns an int.
     */
    public static native boolean nSetAlarmSettingTimeInterval(Object message);

    public static native int nGetAlarmSettingTimeInterval(int param);
    public static native PwModAlarmState nGetAlarmCombind(int param);
    @Deprecated
    public static native boolean nSetAlarmLowPower(int firstParameter, int secondParameter, PwModAlarmState thirdParameter);
    public static native PwModAlarmState nGetAlarmLowPower(int param);
    public static native ResponseInt nGetInfaredNightLight(int param);
    public static native boolean nSetInfaredNightLight(int firstParameter, int secondParameter);
    /**
     * Light and low-power light calls take and return plain Object. Argument and result types are
     * therefore unchecked at compile time.
     */
    public static native Object nGetLightW(Object message);

    public static native boolean nSetLowPowerLight(Object message);

    public static native Object nGetLowPowerLight(Object message);

    public static native boolean nSetEnableCloud(int handle, boolean param);

    // 上传到云存储
    public static native int nUploadCloudStorage(ParamDeviceBase parameter);

    // 从云存储下载数据
    public static native ResponseObject nDownloadCloudStorage(ParamDeviceBase parameter);

    // 返回云存储服务签名
    public static native ResponseObject nGetCloudStorageServerSign(ParamDeviceBase parameter);

    // 获取视角类型
    public static native int nGetVisualAngleType(Object message);

    // 设置视角类型
    public static native boolean nSetVisualAngleType(Object message);

    // 设置音量和状态指示灯
    public static native boolean nSetVolumeAndStateLed(Object message);

    // 获取音量和状态指示灯
    public static native Object nGetVolumeAndStateLed(Object message);

    // 获取低功耗设备的当前统计数据
    public static native Object nGetLowPowerDeviceStatistic(Object message);

    // 获取低功耗电池状态
    public static native Object nGetLowPowerBattery(Object message);

    /**
     * Reports only a boolean for the upload notice, keyed by one int.
     */
    public static native boolean nSendNoticeOfUploadIpcLog(int param);

    // 获取IPC绑定日志
    public static native boolean nXmGetIpcBindLog(int firstParameter, int secondParameter);
    public static native boolean nSetCloudPlaybackFile(int firstParameter, String secondParameter);
    public static native boolean nUploadFeedBackLog2Cloud(String param, String path);
    /**
     * Registers a Java ICbSys object with native code. Only the native side can keep it between
     * calls, since this class has no field for it.
     */
    public static native void nXmSysSetCallback(ICbSys sys);
    public static native int nGetDevAICapSet(int param);
    /**
     * nXmSetLogger installs a caller-supplied ICbLogger. nXmEnableDefaultLogger, on the next line,
     * takes no argument.
     */
    public static native void nXmSetLogger(ICbLogger logger);
    public static native void nXmEnableDefaultLogger();
    public static native boolean nSetStreamType(int firstParameter, int secondParameter);
    /**
     * Cloud and TF playback each have their own start and stop pair. All four take a
     * ParamPlayBack.
     */
    public static native boolean nStartCloudPlayBack(ParamPlayBack param);
    public static native boolean nStartTfPlayBack(ParamPlayBack param);
    public static native boolean nStopCloudPlayBack(ParamPlayBack param);
    public static native boolean nStopTfPlayBack(ParamPlayBack param);
    public static native PwDeviceUnion nGetUnion(int param);
    public static native int nGetSupportShareCardPlay(String param);
    /**
     * The List element type is erased at run time, so nothing checks that the returned elements
     * are PwModShareDeviceInfo. A wrong element would fail only when it is read and cast.
     */
    public static native List<PwModShareDeviceInfo> nGetShareDeviceList(int param);
    public static native PwModLedStateD nGetLedStateD(int param);
    public static native boolean nSetLedStateD(int firstParameter, PwModLedStateD param);
    /**
     * The picture list is fetched by three ints. nParsePictureList below takes raw bytes with a
     * separate int length.
     */
    public static native ResponseObject nNetGetPictureList(int firstParameter, int second, int third);

    // 网络下载图片
    public static native ResponseObject nNetDownLoadPicture(int param, PicIndexData index);

    // 解析图片列表
    public static native ResponseObject nParsePictureList(int firstParameter, byte[] secondParameter, int thirdParameter);

    // 获取设备报警联动状态
    public static native ResponseObject nNetGetDevAlarmLinkageState(int param);

    public static native int nGetStreamEncrypt(int param);

    /**
     * Union start combines a PTZ union parameter with a ParamPlay. Stop needs only the int.
     */
    public static native boolean nStartUnion(int firstParameter, ParamPtzUnion secondParameter, ParamPlay thirdParameter);

    public static native boolean nStopUnion(int firstParameter);
    public static native int nGetOnvifState(int firstParameter);
    public static native boolean nSetOnvifState(int firstParameter, boolean secondParameter);
    /**
     * Lacks the n prefix used elsewhere, but the JNI symbol still comes from this exact name, so
     * it cannot be renamed to match without changing the native side.
     */
    public static native void setupMuxer(int param);
    public static native int nAddShareAccount(int firstParameter, ParamShareDevice secondParameter);
    public static native int nGetOwnerUserId(int firstParameter, int secondParameter, int thirdParameter);
    public static native boolean nPing(String firstParameter, boolean secondParameter);
    public static native boolean nSendNailDevIp(int handle, int param);
    public static native boolean nPtzReset(int param);
    /**
     * Bind session calls: init takes an int, setData takes a ParamBind, and start, stop and
     * release take nothing. Any session state is therefore kept natively.
     */
    public static native void nXmBindInit(int param);
    public static native void nXmBindRelease();
    public static native void nXmBindSetData(ParamBind param);
    public static native void nXmBindStart();
    public static native void nXmBindStop();
    /**
     * Credential strings go straight to native code here. The config getter on the next line takes
     * only the firstLogin flag.
     */
    public static native void nGlobalInitDynamoDBClient(String accessKey, String secretKey, String ak);
    public static native PwSysDynamoDBConfig nGetPwSysDynamoDBConfig(boolean firstLogin);
    public static native boolean nFormatTfCard(int firstParameter, int secondParameter);
    public static native boolean nRename(ParamRename param);
    /**
     * Search session calls mirror the bind group: init with an int, data as a ParamSearch, and
     * start, stop and release with no arguments.
     */
    public static native void nXmSearchInit(int param);
    public static native void nXmSearchRelease();
    public static native void nXmSearchSetData(ParamSearch param);
    public static native void nXmSearchStart();
    public static native void nXmSearchStop();
    /**
     * Takes no arguments and returns an int result.
     */
    public static native int nRegisterAppCallback();
    public static native boolean nRebootDevice(int param);

    //设置LED状态
    public static native boolean nSetLedState(ParamDeviceBase parameter);
    public static native boolean nNetBaseConnect(Object param);
    /**
     * Maps one String to another for 4G cameras. nGet4GMgrIp below takes no input.
     */
    public static native String nGet4gCameraScretKey(String param);
    public static native String nGet4GMgrIp();
    public static native boolean nNetSwitch4GMgr(int number);

    public static native boolean nSetStrmEncryptDefault(ParamDeviceBase param);
    /**
     * Deprecated like the alarm setters above. nGetPtzGuard and nDelPtzGuard remain undeprecated.
     */
    @Deprecated
    public static native boolean nAddPtzGuard(int firstParameter, int secondParameter, PwModGuardCFG thirdParameter);
    public static native PwModPtzGuard nGetPtzGuard(int param);
    public static native boolean nSetPtzMoveTrack(int firstParameter, int secondParameter, boolean thirdParameter);
    public static native boolean nGetPtzMoveTrack(int param);
    public static native PwModTfRecord nGetTfRecord(int param);
    /**
     * Generic command calls take an untyped Object. One returns nothing and the other returns a
     * boolean, so the argument class is never checked at compile time.
     */
    public static native void nCmdSystemVoid(Object param);
    public static native boolean nCmdSystemBoolean(Object param);
    public static native boolean nPtzMovePixel(int firstParameter, PwModGPoint secondParameter, PwModGPoint thirdParameter);
    public static native boolean nDelPtzGuard(int firstParameter, int secondParameter, String thirdParameter);

    //4G
    public static native PwMod4GDeviceParams nGet4gDeviceParams(int firstParameter, int secondParameter);

}
