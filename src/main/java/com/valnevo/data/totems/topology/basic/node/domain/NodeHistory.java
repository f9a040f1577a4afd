/*
 * JPA entity, with Lombok accessors, for one configuration version of a device, keyed by ip with
 * version and subVersion numbers. It records where the version came from, whether collection
 * succeeded, the stored file path, a message and an md5sum of the content.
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
 * 设备配置历史版本。state: 1 成功, 2 失败；origin: 1 手动上传, 2 在线采集。
 */
@Data
@Entity
@Table(name = "topo_node_history")
public class NodeHistory {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private String id;
    @Column
    private String ip;
    @Column
    private Integer version;
    @Column
    private Integer subVersion;
    @Column
    private Integer origin;
    @Column
    private Integer state;
    @Column
    private Integer textId;
    @Column
    private Integer changeFlog;
    @Column
    private String filePath;
    @Column
    private String msg;
    @Column
    private String md5sum;
    @Column
    private Date createdTime;
}
