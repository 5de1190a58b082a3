/*
 * Item decoration that leaves a gap after every RecyclerView item and paints a divider drawable
 * into it, below items in vertical mode and to their right otherwise. The drawable comes from the
 * theme's listDivider attribute unless setDrawable replaces it, and getItemOffsets uses the same
 * intrinsic size so the painted line fills the reserved gap. Child view tags decide which gaps get
 * painted.
 */
package com.pw.rv.divider;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 *
 * recyclerview分割线
 */

public class ListDividerDecoration extends RecyclerView.ItemDecoration {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    /**
     * Reused by both draw passes to receive each child's decorated bounds, so drawing allocates no
     * Rect per child.
     */
    private final Rect mBounds = new Rect();
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    private Drawable mDivider;

    private int mOrientation;

    public ListDividerDecoration(Context context, int orientation) {

        TypedArray a = context.obtainStyledAttributes(ATTRS);
        this.mDivider = a.getDrawable(0);
        a.recycle();

        this.setOrientation(orientation);
    }

    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        } else {
            this.mDivider = drawable;
        }
    }

    /**
     * Checks the raw values 0 and 1, which match HORIZONTAL and VERTICAL; any other value throws
     * and keeps the current orientation.
     */
    public void setOrientation(int orientation) {
        if (orientation != 0 && orientation != 1) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        } else {
            this.mOrientation = orientation;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null) {
            return;
        }
        if (this.mOrientation == 1) {
            this.drawVertical(c, parent);
        } else {
            this.drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas canvas, RecyclerView parent) {
        canvas.save();
        int left;
        int right;
        // With clipToPadding on, dividers span only the padded area and the clip keeps them out of
        // the padding; save and restore undo the clip.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        int childCount = parent.getChildCount();

        // Stops one short of the last child, so the last visible child gets no painted line though
        // getItemOffsets still reserves its gap.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            Object tag1 = child.getTag();
            Object tag2 = parent.getChildAt(i + 1) != null ? parent.getChildAt(i + 1).getTag() : null;

            // A child with a non-null tag is painted only when the next child's tag is equal; a
            // null tag is always painted. Tags A, A, B give a line under the first child but not
            // the second.
            if (tag1 != null && !tag1.equals(tag2))
                continue;


            parent.getDecoratedBoundsWithMargins(child, this.mBounds);
            // Adding translationY keeps the line with a child moving in an animation; the line is
            // its intrinsic height tall and ends at the decorated bottom, inside the reserved
            // offset.
            int bottom = mBounds.bottom + Math.round(child.getTranslationY());
            int top = bottom - this.mDivider.getIntrinsicHeight();
            this.mDivider.setBounds(left, top, right, bottom);
            this.mDivider.draw(canvas);
        }

        canvas.restore();
    }

    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();

        int top;
        int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        int childCount = parent.getChildCount();

        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);

            Object tag1 = child.getTag();
            Object tag2 = parent.getChildAt(i + 1) != null ? parent.getChildAt(i + 1).getTag() : null;

            if (tag1 != null && !tag1.equals(tag2))
                continue;

            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, this.mBounds);

            // The same placement turned sideways: the line ends at the decorated right edge plus
            // translationX and is its intrinsic width wide.
            int right = mBounds.right + Math.round(child.getTranslationX());
            int left = right - this.mDivider.getIntrinsicWidth();
            this.mDivider.setBounds(left, top, right, bottom);
            this.mDivider.draw(canvas);
        }

        canvas.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last included, gets a bottom inset of the divider's height in vertical
        // mode or a right inset of its width otherwise.
        if (this.mOrientation == 1) {
            outRect.set(0, 0, 0, this.mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, this.mDivider.getIntrinsicWidth(), 0);
        }
    }
}
