/*
 * JPA entity recording one backup file: its name, the directory it is in, its size, when it was
 * made and a description.
 */
package com.valnevo.data.totems.topology.dbbackup.data.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 备份记录：备份文件名（xxx.tar.gz）、所在目录、大小、时间、描述
 */
@Entity
@Table(name = "topo_backup_record")
@Data
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"}, ignoreUnknown = true)
public class BackupRecord implements Serializable {
    private static final long serialVersionUID = 1L;

    // Assigned by the database's identity column on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column
    private String filename;

    @Column
    private String position;

    // Size is stored as text, so it must be parsed before any sorting or arithmetic; in text order
    // "10" comes before "9".
    @Column
    private String size;

    @Column
    private Date time;

    @Column
    private String description;
}
