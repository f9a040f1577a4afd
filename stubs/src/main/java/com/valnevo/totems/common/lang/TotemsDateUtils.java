// Stand-in for the maker's shared library class com.valnevo.totems.common.lang.TotemsDateUtils (not published).
package com.valnevo.totems.common.lang;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class TotemsDateUtils {

    private TotemsDateUtils() {
    }

    /** Current time as yyyyMMddHHmmss (used to make task ids). */
    public static String getDate() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
