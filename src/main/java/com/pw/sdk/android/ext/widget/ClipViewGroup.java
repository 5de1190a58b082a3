/*
 * Masks this FrameLayout's children with a drawable shape. The drawable resource set by
 * setBackgroundShape is rasterized to a bitmap the size of the view. The children are drawn into
 * an offscreen layer, and the bitmap is then drawn over them with DST_IN, so children stay visible
 * only where the mask has alpha. The mask is rebuilt in onSizeChanged, built on attach only if the
 * view already has a size, and recycled on detach. setBackgroundShape must be called before the
 * first size change, because the resource id is read there.
 */
package com.pw.sdk.android.ext.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ClipViewGroup extends FrameLayout {
    int mBackgroundShape;
    Bitmap mBitmapMask;
    Paint mPaint = new Paint();
    PorterDuffXfermode mXfermode;
    Rect mSrcRect = new Rect();
    Rect mDstRect = new Rect();

    public ClipViewGroup(Context context) {
        super(context);
    }

    public ClipViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ClipViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Stretches the drawable over the whole bitmap; width and height must both be positive or
     * createBitmap throws.
     */
    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public void clearMask(){
        if (mBitmapMask != null) {
            mBitmapMask.recycle();
            mBitmapMask = null;
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The offscreen layer makes DST_IN act only on this view's own content, not on what the
        // parent already drew beneath it.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
       super.dispatchDraw(canvas);
        // Any exception from drawing the mask is ignored, so the layer is still restored and the
        // children appear unmasked.
        try {
            canvas.drawBitmap(mBitmapMask, mSrcRect, mDstRect, mPaint);
        } catch (Exception ex) {
        }
        canvas.restoreToCount(saveCount);
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // DST_IN keeps the destination pixels (the children) scaled by the mask's alpha and
        // discards the mask's colour.
        mXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        mPaint.setXfermode(mXfermode);
        if (mBitmapMask == null && getWidth() > 0 && getHeight() > 0) {
            mBitmapMask = drawableToBitmap(getResources().getDrawable(mBackgroundShape), getWidth(), getHeight());
            mSrcRect.set(0, 0, mBitmapMask.getWidth(), mBitmapMask.getHeight());
            mDstRect.set(0, 0, getWidth(), getHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearMask();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The previous mask is recycled before the new one is built, so only one bitmap is held at
        // a time.
        clearMask();
        mBitmapMask = drawableToBitmap(getResources().getDrawable(mBackgroundShape), w, h);
        mSrcRect.set(0, 0, mBitmapMask.getWidth(), mBitmapMask.getHeight());
        mDstRect.set(0, 0, w, h);
    }

    public void setBackgroundShape(int shape) {
        mBackgroundShape = shape;
    }
}
