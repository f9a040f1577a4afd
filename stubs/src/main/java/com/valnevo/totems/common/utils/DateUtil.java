// Stand-in for the maker's shared library class com.valnevo.totems.common.utils.DateUtil (not published);
// same formats as the project's own common.tool.DateUtils.
package com.valnevo.totems.common.utils;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class DateUtil {

    private static final String TIME_STAMP = "yyyyMMddHHmmss";

    private static final String TIME_STAMP_MILLISECOND = "yyyyMMddHHmmssSSS";

    private DateUtil() {
    }

    public static String getTimeStamp() {
        return new SimpleDateFormat(TIME_STAMP).format(new Date());
    }

    public static String getTimeStamp(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    public static String getTimeStampWithMillisecond() {
        return new SimpleDateFormat(TIME_STAMP_MILLISECOND).format(new Date());
    }

    public static Timestamp getCurrentTimestamp() {
        return new Timestamp(System.currentTimeMillis());
    }
}
