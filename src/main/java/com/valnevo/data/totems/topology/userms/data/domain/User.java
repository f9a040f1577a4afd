/*
 * JPA entity for ums_user holding an account's profile, branch code, role link and creation audit.
 * Jackson skips Hibernate proxy fields and unknown properties, and the password field is accepted
 * from JSON but never written out.
 */
package com.valnevo.data.totems.topology.userms.data.domain;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;

import org.hibernate.annotations.CreationTimestamp;

/**
 * UMS 账号，id 即登录名；密码摘要存于 ums_pwd
 */
@Entity
@Table(name = "ums_user")
@Data
@JsonIgnoreProperties(value = {"hibernateLazyInitializer", "handler"}, ignoreUnknown = true)
public class User implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    private String id;

    @Column
    private String name;

    @Column
    private String email;

    @Column
    private String note;

    /**
     * 启用状态
     */
    @Column
    private String enabled;

    @Column
    private String branchLevel;

    // Not a column; it stays null unless code sets it after loading.
    @Transient
    private String branchName;

    // The role key can be written only through this field; the role association below shares the
    // same column read-only and loads lazily.
    @Column(name = "role_uuid")
    private String roleUuid;

    @ManyToOne(fetch = FetchType.LAZY)
    @JoinColumn(name = "role_uuid", insertable = false, updatable = false)
    @JsonIgnoreProperties({"hibernateLazyInitializer", "handler"})
    private Role role;

    @Column
    private String createdUser;

    // Hibernate sets this on insert and excludes it from updates, so a value sent with a later
    // save is ignored.
    @CreationTimestamp
    @Column(updatable = false)
    private Date createdTime;

    /**
     * "0" 新建账号（未修改过初始密码），"1" 已修改密码
     */
    @Column
    private String type;

    /**
     * 明文密码，仅在请求中传递，不入库、不返回
     */
    @Transient
    @JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
    private String password;
}
