/*
 * Caches four child views of a list row, including a LinearLayoutTab and two LinearLayouts; all
 * lookups run once in the constructor against the row view.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;
import com.un.componentax.widget.tablayout.LinearLayoutTab;

public class VhItemTabContainer extends BaseViewHolder {
    public VhItemTabContainer(View itemView) {
        super(itemView);
        vAll=itemView.findViewById(R.id.vAll);
        vTabContainer=itemView.findViewById(R.id.vTabContainer);
        vExplain=itemView.findViewById(R.id.vExplain);
        vTabContent=itemView.findViewById(R.id.vTabContent);
    }

    public LinearLayout vAll;

    /**
     * Typed as the component library's LinearLayoutTab, so the view under this id must be that
     * class or a subclass.
     */
    public LinearLayoutTab vTabContainer;

    public AppCompatTextView vExplain;

    public LinearLayout vTabContent;
}
