package app.ui;

import android.text.InputType;
import android.widget.EditText;

public class EditTextUtils {

    /**
     * If visible then the password will be unmasked
     * @param visible Whether the password should be visible or not
     */
    public  static void setPasswordVisible(EditText et, boolean visible) {
        if (visible) {
            // The class flag must be part of the input type; the variation alone does not select
            // text input.
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * Moves the cursor to the end of the text.
     */
    public static void moveCursorToEnd(EditText et) {
        // Setting the input type can reset the cursor, so callers may follow setPasswordVisible
        // with this call.
        int position = et.getText().toString().length();
        et.setSelection(position);
    }

}
