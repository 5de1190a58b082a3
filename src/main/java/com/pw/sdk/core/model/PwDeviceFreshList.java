/*
 * Paging descriptor for a device list: total, size, order, direction and offset have getters only,
 * and nothing in this class assigns them.
 */
package com.pw.sdk.core.model;

public class PwDeviceFreshList {

    private int total;
    private int size;
    private int orderBy;
    private int desc;
    private int offset;
    /**
     * Starts as 50 zeros; getDeviceList hands out this same array, so writes through it change
     * this object.
     */
    private int[] deviceList = new int[50];

    public int getDesc() {
        return desc;
    }

    public int[] getDeviceList() {
        return deviceList;
    }

    public int getOffset() {
        return offset;
    }

    public int getOrderBy() {
        return orderBy;
    }

    public int getSize() {
        return size;
    }

    public int getTotal() {
        return total;
    }
}
