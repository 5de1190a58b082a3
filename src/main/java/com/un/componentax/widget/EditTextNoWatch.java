/*
 * Puts one forwarding TextWatcher on the field when it is built and routes all three text
 * callbacks through it to a single replaceable watcher. A noWatch flag, set only while
 * setTextNoWatch runs, makes the forwarder drop those callbacks. The watcher held in the watcher
 * field is therefore told about typing and plain setText, and is not told about setTextNoWatch.
 * Watchers added straight through addTextChangedListener are not behind the flag and still hear
 * every change.
 */
package com.un.componentax.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * An edit text with one watched listener (setTextChangedListener) that is not told about text
 * set through setTextNoWatch, so a view model can push its value back into the field without the
 * field writing it to the model again.
 */
public class EditTextNoWatch extends AppCompatEditText {

    /**
     * The one watcher the forwarder calls. While it is null, every callback is dropped.
     */
    private TextWatcher watcher;
    /**
     * True only for the length of setTextNoWatch's setText call. All three forwarding callbacks
     * read it.
     */
    private boolean noWatch;

    public EditTextNoWatch(Context context) {
        super(context);
        init();
    }

    public EditTextNoWatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextNoWatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so each instance gets exactly one forwarder, registered before
     * any text can change.
     */
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (!noWatch && watcher != null) {
                    watcher.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!noWatch && watcher != null) {
                    watcher.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!noWatch && watcher != null) {
                    watcher.afterTextChanged(s);
                }
            }
        });
    }

    /**
     * Replaces the watched listener; null removes it.
     */
    public void setTextChangedListener(TextWatcher watcher) {
        this.watcher = watcher;
    }

    /**
     * Sets the text without telling the watched listener. Text equal to the current one is left
     * alone, so the cursor stays where the user put it; new text puts the cursor at its end.
     */
    public void setTextNoWatch(CharSequence text) {
        // A null current or new text counts as "". Setting null on an empty field therefore
        // returns early and touches nothing.
        String cur = getText() == null ? "" : getText().toString();
        String next = text == null ? "" : text.toString();
        if (cur.equals(next)) {
            return;
        }
        // The flag is raised before setText because the platform calls TextWatcher callbacks
        // synchronously inside setText.
        noWatch = true;
        try {
            setText(text);
            if (getText() != null) {
                // Moves the cursor to the end of the new text; for "abc" the cursor ends at 3.
                setSelection(getText().length());
            }
        } finally {
            // The flag is reset in finally, so an exception from setText can't leave the watcher
            // muted for good.
            noWatch = false;
        }
    }
}
