/*
 * Carries two NodeHistoryVO snapshots side by side as left and right, with Lombok-generated
 * accessors.
 */
package com.valnevo.data.totems.topology.basic.node.vo;

import lombok.Data;

/**
 * 两个历史版本的配置，用于对比。
 */
@Data
public class PairOfNodeHistoryVO {
    private NodeHistoryVO left;
    private NodeHistoryVO right;
}
