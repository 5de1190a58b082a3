/*
 * Adds nothing to Glide's DrawableImageViewTarget: the constructor hands the ImageView up, and
 * each loaded drawable is set on it as the parent does.
 */
package app.image.target;

import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;

/**
 * The target that ImageLoader loads pictures into: the ImageView, shown as Glide shows a drawable.
 * Subclasses add to what happens when a load fails.
 */
public class ImageLoadTarget extends DrawableImageViewTarget {

    public ImageLoadTarget(ImageView view) {
        super(view);
    }
}
