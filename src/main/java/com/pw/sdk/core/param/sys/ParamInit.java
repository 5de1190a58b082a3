/*
 * Holds the initialisation values: app key and code, language, API type, a supported-module int, a
 * work folder and a time offset. All of them except serverVersion are set once in the constructor
 * and have only getters, so they cannot change afterwards. serverVersion starts null and is the
 * only field with a setter.
 */
package com.pw.sdk.core.param.sys;

public class ParamInit {
    private String appKey;
    private int appCode;
    private String language;
    private String apiType;
    private int supportModule;
    private String workFolder;
    private int timeOffset;

    /**
     * Not a constructor argument, so it stays null until setServerVersion is called.
     */
    private String serverVersion;


    public ParamInit(String appKey, int appCode, String language, String apiType, int supportModule, String workFolder, int timeOffset) {
        this.appKey = appKey;
        this.appCode = appCode;
        this.language = language;
        this.apiType = apiType;
        this.supportModule = supportModule;
        this.workFolder = workFolder;
        this.timeOffset = timeOffset;
    }

    public String getApiType() {
        return apiType;
    }

    public int getAppCode() {
        return appCode;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getLanguage() {
        return language;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public int getSupportModule() {
        return supportModule;
    }

    public int getTimeOffset() {
        return timeOffset;
    }

    public String getWorkFolder() {
        return workFolder;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }
}
