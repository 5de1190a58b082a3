/*
 * A mutable bean pairing a position with a file path; the index starts at 0 and the path at null
 * until set.
 */
package com.pw.sdk.android.ext.model.base.item;

/**
 * One image of a panorama union, by its position; path stays null until the image is saved.
 */
public class ModelUnionImage {
    private int index;
    private String path;

    public int getIndex() {
        return this.index;
    }

    public String getPath() {
        return this.path;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
