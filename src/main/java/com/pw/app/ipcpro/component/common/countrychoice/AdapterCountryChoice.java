/*
 * Binds CountryInfo items to rows of layout_item_country_choice. Selection is not handled here; it
 * goes through the item click listener set on the adapter.
 */
package com.pw.app.ipcpro.component.common.countrychoice;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhItemCountryChoice;
import com.pw.sdk.android.ext.model.base.item.CountryInfo;

import java.util.List;

/**
 * Rows of the country list: the name and the name in its own language. Taps go to the item click
 * listener that PresenterCountryChoice sets.
 */
public class AdapterCountryChoice extends BaseQuickAdapter<CountryInfo, VhItemCountryChoice> {

    public AdapterCountryChoice(List<CountryInfo> data) {
        super(data);
    }

    @Override
    protected VhItemCountryChoice onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching it, so RecyclerView adds the row itself
        // and the row's layout params come from the parent.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_item_country_choice, parent, false);
        return new VhItemCountryChoice(view);
    }

    @Override
    protected void convert(VhItemCountryChoice vh, CountryInfo item) {
        // Rows show exactly what the item holds; the adapter does no filtering or sorting.
        vh.vName.setText(item.getCountryName());
        vh.vLocalName.setText(item.getLocalName());
    }
}
