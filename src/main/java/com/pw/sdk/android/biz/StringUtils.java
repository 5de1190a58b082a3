/*
 * Static string checks plus a split on one character. Each check tests null before touching the
 * text, so none of them throws on null input, and the split hands null back instead of a list.
 */
package com.pw.sdk.android.biz;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Operations on {@link String} that are null safe.</p>
 */
public class StringUtils {

    /**
     * True for null and "".
     */
    public static boolean isEmpty(CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * True for null, "" and text of whitespace only.
     */
    public static boolean isBlank(CharSequence cs) {
        int len;
        // len is assigned inside the condition so the length is read once; the loop then returns
        // at the first non-whitespace char, e.g. " a" returns false at index 1.
        if (cs == null || (len = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < len; i++) {
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static boolean isNotBlank(CharSequence cs) {
        return !isBlank(cs);
    }

    /**
     * Compares ignoring case; two nulls are equal, null and non-null are not.
     */
    public static boolean equalsIgnoreCase(CharSequence str1, CharSequence str2) {
        if (str1 == null || str2 == null) {
            return str1 == str2;
        } else if (str1 == str2) {
            return true;
        } else if (str1.length() != str2.length()) {
            return false;
        } else {
            return CharSequenceUtils.regionMatches(str1, true, 0, str2, 0, str1.length());
        }
    }

    /**
     * Splits at each separator character, keeping empty parts: "a..b" gives [a, "", b]. Null gives
     * null and "" gives an empty list.
     */
    public static List<String> splitWithChar(String str, char separatorChar) {
        if (str == null) {
            return null;
        }
        List<String> list = new ArrayList<>();
        if (str.isEmpty()) {
            return list;
        }
        int start = 0;
        int i;
        // Trace for "a,,b" with ',': i=1 adds "a" and start=2; i=2 adds "" and start=3; no
        // separator remains, so the line after the loop adds "b". For "a," that line adds a final
        // "".
        while ((i = CharSequenceUtils.indexOf(str, separatorChar, start)) >= 0) {
            list.add(str.substring(start, i));
            start = i + 1;
        }
        list.add(str.substring(start));
        return list;
    }
}
