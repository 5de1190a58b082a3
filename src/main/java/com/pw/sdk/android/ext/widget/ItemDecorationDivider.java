/*
 * List divider decoration that passes 1 to ListDividerDecoration and draws the shape_separator
 * drawable with the context's theme.
 */
package com.pw.sdk.android.ext.widget;

import android.content.Context;

import com.pw.rv.divider.ListDividerDecoration;
import com.pw.sdk.android.ext.R;

public class ItemDecorationDivider extends ListDividerDecoration
{
    public ItemDecorationDivider(final Context context)
    {
        super(context, 1);
        setDrawable(context.getResources().getDrawable(R.drawable.shape_separator, context.getTheme()));
    }
}
