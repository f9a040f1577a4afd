/*
 * Pairs a numeric id with a NodeAccount object; nothing here requires the id to equal
 * account.getId().
 */
package com.valnevo.data.totems.topology.basic.node.domain;

public class NodeAccountVO {
    private Integer id;
    private NodeAccount account;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public NodeAccount getAccount() {
        return account;
    }

    public void setAccount(NodeAccount account) {
        this.account = account;
    }
}
