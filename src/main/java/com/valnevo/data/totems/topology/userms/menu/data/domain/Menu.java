/*
 * JPA entity for ums_menu: one menu item with a generated int id, display and link fields, audit
 * columns and integer flags, plus two non-persisted fields for building a tree in memory. Only
 * getters and setters are generated, so unlike the @Data entities it keeps Object's identity-based
 * equals and hashCode.
 */
package com.valnevo.data.totems.topology.userms.menu.data.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

/**
 * 菜单；identifier 每级两位数字（最多三级），module 为授权模块号
 */
@Entity
@Table(name = "ums_menu")
@Getter
@Setter
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"}, ignoreUnknown = true)
public class Menu implements Serializable {
    private static final long serialVersionUID = 1L;

    // A primitive int, so an entity that has not been saved reads 0 rather than null; the database
    // assigns the real value on insert.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private int id;

    @Column
    private String identifier;

    @Column
    private String name;

    /** 1=链接菜单 */
    @Column
    private int is_hyperlink;

    @Column
    private String icon;

    @Column
    private String url;

    @Column
    private String parameter;

    @Column
    private String description;

    @Column
    private String temp1;

    @Column
    private String temp2;

    @Column
    private String createdUser;

    @Column
    private String modifiedUser;

    @Column
    private Date modifiedTime;

    /** 1=系统初始化菜单 */
    @Column
    private int is_default;

    /** 1=首页菜单 */
    @Column
    private int is_homepage;

    /** 授权模块号 */
    @Column
    private int module;

    // Not persisted and starts as an empty list, so tree-building code can add children without a
    // null check; it is empty on freshly loaded entities.
    @Transient
    private List<Menu> children = new ArrayList<>();

    // Not persisted; null unless set after loading.
    @Transient
    private String parentMenuIdentifier;
}
