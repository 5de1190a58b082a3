package com.pw.sdk.standin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for a camera (part of the native library stand-in): one camera of the in-memory camera
 * cloud, with what the phone can see of it (its access point, the wired LAN, 4G), whom it is bound
 * to, and its settings, each of which a get returns as the last set left it. A test makes cameras
 * with {@link CameraCloud#addCamera} and changes them with the setters here.
 */
public final class Camera {
    public final String mac;
    /** Capability code as the cloud reports it in deviceParams, for example "00000PW01000A0-WYR". */
    public final String model;
    String name;
    String firmware = "IPC_V1.0.0";
    String newFirmware;
    int deviceId;
    int ownerUserId;
    String serverCode;
    /** Sharee userId to account name. */
    final Map<Integer, String> sharees = new LinkedHashMap<>();
    boolean online = true;

    boolean apMode;
    String apAddress = "192.168.1.1";
    String apPassword = "";
    String lanAddress;
    String lanGateway;
    boolean fourG;
    String secretKey;
    String bindKey;
    /** The Wi-Fi network the camera joined, from the bind data the app sent. */
    String wifiSsid;
    int bindStatus;
    final StringBuilder bindLog = new StringBuilder();

    int tfStatus;
    int tfTotalMb;
    int cloudDaysLeft;
    boolean cloudLaunched;
    int battery = 100;
    boolean charging;
    int aiCapabilities;
    boolean supportShareCardPlay = true;
    String brandCode = "01";
    /** 4G data: what the cloud's traffic service counts for the SIM, in MB. */
    int trafficTotalMb;
    int trafficBalanceMb;
    boolean experienceTrafficGiven;
    final String pictureKey;
    long createdAt = System.currentTimeMillis();

    final List<Alarm> alarms = new ArrayList<>();
    /** Settings by name, each as the app last set it. */
    final Map<String, Object> settings = new HashMap<>();
    /** Cloud storage files by their path in the bucket, as uploaded. */
    final Map<String, byte[]> cloudFiles = new HashMap<>();
    int sirens;
    int rebootCount;
    int logUploads;
    final List<String> icpVersions = new ArrayList<>();

    Camera(String mac, String model, String name) {
        this.mac = mac;
        this.model = model;
        this.name = name;
        this.pictureKey = Jni.md5("picture:" + mac).substring(0, 16);
        this.secretKey = Jni.md5("4g:" + mac).substring(0, 16);
    }

    /** One recorded event: an alarm of the given type bits, recorded to the card and/or the cloud. */
    static final class Alarm {
        final long time;
        final int type;
        final int seconds;
        boolean onTf;
        boolean onCloud;
        final int pictureId;

        Alarm(long time, int type, int seconds, boolean onTf, boolean onCloud, int pictureId) {
            this.time = time;
            this.type = type;
            this.seconds = seconds;
            this.onTf = onTf;
            this.onCloud = onCloud;
            this.pictureId = pictureId;
        }
    }

    // ---- setup by tests ----

    /** The camera shows its access point (AP bind, no-network mode), at this address. */
    public Camera inApMode(String address) {
        synchronized (CameraCloud.get()) {
            apMode = true;
            if (address != null) {
                apAddress = address;
            }
        }
        return this;
    }

    /** The camera is cabled to the phone's LAN with this address (wired bind). */
    public Camera onLan(String address, String gateway) {
        synchronized (CameraCloud.get()) {
            lanAddress = address;
            lanGateway = gateway;
        }
        return this;
    }

    /** The camera has a 4G modem; the 16-character serial printed on it is {@link #serial()}. */
    public Camera with4G() {
        synchronized (CameraCloud.get()) {
            fourG = true;
        }
        return this;
    }

    /** The camera announces itself to the cloud with this bind key (bind by server). */
    public Camera announcing(String key) {
        synchronized (CameraCloud.get()) {
            bindKey = key;
        }
        return this;
    }

    public Camera withTfCard(int totalMb) {
        synchronized (CameraCloud.get()) {
            tfStatus = totalMb > 0 ? 1 : 0;
            tfTotalMb = totalMb;
        }
        return this;
    }

    /** A cloud storage plan with this many days left; 0 is none (the default: nothing bought). */
    public Camera withCloudPlan(int daysLeft) {
        synchronized (CameraCloud.get()) {
            cloudDaysLeft = daysLeft;
            cloudLaunched = daysLeft > 0;
        }
        return this;
    }

    public Camera withFirmware(String version) {
        synchronized (CameraCloud.get()) {
            firmware = version;
        }
        return this;
    }

    /** A newer firmware the cloud offers; the app hears of it when the camera comes online. */
    public Camera offeringFirmware(String version) {
        synchronized (CameraCloud.get()) {
            newFirmware = version;
        }
        return this;
    }

    /** The camera has been running this many hours, which its working statistics count. */
    public Camera runningFor(int hours) {
        synchronized (CameraCloud.get()) {
            createdAt = System.currentTimeMillis() - hours * 3600000L;
        }
        return this;
    }

    public Camera withBattery(int percent, boolean isCharging) {
        synchronized (CameraCloud.get()) {
            battery = percent;
            charging = isCharging;
        }
        return this;
    }

    /** The 4G data the SIM has left, as the traffic service reports it. */
    public Camera withTraffic(int totalMb, int balanceMb) {
        synchronized (CameraCloud.get()) {
            trafficTotalMb = totalMb;
            trafficBalanceMb = balanceMb;
        }
        return this;
    }

    public Camera withBrand(String code) {
        synchronized (CameraCloud.get()) {
            brandCode = code;
        }
        return this;
    }

    public Camera withAiCapabilities(int bits) {
        synchronized (CameraCloud.get()) {
            aiCapabilities = bits;
        }
        return this;
    }

    /** Turns the camera on or off; the app is told through its device-online events. */
    public Camera setOnline(boolean on) {
        CameraCloud.get().setOnline(this, on);
        return this;
    }

    /**
     * The camera detects an alarm: it is recorded for the given seconds to the card (if one is in)
     * and to the cloud (if the plan is on), a picture is stored, and a connected app is told.
     */
    public Camera alarm(long timeMillis, int typeBits, int seconds) {
        CameraCloud.get().alarm(this, timeMillis, typeBits, seconds);
        return this;
    }

    /** The battery runs down to this level; a connected app is told that it is low. */
    public Camera batteryLow(int percent) {
        CameraCloud.get().batteryLow(this, percent);
        return this;
    }

    // ---- what tests read back ----

    public int deviceId() {
        synchronized (CameraCloud.get()) {
            return deviceId;
        }
    }

    public String name() {
        synchronized (CameraCloud.get()) {
            return name;
        }
    }

    public String firmware() {
        synchronized (CameraCloud.get()) {
            return firmware;
        }
    }

    public int ownerUserId() {
        synchronized (CameraCloud.get()) {
            return ownerUserId;
        }
    }

    public List<String> sharees() {
        synchronized (CameraCloud.get()) {
            return new ArrayList<>(sharees.values());
        }
    }

    /** The value the app last set under this name (for example "timeZone", "alarmNormal"), or null. */
    public Object setting(String key) {
        synchronized (CameraCloud.get()) {
            return settings.get(key);
        }
    }

    public String wifiSsid() {
        synchronized (CameraCloud.get()) {
            return wifiSsid;
        }
    }

    public int sirens() {
        synchronized (CameraCloud.get()) {
            return sirens;
        }
    }

    public int reboots() {
        synchronized (CameraCloud.get()) {
            return rebootCount;
        }
    }

    public int logUploads() {
        synchronized (CameraCloud.get()) {
            return logUploads;
        }
    }

    /** The password of the camera's own access point ("" when it has none). */
    public String apPassword() {
        synchronized (CameraCloud.get()) {
            return apPassword;
        }
    }

    /** The text of the camera's bind QR code: the stand-in's own label format, read by nGetBindQrInfo. */
    public String qrText() {
        return "PWQR;mac=" + mac + ";ap=" + (fourG ? 0 : 1) + ";wire=" + (lanAddress != null ? 1 : 0)
                + ";4g=" + (fourG ? 1 : 0) + ";B" + brandCode + "M";
    }

    /** The 16-character serial printed on a 4G camera, which nAnalysis4GUuid turns into its mac. */
    public String serial() {
        return Jni.md5("serial:" + mac).substring(0, 16).toUpperCase();
    }
}
