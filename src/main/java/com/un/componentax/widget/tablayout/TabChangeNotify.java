/*
 * onBefore and onAfter get the tag selected before the tap and the tag tapped. The two can be
 * equal when the selected tab is tapped again.
 */
package com.un.componentax.widget.tablayout;

/**
 * Hears the user's taps on a LinearLayoutTab. onBefore returning true keeps the current tab;
 * otherwise the tapped tab is selected and onAfter follows.
 */
public interface TabChangeNotify {

    /**
     * True vetoes the tap.
     */
    boolean onBefore(Object curTag, Object targetTag);

    void onAfter(Object curTag, Object targetTag);

    /**
     * Part of the way from one tab to the other, in percent. LinearLayoutTab switches at once and
     * does not call it.
     */
    void onProgress(Object curTag, Object targetTag, int percent);
}
