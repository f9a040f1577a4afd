/*
 * JPA entity for one node of the user-group tree. Each group points to its parent through pid and
 * carries a level code, a subnet, a note and audit fields.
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
 * 用户组：树形，pid 为父组 uuid（根为 "0"），levelNum 为每层 4 位的层级编号链，如 "00010002"
 */
@Entity
@Table(name = "topo_user_group")
@Data
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"}, ignoreUnknown = true)
public class UserGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    // Hibernate generates this as a 32-character hex string on save.
    @Id
    @GenericGenerator(name = "system-uuid", strategy = "uuid")
    @GeneratedValue(generator = "system-uuid")
    private String uuid;

    @Column
    private String name;

    // The parent is held as a plain uuid string, not as a JPA relation, so this mapping does not
    // check that the parent exists; walking the tree means querying by pid.
    @Column
    private String pid;

    @Column
    private String levelNum;

    @Column
    private String subnet;

    @Column
    private String note;

    @Column
    private Date createdTime;

    @Column
    private String createdBy;

    @Column
    private Date modifiedTime;

    @Column
    private String modifiedBy;

    @Column
    private String origin;
}
