/*
 * Plain bean mirroring the ums_menu columns with camel-case names and boxed Integer flags, so
 * absent values read as null, unlike the primitive ints on the JPA Menu entity; Lombok generates
 * accessors and value equality.
 */
package com.valnevo.data.totems.topology.userms.menu.entity;

import java.io.Serializable;
import java.util.Date;

import lombok.Data;

/**
 * 菜单（表 ums_menu），MenuMapper 使用
 */
@Data
public class MenuEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;

    private String identifier;

    private String name;

    private Integer isHyperlink;

    private String icon;

    private String url;

    private String parameter;

    private String description;

    private String temp1;

    private String temp2;

    private String createdUser;

    private String modifiedUser;

    private Date modifiedTime;

    private Integer isDefault;

    private Integer isHomepage;

    private Integer module;
}
