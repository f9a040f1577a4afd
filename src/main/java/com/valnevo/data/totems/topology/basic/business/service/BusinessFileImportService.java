/*
 * Holds the state of one business file import in static fields shared across the JVM: the uploaded
 * file, counts gathered while checking it, the staged preImportList, and the progress of the
 * import run. BusinessFileImportThread reads preImportList and writes working, imported,
 * importingErrorDesc, importDate, userGetResult and finished through these accessors, while other
 * callers can poll the same getters. Calling init before staging a new upload clears the previous
 * run's progress and list. The class is never instantiated for its state; every member is static.
 */
package com.valnevo.data.totems.topology.basic.business.service;

import com.valnevo.data.totems.topology.basic.business.domain.Business;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

/**
 * 业务导入文件搜集类
 */
public class BusinessFileImportService {
	
	
	
	// 是否正在上传和处理
	private static boolean working = false;
	
	// 上传文件
	private static MultipartFile file = null;
	
	// 上传文件的时间
	private static Date fileImportDate = null;
	
	// 上传文件的格式和值是否异常
	private static boolean fileError = false;
	
	// 上传文件中共计资产数
	private static long total = 0;
	/**
	 * Paired with total; it is kept through setRepeat and getRepeat and zeroed by init, with no
	 * other use in this class.
	 */
	private static long repeat = 0;
	// 上传文件中无效资产数
	private static long error = 0;
	// 上传文件中无效资产类型
	private static String errorDesc = null;
	
	// 上传文件中需要新增的资产类型
	private static long newAssetType = 0;
	// 上传文件中需要新增的资产制造商
	private static long newAssetManufacturer = 0;
	
	// 已处理
	private static long preImport = 0;
	// 成功导入数
	private static long imported = 0;
	// 导入错误信息
	private static String importingErrorDesc = "";
	// 导入时间
	private static Date importDate = null;
	// 预处理的数组
	private static List<Business> preImportList = new ArrayList<Business>();
	// 是否完成
	private static boolean finished = false;
	
	// 前台用户是否获取结果
	private static boolean userGetResult = true;
	
	/**
	 * Resets the upload and import fields to their starting values; newAssetType and
	 * newAssetManufacturer are not among them, so they keep the last values set.
	 */
	public static void init(){
		working = false;
		file = null;
		fileImportDate = null;
		fileError = false;
		total = 0;
		repeat = 0;
		error = 0;
		errorDesc = null;
		preImport = 0;
		imported = 0;
		importingErrorDesc = "";
		importDate = null;
		// A fresh list is assigned instead of clearing the old one, so a list already handed out
		// by getPreImportList keeps its contents.
		preImportList = new ArrayList<Business>();
		finished = false;
		// BusinessFileImportThread.run sets this to false when an import starts, so false means an
		// import has begun since the last reset.
		userGetResult = true;
	}
	
	public static boolean isWorking() {
		return working;
	}
	public static void setWorking(boolean working) {
		BusinessFileImportService.working = working;
	}
	public static MultipartFile getFile() {
		return file;
	}
	public static void setFile(MultipartFile file) {
		BusinessFileImportService.file = file;
	}
	
	public static Date getFileImportDate() {
		return fileImportDate;
	}
	public static void setFileImportDate(Date fileImportDate) {
		BusinessFileImportService.fileImportDate = fileImportDate;
	}
	public static boolean isFileError() {
		return fileError;
	}
	public static void setFileError(boolean fileError) {
		BusinessFileImportService.fileError = fileError;
	}
	public static long getTotal() {
		return total;
	}
	public static void setTotal(long total) {
		BusinessFileImportService.total = total;
	}
	public static long getRepeat() {
		return repeat;
	}
	public static void setRepeat(long repeat) {
		BusinessFileImportService.repeat = repeat;
	}
	public static long getError() {
		return error;
	}
	public static void setError(long error) {
		BusinessFileImportService.error = error;
	}
	public static String getErrorDesc() {
		return BusinessFileImportService.errorDesc;
	}
	public static void setErrorDesc(String errDesc) {
		BusinessFileImportService.errorDesc = errDesc;
	}
	public static long getNewAssetType() {
		return newAssetType;
	}
	public static void setNewAssetType(long newAssetType) {
		BusinessFileImportService.newAssetType = newAssetType;
	}
	public static long getNewAssetManufacturer() {
		return newAssetManufacturer;
	}
	public static void setNewAssetManufacturer(long newAssetManufacturer) {
		BusinessFileImportService.newAssetManufacturer = newAssetManufacturer;
	}
	public static long getPreImport() {
		return preImport;
	}
	public static void setPreImport(long preImport) {
		BusinessFileImportService.preImport = preImport;
	}
	public static long getImported() {
		return imported;
	}
	public static void setImported(long imported) {
		BusinessFileImportService.imported = imported;
	}
	public static String getImportingErrorDesc() {
		return importingErrorDesc;
	}
	public static void setImportingErrorDesc(String importingErrorDesc) {
		BusinessFileImportService.importingErrorDesc = importingErrorDesc;
	}
	public static Date getImportDate() {
		return importDate;
	}
	public static void setImportDate(Date importDate) {
		BusinessFileImportService.importDate = importDate;
	}
	/**
	 * Returns the stored list itself rather than a copy, so items added through it are what the
	 * next BusinessFileImportThread run imports.
	 */
	public static List<Business> getPreImportList() {
		return preImportList;
	}
	/**
	 * A null list is accepted; BusinessFileImportThread.run then marks the import finished without
	 * processing any row.
	 */
	public static void setPreImportList(List<Business> preImportList) {
		BusinessFileImportService.preImportList = preImportList;
	}
	/**
	 * Set true in the import run's finally block, after rows are processed, a null list or an
	 * unexpected exception; a run that returns because another is working leaves it unchanged.
	 */
	public static boolean isFinished() {
		return finished;
	}
	public static void setFinished(boolean finished) {
		BusinessFileImportService.finished = finished;
	}
	public static boolean isUserGetResult() {
		return userGetResult;
	}
	public static void setUserGetResult(boolean userGetResult) {
		BusinessFileImportService.userGetResult = userGetResult;
	}
	
	
	

}
