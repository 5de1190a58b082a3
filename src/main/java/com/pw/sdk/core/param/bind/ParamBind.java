/*
 * Holds every field that the different bind flows may need in one flat object, and offers one
 * nested builder per flow that copies only its own subset of fields into a new ParamBind. Each
 * builder takes its values in its constructor, and BuilderIpcAp also takes one through
 * setApGateway. Each build() call allocates a fresh ParamBind. Fields a builder does not copy stay
 * at their Java defaults: null for strings and the byte array, 0 for ints, and 1 for version.
 */
package com.pw.sdk.core.param.bind;

/**
 * 功能：绑定参数
 */

public class ParamBind {
    //基础
    public int version = 1;
    public String serverCode;
    public String lang;//语言

    public String gateWayIpStr;//路由器网关ip

    /**
     * No builder copies partnerKey, so it is filled only by assigning the public field directly.
     */
    public String partnerKey;

    //3G/4G
    public String ssid;

    //lan
    public String ipcIp;
    public String lanMac;
    public String lanKey;
    /**
     * Held as an int, unlike the string addresses around it. Only BuilderLanBind sets it, so other
     * flows leave it at 0.
     */
    public int mgrIp;

    //ipc
    public String psw;
    public String bssidStr;
    /**
     * Only BuilderIpcAp and BuilderIpcAp2 set this. In other flows it stays 0, which looks the
     * same as a real zero offset.
     */
    public int timezoneOffset;
    public String deviceMac;
    public String apGateWayStr;

    //ipc2
    public int userId;
    /**
     * None of the builders set userId, the voice fields or the user names in this group, so
     * callers assign them directly. voiceDataLength is stored apart from voiceData and is not
     * derived from or checked against the array's length.
     */
    public int voiceDataLength;
    public byte[] voiceData;
    public String voiceFileName;
    public String userName;//用户名
    public String voiceDataMD5;
    public String userSvrName;


    /**
     * Sets only ssid. The result keeps version 1 and leaves every other field null or 0.
     */
    public static class Builder4GBind {
        String ssid;
        public Builder4GBind(String ssid) {
            this.ssid = ssid;
        }

        public ParamBind build() {
            ParamBind paramBind = new ParamBind();
            paramBind.ssid = ssid;
            return paramBind;
        }
    }

    /**
     * Copies the LAN fields plus serverCode, lang and the gateway. It has no version parameter, so
     * the result keeps the default version 1.
     */
    public static class BuilderLanBind {
        String serverCode;
        String lang;

        String gateWayIpStr;//路由器网关ip

        //lan
        String ipcIp;
        String lanMac;
        String lanKey;
        int mgrIp;

        public BuilderLanBind(String serverCode, String lang, String gateWayIpStr, String ipcIp, String lanMac, String lanKey, int mgrIp) {
            this.serverCode = serverCode;
            this.lang = lang;
            this.gateWayIpStr = gateWayIpStr;
            this.ipcIp = ipcIp;
            this.lanMac = lanMac;
            this.lanKey = lanKey;
            this.mgrIp = mgrIp;
        }

        public ParamBind build() {
            ParamBind paramBind = new ParamBind();
            paramBind.serverCode = serverCode;
            paramBind.lang = lang;
            paramBind.gateWayIpStr = gateWayIpStr;
            paramBind.ipcIp = ipcIp;
            paramBind.lanMac = lanMac;
            paramBind.lanKey = lanKey;
            paramBind.mgrIp = mgrIp;
            return paramBind;
        }
    }
    /**
     * The constructor order is version, ssid, psw, gateWayIpStr, serverCode, lang, bssidStr, which
     * differs from the field order. Swapping two of the string arguments still compiles.
     */
    public static class BuilderMulticast {
        int version = 1;
        String serverCode;
        String lang;//语言

        String gateWayIpStr;//路由器网关ip
        //ipc
        String ssid;
        String psw;
        String bssidStr;

        public BuilderMulticast(int version, String ssid, String psw, String gateWayIpStr, String serverCode, String lang, String bssidStr) {
            this.version = version;
            this.serverCode = serverCode;
            this.lang = lang;
            this.ssid = ssid;
            this.psw = psw;
            this.gateWayIpStr = gateWayIpStr;
            this.bssidStr = bssidStr;
        }

