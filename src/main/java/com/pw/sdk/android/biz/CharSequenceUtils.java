/*
 * Offers String-like search, region-match and copy operations on any CharSequence: String
 * arguments go to the matching String method, and other sequences are scanned char by char.
 */
package com.pw.sdk.android.biz;

/**
 * <p>Operations on {@link CharSequence}.</p>
 */
public class CharSequenceUtils {

    /**
     * <p>The index value when an element is not found in a list or array: {@code -1}.
     * This value is returned by methods in this class and can also be used in comparisons with values returned by
     * various method from {@link java.util.List}.</p>
     */
    private static final int NOT_FOUND = -1;

    /**
     * For other sequences a negative start is treated as 0, and a start at or past the end finds
     * nothing, giving -1.
     */
    static int indexOf(CharSequence cs, int searchChar, int start) {
        if (cs instanceof String) {
            return ((String) cs).indexOf(searchChar, start);
        } else {
            int sz = cs.length();
            if (start < 0) {
                start = 0;
            }
            for (int i = start; i < sz; i++) {
                if (cs.charAt(i) == searchChar) {
                    return i;
                }
            }
            return -1;
        }
    }

    /**
     * For other sequences a negative start returns -1, and a start past the end is clamped to the
     * last char before scanning backward.
     */
    static int lastIndexOf(CharSequence cs, int searchChar, int start) {
        if (cs instanceof String) {
            return ((String) cs).lastIndexOf(searchChar, start);
        } else {
            int sz = cs.length();
            if (start < 0) {
                return -1;
            }
            if (start >= sz) {
                start = sz - 1;
            }
            for (int i = start; i >= 0; --i) {
                if (cs.charAt(i) == searchChar) {
                    return i;
                }
            }
            return NOT_FOUND;
        }
    }

    /**
     * When either argument is not a String, length chars are compared pairwise from the two
     * offsets, and a length of zero or less matches. In this path an offset past either sequence's
     * end makes charAt throw.
     */
    static boolean regionMatches(CharSequence cs, boolean ignoreCase, int thisStart, CharSequence substring, int start, int length) {

        if (cs instanceof String && substring instanceof String) {
            return ((String) cs).regionMatches(ignoreCase, thisStart, (String) substring, start, length);
        } else {
            int index1 = thisStart;
            int index2 = start;
            int tmpLen = length;
            while (tmpLen-- > 0) {
                char c1 = cs.charAt(index1++);
                char c2 = substring.charAt(index2++);
                if (c1 == c2) {
                    continue;
                }
                if (!ignoreCase) {
                    return false;
                }
                // Ignoring case, a pair still matches if their upper-case forms or their
                // lower-case forms agree.
                if (Character.toUpperCase(c1) != Character.toUpperCase(c2) && Character.toLowerCase(c1) != Character.toLowerCase(c2)) {
                    return false;
                }
            }
            return true;
        }
    }


    /**
     * Returns the tail starting at start; null gives null, and an out-of-range start follows the
     * sequence's own subSequence rules.
     */
    public static CharSequence subSequence(CharSequence cs, int start) {
        if(null == cs) {
            return null;
        }

        return cs.subSequence(start, cs.length());
    }

    /**
     * Copies the chars into a new array in order.
     */
    static char[] toCharArray(CharSequence cs) {
        if (cs instanceof String) {
            return ((String) cs).toCharArray();
        } else {
            int sz = cs.length();
            char chars[] = new char[cs.length()];
            for (int i = 0; i < sz; i++) {
                chars[i] = cs.charAt(i);
            }
            return chars;
        }
    }

    /**
     * Both sequence-search overloads convert source and target to String, so String's handling of
     * start applies.
     */
    static int indexOf(CharSequence source, CharSequence target, int start) {
        return source.toString().indexOf(target.toString(), start);
    }

    static int lastIndexOf(CharSequence source, CharSequence target, int start) {
        return source.toString().lastIndexOf(target.toString(), start);
    }
}
