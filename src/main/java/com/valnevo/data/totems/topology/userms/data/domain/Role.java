/*
 * JPA entity for ums_role: a role with a database-generated integer key and its menu bindings,
 * which are loaded eagerly through the role_uuid column of ums_role_related_menu and are read-only
 * from this side. The Jackson annotation skips Hibernate proxy properties and unknown JSON fields.
 */
package com.valnevo.data.totems.topology.userms.data.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import lombok.Data;

/**
 * 角色
 */
@Entity
@Table(name = "ums_role")
@Data
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"}, ignoreUnknown = true)
public class Role implements Serializable {
    private static final long serialVersionUID = 1L;

    // This key is an Integer here, while RoleRelatedMenu.roleUuid and User.roleUuid hold the same
    // key in a String field.
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer uuid;

    @Column
    private String name;

    /**
     * 角色绑定的菜单
     */
    @OneToMany(fetch = FetchType.EAGER)
    @JoinColumn(name = "role_uuid", insertable = false, updatable = false)
    private List<RoleRelatedMenu> roleRelatedMenus;
}
