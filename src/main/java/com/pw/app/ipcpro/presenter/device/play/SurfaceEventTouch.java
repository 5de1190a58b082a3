/*
 * All gesture reading happens in onTouch, which keeps per-press state in the private fields and
 * calls the hooks as events arrive. ACTION_DOWN resets that state, the second finger seeds a
 * pinch, ACTION_MOVE reports drag or zoom deltas, and ACTION_UP decides whether the press was a
 * tap.
 */
package com.pw.app.ipcpro.presenter.device.play;

import android.view.MotionEvent;
import android.view.View;

/**
 * Turns the touches on a video surface into player gestures, the way the no-network player's
 * EventTouch reads them: one finger drags the picture, two fingers pinch-zoom around their
 * midpoint, and a press that moves no more than 12 px and never gets a second finger is a single
 * tap. Every event also goes to onTouchEvent. The hooks do nothing unless overridden.
 */
public abstract class SurfaceEventTouch implements View.OnTouchListener {

    /**
     * Movement beyond this many pixels from the down point makes the press a drag.
     */
    static final int TAP_SLOP = 12;

    /**
     * Position at the last drag step, so each onSingleDragEvent gets only the new movement.
     */
    private int lastX, lastY;
    /**
     * Where the press began; the tap test measures from here, not from lastX and lastY.
     */
    private int downX, downY;
    private int lastLen;
    /**
     * Pinch midpoint, fixed when the second finger lands and not moved while zooming.
     */
    private int centerX, centerY;
    /**
     * Once set, this stays true until the next ACTION_DOWN, so the finger left after a pinch never
     * drags.
     */
    private boolean isZoom;
    private boolean isSingleTap;

    public void onActionDownEvent(View view, MotionEvent event) {
    }

    public void onActionUpEvent(View view, MotionEvent event) {
    }

    public void onTouchEvent(View view, MotionEvent event) {
    }

    /**
     * zoom is the change of the distance between the two fingers since the last event; focusX and
     * focusY are their midpoint when the pinch began. The order is that of
     * PwSdkPlayerBind.setDeltaZoom.
     */
    public void onZoomEvent(View view, int zoom, int focusX, int focusY) {
    }

    /**
     * dx and dy are the finger's movement since the last event.
     */
    public void onSingleDragEvent(View view, int dx, int dy) {
    }

    public void onSingleClickTap(View view, MotionEvent event) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                downX = lastX;
                downY = lastY;
                isZoom = false;
                isSingleTap = true;
                onActionDownEvent(v, event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger leaves the pinch as it
                // was.
                if (event.getPointerCount() == 2) {
                    lastLen = distance(event);
                    centerX = (int) ((event.getX(0) + event.getX(1)) / 2);
                    centerY = (int) ((event.getY(0) + event.getY(1)) / 2);
                    isZoom = true;
                    isSingleTap = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    if (!isZoom) {
                        int x = (int) event.getX();
                        int y = (int) event.getY();
                        // Unchanged coordinates give no drag call, so zero deltas never reach
                        // onSingleDragEvent.
                        if (x != lastX || y != lastY) {
                            onSingleDragEvent(v, x - lastX, y - lastY);
                            lastX = x;
                            lastY = y;
                        }
                        // Drag calls still fire inside the slop. Example: down at (50, 50), move
                        // to (60, 62): both offsets are at most 12, so it is still a tap; at (63,
                        // 50) it is not.
                        if (Math.abs(downX - x) > TAP_SLOP || Math.abs(downY - y) > TAP_SLOP) {
                            isSingleTap = false;
                        }
                    }
                } else {
                    // With two or more fingers the change in distance is the zoom. Example:
                    // fingers at (100, 200) and (400, 600) are 500 apart with midpoint (250, 400);
                    // moved to 600 apart, onZoomEvent gets 100, 250, 400.
                    int len = distance(event);
                    onZoomEvent(v, len - lastLen, centerX, centerY);
                    lastLen = len;
                    isSingleTap = false;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isZoom && isSingleTap) {
                    onSingleClickTap(v, event);
                }
                onActionUpEvent(v, event);
                break;
            // A cancelled gesture never counts as a tap but still gets the up hook.
            case MotionEvent.ACTION_CANCEL:
                onActionUpEvent(v, event);
                break;
            default:
                break;
        }
        // Returning true takes the whole gesture, so the later events of the press keep coming
        // here.
        onTouchEvent(v, event);
        return true;
    }

    /**
     * Needs two pointers, and the callers call it only then; the result is truncated to an int.
     */
    private static int distance(MotionEvent event) {
        float dx = event.getX(1) - event.getX(0);
        float dy = event.getY(1) - event.getY(0);
        return (int) Math.sqrt(dx * dx + dy * dy);
    }
}
