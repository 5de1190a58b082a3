/*
 * Registers an internal listener through super.setOnCheckedChangeListener when the switch is
 * built. That listener forwards to the watched listener unless noWatch is set, and
 * setCheckedNoWatch sets it only for the length of its setChecked call. Calling
 * setOnCheckedChangeListener on this view directly replaces the forwarder, after which the watched
 * listener hears nothing.
 */
package com.un.componentax.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import androidx.appcompat.widget.SwitchCompat;

/**
 * A switch with one watched listener (setOnCheckedChangeListenerNoWatch) that hears only the
 * user's changes: setCheckedNoWatch moves the switch without calling it.
 */
public class SwitchNoWatch extends SwitchCompat {

    private OnCheckedChangeListener watched;
    private boolean noWatch;

    public SwitchNoWatch(Context context) {
        super(context);
        init();
    }

    public SwitchNoWatch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwitchNoWatch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The forwarder takes the switch's only checked-change listener slot.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!noWatch && watched != null) {
                    watched.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    /**
     * Replaces the watched listener; null removes it.
     */
    public void setOnCheckedChangeListenerNoWatch(OnCheckedChangeListener listener) {
        this.watched = listener;
    }

    /**
     * Sets the state without calling the watched listener.
     */
    public void setCheckedNoWatch(boolean checked) {
        // The flag is raised before setChecked because the listener is called synchronously inside
        // it. Setting the state the switch already has calls nothing either way.
        noWatch = true;
        try {
            setChecked(checked);
        } finally {
            // The flag is reset in finally, so the watched listener is never left muted.
            noWatch = false;
        }
    }
}
