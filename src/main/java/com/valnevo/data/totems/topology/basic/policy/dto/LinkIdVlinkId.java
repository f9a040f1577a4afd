/*
 * Carries one link reference for probe requests: id keeps its name in JSON while vlinkId is
 * written as vlink_id by fastjson; ProbeFlow holds a list of these.
 */
package com.valnevo.data.totems.topology.basic.policy.dto;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @Description 普通链路Link_id、虚拟链路Vlink_id
 */
public class LinkIdVlinkId {

    //普通链路id
    private String id;
    //虚拟链路id
    @JSONField(name="vlink_id")
    private String vlinkId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getVlinkId() {
        return vlinkId;
    }

    public void setVlinkId(String vlinkId) {
        this.vlinkId = vlinkId;
    }
}
