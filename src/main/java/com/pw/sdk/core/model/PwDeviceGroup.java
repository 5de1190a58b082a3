/*
 * Named group of device ids that can be copied with clone or passed through an Android Parcel.
 * writeToParcel and the Parcel constructor must read and write id, name and the id list in the
 * same order.
 */
package com.pw.sdk.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class PwDeviceGroup implements Parcelable, Cloneable {

    /**
     * ID
     */
    private int id;
    /**
     * name
     */
    private String name;
    /**
     * Equipment ID List
     */
    private List<Integer> deviceIds = new ArrayList<>();

    public PwDeviceGroup() {
    }

    /**
     * Returns the live list, so callers adding ids change this group.
     */
    public List<Integer> getDeviceIds() {
        return deviceIds;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Stores the caller's list itself, not a copy.
     */
    public void setDeviceIds(List<Integer> deviceIds) {
        this.deviceIds = deviceIds;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order here must match the Parcel constructor: int id, then name, then the list.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeList(this.deviceIds);
    }

    /**
     * Copies the id list so edits to the clone's ids leave this group unchanged; Integer elements
     * are immutable and can be shared.
     */
    @Override
    protected PwDeviceGroup clone() {
        PwDeviceGroup clone = new PwDeviceGroup();
        clone.id = id;
        clone.name = name;
        clone.deviceIds = new ArrayList<>(deviceIds);
        return clone;
    }

    protected PwDeviceGroup(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        // readList appends into an existing list, so a fresh one is created first.
        this.deviceIds = new ArrayList<Integer>();
        in.readList(this.deviceIds, Integer.class.getClassLoader());
    }

    public static final Creator<PwDeviceGroup> CREATOR = new Creator<PwDeviceGroup>() {
        @Override
        public PwDeviceGroup createFromParcel(Parcel source) {
            return new PwDeviceGroup(source);
        }

        @Override
        public PwDeviceGroup[] newArray(int size) {
            return new PwDeviceGroup[size];
        }
    };
}
