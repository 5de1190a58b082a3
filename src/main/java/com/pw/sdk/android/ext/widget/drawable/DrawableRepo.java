/*
 * Builds two-layer status icons. The bottom layer is the whole icon in a background tint. The top
 * layer is the same icon wrapped in a ClipDrawable and tinted with the "valid" colour. Setting a
 * level (0..10000) on the returned LayerDrawable passes it to both layers, so the valid-coloured
 * part covers a matching share of the icon. halo makes a soft white radial glow.
 */
package com.pw.sdk.android.ext.widget.drawable;

import compat.ui.content.res.DrawableLoader;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.view.Gravity;

import androidx.core.graphics.drawable.DrawableCompat;

import lib.common.ui.res.ResourceUtil;

import com.pw.sdk.android.ext.R;

public class DrawableRepo {

    public static Drawable talkSignal(Context context) {
        int drawableRes = R.drawable.vector_talk;
        // mutate() gives this instance its own state, so tinting it does not recolour other
        // drawables loaded from the same resource.
        Drawable drawable = DrawableLoader.load(context, drawableRes).mutate();
        int tintColor = ResourceUtil.getColor(context, R.color.color_white);
        DrawableCompat.setTint(drawable, tintColor);

        // A second, separately loaded copy, so the clip layer can take its own tint.
        Drawable drawable1 = DrawableLoader.load(context, drawableRes);
        // Fills from the bottom upward as the level rises.
        ClipDrawable clipDrawable = new ClipDrawable(drawable1, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        DrawableCompat.setTint(clipDrawable, ResourceUtil.resolveAttrColor(context, R.attr.color_default_content_valid));

        Drawable[] drawables = new Drawable[2];
        drawables[0] = drawable;
        drawables[1] = clipDrawable;
        return new LayerDrawable(drawables);
    }

    public static Drawable wifiSignal(Context context) {
        int drawableRes = R.drawable.vector_wifi_signal;
        Drawable drawable = DrawableLoader.load(context, drawableRes).mutate();
        int contentSecondaryColor = ResourceUtil.resolveAttrColor(context, R.attr.color_default_content_secondary);
        DrawableCompat.setTint(drawable, contentSecondaryColor);

        Drawable drawable1 = DrawableLoader.load(context, drawableRes);
        // Fills from left to right as the level rises.
        ClipDrawable clipDrawable = new ClipDrawable(drawable1, Gravity.LEFT, ClipDrawable.HORIZONTAL);
        DrawableCompat.setTint(clipDrawable, ResourceUtil.resolveAttrColor(context, R.attr.color_default_content_valid));
        Drawable[] drawables = new Drawable[2];
        drawables[0] = drawable;
        drawables[1] = clipDrawable;
        return new LayerDrawable(drawables);
    }

    public static Drawable batterySignal(Context context) {
        int drawableRes = R.drawable.vector_low_power_battery;
        Drawable drawable = DrawableLoader.load(context, drawableRes).mutate();
        int invalidColor = ResourceUtil.resolveAttrColor(context, R.attr.color_default_content_invalid);
        DrawableCompat.setTint(drawable, invalidColor);

        Drawable drawable1 = DrawableLoader.load(context, drawableRes);
        // START follows the layout direction, so in right-to-left layouts the fill begins at the
        // right.
        ClipDrawable clipDrawable = new ClipDrawable(drawable1, Gravity.START, ClipDrawable.HORIZONTAL);
        DrawableCompat.setTint(clipDrawable, ResourceUtil.resolveAttrColor(context, R.attr.color_default_content_valid));
        Drawable[] drawables = new Drawable[2];
        drawables[0] = drawable;
        drawables[1] = clipDrawable;
        return new LayerDrawable(drawables);
    }

    /**
     * Draws an oval radial gradient, white at the centre and fading to fully transparent at radius
     * (in pixels); alpha ranges over 0..255.
     */
    public static Drawable halo(float radius, int alpha) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setGradientType(GradientDrawable.RADIAL_GRADIENT);
        int color = 0xFFFFFFFF;
        // With three evenly spaced stops, the inner half stays solid white and the fade happens
        // only over the outer half.
        drawable.setColors(new int[]{color, color, Color.argb(0, 255, 255, 255)});
        drawable.setGradientRadius(radius);
        drawable.setAlpha(alpha);

        return drawable;
    }
}
