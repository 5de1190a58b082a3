/*
 * Arranges setting groups top to bottom, each in a frame made by a GroupItemAdapter. Builder
 * gathers items into an insertion-ordered map from group name to item list. It also keeps a second
 * map from item id to the item's data. build walks the groups in that order: it asks the adapter
 * for a frame, then for each item's view, a separator and the binding. Each frame goes into a new
 * SettingList. build only reads the builder's state, so it can be called again, and each call
 * makes a new set of views.
 */
package com.un.componentax.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A vertical list of setting groups, made by a Builder: items added under the same group name go
 * into one group frame, in the order they were added, with a separator between two neighbours;
 * groups follow the order in which their names first appeared.
 */
public class SettingList extends LinearLayout {

    public SettingList(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SettingList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Holds the adapter and both maps. More items can be added between builds, and a later build
     * shows them.
     */
    public static class Builder {
        private GroupItemAdapter adapter;
        /**
         * LinkedHashMap keeps the groups in the order their names first appear, and each list
         * keeps items in the order added. A null group name is a group of its own.
         */
        private final Map<String, List<Object>> groups = new LinkedHashMap<>();
        /**
         * Maps an id to its item's data. Adding a repeated id replaces the earlier entry, and an
         * item added with a null id is not recorded.
         */
        private final Map<String, Object> viewTags = new HashMap<>();

        public Builder setAdapter(GroupItemAdapter adapter) {
            this.adapter = adapter;
            return this;
        }

        /**
         * Adds an item to a group. The data object is also the tag by which its view is found
         * again (getViewTags().get(id), then findViewWithTag); the adapter's genView is expected
         * to set it as the view's tag.
         */
        public Builder addSetting(String group, String id, Object data) {
            // The first item for a group creates that group's list. Later items with the same name
            // go into the same list.
            List<Object> items = groups.get(group);
            if (items == null) {
                items = new ArrayList<>();
                groups.put(group, items);
            }
            items.add(data);
            if (id != null) {
                viewTags.put(id, data);
            }
            return this;
        }

        /**
         * Same as addSetting.
         */
        public Builder addItem(String group, String id, Object data) {
            return addSetting(group, id, data);
        }

        /**
         * Same as addSetting.
         */
        public Builder add(String group, String id, Object data) {
            return addSetting(group, id, data);
        }

        /**
         * The tags of the items added so far, by the ids given to addSetting.
         */
        public Map<String, Object> getViewTags() {
            return viewTags;
        }

        /**
         * This getter and the three below return the same live map as getViewTags, not a copy.
         * Changes made through any of them reach the builder.
         */
        public Map<String, Object> getItems() {
            return viewTags;
        }

        public Map<String, Object> getItemTags() {
            return viewTags;
        }

        public Map<String, Object> getTagMap() {
            return viewTags;
        }

        public Map<String, Object> getTags() {
            return viewTags;
        }

        /**
         * Makes the views through the adapter; an item whose genView gives null is left out.
         */
        public SettingList build(Context context) {
            SettingList list = new SettingList(context);
            // Without an adapter the list comes back empty, and every added item is ignored.
            if (adapter == null) {
                return list;
            }
            for (List<Object> items : groups.values()) {
                // genGroup must return at least one view, because frame[0] is always read.
                ViewGroup[] frame = adapter.genGroup(list);
                ViewGroup outer = frame[0];
                // A one-element array makes the outer view serve as its own container.
                ViewGroup container = frame.length > 1 ? frame[1] : frame[0];
                // Tracks whether a view has been added yet, not whether this is the first item.
                // For items A, B, C where A's genView gives null, the container gets B, a
                // separator, then C.
                boolean first = true;
                for (Object data : items) {
                    View view = adapter.genView(container, data);
                    if (view == null) {
                        continue;
                    }
                    if (!first) {
                        View sep = adapter.genSep(container);
                        if (sep != null) {
                            container.addView(sep);
                        }
                    }
                    // The data is bound before the view goes into the container.
                    adapter.adapter(view, data);
                    container.addView(view);
                    first = false;
                }
                // The outer frame is added even when every item in the group was left out.
                list.addView(outer);
            }
            return list;
        }

        /**
         * Same as build.
         */
        public SettingList create(Context context) {
            return build(context);
        }

        /**
         * Same as build.
         */
        public SettingList createView(Context context) {
            return build(context);
        }
    }
}
