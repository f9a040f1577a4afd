/*
 * Result row of listPolicyTotalFlowDto pairing a policy uuid with upstream and downstream byte
 * counts held as BigInteger, which stay null when not set.
 */
package com.valnevo.data.totems.topology.basic.policy.dto;

import java.math.BigInteger;

public class PolicyTotalFlowResponse {
    private String uuid;
    private BigInteger byteUp;
    private BigInteger byteDown;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public BigInteger getByteUp() {
        return byteUp;
    }

    public void setByteUp(BigInteger byteUp) {
        this.byteUp = byteUp;
    }

    public BigInteger getByteDown() {
        return byteDown;
    }

    public void setByteDown(BigInteger byteDown) {
        this.byteDown = byteDown;
    }
}
