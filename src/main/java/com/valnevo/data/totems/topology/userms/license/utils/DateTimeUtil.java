/*
 * Converts between date strings, Date objects and epoch milliseconds using caller-supplied
 * SimpleDateFormat patterns; each method builds its own formatter and returns null or -1 instead
 * of throwing when parsing or formatting fails.
 */
package com.valnevo.data.totems.topology.userms.license.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Logger;

public class DateTimeUtil {
	private static final Logger logger = Logger.getLogger(DateTimeUtil.class);
	public static String FORMAT_yyyyMMdd = "yyyyMMdd";
	public static String FORMAT_yyyyMMddHHmmss = "yyyyMMddHHmmss";
	public static String FORMAT_STANDARD = "yyyy-MM-dd HH:mm:ss";
	public static String TIME_000000 = "000000";
	public static String TIME_235959 = "235959";
	/**
	 * Equals 86,400,000 milliseconds; the product fits in int before it is widened to long.
	 */
	public static long ONEDAY_TIME = 24*60*60*1000;

	/**
	 * 日期加上指定天数
	 * @param beginDate 起始日期
	 * @param format 日期格式
	 * @param day 天数
	 * @return 结果日期，出错时返回null
	 */
	public static String addDay(String beginDate, String format, int day) {
		try {
			// Parsing and formatting share one pattern, so the result keeps the input's layout;
			// Calendar carries overflow into the next month or year, and a negative day moves
			// backwards.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			Date date = sdf.parse(beginDate);
			Calendar cd = Calendar.getInstance();
			cd.setTime(date);
			cd.add(Calendar.DATE, day);
			return sdf.format(cd.getTime());
		} catch (Exception e) {
			logger.error(e);
		}
		return null;
	}
	
	public static String dateToStr(Date date, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			return sdf.format(date);
		} catch (Exception e) {
			logger.error(e);
		}
		return null;
	}

	public static long strToLong(String date, String format) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			long ret = sdf.parse(date).getTime() ;
			return ret;
		} catch (Exception e) {
			logger.error(e);
		}
		// -1 signals a failed parse, such as text that does not match the pattern.
		return -1;
	}
	public static String longToStr(long date, String format) {
		try {
			return dateToStr(new Date(date), format);
		} catch (Exception e) {
			logger.error(e);
		}
		return null;
	}
	/**Test code
	 */
	public static void main(String arg[]) {
		String str = DateTimeUtil.dateToStr(new Date(), DateTimeUtil.FORMAT_yyyyMMdd);
		System.out.println("str = "+str);
		String str2 = addDay(str, DateTimeUtil.FORMAT_yyyyMMdd, 2);
		System.out.println("str2 = "+str2);
		// Appending six zeros sets the time to midnight so the day string matches the
		// fourteen-digit pattern.
		long str3 = DateTimeUtil.strToLong(str+"000000", DateTimeUtil.FORMAT_yyyyMMddHHmmss);
		System.out.println("str3 = "+str3);
		String str4 = DateTimeUtil.longToStr( str3,DateTimeUtil.FORMAT_yyyyMMddHHmmss);
		System.out.println("str4 = "+str4);
	}

}
