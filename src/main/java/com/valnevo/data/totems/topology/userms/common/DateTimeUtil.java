package com.valnevo.data.totems.topology.userms.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateTimeUtil {
    public  static String YMD = "yyyyMMdd";
    /**
     * 增加天数
     * @Description 将当前日期往后增加n天，并将其类型转换为字符串
     * @param n 要增加的天数
     * @return 增加的天数，并以字符串形式返回
     */
    public static String addDay(String  s, int n){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar cd = Calendar.getInstance();
            cd.setTime(new Date(System.currentTimeMillis()));
            cd.add(Calendar.DATE, n);//增加n天
            return sdf.format(cd.getTime());
        } catch (Exception e) {
            return null ;
        }
    }

    /**
     * 增加天数
     * @Description 当前日期往后增加n天，结果输出时间戳
     * @param n 要增加的天数
     * @return 增加的天数，并以时间戳的形式返回
     */
    public static long addDay(int n){
        return getDay(n);
    }

    public static long decreaseDay(int n){
        return getDay(-n);
    }

    public static long getDay(int n){
        try {
            Calendar cd = Calendar.getInstance();
            cd.setTime(new Date(System.currentTimeMillis()));
            cd.add(Calendar.DATE, n);//增加n天
            return cd.getTime().getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 将长整形的时间转换为字符串
     * @Description 时间戳转换为字符串类型
     * @param time 时间戳
     * @return 转换时间后的字符串
     */
    public static String timeToStrForLong(long time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E");
        return sdf.format(new Date(time));
    }

    /**
     * 将长整形的时间转换为字符串
     * @Description 将时间戳字符串转化为字符串类型
     * @param time 字符串类型的时间戳
     * @return 转换时间后的字符串
     */
    public static String timeToStrForLong(String time){
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss E");
        String ret = sdf.format(new Date(Long.valueOf(time)));
        Date date = new Date(Long.valueOf(time));
        return ret;
    }

    /**
     * 将长整形的时间转换为字符串
     * @Description 将时间戳进行截取，并将其转化为其他格式的字符串，异常时返回空字符串
     * @param time 时间戳
     * @param format 提取时间的截取格式
     * @return 符合格式的字符串
     */
    public static String timeToStrForLong(long time,String format){
        String ret = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            ret = sdf.format(new Date(time));
        }catch (Exception e){
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * 获取某天某月某日之后一段日期
     * @Description 对指定日期往后增加相对应时间
     * @param specifiedDay 年月日
     * @param  yearChange 增加的年数
     * @param monthChange 增加的月份
     * @param DayChange 增加的天数
     * @param format 输入的约定格式
     * @return 增加后的返回Date类型
     */
    public static Date getSpecifiedDayChange(String specifiedDay,int yearChange, int monthChange, int DayChange, String format) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat(format).parse(specifiedDay);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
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
     * 获取某天某月某日之后一段日期
     * @Description 给指定日期增加年份增加月份，保留几号
     * @param specifiedDay 指定的时间（年月日）
     * @param yearChange 增加的年数
     * @param monthChange 增加的月份
     * @param day 日期中保留几号
     * @param format 约定的拾取日期的格式
     * @return 返回的时间格式为Date类型
     */
    public static Date getSpecified(String specifiedDay,int yearChange, int monthChange, int day, String format) {
        Calendar c = Calendar.getInstance();
        Date date = null;
        try {
            date = new SimpleDateFormat(format).parse(specifiedDay);
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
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
     * 根据日期获取周
     * @param dateMillis 时间戳
     * @return 星期几（1-7，周日为7）
     */
    public static Integer getWeekOfDate(Long dateMillis) {
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        cal.setTimeInMillis(dateMillis); // 设置需要计算的时间
        // 指示一个星期中的某天。
        Integer week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (week == 0) {
            week = 7;
        }
        return week;
    }

    public static Integer getDayOfDate(Long dateMillis) {
        Calendar cal = Calendar.getInstance(); // 获得一个日历
        cal.setTimeInMillis(dateMillis); // 设置需要计算的时间
        // 指示一个月中的某天。
        return cal.get(Calendar.DATE);
    }

    /**
     * 获取当前日期
     *
     * @param formatStr 日期格式
     * @param dateTime 时间戳
     * @return 格式化后的字符串
     */
    public static String getCurrentDate(String formatStr, long dateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(formatStr);
        return simpleDateFormat.format(dateTime);
    }

    public static void main(String[] arg){
        Long currentTime = System.currentTimeMillis();
        System.out.println(getDayOfDate(currentTime));
    }

}
