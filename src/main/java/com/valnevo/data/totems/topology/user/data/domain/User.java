/*
 * JPA entity for one topology user: name, IP, note, owning group and audit fields. JPQL queries
 * refer to the entity name, not the class name, so they must use TopoUser.
 */
package com.valnevo.data.totems.topology.user.data.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import org.hibernate.annotations.GenericGenerator;

import lombok.Data;

/**
 * 用户（按名称+IP 唯一），属于一个用户组。实体名 TopoUser，以免与 UMS 账号实体 User 重名
 */
@Entity(name = "TopoUser")
@Table(name = "topo_user")
@Data
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"}, ignoreUnknown = true)
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    // Hibernate's uuid strategy fills this field with a 32-character hex string on save, so new
    // users are saved with it unset.
    @Id
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @GeneratedValue(generator = "system-uuid")
    private String uuid;

    @Column
    private String name;

    /** IP，形如 a.b.c.d/nn */
    @Column
    private String ip;

    @Column
    private String note;

    /** 所属用户组 uuid */
    @Column
    private String usergroupid;

    @Column
    private Date createdTime;

    @Column
    private String createdBy;

    @Column
    private Date modifiedTime;

    /** 来源："0" 本系统 */
    @Column
    private String origin;
}
