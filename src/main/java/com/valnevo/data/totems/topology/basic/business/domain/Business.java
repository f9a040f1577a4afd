package com.valnevo.data.totems.topology.basic.business.domain;

import com.valnevo.data.totems.topology.baseline.domain.BaseEntity;
import com.valnevo.data.totems.topology.basic.node.domain.NodeStyle;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import org.hibernate.annotations.GenericGenerator;

/**
 * 业务. A business lives in one subnet; its assets are linked through BusinessRelatedAsset rows
 * and its groups through BusinessRelatedGroup rows.
 */
@Entity
@Table(name = "topo_business")
public class Business extends BaseEntity {

    private static final long serialVersionUID = 1L;

    /**
     * Filled by Hibernate's uuid generator when a new row is saved.
     */
    @Id
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @GeneratedValue(generator = "system-uuid")
    private String uuid;

    @Column
    private String name;

    @Column
    private String subnetUuid;

    /**
     * Not persisted: name of the asset a business import row links to.
     */
    @Transient
    private String assetName;

    /**
     * Not persisted: port of an import row, stored on the asset link.
     */
    @Transient
    private String port;

    /**
     * Not persisted: destination port of an import row, stored on the asset link.
     */
    @Transient
    private String dstport;

    /**
     * Not persisted: protocol of an import row, stored on the asset link.
     */
    @Transient
    private String protocol;

    /**
     * Not persisted: main IP of an import row, stored on the asset link.
     */
    @Transient
    private String mainIP;

    /**
     * Not persisted: name of the business group an import row joins.
     */
    @Transient
    private String businessGroupName;

    /**
     * Not persisted: display style of this business, filled for the node style pages.
     */
    @Transient
    private NodeStyle nodeStyle;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubnetUuid() {
        return subnetUuid;
    }

    public void setSubnetUuid(String subnetUuid) {
        this.subnetUuid = subnetUuid;
    }

    public String getAssetName() {
        return assetName;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }

    public String getDstport() {
        return dstport;
    }

    public void setDstport(String dstport) {
        this.dstport = dstport;
    }

    public String getProtocol() {
        return protocol;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public String getMainIP() {
        return mainIP;
    }

    public void setMainIP(String mainIP) {
        this.mainIP = mainIP;
    }

    public String getBusinessGroupName() {
        return businessGroupName;
    }

    public void setBusinessGroupName(String businessGroupName) {
        this.businessGroupName = businessGroupName;
    }

    public NodeStyle getNodeStyle() {
        return nodeStyle;
    }

    public void setNodeStyle(NodeStyle nodeStyle) {
        this.nodeStyle = nodeStyle;
    }
}
