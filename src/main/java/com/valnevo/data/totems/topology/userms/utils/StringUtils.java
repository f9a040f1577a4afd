/*
 * Validates user names and passwords against length bounds and regular expressions; null or empty
 * input always fails.
 */
package com.valnevo.data.totems.topology.userms.utils;

public class StringUtils {

    public static boolean isUname(String uname) {
        if (isEmpty(uname)) {
            return false;
        }
        if (uname.length() < 4 || uname.length() > 31) {
            return false;
        }
        return uname.matches("^[a-zA-Z0-9@\\-_.()\\u4e00-\\u9fa5]{4,32}$");
    }

 public static boolean isPwd(String pwd) {
     if (isEmpty(pwd)) {
         return false;
     }
     if (pwd.length() < 6 || pwd.length() > 128) {
         return false;
     }
     // The lookaheads need at least one digit, one uppercase and one lowercase letter, so "Abc123"
     // passes and "abc123" fails.
     return pwd.matches("^(?=.*[0-9].*)(?=.*[A-Z].*)(?=.*[a-z].*).{6,128}$");

 }

    public static void main(String[] args) {
        System.out.println(isUname("中文jfhj3232"));
    }

    /**
     * Only null and "" count as empty; " " does not.
     */
    public static boolean isEmpty(String str) {
        if (str != null && !"".equals(str)) {
            return false;
        } else {
            return true;
        }
    }
}
