/*
 * Strips space characters from text as it is entered into a field.
 */
package com.pw.sdk.android.ext.widget;

import android.text.InputFilter;
import android.text.Spanned;

public class SpaceFilter implements InputFilter
{
    @Override
    public CharSequence filter(final CharSequence src, final int start, final int end, final Spanned dest,
                     final int dstart, final int dend)
    {
        // Only U+0020 spaces are removed; for example, inserting "a b" yields "ab". Returning null
        // keeps the inserted text as it is.
        String sourceText = src
                .subSequence(start, end).toString();
        if (sourceText.contains(" ")) {
            return sourceText.replaceAll(" ", "");
        }
        return null;
    }
}
