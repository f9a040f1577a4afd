/*
 * Holds one destination port condition: a type, a port operator and its list of port values, all
 * as strings, with no checking of the operator or the values.
 */
package com.valnevo.data.totems.topology.report.policy.vo;

import java.util.List;

public class DstPortVO {

    private String type;
    private String portOp;

    private List<String> portValues;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPortOp() {
        return portOp;
    }

    public void setPortOp(String portOp) {
        this.portOp = portOp;
    }

    public List<String> getPortValues() {
        return portValues;
    }

    public void setPortValues(List<String> portValues) {
        this.portValues = portValues;
    }

}
