/*
 * Serializable holder for the source and destination values of an advanced query, each a
 * SrcAndEndIp, set and read only through plain accessors.
 */
package com.valnevo.data.totems.topology.api.controller.domain;

import java.io.Serializable;

public class JsonQuery implements Serializable {

    private static final long serialVersionUID = 1L;
    private SrcAndEndIp srcIp;
    private SrcAndEndIp dstIp;

    public SrcAndEndIp getSrcIp() {
        return srcIp;
    }

    public void setSrcIp(SrcAndEndIp src_ip) {
        this.srcIp = src_ip;
    }

    public SrcAndEndIp getDstIp() {
        return dstIp;
    }

    public void setDstIp(SrcAndEndIp dst_ip) {
        this.dstIp = dst_ip;
    }

}
