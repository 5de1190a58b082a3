/*
 * Wraps one int storage location code, passed to the one-argument constructor or to
 * setmStorageLocation. The no-argument constructor leaves it 0, and the class holds no list of
 * valid codes, so any int is kept.
 */
package com.pw.sdk.core.model;

/**
 * Where a device stores its alarm recordings.
 */
public class PwModStorageLocation {
    private int mStorageLocation;    //存储位置

    public PwModStorageLocation() {
    }

    public PwModStorageLocation(int mStorageLocation) {
        this.mStorageLocation = mStorageLocation;
    }

    public int getmStorageLocation() {
        return mStorageLocation;
    }

    public void setmStorageLocation(int mStorageLocation) {
        this.mStorageLocation = mStorageLocation;
    }

    @Override
    public String toString() {
        return "PwModStorageLocation{" +
                "mStorageLocation=" + mStorageLocation +
                '}';
    }
}
