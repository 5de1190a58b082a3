/*
 * Answers each call from the shared CameraCloud object and its current Session, nearly always
 * while holding the lock on that object, and records a failure's code in Session.lastError, which
 * nGetLastError returns. A cloud session needs a set order of calls: nNetInit with a loopback
 * address, then nNetLogin to set the session user, then nNetBaseConnect to set mediaConnected.
 * mayWatch requires mediaConnected before nStartPlay or TF playback will open a stream, unless the
 * camera was reached locally through LOCAL_CONN. Binding and searching each bump a run counter
 * when they start and schedule their work through Callbacks.later. Any later init, stop or release
 * bumps the counter again, so a step already scheduled finds a different number and does nothing.
 * Per-camera settings live in the camera's settings map under string keys, and getters fall back
 * to a default value when a key has not been set.
 */
package com.pw.sdk.standin;

import com.pw.sdk.api.PwNativeApi;
import com.pw.sdk.core.cb.ICbLogger;
import com.pw.sdk.core.cb.ICbSys;
import com.pw.sdk.core.cb.OnLanSearchResult;
import com.pw.sdk.core.jni.ClientMgrAlarmlinkageState;
import com.pw.sdk.core.jni.ClientQueryPtzResetResult;
import com.pw.sdk.core.jni.PicIndexData;
import com.pw.sdk.core.jni.PicSvrTokenRet;
import com.pw.sdk.core.jni.PictureDownloadData;
import com.pw.sdk.core.jni.PictureIndex;
import com.pw.sdk.core.jni.PictureIndexListResponse;
import com.pw.sdk.core.jni.ProtoApplyHostResponse;
import com.pw.sdk.core.jni.ProtoClientLicenseRet;
import com.pw.sdk.core.model.PwBindApDevice;
import com.pw.sdk.core.model.PwDeviceDataV5;
import com.pw.sdk.core.model.PwDeviceFreshList;
import com.pw.sdk.core.model.PwDeviceFuncFeatures;
import com.pw.sdk.core.model.PwDeviceUnion;
import com.pw.sdk.core.model.PwFwParams;
import com.pw.sdk.core.model.PwMod4GDeviceParams;
import com.pw.sdk.core.model.PwModAlarmIndex;
import com.pw.sdk.core.model.PwModAlarmState;
import com.pw.sdk.core.model.PwModAlarmTimeInterval;
import com.pw.sdk.core.model.PwModApInfo;
import com.pw.sdk.core.model.PwModApWifi;
import com.pw.sdk.core.model.PwModCloudInfo;
import com.pw.sdk.core.model.PwModDevVolInfo;
import com.pw.sdk.core.model.PwModDevWifiInfo;
import com.pw.sdk.core.model.PwModGPoint;
import com.pw.sdk.core.model.PwModGuardCFG;
import com.pw.sdk.core.model.PwModIpcBindLog;
import com.pw.sdk.core.model.PwModLedState;
import com.pw.sdk.core.model.PwModLedStateD;
import com.pw.sdk.core.model.PwModLowPowerState;
import com.pw.sdk.core.model.PwModLowpowerDeviceStatistic;
import com.pw.sdk.core.model.PwModNetCfg;
import com.pw.sdk.core.model.PwModNightVisionInfo;
import com.pw.sdk.core.model.PwModPtzGuard;
import com.pw.sdk.core.model.PwModPwTime;
import com.pw.sdk.core.model.PwModQrInfo;
import com.pw.sdk.core.model.PwModScheduleList;
import com.pw.sdk.core.model.PwModShareDeviceInfo;
import com.pw.sdk.core.model.PwModTfRecord;
import com.pw.sdk.core.model.PwModTfState;
import com.pw.sdk.core.model.PwModVideoBitRate;
import com.pw.sdk.core.model.PwNetLogin;
import com.pw.sdk.core.model.PwSdkUserRightAbs;
import com.pw.sdk.core.model.PwSearchedDevice;
import com.pw.sdk.core.model.PwServerCredential;
import com.pw.sdk.core.model.PwSysDynamoDBConfig;
import com.pw.sdk.core.param.ParamCmd;
import com.pw.sdk.core.param.ParamDeviceBase;
import com.pw.sdk.core.param.bind.ParamBind;
import com.pw.sdk.core.param.bind.ParamSearch;
import com.pw.sdk.core.param.common.ParamDeviceInt;
import com.pw.sdk.core.param.common.ParamDeviceObj;
import com.pw.sdk.core.param.device.ParamCloudOrder;
import com.pw.sdk.core.param.device.ParamDeviceFreshListReq;
import com.pw.sdk.core.param.device.ParamDownloadCloudStorage;
import com.pw.sdk.core.param.device.ParamEncrypt;
import com.pw.sdk.core.param.device.ParamLedControl;
import com.pw.sdk.core.param.device.ParamLensRotaion;
import com.pw.sdk.core.param.device.ParamNVControl;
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
import com.pw.sdk.core.param.sys.ParamNetConnect;
import com.pw.sdk.core.param.sys.ParamNetInit;
import com.pw.sdk.core.param.sys.ParamPlay;
import com.pw.sdk.core.param.sys.ParamPlayBack;
import com.pw.sdk.core.param.sys.ParamPushToken;
import com.pw.sdk.core.param.sys.ParamRecord;
import com.pw.sdk.core.param.sys.ParamRegister;
import com.pw.sdk.core.param.sys.ParamStreamSetup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Stand-in for the camera SDK's native library (libpwsdknative and the FFmpeg and voice libraries
 * that PwNativeApi loads): a Robolectric shadow of PwNativeApi. Its static initializer is replaced,
 * so no library is loaded, and every native method answers from {@link CameraCloud}, the in-memory
 * camera cloud, computing each answer from what the app sent before. Events and search results go
 * back through the registered ICbSys and OnLanSearchResult on a thread of their own. Streams carry
 * events but no video frames. Switched on by src/test/resources/robolectric.properties.
 */
@Implements(PwNativeApi.class)
public class ShadowPwNativeApi {
    static final long ERR_TIMEOUT = 15000L;
    static final long ERR_NEED_LOGIN = 1203L;
    static final long ERR_NO_DEVICE = 1301L;
    static final long ERR_REFUSED = 1302L;

    private static final int CODE_EXISTS = 10000100;
    private static final int CODE_NO_ACCOUNT = 10000101;
    private static final int CODE_OLD_PSW = 10000104;
    private static final int CODE_WRONG = 10000300;
    private static final int CODE_NONE = 10000801;
    private static final int CODE_EXPIRED = 10000802;
    private static final int CODE_NAME_LENGTH = 20000208;
    private static final int CODE_PSW_LENGTH = 20000209;
    private static final long CODE_VALID_MS = 10 * 60 * 1000L;

    private static CameraCloud cloud() {
        return CameraCloud.get();
    }

    private static CameraCloud.Session session() {
        return CameraCloud.get().session;
    }

    @Implementation
    protected static void __staticInitializer__() {
        // The native libraries are not loaded: this class answers for them.
    }

    // ================================================================ results

    private static ResponseObject ok(Object payload) {
        ResponseObject ro = new ResponseObject();
        ro.setSuc(true);
        ro.setResCode(1); // the app's ResultCode.SUCCESS (0 is NOT_SUPPORT)
        ro.setResponseObject0(payload);
        return ro;
    }

    private static ResponseObject fail(long error) {
        ResponseObject ro = new ResponseObject();
        ro.setSuc(false);
        ro.setResCode((int) error);
        ro.setError(error);
        session().lastError = error;
        return ro;
    }

    private static ResponseInt okInt(int value) {
        ResponseInt ri = new ResponseInt();
        ri.setSuc(true);
        ri.setResCode(1); // the app's ResultCode.SUCCESS (0 is NOT_SUPPORT)
        ri.setResponseInt0(value);
        return ri;
    }

    private static ResponseInt failInt(long error) {
        ResponseInt ri = new ResponseInt();
        ri.setSuc(false);
        ri.setResCode((int) error);
        ri.setError(error);
        session().lastError = error;
        return ri;
    }

    /** The camera with this id if the phone may reach it and it is on; else null, with the error set. */
    private static Camera online(int deviceId) {
        Camera c = cloud().reachable(deviceId);
        if (c == null) {
            session().lastError = ERR_NO_DEVICE;
            return null;
        }
        if (!c.online) {
            session().lastError = ERR_TIMEOUT;
            return null;
        }
        return c;
    }

    private static int deviceIdOf(Object param) {
        return param instanceof ParamDeviceBase ? ((ParamDeviceBase) param).getDeviceId() : 0;
    }

