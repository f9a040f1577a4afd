/*
 * JPA entity that stores backup settings as key and value text rows. Lombok generates the
 * accessors, equals and hashCode, and Jackson skips the Hibernate proxy properties.
 */
package com.valnevo.data.totems.topology.dbbackup.data.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 备份配置项（键值对）：weekautoBackup = "true|false,星期(0每天,1-7周一至周日),HH:mm:ss"，keeptime = 备份记录保存时长
 */
@Entity
@Table(name = "topo_backup_config")
@Data
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"}, ignoreUnknown = true)
public class BackupConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    // The database assigns the id through an identity column on insert, so new rows are saved with
    // a null id.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column
    private String configkey;

    @Column
    private String configvalue;
}
