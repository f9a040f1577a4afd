package com.valnevo.data.totems.topology.basic.policy.dto.whale;

/**
 * One closed range of a five-tuple field, e.g. {"start":"6","end":"6"} for a protocol or
 * {"start":"10.0.0.0","end":"10.0.0.255"} for addresses; both ends are kept as text.
 */
public class Range {

    private String start;

    private String end;

    public Range() {
    }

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
