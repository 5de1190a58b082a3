/*
 * BaseDialogFragment.onStart reads these on every start, in place of its default width, height and
 * gravity.
 */
package lib.common.ui.dialog;

/**
 * Size and place of a dialog's window. Width and height are pixels or a
 * ViewGroup.LayoutParams constant (MATCH_PARENT, WRAP_CONTENT); gravity is a Gravity value.
 */
public interface DialogWindowSetting {
    int getGravity();

    int getWidth();

    int getHeight();
}
