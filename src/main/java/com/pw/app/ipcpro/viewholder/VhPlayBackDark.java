/*
 * Binds exactly the same ids to the same field types as VhPlayBack; only LAYOUT_RES differs and
 * points at a separate layout resource. Both layouts must keep these ids and view classes in step,
 * or one of the two constructors fails or leaves nulls.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.widget.ScrollViewNonIntercept;
import com.pw.sdk.android.ext.widget.ViewPlayBackTimeLine;

public class VhPlayBackDark {
    /**
     * Neither class extends the other nor shares a declared supertype. Code typed against
     * VhPlayBack cannot take this class in its place, even though the members match one for one.
     */
    public static int LAYOUT_RES = R.layout.layout_page_play_back_dark;

    public ScrollViewNonIntercept vLayoutScroll;
    public LinearLayoutCompat vDirectView;
    public AppCompatTextView vCurrentTime;
    public ViewPlayBackTimeLine vTimeLine;
    public LinearLayout vClipCard;
    public AppCompatTextView vCurrentDate;
    public LinearLayout vInfoLayout;
    public AppCompatTextView vInfoText;

    public VhPlayBackDark(View vRoot) {
        vLayoutScroll = (ScrollViewNonIntercept) vRoot.findViewById(R.id.vLayoutScroll);
        vDirectView = (LinearLayoutCompat) vRoot.findViewById(R.id.vDirectView);
        vCurrentTime = (AppCompatTextView) vRoot.findViewById(R.id.vCurrentTime);
        vTimeLine = (ViewPlayBackTimeLine) vRoot.findViewById(R.id.vTimeLine);
        vClipCard = (LinearLayout) vRoot.findViewById(R.id.vClipCard);

        vCurrentDate = (AppCompatTextView) vRoot.findViewById(R.id.vCurrentDate);
        vInfoLayout = (LinearLayout) vRoot.findViewById(R.id.vInfoLayout);
        vInfoText = (AppCompatTextView) vRoot.findViewById(R.id.vInfoText);
    }
}
