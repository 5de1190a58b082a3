/*
 * Bundles four values that a caller sets one by one: the screen size, the image size, the tapped
 * point and the shown region. All four start null, so each must be set before a reader uses it.
 * The class holds references only and does no coordinate conversion itself.
 */
package com.pw.sdk.core.model;

/**
 * A point tapped in a shown frame, with the sizes needed to turn it into device coordinates.
 */
public class PwModPointInFrame {
    private PwModSize mScreen;    //屏幕大小
    private PwModSize mImage;    //图像大小
    private PwModGPoint mPoint;    //点击位置
    /**
     * A PwModRect, so the region is given by its left, top, width and height.
     */
    private PwModRect mShowRoi;    //显示区域

    public PwModPointInFrame() {
    }

    public PwModSize getmScreen() {
        return mScreen;
    }

    public PwModSize getmImage() {
        return mImage;
    }

    public PwModGPoint getmPoint() {
        return mPoint;
    }

    public PwModRect getmShowRoi() {
        return mShowRoi;
    }

    public void setmScreen(PwModSize mScreen) {
        this.mScreen = mScreen;
    }

    public void setmImage(PwModSize mImage) {
        this.mImage = mImage;
    }

    public void setmPoint(PwModGPoint mPoint) {
        this.mPoint = mPoint;
    }

    public void setmShowRoi(PwModRect mShowRoi) {
        this.mShowRoi = mShowRoi;
    }

    @Override
    public String toString() {
        return "PwModPointInFrame{" +
                "mScreen=" + mScreen +
                ", mImage=" + mImage +
                ", mPoint=" + mPoint +
                ", mShowRoi=" + mShowRoi +
                '}';
    }
}
