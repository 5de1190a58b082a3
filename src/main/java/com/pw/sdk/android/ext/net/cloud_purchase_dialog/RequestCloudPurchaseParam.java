/*
 * Request parameters for the cloud-purchase query, all held as Strings even for ids, so numbers
 * must be converted by the caller. There is no constructor, so every field starts null until it is
 * set. device_info_list is a single String, so any list has to be serialized before
 * setDevice_info_list is called.
 */
package com.pw.sdk.android.ext.net.cloud_purchase_dialog;

public class RequestCloudPurchaseParam {
    /**
     * user_id and app_id are Strings here, while the Alexa request classes use ints for the same
     * names; convert with String.valueOf when filling them from an int.
     */
    private String user_id;
    private String name;
    private String device_info_list;
    private String region;
    private String lan;
    private String app_id;
    private String api_type;
    private String key;
    private String api_version;
    private String debug;

    public String getApi_type() {
        return api_type;
    }

    public String getApi_version() {
        return api_version;
    }

    public String getApp_id() {
        return app_id;
    }

    public String getDebug() {
        return debug;
    }

    public String getDevice_info_list() {
        return device_info_list;
    }

    public String getKey() {
        return key;
    }

    public String getLan() {
        return lan;
    }

    public String getName() {
        return name;
    }

    public String getRegion() {
        return region;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setApi_type(String api_type) {
        this.api_type = api_type;
    }

    public void setApi_version(String api_version) {
        this.api_version = api_version;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public void setDevice_info_list(String device_info_list) {
        this.device_info_list = device_info_list;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLan(String lan) {
        this.lan = lan;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
