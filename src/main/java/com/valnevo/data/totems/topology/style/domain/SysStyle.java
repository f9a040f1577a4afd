/*
 * JPA entity holding the system's display settings: its names, logo and background file names,
 * colour, and who changed them last.
 */
package com.valnevo.data.totems.topology.style.domain;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 系统样式（只有一行，固定主键 1）
 */
@Data
@Entity
@Table(name = "topo_sys_style")
public class SysStyle implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id is a primitive int, so an unset id is 0 and never null.
     */
    @Id
    private int id;

    /** 系统名称 */
    private String sysName;

    /** 系统标题 */
    private String sysTitle;

    /** 登录Logo文件名 */
    private String loginLogoPath;

    /** 背景图片文件名 */
    private String bgPicturePath;

    /** 背景颜色 */
    private String bgColor;

    /** 修改人 */
    private String modifiedUser;

    /** 修改时间 */
    private Date modifiedTime = new Date();
}
