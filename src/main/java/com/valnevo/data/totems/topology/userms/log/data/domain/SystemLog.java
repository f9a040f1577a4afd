/*
 * JPA entity for ums_system_log, with the same field layout as the business log: a generated long
 * id, user name, level, type, content and time. Jackson ignores Hibernate proxy fields and unknown
 * properties.
 */
package com.valnevo.data.totems.topology.userms.log.data.domain;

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
 * 系统日志
 */
@Entity
@Table(name = "ums_system_log")
@Data
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"}, ignoreUnknown = true)
public class SystemLog implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long id;

    @Column
    private String userName;

    @Column
    private String level;

    @Column
    private String logType;

    @Column
    private String operatorContent;

    // Not filled automatically by Hibernate, so the saving code has to set it or the value stays
    // null.
    @Column
    private Date createTime;
}
