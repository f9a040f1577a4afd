/*
 * Immutable, serializable holder for a version number, a release date and a description, all kept
 * as plain strings that are set once in the constructor.
 */
package com.valnevo.data.totems.topology.userms.version.data;

import java.io.Serializable;

/**
 * 版本信息
 */
public class Version implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String versionNO;

    private final String releaseDate;

    private final String description;

    public Version(String versionNO, String releaseDate, String description) {
        this.versionNO = versionNO;
        this.releaseDate = releaseDate;
        this.description = description;
    }

    public String getVersionNO() {
        return versionNO;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getDescription() {
        return description;
    }
}
