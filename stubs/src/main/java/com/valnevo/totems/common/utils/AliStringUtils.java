// Stand-in for the maker's shared library class com.valnevo.totems.common.utils.AliStringUtils (not published).
package com.valnevo.totems.common.utils;

public final class AliStringUtils {

    private AliStringUtils() {
    }

    /** True for null or a string of only whitespace. */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        String value = obj.toString();
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isWhitespace(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** True when every value is non-empty (and at least one is given). */
    public static boolean areNotEmpty(String... values) {
        if (values == null || values.length == 0) {
            return false;
        }
        for (String value : values) {
            if (isEmpty(value)) {
                return false;
            }
        }
        return true;
    }

    /** True for a non-empty string of digits only. */
    public static boolean isNumeric(Object obj) {
        if (obj == null) {
            return false;
        }
        String s = obj.toString();
        if (s.isEmpty()) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
