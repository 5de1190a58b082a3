/*
 * Holds three configuration strings, a soKey and an access key pair, set through the
 * three-argument constructor or the setters, with a toString that prints each one in single
 * quotes.
 */
package com.pw.sdk.core.model;

public class PwSysDynamoDBConfig {
    private String soKey;
    private String accessKeyId;
    private String secretAccessKey;

    public PwSysDynamoDBConfig() {
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getSoKey() {
        return soKey;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setSecretAccessKey(String secretAccessKey) {
        this.secretAccessKey = secretAccessKey;
    }

    public void setSoKey(String soKey) {
        this.soKey = soKey;
    }

    @Override
    public String toString() {
        return "PwSysDynamoDBConfig{" +
                "soKey='" + soKey + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", secretAccessKey='" + secretAccessKey + '\'' +
                '}';
    }

    public PwSysDynamoDBConfig(String soKey, String accessKeyId, String secretAccessKey) {
        // Stores the arguments as given, with no null or empty checks; the no-argument constructor
        // leaves all three fields null.
        this.soKey = soKey;
        this.accessKeyId = accessKeyId;
        this.secretAccessKey = secretAccessKey;
    }
}
