/*
 * JPA entity, with Lombok accessors, for one collected route table version of a device, identified
 * by ip and given an IDENTITY integer id. It records the version number, outcome, origin, file
 * path, creating user, an md5sum and a dataVersion.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import java.util.Date;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import lombok.Data;

/**
 * 路由表历史版本。state: 1 成功, 0 失败；changeFlog: 1 与上一版本不同。
 */
@Data
@Entity
@Table(name = "topo_node_routetable_history")
public class RouteTableHistory {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;
    @Column
    private String ip;
    @Column
    private Integer version;
    @Column
    private Integer state;
    @Column
    private Integer origin;
    @Column
    private Integer changeFlog;
    @Column
    private String filePath;
    @Column
    private String createdUser;
    @Column
    private String md5sum;
    @Column
    private Date createdTime;
    /**
     * A separate integer from version, held in its own column.
     */
    @Column
    private Integer dataVersion;
}
