/*
 * Binds a list of strings to a RecyclerView, inflating layout_item_name for each row and writing
 * that row's string into its vName text view.
 */
package com.pw.sdk.android.ext.uicompenent.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import com.pw.sdk.android.ext.R;

import java.util.List;

public class AdapterName extends BaseQuickAdapter<String, BaseViewHolder> {
    public AdapterName(List<String> data) {
        super(R.layout.layout_item_name, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, String name) {
        holder.setText(R.id.vName, name);
    }
}
