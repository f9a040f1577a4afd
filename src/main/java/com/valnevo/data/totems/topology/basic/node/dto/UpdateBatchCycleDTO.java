/*
 * Wraps a list of UpdateCycleDTO items so that several cycle updates travel in one request; Lombok
 * generates the accessors.
 */
package com.valnevo.data.totems.topology.basic.node.dto;

import java.util.List;

import lombok.Data;

@Data
public class UpdateBatchCycleDTO {

    List<UpdateCycleDTO> updateCycleDTOS;

}
