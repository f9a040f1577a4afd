/*
 * Holds process-wide mutable values. Calling init sets startDate to the current epoch
 * milliseconds; until then it stays 0.
 */
package com.valnevo.data.totems.topology.userms.common;

public class StaticVariablesClass {
    public static long startDate = 0;
    public static String sysversion = "";
    public static String sysversionforjs = "";
    public static void init(){
        startDate = System.currentTimeMillis();
    }
}
