package com.valnevo.data.totems.topology.api.controller.domain;

import java.io.Serializable;

/**
 * An address range of the advanced query: start and end ip.
 */
public class SrcAndEndIp implements Serializable {

    private static final long serialVersionUID = 1L;
    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public String getEnd() {
        return end;
    }

    public void setEnd(String end) {
        this.end = end;
    }

}
