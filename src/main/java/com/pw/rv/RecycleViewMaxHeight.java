/*
 * RecyclerView whose measured height is capped at maxHeight pixels when that value is positive;
 * otherwise it measures like a plain RecyclerView.
 */
package com.pw.rv;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewMaxHeight extends RecyclerView {

    int maxHeight = 0;

    public RecycleViewMaxHeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // A positive cap replaces the parent's height spec with AT_MOST maxHeight, so with
        // maxHeight 600 content of 900 measures at most 600, and the parent's own limit is not
        // consulted; zero or negative skips the cap.
        if (maxHeight > 0) {
            int i = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
            super.onMeasure(widthSpec, i);
        } else {
            super.onMeasure(widthSpec, heightSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
