/*
 * Pairs a cycle id with the branch level that CycleService.batchModify should move it to.
 */
package com.valnevo.data.totems.topology.basic.node.dto;

import lombok.Data;

/**
 * 批量修改采集周期所属机构的一项。
 */
@Data
public class UpdateCycleDTO {
    private String id;
    private String branchLevel;
}
