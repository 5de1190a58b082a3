/*
 * Creates the guide's first page with an empty argument bundle; the paired presenter drives its
 * clicks and talks to the activity-scoped guide view model.
 */
package com.pw.sdk.android.ext.commonui;

import android.os.Bundle;

import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentLensMatchingGuidePage1 extends FragmentWithPresenter {

    PresenterLensMatchingGuidePage1 presenter;

    public static FragmentLensMatchingGuidePage1 newInstance() {

        Bundle args = new Bundle();

        FragmentLensMatchingGuidePage1 fragment = new FragmentLensMatchingGuidePage1();
        fragment.setArguments(args);
        return fragment;
    }
}