    private static Object paramObj(Object param) {
        return param instanceof ParamDeviceObj ? ((ParamDeviceObj) param).getParamObj0() : null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T setting(Camera c, String key, T fallback) {
        Object v = c.settings.get(key);
        return v == null ? fallback : (T) v;
    }

    private static boolean isOwner(Camera c) {
        CameraCloud.Session s = session();
        return c == s.localCamera || (s.user != null && c.ownerUserId == s.user.userId);
    }

    /** The protocol letters of the capability code, after the '-' and before any '_'. */
    private static String protocol(Camera c) {
        String p = c.model == null ? "" : c.model.toUpperCase();
        int dash = p.indexOf('-');
        if (dash < 0) {
            return "";
        }
        p = p.substring(dash + 1);
        int us = p.indexOf('_');
        return us < 0 ? p : p.substring(0, us);
    }

    private static boolean isPanTilt(Camera c) {
        return protocol(c).contains("Y");
    }

    private static boolean isLowPower(Camera c) {
        String p = c.model == null ? "" : c.model.toUpperCase();
        if (p.startsWith("00000") || p.startsWith("01111")) {
            p = p.substring(5);
        }
        return p.length() > 3 && p.charAt(2) == '5' && (p.charAt(3) == '3' || p.charAt(3) == '4');
    }

    /** A model code with '8' at character 2 (after any "00000"/"01111" prefix) has two lenses. */
    private static boolean hasTwoLenses(Camera c) {
        String p = c.model == null ? "" : c.model.toUpperCase();
        if (p.startsWith("00000") || p.startsWith("01111")) {
            p = p.substring(5);
        }
        return p.length() > 2 && p.charAt(2) == '8';
    }

    // ================================================================ system and network

    @Implementation
    protected static void nXmEnableDefaultLogger() {
        synchronized (cloud()) {
            session().defaultLogger = true;
        }
    }

    @Implementation
    protected static void nXmSetLogConfig(ParamLogSetup logSetupInfo) {
        synchronized (cloud()) {
            session().logSetup = logSetupInfo;
        }
    }

    @Implementation
    protected static void nXmSetLogger(ICbLogger logger) {
        synchronized (cloud()) {
            session().logger = logger;
        }
    }

    @Implementation
    protected static void nXmJniTest(int firstParameter, String secondParameter, ParamTest thirdParameter) {
        // The library's self test checks the JNI linkage, which a stand-in does not have.
    }

    @Implementation
    protected static void nXmJniCrash() {
        throw new IllegalStateException("pwsdknative: crash requested through nXmJniCrash");
    }

    @Implementation
    protected static void nXmSysSetCallback(ICbSys sys) {
        session().cbSys = sys;
    }

    @Implementation
    protected static int nRegisterAppCallback() {
        return session().cbSys != null ? 0 : -1;
    }

    private static boolean isCloudAddress(String ip) {
        return ip != null && (ip.startsWith("127.") || ip.equals("localhost") || ip.equals("::1"));
    }

    private static boolean isLanAddress(String ip) {
        if (ip == null) {
            return false;
        }
        if (ip.startsWith("192.168.") || ip.startsWith("10.")) {
            return true;
        }
        if (ip.startsWith("172.")) {
            String[] p = ip.split("\\.");
            try {
                int second = Integer.parseInt(p[1]);
                return second >= 16 && second <= 31;
            } catch (RuntimeException e) {
                return false;
            }
        }
        return false;
    }

    @Implementation
    protected static boolean nPing(String firstParameter, boolean secondParameter) {
        synchronized (cloud()) {
            if (isCloudAddress(firstParameter)) {
                return true;
            }
            for (Camera c : cloud().cameras.values()) {
                if (c.online && (firstParameter.equals(c.lanAddress) || (c.apMode && firstParameter.equals(c.apAddress)))) {
                    return true;
                }
            }
            session().lastError = ERR_TIMEOUT;
            return false;
        }
    }

    @Implementation
    protected static boolean nNetInit(ParamNetInit parameter) {
        synchronized (cloud()) {
            String ip = parameter.getStrDomain();
            CameraCloud.Session s = session();
            if (isCloudAddress(ip)) {
                s.netAddress = ip;
                s.localNet = false;
                Callbacks.event(20, 104);
                return true;
            }
            if (isLanAddress(ip)) {
                s.netAddress = ip;
                s.localNet = true;
                Callbacks.event(20, 104);
                return true;
            }
            s.lastError = ERR_TIMEOUT;
            return false;
        }
    }

    @Implementation
    protected static boolean nNetCleanUp() {
        synchronized (cloud()) {
            CameraCloud.Session s = session();
            s.netAddress = null;
            s.localNet = false;
            s.user = null;
            s.mediaConnected = false;
            s.connected4G = false;
            s.localCamera = null;
            s.localDeviceId = 0;
            s.streams.clear();
            return true;
        }
    }

    @Implementation
    protected static void nRelease() {
        nNetCleanUp();
        synchronized (cloud()) {
            session().binding = false;
            session().searching = false;
        }
    }

    @Implementation
    protected static PwSysDynamoDBConfig nGetPwSysDynamoDBConfig(boolean firstLogin) {
        // The stand-in cloud keeps no DynamoDB keys: blank keys make the app skip that client.
        return new PwSysDynamoDBConfig("", "", "");
    }

    @Implementation
    protected static void nGlobalInitDynamoDBClient(String accessKey, String secretKey, String ak) {
        synchronized (cloud()) {
            session().dynamoDbRegion = accessKey;
        }
    }

    @Implementation
    protected static boolean nNetBaseConnect(Object param) {
        synchronized (cloud()) {
            CameraCloud.Session s = session();
            ParamNetConnect p = (ParamNetConnect) param;
            if ("LOCAL_CONN".equals(p.getCmd())) {
                String ip = Jni.intToIp(p.getIp());
                for (Camera c : cloud().cameras.values()) {
                    if (c.online && c.apMode && ip.equals(c.apAddress)) {
                        s.localCamera = c;
                        s.localDeviceId = p.getMark();
                        return true;
                    }
                }
                s.lastError = ERR_TIMEOUT;
                return false;
            }
            if (s.netAddress == null || s.localNet) {
                s.lastError = ERR_TIMEOUT;
                return false;
            }
            if (s.user == null || cloud().accounts.get(s.user.name) != s.user) {
                s.lastError = ERR_NEED_LOGIN;
                return false;
            }
            if (p.getConnType() == 3) {
                s.connected4G = true;
            } else {
                s.mediaConnected = true;
            }
            return true;
        }
    }

    @Implementation
    protected static long nGetLastError() {
        return session().lastError;
    }

    @Implementation
    protected static String nGet4GMgrIp() {
        synchronized (cloud()) {
            CameraCloud.Session s = session();
            return s.user != null && !s.localNet && s.netAddress != null ? s.netAddress : "";
        }
    }

    @Implementation
    protected static boolean nNetSwitch4GMgr(int number) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(number);
            if (c == null || !c.fourG || session().user == null) {
                return false;
            }
            session().connected4G = true;
            return true;
        }
    }

    @Implementation
    protected static String nGetAppVersion(int param) {
        synchronized (cloud()) {
            String v = cloud().appVersions.get(param);
            return v == null ? "" : v;
        }
    }

    @Implementation
    protected static byte[] nAesDecrypt(byte[] bytes, int length, String password) {
        if (bytes == null || password == null) {
            return null;
        }
        return CloudFiles.aes(Cipher.DECRYPT_MODE, Arrays.copyOf(bytes, Math.min(length, bytes.length)), password);
    }

    @Implementation
    protected static void nSetMediaBuffer(ByteBuffer buffer, int length) {
        // Frames are not decoded here, so there is no buffer to fill.
    }

    @Implementation
    protected static void setupMuxer(int param) {
        // Recordings are written without a muxer.
    }

    // ================================================================ accounts

    private static boolean validMailPart(String part, boolean domain) {
        if (part.isEmpty()) {
            return false;
        }
        if (domain) {
            return part.matches("[a-z0-9-]+(\\.[a-z0-9-]+)*\\.[a-z]{2,}");
        }
        return part.matches("[a-z0-9._%+-]+");
    }

    private static String newCode() {
        return String.valueOf(100000 + cloud().random.nextInt(900000));
    }

    private static int checkCode(String name, String code) {
        String[] sent = cloud().codes.get(name);
        if (sent == null) {
            return CODE_NONE;
        }
        if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_VALID_MS) {
            return CODE_EXPIRED;
        }
        return sent[0].equals(code) ? 0 : CODE_WRONG;
    }

    private static int checkLengths(String name, String password) {
        if (name.isEmpty() || name.length() > 55) {
            return CODE_NAME_LENGTH;
        }
        if (password != null && (password.length() < 6 || password.length() > 18)) {
            return CODE_PSW_LENGTH;
        }
        return 0;
    }

    @Implementation
    protected static long nSendNotification(String title, int num, int type, int volume, int mode) {
        synchronized (cloud()) {
            String name = CameraCloud.normalize(title);
            if (mode == 2) {
                int at = name.indexOf('@');
                if (at < 0 || at != name.lastIndexOf('@')) {
                    return 10000822;
                }
                if (!validMailPart(name.substring(0, at), false)) {
                    return 10000821;
                }
                if (!validMailPart(name.substring(at + 1), true)) {
                    return 10000820;
                }
            } else if (!name.matches("\\+?[0-9]{5,15}")) {
                return 10000822;
            }
            String code = newCode();
            cloud().codes.put(name, new String[]{code, String.valueOf(System.currentTimeMillis())});
            return Long.parseLong(code);
        }
    }

    @Implementation
    protected static String nGetCustomVerifyCode(String account, int nationCode, int type) {
        synchronized (cloud()) {
            String name = CameraCloud.normalize(account);
            if (name.isEmpty()) {
                return "";
            }
            String code = newCode();
            cloud().codes.put(name, new String[]{code, String.valueOf(System.currentTimeMillis())});
            return code;
        }
    }

    @Implementation
    protected static boolean nIsAccountExist(ParamRegister ParamRegister) {
        synchronized (cloud()) {
            return cloud().account(ParamRegister.getAccount()) != null;
        }
    }

    @Implementation
    protected static boolean nCheckVerifyCode(ParamRegister parameter) {
        synchronized (cloud()) {
            return checkCode(CameraCloud.normalize(parameter.getAccount()), parameter.getVerifyCode()) == 0;
        }
    }

    @Implementation
    protected static int nSignUp(ParamRegister parameter) {
        synchronized (cloud()) {
            String name = CameraCloud.normalize(parameter.getAccount());
            int r = checkLengths(name, parameter.getPsw() == null ? "" : parameter.getPsw());
            if (r != 0) {
                return r;
            }
            if (cloud().accounts.containsKey(name)) {
                return CODE_EXISTS;
            }
            r = checkCode(name, parameter.getVerifyCode());
            if (r != 0) {
                return r;
            }
            cloud().codes.remove(name);
            cloud().addAccount(name, parameter.getPsw());
            return 0;
        }
    }

    @Implementation
    protected static int nCreateCustomAccount(ParamRegister parameter) {
        synchronized (cloud()) {
            String name = CameraCloud.normalize(parameter.getAccount());
            int r = checkLengths(name, null);
            if (r != 0) {
                return r;
            }
            if (cloud().accounts.containsKey(name)) {
                return CODE_EXISTS;
            }
            String[] sent = cloud().codes.get(name);
            if (sent == null) {
                return CODE_NONE;
            }
            if (System.currentTimeMillis() - Long.parseLong(sent[1]) > CODE_VALID_MS) {
                return CODE_EXPIRED;
            }
            String pswMd5 = parameter.getPsw() == null ? "" : parameter.getPsw();
            if (!Jni.md5(pswMd5 + sent[0]).equalsIgnoreCase(parameter.getVerifyCode())) {
                return CODE_WRONG;
            }
            cloud().codes.remove(name);
            Account a = new Account(name, cloud().nextUserId++, pswMd5.toLowerCase());
            cloud().accounts.put(name, a);
            return 0;
        }
    }

    @Implementation
    protected static int nResetPsw(ParamRegister parameter) {
        synchronized (cloud()) {
            String name = CameraCloud.normalize(parameter.getAccount());
            Account a = cloud().accounts.get(name);
            if (a == null) {
                return CODE_NO_ACCOUNT;
            }
            int r = checkLengths(name, parameter.getPsw() == null ? "" : parameter.getPsw());
            if (r != 0) {
                return r;
            }
            r = checkCode(name, parameter.getVerifyCode());
            if (r != 0) {
                return r;
            }
            cloud().codes.remove(name);
            a.pswMd5 = Jni.md5(parameter.getPsw());
            return 0;
        }
    }

    @Implementation
    protected static int nModifyPsw(ParamRegister parameter) {
        synchronized (cloud()) {
            String name = CameraCloud.normalize(parameter.getAccount());
            Account a = cloud().accounts.get(name);
            if (a == null) {
                return CODE_NO_ACCOUNT;
            }
            // createModifyPswParam carries the old password where the code would be.
            String old = parameter.getVerifyCode();
            if (old == null || !a.passwordIs(old)) {
                return CODE_OLD_PSW;
            }
            int r = checkLengths(name, parameter.getPsw() == null ? "" : parameter.getPsw());
            if (r != 0) {
                return r;
            }
            a.pswMd5 = Jni.md5(parameter.getPsw());
            return 0;
        }
    }

    @Implementation
    protected static ResponseObject nNetVerifyAccount(ParamFreeClientValidCheck parameter) {
        synchronized (cloud()) {
            Account a = cloud().account(parameter.getUserName());
            if (a == null || parameter.getPass() == null || !a.pswMd5.equalsIgnoreCase(parameter.getPass())) {
                ResponseObject ro = fail(a == null ? CODE_NO_ACCOUNT : CODE_OLD_PSW);
                ro.setResponseObject0("");
                return ro;
            }
            a.deleteCode = newCode();
            return ok(a.deleteCode);
        }
    }

    @Implementation
    protected static int nDeleteAccount(ParamRegister parameter) {
        synchronized (cloud()) {
            String sentName = parameter.getAccount() == null ? "" : parameter.getAccount();
            Account a = cloud().account(sentName);
            if (a == null) {
                return CODE_NO_ACCOUNT;
            }
            if (a.deleteCode == null) {
                return CODE_NONE;
            }
            // The app sends md5(account + md5(password) + code).
            if (!Jni.md5(sentName + a.pswMd5 + a.deleteCode).equalsIgnoreCase(parameter.getVerifyCode())) {
                return CODE_WRONG;
            }
            cloud().accounts.remove(a.name);
            return 0;
        }
    }

    @Implementation
    protected static ResponseObject nNetLogin(ParamLogin parameter) {
        synchronized (cloud()) {
            CameraCloud.Session s = session();
            if (s.netAddress == null || s.localNet) {
                Callbacks.error(20, 206);
                return fail(ERR_TIMEOUT);
            }
            Account a = cloud().account(parameter.getUserName());
            if (a == null) {
                Callbacks.event(20, 303);
                return fail(303);
            }
            if (parameter.getPass() == null || !a.passwordIs(parameter.getPass())) {
                Callbacks.event(20, 304);
                return fail(304);
            }
            s.user = a;
            PwNetLogin login = new PwNetLogin();
            login.setUserId(a.userId);
            login.setMgrIp(Jni.ipToInt(s.netAddress));
            return ok(login);
        }
    }

    @Implementation
    protected static boolean nLogout(int handle) {
        synchronized (cloud()) {
            CameraCloud.Session s = session();
            if (s.user == null || s.user.userId != handle) {
                return false;
            }
            s.user = null;
            s.mediaConnected = false;
            s.connected4G = false;
            if (s.localCamera == null) {
                s.streams.clear();
            }
            return true;
        }
    }

    @Implementation
    protected static boolean nSetPushToken(ParamPushToken parameter) {
        synchronized (cloud()) {
            Account a = session().user;
            if (a == null || (parameter.getUserId() != 0 && parameter.getUserId() != a.userId)) {
                return false;
            }
            String token = parameter.getToken();
            if (token == null || token.isEmpty()) {
                a.pushTokens.remove(parameter.getTokenType());
            } else {
                a.pushTokens.put(parameter.getTokenType(), token);
            }
            return true;
        }
    }

    // ================================================================ device list and sharing

    private static List<Camera> devicesOf(Account a, int ownType) {
        List<Camera> list = new ArrayList<>();
        for (Camera c : cloud().cameras.values()) {
            if (c.deviceId == 0) {
                continue;
            }
            if (ownType == 0 ? c.ownerUserId == a.userId : c.sharees.containsKey(a.userId)) {
                list.add(c);
            }
        }
        list.sort((x, y) -> Integer.compare(x.deviceId, y.deviceId));
        return list;
    }

    @Implementation
    protected static ResponseObject nNetGetUserRightAbs() {
        synchronized (cloud()) {
            Account a = session().user;
            if (a == null) {
                return fail(ERR_NEED_LOGIN);
            }
            PwSdkUserRightAbs r = new PwSdkUserRightAbs();
            r.setLastModifyTime(a.devicesModified);
            r.setHasIpcDevice(devicesOf(a, 0).size() + devicesOf(a, 1).size() > 0 ? 1 : 0);
            return ok(r);
        }
    }

    @Implementation
    protected static ResponseObject nGetMainDeviceList(ParamDeviceFreshListReq parameter) {
        synchronized (cloud()) {
            Account a = session().user;
            if (a == null) {
                return fail(ERR_NEED_LOGIN);
            }
            List<Camera> all = devicesOf(a, parameter.getOwnType());
            int offset = Math.max(parameter.getOffset(), 0);
            int count = Math.max(0, Math.min(Math.min(parameter.getCount(), 50), all.size() - offset));
            int[] ids = new int[50];
            for (int i = 0; i < count; i++) {
                ids[i] = all.get(offset + i).deviceId;
            }
            PwDeviceFreshList list = new PwDeviceFreshList();
            Jni.set(list, "total", all.size());
            Jni.set(list, "size", count);
            Jni.set(list, "offset", offset);
            Jni.set(list, "orderBy", parameter.getOrderBy());
            Jni.set(list, "desc", parameter.getDesc());
            Jni.set(list, "deviceList", ids);
            return ok(list);
        }
    }

    @Implementation
    protected static ResponseObject nGetDeviceMsgById(ParamQueryDeviceByIdReq parameter) {
        synchronized (cloud()) {
            Account a = session().user;
            Camera c = cloud().cameraById(parameter.getDeviceId());
            if (a == null) {
                return fail(ERR_NEED_LOGIN);
            }
            if (c == null) {
                return fail(ERR_NO_DEVICE);
            }
            String name;
            if (c.ownerUserId == a.userId) {
                name = c.name;
            } else if (c.sharees.containsKey(a.userId)) {
                Account owner = cloud().accountById(c.ownerUserId);
                name = c.name + "@" + (owner == null ? "" : owner.name);
            } else {
                return fail(ERR_REFUSED);
            }
            PwDeviceDataV5 d = new PwDeviceDataV5();
            d.setDeviceId(c.deviceId);
            d.setDeviceName(name);
            d.setDeviceParams(c.model);
            d.setDeviceSn(c.mac);
            d.setLoginServerCode(c.serverCode);
            d.setManageServerIp(Jni.ipToInt(CameraCloud.ADDRESS));
            return ok(d);
        }
    }

    @Implementation
    protected static boolean nOnLineState(int param) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(param);
            if (c == null) {
                return false;
            }
            Callbacks.event(20, c.online ? 11 : 10, param);
            if (c.online && c.newFirmware != null) {
                offerFirmware(c);
            }
            return c.online;
        }
    }

    static void offerFirmware(final Camera c) {
        final int id = c.deviceId;
        final String version = c.newFirmware;
        Callbacks.sys(40, new Callbacks.SysCall() {
            @Override
            public void call(ICbSys cb) {
                cb.onEvent(15, id, version);
            }
        });
    }

    private static void stopStreamsOf(int deviceId) {
        if (session().streams.remove(deviceId) != null) {
            Callbacks.event(20, 403, deviceId);
        }
    }

    @Implementation
    protected static boolean nDeleteDevice(String deviceId) {
        synchronized (cloud()) {
            Camera c = cloud().camera(deviceId);
            Account a = session().user;
            if (c == null || a == null || c.ownerUserId != a.userId) {
                return false;
            }
            stopStreamsOf(c.deviceId);
            cloud().unbind(c);
            return true;
        }
    }

    @Implementation
    protected static boolean nDeleteShareDevice(int handle, int param) {
        synchronized (cloud()) {
            Camera c = cloud().cameraById(handle);
            Account a = session().user;
            if (c == null || a == null || a.userId != param || !c.sharees.containsKey(param)) {
                return false;
            }
            stopStreamsOf(c.deviceId);
            c.sharees.remove(param);
            a.devicesModified = CameraCloud.now();
            return true;
        }
    }

    @Implementation
    protected static boolean nRename(ParamRename param) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(param.getDeviceId());
            String name = param.getDeviceName();
            if (c == null || !isOwner(c) || name == null || name.trim().isEmpty() || name.contains("@")) {
                return false;
            }
            c.name = name;
            for (Account a : cloud().accounts.values()) {
                if (a.userId == c.ownerUserId || c.sharees.containsKey(a.userId)) {
                    a.devicesModified = CameraCloud.now();
                }
            }
            return true;
        }
    }

    @Implementation
    protected static int nAddShareAccount(int firstParameter, ParamShareDevice secondParameter) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(firstParameter);
            Account owner = session().user;
            if (c == null || owner == null || c.ownerUserId != owner.userId) {
                return 2;
            }
            if (secondParameter.getOwnerPass() == null || !owner.passwordIs(secondParameter.getOwnerPass())) {
                return 4;
            }
            Account sharee = cloud().account(secondParameter.getShareUserName());
            if (sharee == null) {
                return 1;
            }
            if (sharee == owner) {
                return 3;
            }
            cloud().share(c, sharee);
            return 0;
        }
    }

    @Implementation
    protected static List<PwModShareDeviceInfo> nGetShareDeviceList(int param) {
        synchronized (cloud()) {
            List<PwModShareDeviceInfo> list = new ArrayList<>();
            Camera c = cloud().reachable(param);
            if (c == null || !isOwner(c)) {
                return list;
            }
            for (Map.Entry<Integer, String> e : c.sharees.entrySet()) {
                PwModShareDeviceInfo info = new PwModShareDeviceInfo();
                info.setmShareeID(e.getKey());
                info.setmShareeName(e.getValue());
                list.add(info);
            }
            return list;
        }
    }

    @Implementation
    protected static boolean nRemoveShare(int handle, int param) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(handle);
            if (c == null || !isOwner(c) || c.sharees.remove(param) == null) {
                return false;
            }
            Account sharee = cloud().accountById(param);
            if (sharee != null) {
                sharee.devicesModified = CameraCloud.now();
            }
            return true;
        }
    }

    @Implementation
    protected static int nGetOwnerUserId(int firstParameter, int secondParameter, int thirdParameter) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(firstParameter);
            return c == null ? 0 : c.ownerUserId;
        }
    }

    @Implementation
    protected static int nGetSupportShareCardPlay(String param) {
        synchronized (cloud()) {
            Camera c = cloud().camera(param);
            if (c == null) {
                return -1;
            }
            return c.supportShareCardPlay ? 1 : 0;
        }
    }

    // ================================================================ binding

    @Implementation
    protected static void nXmBindInit(int param) {
        synchronized (cloud()) {
            CameraCloud.Session s = session();
            s.bindType = param;
            s.bindData = null;
            s.binding = false;
            s.bindRun++;
        }
    }

    @Implementation
    protected static void nXmBindSetData(ParamBind param) {
        synchronized (cloud()) {
            session().bindData = param;
        }
    }

    @Implementation
    protected static void nSetBindData(ParamBind parameter) {
        synchronized (cloud()) {
            session().apBindData = parameter;
        }
    }

    @Implementation
    protected static void nXmBindStart() {
        synchronized (cloud()) {
            CameraCloud.Session s = session();
            s.binding = true;
            final int run = ++s.bindRun;
            Callbacks.later(50, new Runnable() {
                @Override
                public void run() {
                    bindStep(run);
                }
            });
        }
    }

    @Implementation
    protected static void nXmBindStop() {
        synchronized (cloud()) {
            session().binding = false;
            session().bindRun++;
        }
    }

    @Implementation
    protected static void nXmBindRelease() {
        synchronized (cloud()) {
            session().binding = false;
            session().bindData = null;
            session().bindRun++;
        }
    }

    @Implementation
    protected static int nRequestBindDevice() {
        synchronized (cloud()) {
            ParamBind data = session().apBindData;
            Camera c = data == null ? null : apCamera(data.apGateWayStr, data.deviceMac);
            if (c == null) {
                return -1;
            }
            joinAndRegister(c, data);
            return 0;
        }
    }

    @Implementation
    protected static void nStopBindDevice() {
        synchronized (cloud()) {
            session().binding = false;
            session().bindRun++;
        }
    }

    /** A camera showing its access point: the one with this mac or, with no mac, at this address; else none is reached. */
    private static Camera apCamera(String address, String mac) {
        for (Camera c : cloud().cameras.values()) {
            if (!c.apMode || !c.online) {
                continue;
            }
            if (mac != null && !mac.isEmpty() && c.mac.equalsIgnoreCase(mac)) {
                return c;
            }
            if (address != null && address.equals(c.apAddress) && (mac == null || mac.isEmpty())) {
                return c;
            }
        }
        return null;
    }

    private static Account bindOwner(ParamBind data) {
        Account a = data != null && data.userId != 0 ? cloud().accountById(data.userId) : null;
        return a != null ? a : session().user;
    }

    /**
     * The camera joins the Wi-Fi named in the bind data and asks the cloud to bind it to the account
     * in the bind data. Returns the camera's bind status: 0 bound, 4 wrong Wi-Fi password, 5 no
     * such network, 8 no account, 201 bound by another account, 202 already bound to this one.
     */
    private static int joinAndRegister(Camera c, ParamBind data) {
        c.bindLog.append("bind data: ssid=").append(data.ssid).append(" server=").append(data.serverCode)
                .append(" user=").append(data.userId).append('\n');
        if (data.ssid != null && !data.ssid.isEmpty()) {
            String psw = cloud().routers.get(data.ssid);
            if (psw == null && !cloud().routers.isEmpty()) {
                c.bindStatus = 5;
            } else if (psw != null && !psw.equals(data.psw == null ? "" : data.psw)) {
                c.bindStatus = 4;
            } else {
                c.bindStatus = 0;
                c.wifiSsid = data.ssid;
            }
            c.bindLog.append("join ").append(data.ssid).append(": status ").append(c.bindStatus).append('\n');
            if (c.bindStatus != 0) {
                return c.bindStatus;
            }
        }
        return register(c, data);
    }

    private static int register(Camera c, ParamBind data) {
        Account owner = bindOwner(data);
        if (owner == null) {
            c.bindStatus = 8;
            return 8;
        }
        if (c.ownerUserId == owner.userId) {
            c.apMode = false;
            return 202;
        }
        if (c.ownerUserId != 0) {
            c.apMode = false;
            return 201;
        }
        if (data != null && data.timezoneOffset != 0) {
            c.settings.put("timeZone", 10000 + data.timezoneOffset);
        }
        cloud().register(c, owner, data == null ? null : data.serverCode);
        c.bindLog.append("registered as ").append(c.deviceId).append('\n');
        return 0;
    }

    private static void bindStep(final int run) {
        synchronized (cloud()) {
            final CameraCloud.Session s = session();
            if (!s.binding || s.bindRun != run) {
                return;
            }
            ParamBind data = s.bindData;
            Camera c = null;
            if (data != null) {
                switch (s.bindType) {
                    case 5:
                        c = cloud().camera(data.lanMac);
                        if (c != null && (!c.online || c.lanAddress == null || (data.ipcIp != null && !data.ipcIp.equals(c.lanAddress)))) {
                            c = null;
                        }
                        break;
                    case 11:
                        for (Camera cam : cloud().cameras.values()) {
                            if (cam.fourG && cam.online && data.ssid != null
                                    && sha256(cam.mac + cam.secretKey).substring(0, 32).equalsIgnoreCase(data.ssid)) {
                                c = cam;
                            }
                        }
                        break;
                    default:
                        c = apCamera(data.apGateWayStr, data.deviceMac);
                        break;
                }
            }
            if (c == null) {
                // Nothing answered yet: the library keeps trying until the app stops the bind.
                Callbacks.later(1000, new Runnable() {
                    @Override
                    public void run() {
                        bindStep(run);
                    }
                });
                return;
            }
            int status = s.bindType == 5 || s.bindType == 11 ? register(c, data) : joinAndRegister(c, data);
            final String mac = c.mac;
            final int id = c.deviceId;
            if (status == 0) {
                Callbacks.sys(20, new Callbacks.SysCall() {
                    @Override
                    public void call(ICbSys cb) {
                        cb.onEvent(5000, mac);
                    }
                });
                Callbacks.event(40, 203, id);
                s.binding = false;
            } else if (status == 201 || status == 202) {
                Callbacks.event(20, status);
                s.binding = false;
            } else if (status == 8) {
                Callbacks.error(20, 10001);
                s.binding = false;
            } else {
                // The camera could not join the Wi-Fi: it shows its access point again.
                c.apMode = true;
                Callbacks.error(20, 10002);
                s.binding = false;
            }
        }
    }

    static String sha256(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) {
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected static String nGetSSID(String deviceId) {
        synchronized (cloud()) {
            for (Camera c : cloud().cameras.values()) {
                if (c.online && c.bindKey != null && c.bindKey.equals(deviceId)) {
                    return c.mac;
                }
            }
            return "";
        }
    }

    @Implementation
    protected static long nBindState(String secondParameter) {
        synchronized (cloud()) {
            Camera c = cloud().camera(secondParameter);
            if (c == null) {
                return -1;
            }
            return c.ownerUserId == 0 ? 0 : 1;
        }
    }

    @Implementation
    protected static long nGetDeviceId(String deviceSN) {
        synchronized (cloud()) {
            Camera c = cloud().camera(deviceSN);
            if (c == null || !c.online) {
                return -1;
            }
            if (c.deviceId == 0) {
                // The cloud gives a camera its id when the camera first reports to it.
                c.deviceId = cloud().nextDeviceId++;
            }
            return c.deviceId;
        }
    }

    @Implementation
    protected static ResponseObject nAddDevice(String firstParameter, String secondParameter, String thirdParameter) {
        synchronized (cloud()) {
            Camera c = cloud().camera(firstParameter);
            if (c == null || !c.online) {
                return fail(ERR_NO_DEVICE);
            }
            int status = register(c, null);
            if (status != 0) {
                return fail(status == 8 ? ERR_NEED_LOGIN : ERR_REFUSED);
            }
            return ok(c.deviceId);
        }
    }

    @Implementation
    protected static PwModQrInfo nGetBindQrInfo(String deviceId) {
        if (deviceId == null || !deviceId.startsWith("PWQR;")) {
            return null;
        }
        PwModQrInfo info = new PwModQrInfo();
        for (String part : deviceId.split(";")) {
            int eq = part.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = part.substring(0, eq);
            String value = part.substring(eq + 1);
            int n = value.matches("\\d+") ? Integer.parseInt(value) : 0;
            switch (key) {
                case "mac":
                    info.setSzMac(value);
                    info.setUlMacLen(value.length());
                    break;
                case "ap":
                    info.setUlBeApSmart(n);
                    break;
                case "wire":
                    info.setUlBeWire(n);
                    break;
                case "4g":
                    info.setUlBe4G(n);
                    break;
                default:
                    break;
            }
        }
        return info.getSzMac() == null ? null : info;
    }

    @Implementation
    protected static String nAnalysis4GUuid(String param) {
        synchronized (cloud()) {
            if (param == null) {
                return "";
            }
            for (Camera c : cloud().cameras.values()) {
                if (c.fourG && (c.serial().equalsIgnoreCase(param) || c.qrText().equals(param))) {
                    return c.mac;
                }
            }
            return "";
        }
    }

    @Implementation
    protected static String nGet4gCameraScretKey(String param) {
        synchronized (cloud()) {
            Camera c = cloud().camera(param);
            return c == null || !c.fourG ? "" : c.secretKey;
        }
    }

    // ================================================================ LAN and access-point search

    @Implementation
    protected static void nSetLanSearchCallback(OnLanSearchResult callback) {
        session().lanCallback = callback;
    }

    @Implementation
    protected static void nXmSearchInit(int param) {
        synchronized (cloud()) {
            CameraCloud.Session s = session();
            s.searchType = param;
            s.searchData = null;
            s.searching = false;
            s.searchRun++;
        }
    }

    @Implementation
    protected static void nXmSearchSetData(ParamSearch param) {
        synchronized (cloud()) {
            session().searchData = param;
        }
    }

    @Implementation
    protected static void nXmSearchStart() {
        synchronized (cloud()) {
            CameraCloud.Session s = session();
            s.searching = true;
            final int run = ++s.searchRun;
            final int type = s.searchType;
            final ParamSearch data = s.searchData;
            final ParamBind ap = s.apBindData;
            final OnLanSearchResult cb = s.lanCallback;
            Callbacks.later(100, new Runnable() {
                @Override
                public void run() {
                    search(run, type, data, ap, cb);
                }
            });
        }
    }

    @Implementation
    protected static void nXmSearchStop() {
        synchronized (cloud()) {
            session().searching = false;
            session().searchRun++;
        }
    }

    @Implementation
    protected static void nXmSearchRelease() {
        synchronized (cloud()) {
            session().searching = false;
            session().searchData = null;
            session().searchRun++;
        }
    }

    private static boolean stillSearching(int run) {
        synchronized (cloud()) {
            return session().searching && session().searchRun == run;
        }
    }

    private static PwSearchedDevice searched(Camera c, String ip, String gateway) {
        PwSearchedDevice d = new PwSearchedDevice();
        d.setMac(c.mac);
        Jni.set(d, "ip", ip);
        Jni.set(d, "gateway", gateway);
        Jni.set(d, "submask", "255.255.255.0");
        Jni.set(d, "productType", c.model);
        Jni.set(d, "tcpport", 3999);
        return d;
    }

    private static PwBindApDevice apDevice(Camera c) {
        PwBindApDevice d = new PwBindApDevice();
        d.setMacId(c.mac);
        d.setApSsid("P_" + c.mac.substring(Math.max(0, c.mac.length() - 6)));
        d.setBindVer(1);
        Object lang = c.settings.get("voiceLang");
        d.setLang(lang == null ? "" : lang.toString());
        d.setVersion(c.firmware);
        d.setBindStatus(c.bindStatus);
        d.setIpcType(c.model);
        return d;
    }

    private static void search(int run, int type, ParamSearch data, ParamBind ap, OnLanSearchResult cb) {
        if (cb == null || !stillSearching(run)) {
            return;
        }
        String gateway = data == null ? null : Jni.getString(data, "gatewayIpStr");
        String apAddress = ap == null ? gateway : ap.apGateWayStr;
        String apMac = ap == null ? null : ap.deviceMac;
        List<Runnable> results = new ArrayList<>();
        synchronized (cloud()) {
            switch (type) {
                case 1: {
                    // Wired cameras on the phone's LAN.
                    for (Camera c : cloud().cameras.values()) {
                        if (c.online && c.lanAddress != null) {
                            final PwSearchedDevice d = searched(c, c.lanAddress, c.lanGateway);
                            results.add(() -> cb.onWireDeviceSearchResult(d));
                        }
                    }
                    results.add(cb::onSuc);
                    break;
                }
                case 2: {
                    // The camera whose access point the phone joined, for the no-network mode.
                    Camera c = apCamera(gateway, null);
                    if (c == null) {
                        results.add(cb::onConnectFailed);
                    } else {
                        final PwSearchedDevice d = searched(c, c.apAddress, c.apAddress);
                        results.add(() -> cb.onWireDeviceSearchResult(d));
                        results.add(cb::onSuc);
                    }
                    break;
                }
                case 3: {
                    // The Wi-Fi networks the camera sees.
                    Camera c = apCamera(gateway, null);
                    if (c == null) {
                        results.add(cb::onConnectFailed);
                        break;
                    }
                    results.add(() -> cb.onWifiSearchResult(apWifi("P_" + c.mac.substring(Math.max(0, c.mac.length() - 6)), -30)));
                    int rssi = -40;
                    for (String ssid : cloud().routers.keySet()) {
                        final PwModApWifi w = apWifi(ssid, rssi);
                        rssi -= 7;
                        results.add(() -> cb.onWifiSearchResult(w));
                    }
                    results.add(cb::onSuc);
                    break;
                }
                case 5: {
                    // Ask the camera at the access point for its model and bind status.
                    Camera c = apCamera(apAddress, apMac);
                    if (c == null) {
                        results.add(cb::onConnectFailed);
                    } else {
                        final PwBindApDevice d = apDevice(c);
                        results.add(() -> cb.onGetDeviceModel(d));
                    }
                    break;
                }
                case 6: {
                    // Hand the bind data to the camera, which then leaves its access point to join the Wi-Fi.
                    final Camera c = apCamera(apAddress, apMac);
                    if (c == null || ap == null) {
                        results.add(cb::onConnectFailed);
                        break;
                    }
                    results.add(cb::onSendBindFinish);
                    results.add(cb::onDisconnect);
                    c.apMode = false;
                    Callbacks.later(300, new Runnable() {
                        @Override
                        public void run() {
                            synchronized (cloud()) {
                                int status = joinAndRegister(c, ap);
                                if (status != 0 && status != 201 && status != 202) {
                                    c.apMode = true;
                                }
                            }
                        }
                    });
                    break;
                }
                case 7: {
                    // Send the language and its voice prompts to the camera.
                    Camera c = apCamera(apAddress, apMac);
                    if (c == null || ap == null) {
                        results.add(cb::onConnectFailed);
                    } else {
                        c.settings.put("voiceLang", ap.lang == null ? "" : ap.lang);
                        c.settings.put("voiceFile", ap.voiceFileName);
                        results.add(cb::onSuc);
                    }
                    break;
                }
                case 8: {
                    // Read the camera's bind log.
                    Camera c = apCamera(apAddress, apMac);
                    if (c == null) {
                        results.add(cb::onConnectFailed);
                    } else {
                        final PwModIpcBindLog log = new PwModIpcBindLog();
                        log.setData(c.bindLog.toString());
                        results.add(() -> cb.onReceiveBindLog(log));
                        results.add(cb::onStopGetLog);
                    }
                    break;
                }
                case 9: {
                    // Set the camera's clock from the phone (no-network mode).
                    Camera c = apCamera(gateway, null);
                    if (c == null) {
                        results.add(cb::onConnectFailed);
                    } else {
                        c.settings.put("clockSetAt", System.currentTimeMillis());
                        results.add(cb::onSuc);
                    }
                    break;
                }
                default:
                    results.add(cb::onUnhandleCmd);
                    break;
            }
        }
        for (Runnable r : results) {
            if (!stillSearching(run)) {
                return;
            }
            r.run();
        }
    }

    private static PwModApWifi apWifi(String ssid, int rssi) {
        PwModApWifi w = new PwModApWifi();
        w.setSsid(ssid);
        byte[] md5 = Jni.md5("bssid:" + ssid).getBytes(StandardCharsets.US_ASCII);
        w.setBssid(Arrays.copyOf(md5, 6));
        w.setRssi(rssi);
        return w;
    }

    @Implementation
    protected static boolean nXmGetIpcBindLog(int firstParameter, int secondParameter) {
        synchronized (cloud()) {
            Camera c = online(firstParameter);
            final OnLanSearchResult cb = session().lanCallback;
            if (c == null || cb == null) {
                return false;
            }
            final PwModIpcBindLog log = new PwModIpcBindLog();
            log.setData(c.bindLog.toString());
            Callbacks.later(50, new Runnable() {
                @Override
                public void run() {
                    cb.onReceiveBindLog(log);
                    cb.onStopGetLog();
                }
            });
            return true;
        }
    }

    // ================================================================ device information

    @Implementation
    protected static ResponseObject nGetFuncFeatures(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            if (c == null) {
                ResponseObject ro = fail(session().lastError);
                ro.setResCode(-1);
                return ro;
            }
            PwDeviceFuncFeatures f = new PwDeviceFuncFeatures();
            f.setSupportStopPanCtlOper(isPanTilt(c));
            ResponseObject ro = ok(f);
            ro.setResCode(1);
            return ro;
        }
    }

    @Implementation
    protected static ResponseObject nGetDeviceWifiInfo(int firstParameter) {
        synchronized (cloud()) {
            Camera c = online(firstParameter);
            if (c == null) {
                return fail(session().lastError);
            }
            PwModDevWifiInfo w = new PwModDevWifiInfo();
            w.setmUuid(c.mac);
            w.setmVersion(c.firmware);
            w.setmSsid(c.wifiSsid);
            w.setmDeviceIP(c.lanAddress != null ? c.lanAddress : c.apMode ? c.apAddress : "");
            w.setmWifiIntensity(c.wifiSsid == null ? 0 : 80);
            return ok(w);
        }
    }

    @Implementation
    protected static ResponseObject nGetFwParams(int firstParameter, int secondParameter) {
        synchronized (cloud()) {
            Camera c = online(firstParameter);
            if (c == null) {
                return fail(session().lastError);
            }
            PwFwParams p = new PwFwParams();
            Jni.set(p, "userId", c.ownerUserId);
            Jni.set(p, "deviceId", c.deviceId);
            Jni.set(p, "value1", Jni.ipToInt(c.lanAddress));
            Jni.set(p, "value2", secondParameter);
            return ok(p);
        }
    }

    @Implementation
    protected static PwModNetCfg nGetNetCfg(int param) {
        synchronized (cloud()) {
            return online(param) == null ? null : new PwModNetCfg();
        }
    }

    @Implementation
    protected static PwModApInfo nGetApInfo(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            if (c == null) {
                return null;
            }
            PwModApInfo info = new PwModApInfo();
            info.setmEncrypt(c.apPassword != null && !c.apPassword.isEmpty());
            return info;
        }
    }

    @Implementation
    protected static boolean nSetPwApPsw(int handle, String param) {
        synchronized (cloud()) {
            Camera c = online(handle);
            if (c == null || param == null || (!param.isEmpty() && param.length() < 8)) {
                return false;
            }
            c.apPassword = param;
            return true;
        }
    }

    @Implementation
    protected static PwMod4GDeviceParams nGet4gDeviceParams(int firstParameter, int secondParameter) {
        synchronized (cloud()) {
            PwMod4GDeviceParams p = new PwMod4GDeviceParams();
            Camera c = online(firstParameter);
            if (c == null || !c.fourG) {
                p.setRSSI(99);
                return p;
            }
            p.setRSSI(24);
            p.setOper(1);
            p.setTechnology("LTE");
            p.setImsi("46000" + c.serial().substring(0, 10).replaceAll("[^0-9]", "0"));
            p.setCgsn(c.serial());
            return p;
        }
    }

    @Implementation
    protected static int nGetDevAICapSet(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            return c == null ? 0 : c.aiCapabilities;
        }
    }

    @Implementation
    protected static boolean nGetTalkState(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            return c != null && Boolean.TRUE.equals(c.settings.get("talking"));
        }
    }

    @Implementation
    protected static int nSetICPFirmwareVersion(String logName, String file) {
        synchronized (cloud()) {
            Camera c = cloud().camera(logName);
            if (c == null || file == null || file.isEmpty()) {
                return -1;
            }
            c.icpVersions.add(file);
            return 0;
        }
    }

    // ================================================================ time, language, video

    @Implementation
    protected static int nGetTimeZone(int handle) {
        synchronized (cloud()) {
            Camera c = online(handle);
            return c == null ? -1 : setting(c, "timeZone", 10000);
        }
    }

    @Implementation
    protected static boolean nSetTimeZoneNo(int handle, int param) {
        synchronized (cloud()) {
            Camera c = online(handle);
            if (c == null) {
                return false;
            }
            c.settings.put("timeZone", param);
            return true;
        }
    }

    @Implementation
    protected static int nGetLanguage(int firstParameter) {
        synchronized (cloud()) {
            Camera c = online(firstParameter);
            return c == null ? -1 : setting(c, "language", 0);
        }
    }

    @Implementation
    protected static boolean nSetLanguage(int firstParameter, int secondParameter) {
        return putSetting(firstParameter, "language", secondParameter);
    }

    private static boolean putSetting(int deviceId, String key, Object value) {
        synchronized (cloud()) {
            Camera c = online(deviceId);
            if (c == null) {
                return false;
            }
            c.settings.put(key, value);
            return true;
        }
    }

    @Implementation
    protected static PwModVideoBitRate nGetVideoBitRate(int Handle) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(Handle);
            PwModVideoBitRate r = c == null ? null : (PwModVideoBitRate) c.settings.get("videoBitRate");
            return r == null ? new PwModVideoBitRate() : Jni.copy(r);
        }
    }

    @Implementation
    protected static boolean nSetVideoBitRate(int Handle, int index, PwModVideoBitRate bitRate) {
        return bitRate != null && putSetting(Handle, "videoBitRate", Jni.copy(bitRate));
    }

    @Implementation
    protected static PwModScheduleList nGetScheduleList(int firstParameter, int secondParameter) {
        synchronized (cloud()) {
            Camera c = online(firstParameter);
            if (c == null) {
                return null;
            }
            PwModScheduleList list = (PwModScheduleList) c.settings.get("scheduleList");
            return list == null ? new PwModScheduleList() : Jni.copy(list);
        }
    }

    @Implementation
    protected static boolean nSetScheduleList(int firstParameter, int secondParameter, PwModScheduleList thirdParameter) {
        synchronized (cloud()) {
            Camera c = online(firstParameter);
            if (c == null || thirdParameter == null || !isOwner(c)) {
                Callbacks.error(20, 402);
                return false;
            }
            c.settings.put("scheduleList", Jni.copy(thirdParameter));
            return true;
        }
    }

    @Implementation
    protected static int nGetVisualAngleType(Object message) {
        synchronized (cloud()) {
            Camera c = online(deviceIdOf(message));
            return c == null ? -1 : setting(c, "visualAngle", 0);
        }
    }

    @Implementation
    protected static boolean nSetVisualAngleType(Object message) {
        return message instanceof ParamDeviceInt
                && putSetting(deviceIdOf(message), "visualAngle", ((ParamDeviceInt) message).getParamInt0());
    }

    @Implementation
    protected static ResponseInt nGetZoomLevel(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            return c == null ? failInt(session().lastError) : okInt(setting(c, "zoomLevel", 0));
        }
    }

    @Implementation
    protected static boolean nSetZoomLevel(int firstParameter, int secondParameter) {
        return putSetting(firstParameter, "zoomLevel", secondParameter);
    }

    @Implementation
    protected static int nGetOnvifState(int firstParameter) {
        synchronized (cloud()) {
            Camera c = online(firstParameter);
            return c == null ? -1 : (Boolean.TRUE.equals(c.settings.get("onvif")) ? 1 : 0);
        }
    }

    @Implementation
    protected static boolean nSetOnvifState(int firstParameter, boolean secondParameter) {
        return putSetting(firstParameter, "onvif", secondParameter);
    }

    @Implementation
    protected static boolean nSetOnvifPassword(int firstParameter, String secondParameter) {
        return secondParameter != null && putSetting(firstParameter, "onvifPassword", secondParameter);
    }

    @Implementation
    protected static int nGetStreamEncrypt(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            return c == null ? -1 : (c.settings.get("streamKey") != null ? 1 : 0);
        }
    }

    @Implementation
    protected static boolean nSetStrmEncryptDefault(ParamDeviceBase param) {
        Object obj = paramObj(param);
        if (!(obj instanceof ParamEncrypt)) {
            return false;
        }
        ParamEncrypt e = (ParamEncrypt) obj;
        synchronized (cloud()) {
            Camera c = online(param.getDeviceId());
            if (c == null || (e.getDeviceSn() != null && !c.mac.equalsIgnoreCase(e.getDeviceSn()))) {
                return false;
            }
            Object key = Jni.get(e, "firstKey");
            c.settings.put("streamKey", key == null ? "" : key);
            return true;
        }
    }

    // ================================================================ generic commands, lights, night vision

    @Implementation
    protected static boolean nCmdSystemBoolean(Object param) {
        if (!(param instanceof ParamCmd)) {
            return false;
        }
        String cmd = ((ParamCmd) param).getCmd();
        synchronized (cloud()) {
            Camera c = online(deviceIdOf(param));
            if (c == null || cmd == null) {
                return false;
            }
            switch (cmd) {
                case "startTalk":
                    c.settings.put("talking", true);
                    return true;
                case "stopTalk":
                    c.settings.put("talking", false);
                    return true;
                case "sendTalkData": {
                    Object data = paramObj(param);
                    if (!Boolean.TRUE.equals(c.settings.get("talking")) || !(data instanceof ByteBuffer)) {
                        return false;
                    }
                    c.settings.put("talkBytes", setting(c, "talkBytes", 0) + ((ByteBuffer) data).capacity());
                    return true;
                }
                case "setLensRotaion":
                    c.settings.put("lensRotation", ((ParamLensRotaion) param).getAngle());
                    return true;
                default:
                    return false;
            }
        }
    }

    @Implementation
    protected static void nCmdSystemVoid(Object param) {
        if (param instanceof ParamDeviceInt && "setStreamRotation".equals(((ParamDeviceInt) param).getCmd())) {
            putSetting(deviceIdOf(param), "streamRotation", ((ParamDeviceInt) param).getParamInt0());
        }
    }

    @Implementation
    protected static boolean nSetLedState(ParamDeviceBase parameter) {
        Object obj = paramObj(parameter);
        if (!(obj instanceof ParamLedControl)) {
            return false;
        }
        ParamLedControl led = (ParamLedControl) obj;
        int[] v = led.getValue();
        PwModLedState state = new PwModLedState();
        state.setmMode(led.getMode());
        state.setmBright(v[0] == 0 ? 0 : v[0] >= 100 ? 100 : Math.max(0, Math.round((v[0] - 30) * 10 / 7f)));
        state.setmLightDuraSec(v[1]);
        state.setmHourStart(v[2] / 3600);
        state.setmMinStart(v[2] % 3600 / 60);
        state.setmHourEnd(v[3] / 3600);
        state.setmMinEnd(v[3] % 3600 / 60);
        return putSetting(parameter.getDeviceId(), "ledState", state);
    }

    @Implementation
    protected static Object nGetLightW(Object message) {
        synchronized (cloud()) {
            Camera c = online(deviceIdOf(message));
            if (c == null) {
                return fail(session().lastError);
            }
            PwModLedState state = (PwModLedState) c.settings.get("ledState");
            return ok(state == null ? new PwModLedState() : Jni.copy(state));
        }
    }

    @Implementation
    protected static PwModLedStateD nGetLedStateD(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            if (c == null) {
                return null;
            }
            PwModLedStateD state = (PwModLedStateD) c.settings.get("ledStateD");
            return state == null ? new PwModLedStateD() : Jni.copy(state);
        }
    }

    @Implementation
    protected static boolean nSetLedStateD(int firstParameter, PwModLedStateD param) {
        return param != null && putSetting(firstParameter, "ledStateD", Jni.copy(param));
    }

    @Implementation
    protected static Object nGetLowPowerLight(Object message) {
        synchronized (cloud()) {
            Camera c = online(deviceIdOf(message));
            return c == null ? failInt(session().lastError) : okInt(setting(c, "lowPowerLight", 0));
        }
    }

    @Implementation
    protected static boolean nSetLowPowerLight(Object message) {
        Object obj = paramObj(message);
        return obj instanceof ParamLedControl
                && putSetting(deviceIdOf(message), "lowPowerLight", ((ParamLedControl) obj).getMode());
    }

    @Implementation
    protected static ResponseInt nGetInfaredNightLight(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            return c == null ? failInt(session().lastError) : okInt(setting(c, "infraredLight", 0));
        }
    }

    @Implementation
    protected static boolean nSetInfaredNightLight(int firstParameter, int secondParameter) {
        return putSetting(firstParameter, "infraredLight", secondParameter);
    }

    @Implementation
    protected static boolean nSetNightVision(int handle, Object object) {
        Object obj = paramObj(object);
        if (!(obj instanceof ParamNVControl)) {
            return false;
        }
        ParamNVControl nv = (ParamNVControl) obj;
        PwModNightVisionInfo info = new PwModNightVisionInfo();
        info.setDeviceId(handle);
        info.setUserId(nv.getUserId());
        info.setMode(nv.getMode());
        info.setSpotLight(nv.getSpotLight());
        info.setInfraredLight(nv.getInfraredLight());
        info.setSpotlightLevel(nv.getSpotlightLevel());
        return putSetting(handle, "nightVision", info);
    }

    @Implementation
    protected static ResponseObject nGetNightVision(int handle) {
        synchronized (cloud()) {
            Camera c = online(handle);
            if (c == null) {
                return fail(session().lastError);
            }
            PwModNightVisionInfo info = (PwModNightVisionInfo) c.settings.get("nightVision");
            if (info == null) {
                info = new PwModNightVisionInfo();
                info.setDeviceId(handle);
            }
            return ok(Jni.copy(info));
        }
    }

    @Implementation
    protected static Object nGetVolumeAndStateLed(Object message) {
        synchronized (cloud()) {
            Camera c = online(deviceIdOf(message));
            if (c == null) {
                return fail(session().lastError);
            }
            PwModDevVolInfo vol = (PwModDevVolInfo) c.settings.get("volume");
            if (vol == null) {
                vol = new PwModDevVolInfo();
                vol.setVolTalk(50);
                vol.setVolMic(50);
                vol.setVolPrompt(50);
                vol.setBreathLight(true);
                vol.setConnectPrompt(true);
                vol.setVideoPrompt(true);
                c.settings.put("volume", vol);
            }
            return ok(Jni.copy(vol));
        }
    }

    @Implementation
    protected static boolean nSetVolumeAndStateLed(Object message) {
        Object obj = paramObj(message);
        return obj instanceof PwModDevVolInfo && putSetting(deviceIdOf(message), "volume", Jni.copy(obj));
    }

    @Implementation
    protected static Object nGetLowPowerBattery(Object message) {
        synchronized (cloud()) {
            Camera c = online(deviceIdOf(message));
            if (c == null || !isLowPower(c)) {
                return fail(c == null ? session().lastError : ERR_REFUSED);
            }
            PwModLowPowerState state = new PwModLowPowerState();
            state.setBatteryPersent(c.battery);
            state.setBatteryIsCharging(c.charging ? 1 : 0);
            return ok(state);
        }
    }

    @Implementation
    protected static Object nGetLowPowerDeviceStatistic(Object message) {
        synchronized (cloud()) {
            Camera c = online(deviceIdOf(message));
            if (c == null) {
                return fail(session().lastError);
            }
            PwModLowpowerDeviceStatistic st = new PwModLowpowerDeviceStatistic();
            int total = (int) ((System.currentTimeMillis() - c.createdAt) / 3600000L);
            int alarmSec = 0;
            for (Camera.Alarm a : c.alarms) {
                alarmSec += a.seconds;
            }
            int work = Math.min(total, (alarmSec + 3599) / 3600);
            st.setTotalHours(total);
            st.setWorkHours(work);
            st.setSleepHours(total - work);
            st.setAlarmTimes(c.alarms.size());
            st.setAlarmSec(alarmSec);
            return ok(st);
        }
    }

    // ================================================================ PTZ, lens, firmware, maintenance

    private static boolean ptzTo(int deviceId, int pan, int tilt) {
        synchronized (cloud()) {
            Camera c = online(deviceId);
            if (c == null || !isPanTilt(c)) {
                return false;
            }
            c.settings.put("pan", pan);
            c.settings.put("tilt", tilt);
            if (session().streams.containsKey(deviceId)) {
                final int id = deviceId;
                Callbacks.sys(20, new Callbacks.SysCall() {
                    @Override
                    public void call(ICbSys cb) {
                        cb.onEvent(40000005, id, pan, tilt);
                    }
                });
            }
            return true;
        }
    }

    @Implementation
    protected static boolean nLensDirect(int firstParameter, String secondParameter) {
        return secondParameter != null && putSetting(firstParameter, "lensDirect", secondParameter);
    }

    @Implementation
    protected static boolean nPtzMove(int firstParameter, PwModGPoint secondParameter) {
        if (secondParameter == null) {
            return false;
        }
        int pan;
        int tilt;
        synchronized (cloud()) {
            Camera c = cloud().reachable(firstParameter);
            pan = c == null ? 0 : setting(c, "pan", 180);
            tilt = c == null ? 0 : setting(c, "tilt", 0);
        }
        return ptzTo(firstParameter, Math.max(5, Math.min(355, pan + secondParameter.getX())),
                Math.max(-113, Math.min(113, tilt + secondParameter.getY())));
    }

    @Implementation
    protected static boolean nPtzMovePixel(int firstParameter, PwModGPoint secondParameter, PwModGPoint thirdParameter) {
        if (secondParameter == null || thirdParameter == null || thirdParameter.getX() == 0 || thirdParameter.getY() == 0) {
            return false;
        }
        int pan = secondParameter.getX() * 360 / thirdParameter.getX();
        int tilt = 90 - secondParameter.getY() * 180 / thirdParameter.getY();
        return ptzTo(firstParameter, Math.max(5, Math.min(355, pan)), Math.max(-113, Math.min(113, tilt)));
    }

    @Implementation
    protected static boolean nPtzGoto(int firstParameter, PwModGPoint secondParameter) {
        return secondParameter != null && ptzTo(firstParameter, secondParameter.getX(), secondParameter.getY());
    }

    @Implementation
    protected static boolean nPtzStop(int handle) {
        synchronized (cloud()) {
            Camera c = online(handle);
            return c != null && isPanTilt(c);
        }
    }

    @Implementation
    protected static boolean nPtzReset(int param) {
        return ptzTo(param, 180, 0);
    }

    @Implementation
    protected static boolean nPtzCustomLensLocation(int handle, PwModGPoint param) {
        return param != null && putSetting(handle, "lensLocation", new int[]{param.getX(), param.getY()});
    }

    @Implementation
    protected static boolean nNetResetPtz(int firstParameter) {
        return putSetting(firstParameter, "ptzResetAt", System.currentTimeMillis());
    }

    @Implementation
    protected static ResponseObject nNetQueryResetPtzResult(int firstParameter) {
        synchronized (cloud()) {
            Camera c = online(firstParameter);
            if (c == null) {
                return fail(session().lastError);
            }
            ClientQueryPtzResetResult r = new ClientQueryPtzResetResult();
            Long at = (Long) c.settings.get("ptzResetAt");
            // Calibrating takes the camera a moment after the reset was asked for.
            r.resetResult = at != null && System.currentTimeMillis() - at >= 1000 ? 1 : 0;
            return ok(r);
        }
    }

    @Implementation
    protected static boolean nGetPtzMoveTrack(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            return c != null && Boolean.TRUE.equals(c.settings.get("moveTrack"));
        }
    }

    @Implementation
    protected static boolean nSetPtzMoveTrack(int firstParameter, int secondParameter, boolean thirdParameter) {
        return putSetting(firstParameter, "moveTrack", thirdParameter);
    }

    @Implementation
    protected static PwModPtzGuard nGetPtzGuard(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            if (c == null) {
                return null;
            }
            PwModPtzGuard guard = new PwModPtzGuard();
            ArrayList<PwModGuardCFG> list = new ArrayList<>();
            for (Object g : setting(c, "guards", new ArrayList<PwModGuardCFG>())) {
                list.add(Jni.copy((PwModGuardCFG) g));
            }
            guard.setmGuard(list);
            guard.setmNum(list.size());
            return guard;
        }
    }

    @Implementation
    protected static boolean nAddPtzGuard(int firstParameter, int secondParameter, PwModGuardCFG thirdParameter) {
        synchronized (cloud()) {
            Camera c = online(firstParameter);
            if (c == null || thirdParameter == null) {
                return false;
            }
            ArrayList<PwModGuardCFG> guards = setting(c, "guards", new ArrayList<PwModGuardCFG>());
            PwModGuardCFG point = Jni.copy(thirdParameter);
            if (point.getmName() == null) {
                // A point sent without a key gets one from the camera.
                int n = setting(c, "guardKeys", 0) + 1;
                c.settings.put("guardKeys", n);
                point.setmName("guard" + n);
            }
            guards.removeIf(g -> point.getmName().equals(g.getmName()));
            guards.add(point);
            c.settings.put("guards", guards);
            return true;
        }
    }

    @Implementation
    protected static boolean nDelPtzGuard(int firstParameter, int secondParameter, String thirdParameter) {
        synchronized (cloud()) {
            Camera c = online(firstParameter);
            if (c == null) {
                return false;
            }
            ArrayList<PwModGuardCFG> guards = setting(c, "guards", new ArrayList<PwModGuardCFG>());
            return guards.removeIf(g -> thirdParameter != null && thirdParameter.equals(g.getmName()));
        }
    }

    @Implementation
    protected static boolean nStartUpdate(int handle, String param) {
        synchronized (cloud()) {
            final Camera c = online(handle);
            if (c == null || param == null || !param.equals(c.newFirmware) || !isOwner(c)) {
                return false;
            }
            final int id = handle;
            c.settings.put("upgrading", param);
            for (int i = 1; i <= 4; i++) {
                Callbacks.event(100L * i, 16, id, 1000);
            }
            Callbacks.later(500, new Runnable() {
                @Override
                public void run() {
                    synchronized (cloud()) {
                        if (!param.equals(c.settings.remove("upgrading"))) {
                            return;
                        }
                        c.firmware = param;
                        c.newFirmware = null;
                    }
                    Callbacks.event(0, 16, id, 1002);
                    Callbacks.event(10, 21, id);
                    reboot(c);
                }
            });
            return true;
        }
    }

    @Implementation
    protected static boolean nStopUpdate(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            if (c == null || c.settings.remove("upgrading") == null) {
                return false;
            }
            Callbacks.event(20, 16, param, 1001);
            return true;
        }
    }

    @Implementation
    protected static boolean nEndUpdate(int param) {
        return nStopUpdate(param);
    }

    private static void reboot(final Camera c) {
        synchronized (cloud()) {
            c.rebootCount++;
        }
        Callbacks.later(50, () -> cloud().setOnline(c, false));
        Callbacks.later(300, () -> cloud().setOnline(c, true));
    }

    @Implementation
    protected static boolean nRebootDevice(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            if (c == null || !isOwner(c)) {
                return false;
            }
            reboot(c);
            return true;
        }
    }

    @Implementation
    protected static boolean nSendNailDevIp(int handle, int param) {
        return putSetting(handle, "nailDevIpMode", param);
    }

    @Implementation
    protected static boolean nSendDeviceAlarm(int handle, int type, String param) {
        synchronized (cloud()) {
            Camera c = online(handle);
            if (c == null) {
                return false;
            }
            c.sirens++;
            c.settings.put("sirenBrief", param);
            return true;
        }
    }

    @Implementation
    protected static boolean nSendNoticeOfUploadIpcLog(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            if (c == null) {
                return false;
            }
            c.logUploads++;
            return true;
        }
    }

    @Implementation
    protected static boolean nUploadFeedBackLog2Cloud(String param, String path) {
        synchronized (cloud()) {
            if (param == null || !new java.io.File(param).isFile() || session().netAddress == null) {
                return false;
            }
            cloud().feedbackLogs.add(path);
            return true;
        }
    }

    // ================================================================ alarms

    private static PwModAlarmState alarmState(int deviceId, String key) {
        synchronized (cloud()) {
            Camera c = online(deviceId);
            if (c == null) {
                return null;
            }
            PwModAlarmState state = (PwModAlarmState) c.settings.get(key);
            return state == null ? new PwModAlarmState() : Jni.copy(state);
        }
    }

    private static boolean setAlarmState(int deviceId, String key, PwModAlarmState state) {
        synchronized (cloud()) {
            Camera c = online(deviceId);
            if (c == null || state == null || c.sharees.containsKey(session().user == null ? -1 : session().user.userId)) {
                return false;
            }
            c.settings.put(key, Jni.copy(state));
            return true;
        }
    }

    @Implementation
    protected static PwModAlarmState nGetAlarmNormal(int firstParameter) {
        return alarmState(firstParameter, "alarmNormal");
    }

    @Implementation
    protected static boolean nSetAlarmNormal(int firstParameter, int secondParameter, PwModAlarmState thirdParameter) {
        return setAlarmState(firstParameter, "alarmNormal", thirdParameter);
    }

    @Implementation
    protected static PwModAlarmState nGetAlarmCombind(int param) {
        return alarmState(param, "alarmCombind");
    }

    @Implementation
    protected static boolean nSetAlarmCombind(int firstParameter, int secondParameter, PwModAlarmState thirdParameter) {
        return setAlarmState(firstParameter, "alarmCombind", thirdParameter);
    }

    @Implementation
    protected static PwModAlarmState nGetAlarmLowPower(int param) {
        return alarmState(param, "alarmLowPower");
    }

    @Implementation
    protected static boolean nSetAlarmLowPower(int firstParameter, int secondParameter, PwModAlarmState thirdParameter) {
        return setAlarmState(firstParameter, "alarmLowPower", thirdParameter);
    }

    @Implementation
    protected static int nGetAlarmSettingTimeInterval(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            return c == null ? -1 : setting(c, "alarmInterval", 2);
        }
    }

    @Implementation
    protected static boolean nSetAlarmSettingTimeInterval(Object message) {
        Object obj = paramObj(message);
        return obj instanceof PwModAlarmTimeInterval
                && putSetting(deviceIdOf(message), "alarmInterval", ((PwModAlarmTimeInterval) obj).getMode());
    }

    @Implementation
    protected static ResponseObject nNetGetDevAlarmLinkageState(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            if (c == null) {
                return fail(session().lastError);
            }
            ClientMgrAlarmlinkageState s = new ClientMgrAlarmlinkageState();
            s.alarmlinkageState = setting(c, "alarmLinkage", 0);
            return ok(s);
        }
    }

    @Implementation
    protected static boolean nNetSetDevAlarmLinkageState(int firstParameter, int secondParameter) {
        return (secondParameter == 0 || secondParameter == 1) && putSetting(firstParameter, "alarmLinkage", secondParameter);
    }

    @Implementation
    protected static PwModAlarmIndex nGetIpcTfAlarmIndex(ParamGetAlarmIndex parameter) {
        synchronized (cloud()) {
            Camera c = online(Jni.getInt(parameter, "deviceId"));
            if (c == null || c.tfStatus != 1) {
                return null;
            }
            int owner = Jni.getInt(parameter, "ownerUserId");
            if (owner != 0 && owner != c.ownerUserId) {
                return null;
            }
            Calendar day = CloudFiles.dayStart(Jni.getLong(parameter, "searchTime"));
            PwModAlarmIndex index = new PwModAlarmIndex();
            index.setYear(day.get(Calendar.YEAR));
            index.setMonth(day.get(Calendar.MONTH) + 1);
            index.setDay(day.get(Calendar.DAY_OF_MONTH));
            index.setType(1);
            index.setInfo("tf");
            index.setIndexData(CloudFiles.dayIndex(c, day, false));
            return index;
        }
    }

    // ---- alarm pictures, kept by the cloud's picture server

    @Implementation
    protected static ResponseObject nNetGetPictureServerHost() {
        synchronized (cloud()) {
            if (session().user == null) {
                return fail(ERR_NEED_LOGIN);
            }
            ProtoApplyHostResponse host = new ProtoApplyHostResponse();
            host.host = CameraCloud.ADDRESS;
            host.port = 3998;
            return ok(host);
        }
    }

    @Implementation
    protected static ResponseObject nNetGetLoginSeverLicence(int firstParameter) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(firstParameter);
            if (c == null) {
                return fail(ERR_NO_DEVICE);
            }
            ProtoClientLicenseRet r = new ProtoClientLicenseRet();
            r.userId = session().user == null ? 0 : session().user.userId;
            r.deviceId = firstParameter;
            r.license = Jni.md5("licence:" + c.mac + ":" + r.userId);
            r.pictureKey = c.pictureKey;
            return ok(r);
        }
    }

    @Implementation
    protected static ResponseObject nNetGetPictureServerToken(int firstParameter, String secondParameter) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(firstParameter);
            if (c == null) {
                return fail(ERR_NO_DEVICE);
            }
            PicSvrTokenRet t = new PicSvrTokenRet();
            t.key = secondParameter;
            t.token = Jni.md5("token:" + c.mac + ":" + secondParameter);
            return ok(t);
        }
    }

    @Implementation
    protected static ResponseObject nNetPictureServerParamInit(String firstParameter, String secondParameter, String thirdParameter, int forthParameter) {
        synchronized (cloud()) {
            // The app passes host, key, token and the device.
            Camera c = cloud().reachable(forthParameter);
            if (c == null || !CameraCloud.ADDRESS.equals(firstParameter) || thirdParameter == null
                    || !thirdParameter.equals(Jni.md5("token:" + c.mac + ":" + secondParameter))) {
                return fail(ERR_REFUSED);
            }
            session().pictureServerDevice = forthParameter;
            session().pictureServerReady = true;
            return ok(null);
        }
    }

    @Implementation
    protected static ResponseObject nNetPictureServerAuthToken(int firstParameter) {
        synchronized (cloud()) {
            CameraCloud.Session s = session();
            if (!s.pictureServerReady || s.pictureServerDevice != firstParameter || cloud().reachable(firstParameter) == null) {
                return fail(ERR_REFUSED);
            }
            return ok(null);
        }
    }

    @Implementation
    protected static ResponseObject nNetGetPictureList(int firstParameter, int second, int third) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(firstParameter);
            if (c == null) {
                return fail(ERR_NO_DEVICE);
            }
            PictureIndex index = new PictureIndex();
            index.data = CloudFiles.pictureIndex(c, second & 0xFFFFFFFFL);
            index.length = index.data.length;
            return ok(index);
        }
    }

    @Implementation
    protected static ResponseObject nParsePictureList(int firstParameter, byte[] secondParameter, int thirdParameter) {
        if (secondParameter == null || thirdParameter % 16 != 0 || thirdParameter > secondParameter.length) {
            return fail(ERR_REFUSED);
        }
        ByteBuffer buf = ByteBuffer.wrap(secondParameter, 0, thirdParameter);
        ArrayList<PicIndexData> list = new ArrayList<>();
        while (buf.remaining() >= 16) {
            PicIndexData d = new PicIndexData();
            d.fileId = buf.getInt();
            d.ctime = buf.getInt();
            d.size = buf.getInt();
            d.offset = buf.getInt();
            list.add(d);
        }
        PictureIndexListResponse r = new PictureIndexListResponse();
        r.result = list;
        return ok(r);
    }

    @Implementation
    protected static ResponseObject nNetDownLoadPicture(int param, PicIndexData index) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(param);
            if (c == null) {
                return fail(ERR_NO_DEVICE);
            }
            Camera.Alarm a = index == null ? null : CloudFiles.alarmByPicture(c, index.fileId);
            if (a == null) {
                return fail(ERR_REFUSED);
            }
            PictureDownloadData d = new PictureDownloadData();
            d.data = CloudFiles.encryptedPicture(c, a);
            d.len = d.data.length;
            return ok(d);
        }
    }

    // ================================================================ TF card, cloud storage

    @Implementation
    protected static PwModTfState nGetTfState(int handle, int param) {
        synchronized (cloud()) {
            Camera c = online(handle);
            if (c == null || (param != 0 && param != c.ownerUserId)) {
                return null;
            }
            return new PwModTfState(c.tfStatus, c.tfTotalMb);
        }
    }

    @Implementation
    protected static boolean nFormatTfCard(int firstParameter, int secondParameter) {
        synchronized (cloud()) {
            Camera c = online(firstParameter);
            if (c == null || c.tfStatus != 1) {
                return false;
            }
            for (Camera.Alarm a : c.alarms) {
                a.onTf = false;
            }
            return true;
        }
    }

    @Implementation
    protected static PwModTfRecord nGetTfRecord(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            if (c == null) {
                return null;
            }
            PwModTfRecord r = (PwModTfRecord) c.settings.get("tfRecord");
            return r == null ? new PwModTfRecord() : Jni.copy(r);
        }
    }

    @Implementation
    protected static boolean nSetTfRecord(int firstParameter, int secondParameter, PwModTfRecord thirdParameter) {
        return thirdParameter != null && putSetting(firstParameter, "tfRecord", Jni.copy(thirdParameter));
    }

    @Implementation
    protected static int nGetStorageLocation(int param) {
        synchronized (cloud()) {
            Camera c = online(param);
            return c == null ? -1 : setting(c, "storageLocation", 0);
        }
    }

    @Implementation
    protected static boolean nSetStorageLocation(int firstParameter, int secondParameter, int thirdParameter) {
        return putSetting(firstParameter, "storageLocation", thirdParameter);
    }

    private static PwModCloudInfo cloudInfo(Camera c) {
        PwModCloudInfo info = new PwModCloudInfo();
        info.setmLaunched(c.cloudLaunched && c.cloudDaysLeft > 0);
        info.setmDayRemain(c.cloudDaysLeft);
        {
            // the end time is always told (the app reads it); with no plan it is now, already over
            Calendar end = Calendar.getInstance();
            end.add(Calendar.DAY_OF_YEAR, Math.max(0, c.cloudDaysLeft));
            info.setmTimeEnd(new PwModPwTime(end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1, end.get(Calendar.DAY_OF_MONTH),
                    end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE), end.get(Calendar.SECOND),
                    end.get(Calendar.DAY_OF_WEEK), end.get(Calendar.DAY_OF_YEAR)));
        }
        return info;
    }

    @Implementation
    protected static Object nGetCloudOrder(Object msg) {
        synchronized (cloud()) {
            Object obj = paramObj(msg);
            Camera c = cloud().reachable(deviceIdOf(msg));
            if (c == null || !(obj instanceof ParamCloudOrder)) {
                return fail(c == null ? ERR_NO_DEVICE : ERR_REFUSED);
            }
            c.settings.put("cloudTimeOff", ((ParamCloudOrder) obj).getTimeOff());
            return ok(cloudInfo(c));
        }
    }

    @Implementation
    protected static boolean nSetEnableCloud(int handle, boolean param) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(handle);
            if (c == null || !isOwner(c) || (param && c.cloudDaysLeft <= 0)) {
                return false;
            }
            c.cloudLaunched = param;
            return true;
        }
    }

    @Implementation
    protected static ResponseObject nGetCloudStorageServerSign(ParamDeviceBase parameter) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(parameter.getDeviceId());
            if (c == null) {
                return fail(ERR_NO_DEVICE);
            }
            if (c.cloudDaysLeft <= 0) {
                return fail(ERR_REFUSED);
            }
            PwServerCredential cr = new PwServerCredential();
            cr.setUserId(session().user == null ? 0 : session().user.userId);
            cr.setDeviceId(c.deviceId);
            cr.setServer(CameraCloud.ADDRESS);
            cr.setHost(CameraCloud.ADDRESS);
            cr.setRegion(cloud().serverCode);
            cr.setAwsFilePath(CloudFiles.BUCKET + "/" + c.mac);
            cr.setAccessKeyId(Jni.md5("ak:" + c.mac).substring(0, 20).toUpperCase());
            cr.setSecretAccessKey(Jni.md5("sk:" + c.mac));
            cr.setSessionToken(Jni.md5("st:" + c.mac + ":" + System.currentTimeMillis()));
            return ok(cr);
        }
    }

    /** The camera whose bucket folder the path is in, if the credential in the parameter is its own. */
    private static Camera bucketCamera(int deviceId, ParamDownloadCloudStorage p) {
        Camera c = cloud().reachable(deviceId);
        String path = p.getFileAndPathName();
        if (c == null || path == null || !CloudFiles.BUCKET.equals(p.getBucketName()) || !path.startsWith(c.mac + "/")
                || p.getAccessKey() == null || !p.getAccessKey().equals(Jni.md5("ak:" + c.mac).substring(0, 20).toUpperCase())) {
            return null;
        }
        return c;
    }

    @Implementation
    protected static ResponseObject nDownloadCloudStorage(ParamDeviceBase parameter) {
        Object obj = paramObj(parameter);
        if (!(obj instanceof ParamDownloadCloudStorage)) {
            return fail(ERR_REFUSED);
        }
        ParamDownloadCloudStorage p = (ParamDownloadCloudStorage) obj;
        byte[] data;
        synchronized (cloud()) {
            Camera c = bucketCamera(parameter.getDeviceId(), p);
            if (c == null) {
                return fail(ERR_REFUSED);
            }
            data = CloudFiles.cloudFile(c, p.getFileAndPathName().substring(c.mac.length() + 1));
        }
        if (data == null) {
            return fail(404);
        }
        if (!CloudFiles.write(p.getSrcFilePathName(), data)) {
            return fail(ERR_REFUSED);
        }
        return ok(p.getSrcFilePathName());
    }

    @Implementation
    protected static int nUploadCloudStorage(ParamDeviceBase parameter) {
        Object obj = paramObj(parameter);
        if (!(obj instanceof ParamDownloadCloudStorage)) {
            return -1;
        }
        ParamDownloadCloudStorage p = (ParamDownloadCloudStorage) obj;
        byte[] data = CloudFiles.read(p.getSrcFilePathName());
        synchronized (cloud()) {
            Camera c = bucketCamera(parameter.getDeviceId(), p);
            if (c == null || data == null) {
                return -1;
            }
            c.cloudFiles.put(p.getFileAndPathName().substring(c.mac.length() + 1), data);
            return 0;
        }
    }

    // ================================================================ streams and the player

    private static void streamEvents(final int deviceId, final int definition) {
        final int width = definition == 1 || definition == 11 ? 1920 : 640;
        final int height = definition == 1 || definition == 11 ? 1080 : 360;
        Callbacks.event(20, 400, deviceId);
        // the first second's video frames (15 a second), so the app does not take the stream for stalled
        for (int i = 0; i < 15; i++) {
            Callbacks.event(40, 40000001, deviceId);
        }
        Callbacks.event(40, 40000002, deviceId, 0);
        Callbacks.sys(60, new Callbacks.SysCall() {
            @Override
            public void call(ICbSys cb) {
                cb.onEvent(40000006, deviceId, width, height, 0);
            }
        });
        Camera c = cloud().cameraById(deviceId);
        if (c != null && hasTwoLenses(c)) {
            // the second lens streams too: its first frame and its frame size, lens id last
            Callbacks.event(40, 40000002, deviceId, 1);
            Callbacks.sys(60, new Callbacks.SysCall() {
                @Override
                public void call(ICbSys cb) {
                    cb.onEvent(40000006, deviceId, width, height, 1);
                }
            });
        }
        streamTick();
    }

    private static volatile boolean ticking;

    /** While streams are open, each second tells the app its stream time and bit rate. */
    private static synchronized void streamTick() {
        if (ticking) {
            return;
        }
        ticking = true;
        Callbacks.repeat(1000, new Runnable() {
            @Override
            public void run() {
                List<CameraCloud.Stream> open;
                synchronized (cloud()) {
                    open = new ArrayList<>(session().streams.values());
                }
                for (final CameraCloud.Stream st : open) {
                    final long time = st.now();
                    Callbacks.sys(0, new Callbacks.SysCall() {
                        @Override
                        public void call(ICbSys cb) {
                            cb.onEvent(40000003, st.deviceId, time);
                            cb.onEvent(404, st.deviceId, st.definition == 1 || st.definition == 11 ? 1024 : 512);
                        }
                    });
                }
            }
        });
    }

    /** Whether the user named in the play parameter may watch the camera (owner, sharer's name for a sharee, or local). */
    private static boolean mayWatch(Camera c, ParamPlay p) {
        if (c == session().localCamera) {
            return true;
        }
        Account user = session().user;
        if (user == null || !session().mediaConnected || p.getUserId() != user.userId) {
            return false;
        }
        return c.ownerUserId == user.userId || c.sharees.containsKey(user.userId);
    }

    @Implementation
    protected static boolean nStartPlay(ParamPlay parameter) {
        synchronized (cloud()) {
            int id = parameter.getDeviceId();
            Camera c = online(id);
            if (c == null || !mayWatch(c, parameter)) {
                Callbacks.error(20, 707, id);
                return false;
            }
            CameraCloud.Stream st = new CameraCloud.Stream(id, "live", System.currentTimeMillis());
            st.definition = parameter.getDefinition();
            session().streams.put(id, st);
            streamEvents(id, st.definition);
            return true;
        }
    }

    @Implementation
    protected static boolean nStopPlay(ParamPlay parameter) {
        synchronized (cloud()) {
            CameraCloud.Stream st = session().streams.get(parameter.getDeviceId());
            if (st == null || !"live".equals(st.kind)) {
                return false;
            }
            stopStreamsOf(parameter.getDeviceId());
            return true;
        }
    }

    @Implementation
    protected static boolean nStartTfPlayBack(ParamPlayBack param) {
        synchronized (cloud()) {
            int id = param.getDeviceId();
            Camera c = online(id);
            if (c == null || !mayWatch(c, param) || c.tfStatus != 1) {
                Callbacks.error(20, 707, id);
                return false;
            }
            CameraCloud.Stream st = new CameraCloud.Stream(id, "tf", param.getStartTime());
            session().streams.put(id, st);
            streamEvents(id, 0);
            return true;
        }
    }

    @Implementation
    protected static boolean nStopTfPlayBack(ParamPlayBack param) {
        synchronized (cloud()) {
            CameraCloud.Stream st = session().streams.get(param.getDeviceId());
            if (st == null || !"tf".equals(st.kind)) {
                return false;
            }
            stopStreamsOf(param.getDeviceId());
            return true;
        }
    }

    @Implementation
    protected static boolean nStartCloudPlayBack(ParamPlayBack param) {
        synchronized (cloud()) {
            int id = param.getDeviceId();
            Camera c = cloud().reachable(id);
            if (c == null || c.cloudDaysLeft <= 0) {
                return false;
            }
            session().streams.put(id, new CameraCloud.Stream(id, "cloud", param.getStartTime()));
            return true;
        }
    }

    @Implementation
    protected static boolean nStopCloudPlayBack(ParamPlayBack param) {
        synchronized (cloud()) {
            CameraCloud.Stream st = session().streams.get(param.getDeviceId());
            if (st == null || !"cloud".equals(st.kind)) {
                return false;
            }
            session().streams.remove(param.getDeviceId());
            return true;
        }
    }

    @Implementation
    protected static boolean nSetCloudPlaybackFile(int firstParameter, String secondParameter) {
        final long[] head = CloudFiles.videoHeader(secondParameter);
        synchronized (cloud()) {
            final CameraCloud.Stream st = session().streams.get(firstParameter);
            if (head == null || st == null || !"cloud".equals(st.kind)) {
                return false;
            }
            final CameraCloud.Stream file = new CameraCloud.Stream(firstParameter, "cloud", head[0]);
            session().streams.put(firstParameter, file);
            final int id = firstParameter;
            if (st.baseTime != head[0]) {
                streamEvents(id, 0);
            }
            // The file plays for its length, then the player asks for the next one.
            Callbacks.later(head[1] * 1000L, new Runnable() {
                @Override
                public void run() {
                    synchronized (cloud()) {
                        if (session().streams.get(id) != file) {
                            return;
                        }
                    }
                    Callbacks.event(0, 456, id);
                }
            });
            return true;
        }
    }

    @Implementation
    protected static boolean nSetStreamType(int firstParameter, int secondParameter) {
        synchronized (cloud()) {
            CameraCloud.Stream st = session().streams.get(firstParameter);
            if (st == null || (secondParameter != 0 && secondParameter != 1 && secondParameter != 10 && secondParameter != 11)) {
                return false;
            }
            st.definition = secondParameter;
            final int id = firstParameter;
            final int w = secondParameter == 1 || secondParameter == 11 ? 1920 : 640;
            final int h = secondParameter == 1 || secondParameter == 11 ? 1080 : 360;
            Callbacks.sys(30, new Callbacks.SysCall() {
                @Override
                public void call(ICbSys cb) {
                    cb.onEvent(40000006, id, w, h, 0);
                }
            });
            return true;
        }
    }

    @Implementation
    protected static void nSwitchVideoModel(int param) {
        synchronized (cloud()) {
            session().videoModel = param;
        }
    }

    @Implementation
    protected static void nInitStreamHandler(ParamStreamSetup parameter) {
        synchronized (cloud()) {
            session().streamSetups.put(parameter.getDeviceId(), parameter);
        }
    }

    @Implementation
    protected static void nReleaseStreamHandler(ParamStreamSetup parameter) {
        synchronized (cloud()) {
            session().streamSetups.remove(parameter.getDeviceId());
        }
    }

    @Implementation
    protected static boolean nClearMediaCache(ParamStreamSetup parameter) {
        synchronized (cloud()) {
            return session().streamSetups.containsKey(parameter.getDeviceId());
        }
    }

    @Implementation
    protected static void nSetAudioEnable(ParamStreamSetup parameter) {
        synchronized (cloud()) {
            ParamStreamSetup setup = session().streamSetups.get(parameter.getDeviceId());
            if (setup != null) {
                setup.setAudioEnable(parameter.isAudioEnable());
            }
        }
    }

    @Implementation
    protected static void nStartRecord(ParamRecord paramRecord) {
        synchronized (cloud()) {
            int id = Jni.getInt(paramRecord, "deviceId");
            String path = Jni.getString(paramRecord, "savePath");
            if (path == null || !session().streams.containsKey(id)) {
                Callbacks.event(20, 40000007, id, -1);
                return;
            }
            session().recordings.put(id + "-" + Jni.getInt(paramRecord, "channelId") + "|" + path, System.currentTimeMillis());
        }
    }

    @Implementation
    protected static int nStopRecord(ParamRecord paramRecord) {
        int id = Jni.getInt(paramRecord, "deviceId");
        String prefix = id + "-" + Jni.getInt(paramRecord, "channelId") + "|";
        String path = null;
        long started = 0;
        Camera c;
        synchronized (cloud()) {
            for (Map.Entry<String, Long> e : session().recordings.entrySet()) {
                if (e.getKey().startsWith(prefix)) {
                    path = e.getKey().substring(prefix.length());
                    started = e.getValue();
                }
            }
            if (path == null) {
                return 0;
            }
            session().recordings.remove(prefix + path);
            c = cloud().reachable(id);
        }
        int seconds = (int) ((System.currentTimeMillis() - started) / 1000);
        if (c != null) {
            CloudFiles.write(path, CloudFiles.video(c, started, seconds));
        }
        return seconds;
    }

    @Implementation
    protected static boolean nCapture(ParamRecord parameter) {
        synchronized (cloud()) {
            int id = Jni.getInt(parameter, "deviceId");
            CameraCloud.Stream st = session().streams.get(id);
            if (st == null) {
                return false;
            }
            boolean hd = Jni.getBoolean(parameter, "enhance") || st.definition == 1 || st.definition == 11;
            return CloudFiles.write(Jni.getString(parameter, "savePath"), CloudFiles.jpeg(hd ? 1920 : 640, hd ? 1080 : 360));
        }
    }

    @Implementation
    protected static boolean nTouchEventPattern(ParamTouchEvent parameter) {
        synchronized (cloud()) {
            return parameter != null && session().streams.containsKey(Jni.getInt(parameter, "deviceId"));
        }
    }

    private static void surface(ParamPlayerConfig config, String state) {
        synchronized (cloud()) {
            session().surfaces.put(Jni.getInt(config, "surfaceCode"), state);
        }
    }

    @Implementation
    protected static void nCreateEglSurface(ParamPlayerConfig parameter) {
        surface(parameter, "created");
    }

    @Implementation
    protected static void nChangeEglSurface(ParamPlayerConfig parameter) {
        surface(parameter, "size " + Jni.getInt(parameter, "width") + "x" + Jni.getInt(parameter, "height"));
    }

    @Implementation
    protected static void nDestroyEglSurface(ParamPlayerConfig parameter) {
        synchronized (cloud()) {
            session().surfaces.remove(Jni.getInt(parameter, "surfaceCode"));
        }
    }

    @Implementation
    protected static void nBindDevice(ParamPlayerBindDevice param) {
        synchronized (cloud()) {
            session().surfaces.put(Jni.getInt(param, "surfaceCode"), "device " + Jni.getInt(param, "deviceId") + "-" + Jni.getInt(param, "channelId"));
        }
    }

    @Implementation
    protected static void nUnbindDevice(ParamPlayerBindDevice param) {
        synchronized (cloud()) {
            String bound = "device " + Jni.getInt(param, "deviceId") + "-" + Jni.getInt(param, "channelId");
            session().surfaces.values().removeIf(bound::equals);
        }
    }

    @Implementation
    protected static void nSetPlayerRotate(ParamPlayerConfig playerConfig) {
        surface(playerConfig, "rotation " + Jni.getInt(playerConfig, "rotation"));
    }

    @Implementation
    protected static void nSetScaleType(ParamPlayerConfig parameter) {
        surface(parameter, "scale " + Jni.getInt(parameter, "scaleType"));
    }

    @Implementation
    protected static void nSetDeltaX(ParamPlayerConfig parameter) {
        surface(parameter, "deltaX " + Jni.getInt(parameter, "deltaX"));
    }

    @Implementation
    protected static void nSetDeltaY(ParamPlayerConfig parameter) {
        surface(parameter, "deltaY " + Jni.getInt(parameter, "deltaY"));
    }

    @Implementation
    protected static void nSetDeltaZoom(ParamPlayerConfig parameter) {
        surface(parameter, "zoom " + Jni.getInt(parameter, "zoomDelta"));
    }

    @Implementation
    protected static void nResetZoom(ParamPlayerConfig parameter) {
        surface(parameter, "zoom 0");
    }

    // ---- panorama

    @Implementation
    protected static PwDeviceUnion nGetUnion(int param) {
        synchronized (cloud()) {
            PwDeviceUnion u = new PwDeviceUnion();
            Camera c = cloud().reachable(param);
            u.setPath(c == null ? null : (String) c.settings.get("unionPath"));
            return u;
        }
    }

    @Implementation
    protected static boolean nStartUnion(int firstParameter, ParamPtzUnion secondParameter, ParamPlay thirdParameter) {
        final String dir;
        final String dst;
        final Camera c;
        synchronized (cloud()) {
            c = online(firstParameter);
            if (c == null || secondParameter == null || !mayWatch(c, thirdParameter) || !isPanTilt(c)) {
                Callbacks.error(20, 800);
                return false;
            }
            dir = secondParameter.getSavePicDir();
            dst = secondParameter.getSavePicPath();
            c.settings.put("unionRunning", true);
        }
        final int tiles = 21;
        Callbacks.event(20, 702);
        for (int i = 1; i <= tiles; i++) {
            final int index = i;
            Callbacks.later(30L + 20L * i, new Runnable() {
                @Override
                public void run() {
                    synchronized (cloud()) {
                        if (!Boolean.TRUE.equals(c.settings.get("unionRunning"))) {
                            return;
                        }
                    }
                    CloudFiles.write(dir + "/" + index + ".jpg", CloudFiles.jpeg(160, 90));
                    Callbacks.event(0, 706, index);
                }
            });
        }
        Callbacks.later(50L + 20L * tiles, new Runnable() {
            @Override
            public void run() {
                synchronized (cloud()) {
                    if (!Boolean.TRUE.equals(c.settings.remove("unionRunning"))) {
                        return;
                    }
                    if (CloudFiles.write(dst, CloudFiles.jpeg(160 * tiles / 3, 90))) {
                        c.settings.put("unionPath", dst);
                    }
                }
                Callbacks.event(0, 704);
                Callbacks.event(10, 701);
            }
        });
        return true;
    }

    @Implementation
    protected static boolean nStopUnion(int firstParameter) {
        synchronized (cloud()) {
            Camera c = cloud().reachable(firstParameter);
            if (c == null || c.settings.remove("unionRunning") == null) {
                return false;
            }
            Callbacks.event(20, 701);
            return true;
        }
    }
}
