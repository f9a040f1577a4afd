/*
 * Static date helpers built on Calendar and SimpleDateFormat, using the JVM's default time zone
 * and locale. They shift the current time by days, format epoch milliseconds, shift a parsed date
 * by years, months and days, and read day-of-week or day-of-month. Each call creates its own
 * SimpleDateFormat, so no formatter is shared between calls.
 */
package com.valnevo.data.totems.topology.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
    public static String YMD="yyyyMMdd";

  /**
   * 单位算天数
   * @param s
   * @param n
   * @return
   */
  public static String addDay(String s, int n) {
    // Counts n days from the current clock and formats the result as yyyy-MM-dd. A negative n goes
    // back in time.
    try {
      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
      Calendar cd = Calendar.getInstance();
      cd.setTime(new Date(System.currentTimeMillis()));
      cd.add(Calendar.DATE, n);// 增加n天

      return sdf.format(cd.getTime());

    } catch (Exception e) {
      return null;
    }
  }

  /**
   * 单位是天
   * @param n
   * @return
   */
    public static long addDay(int n) {
      // Returns epoch milliseconds for now plus n days, at the same time of day.
      return getDay(n);
    }

    /**
     * 单位是天
     * @param n
     * @return
     */
    public static long decreaseDay( int n) {
        // decreaseDay(3) is getDay(-3), three days before now.
        return  getDay(-n);
    }
    /**
    * @param n 天数
    * @return
    */
    public static long getDay( int n) {
        // add(DATE) carries across month and year ends, so adding 1 on a month's last day gives
        // the 1st of the next month. Returns 0 if anything throws.
        try {
            Calendar cd = Calendar.getInstance();
            cd.setTime(new Date(System.currentTimeMillis()));
            cd.add(Calendar.DATE, n);// 增加n天
            return cd.getTime().getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

  /**
   * The trailing E adds the short weekday name in the default locale.
   */
  public static String timeToStrForLong(long time){
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E");
    return sdf.format(new Date(time));
  }
  /**
   * time must be a decimal count of milliseconds. Long.valueOf throws NumberFormatException
   * otherwise.
   */
  public static String timeToStrForLong(String time){
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E");
    String ret = sdf.format(new Date(Long.valueOf(time)));
    Date dt = new Date(Long.valueOf(time));
    return ret;
  }

  /**
   * An invalid pattern makes the constructor throw IllegalArgumentException. That is caught here,
   * and "" is returned.
   */
  public static String timeToStrForLong(long time,String format){
    String ret="";
    try {
      SimpleDateFormat sdf = new SimpleDateFormat(format);
      ret = sdf.format(new Date(time));
    }
    catch (Exception e){
      e.printStackTrace();
    }
    return ret;
  }

  /**
   * Parses specifiedDay, then adds the three offsets to year, month and day. Calendar is lenient
   * and resolves the fields only at getTime, so overflow carries over. Jan 31 with monthChange 1
   * becomes Feb 31, which normalises to Mar 3 in a non-leap year.
   */
  public static Date getSpecifiedDayChange(String specifiedDay,
                                           int yearChange,
                                    int monthChange,
                                    int DayChange,
                                    String format
                                           ) {
            // If parsing fails, an IllegalArgumentException is thrown with the parse error as cause.
            Calendar c = Calendar.getInstance();
            Date date=null;
            try {
                date = new SimpleDateFormat(format).parse(specifiedDay);
            } catch (ParseException e) {
                throw new IllegalArgumentException("Cannot parse date '" + specifiedDay + "' with format '" + format + "'", e);
            }
            c.setTime(date);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DATE);
            c.set(Calendar.YEAR, year + yearChange);
            c.set(Calendar.MONTH, month + monthChange);
            c.set(Calendar.DATE, day + DayChange);

            return c.getTime();
    }

    /**
     * Like getSpecifiedDayChange, but day is set absolutely after the shift. Day 31 in a 30-day
     * month rolls to the 1st of the next month, and day 0 gives the last day of the previous
     * month.
     */
    public static Date getSpecified(String specifiedDay,
                                           int yearChange,
                                           int monthChange,
                                           int day,
                                           String format
    ) {
        Calendar c = Calendar.getInstance();
        Date date=null;
        try {
            date = new SimpleDateFormat(format).parse(specifiedDay);
        } catch (ParseException e) {
            throw new IllegalArgumentException("Cannot parse date '" + specifiedDay + "' with format '" + format + "'", e);
        }
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);

        c.set(Calendar.YEAR, year + yearChange);
        c.set(Calendar.MONTH, month + monthChange);
        c.set(Calendar.DATE, day);

        return c.getTime();
    }

    /**
     * 根据时间戳，得到当前日期，是一周的第几天
     * @param dateMillis 时间戳(毫秒)
     */
    public static Integer getWeekOfDate(Long dateMillis){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateMillis);
        //一周的第几天
        Integer week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. After the subtraction Monday is 1,
        // and Sunday's 0 is mapped to 7.
        if(week == 0){
            week = 7;
        }
        return week;
    }

    /**
     * 根据时间戳，得到当前日期，是一月的第几天
     * @param dateMillis 时间戳(毫秒)
     */
    public static Integer getDayOfDate(Long dateMillis){
        // Returns 1 to 31, as seen in the default time zone.
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(dateMillis);
        //一月的第几天
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 按指定格式格式化时间
     * @param formatStr
     * @return String dateTime
     */
    public static String getCurrentDate(String formatStr, long dateTime) {
        // The long is boxed to Long. DateFormat.format(Object) treats a Number as epoch
        // milliseconds.
        SimpleDateFormat   simpleDateFormat=new SimpleDateFormat(formatStr);
        return simpleDateFormat.format(dateTime);
    }
    /**
     * Prints today's day of the month.
     */
    public static void main(String[] arg){
        Long currentTime = System.currentTimeMillis();
        System.out.println(DateTimeUtil.getDayOfDate(currentTime));
    }
}
