/*
 * Drives the soft keyboard through the InputMethodManager of the given context. A null context or
 * view makes each method return without doing anything. hide needs only a window token, so any
 * view attached to the window will do. showKeyboard focuses the view first, because the keyboard
 * is opened for the focused view. attachToView hides the keyboard on touches of an empty area.
 */
package lib.common.util.keyboard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtil {

    /**
     * Hides the keyboard that is open for the window of view. A null view does nothing.
     */
    public static void hide(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flags 0 hide the keyboard whether it was opened implicitly or explicitly. A view not
            // attached to a window has no token to pass.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(Context context, View view) {
        hide(context, view);
    }

    public static void hideSoftInput(Context context, View view) {
        hide(context, view);
    }

    /**
     * Focuses view and opens the keyboard for it.
     */
    public static void showKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not coming directly from the user.
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Makes a tap on root that no child takes hide the keyboard, so touching the empty part of a
     * page closes it. The touch is not consumed.
     */
    @SuppressLint("ClickableViewAccessibility")
    public static void attachToView(final Context context, final View root) {
        if (root == null) {
            return;
        }
        // This replaces any touch listener root already had.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    // Only ACTION_DOWN hides the keyboard, so moving and lifting the finger do not
                    // repeat the request. v is root, whose window token is used.
                    hide(context, v);
                }
                // Returning false leaves the touch to root's own handling. A touch that a child
                // consumes never reaches this listener, so taps on buttons or fields keep the
                // keyboard as it is.
                return false;
            }
        });
    }
}
