/*
 * Static helpers that take a context and a resource id. getColor and getDimension accept a plain
 * resource id or an attribute id: they use the resource type name to tell them apart, and an
 * attribute goes through resolve in the context's theme. Many methods are aliases that forward
 * unchanged to getString, getBoolean, getAttrColor or getAttrDimension, so a change to one of
 * those reaches all of its aliases. The plain getters pass straight to Resources and throw
 * Resources.NotFoundException for an unknown id.
 */
package lib.common.ui.res;

import android.content.Context;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

/**
 * Reads resources and theme attributes. The attribute methods resolve the attribute in the
 * context's theme, so each theme gives its own colour or size.
 */
public class ResourceUtil {

    public static String getString(Context context, int resId) {
        return context.getString(resId);
    }

    public static String getStringRes(Context context, int resId) {
        return getString(context, resId);
    }

    public static String[] getStringArray(Context context, int resId) {
        return context.getResources().getStringArray(resId);
    }

    public static boolean getBoolean(Context context, int resId) {
        return context.getResources().getBoolean(resId);
    }

    public static boolean getBool(Context context, int resId) {
        return getBoolean(context, resId);
    }

    public static int getInt(Context context, int resId) {
        return context.getResources().getInteger(resId);
    }

    /**
     * A colour resource; an attribute id is resolved in the theme instead.
     */
    public static int getColor(Context context, int resId) {
        // When isAttr cannot identify the id, it is read as a colour resource, so an unknown id
        // throws from ContextCompat.getColor.
        if (isAttr(context, resId)) {
            return getAttrColor(context, resId);
        }
        return ContextCompat.getColor(context, resId);
    }

    /**
     * The colour a theme attribute points to, or the colour it holds itself.
     */
    public static int getAttrColor(Context context, int attrId) {
        TypedValue value = resolve(context, attrId);
        // An attribute that points at a colour resource has resourceId set, and that resource is
        // read. A colour written straight into the theme has resourceId 0 and its ARGB value in
        // data. An attribute missing from the theme leaves a fresh TypedValue, so the result is 0,
        // which is transparent.
        if (value.resourceId != 0) {
            return ContextCompat.getColor(context, value.resourceId);
        }
        return value.data;
    }

    /**
     * getThemeColor and resolveAttrColor only forward to getAttrColor.
     */
    public static int getThemeColor(Context context, int attrId) {
        return getAttrColor(context, attrId);
    }

    public static int resolveAttrColor(Context context, int attrId) {
        return getAttrColor(context, attrId);
    }

    /**
     * A dimension resource in pixels; an attribute id is resolved in the theme instead.
     */
    public static int getDimension(Context context, int resId) {
        if (isAttr(context, resId)) {
            return getAttrDimension(context, resId);
        }
        return context.getResources().getDimensionPixelSize(resId);
    }

    /**
     * The size, in pixels, that a theme attribute gives.
     */
    public static int getAttrDimension(Context context, int attrId) {
        TypedValue value = resolve(context, attrId);
        // A dimension value is converted for the current display; for example, 16dp at density 2
        // gives 32 pixels.
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        // Other value types that carry a resource id are read as a dimension resource.
        if (value.resourceId != 0) {
            return context.getResources().getDimensionPixelSize(value.resourceId);
        }
        // An attribute missing from the theme, or a value with no dimension and no resource, gives
        // 0.
        return 0;
    }

    /**
     * From here to getThemeDimension, every method only forwards to getAttrDimension.
     */
    public static int getAttrDimen(Context context, int attrId) {
        return getAttrDimension(context, attrId);
    }

    public static int getDimenAttr(Context context, int attrId) {
        return getAttrDimension(context, attrId);
    }

    public static int getDimenByAttr(Context context, int attrId) {
        return getAttrDimension(context, attrId);
    }

    public static int getDimenFromAttr(Context context, int attrId) {
        return getAttrDimension(context, attrId);
    }

    public static int getDimensionByAttr(Context context, int attrId) {
        return getAttrDimension(context, attrId);
    }

    public static int getDimensionFromAttr(Context context, int attrId) {
        return getAttrDimension(context, attrId);
    }

    public static int getThemeDimen(Context context, int attrId) {
        return getAttrDimension(context, attrId);
    }

    public static int getThemeDimenPx(Context context, int attrId) {
        return getAttrDimension(context, attrId);
    }

    public static int getThemeDimension(Context context, int attrId) {
        return getAttrDimension(context, attrId);
    }

    private static TypedValue resolve(Context context, int attrId) {
        TypedValue value = new TypedValue();
        // resolveRefs true follows references to the final value. The boolean result is ignored,
        // so a missing attribute shows only as a TypedValue left at its defaults.
        context.getTheme().resolveAttribute(attrId, value, true);
        return value;
    }

    private static boolean isAttr(Context context, int resId) {
        try {
            // The type name is the "type" part of package:type/name, "attr" for R.attr ids. An id
            // unknown to the resources throws, which is treated here as not an attribute.
            return "attr".equals(context.getResources().getResourceTypeName(resId));
        } catch (android.content.res.Resources.NotFoundException e) {
            return false;
        }
    }
}
