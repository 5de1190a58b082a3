/*
 * Fills the confirm-or-cancel prompt with the chosen country's name; the base dialog supplies the
 * buttons and their handling.
 */
package com.pw.app.ipcpro.component.common.countrychoice;

import android.os.Bundle;
import android.view.View;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;

/**
 * Asks the user to confirm the region picked in the country list.
 */
public class DialogPromptSelectCountry extends DialogConfirmOrCancel {

    private String countryName;

    public static DialogPromptSelectCountry getInstance() {
        return new DialogPromptSelectCountry();
    }

    public DialogPromptSelectCountry setCountryName(String countryName) {
        // Must be called before show(), because the text is read in onViewCreated; a null name is
        // formatted as "null".
        this.countryName = countryName;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh.vContent.setText(getString(R.string.str_tip_select_region, countryName));
    }
}
