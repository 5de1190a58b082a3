/*
 * Wraps a mutable list of schedule items that getScheduleList hands out directly, so callers edit
 * it in place. clone builds a new list holding a clone of each item, which gives a copy that can
 * be changed and compared with the original.
 */
package com.pw.sdk.core.model;

import java.util.ArrayList;

/**
 * The schedules of a device.
 */
public class PwModScheduleList implements Cloneable {
    private ArrayList<PwModScheduleItem> scheduleList = new ArrayList<>();

    public PwModScheduleList() {
    }

    public ArrayList<PwModScheduleItem> getScheduleList() {
        return scheduleList;
    }

    public void setScheduleList(ArrayList<PwModScheduleItem> scheduleList) {
        this.scheduleList = scheduleList;
    }

    /**
     * Copies the list and each item in it, so changes to the copy leave this one as it is.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies only the list reference; the new list below replaces it so that the
        // copy shares no items.
        PwModScheduleList list = (PwModScheduleList) super.clone();
        // A null list stays null in the copy.
        if (scheduleList != null) {
            list.scheduleList = new ArrayList<>();
            for (PwModScheduleItem item : scheduleList) {
                list.scheduleList.add((PwModScheduleItem) item.clone());
            }
        }
        return list;
    }

    @Override
    public String toString() {
        return "PwModScheduleList{" +
                "scheduleList=" + scheduleList +
                '}';
    }
}
