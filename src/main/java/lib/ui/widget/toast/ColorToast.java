/*
 * Builds a Toast whose custom view is a padded TextView on a rounded GradientDrawable. Global
 * styling comes from the static Config.current, which Config.apply replaces.
 */
package lib.ui.widget.toast;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toast drawn as a rounded box in a given background colour with text in a given colour.
 */
public class ColorToast {

    /**
     * Builds the toast; duration is Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1). Call show()
     * on the result.
     */
    public static Toast makeText(Context context, CharSequence text, int backgroundColor, int textColor, int duration) {
        // Sizes are in dp scaled by density: at density 2 the padding is 32 by 20 pixels and the
        // corner radius is 16.
        float density = context.getResources().getDisplayMetrics().density;
        int padH = (int) (16 * density);
        int padV = (int) (10 * density);

        GradientDrawable background = new GradientDrawable();
        background.setColor(backgroundColor);
        background.setCornerRadius(8 * density);

        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        view.setPadding(padH, padV, padH, padV);
        view.setBackground(background);
        // Read when the toast is built, so apply affects only toasts made after it.
        if (Config.current.tintIcon) {
            view.setCompoundDrawableTintList(android.content.res.ColorStateList.valueOf(textColor));
        }

        // The toast is built on the application context, while the view uses the given context.
        Toast toast = new Toast(context.getApplicationContext());
        toast.setDuration(duration);
        toast.setView(view);
        return toast;
    }

    /**
     * Settings shared by every later toast: edit the instance from getInstance, then apply.
     */
    public static class Config {
        /**
         * Starts with defaults, so tintIcon is true until some Config is applied.
         */
        private static Config current = new Config();

        private boolean tintIcon = true;

        /**
         * Returns a fresh Config with defaults, not the current one, so any setting not made on it
         * goes back to its default once it is applied.
         */
        public static Config getInstance() {
            return new Config();
        }

        /**
         * Whether an icon on the toast takes the text colour.
         */
        public Config setTintIcon(boolean tintIcon) {
            this.tintIcon = tintIcon;
            return this;
        }

        public void apply() {
            current = this;
        }
    }
}