        public ParamBind build() {
            ParamBind paramBind = new ParamBind();
            paramBind.version = version;
            paramBind.ssid = ssid;
            paramBind.psw = psw;
            paramBind.gateWayIpStr = gateWayIpStr;
            paramBind.serverCode = serverCode;
            paramBind.lang = lang;
            paramBind.bssidStr = bssidStr;
            return paramBind;
        }
    }
    /**
     * Takes the same inputs as BuilderMulticast plus timezoneOffset. apGateWayStr is not a
     * constructor argument, so setApGateway must run before build(), or the result carries null
     * there.
     */
    public static class BuilderIpcAp {
        int version = 1;
        String serverCode;
        String lang;//语言

        String gateWayIpStr;//路由器网关ip
        //ipc
        String ssid;
        String psw;
        String bssidStr;
        int timezoneOffset;
        String apGateWayStr;
        public BuilderIpcAp(int version, String ssid, String psw, String gateWayIpStr, String serverCode, String lang, String bssidStr, int timezoneOffset) {
            this.version = version;
            this.serverCode = serverCode;
            this.lang = lang;
            this.ssid = ssid;
            this.psw = psw;
            this.gateWayIpStr = gateWayIpStr;
            this.bssidStr = bssidStr;
            this.timezoneOffset = timezoneOffset;
        }

        public ParamBind build() {
            ParamBind paramBind = new ParamBind();
            paramBind.version = version;
            paramBind.ssid = ssid;
            paramBind.psw = psw;
            paramBind.gateWayIpStr = gateWayIpStr;
            paramBind.apGateWayStr = apGateWayStr;
            paramBind.serverCode = serverCode;
            paramBind.lang = lang;
            paramBind.bssidStr = bssidStr;
            paramBind.timezoneOffset = timezoneOffset;
            return paramBind;
        }

        /**
         * Only builds made after this call see the new value. ParamBind objects that were already
         * built keep the value copied into them.
         */
        public void setApGateway(String apGateWayStr) {
            this.apGateWayStr = apGateWayStr;
        }
    }
    /**
     * Takes every IPC AP field in its constructor, including apGateWayStr and deviceMac, so no
     * setter call is needed before build().
     */
    public static class BuilderIpcAp2 {
        int version = 1;

        String serverCode;
        String lang;//语言
        String gateWayIpStr;//路由器网关ip
        String bssidStr;
        int timezoneOffset;
        String ssid;
        String psw;
        String apGateWayStr;
        String deviceMac;
        public BuilderIpcAp2(int version, String ssid, String psw, String gateWayIpStr, String serverCode, String lang, String bssidStr, int timezoneOffset, String apGateWayStr, String deviceMac) {
            this.version = version;
            this.ssid = ssid;
            this.psw = psw;
            this.gateWayIpStr = gateWayIpStr;
            this.serverCode = serverCode;
            this.lang = lang;
            this.bssidStr = bssidStr;
            this.timezoneOffset = timezoneOffset;
            this.apGateWayStr = apGateWayStr;
            this.deviceMac = deviceMac;

        }
        public ParamBind build() {
            ParamBind paramBind = new ParamBind();
            paramBind.version = version;
            paramBind.ssid = ssid;
            paramBind.psw = psw;
            paramBind.gateWayIpStr = gateWayIpStr;
            paramBind.apGateWayStr = apGateWayStr;
            paramBind.serverCode = serverCode;
            paramBind.lang = lang;
            paramBind.bssidStr = bssidStr;
            paramBind.timezoneOffset = timezoneOffset;
            paramBind.deviceMac = deviceMac;
            return paramBind;
        }
    }
    /**
     * Produces a ParamBind that carries only apGateWayStr. Version stays 1 and everything else
     * stays null or 0.
     */
    public static class BuilderIpcApGetDevice2 {
        String apGateWayStr;
        public BuilderIpcApGetDevice2(String apGateWayStr) {
            this.apGateWayStr = apGateWayStr;
        }

        public ParamBind build() {
            ParamBind paramBind = new ParamBind();
            paramBind.apGateWayStr = apGateWayStr;
            return paramBind;
        }
    }
}
