/*
 * Gives every RecyclerView item the same inset on all four sides, taken from a dp value fixed at
 * construction and converted to pixels with DensityUtil.dp2px against the activity.
 */
package com.pw.sdk.android.ext.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import lib.common.util.display.DensityUtil;

public class ItemDecorationOutline extends RecyclerView.ItemDecoration
{
    private int radiusInDp;
    private FragmentActivity fragmentActivity;

    public ItemDecorationOutline(
            final FragmentActivity fragmentActivity, final int radiusInDp)
    {
        this.fragmentActivity = fragmentActivity;
        this.radiusInDp = radiusInDp;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state)
    {
        // The conversion runs on every call, once per item laid out. Since each item is inset on
        // every side, two neighbouring items end up twice this distance apart.
        int paddingPixels = DensityUtil.dp2px(this.fragmentActivity,
                radiusInDp);
        outRect.set(paddingPixels, paddingPixels, paddingPixels, paddingPixels);
    }
}
