/*
 * Creates the guide's second page with an empty argument bundle; the paired presenter drives its
 * clicks and talks to the activity-scoped guide view model.
 */
package com.pw.sdk.android.ext.commonui;

import android.os.Bundle;

import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentLensMatchingGuidePage2 extends FragmentWithPresenter {

    PresenterLensMatchingGuidePage2 presenter;

    public static FragmentLensMatchingGuidePage2 newInstance() {

        Bundle args = new Bundle();

        FragmentLensMatchingGuidePage2 fragment = new FragmentLensMatchingGuidePage2();
        fragment.setArguments(args);
        return fragment;
    }
}
