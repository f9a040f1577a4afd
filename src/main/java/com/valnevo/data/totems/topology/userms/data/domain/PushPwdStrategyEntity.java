/*
 * JPA entity for the ums_pass_settin table of password-policy settings; each rule pairs a string
 * switch with optional numeric or string parameters, and Lombok generates the accessors.
 */
package com.valnevo.data.totems.topology.userms.data.domain;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 密码策略（表中只有一行）；字符串开关取值 "CHECK" 表示开启
 */
@Entity
@Table(name = "ums_pass_settin")
@Data
public class PushPwdStrategyEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    /** 首次登录须修改初始密码 */
    @Column
    private String pwdModifyInitial;

    /** 新密码不能与旧密码相同 */
    @Column
    private String npwdCannotOpwd;

    /** 密码不能包含用户名 */
    @Column
    private String pwdCannotUsers;

    /** 启用最小长度 */
    @Column
    private String pwdDefaultMinLengthType;

    /**
     * Minimum password length, used together with its type switch; it is an Integer, so it reads
     * null when the column is unset.
     */
    @Column
    private Integer pwdDefaultMinLength;

    /** 启用字符类别要求 */
    @Column
    private String pwdContainType;

    /**
     * Character-category settings that follow the pwdContainType switch; like the other switches
     * in this table, they are stored as strings.
     */
    @Column
    private String pwdContainMum;

    @Column
    private String pwdContainLetter;

    @Column
    private String pwdContainSpelChar;

    /** 启用密码有效期 */
    @Column
    private String pwdDaysType;

    /** 到期前提醒天数 */
    @Column
    private Integer pwdOverdueDays;

    /** 密码有效天数 */
    @Column
    private Integer pwdResetDays;
}
