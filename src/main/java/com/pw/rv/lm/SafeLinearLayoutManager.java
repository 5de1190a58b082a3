package com.pw.rv.lm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SafeLinearLayoutManager  extends LinearLayoutManager {

    /**
     * Creates a vertical LinearLayoutManager
     *
     * @param context Current context, will be used to access resources.
     */
    public SafeLinearLayoutManager(Context context) {
        super(context);
    }

    /**
     * @param context      Current context, will be used to access resources.
     * @param attrs        AttributeSet which later can be used to look at attributes defined in the XML
     *                     layout.
     * @param defStyleAttr Default attributes.
     * @param defStyleRes  Resource to be used as default values if there is no matching value
     *                     provided in the theme or in {@code attrs}.
     */
    public SafeLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Layout exceptions are logged and dropped, so a failed pass leaves the previous layout
     * instead of crashing; the bugs behind them stay hidden.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }
}
