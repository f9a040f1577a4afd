/*
 * JPA entity for table ums_pwd that stores one password per id, along with expiry and creation
 * dates. setPassword stores the SHA-256 digest made by EncryptUtils, not the plain text. verify
 * turns the caller's input back into plain text, hashes it the same way and compares the result
 * with the stored digest.
 */
package com.valnevo.data.totems.topology.userms.data.domain;

import com.valnevo.data.totems.topology.userms.utils.EncryptUtils;

import java.io.UnsupportedEncodingException;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.codec.binary.Base64;
import org.apache.log4j.Logger;

@Entity
@Table(name = "ums_pwd")
public class Pwd {
    private static Logger logger = Logger.getLogger(Pwd.class);

    // 默认密码明文
    public static final String DEFAULT_PASSWORD = "admin@2017";

    private static final long serialVersionUID = 1L;
    @Id
    private String id;

    @Column
    private String password;

    @Column
    private Date expired;

    @Column
    private Date createTime;

    public String getId() {
        return id;
    }

    public void setId(final String id) {
        this.id = id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(final String password) {
        // Every set hashes its argument, so getPassword returns the digest, and passing an already
        // hashed value here would hash it twice and stop verify from matching.
        this.password = EncryptUtils.Encrypt(password, "SHA-256");
    }

    public Date getExpired() {
        return expired;
    }

    public void setExpired(final Date expired) {
        this.expired = expired;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(final Date createTime) {
        this.createTime = createTime;
    }

    /**
     * 密码校验
     * @param inputPassword
     * @return
     */
    public boolean verify(final String inputPassword) {
        // A record with no stored digest never matches, and returning here keeps the equals call
        // below off a null value.
        if (null == this.password) {
            return false;
        }

        String dbPassword = this.password;

        // 前端传来的密码经过两次Base64编码
        String password = null;
        String password1;
        // The input is Base64 of Base64 of the plain text, so it is unwrapped twice, with each
        // decoded byte array read as UTF-8.
        try {
            // 第一次Base64解码
            password = new String(Base64.decodeBase64(inputPassword), "UTF-8");
            // 第二次Base64解码得到明文密码
            password1 = new String(Base64.decodeBase64(password), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            logger.error("", e);
            return false;
        }

        String inputEncryptedPassword = EncryptUtils.Encrypt(password1, "SHA-256");

        // Both sides come from the same EncryptUtils SHA-256 call, so equal plain texts give equal
        // digest strings.
        if (dbPassword.equals(inputEncryptedPassword)) {
            return true;
        }

        return false;
    }
}
