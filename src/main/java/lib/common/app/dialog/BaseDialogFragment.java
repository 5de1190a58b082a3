/*
 * Sets up the dialog through the fragment lifecycle. onCreateView inflates the subclass's layout.
 * onViewCreated applies the view setting and queues onAfterUIInited for when the main thread goes
 * idle. onStart sizes and places the window each time the dialog starts. show() and close() keep a
 * showing flag alongside isAdded(), because the fragment transaction that show(manager, tag)
 * commits runs later, so isAdded() is still false in between. onDismiss clears the flag whether
 * the dialog was closed from code or by the user.
 */
package lib.common.app.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import lib.common.ui.dialog.DialogWindowSetting;
import lib.ui.dialog.setting.DialogViewSetting;

/**
 * Base of the app's dialogs. A subclass names its layout in getResId; show(activity) puts it on
 * screen and close() takes it off, both safe to call at any time (show does nothing while the
 * dialog is already showing, close nothing while it is not).
 * <p>
 * The window is sized by the DialogWindowSetting, by default 80% of the screen width, wrapping
 * its content, centred, on a transparent background so the layout draws its own shape. The
 * DialogViewSetting, if any, adjusts the content view once it exists.
 */
public abstract class BaseDialogFragment extends DialogFragment {
    /**
     * Share of the screen width that a dialog takes by default.
     */
    private static final float DEFAULT_WIDTH_RATIO = 0.8f;

    /**
     * The activity the dialog is attached to; set on attach.
     */
    protected FragmentActivity mFragmentActivity;

    /**
     * Read in every onStart, so a setting changed while the dialog is up takes effect the next
     * time it starts. Null means the default size.
     */
    private DialogWindowSetting dialogWindowSetting;
    /**
     * Read only in onViewCreated, so it must be set before the content view is created to have any
     * effect.
     */
    private DialogViewSetting dialogViewSetting;
    /**
     * True from show() until close() or onDismiss. It covers the time before the show transaction
     * has run, when isAdded() is still false, so two quick show calls do not add the dialog twice.
     */
    private boolean showing;

    /**
     * The layout of the dialog's content.
     */
    protected abstract int getResId();

    public void setDialogWindowSetting(DialogWindowSetting setting) {
        this.dialogWindowSetting = setting;
    }

    public void setDialogViewSetting(DialogViewSetting setting) {
        this.dialogViewSetting = setting;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // This class never clears the field on detach, so it can still point at the activity after
        // the dialog is gone.
        mFragmentActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because DialogFragment puts the returned view into the dialog
        // itself.
        return inflater.inflate(getResId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (dialogViewSetting != null) {
            dialogViewSetting.onViewCreated(view);
        }
        // Like FragmentWithPresenter: the idle handler runs once the queue drains, after the
        // subclass's onViewCreated and the first layout; returning false removes it.
        Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
            @Override
            public boolean queueIdle() {
                // The dialog can be dismissed, or its view destroyed, before the queue drains.
                // Then the hook is skipped.
                if (isAdded() && getView() != null) {
                    onAfterUIInited();
                }
                return false;
            }
        });
    }

    /**
     * Runs once the content view is set up and laid out; a dialog dismissed before then skips it.
     */
    protected void onAfterUIInited() {
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog or no window there is nothing to size, and the defaults of the platform
        // stay.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        if (dialogWindowSetting != null) {
            params.width = dialogWindowSetting.getWidth();
            params.height = dialogWindowSetting.getHeight();
            params.gravity = dialogWindowSetting.getGravity();
        } else {
            // For example, a screen 1080 pixels wide gives a window 864 pixels wide.
            params.width = (int) (getResources().getDisplayMetrics().widthPixels * DEFAULT_WIDTH_RATIO);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.CENTER;
        }
        // The changed attributes must be set back on the window to take effect.
        window.setAttributes(params);
    }

    /**
     * Shows the dialog over activity. Does nothing while it is showing, or when the activity is
     * finishing or has saved its state.
     */
    public void show(FragmentActivity activity) {
        // isAdded() catches a dialog that is already up; showing catches one whose show
        // transaction has not run yet.
        if (activity == null || activity.isFinishing() || showing || isAdded()) {
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        // show(manager, tag) commits a transaction, which throws IllegalStateException once the
        // state is saved; returning here leaves the dialog unshown instead.
        if (manager.isStateSaved()) {
            return;
        }
        showing = true;
        // The class name is the tag, so each dialog subclass gets its own tag in the fragment
        // manager.
        show(manager, getClass().getName());
    }

    /**
     * Takes the dialog off the screen, also when show has been called and the dialog is not up
     * yet. Does nothing when it is not showing.
     */
    public void close() {
        if (!showing && !isAdded()) {
            return;
        }
        // dismissAllowingStateLoss lets close() run after the activity has saved its state without
        // throwing.
        showing = false;
        dismissAllowingStateLoss();
    }

    @Override
    public void onDismiss(@NonNull android.content.DialogInterface dialog) {
        super.onDismiss(dialog);
        // A dismiss by the user, with back or a touch outside, also clears the flag, so show()
        // works again afterwards.
        showing = false;
    }
}
