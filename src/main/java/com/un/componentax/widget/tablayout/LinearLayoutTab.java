/*
 * Keeps two parallel lists, tab views and their tags, kept in step by index, plus curTag for the
 * selection. A tap runs onTabClick: TabChangeNotify.onBefore can veto it, then selectTab, then
 * TabChangeNotify.onAfter. selectTab updates curTag, has the TabViewAdapter repaint every tab
 * through refreshStates, and tells the OnTabChangeListener. Tags are compared with equals.
 */
package com.un.componentax.widget.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of tab views, each with a tag object; one tab at a time is selected.
 * <ul>
 * <li>A tap goes to the TabChangeNotify first: onBefore returning true keeps the current tab,
 * otherwise the tab is selected and its onAfter follows.</li>
 * <li>selectTab selects from code, without asking the TabChangeNotify.</li>
 * <li>The OnTabChangeListener of setOnTabChange hears every change of selection, from a tap or
 * from selectTab. Selecting the tab that is already selected tells no one.</li>
 * </ul>
 * No tab is selected until one is tapped or selected from code.
 */
public class LinearLayoutTab extends LinearLayout {

    /**
     * Same index as tabTags. The two lists are only ever added to together.
     */
    private final List<View> tabViews = new ArrayList<>();
    /**
     * Tags that are equal to each other would all be shown as selected together.
     */
    private final List<Object> tabTags = new ArrayList<>();
    /**
     * Null until the first selection.
     */
    private Object curTag;
    private TabViewAdapter tabViewAdapter;
    private TabChangeNotify tabChangeNotify;
    private OnTabChangeListener onTabChange;

    public LinearLayoutTab(Context context) {
        super(context);
    }

    public LinearLayoutTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LinearLayoutTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setTabViewAdapter(TabViewAdapter adapter) {
        this.tabViewAdapter = adapter;
        // Repaints every existing tab with the new adapter.
        refreshStates();
    }

    public void setOnTabChangeNotify(TabChangeNotify notify) {
        this.tabChangeNotify = notify;
    }

    public void setOnTabChange(OnTabChangeListener listener) {
        this.onTabChange = listener;
    }

    /**
     * Adds a tab at the end, sharing the row evenly with the others.
     */
    public void addTab(View tabView, final Object tag) {
        // Weight 1 with zero size along the orientation, so N tabs each get 1/N of the row or
        // column.
        LayoutParams lp = getOrientation() == VERTICAL
                ? new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1)
                : new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(tabView, lp);
        tabViews.add(tabView);
        tabTags.add(tag);
        tabView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onTabClick(tag);
            }
        });
        if (tabViewAdapter != null) {
            // The tag must not be null once an adapter is set, because equals is called on it.
            tabViewAdapter.changeState(tabView, tag, tag.equals(curTag));
        }
    }

    /**
     * Selects the tab with this tag, if there is one, without asking the TabChangeNotify.
     */
    public void selectTab(Object tag) {
        // Unknown tags, null and the current tag are ignored, so no one is told.
        if (tag == null || !tabTags.contains(tag) || tag.equals(curTag)) {
            return;
        }
        Object old = curTag;
        curTag = tag;
        refreshStates();
        if (onTabChange != null) {
            onTabChange.onAfter(old, tag);
        }
    }

    private void onTabClick(Object tag) {
        Object old = curTag;
        TabChangeNotify notify = tabChangeNotify;
        // Tapping the tab that is already selected still asks onBefore(A, A). If that allows it,
        // selectTab changes nothing, yet onAfter(A, A) is still called.
        if (notify != null && notify.onBefore(old, tag)) {
            return;
        }
        // The OnTabChangeListener hears the change before TabChangeNotify.onAfter does.
        selectTab(tag);
        if (notify != null) {
            notify.onAfter(old, tag);
        }
    }

    /**
     * Sends every tab its current state. Nothing happens without an adapter.
     */
    private void refreshStates() {
        if (tabViewAdapter == null) {
            return;
        }
        for (int i = 0; i < tabViews.size(); i++) {
            Object tag = tabTags.get(i);
            tabViewAdapter.changeState(tabViews.get(i), tag, tag.equals(curTag));
        }
    }
}
