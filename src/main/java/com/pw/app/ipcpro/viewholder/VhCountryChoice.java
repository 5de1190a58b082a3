package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;
import com.un.componentax.widget.EditTextNoWatch;

/**
 * Resolves three views of the layout named by LAYOUT_RES, among them an EditTextNoWatch and a
 * RecyclerView, from a supplied root. It stores them as public fields.
 */
public class VhCountryChoice {
    public static int LAYOUT_RES = R.layout.layout_page_country_choice;
    public LinearLayout vBack;
    public EditTextNoWatch vInputRegion;
    public RecyclerView vListRegion;

    /**
     * The view at vInputRegion must be an EditTextNoWatch or a subclass, or the assignment throws
     * ClassCastException.
     */
    public VhCountryChoice(View v) {
        vBack = v.findViewById(R.id.vBack);
        vInputRegion = v.findViewById(R.id.vInputRegion);
        vListRegion = v.findViewById(R.id.vListRegion);
    }
}
