/*
 * Shared static helpers: a 32-character random identifier, and a Spring response that sends a file
 * to the browser as a download attachment.
 */
package com.valnevo.data.totems.topology.common.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.io.InputStreamResource;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

/**
 * 通用工具
 */
public class Tool {

    private static final Logger logger = LoggerFactory.getLogger(Tool.class);

    /**
     * 32 位无横线 UUID
     */
    public static String get32UUID() {
        // A random UUID's text has 36 characters including four dashes; removing the dashes leaves
        // 32 hex digits.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 以附件形式下载文件；fileName 为空时用文件本身的名字。文件不存在时返回 404
     */
    public static ResponseEntity<InputStreamResource> springMVCDownload(HttpServletResponse response, File file, String fileName) {
        // A null file, a missing path or a directory all end here with 404, before any header is
        // built.
        if (file == null || !file.isFile()) {
            logger.warn("下载的文件不存在：" + file);
            return ResponseEntity.notFound().build();
        }
        try {
            String name = (fileName == null || fileName.isEmpty()) ? file.getName() : fileName;
            // URLEncoder uses form encoding and writes spaces as +, so each + becomes %20 to be
            // read back as a space: "a b.txt" becomes "a%20b.txt". A literal + in the name was
            // already written as %2B, so it is not affected.
            String encoded = URLEncoder.encode(name, StandardCharsets.UTF_8.name()).replace("+", "%20");
            HttpHeaders headers = new HttpHeaders();
            headers.add(HttpHeaders.CACHE_CONTROL, "no-cache, no-store, must-revalidate");
            headers.add(HttpHeaders.CONTENT_DISPOSITION, "attachment; filename=" + encoded + "; filename*=UTF-8''" + encoded);
            return ResponseEntity.ok()
                    .headers(headers)
                    .contentLength(file.length())
                    .contentType(MediaType.APPLICATION_OCTET_STREAM)
                    .body(new InputStreamResource(new FileInputStream(file)));
        } catch (IOException e) {
            // FileNotFoundException is an IOException, so a file removed after the isFile check
            // gives 500 rather than 404.
            logger.error("下载文件失败：" + file.getPath(), e);
            return ResponseEntity.internalServerError().build();
        }
    }
}
