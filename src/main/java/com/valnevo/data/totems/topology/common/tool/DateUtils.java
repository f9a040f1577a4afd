/*
 * Formats and parses java.util.Date values using fixed pattern constants, building a new
 * SimpleDateFormat on every call so no formatter instance is shared between calls. A parse failure
 * is printed and gives null. A format failure in dateToString is logged and gives an empty string.
 * stampToDate turns a string of epoch milliseconds into the standard pattern. All output uses the
 * JVM default time zone.
 */
package com.valnevo.data.totems.topology.common.tool;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DateUtils {

    private static final Logger logger = LoggerFactory.getLogger(DateUtils.class);

    public final static String defFormat = "yyyy-MM-dd";

    public final static String timeStamp = "yyyyMMddHHmmss";

    public final static String timeStamp_MILLISECOND = "yyyyMMddHHmmssSSS";

    public final static String timeStamp_STANDARD = "yyyy-MM-dd HH:mm:ss";

    /**
     * Fourteen digits, year through second, with no separators.
     */
    public static String getTimeStamp() {
        return new SimpleDateFormat(timeStamp).format(new Date());
    }

    /**
     * Same as the plain timestamp plus three millisecond digits, seventeen digits in all.
     */
    public static String getTimeStampWithMillisecond() {
        return new SimpleDateFormat(timeStamp_MILLISECOND).format(new Date());
    }

    public static String getTimeStamp(Date date) {
        return new SimpleDateFormat(timeStamp).format(date);
    }


    /**
     * The pattern comes from the caller; a malformed pattern makes the SimpleDateFormat
     * constructor throw IllegalArgumentException, which is not caught.
     */
    public static String getTimeStamp(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }


    public static String getTimeStampWithMillisecond(Date date) {
        return new SimpleDateFormat(timeStamp_MILLISECOND).format(date);
    }

    public static String getTimeStampWithStandard(Date date) {
        return new SimpleDateFormat(timeStamp_STANDARD).format(date);
    }

    /**
     * The parameter defFormat shadows the class constant, so the caller's pattern is the one used
     * here.
     */
    public static String dateToString(Date date, String defFormat) {
        SimpleDateFormat sdf = new SimpleDateFormat(defFormat);
        String dateStr = "";
        try {
            dateStr = sdf.format(date);
        } catch (Exception e) {
            logger.error("时间转字符串格式异常", e);
        }
        return dateStr;
    }

    public static Date stringToDate(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat(defFormat);
        Date ymd = null;
        try {
            // SimpleDateFormat is lenient by default, so an out-of-range month rolls into the next
            // year; text that cannot be parsed from its start yields null.
            ymd = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ymd;
    }

    public static Date stringToDate(String dateStr, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        Date ymd = null;
        try {
            ymd = sdf.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ymd;
    }

    /**
     * 时间戳转化为标准的时间格式
     * @param s
     * @return
     */
    public static String stampToDate(String s) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Non-numeric input throws NumberFormatException, which is not caught.
        long lt = new Long(s);
        Date date = new Date(lt);
        return simpleDateFormat.format(date);
    }

    /**
     * Prints the standard-format text of a sample millisecond value.
     */
    public static void main(String[] args) {
        String time = "1534932781000";
        System.out.println(stampToDate(time));
    }
}
