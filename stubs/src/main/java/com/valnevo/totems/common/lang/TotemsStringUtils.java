// Stand-in for the maker's shared library class com.valnevo.totems.common.lang.TotemsStringUtils
// (not published); hands on to commons-lang3.
package com.valnevo.totems.common.lang;

import org.apache.commons.lang3.StringUtils;

public final class TotemsStringUtils {

    private TotemsStringUtils() {
    }

    public static boolean isBlank(CharSequence cs) {
        return StringUtils.isBlank(cs);
    }

    public static boolean isNotBlank(CharSequence cs) {
        return StringUtils.isNotBlank(cs);
    }

    public static boolean equals(CharSequence a, CharSequence b) {
        return StringUtils.equals(a, b);
    }

    public static boolean equalsIgnoreCase(CharSequence a, CharSequence b) {
        return StringUtils.equalsIgnoreCase(a, b);
    }
}
