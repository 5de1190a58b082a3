package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;
import com.un.componentax.widget.cardview.CardView;

/**
 * Gathers six views of the layout named by LAYOUT_RES into public fields from a caller-inflated
 * root. They include a RecyclerView, a CardView and a ProgressBar with a text view.
 */
public class VhDeviceUnionImages {
    public static int LAYOUT_RES = R.layout.layout_page_device_union_images;
    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    public RecyclerView vRecyclerView;
    public CardView vProgressCardView;
    public ProgressBar vProgressBar;
    public AppCompatTextView vProgressText;

    /**
     * Each declared type must match the class of the view at its id. Otherwise the generic lookup
     * throws ClassCastException on assignment. An id that is not found leaves its field null.
     */
    public VhDeviceUnionImages(View v) {
        vBack = v.findViewById(R.id.vBack);
        vTitle = v.findViewById(R.id.vTitle);
        vRecyclerView = v.findViewById(R.id.vRecyclerView);
        vProgressCardView = v.findViewById(R.id.vProgressCardView);
        vProgressBar = v.findViewById(R.id.vProgressBar);
        vProgressText = v.findViewById(R.id.vProgressText);
    }
}
