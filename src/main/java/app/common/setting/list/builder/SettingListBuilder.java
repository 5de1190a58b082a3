/*
 * Collects rows as model and view-id pairs in ordered groups, then turns them into views in into,
 * through the ItemGenerator. The alias methods only forward to reset, addGroup, addItem and into.
 * Groups survive into, so a second call rebuilds the same page with new views.
 */
package app.common.setting.list.builder;

import android.view.View;
import android.view.ViewGroup;

import base.framework.ui.dynamic.item.ItemGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds a settings page from groups of rows. Each row is a model and the view id its row gets,
 * so the page's code can find the row with findViewById once the list is built. The views come
 * from the ItemGenerator given with setAdapter: a group view per group, the row views inside it,
 * a divider between two rows.
 * <p>
 * Rows added before any group is started go into a first group.
 */
public class SettingListBuilder {
    /**
     * The groups in order; the last list is the current group that addItem fills.
     */
    private final List<List<Item>> groups = new ArrayList<>();
    private ItemGenerator adapter;

    /**
     * A row's model, handed to the adapter as is, and the id to put on its first view.
     */
    private static class Item {
        final Object model;
        final int id;

        Item(Object model, int id) {
            this.model = model;
            this.id = id;
        }
    }

    /**
     * Drops every group and row added so far.
     */
    public void reset() {
        groups.clear();
    }

    public void clear() {
        reset();
    }

    public void begin() {
        reset();
    }

    /**
     * Starts a new group; the rows added next go into it.
     */
    public void addGroup() {
        groups.add(new ArrayList<Item>());
    }

    public void startGroup() {
        addGroup();
    }

    /**
     * Adds the row of model to the current group. An id other than 0 becomes the row view's id.
     */
    public void addItem(Object model, int id) {
        if (groups.isEmpty()) {
            addGroup();
        }
        groups.get(groups.size() - 1).add(new Item(model, id));
    }

    public void add(Object model, int id) {
        addItem(model, id);
    }

    public void addSetting(Object model, int id) {
        addItem(model, id);
    }

    public void setAdapter(ItemGenerator adapter) {
        this.adapter = adapter;
    }

    /**
     * Replaces the children of parent with the groups and rows added so far. Empty groups and
     * rows that the adapter makes no view for are left out.
     */
    public void into(ViewGroup parent) {
        // Cleared even without an adapter, so repeated calls never stack one page on another.
        parent.removeAllViews();
        // If setAdapter was not called before this, the parent is just left empty.
        if (adapter == null) {
            return;
        }
        for (List<Item> group : groups) {
            // Only an empty group is skipped. A group whose rows all give no view still gets its
            // group view.
            if (group.isEmpty()) {
                continue;
            }
            ViewGroup container = parent;
            // Type 0 with no model asks for a group view. Only the first view is added to parent.
            // Rows go into the last view when there are two or more and it is a ViewGroup, else
            // into the first if it is one, else straight into parent.
            View[] groupViews = adapter.genView(0, null);
            if (groupViews != null && groupViews.length > 0 && groupViews[0] != null) {
                parent.addView(groupViews[0]);
                if (groupViews.length > 1 && groupViews[groupViews.length - 1] instanceof ViewGroup) {
                    container = (ViewGroup) groupViews[groupViews.length - 1];
                } else if (groupViews[0] instanceof ViewGroup) {
                    container = (ViewGroup) groupViews[0];
                }
            }
            // Cleared after the first row that got a view, so dividers sit only between shown
            // rows: rows A, skipped B, C give A, divider, C.
            boolean first = true;
            for (Item item : group) {
                View[] rowViews = adapter.genView(1, item.model);
                if (rowViews == null || rowViews.length == 0 || rowViews[0] == null) {
                    continue;
                }
                if (!first) {
                    View divider = adapter.genDivider();
                    if (divider != null) {
                        container.addView(divider);
                    }
                }
                first = false;
                // Only the first view of the row gets the id; its other views keep theirs.
                if (item.id != 0) {
                    rowViews[0].setId(item.id);
                }
                for (View view : rowViews) {
                    if (view != null) {
                        container.addView(view);
                    }
                }
            }
        }
    }

    public void attachTo(ViewGroup parent) {
        into(parent);
    }

    public void build(ViewGroup parent) {
        into(parent);
    }

    public void buildInto(ViewGroup parent) {
        into(parent);
    }
}
