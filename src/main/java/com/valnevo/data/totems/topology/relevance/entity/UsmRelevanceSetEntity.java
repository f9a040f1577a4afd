package com.valnevo.data.totems.topology.relevance.entity;

import java.io.Serializable;

import lombok.Data;

/**
 * 关联系统配置（表 usm_relevance_set，UsmRelevanceSetMapper 使用）。
 * cascadeType 1 = 级联同步（cascadeIp 为下级/对端地址，cascadeToken 为其访问令牌），
 * 2 = 堡垒机（cascadeToken 为 {"name":..,"password":..} 的 JSON 文本）
 */
@Data
public class UsmRelevanceSetEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private Integer id;

    private String cascadeIp;

    private String cascadeToken;

    private Integer cascadeType;
}
