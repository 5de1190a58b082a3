/*
 * Holds connection values for one user and device: server and host strings, a cloud provider id,
 * an access key pair with a session token, a region, a file path and the start and end of an
 * effective video window. Bucket name and id are not stored; both are derived on each call by
 * splitting awsFilePath.
 */
package com.pw.sdk.core.model;

public class PwServerCredential {
    private int userId;
    private int deviceId;
    private String server;//存储的服务器地址
    private String host;
    private int cloudProviderId;
    private String accessKeyId;
    private String secretAccessKey;
    private String sessionToken;

    private String region;
    private String awsFilePath;
    private int effectiveVideoStartTime;
    private int effectiveVideoEndTime;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAwsFilePath() {
        return awsFilePath;
    }

    /**
     * 根据awsFilePath生成
     */
    public String getBucketId() {
        // Splits awsFilePath on "/" and returns the second segment, so "a/b/c" gives "b". Returns
        // null when the path is null or has no text after its first "/", since split drops
        // trailing empty segments and "a/" yields only one segment.
        if (awsFilePath == null) {
            return null;
        }
        String[] strings = awsFilePath.split("/");
        if (strings.length < 2) {
            return null;
        }
        return strings[1];
    }

    /**
     * 根据awsFilePath生成
     */
    public String getBucketName() {
        // Uses the same split and null rules as getBucketId but returns the first segment, so
        // "a/b/c" gives "a"; a path of "a" alone gives null here even though a first segment
        // exists.
        if (awsFilePath == null) {
            return null;
        }
        String[] strings = awsFilePath.split("/");
        if (strings.length < 2) {
            return null;
        }
        return strings[0];
    }

    public int getCloudProviderId() {
        return cloudProviderId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getEffectiveVideoEndTime() {
        return effectiveVideoEndTime;
    }

    public int getEffectiveVideoStartTime() {
        return effectiveVideoStartTime;
    }

    public String getHost() {
        return host;
    }

    public String getRegion() {
        return region;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getServer() {
        return server;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public int getUserId() {
        return userId;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAwsFilePath(String awsFilePath) {
        this.awsFilePath = awsFilePath;
    }

    public void setCloudProviderId(int cloudProviderId) {
        this.cloudProviderId = cloudProviderId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setEffectiveVideoEndTime(int effectiveVideoEndTime) {
        this.effectiveVideoEndTime = effectiveVideoEndTime;
    }

    public void setEffectiveVideoStartTime(int effectiveVideoStartTime) {
        this.effectiveVideoStartTime = effectiveVideoStartTime;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setSecretAccessKey(String secretAccessKey) {
        this.secretAccessKey = secretAccessKey;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
