/*
 * Holds 4G traffic figures (total, balance and a state code) keyed by uuid, and passes across
 * Android components as a Parcelable. writeToParcel writes the four fields in a fixed order, and
 * the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.pw.sdk.android.ext.net.camera4g;

import android.os.Parcel;
import android.os.Parcelable;

public class Data4GTraffic implements Parcelable {
    private int total;
    private int balance;
    private String uuid;
    private int state;

    /**
     * Reads must follow the write order in writeToParcel exactly (int, int, String, int),
     * otherwise values land in the wrong fields.
     */
    protected Data4GTraffic(Parcel in) {
        total = in.readInt();
        balance = in.readInt();
        uuid = in.readString();
        state = in.readInt();
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling; newArray only allocates,
     * leaving every slot null.
     */
    public static final Creator<Data4GTraffic> CREATOR = new Creator<Data4GTraffic>() {
        @Override
        public Data4GTraffic createFromParcel(Parcel in) {
            return new Data4GTraffic(in);
        }

        @Override
        public Data4GTraffic[] newArray(int size) {
            return new Data4GTraffic[size];
        }
    };

    public int getBalance() {
        return balance;
    }

    public int getState() {
        return state;
    }

    public int getTotal() {
        return total;
    }

    public String getUuid() {
        return uuid;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(total);
        dest.writeInt(balance);
        dest.writeString(uuid);
        dest.writeInt(state);
    }
}
