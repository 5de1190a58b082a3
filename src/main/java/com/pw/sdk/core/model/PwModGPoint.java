/*
 * Stores an integer x/y point plus a supportStop flag, all mutable through setters.
 */
package com.pw.sdk.core.model;

public class PwModGPoint {
    private int x;
    private int y;
    private boolean supportStop;

    public PwModGPoint() {
    }

    public int getX() {
        return x;
    }
    public int getY() {
        return y;
    }

    public boolean isSupportStop() {
        return supportStop;
    }

    public void setSupportStop(boolean supportStop) {
        this.supportStop = supportStop;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public String toString() {
        // Prints only x and y; supportStop does not appear in the output.
        return "PwModGPoint{" +
                "x=" + x +
                ", y=" + y +
                '}';
    }

    public PwModGPoint(int x, int y) {
        // Leaves supportStop at false; call setSupportStop afterwards if the point needs it.
        this.x = x;
        this.y = y;
    }
}
