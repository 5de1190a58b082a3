/*
 * NestedScrollView that, besides the usual nested pre-scroll handling, scrolls itself by the full
 * distance a nested child requests.
 */
package com.pw.sdk.android.ext.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.widget.NestedScrollView;

public class ScrollViewNonIntercept extends NestedScrollView {
    public ScrollViewNonIntercept(Context context) {
        super(context);
    }

    public ScrollViewNonIntercept(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewNonIntercept(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // 子View嵌套预滚动时自身也按同样距离滚动
    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed, int
            type) {
        super.onNestedPreScroll(target, dx, dy, consumed, type);
        // scrollBy does not write into consumed, so the child is not told of this scroll and still
        // applies whatever share it keeps.
        scrollBy(dx, dy);
    }
}
