/*
 * Serializable holder for one list of integer menu ids; Lombok generates the accessors, and the
 * list is null until set.
 */
package com.valnevo.data.totems.topology.userms.menu.dto;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * 排序后的菜单 id 列表
 */
@Data
public class UserMenuIdDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<Integer> list;
}
