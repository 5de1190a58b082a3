/*
 * Per-character tests for account text, plus whole-string regex matches. Each char is tested
 * alone, so a surrogate pair counts as two characters.
 */
package app.common.util.check;

import java.util.regex.Pattern;

/**
 * Text checks for account names, matching PwSdkVerify's getEmoji and getSpecialChar.
 */
public class CheckUtil {
    /**
     * Without UNICODE_CHARACTER_CLASS, \w is only ASCII letters, digits and underscore, so "José"
     * and any space count as special.
     */
    private static final Pattern NORMAL_CHAR = Pattern.compile("[\\w@.]");
    private static final Pattern PHONE = Pattern.compile("\\d+");

    /** True when a character is a surrogate (most emoji) or another symbol, as getEmoji picks. */
    public static boolean containsEmoji(String text) {
        for (int i = 0; i < text.length(); i++) {
            // getType reports SURROGATE for either half of a pair, so any character outside the
            // Basic Multilingual Plane counts, not only emoji.
            int type = Character.getType(text.charAt(i));
            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return true;
            }
        }
        return false;
    }

    /** True when a character is not a letter, digit, underscore, '@' or '.', as getSpecialChar picks. */
    public static boolean containsSpecialChar(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (!NORMAL_CHAR.matcher(String.valueOf(text.charAt(i))).matches()) {
                return true;
            }
        }
        return false;
    }

    /** A phone account is digits only. */
    public static boolean isPhone(String account) {
        // \d means ASCII digits here; "+8612" and "" are not phones.
        return account != null && PHONE.matcher(account).matches();
    }

    /** True when the whole text matches the regular expression. */
    public static boolean matchesRegex(String text, String regex) {
        // Compiles the regex on every call; a bad pattern throws PatternSyntaxException.
        return text != null && Pattern.matches(regex, text);
    }
}
