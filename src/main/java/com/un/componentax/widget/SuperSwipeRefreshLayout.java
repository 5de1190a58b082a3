/*
 * Wraps one content view with a spinner header made in the constructor. A single distance value
 * sets both where the header sits and how far the content moves down, and every change to it goes
 * through setDistance and a new layout. onInterceptTouchEvent takes the gesture once the finger
 * moves down past the touch slop while the content is at its top. onTouchEvent then turns the
 * finger's travel into distance at half rate, capped at twice the header height. Letting go past
 * the header height starts refreshing and calls onRefresh; otherwise the header goes back. The
 * caller must call setRefreshing(false) to hide it again.
 */
package com.un.componentax.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh around one content view (the child given in the layout). Pulling down while
 * the content is scrolled to its top brings a spinner header down; letting go past the header's
 * height starts refreshing and calls onRefresh, and setRefreshing(false) puts the header away.
 */
public class SuperSwipeRefreshLayout extends ViewGroup {

    public interface OnPullRefreshListener {
        void onRefresh();

        /**
         * How far the header is pulled down, in pixels.
         */
        void onPullDistance(int distance);

        /**
         * True once the pull is far enough that letting go refreshes, false when it goes back.
         */
        void onPullEnable(boolean enable);
    }

    /**
     * An OnPullRefreshListener that does nothing, for subclasses that override only what they
     * need.
     */
    public static class PullRefreshListener implements OnPullRefreshListener {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onPullDistance(int distance) {
        }

        @Override
        public void onPullEnable(boolean enable) {
        }
    }

    /**
     * The header moves half as far as the finger travels past the slop.
     */
    private static final float DRAG_RATE = 0.5f;

    private final FrameLayout headerView;
    /**
     * 50dp in pixels. It is also the distance at which a release refreshes and the distance the
     * header rests at while refreshing.
     */
    private final int headerHeight;
    private final int touchSlop;
    /**
     * The first child that is not the header. It is found on first use and never cleared after
     * that.
     */
    private View target;
    private OnPullRefreshListener listener;
    /**
     * While true, canPull is false and onTouchEvent ignores every event.
     */
    private boolean refreshing;
    private boolean targetScrollWithLayout = true;
    /**
     * The value onInterceptTouchEvent returns. It turns true once the finger has moved down past
     * the slop.
     */
    private boolean dragging;
    /**
     * The last value reported through onPullEnable, so the listener hears only changes.
     */
    private boolean pullEnable;
    /**
     * The finger's y at ACTION_DOWN, set by whichever handler saw the down.
     */
    private float downY;
    /**
     * Header offset in pixels: 0 when hidden, headerHeight while refreshing, and up to twice
     * headerHeight while dragging.
     */
    private int distance;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At a display density of 3.0 this comes to 150 px.
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                context.getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new FrameLayout(context);
        ProgressBar progressBar = new ProgressBar(context);
        // The spinner is a centered square three fifths of the header's height; 150 px gives 90
        // px.
        int size = headerHeight * 3 / 5;
        headerView.addView(progressBar, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        // The header is added here, before any inflated child, so it starts as child 0.
        addView(headerView);
    }

    /**
     * Draws the header over the content, which the layout file adds after it.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // After this reordering the header is the last child. getTarget finds the content by
        // comparing against headerView, not by index, so it still works.
        bringChildToFront(headerView);
    }

    public void setOnPullRefreshListener(OnPullRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the content moves down with the header (true, the default) or stays put under it.
     */
    public void setTargetScrollWithLayout(boolean targetScrollWithLayout) {
        this.targetScrollWithLayout = targetScrollWithLayout;
        // Lays out again so the new content offset shows at once.
        requestLayout();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Shows or hides the refreshing header; it does not call onRefresh.
     */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        // Places the header fully out (headerHeight) or hidden (0), and reports that distance
        // through onPullDistance.
        setDistance(refreshing ? headerHeight : 0);
    }

    private View getTarget() {
        // The content is looked up lazily, because children from the layout file arrive after the
        // constructor has run.
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != headerView) {
                    target = child;
                    break;
                }
            }
        }
        return target;
    }

    /**
     * Every header movement comes through here. The listener hears each distance, including
     * repeats of the same value.
     */
    private void setDistance(int d) {
        distance = d;
        requestLayout();
        if (listener != null) {
            listener.onPullDistance(d);
        }
    }

    /**
     * Takes the content's size, within what the parent allows, as its own.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content is measured with the parent's specs and padding added around it. The header
        // is measured afterwards, because its exact width depends on this view's measured width:
        // 1080 measured minus 0 padding gives a 1080 × headerHeight header.
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        View t = getTarget();
        int w = padW;
        int h = padH;
        if (t != null) {
            measureChild(t, widthMeasureSpec, heightMeasureSpec);
            w += t.getMeasuredWidth();
            h += t.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
        headerView.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - padW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        View v = getTarget();
        if (v != null) {
            // With targetScrollWithLayout off, the content stays in place and the header slides
            // over it.
            int offset = targetScrollWithLayout ? distance : 0;
            v.layout(left, top + offset, left + v.getMeasuredWidth(), top + offset + v.getMeasuredHeight());
        }
        // The header's bottom edge sits at top + distance. With no top padding, headerHeight 150
        // and distance 60, it spans from -90 to 60; at distance 0 it lies entirely above the
        // content.
        int headerTop = top + distance - headerHeight;
        headerView.layout(left, headerTop, left + headerView.getMeasuredWidth(), headerTop + headerHeight);
    }

    private boolean canPull() {
        View v = getTarget();
        // canScrollVertically(-1) being false means the content is already at its top, so a pull
        // down belongs to this view.
        return isEnabled() && !refreshing && v != null && !v.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When pulling is not allowed every event passes through to the content, and dragging
        // keeps its last value.
        if (!canPull()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only downward movement past the slop counts, so upward moves still scroll the
                // content.
                if (ev.getY() - downY > touchSlop) {
                    dragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        // Returning true sends the rest of the gesture to onTouchEvent, with downY already set
        // from the intercepted down.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (refreshing) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                // Claims the gesture only when it could be pulled; this is reached when no child
                // took the down.
                return canPull();
            case MotionEvent.ACTION_MOVE: {
                // With slop 24 and headerHeight 150, moving 300 px gives (300 − 24) × 0.5 = 138,
                // short of the threshold. Moving 330 px gives 153, which passes it. The cap of 300
                // is reached at 624 px.
                int d = (int) Math.max(0, (ev.getY() - downY - touchSlop) * DRAG_RATE);
                d = Math.min(d, headerHeight * 2);
                boolean enable = d >= headerHeight;
                if (enable != pullEnable) {
                    pullEnable = enable;
                    if (listener != null) {
                        listener.onPullEnable(enable);
                    }
                }
                setDistance(d);
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                dragging = false;
                // A cancel never refreshes, even past the threshold.
                boolean refresh = pullEnable && ev.getActionMasked() == MotionEvent.ACTION_UP;
                // The listener hears the pull turn off before any refresh starts.
                if (pullEnable && listener != null) {
                    listener.onPullEnable(false);
                }
                pullEnable = false;
                if (refresh) {
                    // The header snaps to headerHeight before onRefresh runs. A
                    // setRefreshing(false) called from inside onRefresh therefore has the last
                    // word.
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else {
                    setDistance(0);
                }
                return true;
            }
        }
        // Other actions, such as a second finger going down, are left unhandled.
        return false;
    }
}
