package com.pw.sdk.core.model;

/**
 * Alarm index information
 */
public class PwModAlarmIndex implements Cloneable {
    /**
     * year
     */
    int year;
    /**
     * month
     */
    int month;
    /**
     * day
     */
    int day;
    /**
     * Has no comment of its own; it is copied by reference in clone().
     */
    String info;
    /**
     * Event type of alarm: 0-warning area; 1-line warning; 2-target object warning, 3 and 4 are unknown at this time.
     */
    int type;
    /**
     * Number of days for key events
     */
    byte[] indexData;
    /**
     * Storage location
     */
    String path;

    @Override
    public Object clone() {

        PwModAlarmIndex index = new PwModAlarmIndex();

        index.year = this.year;
        index.month = this.month;
        index.day = this.day;
        index.type = this.type;
        index.info = this.info;
        index.path = this.path;

        // Deep-copies indexData so that filter() on the clone leaves the original untouched. It
        // throws NullPointerException if indexData was never set.
        index.indexData = new byte[this.indexData.length];
        System.arraycopy(this.indexData, 0, index.indexData, 0, this.indexData.length);
        return index;
    }

    /**
     * Filter the data set according to the alarm type; the highest bit is always kept
     * @param types
     */
    public void filter(int types) {
        // Each byte is ANDed with (types | 0x80), so bit 7 always survives and only the low bits
        // named in types remain. Example: types 0b011 and byte 0b1000_0110 give 0b1000_0010. Only
        // the low 8 bits of types count. The data is changed in place.
        byte end = (byte) 0b10000000;
        byte b1 = (byte) types;
        end = (byte) (end | b1);
        for (int i = 0; i < indexData.length; i++) {
            indexData[i] = (byte) (indexData[i] & end);
        }
    }

    public int getDay() {
        return day;
    }

    public byte[] getIndexData() {
        return indexData;
    }

    public String getInfo() {
        return info;
    }

    public int getMonth() {
        return month;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public int getYear() {
        return year;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setIndexData(byte[] indexData) {
        this.indexData = indexData;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setYear(int year) {
        this.year = year;
    }

    @Override
    public String toString() {
        return "PwModAlarmIndex{" +
                "year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", info='" + info + '\'' +
                ", type=" + type +
                ", path='" + path + '\'' +
                '}';
    }
}
