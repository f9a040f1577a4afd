/*
 * Static file helpers built on java.io.File: making directories, finding or checking a file,
 * deleting one, and streaming a file to an HttpServletResponse as a download. Failures come back
 * as false, an empty string or a logged error, not as exceptions.
 */
package com.valnevo.data.totems.topology.common.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 文件操作工具
 */
public class FileUtils {

    private static final Logger logger = LoggerFactory.getLogger(FileUtils.class);

    /**
     * 创建目录（含父目录）
     */
    public static boolean createDir(String destDirName) {
        File dir = new File(destDirName);
        if (dir.exists()) {
            // An existing path counts as success only if it is a directory; a plain file of that
            // name gives false.
            return dir.isDirectory();
        }
        boolean created = dir.mkdirs();
        if (!created) {
            logger.error("创建目录失败：" + destDirName);
        }
        return created;
    }

    /**
     * 目录下已有的文件名（跳过 .temp 标记文件），没有时返回空串
     */
    public static String isDirExistFile(String dirPath) {
        // listFiles returns null when the path is not a directory or cannot be read, and both
        // cases give an empty string.
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return "";
        }
        for (File file : files) {
            // Returns the first match in listFiles order, which is unsorted, so with several files
            // any one of them may come back.
            if (file.isFile() && !file.getName().endsWith(".temp")) {
                return file.getName();
            }
        }
        return "";
    }

    /**
     * 文件是否存在（目录不算）
     */
    public static boolean fileIsExists(String filePath) {
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * 删除文件
     */
    public static boolean deleteFileByPath(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            // Directories and missing paths give false without touching anything.
            return file.delete();
        }
        return false;
    }

    /**
     * 以附件形式把文件写入响应
     */
    public static void downloadOverView(File file, HttpServletResponse response) {
        if (file == null || !file.isFile()) {
            logger.error("下载的文件不存在：" + file);
            // A missing file or a directory ends with status 404 and no body.
            response.setStatus(HttpServletResponse.SC_NOT_FOUND);
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            // reset clears any status, headers and buffered output set earlier, so only the
            // headers below are sent.
            response.reset();
            response.setContentType("application/octet-stream");
            response.setCharacterEncoding("UTF-8");
            // URLEncoder writes spaces as '+', and these are turned into %20. For example, "a
            // b.xlsx" goes out as a%20b.xlsx, in both filename and the RFC 5987 filename* form.
            String fileName = URLEncoder.encode(file.getName(), StandardCharsets.UTF_8.name()).replace("+", "%20");
            response.setHeader("Content-Disposition", "attachment;filename=" + fileName + ";filename*=UTF-8''" + fileName);
            response.setContentLengthLong(file.length());
            OutputStream out = response.getOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.flush();
        } catch (IOException e) {
            // A failure mid-stream is only logged, and part of the file may already have been
            // sent.
            logger.error("下载文件失败：" + file.getPath(), e);
        }
    }
}
