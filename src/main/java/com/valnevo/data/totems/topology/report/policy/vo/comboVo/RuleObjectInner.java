/*
 * Holds one rule's details for combo output: action, creation time, name, identifiers, idle
 * timeout, inbound and outbound interface group references, and a MatchClauseInner. Both reference
 * lists start empty, and name, id and ruleId start as the empty string. Action, createdTime,
 * idleTimeout and matchClause start null, so only the defaulted fields can be read without a null
 * check before any setter runs. Setters store their arguments as given, and passing null undoes a
 * default.
 */
package com.valnevo.data.totems.topology.report.policy.vo.comboVo;

import java.util.ArrayList;
import java.util.List;

public class RuleObjectInner {

    private String action;

    private String createdTime;

    /**
     * The getters return these live lists rather than copies, so adding through
     * getInInterfaceGroupRefs or getOutInterfaceGroupRefs changes this object.
     */
    private List<String> inInterfaceGroupRefs = new ArrayList<>();

    private List<String> outInterfaceGroupRefs = new ArrayList<>();

    private String name = "";

    private String id = "";

    private String ruleId = "";

    /**
     * Null until setMatchClause is called; it is held by reference.
     */
    private MatchClauseInner matchClause;

    private String idleTimeout;


    public String getAction() {
        return action;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public List<String> getInInterfaceGroupRefs() {
        return inInterfaceGroupRefs;
    }

    public List<String> getOutInterfaceGroupRefs() {
        return outInterfaceGroupRefs;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public String getRuleId() {
        return ruleId;
    }

    public MatchClauseInner getMatchClause() {
        return matchClause;
    }

    public String getIdleTimeout() {
        return idleTimeout;
    }

    /**
     * 设置 action
     */
    public void setAction(final String action) {
        this.action = action;
    }

    /**
     * 设置 createdTime
     */
    public void setCreatedTime(final String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * 设置 inInterfaceGroupRefs
     */
    public void setInInterfaceGroupRefs(final List<String> inInterfaceGroupRefs) {
        this.inInterfaceGroupRefs = inInterfaceGroupRefs;
    }

    /**
     * 设置 outInterfaceGroupRefs
     */
    public void setOutInterfaceGroupRefs(final List<String> outInterfaceGroupRefs) {
        this.outInterfaceGroupRefs = outInterfaceGroupRefs;
    }

    /**
     * 设置 name
     */
    public void setName(final String name) {
        this.name = name;
    }

    /**
     * 设置 id
     */
    public void setId(final String id) {
        this.id = id;
    }

    /**
     * 设置 ruleId
     */
    public void setRuleId(final String ruleId) {
        this.ruleId = ruleId;
    }

    /**
     * 设置 matchClause
     */
    public void setMatchClause(final MatchClauseInner matchClause) {
        this.matchClause = matchClause;
    }

    /**
     * 设置 idleTimeout
     */
    public void setIdleTimeout(final String idleTimeout) {
        this.idleTimeout = idleTimeout;
    }
}
