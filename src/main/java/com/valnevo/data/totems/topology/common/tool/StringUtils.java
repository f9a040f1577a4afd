/*
 * Null-and-blank checks plus a digits-only test for strings; both methods are static and keep no
 * state.
 */
package com.valnevo.data.totems.topology.common.tool;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 为空：null、去掉首尾空白后为空的文本、空集合/Map/数组
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        // Any other object is judged by its toString, so "  " counts as empty but 0 and false do
        // not.
        return obj.toString().trim().isEmpty();
    }

    /**
     * 是否为非空的纯数字串
     */
    public static boolean isNumeric(String str) {
        if (str == null || str.isEmpty()) {
            return false;
        }
        // Character.isDigit also accepts non-ASCII Unicode digits, and a sign or decimal point
        // fails the test, so "-1" and "1.5" both give false.
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
