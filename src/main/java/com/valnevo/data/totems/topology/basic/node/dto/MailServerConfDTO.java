/*
 * Lombok holder; mailSsl is a primitive boolean, so it defaults to false when unset.
 */
package com.valnevo.data.totems.topology.basic.node.dto;

import lombok.Data;

/**
 * 邮件服务器配置（系统配置中 mailServer 组的行）。
 */
@Data
public class MailServerConfDTO {
    private String smtpName;
    private Integer port;
    private String userName;
    private String password;
    private boolean mailSsl;
}
