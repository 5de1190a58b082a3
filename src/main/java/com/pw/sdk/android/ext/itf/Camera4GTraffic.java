package com.pw.sdk.android.ext.itf;

/**
 * Callbacks for playing items and entering play with a position and fullscreen flag.
 */
public interface Camera4GTraffic {

    void iPlayItem();

    void iEnterPlay(int pos, boolean isFullScreen);
}
