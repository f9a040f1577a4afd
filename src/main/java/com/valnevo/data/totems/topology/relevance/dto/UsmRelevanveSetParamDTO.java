/*
 * Plain serializable holder of an account name and a password, with Lombok-generated accessors.
 */
package com.valnevo.data.totems.topology.relevance.dto;

import java.io.Serializable;

import lombok.Data;

/**
 * 堡垒机对接参数（保存在 cascadeToken 中的 JSON）：账号与密码
 */
@Data
public class UsmRelevanveSetParamDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    private String password;
}
