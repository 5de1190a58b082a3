/*
 * Called for each tab on every selection, when it is added, and when the adapter is set.
 */
package com.un.componentax.widget.tablayout;

import android.view.View;

/**
 * Shows a tab view as selected or not.
 */
public interface TabViewAdapter {

    void changeState(View tabView, Object tag, boolean isSelected);
}
