/*
 * Maps one row of topo_business_related_asset, tying a business uuid to an asset uuid along with
 * the protocol, ports and main IP that business uses on that asset. businessUuid and assetUuid are
 * plain string columns. A link is made or moved by setting these strings; the asset field is only
 * a read view loaded through assetUuid. uuid is left empty on new links and filled by Hibernate's
 * uuid generator when the row is saved.
 */
package com.valnevo.data.totems.topology.basic.business.domain;

import com.valnevo.data.totems.topology.basic.asset.domain.Asset;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Link between a business and one of its assets, with the ports and protocol of that use.
 */
@Entity
@Table(name = "topo_business_related_asset")
public class BusinessRelatedAsset implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @GeneratedValue(generator = "system-uuid")
    private String uuid;

    /**
     * Holds the Business uuid as text; no JPA relation is mapped on this side.
     */
    @Column
    private String businessUuid;

    /**
     * Also the join column for asset below. Because asset is marked insertable and updatable
     * false, writes to this column go only through this field.
     */
    @Column
    private String assetUuid;

    /**
     * Read-only join on assetUuid; it changes only through assetUuid and is null when the asset
     * row is gone.
     */
    @ManyToOne
    @JoinColumn(name = "assetUuid", insertable = false, updatable = false)
    @NotFound(action = NotFoundAction.IGNORE)
    private Asset asset;

    @Column
    private String protocol;

    @Column
    private String port;

    /**
     * Spelled dstPort here, while Business carries the import value as dstport.
     */
    @Column
    private String dstPort;

    @Column
    private String mainIP;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getBusinessUuid() {
        return businessUuid;
    }

    public void setBusinessUuid(String businessUuid) {
        this.businessUuid = businessUuid;
    }

    public String getAssetUuid() {
        return assetUuid;
    }

    public void setAssetUuid(String assetUuid) {
        this.assetUuid = assetUuid;
    }

    public Asset getAsset() {
        return asset;
    }

    /**
     * Setting this changes nothing in the database, since the join column is read-only; set
     * assetUuid to relink.
     */
    public void setAsset(Asset asset) {
        this.asset = asset;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getDstPort() {
        return dstPort;
    }

    public void setDstPort(String dstPort) {
        this.dstPort = dstPort;
    }

    public String getMainIP() {
        return mainIP;
    }

    public void setMainIP(String mainIP) {
        this.mainIP = mainIP;
    }
}
