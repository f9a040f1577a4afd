// Stand-in for the maker's shared library class com.valnevo.totems.common.collect.TotemsListUtils (not published).
package com.valnevo.totems.common.collect;

import java.util.List;

public final class TotemsListUtils {

    private TotemsListUtils() {
    }

    /** Joins the items with the separator; null or empty list gives "". */
    public static String convertToString(List<String> list, String separator) {
        if (list == null || list.isEmpty()) {
            return "";
        }
        return String.join(separator == null ? "" : separator, list);
    }
}
