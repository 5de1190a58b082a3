/*
 * Holds an album group's name, its total item count, how many of those items are selected and
 * whether the group itself is marked selected.
 */
package com.pw.sdk.android.ext.model.base.item;

public class ModelAlbumGroup {
    private int count;
    private String groupName;
    private boolean isSelected;
    private int selectedCount;

    public int getCount() {
        return this.count;
    }

    public String getGroupName() {
        return this.groupName;
    }

    /**
     * selectedCount, isSelected and count are separate fields, and no code here keeps them
     * consistent with each other.
     */
    public int getSelectedCount() {
        return this.selectedCount;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public ModelAlbumGroup() {
    }

    public ModelAlbumGroup(int count, String groupName) {
        this.count = count;
        this.groupName = groupName;
    }
}
