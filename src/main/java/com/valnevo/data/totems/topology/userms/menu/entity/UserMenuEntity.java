/*
 * Plain serializable bean for one shortcut-menu row: a string uuid, the owning user id, the menu
 * id and its sort position, with Lombok accessors.
 */
package com.valnevo.data.totems.topology.userms.menu.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户快捷菜单（表 ums_user_menu）
 */
@Data
public class UserMenuEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uuid;

    private String umsUserId;

    private Integer umsMenuId;

    private Integer sortNumber;
}
