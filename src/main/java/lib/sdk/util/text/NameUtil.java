/*
 * Splits a string at its word boundaries by scanning pairs of adjacent characters with one
 * character of look-ahead.
 */
package lib.sdk.util.text;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits class names into their camel-case words, which the screen wiring (BizPackageUtil) uses to
 * swap the first word: "PresenterBindDeviceSelectAp2" gives [Presenter, Bind, Device, Select, Ap2],
 * "ActivityOTAUpdate" gives [Activity, OTA, Update].
 */
public class NameUtil {

    /**
     * A new word starts at an upper-case letter that follows a lower-case letter or digit, and at
     * the last upper-case letter of a run when a lower-case letter follows it. Digits stay with the
     * word before them. Returns a modifiable list, empty for a null or empty name.
     */
    public static List<String> splitCamelCase(String name) {
        List<String> words = new ArrayList<>();
        if (name == null || name.isEmpty()) {
            return words;
        }
        int start = 0;
        for (int i = 1; i < name.length(); i++) {
            char prev = name.charAt(i - 1);
            char cur = name.charAt(i);
            // True when the character after cur is lower case, which marks cur as the start of a
            // new word inside a run of capitals.
            boolean next = i + 1 < name.length() && Character.isLowerCase(name.charAt(i + 1));
            // In "ActivityOTAUpdate", O splits after the lower-case y, T and A stay because a
            // capital follows each of them, and U splits because p follows it, which leaves OTA as
            // its own word.
            if (Character.isUpperCase(cur)
                    && (Character.isLowerCase(prev) || Character.isDigit(prev) || (Character.isUpperCase(prev) && next))) {
                words.add(name.substring(start, i));
                start = i;
            }
        }
        // The last word is added after the loop, so a one-character name gives a list of one.
        words.add(name.substring(start));
        return words;
    }
}
