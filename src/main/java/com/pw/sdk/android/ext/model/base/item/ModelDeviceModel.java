/*
 * Holds a device model's string id, integer model code and the resource ids of its icon and name.
 * The fields are package-visible, have plain getters and setters, and the ints start at 0.
 */
package com.pw.sdk.android.ext.model.base.item;

public class ModelDeviceModel {
    String id;
    int modelCode;
    int modelIconRes;
    int modelNameRes;

    public String getId() {
        return this.id;
    }

    public int getModelCode() {
        return this.modelCode;
    }

    public int getModelIconRes() {
        return this.modelIconRes;
    }

    public int getModelNameRes() {
        return this.modelNameRes;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setModelCode(int modelCode) {
        this.modelCode = modelCode;
    }

    public void setModelIconRes(int modelIconRes) {
        this.modelIconRes = modelIconRes;
    }

    public void setModelNameRes(int modelNameRes) {
        this.modelNameRes = modelNameRes;
    }
}
