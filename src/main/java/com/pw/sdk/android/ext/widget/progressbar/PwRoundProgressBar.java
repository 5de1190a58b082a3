/*
 * Draws a circular progress indicator with up to four layers: an optional track ring, an optional
 * filled background disc, centred text showing the progress plus a suffix, and an arc starting at
 * twelve o'clock whose sweep is progress/max of the circle. The arc is drawn either as a stroke or
 * as a filled wedge. Colours, sizes, flags, max and suffix are read once from the RoundProgressBar
 * attributes in the constructor. After that, setters change the fields. Only setProgress requests
 * a redraw; the other setters take effect on the next draw.
 */
package com.pw.sdk.android.ext.widget.progressbar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.pw.sdk.android.ext.R;

public class PwRoundProgressBar extends View {

    /**
     * 画笔对象
     */
    private Paint paint;
    /**
     * Used only for the background disc; its fill style and bold typeface are set once in the
     * constructor.
     */
    private Paint backPaint;
    /**
     * 圆环的颜色
     */
    private int roundColor;

    /**
     * 圆环进度的颜色
     */
    private int roundProgressColor;

    /**
     * 中间进度百分比的字符串的颜色
     */
    private int textColor;

    private int backgroundColor;

    /**
     * 中间进度百分比的字符串的字体
     */
    private float textSize;

    /**
     * 圆环的宽度
     */
    private float roundWidth;

    /**
     * 最大进度
     */
    private int max = 100;

    /**
     * 当前进度
     */
    private int progress = 0;
    /**
     * The text is drawn only when this is true and style is also STROKE.
     */
    private boolean textIsDisplayable;
    private boolean roundDisPlayble;
    /**
     * When true, onDraw fills a disc of backgroundColor after the ring.
     */
    private boolean bacgroundPlayble;

    /**
     * 进度的风格，实心或者空心
     */
    private int style;

    /**
     * Appended to the number; with the default, progress 20 shows as "20s".
     */
    private String mSuffix = "s";

    /**
     * When true, the arc shows the remaining part (max - progress) instead of the progress.
     */
    private boolean isReverse = false;

    /**
     * STROKE and FILL are the values onDraw switches on for style; any other style value draws no
     * arc.
     */
    public static final int STROKE = 0;

    public static final int FILL = 1;

    public PwRoundProgressBar(Context context) {
        this(context, null);
    }

