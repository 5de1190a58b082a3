/*
 * Holds the ordinals of two ImageView scale types as the int codes that ImageLoader compares its
 * scaleType argument against.
 */
package app.image;

import android.widget.ImageView;

public class ScaleTypes {

    /**
     * ImageView.ScaleType.FIT_CENTER
     */
    public static final int FIT_CENTER_TYPE = ImageView.ScaleType.FIT_CENTER.ordinal();
    /**
     * ImageView.ScaleType.CENTER_CROP
     */
    public static final int CENTER_CROP_TYPE = ImageView.ScaleType.CENTER_CROP.ordinal();
}
