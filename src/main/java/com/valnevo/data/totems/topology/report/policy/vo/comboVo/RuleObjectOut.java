/*
 * A reduced rule view with action, creation time, the two interface group reference lists and
 * name. It has no id, ruleId, match clause or idle timeout, unlike RuleObjectInner. Both lists
 * start empty and name starts as the empty string; action and createdTime start null.
 */
package com.valnevo.data.totems.topology.report.policy.vo.comboVo;

import java.util.ArrayList;
import java.util.List;

public class RuleObjectOut {

    private String action;

    private String createdTime;

    /**
     * The getter returns this same instance, so appending through it modifies the object; the
     * setter accepts null.
     */
    private List<String> inInterfaceGroupRefs = new ArrayList<>();

    private List<String> outInterfaceGroupRefs = new ArrayList<>();

    private String name = "";

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public List<String> getInInterfaceGroupRefs() {
        return inInterfaceGroupRefs;
    }

    public void setInInterfaceGroupRefs(List<String> inInterfaceGroupRefs) {
        this.inInterfaceGroupRefs = inInterfaceGroupRefs;
    }

    public List<String> getOutInterfaceGroupRefs() {
        return outInterfaceGroupRefs;
    }

    public void setOutInterfaceGroupRefs(List<String> outInterfaceGroupRefs) {
        this.outInterfaceGroupRefs = outInterfaceGroupRefs;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
