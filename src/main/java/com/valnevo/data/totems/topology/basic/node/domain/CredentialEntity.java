/*
 * Lombok data holder for one collection credential: login and enable accounts with their
 * passwords, plus a branch level.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import lombok.Data;

/**
 * 采集凭据（topo_credential）。
 */
@Data
public class CredentialEntity {
    private String uuid;
    private String name;
    private String loginName;
    private String loginPassword;
    private String enableUserName;
    private String enablePassword;
    private String branchLevel;
}
