/*
 * Lets the OnTabChangeListener given to setOnTabChange, of which LinearLayoutTab calls only
 * onAfter, also serve as a TabChangeNotify.
 */
package com.un.componentax.widget.tablayout;

/**
 * A TabChangeNotify with nothing to do by default: it lets every change through, so a subclass
 * overrides only what it needs.
 */
public abstract class OnTabChangeListener implements TabChangeNotify {

    @Override
    public boolean onBefore(Object curTag, Object targetTag) {
        // False never vetoes, so every tap goes through.
        return false;
    }

    @Override
    public void onAfter(Object curTag, Object targetTag) {
    }

    @Override
    public void onProgress(Object curTag, Object targetTag, int percent) {
    }
}
