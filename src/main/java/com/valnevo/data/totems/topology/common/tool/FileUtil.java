/*
 * File-system helpers, mostly built on Commons IO: copying and deleting files or whole trees,
 * summing sizes, listing one directory level, filtering filesystem roots, backing up monthly table
 * data and detecting a file's character encoding with cpdetector. The methods keep no state beyond
 * the shared logger. backCurrentMonthLog and isImportBackFile both select entries whose names
 * contain a year-month run, using the same regular expression. The first copies matching log
 * tables into a backup folder, and the second reports the latest month suffix among matching
 * directories. Some methods log failures and others throw, as each comment below notes.
 */
package com.valnevo.data.totems.topology.common.tool;

import info.monitorenter.cpdetector.io.ASCIIDetector;
import info.monitorenter.cpdetector.io.CodepageDetectorProxy;
import info.monitorenter.cpdetector.io.JChardetFacade;
import info.monitorenter.cpdetector.io.ParsingDetector;
import info.monitorenter.cpdetector.io.UnicodeDetector;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileSystemView;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class FileUtil {

    /**
     * log4j日志文件
     */
    private static final Logger logger = Logger.getLogger(FileUtil.class);

    /**
     * 文件和文件夹拷贝方法
     * @param from 原文件或文件夹
     * @param to 目标文件或文件夹
     * @throws IOException
     */
    public static void copy(File from, File to) throws IOException
    {
        // A path that is neither a directory nor a file, for example one that does not exist, is
        // ignored without error.
        if (from.isDirectory()) {
            FileUtils.copyDirectory(from, to);
        } else if (from.isFile()) {
            FileUtils.copyFile(from, to);
        }
    }

    /**
     * 文件和文件夹拷贝方法
     * @param fromStr 原文件或文件夹路径
     * @param toStr 目标文件或文件路径
     * @throws IOException
     */
    public static void copy(String fromStr, String toStr) throws IOException
    {
        File from = new File(fromStr);
        File to = new File(toStr);
        copy(from, to);
    }

    /**
     * The size is the stream's available() count. A missing file returns 0, while a file that
     * exists but cannot be opened throws.
     */
    public static long getFileSizes(File f) throws Exception {
        long s = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                s = fis.available();
            } finally {
                fis.close();
            }
        }
        return s;
    }

    public static long getDirSize(File dir) {
        if (dir == null) {
            return 0;
        }
        if (!dir.isDirectory()) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        for (File file : files) {
            if (file.isFile()) {
                dirSize += file.length();
            } else if (file.isDirectory()) {
                // Each subdirectory adds its own length() entry as well as the recursive total of
                // everything inside it.
                dirSize += file.length();
                dirSize += getDirSize(file); // 递归调用继续统计
            }
        }
        return dirSize;
    }

    /**
     * 删除目录或者文件
     */
    public static void forceDelete(File file) {
        try {
            if (!file.exists()) {
                return;
            }
            // The directory is emptied first and then removed itself; any exception is logged
            // rather than thrown.
            if (file.isDirectory()) {
                FileUtils.cleanDirectory(file);
            }
            FileUtils.forceDelete(file);
            logger.warn("forceDelete:" + file.getAbsolutePath());
        } catch (Exception e) {
            logger.error("删除文件或目录", e);
        }
    }

    /**
     * Unlike forceDelete, a failure in deleteDirectory propagates as IOException, and the boolean
     * from File.delete is ignored; the warning is logged in either case.
     */
    public static void DeleteDirOrFile(File file) throws IOException {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            FileUtils.deleteDirectory(file);
        }
        if (file.isFile()) {
            file.delete();
        }
        logger.warn("delete:" + file.getAbsolutePath());
    }

    public static List<File> getFilesFromDir(String dir) {
        File file = new File(dir);
        // The entries are copied in the order listFiles returns them, which is not sorted.
        File[] tempList = file.listFiles();
        List<File> list = new ArrayList<>();
        for (int i = 0; i < tempList.length; i++) {
            list.add(tempList[i]);
        }
        return list;
    }


    /**
     * 获取windows系统盘符
     * @return
     */
    public static List<File> getSystemDriveLetter(){
        File[] _files = File.listRoots();
        List<File> list = new ArrayList<>();
        FileSystemView fileSystemView = null;
        String localDiskName = "本地磁盘";
        String removableDiskName = "可移动磁盘";
        String enLocalDiskName = "Local Disk";
        String enRemovableDiskName = "Removable Disk";
        try {
            fileSystemView = FileSystemView.getFileSystemView();
        } catch (Exception e) {
            logger.error("get fileSystemView obj error", e);
        }
        for (File file : _files) {
            try {
                // Only roots that report non-zero free space are kept. An exception on one root is
                // logged and that root is skipped, so the remaining roots are still checked.
                if (file.getFreeSpace() != 0) {
                    list.add(file);
                }
            } catch (Exception e) {
                logger.error("过滤磁盘错误", e);
            }
        }
        return list;
    }


    /**
     * Returns "0" when every copy succeeds and "1" as soon as anything throws. Copies made before
     * the failure are left in place.
     */
    public static String backCurrentMonthLog(File fullDataDir, File toDb){
        String dataDir = fullDataDir.getAbsolutePath();
        String flag = "0";
        File tmpFile = null;
        // Matches 19 or 20, two more digits, then month 1 to 12 with an optional leading zero.
        // Because find() searches anywhere in the name, t_log_201808 matches on 201808.
        String regex = "((19|20)\\d\\d(0?[1-9]|1[012]))";
        Pattern p = Pattern.compile(regex);
        try {
            List<File> files = FileUtil.getFilesFromDir(dataDir);
            //清空以前的备份信息
            if (toDb.exists()) {
                // Removing toDb first means the backup holds only the entries copied in this run.
                FileUtils.deleteDirectory(toDb);
            }
            for (int i = 0; i < files.size(); i++) {
                tmpFile = files.get(i);
                // 一个月备份一个文件夹,只备份日志各辅助表
                if (tmpFile.isDirectory() && (tmpFile.getName().startsWith("t_log_") || tmpFile.getName().startsWith("t_traffic_detail_"))
                        && p.matcher(tmpFile.getName()).find()) {
                    // The folder is placed under toDb with its own name, and toDb is created when
                    // absent.
                    FileUtils.copyDirectoryToDirectory(tmpFile, toDb);
                }
                //备份日志各辅助表的单个文件
                else if(tmpFile.isFile() && (tmpFile.getName().startsWith("t_log_") || tmpFile.getName().startsWith("t_traffic_detail_"))
                        && p.matcher(tmpFile.getName()).find()){
                    FileUtils.copyFileToDirectory(tmpFile, toDb);
                }
            }
        } catch (Exception e) {
            logger.error("拷贝文件出错", e);
            flag = "1";
            e.printStackTrace();
        }
        return flag;
    }

    /**
     * Instance method, unlike the rest of the class. Returns the text after the last underscore of
     * the greatest-sorting matching directory, or null when none match; names ending _201807 and
     * _201808 yield 201808.
     */
    public String isImportBackFile(){
        List<File> files = FileUtil.getFilesFromDir("C:\\Program Files (x86)\\dnms\\db\\data\\spl_data_center_db");
        String testRex = "((19|20)\\d\\d(0?[1-9]|1[012]))";
        Pattern p1 = Pattern.compile(testRex);
        File tmpFile = null;
        List<String> fileNames = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            tmpFile = files.get(i);
            // 一个月备份一个文件夹
            if (tmpFile.isDirectory() && p1.matcher(tmpFile.getName()).find()) {
                // For a name with no underscore, lastIndexOf gives -1, so the substring starts at
                // 0 and keeps the whole name.
                fileNames.add(tmpFile.getName().substring(tmpFile.getName().lastIndexOf("_")+1,tmpFile.getName().length()));
            }
        }

        //对提取好的文件名进行排序
        Collections.sort(fileNames, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
        if(fileNames!=null&&fileNames.size()>0){
            return fileNames.get(fileNames.size()-1);
        }else{
            return null;
        }
    }


    /**
     * 获取文件编码
     * @param path
     * @return
     */
    public static String getFileEncode(String path) {
        CodepageDetectorProxy detector = CodepageDetectorProxy.getInstance();
        detector.add(new ParsingDetector(false));
        detector.add(UnicodeDetector.getInstance());
        detector.add(JChardetFacade.getInstance());
        detector.add(ASCIIDetector.getInstance());
        Charset charset = null;
        File f = new File(path);
        try {
            // The file is read through its URL; any exception is logged and leaves charset null.
            charset = detector.detectCodepage(f.toURI().toURL());
        } catch (Exception ex) {
            logger.error("getFileEncode Exception " + ex.getMessage(), ex);
        }

        String charsetStr = null;
        // When detection fails or finds nothing, the JVM default charset name is returned, so the
        // result is never null.
        if (charset != null) {
            charsetStr = charset.name();
        } else {
            charsetStr = Charset.defaultCharset().name();
        }

        logger.info("《" + path + "》fileEncode = " + charsetStr);

        return charsetStr;
    }

    /**
     * Prints the detected encoding name of a sample file.
     */
    public static void main(String[] args) {
        System.out.println(getFileEncode("F:\\testcode1.txt"));
    }
}
