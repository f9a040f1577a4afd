/*
 * Lombok holder for one imported credential; the passwords are kept as plain String fields.
 */
package com.valnevo.data.totems.topology.basic.node.dto;

import lombok.Data;

/**
 * 批量导入模板第二页“凭据信息”的一行，字段依次对应模板列：凭据名, 用户名, 密码, 通行用户名, 通行密码。
 */
@Data
public class ImportCredentialDTO {
    private String name;
    private String loginName;
    private String loginPassword;
    private String enableUserName;
    private String enablePassword;
}
