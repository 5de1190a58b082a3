/*
 * Static input checks run before device, group and account operations. PwVerifyDevice screens
 * names for punctuation, supplementary characters and emoji, and applies a weighted length limit.
 * PwVerifyUser checks account and password lengths, recognises email and phone accounts, flags
 * common email domain typos, and uses two-letter country codes to decide which sign-up routes
 * apply. Every method is stateless apart from the two public country sets, and each one compiles
 * its patterns on every call.
 */
package com.pw.sdk.android;

import app.common.util.check.CheckUtil;

import com.pw.sdk.android.biz.StringUtils;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PwSdkVerify {
    public static class PwVerifyDevice {
        // Characters from the Greek block up to the full-width forms count as three, all others as one.
        public static int chineseLength(String string) {
            int valueLength = 0;

            // Walks UTF-16 units one at a time, so "ab中" gives 1 + 1 + 3 = 5; a null string throws
            // at string.length().
            for(int i = 0; i < string.length(); ++i) {
                String temp = string.substring(i, i + 1);
                if (temp.matches("[Α-￥]")) {
                    valueLength += 3;
                } else {
                    ++valueLength;
                }
            }

            return valueLength;
        }

        public static boolean hasEmoj(String string) {
            boolean result = false;
            if (StringUtils.isNotBlank(string)) {
                // 66 is Pattern.CASE_INSENSITIVE (2) plus Pattern.UNICODE_CASE (64); find() stops
                // at the first hit anywhere in the string.
                Pattern pattern = Pattern.compile("[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]", 66);
                Matcher matcher = pattern.matcher(string);
                if (matcher.find()) {
                    result = true;
                }
            }

            return result;
        }

        /**
         * Steps through code points rather than chars, so a surrogate pair is seen as one value;
         * any code point at or above 65536 (outside the Basic Multilingual Plane, four bytes in
         * UTF-8) gives true, and null or empty gives false.
         */
        public static boolean verifyByte4Utf8Char(String name) {
            if (name != null && !name.isEmpty()) {
                int charLength = name.codePointCount(0, name.length());

                for(int index = 0; index < charLength; ++index) {
                    int nameCodePoint = name.codePointAt(name.offsetByCodePoints(0, index));
                    if (nameCodePoint >= 65536) {
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * A device name passes only if it is non-empty, has none of the characters rejected by
         * verifyLegalChar and has no supplementary code point; length is checked separately by
         * verifyLegalLength.
         */
        public static boolean verifyDeviceName(String deviceName) {
            return verifyLegalChar(deviceName) && !verifyByte4Utf8Char(deviceName);
        }

        /**
         * Same rule as verifyDeviceName.
         */
        public static boolean verifyGroupName(String name) {
            return verifyLegalChar(name) && !verifyByte4Utf8Char(name);
        }

        /**
         * Returns true when the name contains none of the listed characters; null or empty returns
         * false rather than true.
         */
        public static boolean verifyLegalChar(String name) {
            if (name != null && !name.isEmpty()) {
                // Inside the class "=-?" is a range from '=' to '?', so it covers '=', '>' and
                // '?'; "\n" and "\t" are real newline and tab characters in the Java literal.
                String regEx = "[~`!@#$%^&*()_+=-?<>,.;:'\"\n\t|\\\\/\\[\\]{}]";
                Pattern p = Pattern.compile(regEx);
                Matcher m = p.matcher(name);
                return !m.find();
            } else {
                return false;
            }
        }

        /**
         * Uses the weighted length from chineseLength with a limit of 32: ten characters from the
         * three-unit range give 30 and pass, eleven give 33 and fail.
         */
        public static boolean verifyLegalLength(String name) {
            if (name != null && !name.isEmpty()) {
                int nameLength = chineseLength(name);
                return nameLength <= 32;
            } else {
                return false;
            }
        }
    }

    public static class PwVerifyUser {
        /**
         * A negated class followed by *, so it accepts any run, including an empty one, of
         * characters other than the listed punctuation, quotes, newline and tab;
         * isValidCustomAccount passes an identical inline literal, so both copies must change
         * together.
         */
        public static final String CUSTOM_ACCOUNT_PATTERN = "[^~\"'\\n\\t!@#%&_=<>,;:`/\\-\\*\\+\\.\\|\\^\\$\\?\\{\\}\\(\\)\\[\\]\\\\]*";
        /**
         * Codes for which isSignUpSupportPhone answers true; lookups are exact and case-sensitive,
         * so "cn" does not match.
         */
        public static HashSet<String> SET_SUPPORT_PHONE = new HashSet<String>() {
            {
                this.add("CN");
            }
        };
        /**
         * Codes for which isSignUpSupportCustom answers false; any code not listed, including
         * null, enables custom sign-up.
         */
        public static HashSet<String> SET_DO_NOT_NEED_CUSTOM_REGISTER = new HashSet<String>() {
            {
                this.add("AT");
                this.add("AU");
                this.add("BE");
                this.add("BG");
                this.add("BY");
                this.add("CA");
                this.add("CH");
                this.add("CN");
                this.add("CZ");
                this.add("DE");
                this.add("DK");
                this.add("EE");
                this.add("ES");
                this.add("FI");
                this.add("FR");
                this.add("GB");
                this.add("GL");
                this.add("GR");
                this.add("GU");
                this.add("HK");
                this.add("HR");
                this.add("HU");
                this.add("IE");
                this.add("IL");
                this.add("IS");
                this.add("IT");
                this.add("JP");
                this.add("KR");
                this.add("LI");
                this.add("LT");
                this.add("LU");
                this.add("LV");
                this.add("MD");
                this.add("ME");
                this.add("MO");
                this.add("MT");
                this.add("NL");
                this.add("NO");
                this.add("NZ");
                this.add("PL");
                this.add("PT");
                this.add("RO");
                this.add("RU");
                this.add("SE");
                this.add("SG");
                this.add("SI");
                this.add("SK");
                this.add("SM");
                this.add("TW");
                this.add("US");
                this.add("VA");
                this.add("VG");
                this.add("VI");
            }
        };

        /**
         * Keeps characters whose Character.getType is 19 (SURROGATE) or 28 (OTHER_SYMBOL); both
         * halves of a surrogate pair are kept, so a supplementary emoji survives intact. Null
         * input throws.
         */
        public static String getEmoji(String str) {
            StringBuilder builder = new StringBuilder("");

            for(int i = 0; i < str.length(); ++i) {
                int char_int = Character.getType(str.charAt(i));
                if (char_int == 19 || char_int == 28) {
                    builder.append(str.charAt(i));
                }
            }

            return builder.toString();
        }

        /**
         * Reports every char that is not a word character, '@' or '.'; without
         * UNICODE_CHARACTER_CLASS \w is ASCII only, so "a-b中" returns "-中".
         */
        public static String getSpecialChar(String str) {
            StringBuilder builder = new StringBuilder("");
            Pattern pattern = Pattern.compile("[\\w@.]*");

            for(int i = 0; i < str.length(); ++i) {
                char c = str.charAt(i);
                Matcher matcher = pattern.matcher("" + c);
                if (!matcher.matches()) {
                    builder.append(c);
                }
            }

            return builder.toString();
        }

        /**
         * Length is counted in UTF-16 units and must lie in 1..55; null is invalid.
         */
        public static boolean isAccountValid(String account) {
            if (account == null) {
                return false;
            } else {
                int len = account.length();
                return len > 0 && len <= 55;
            }
        }

        public static boolean isContainEmoji(String str) {
            return CheckUtil.containsEmoji(str);
        }

        public static boolean isContainSpecialChar(String account) {
            return CheckUtil.containsSpecialChar(account);
        }

        /**
         * Any '@' anywhere counts, so "a@" is treated as an email; null gives false.
         */
        public static boolean isEmailAccount(String account) {
            return account != null && account.contains("@");
        }

        /**
         * Accepts 6 to 18 UTF-16 units inclusive; null is invalid.
         */
        public static boolean isPasswordValid(String password) {
            if (password == null) {
                return false;
            } else {
                int len = password.length();
                return len >= 6 && len <= 18;
            }
        }

        public static boolean isPhoneAccount(String account) {
            return CheckUtil.isPhone(account);
        }

        /**
         * True for codes outside SET_DO_NOT_NEED_CUSTOM_REGISTER: "CN" gives false and "BR" gives
         * true.
         */
        public static boolean isSignUpSupportCustom(String currentCountryCode) {
            return !SET_DO_NOT_NEED_CUSTOM_REGISTER.contains(currentCountryCode);
        }

        /**
         * Only codes present in SET_SUPPORT_PHONE, which holds just "CN" unless the public set is
         * changed; HashSet.contains(null) is false.
         */
        public static boolean isSignUpSupportPhone(String countryCode) {
            return SET_SUPPORT_PHONE.contains(countryCode);
        }

        public static String isSpellErrorEmailAccount(String account) {
            boolean isEmail = isEmailAccount(account);
            String temp = account.toLowerCase();
            if (isEmail) {
                if (temp.endsWith(".con")) {
                    return ".con";
                }

                if (temp.endsWith("gamail.com")) {
                    return "gamail.com";
                }

                if (temp.endsWith("homail.com")) {
                    return "homail.com";
                }

                if (temp.endsWith(".comp")) {
                    return ".comp";
                }

                if (temp.endsWith("gmal.com")) {
                    return "gmal.com";
                }
            }

            return null;
        }

        /**
         * Valid only when CheckUtil.matchesRegex accepts the account against
         * CUSTOM_ACCOUNT_PATTERN and CheckUtil.isPhone rejects it, so a string that looks like a
         * phone number is refused even without punctuation.
         */
        public static boolean isValidCustomAccount(String account) {
            return !CheckUtil.matchesRegex(account, "[^~\"'\\n\\t!@#%&_=<>,;:`/\\-\\*\\+\\.\\|\\^\\$\\?\\{\\}\\(\\)\\[\\]\\\\]*") ? false : !isPhoneAccount(account);
        }

        /**
         * Accepts 8 to 32 UTF-16 units inclusive; null is invalid.
         */
        public static boolean isWifiPasswordValid(String wifiPassword) {
            if (wifiPassword == null) {
                return false;
            } else {
                int len = wifiPassword.length();
                return len >= 8 && len <= 32;
            }
        }
    }
}
