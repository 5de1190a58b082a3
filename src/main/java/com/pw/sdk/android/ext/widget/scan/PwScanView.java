package com.pw.sdk.android.ext.widget.scan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A radar drawing shown while devices are searched for: rings, and a sweep that turns between
 * startAnge and stopAnge.
 */
public class PwScanView extends View {
    private static final int STEP_DEGREE = 3;
    private static final long FRAME_MS = 16;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int angle;
    private boolean scanning;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            angle = (angle + STEP_DEGREE) % 360;
            invalidate();
            if (scanning) {
                postDelayed(this, FRAME_MS);
            }
        }
    };

    public PwScanView(Context context) {
        this(context, null);
    }

    public PwScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2);
        ringPaint.setColor(Color.rgb(0x4A, 0x90, 0xE2));
        sweepPaint.setStyle(Paint.Style.FILL);
        sweepPaint.setColor(Color.argb(0x60, 0x4A, 0x90, 0xE2));
    }

    public void startAnge() {
        if (scanning) {
            return;
        }
        scanning = true;
        post(tick);
    }

    public void stopAnge() {
        scanning = false;
        removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnge();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float r = Math.min(cx, cy) - ringPaint.getStrokeWidth();
        if (r <= 0) {
            return;
        }
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, r * i / 3f, ringPaint);
        }
        oval.set(cx - r, cy - r, cx + r, cy + r);
        canvas.drawArc(oval, angle, 60, true, sweepPaint);
    }
}
