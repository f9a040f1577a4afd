/*
 * Holds one configuration change record, with the before and after text as line arrays; Lombok
 * @Data generates its accessors, equals, hashCode and toString.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import lombok.Data;

@Data
public class NodeChangeExcel {

	private String changeType;

	/**
	 * Despite the capital letter in the field name, Lombok still generates getObjectType and
	 * setObjectType.
	 */
	private String ObjectType;

	private String objectName;

	private String[] preConfigText;

	private String[] configText;

	private String revisionTime;

}
