/*
 * Plain serializable id and text pair with Lombok accessors; it is not a JPA entity, so it maps to
 * no table.
 */
package com.valnevo.data.totems.topology.userms.log.data.domain;

import java.io.Serializable;

import lombok.Data;

/**
 * 日志级别、日志模块的下拉项
 */
@Data
public class SysModule implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    private String text;
}
