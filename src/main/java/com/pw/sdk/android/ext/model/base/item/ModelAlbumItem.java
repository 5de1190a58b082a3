/*
 * Gives every album entry a selected flag for edit mode; the item type still has to come from each
 * concrete subclass.
 */
package com.pw.sdk.android.ext.model.base.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Base of the album list entries (date headers, images, videos); each subclass gives its item
 * type. Entries start unselected.
 */
public abstract class ModelAlbumItem implements MultiItemEntity {
    private boolean selected;

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
