/*
 * Serializable holder for seven status values, all kept as String, so the units and formats of
 * times, versions and sizes are whatever the caller sets. Getters and setters pass values through
 * with no checks.
 */
package com.valnevo.data.totems.topology.userms.data.domain;

import java.io.Serializable;

public class SysStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The field name rumTime is used as it stands, and the getRumTime and setRumTime pair follows
     * it, so renaming it changes the bean property name.
     */
    private String rumTime;
    private String sysTime;
    private String softVersion;
    private String sysVersion;
    private String dbVersion;
    /**
     * Sizes are Strings, not numbers, so they compare and sort as text unless they are parsed.
     */
    private String dbSize;
    private String diskSize;


    public String getRumTime() {
        return rumTime;
    }

    public void setRumTime(String rumTime) {
        this.rumTime = rumTime;
    }

    public String getSysTime() {
        return sysTime;
    }

    public void setSysTime(String sysTime) {
        this.sysTime = sysTime;
    }

    public String getSoftVersion() {
        return softVersion;
    }

    public void setSoftVersion(String softVersion) {
        this.softVersion = softVersion;
    }

    public String getSysVersion() {
        return sysVersion;
    }

    public void setSysVersion(String sysVersion) {
        this.sysVersion = sysVersion;
    }

    public String getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(String dbVersion) {
        this.dbVersion = dbVersion;
    }

    public String getDbSize() {
        return dbSize;
    }

    public void setDbSize(String dbSize) {
        this.dbSize = dbSize;
    }

    public String getDiskSize() {
        return diskSize;
    }

    public void setDiskSize(String diskSize) {
        this.diskSize = diskSize;
    }
}