    public PwRoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PwRoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint();
        backPaint = new Paint();
        backPaint.setAntiAlias(true);
        backPaint.setStyle(Paint.Style.FILL);
        backPaint.setTypeface(Typeface.DEFAULT_BOLD);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.RoundProgressBar);
        //获取自定义属性和默认值
        roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);  //圆环的颜色
        roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN); //圆环进度的颜色
        textColor = mTypedArray.getColor(R.styleable.RoundProgressBar_textColor, Color.GREEN);  //字体颜色
        backgroundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_backgroundColor, Color.GREEN);  //背景颜色
        textSize = mTypedArray.getDimension(R.styleable.RoundProgressBar_textSize, 15);   //字体大小
        roundWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, 5);  //圆环宽度
        // When the attribute is absent, max becomes 60 and replaces the field initializer of 100.
        max = mTypedArray.getInteger(R.styleable.RoundProgressBar_max, 60);     //最大数值
        textIsDisplayable = mTypedArray.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);     //文字是否显示
        roundDisPlayble = mTypedArray.getBoolean(R.styleable.RoundProgressBar_RoundIsDisplayable, true);   //圆环是否显示
        bacgroundPlayble = mTypedArray.getBoolean(R.styleable.RoundProgressBar_BackGroundDisplayable, false);     //背景是否显示
        style = mTypedArray.getInt(R.styleable.RoundProgressBar_style, 0);  //样式
        // getString returns null when the attribute is unset, so the default suffix is kept.
        String suffix = mTypedArray.getString(R.styleable.RoundProgressBar_progressSuffix);
        if (suffix != null) {
            mSuffix = suffix;
        }

        // The TypedArray must be released once all values are read.
        mTypedArray.recycle();

    }

    public int getCricleColor() {
        return roundColor;
    }

    public int getCricleProgressColor() {
        return roundProgressColor;
    }

    /**
     * Synchronized together with setMax and setProgress, so a reader sees a consistent value
     * written from another thread.
     */
    public synchronized int getMax() {
        return max;
    }

    public synchronized int getProgress() {
        return progress;
    }

    public float getRoundWidth() {
        return roundWidth;
    }

    public int getTextColor() {
        return textColor;
    }

    public float getTextSize() {
        return textSize;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 画最外层的大圆环
         */
        int centre = getWidth() / 2; //获取圆心的x坐标
        // Both centre coordinates come from the width. With width 200 and roundWidth 10, centre is
        // 100 and radius is 95, which keeps the stroke inside the view.
        int radius = (int) (centre - roundWidth / 2); //圆环的半径
        paint.setColor(roundColor); //设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); //设置空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        if (roundDisPlayble) {
            canvas.drawCircle(centre, centre, radius, paint); //画出圆环
        }


        // This is drawn before the text and the arc, so the centre text stays visible over the
        // filled disc.
        if (bacgroundPlayble) {
            backPaint.setColor(backgroundColor);
            backPaint.setStrokeWidth(roundWidth);
            canvas.drawCircle(centre, centre, radius, backPaint);
        }

        /**
         * 画进度百分比
         */
        paint.setStyle(Paint.Style.FILL);
        // A thin stroke for the text, replaced by roundWidth again before the arc is drawn.
        paint.setStrokeWidth(3);
        paint.setColor(textColor);
        paint.setTextSize(textSize);

        // setMax can lower max below an already stored progress, so the shown value is clamped
        // here: progress 70 with max 60 shows "60".
        int tempProgress = progress >= max ? max : progress;
        // The measured width centres the text horizontally, and the baseline at centre +
        // textSize/2 roughly centres it vertically.
        float textWidth = paint.measureText(tempProgress + mSuffix);

        //画百分比
        if (textIsDisplayable && tempProgress >= 0 && style == STROKE) {
            canvas.drawText(tempProgress + mSuffix, centre - textWidth / 2, centre + textSize / 2, paint);
        }

        /**
         * 画圆弧 ，画圆环的进度
         */

        //设置进度是实心还是空心
        paint.setStrokeWidth(roundWidth); //设置圆环的宽度
        paint.setColor(roundProgressColor);  //设置进度的颜色
        // Uses the same radius as the ring so the arc lies exactly over it.
        RectF oval = new RectF(centre - radius, centre - radius, centre
                + radius, centre + radius);  //用于定义的圆弧的形状和大小的界限

        // Returning here prevents the division by max below; setMax accepts 0.
        if (max <= 0) {
            return;
        }
        switch (style) {
            case STROKE: {
                paint.setStyle(Paint.Style.STROKE);
                if (isReverse) {
                    // Integer arithmetic: the sweep is truncated to whole degrees, e.g. progress
                    // 20 of max 60 gives 120. A max of 0, which setMax allows, draws no arc.
                    canvas.drawArc(oval, -90, (max - progress) * 360 / max, false, paint);  //根据进度画圆弧
                } else {
                    // An angle of -90 starts at twelve o'clock and the sweep runs clockwise. For
                    // example, progress 15 of max 60 gives 90 degrees.
                    canvas.drawArc(oval, -90, progress * 360 / max, false, paint);  //根据进度画圆弧
                }

                break;
            }
            case FILL: {
                // FILL_AND_STROKE with useCenter true draws a pie wedge reaching the centre
                // instead of a ring segment.
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // A progress of 0 draws no wedge, even when reversed.
                if (progress != 0)
                    if (isReverse) {
                        canvas.drawArc(oval, -90, (max - progress) * 360 / max, true, paint);  //根据进度画圆弧
                    } else {
                        canvas.drawArc(oval, -90, progress * 360 / max, true, paint);  //根据进度画圆弧
                    }
                break;
            }
        }
    }

    public void setCricleColor(int cricleColor) {
        this.roundColor = cricleColor;
    }

    public void setCricleProgressColor(int cricleProgressColor) {
        this.roundProgressColor = cricleProgressColor;
    }

    /**
     * Does not adjust the stored progress and does not redraw; onDraw clamps the shown text
     * instead.
     */
    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.max = max;
    }

    /**
     * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步
     * 刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Clamps instead of throwing, so with max 60, setProgress(75) stores 60.
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    /**
     * Like the colour, width and text setters, this takes effect only on the next redraw, such as
     * one triggered by setProgress.
     */
    public void setReverse(boolean reverse) {
        isReverse = reverse;
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
}
