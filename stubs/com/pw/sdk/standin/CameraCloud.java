package com.pw.sdk.standin;

import com.pw.sdk.core.cb.ICbLogger;
import com.pw.sdk.core.cb.ICbSys;
import com.pw.sdk.core.cb.OnLanSearchResult;
import com.pw.sdk.core.param.bind.ParamBind;
import com.pw.sdk.core.param.bind.ParamSearch;
import com.pw.sdk.core.param.setup.ParamLogSetup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the maker's camera cloud and the cameras (the state behind the native library
 * stand-in {@link ShadowPwNativeApi}): accounts, cameras and what each camera stores, kept in
 * memory for the run. Nothing is in it until the app signs up or a test adds it here; the app's
 * own start adds nothing. Tests call {@link #reset()} first, since Robolectric keeps this state
 * between the tests of one run.
 */
public final class CameraCloud {
    /** The address at which the cloud answers; the app reaches it when its media manager address is this one. */
    public static final String ADDRESS = "127.0.0.1";
    /** Server code the cloud reports for itself, until a test sets another. */
    public static final String DEFAULT_SERVER_CODE = "sg";

    private static final CameraCloud INSTANCE = new CameraCloud();

    public static CameraCloud get() {
        return INSTANCE;
    }

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, Camera> cameras = new LinkedHashMap<>();
    /** Wi-Fi networks near the cameras: SSID to password. */
    final Map<String, String> routers = new LinkedHashMap<>();
    /** Verification codes sent, by account name: {code, sent at millis}. */
    final Map<String, String[]> codes = new HashMap<>();
    final Map<Integer, String> appVersions = new HashMap<>();
    final List<String> feedbackLogs = new ArrayList<>();
    final Random random = new Random();
    String serverCode = DEFAULT_SERVER_CODE;
    int nextUserId = 1001;
    int nextDeviceId = 10001;
    int nextPictureId = 1;
    /** Raised by reset(), so callbacks scheduled before it are dropped. */
    volatile int generation;
    final Session session = new Session();

    private CameraCloud() {
    }

    /** The phone's side of the link: what the app registered and opened through the native calls. */
    static final class Session {
        volatile ICbSys cbSys;
        volatile OnLanSearchResult lanCallback;
        ICbLogger logger;
        boolean defaultLogger;
        ParamLogSetup logSetup;
        String dynamoDbRegion;
        /** Address given to nNetInit; null before it and after nNetCleanUp. */
        String netAddress;
        boolean localNet;
        Account user;
        boolean mediaConnected;
        boolean connected4G;
        Camera localCamera;
        int localDeviceId;
        long lastError;
        int bindType;
        ParamBind bindData;
        ParamBind apBindData;
        boolean binding;
        int searchType;
        ParamSearch searchData;
        boolean searching;
        int searchRun;
        int bindRun;
        final Map<Integer, Stream> streams = new HashMap<>();
        final Map<Integer, String> surfaces = new HashMap<>();
        final Map<Integer, com.pw.sdk.core.param.sys.ParamStreamSetup> streamSetups = new HashMap<>();
        int videoModel;
        final Map<String, Long> recordings = new HashMap<>();
        int pictureServerDevice;
        boolean pictureServerReady;
    }

    /** A stream the phone is receiving: live (definition 0/1/10/11), TF or cloud playback. */
    static final class Stream {
        final int deviceId;
        final String kind;
        int definition;
        /** Stream time at start in millis, and the wall-clock time it started. */
        long baseTime;
        final long startedAt = System.currentTimeMillis();

        Stream(int deviceId, String kind, long baseTime) {
            this.deviceId = deviceId;
            this.kind = kind;
            this.baseTime = baseTime;
        }

        long now() {
            return baseTime + System.currentTimeMillis() - startedAt;
        }
    }

    // ---------------------------------------------------------------- setup by tests

    /**
     * Forgets every account, camera, router and file, and what the HTTP stand-in was told; the
     * phone loses its log-in, streams, bind and search. What the app registered and set up in the
     * library (callbacks, network init) stays, as the app's own state does between tests.
     */
    public synchronized void reset() {
        ServiceStandIn.reset();
        accounts.clear();
        cameras.clear();
        routers.clear();
        codes.clear();
        appVersions.clear();
        feedbackLogs.clear();
        serverCode = DEFAULT_SERVER_CODE;
        nextUserId = 1001;
        nextDeviceId = 10001;
        nextPictureId = 1;
        generation++;
        Session s = session;
        s.user = null;
        s.mediaConnected = false;
        s.connected4G = false;
        s.localCamera = null;
        s.localDeviceId = 0;
        s.binding = false;
        s.bindData = null;
        s.apBindData = null;
        s.bindRun++;
        s.searching = false;
        s.searchData = null;
        s.searchRun++;
        s.streams.clear();
        s.recordings.clear();
        s.surfaces.clear();
        s.streamSetups.clear();
        s.pictureServerReady = false;
        s.lastError = 0;
    }

    /**
     * Makes the app reach this cloud: stores the cloud's address as the media manager address of
     * each server code the cloud answers for, in the app's own settings (pw_app_storage), where
     * the app keeps the address it resolved for a server code and reads it back when the name does
     * not resolve. Tests and the start call it before the app's first log-in.
     */
    public void pointAppAt(android.content.Context context) {
        java.util.Set<String> codes = new java.util.HashSet<>(ServiceStandIn.domainCodes());
        codes.add(serverCode());
        android.content.SharedPreferences.Editor e = context.getApplicationContext()
                .getSharedPreferences("pw_app_storage", android.content.Context.MODE_PRIVATE).edit();
        for (String code : codes) {
            e.putString("PW_SDK_MEDIA_MGR_IP_" + code.toUpperCase(), ADDRESS);
        }
        e.commit();
    }

    /** An account as if signed up with this name and password. */
    public synchronized Account addAccount(String name, String password) {
        Account a = new Account(normalize(name), nextUserId++, Jni.md5(password));
        accounts.put(a.name, a);
        return a;
    }

    public synchronized Account account(String name) {
        return accounts.get(normalize(name));
    }

    /** The verification code the cloud last sent to this account name (mail, phone or custom), or null. */
    public synchronized String lastCodeSentTo(String name) {
        String[] c = codes.get(normalize(name));
        return c == null ? null : c[0];
    }

    /** A camera that exists, online and bound to nobody. */
    public synchronized Camera addCamera(String mac, String model, String name) {
        Camera c = new Camera(mac.toUpperCase(), model, name);
        cameras.put(c.mac, c);
        return c;
    }

    /** Binds the camera to the account, as a finished bind would. */
    public synchronized Camera bind(Camera camera, Account owner) {
        register(camera, owner, serverCode);
        return camera;
    }

    public synchronized void share(Camera camera, Account sharee) {
        camera.sharees.put(sharee.userId, sharee.name);
        sharee.devicesModified = now();
    }

    public synchronized Camera camera(String mac) {
        return mac == null ? null : cameras.get(mac.toUpperCase());
    }

    public synchronized Camera cameraById(int deviceId) {
        for (Camera c : cameras.values()) {
            if (c.deviceId == deviceId && deviceId != 0) {
                return c;
            }
        }
        return null;
    }

    /** A Wi-Fi network the cameras can see and join with this password. */
    public synchronized void addRouter(String ssid, String password) {
        routers.put(ssid, password);
    }

    public synchronized void setServerCode(String code) {
        serverCode = code;
    }

    public synchronized String serverCode() {
        return serverCode;
    }

    /** The app version of this type that the cloud publishes; none until set. */
    public synchronized void setLatestAppVersion(int type, String version) {
        appVersions.put(type, version);
    }

    /** File names of the feedback logs the app uploaded. */
    public synchronized List<String> feedbackLogs() {
        return new ArrayList<>(feedbackLogs);
    }

    /**
     * The cloud forgets the phone's log-in and drops its connection: the app hears that the
     * manager disconnected (event 12), and its reconnect is refused as needing a new log-in.
     */
    public synchronized void dropSession() {
        if (session.user == null) {
            return;
        }
        session.user = null;
        session.mediaConnected = false;
        session.connected4G = false;
        session.streams.clear();
        Callbacks.event(20, 12);
    }

    /** The cloud ends the phone's session and asks it to log in again (event 307). */
    public synchronized void askRelogin() {
        session.user = null;
        session.mediaConnected = false;
        session.streams.clear();
        Callbacks.event(20, 307);
    }

    /** The cloud logs the phone out (event 5001), as when the account is used elsewhere. */
    public synchronized void forceLogout() {
        session.user = null;
        session.mediaConnected = false;
        session.connected4G = false;
        session.streams.clear();
        Callbacks.event(20, 5001);
    }

    /** The stream the phone receives from the camera: "live <definition>", "tf <start millis>", "cloud <start millis>", or null. */
    public synchronized String streamOf(Camera camera) {
        Stream st = session.streams.get(deviceIdOf(camera));
        return st == null ? null : st.kind + " " + ("live".equals(st.kind) ? st.definition : st.baseTime);
    }

    /** The account logged in over the phone's link, or null. */
    public synchronized Account loggedIn() {
        return session.user;
    }

    // ---------------------------------------------------------------- shared logic

    static String normalize(String name) {
        if (name == null) {
            return "";
        }
        String n = name.trim().toLowerCase();
        if (n.startsWith("#") && n.indexOf('#', 1) > 0) {
            n = n.substring(n.indexOf('#', 1) + 1);
        }
        return n;
    }

    static int now() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    /** The cloud gives the camera an id (once) and binds it to the owner. */
    void register(Camera camera, Account owner, String code) {
        if (camera.deviceId == 0) {
            camera.deviceId = nextDeviceId++;
        }
        Account old = accountById(camera.ownerUserId);
        if (old != null) {
            old.devicesModified = now();
        }
        camera.ownerUserId = owner.userId;
        camera.serverCode = code == null || code.isEmpty() ? serverCode : code;
        camera.apMode = false;
        owner.devicesModified = now();
    }

    void unbind(Camera camera) {
        Account owner = accountById(camera.ownerUserId);
        if (owner != null) {
            owner.devicesModified = now();
        }
        for (Integer id : camera.sharees.keySet()) {
            Account a = accountById(id);
            if (a != null) {
                a.devicesModified = now();
            }
        }
        camera.ownerUserId = 0;
        camera.sharees.clear();
    }

    Account accountById(int userId) {
        for (Account a : accounts.values()) {
            if (a.userId == userId) {
                return a;
            }
        }
        return null;
    }

    /** The camera with this id that the logged-in account owns or was shared, or in no-network mode the local one. */
    Camera reachable(int deviceId) {
        Session s = session;
        if (s.localCamera != null && (deviceId == s.localDeviceId || deviceId == s.localCamera.deviceId)) {
            return s.localCamera;
        }
        Camera c = cameraById(deviceId);
        if (c == null || s.user == null) {
            return null;
        }
        if (c.ownerUserId == s.user.userId || c.sharees.containsKey(s.user.userId)) {
            return c;
        }
        return null;
    }

    int deviceIdOf(Camera c) {
        Session s = session;
        if (c == s.localCamera && s.localDeviceId != 0) {
            return s.localDeviceId;
        }
        return c.deviceId;
    }

    boolean canSee(Camera c) {
        Session s = session;
        return s.user != null && s.mediaConnected
                && (c.ownerUserId == s.user.userId || c.sharees.containsKey(s.user.userId));
    }

    synchronized void setOnline(Camera c, boolean on) {
        if (c.online == on) {
            return;
        }
        c.online = on;
        if (canSee(c)) {
            Callbacks.event(20, on ? 11 : 10, c.deviceId);
            if (on && c.newFirmware != null) {
                ShadowPwNativeApi.offerFirmware(c);
            }
        }
        if (!on) {
            for (Stream st : new ArrayList<>(session.streams.values())) {
                if (st.deviceId == deviceIdOf(c)) {
                    session.streams.remove(st.deviceId);
                    Callbacks.error(20, 707, st.deviceId);
                }
            }
        }
    }

    synchronized void alarm(Camera c, long time, int type, int seconds) {
        boolean tf = c.tfStatus == 1;
        boolean cloud = c.cloudLaunched && c.cloudDaysLeft > 0;
        c.alarms.add(new Camera.Alarm(time, type & 0x7f, Math.max(seconds, 10), tf, cloud, nextPictureId++));
        if (canSee(c)) {
            Callbacks.event(20, 14, c.deviceId, type & 0x7f);
        }
    }

    synchronized void batteryLow(Camera c, int percent) {
        c.battery = percent;
        c.charging = false;
        if (canSee(c)) {
            Callbacks.event(20, 544, c.deviceId);
        }
    }
}
