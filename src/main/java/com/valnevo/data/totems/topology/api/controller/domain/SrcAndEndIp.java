package com.valnevo.data.totems.topology.api.controller.domain;

import java.io.Serializable;

/**
 * An address range of the advanced query. JsonQuery holds it, and nothing reads its content.
 */
public class SrcAndEndIp implements Serializable {

    private static final long serialVersionUID = 1L;

}
