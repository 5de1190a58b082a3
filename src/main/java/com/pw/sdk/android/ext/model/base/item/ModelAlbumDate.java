/*
 * A date entry in an album list, holding the files for that date, its position and a count of
 * selected items.
 */
package com.pw.sdk.android.ext.model.base.item;

import java.util.List;

public class ModelAlbumDate extends ModelAlbumItem {
    private String date;
    private List<ModelAlbumFile> files;
    private int position;
    private int selectedCount;

    public String getDate() {
        return this.date;
    }

    public List<ModelAlbumFile> getFiles() {
        return this.files;
    }

    /**
     * Returns 1, while the image and video file types in this package return 2 and 3, so the items
     * in a mixed list can be told apart by this value.
     */
    public int getItemType() {
        return 1;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * The count is only stored here; nothing in this class updates it when the selection of its
     * files changes.
     */
    public int getSelectedCount() {
        return this.selectedCount;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setFiles(List<ModelAlbumFile> files) {
        this.files = files;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public ModelAlbumDate() {
    }

    public ModelAlbumDate(int position, String date, List<ModelAlbumFile> files) {
        this.position = position;
        this.date = date;
        this.files = files;
    }

    public ModelAlbumDate(String date) {
        this.date = date;
    }
}
