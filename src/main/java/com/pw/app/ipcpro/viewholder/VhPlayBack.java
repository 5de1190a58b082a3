/*
 * Gathers views found once by id under a root view. These are a ScrollViewNonIntercept, a
 * LinearLayoutCompat, a ViewPlayBackTimeLine widget, current time and date labels, a clip card row
 * and an info row with its text. Callers work through the public fields; this class only binds
 * them.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.widget.ScrollViewNonIntercept;
import com.pw.sdk.android.ext.widget.ViewPlayBackTimeLine;

public class VhPlayBack {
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
     * A missing id leaves its field null, and a view of another class makes the cast throw
     * ClassCastException. If the layout changes an id or a widget type, these casts must change
     * with it.
     */
    public VhPlayBack(View vRoot) {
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
