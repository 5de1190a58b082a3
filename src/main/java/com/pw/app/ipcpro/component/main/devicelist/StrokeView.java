/*
 * Draws a full-size coloured overlay with a transparent rounded-rectangle hole cut into it. init
 * sets the default geometry in dp: 13 dp corners, a hole from 60 dp down to 325 dp, and 5 dp side
 * gaps. config replaces that geometry with pixel values and requests a redraw. onDraw first paints
 * the hole shape opaque, then fills the whole view with the overlay colour through SRC_OUT, so
 * only the area outside the shape keeps colour.
 */
package com.pw.app.ipcpro.component.main.devicelist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.View;

import base.common.log.AppLog;
import lib.common.util.display.DensityUtil;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;

public class StrokeView extends View {
    private static final String TAG = "StrokeView";
    private Paint mPaint = null;
    private int mGlobalColor;
    private Xfermode mXfermode;
    private int mGap;
    private int mRectTop;
    private int mRound;
    private int mRectBottom;


    public StrokeView(Context context) {
        this(context, null);
    }

    public StrokeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        AppLog.debug("StrokeView:init: " + context);
        // 禁用硬件加速
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        mGlobalColor = ResourceUtil.getColor(context, R.color.color_guide_dialog_bg);
        mRound = DensityUtil.dp2px(context, 13);
        mRectTop = DensityUtil.dp2px(context, 60);
        mRectTop += 0; // 顶部的边距
        mGap = DensityUtil.dp2px(context, 5);

        // The bottom of the hole is derived from its top: 60 dp + 265 dp = 325 dp below the view's
        // top edge.
        mRectBottom = mRectTop + DensityUtil.dp2px(context, 265);

        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT);
    }

    /**
     * All four arguments are pixels, not dp, and strokeBottom is an absolute y coordinate, not a
     * height. postInvalidate lets this be called from any thread.
     */
    public void config(int horGap, int strokeTop, int strokeBottom, int corner) {
        AppLog.debug("config() called with: horGap = [" + horGap + "], strokeTop = [" + strokeTop + "], strokeBottom = [" + strokeBottom + "], corner = [" + corner + "]");
        mGap = horGap;
        mRectTop = strokeTop;
        mRectBottom = strokeBottom;
        mRound = corner;
        postInvalidate();
    }

    public int getGlobalColor() {
        return mGlobalColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();

        // The rounded rect is drawn first with an opaque color; SRC_OUT then keeps the
        // overlay color only where nothing was drawn, so this order forms the hole.
        mPaint.setColor(Color.BLACK);
        canvas.drawRoundRect(mGap, mRectTop, width - mGap, mRectBottom, mRound, mRound, mPaint);

        // Fill everything outside the rounded rect with the global color
        mPaint.setColor(mGlobalColor);
        mPaint.setXfermode(mXfermode);
        canvas.drawRect(0, 0, width, height, mPaint);
        // The xfermode is cleared again so the next frame's black shape is drawn normally;
        // otherwise the shape itself would be composited with SRC_OUT.
        mPaint.setXfermode(null);
    }

    /**
     * Does not invalidate, so the new colour appears only on the next redraw, for example after
     * config.
     */
    public void setGlobalColor(int globalColor) {
        mGlobalColor = globalColor;
    }
}
