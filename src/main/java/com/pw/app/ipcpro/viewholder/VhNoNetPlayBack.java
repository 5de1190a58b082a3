/*
 * Gathers the playback page's views from the given view: a scroll view, a ViewPlayBackTimeLine,
 * current time and date texts, a clip card, and an info row with its text. Callers then use the
 * fields directly.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.widget.ScrollViewNonIntercept;
import com.pw.sdk.android.ext.widget.ViewPlayBackTimeLine;

public class VhNoNetPlayBack {
    public static int LAYOUT_RES = R.layout.layout_page_play_back;

    public ScrollViewNonIntercept vLayoutScroll;
    public LinearLayoutCompat vDirectView;
    public AppCompatTextView vCurrentTime;
    public ViewPlayBackTimeLine vTimeLine;
    public LinearLayout vClipCard;
    public AppCompatTextView vCurrentDate;
    public LinearLayout vInfoLayout;
    public AppCompatTextView vInfoText;

    /**
     * Each lookup returns the first matching descendant of itemView, or null, so a view not built
     * from this layout leaves fields null rather than failing here. VhNoNetPlayFunction uses the
     * same vClipCard id, and a tree holding both gives each holder only the first one found.
     */
    public VhNoNetPlayBack(View itemView) {
        vLayoutScroll = itemView.findViewById(R.id.vLayoutScroll);
        vDirectView = itemView.findViewById(R.id.vDirectView);
        vCurrentTime = itemView.findViewById(R.id.vCurrentTime);
        vTimeLine = itemView.findViewById(R.id.vTimeLine);
        vClipCard = itemView.findViewById(R.id.vClipCard);
        vCurrentDate = itemView.findViewById(R.id.vCurrentDate);
        vInfoLayout = itemView.findViewById(R.id.vInfoLayout);
        vInfoText = itemView.findViewById(R.id.vInfoText);
    }
}
