/*
 * Converts text to and from Base64 over its UTF-8 bytes; both methods pass null through as null.
 */
package com.valnevo.data.totems.topology.basic.node.utils;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Base64 编解码（密码等文本以 UTF-8 的 Base64 形式保存或传递）。
 */
public class Encodes {

    /** 文本转为 Base64 */
    public static String encodeBase64Key(String input) {
        if (input == null) {
            return null;
        }
        // For example, "abc" becomes "YWJj".
        return Base64.getEncoder().encodeToString(input.getBytes(StandardCharsets.UTF_8));
    }

    /** Base64 还原为文本，encodeBase64Key 的逆操作 */
    public static String decodeBase64Key(String input) {
        if (input == null) {
            return null;
        }
        // Trimming tolerates surrounding spaces or a trailing newline. Text that is still not
        // valid Base64 makes the decoder throw IllegalArgumentException to the caller.
        return new String(Base64.getDecoder().decode(input.trim()), StandardCharsets.UTF_8);
    }
}
