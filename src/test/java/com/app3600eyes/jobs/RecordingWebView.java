/*
 * Robolectric shadow of WebView, put in place by a test's @Config(shadows = ...), that keeps the
 * address and body of the latest postUrl call for the test to read; each call overwrites the one
 * before.
 */
package com.app3600eyes.jobs;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

/** Robolectric's WebView, which also notes the address and form a page was posted to. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {
    private String postedUrl;
    private String postedData;

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        postedUrl = url;
        // The body is decoded as UTF-8 so tests can search it as text; a null body stays null.
        postedData = postData == null ? null : new String(postData, StandardCharsets.UTF_8);
    }

    public String postedUrl() {
        return postedUrl;
    }

    public String postedData() {
        return postedData;
    }
}
