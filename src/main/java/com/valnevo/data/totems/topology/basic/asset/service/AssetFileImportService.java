/*
 * Holds the progress and results of one asset file import in static fields. These fields are
 * shared by every caller in the JVM rather than kept per instance or per request. The class offers
 * static accessors plus init, which returns most fields to their starting values before a new
 * import. Readers and writers coordinate only through these fields; the class itself does no
 * parsing, saving or locking.
 */
package com.valnevo.data.totems.topology.basic.asset.service;

import com.valnevo.data.totems.topology.basic.asset.domain.Asset;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.springframework.web.multipart.MultipartFile;

public class AssetFileImportService {

    private static boolean working = false;

    private static MultipartFile file;

    private static Date fileImportDate;

    private static boolean fileError;

    private static long total = 0;

    private static long repeat = 0;

    private static long error = 0;
    private static String errorDesc;

    /**
     * init does not touch these two counters, so they keep whatever was last set until a setter
     * changes them.
     */
    private static long newAssetType = 0L;

    private static long newAssetManufacturer = 0L;

    private static long preImport = 0;

    private static long imported = 0;

    private static String importingErrorDesc = "";

    private static Date importDate;

    /**
     * Starts as an empty list and init replaces it with a fresh one, so a reference obtained
     * earlier keeps the old contents.
     */
    private static List<Asset> preImportList = new ArrayList<>();

    private static boolean finished = false;

    /**
     * Starts as true and init sets it back to true, unlike finished, which starts as false and is
     * reset to false.
     */
    private static boolean userGetResult = true;

    /**
     * Resets every field except the two new-dictionary counters. Counts go to zero, the dates,
     * file and errorDesc go to null, importingErrorDesc becomes an empty string, and the flags
     * return to their initial values.
     */
    public static void init() {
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

        preImportList = new ArrayList<>();
        finished = false;
        userGetResult = true;
    }

    public static boolean isWorking() {
        return working;
    }

    public static void setWorking(boolean working) {
        AssetFileImportService.working = working;
    }

    public static Date getImportDate() {
        return importDate;
    }

    public static void setImportDate(Date importDate) {
        AssetFileImportService.importDate = importDate;
    }

    public static long getTotal() {
        return total;
    }

    public static void setTotal(long total) {
        AssetFileImportService.total = total;
    }

    public static long getRepeat() {
        return repeat;
    }

    public static void setRepeat(long repeat) {
        AssetFileImportService.repeat = repeat;
    }

    public static long getError() {
        return error;
    }

    public static void setError(long error) {
        AssetFileImportService.error = error;
    }

    public static long getPreImport() {
        return preImport;
    }

    public static void setPreImport(long preImport) {
        AssetFileImportService.preImport = preImport;
    }

    public static long getImported() {
        return imported;
    }

    public static void setImported(long imported) {
        AssetFileImportService.imported = imported;
    }

    /**
     * Returns the live list rather than a copy, so additions made by one caller are seen by later
     * callers.
     */
    public static List<Asset> getPreImportList() {
        return preImportList;
    }

    /**
     * Stores the caller's list reference as it is; passing null makes getPreImportList return null
     * until init runs.
     */
    public static void setPreImportList(List<Asset> preImportList) {
        AssetFileImportService.preImportList = preImportList;
    }

    public static String getErrorDesc() {
        return errorDesc;
    }

    public static void setErrorDesc(String errorDesc) {
        AssetFileImportService.errorDesc = errorDesc;
    }

    public static boolean isFinished() {
        return finished;
    }

    public static void setFinished(boolean finished) {
        AssetFileImportService.finished = finished;
    }

    public static Date getFileImportDate() {
        return fileImportDate;
    }

    public static void setFileImportDate(Date fileImportDate) {
        AssetFileImportService.fileImportDate = fileImportDate;
    }

    public static boolean isFileError() {
        return fileError;
    }

    public static void setFileError(boolean fileError) {
        AssetFileImportService.fileError = fileError;
    }

    public static MultipartFile getFile() {
        return file;
    }

    public static void setFile(MultipartFile file) {
        AssetFileImportService.file = file;
    }

    public static boolean isUserGetResult() {
        return userGetResult;
    }

    public static void setUserGetResult(boolean userGetResult) {
        AssetFileImportService.userGetResult = userGetResult;
    }

    public static String getImportingErrorDesc() {
        return importingErrorDesc;
    }

    public static void setImportingErrorDesc(String importingErrorDesc) {
        AssetFileImportService.importingErrorDesc = importingErrorDesc;
    }

    public static long getNewAssetType() {
        return newAssetType;
    }

    public static void setNewAssetType(long newAssetType) {
        AssetFileImportService.newAssetType = newAssetType;
    }

    public static long getNewAssetManufacturer() {
        return newAssetManufacturer;
    }

    public static void setNewAssetManufacturer(long newAssetManufacturer) {
        AssetFileImportService.newAssetManufacturer = newAssetManufacturer;
    }
}
