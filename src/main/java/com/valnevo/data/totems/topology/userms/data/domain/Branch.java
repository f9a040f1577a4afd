/*
 * JPA entity for the topo_branch table, describing one branch with a database-generated id,
 * descriptive text, its place in the hierarchy and audit fields; Lombok generates accessors,
 * equals and hashCode.
 */
package com.valnevo.data.totems.topology.userms.data.domain;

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
 * 分支机构；level 每级两位数字，根为 "00"
 */
@Entity
@Table(name = "topo_branch")
@Data
public class Branch implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    @Column
    private String branchName;

    @Column
    private String branchDesc;

    /**
     * Hierarchical code of this branch; parentLevel holds the code of its parent, which links the
     * rows into a tree.
     */
    @Column
    private String level;

    @Column
    private String parentLevel;

    @Column
    private String createdUser;

    @Column
    private Date updateTime;
}
