/*
 * Uses one GradientDrawable as both the fill and the rounded shape. The view's outline comes from
 * its background, so clipping to the outline cuts children at the same corners. The setters change
 * that drawable in place, so new colors and radii show without setting the background again.
 */
package com.un.componentax.widget.cardview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

/**
 * A frame with a rounded, filled background that its children are clipped to.
 */
public class CardView extends FrameLayout {

    private final GradientDrawable background = new GradientDrawable();

    public CardView(Context context) {
        this(context, null);
    }

    public CardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        background.setColor(Color.WHITE);
        // The default radius is 8dp, which is 24 px at density 3.0.
        setRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics()));
        setBackground(background);
        // Children are clipped to the outline the background gives, so they follow any later
        // setRadius.
        setClipToOutline(true);
    }

    public void setCardBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setRadius(float radius) {
        background.setCornerRadius(radius);
    }
}
