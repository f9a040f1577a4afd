/*
 * Lombok holder pairing a type string with an integer count.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import lombok.Data;

@Data
public class SafetyDeviceModel {
    private String type;
    private Integer count;
}
