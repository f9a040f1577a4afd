/*
 * Paging and filter criteria for listing relevance configs; page 1 with 10 rows applies when the
 * request does not set paging.
 */
package com.valnevo.data.totems.topology.relevance.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 关联系统配置分页查询条件
 */
@Data
public class RelevanceSearchPageDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 当前页，从 1 开始 */
    private Integer currentPage = 1;

    /** 每页条数 */
    private Integer pageSize = 10;

    /** 类型，空时查询全部 */
    private Integer cascadeType;
}
