/*
 * Holds one schedule slot: its minute range, a byte of week days, and two flags for whether the
 * slot is taken and whether it is switched on. equals and hashCode look only at the range and the
 * week days, so two items that differ only in occupied or actived compare equal and collide in a
 * HashSet. clone is a field copy, and every field is a primitive.
 */
package com.pw.sdk.core.model;

/**
 * One schedule of a device: a time range in minutes of the day, the week days it repeats on
 * (combineData, one bit a day from bit 0 = Sunday), and whether the slot is used and switched on.
 * A negative minute means no time was picked.
 */
public class PwModScheduleItem implements Cloneable {
    /**
     * -1 is the unpicked value; 0 would mean midnight, so the default must stay negative.
     */
    private int startMinute = -1;   //开始时间(分钟)
    private int endMinute = -1;     //结束时间(分钟)
    private byte combineData;       //重复的星期
    private boolean occupied;       //是否占用
    private boolean actived;        //是否启用

    public PwModScheduleItem() {
    }

    /**
     * Leaves combineData at 0, so no week day is picked, and both flags stay false.
     */
    public PwModScheduleItem(int startMinute, int endMinute) {
        this.startMinute = startMinute;
        this.endMinute = endMinute;
    }

    public int getStartMinute() {
        return startMinute;
    }

    public int getEndMinute() {
        return endMinute;
    }

    public byte getCombineData() {
        return combineData;
    }

    public boolean isOccupied() {
        return occupied;
    }

    public boolean isActived() {
        return actived;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setCombineData(byte combineData) {
        this.combineData = combineData;
    }

    public void setOccupied(boolean occupied) {
        this.occupied = occupied;
    }

    public void setActived(boolean actived) {
        this.actived = actived;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Two schedules are the same when they cover the same minutes on the same week days.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PwModScheduleItem)) return false;
        PwModScheduleItem that = (PwModScheduleItem) o;
        // occupied and actived are left out, so switching a slot on or off does not change its
        // equality or its hash.
        return startMinute == that.startMinute && endMinute == that.endMinute
                && combineData == that.combineData;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, as HashMap needs; for example, 60, 120 and 0 give
        // (60*31+120)*31+0 = 61380.
        return (startMinute * 31 + endMinute) * 31 + combineData;
    }

    @Override
    public String toString() {
        return "PwModScheduleItem{" +
                "startMinute=" + startMinute +
                ", endMinute=" + endMinute +
                ", combineData=" + combineData +
                ", occupied=" + occupied +
                ", actived=" + actived +
                '}';
    }
}
