/*
 * A vertical zoom slider that runs from 1x to 6x. The thumb position is held as a percentage in
 * mCurrentDegrees, where 0 is the bottom of the track and 100 is the top. onDraw calls drawLine
 * first because it computes the track geometry (mLineCenterX, mLineTop, mLineBottom) that
 * drawThumb and drawText then read. Dragging changes the percentage freely. On release,
 * computeValue rounds it to the nearest whole value, setValue snaps the thumb there, and the
 * listener is told the value. A cancelled gesture snaps back to the last committed value.
 */
package com.pw.sdk.android.ext.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import base.common.log.AppLog;
import lib.common.util.display.DensityUtil;

import java.util.Locale;

public class ZoomControlView extends View {

    private static final String TAG = "ZoomControlView";

    public ZoomControlView(Context context) {
        this(context, null);
    }

    public ZoomControlView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
        initPaint();
    }

    private int mBackgroundColor;
    private int mBackgroundLineWidth;

    /**
     * The value range is also set in init; the labels and tick marks are built from these two
     * bounds.
     */
    private int mMaxValue = 6;
    private int mMinValue = 1;
    private int mPointColor;
    private int mPointDiameter;

    private int mThumbDiameter;
    private int mThumbInSideDiameter;
    private int mThumbColor;
    private int mThumbInsideColor;

    private int mTextSize;
    private int mTextColor;
    private int mTextHighColor;

    private Paint mPaint;
    private Paint mPointPaint;
    private Paint mThumbPaint;
    private RectF mBackgroundLineRect = new RectF();

    private int mLineCenterX;
    private int mLineTop;
    private int mLineBottom;

    private OnProgressListener mOnProgressListener;
    private int mLineTextGap = 0;

    public void setOnProgressListener(OnProgressListener onProgressListener) {
        mOnProgressListener = onProgressListener;
    }

    /**
     * Thumb position as a percentage of the track, clamped to 0..100 while dragging.
     */
    private float mCurrentDegrees = 0;
    /**
     * Last value committed by setValue; it starts at 1 because mMinValue is already initialised at
     * this point.
     */
    private int mLastValue = mMinValue;

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    private void init(Context context) {
        mBackgroundColor = Color.parseColor("#DBDBDB");
        mBackgroundLineWidth = DensityUtil.dpToPx(context, 2);

        mMaxValue = 6;
        mMinValue = 1;
        mPointColor = Color.parseColor("#7D7D7D");
        mPointDiameter = DensityUtil.dpToPx(context, 1);

        mThumbDiameter = DensityUtil.dpToPx(context, 13);
        mThumbInSideDiameter = DensityUtil.dpToPx(context, 7);
        mThumbColor = Color.argb(128, 255, 255, 255);
        mThumbInsideColor = 0xFFFFFFFF;

        mLineTextGap = DensityUtil.dpToPx(context, 3);
        // Converts 11sp to pixels by hand, adding 0.5 so the cast rounds instead of truncating.
        mTextSize = (int) (11 * getResources().getDisplayMetrics().scaledDensity + 0.5);
        // Label colours reuse the thumb colours: unselected labels are half-transparent white, the
        // selected label is opaque white.
        mTextColor = mThumbColor;
        mTextHighColor = mThumbInsideColor;
    }

    private void initPaint() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mPointPaint = new Paint();
        mPointPaint.setAntiAlias(true);
        mPointPaint.setDither(true);

        mThumbPaint = new Paint();
        mThumbPaint.setAntiAlias(true);
        mThumbPaint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        drawLine(canvas, width, height);
        drawThumb(canvas, width, height);
        drawText(canvas, width, height);
    }

    private void drawThumb(Canvas canvas, int width, int height) {
        int circleX = mLineCenterX;
        // Maps the percentage onto the track, measuring up from the bottom: with top 100, bottom
        // 500 and 25%, y = 500 - 400 * 0.25 = 400.
        int circleY = (int) (mLineBottom - (mLineBottom - mLineTop) * mCurrentDegrees * 0.01);

        mThumbPaint.setColor(mThumbColor);
        canvas.drawCircle(circleX, circleY, (int) (mThumbDiameter * 0.5), mThumbPaint);

        mThumbPaint.setColor(mThumbInsideColor);
        canvas.drawCircle(circleX, circleY, (int) (mThumbInSideDiameter * 0.5), mThumbPaint);
    }

    private void drawText(Canvas canvas, int width, int height) {
        if (mMaxValue <= mMinValue) {
            return;
        }
        int count = mMaxValue - mMinValue + 1;
        if (count < 2) return;

        // Labels start to the right of the thumb's outer edge, plus a small gap.
        float textX = (float) (mLineCenterX + mThumbDiameter * 0.5 + mLineTextGap);
        mPaint.setTextSize(mTextSize);

        // Spacing between labels: six values on a 400 px track give 400 / 5 = 80 px.
        double pieceLength = (double) (mLineBottom - mLineTop) / (count - 1);
        // Only the label that the current percentage would round to is highlighted, so the
        // highlight follows the thumb during a drag.
        int currentPercentValue = computeValue(mCurrentDegrees, mMaxValue, mMinValue);

        for (int value = mMinValue; value <= mMaxValue; value++) {
            float offset = (float) (mTextSize * 0.5);
            // Value 3 sits 2 * 80 = 160 px above the bottom; half the text size is added to the
            // baseline so the text is roughly centred on its tick.
            float toBottom = (float) (mLineBottom - (value - mMinValue) * pieceLength + offset);
            String text = String.format(Locale.getDefault(), "%dx", value);

            //draw text
            if (currentPercentValue == value) {
                mPaint.setColor(mTextHighColor);
            } else {
                mPaint.setColor(mTextColor);
            }
            canvas.drawText(text, textX, toBottom, mPaint);
        }
    }

    private void drawLine(Canvas canvas, int width, int height) {
        // The track ends are inset by the thumb radius so the thumb stays inside the padding at 0%
        // and 100%.
        int radius = (int) (mThumbDiameter * 0.5 + 0.5);

        mLineCenterX = getPaddingLeft() + radius;
        mLineTop = getPaddingTop() + radius;
        mLineBottom = height - getPaddingBottom() - radius;

        int left = (int) (mLineCenterX - mBackgroundLineWidth * 0.5);
        int right = (int) (mLineCenterX + mBackgroundLineWidth * 0.5);
        mBackgroundLineRect.set(left, mLineTop, right, mLineBottom);
        mPaint.setColor(mBackgroundColor);
        canvas.drawRoundRect(mBackgroundLineRect, 2f, 2f, mPaint);

        //has no points
        if (mMaxValue <= mMinValue) {
            return;
        }

        // The number of intervals between values (5 for 1..6).
        int count = mMaxValue - mMinValue;
        if (count < 1) return;

        mPointPaint.setColor(mPointColor);
        double pieceLength = (double) (mLineBottom - mLineTop) / count;

        int length = (int) (mPointDiameter * 0.5 + 0.5);
        int pointX = mLineCenterX;
        // Only the inner ticks are drawn (index 1 to count-1); the two ends of the track mark the
        // minimum and maximum.
        for (int index = 1; index < count; index++) {
            int pointY = (int) (mLineBottom - index * pieceLength);
            canvas.drawCircle(pointX, pointY, length, mPointPaint);
        }
    }

    private int computeValue(float degrees, int maxValue, int minValue) {
        double percent = 0.01 * degrees;
        // Example: 50% with range 1..6 gives 1 + 0.5 * 5 = 3.5, which rounds to 4.
        int value = (int) Math.round(minValue + percent * (maxValue - minValue));
        return value;
    }

    private float mTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view still consumes every event, so touches do not pass to views underneath.
        if (!isEnabled()) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used so the delta does not depend on where the view
                // itself is.
                mTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up lowers the screen Y, giving a positive offset that raises
                // the percentage.
                float offsetY = mTouchY - event.getRawY();
                // A drag the full height of the view moves the thumb 100%: on a 200 px view, 20 px
                // up adds 10.
                mCurrentDegrees += offsetY * 1.0f / getHeight() * 100;
                if (mCurrentDegrees > 100) mCurrentDegrees = 100;
                if (mCurrentDegrees < 0) mCurrentDegrees = 0;
                // The reference point is reset after each move, so each event adds only its own
                // increment.
                mTouchY = event.getRawY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                //check which value
                int value = computeValue(mCurrentDegrees, mMaxValue, mMinValue);
                // computeValue always returns a value inside the range, so setValue updates
                // mLastValue before the listener reads it.
                setValue(value);
                if (mOnProgressListener != null) {
                    mOnProgressListener.onProgressNumber(this, mLastValue);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setValue(mLastValue);
                break;
            default:
                break;
        }
        return true;
    }

    public void setValue(int value) {
        AppLog.log("ZoomControlView:setValue() called with: value = [" + value + "]");
        // Out-of-range values are ignored and leave the thumb where it is.
        if (value < mMinValue || value > mMaxValue) return;

        // Guards the division below against an empty or inverted range.
        if (mMinValue >= mMaxValue) return;

        mLastValue = value;
        // Example: value 4 in 1..6 gives (3 / 5) * 100 = 60%.
        mCurrentDegrees = (float) ((double) (mLastValue - mMinValue) / (mMaxValue - mMinValue) * 100);
        invalidate();
    }

    /**
     * Receives the value the slider snapped to when a drag ends.
     */
    public interface OnProgressListener {
        void onProgressNumber(ZoomControlView view, int value);
    }

}
