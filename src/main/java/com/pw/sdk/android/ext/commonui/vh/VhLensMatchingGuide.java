/*
 * Holds the container view of the lens matching guide layout, found by id in the view passed in.
 */
package com.pw.sdk.android.ext.commonui.vh;

import android.view.View;
import android.widget.FrameLayout;

import com.pw.sdk.android.ext.R;

public class VhLensMatchingGuide {

    public static int LAYOUT_RES = R.layout.layout_page_lens_matching_guide;

    /**
     * Placeholder for the guide's page content.
     */
    public FrameLayout vContainer;

    public VhLensMatchingGuide(View v) {
        vContainer = v.findViewById(R.id.vContainer);
    }
}
