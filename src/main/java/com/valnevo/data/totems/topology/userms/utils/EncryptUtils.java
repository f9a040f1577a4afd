/*
 * Hashes text with a named MessageDigest algorithm and renders the bytes as lowercase hex. Null
 * text, or an algorithm the platform lacks, yields null.
 */
package com.valnevo.data.totems.topology.userms.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

/**
 * 摘要工具：密码以摘要（小写十六进制）存储
 */
public class EncryptUtils {
    private static final Logger logger = Logger.getLogger(EncryptUtils.class);

    /**
     * 计算文本的摘要
     *
     * @param text      明文（UTF-8），为 null 时返回 null
     * @param algorithm 摘要算法，例如 "SHA-256"
     * @return 小写十六进制摘要；算法不可用时返回 null
     */
    public static String Encrypt(String text, String algorithm) {
        if (text == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] digest = md.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Masking maps each signed byte to 0–255, so every byte becomes exactly two hex
                // digits; a 32-byte SHA-256 digest gives 64 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            logger.error("不支持的摘要算法：" + algorithm, e);
            return null;
        }
    }
}
