/*
 * JPA entity holding one FTP target for backups: host, port, user, folder, enabled flag and
 * creation time, with the port and the flag kept as text.
 */
package com.valnevo.data.totems.topology.dbbackup.data.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 备份 FTP 服务器配置；id 由控制器生成（32 位十六进制）
 */
@Entity
@Table(name = "topo_backup_ftp")
@Data
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"}, ignoreUnknown = true)
public class BackupFtp implements Serializable {
    private static final long serialVersionUID = 1L;

    // No generator is declared, so the id must be set before saving.
    @Id
    private String id;

    @Column
    private String ftpHost;

    @Column
    private String ftpPort;

    @Column
    private String ftpUser;

    @Column
    private String ftpFolder;

    @Column
    private String enabled;

    @Column
    private Date createTime;
}
