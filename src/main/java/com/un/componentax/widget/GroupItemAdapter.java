/*
 * Supplies the views that SettingList.Builder.build puts together, and binds the data into each
 * item view.
 */
package com.un.componentax.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes the views of a SettingList: the frame of each group, the separator between two items of
 * a group, and each item's view with its data bound.
 */
public interface GroupItemAdapter {

    /**
     * Returns the group's outer view first, and second the container its items are added to (it
     * may be the outer view itself).
     */
    ViewGroup[] genGroup(ViewGroup parent);

    /**
     * Called with the group's container before each shown item after the first. Returning null
     * adds no separator.
     */
    View genSep(ViewGroup parent);

    /**
     * Returning null leaves the item out, and no separator is added for it.
     */
    View genView(ViewGroup parent, Object data);

    /**
     * Binds data into a view that genView made for it.
     */
    void adapter(View view, Object data);
}
