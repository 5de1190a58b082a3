/*
 * Turns off cancelling in onCreate, before the dialog object is built, so back and touches outside
 * are both ignored for the dialog's whole life.
 */
package lib.common.app.dialog;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * A dialog that the user cannot close: back and touches outside it are ignored, so only the code
 * that showed it takes it away (with close()).
 */
public abstract class DialogFragmentPromptModal extends BaseDialogFragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(false);
    }
}
