/*
 * Turns a report schedule of day, week or month type plus a time string into a cron expression
 * with seconds first and a trailing year field. The two methods build the same day and week
 * expressions. For month, stringToCron always fires on the last day, while
 * stringToCronMonthSpecial uses the given day and, for 29 or 30, returns two expressions joined by
 * ";". An unknown type yields "". A time not parseable as HH:mm:ss throws ParseException.
 */
package com.valnevo.data.totems.topology.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
* @ClassName: ConvertCronUtil 
* @Description: string转cron表达式
*
 */
public class ConvertCronUtil {
	public static final int REPORT_GEN_TIME_TYPE_DAY = 1;// 每天生成周期
	public static final int REPORT_GEN_TIME_TYPE_WEEK = 2;// 每周生成周期
	public static final int REPORT_GEN_TIME_TYPE_MONTH = 3;// 每月生成周期

	/**
	 * %tS, %tM and %tH give two digits each, so type 1 with "08:30:00" becomes "00 30 08 * * ? *".
	 */
	public static String stringToCron(int type, String string) throws Exception {
		String cron = "";
		if (type == REPORT_GEN_TIME_TYPE_DAY) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			Date date = sdf.parse(string);
			cron = cron.concat(String.format("%tS", date) + " "); // 秒
			cron = cron.concat(String.format("%tM", date) + " "); // 分
			cron = cron.concat(String.format("%tH", date) + " "); // 时
			cron = cron.concat("* * ? *"); // 日、月、周、年
		} else if (type == REPORT_GEN_TIME_TYPE_WEEK) {
			// Week input is "days;HH:mm:ss", and the text before ";" goes verbatim into the
			// day-of-week field. So "2;10:00:00" becomes "00 00 10 ? * 2 *". The string must
			// contain ";" for the substring calls to succeed.
			int index = string.indexOf(";");
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			Date date = sdf.parse(string.substring(index + 1));
			cron = cron.concat(String.format("%tS", date) + " "); // 秒
			cron = cron.concat(String.format("%tM", date) + " "); // 分
			cron = cron.concat(String.format("%tH", date) + " "); // 时
			cron = cron.concat("? * "); // 日、月
			cron = cron.concat(string.substring(0, index) + " "); // 周
			cron = cron.concat("*"); // 年

		} else if (type == REPORT_GEN_TIME_TYPE_MONTH) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			Date date = null;
			// Accepts "day;HH:mm:ss" or a bare time. The day part is ignored here, because the
			// result always fires on the last day of the month.
			if (string.contains(";")) {
				date = sdf.parse(string.split(";")[1]);
			} else {
				date = sdf.parse(string);
			}
			cron = cron.concat(String.format("%tS", date) + " "); // 秒
			cron = cron.concat(String.format("%tM", date) + " "); // 分
			cron = cron.concat(String.format("%tH", date) + " "); // 时
			cron = cron.concat("L * ? *"); // 每月最后一天
		}
		return cron;
	}

	/**
	 * Gives the same day and week results as stringToCron. Only the month branch differs.
	 */
	public static String stringToCronMonthSpecial(int type, String string) throws Exception {
		String cron = "";
		if (type == REPORT_GEN_TIME_TYPE_DAY) {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			Date date = sdf.parse(string);
			cron = cron.concat(String.format("%tS", date) + " "); // 秒
			cron = cron.concat(String.format("%tM", date) + " "); // 分
			cron = cron.concat(String.format("%tH", date) + " "); // 时
			cron = cron.concat("* * ? *"); // 日、月、周、年
		} else if (type == REPORT_GEN_TIME_TYPE_WEEK) {
			int index = string.indexOf(";");
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			Date date = sdf.parse(string.substring(index + 1));
			cron = cron.concat(String.format("%tS", date) + " "); // 秒
			cron = cron.concat(String.format("%tM", date) + " "); // 分
			cron = cron.concat(String.format("%tH", date) + " "); // 时
			cron = cron.concat("? * "); // 日、月
			cron = cron.concat(string.substring(0, index) + " "); // 周
			cron = cron.concat("*"); // 年

		} else if (type == REPORT_GEN_TIME_TYPE_MONTH) {
			String[] monthInfo = string.split(";");
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			Date date = null;
			if (string.contains(";")) {
				date = sdf.parse(monthInfo[1]);
			} else {
				date = sdf.parse(string);
			}
			cron = cron.concat(String.format("%tS", date) + " "); // 秒
			cron = cron.concat(String.format("%tM", date) + " "); // 分
			cron = cron.concat(String.format("%tH", date) + " "); // 时

			// 日期为29号和30号，cron表达式的日期为特殊规则
			if (monthInfo[0].equals("29") || monthInfo[0].equals("30")) {
				String timeStr = cron;
				String month1 = monthInfo[0] + " 1,3-12 ?";
				String month2 = " L 2 ? *";// 2月最后一天
				String resultMonthStr = month1 + ";" + timeStr + month2;

				cron = cron.concat(resultMonthStr);
			} else if (monthInfo[0].equals("31")) {
				// "31;0:2:4", the case main prints, gives "04 02 00  L * ? *". That is the last
				// day of every month, with a double space.
				cron = cron.concat(" L * ? *"); // 每月最后一天
			} else {
				// For example, "15;08:00:00" becomes "00 00 08 15 * ? *".
				cron = cron.concat(monthInfo[0] + " * ? *"); // 每月
			}
		}
		return cron;
	}

	/**
	 * Prints the day-31 month case as a quick check.
	 */
	public static void main(String[] args) {
		String time = "31;0:2:4";
		try {
			System.out.println(ConvertCronUtil.stringToCronMonthSpecial(REPORT_GEN_TIME_TYPE_MONTH, time));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
