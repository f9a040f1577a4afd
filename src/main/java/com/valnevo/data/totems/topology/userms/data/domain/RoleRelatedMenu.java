/*
 * JPA entity for ums_role_related_menu, with one row per role-to-menu binding, keyed by a string
 * id.
 */
package com.valnevo.data.totems.topology.userms.data.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 角色与菜单的绑定关系
 */
@Entity
@Table(name = "ums_role_related_menu")
@Data
public class RoleRelatedMenu implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    /**
     * Join column matched by Role.roleRelatedMenus; bindings must be written through this field,
     * because Role's mapping neither inserts nor updates it.
     */
    @Column(name = "role_uuid")
    private String roleUuid;

    /**
     * 菜单 id（数字文本）
     */
    @Column
    private String menuId;
}
