package com.valnevo.data.totems.topology.report.policy.vo.deviceObj;

/**
 * IPv4 address range: start and end address.
 */
public class Ip4Range {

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
