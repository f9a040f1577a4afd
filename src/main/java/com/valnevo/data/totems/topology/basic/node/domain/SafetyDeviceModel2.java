/*
 * Lombok holder pairing a name with an integer value.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import lombok.Data;

@Data
public class SafetyDeviceModel2 {
    private String name;
    private Integer value;
}
