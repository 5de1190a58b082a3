/*
 * An immutable alarm recording period that can travel in a Bundle or Intent. It has one public
 * constructor for building periods and a parcel constructor, reached through CREATOR, that
 * rebuilds one from what writeToParcel wrote. Only getters are offered, so a period never changes
 * once made.
 */
package com.pw.sdk.android.ext.model.base.item;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An alarm recording period: its id (see ConstantSupportAlarmRecordTime), its label, and the
 * hours it begins and ends at.
 */
public class ModelTFCardRecordTime implements Parcelable {
    private int id;
    private String name;
    private int begin;
    private int end;

    public ModelTFCardRecordTime(int id, String name, int begin, int end) {
        this.id = id;
        this.name = name;
        this.begin = begin;
        this.end = end;
    }

    /**
     * Reads in the same order writeToParcel writes: id, name, begin, end. Changing either order
     * alone shifts every value into the wrong field.
     */
    protected ModelTFCardRecordTime(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.begin = in.readInt();
        this.end = in.readInt();
    }

    public int getId() {
        return this.id;
    }

    public String getName() {
        return this.name;
    }

    public int getBegin() {
        return this.begin;
    }

    public int getEnd() {
        return this.end;
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeInt(this.begin);
        dest.writeInt(this.end);
    }

    public static final Parcelable.Creator<ModelTFCardRecordTime> CREATOR = new Parcelable.Creator<ModelTFCardRecordTime>() {
        public ModelTFCardRecordTime createFromParcel(Parcel source) {
            return new ModelTFCardRecordTime(source);
        }

        // Used by Parcel to size arrays of this type; the slots start null.
        public ModelTFCardRecordTime[] newArray(int size) {
            return new ModelTFCardRecordTime[size];
        }
    };
}
