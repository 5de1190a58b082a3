/*
 * Applies a common list setup to a RecyclerView: a vertical SafeLinearLayoutManager, which prints
 * IndexOutOfBoundsException and IllegalStateException from child layout instead of throwing them,
 * the default item animator, and then binding of the adapter.
 */
package com.pw.rv.setup;

import android.content.Context;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.pw.rv.lm.SafeLinearLayoutManager;

/**
 *
 * 设置recycler属性
 *
 */

public class RecyclerViewBinder {
    public static void bindRecyclerView(Context context, RecyclerView recyclerView, BaseQuickAdapter adapter) {
        LinearLayoutManager safeLinearLayoutManager = new SafeLinearLayoutManager(context);
        safeLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(safeLinearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter.bindToRecyclerView(recyclerView);
    }
}
