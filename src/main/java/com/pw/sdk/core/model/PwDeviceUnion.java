package com.pw.sdk.core.model;

/**
 * The result of a panorama union: the local path of the joined image.
 */
public class PwDeviceUnion {
    private String path;    //全景图片路径

    public PwDeviceUnion() {
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "PwDeviceUnion{" +
                "path='" + path + '\'' +
                '}';
    }
}
