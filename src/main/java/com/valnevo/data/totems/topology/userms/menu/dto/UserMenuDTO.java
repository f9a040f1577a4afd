/*
 * Serializable carrier that combines a user's shortcut-menu row (uuid, user id, menu id and sort
 * number) with display fields of the referenced menu; Lombok generates accessors and value
 * equality.
 */
package com.valnevo.data.totems.topology.userms.menu.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 用户快捷菜单及其菜单信息
 */
@Data
public class UserMenuDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String uuid;

    private String umsUserId;

    private Integer umsMenuId;

    private Integer sortNumber;

    private String identifier;

    private String name;

    private String icon;

    private String url;

    private String parameter;
}
