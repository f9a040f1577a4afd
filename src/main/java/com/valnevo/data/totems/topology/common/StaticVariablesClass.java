/*
 * Mutable static values shared across modules: the start time, version strings, the weekly backup
 * switch and its setting keys.
 */
package com.valnevo.data.totems.topology.common;

/**
 *
 * @ClassName: StaticVariablesClass
 * @Description: 系统内各模块共用变量
 * 
 */
public class StaticVariablesClass {

	// 系统启动时间
	public static long startDate = System.currentTimeMillis();

	
	/**
	 * Both start empty until assigned at run time.
	 */
	public static String sysversion="";
	public static String sysversionforjs="";
	
	//是否开启自动周备份（true开启  false未开启）
	public static boolean weekbackupswitch	=	false;
	
	//备份时间key
	public static String WEEKBACKUPCONFIG	=	"weekautoBackup";
	public static String KEEPTIME	=	"keeptime";
	
}
