/*
 * Holds the version number, release date and description injected from the versionNO, releaseDate
 * and description properties, and exposes them as one Version object. A caller must run init
 * before getVersionInfo, because until then the Version is null.
 */
package com.valnevo.data.totems.topology.userms.version;

import com.valnevo.data.totems.topology.userms.version.data.Version;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class VersionManager {

    @Value("${versionNO}")
    private String versionNO;

    @Value("${releaseDate}")
    private String releaseDate;
    @Value("${description}")
    private String description;
    private Version versionEntity;

    /**
     * Snapshots the three current field values into a new Version.
     */
    public void init() {

        this.versionEntity = new Version(versionNO, releaseDate, description);
    }

    public Version getVersionInfo(){

        return this.versionEntity;
    }

    public String getVersionNO() {
        return versionNO;
    }

    /**
     * These setters change only the fields. A Version built earlier keeps its old values until
     * init runs again.
     */
    public void setVersionNO(String versionNO) {
        this.versionNO = versionNO;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


}
