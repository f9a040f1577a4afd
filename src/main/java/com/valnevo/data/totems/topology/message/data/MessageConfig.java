/*
 * JPA entity with one gateway setting per row: a vendor name and its configuration text.
 */
package com.valnevo.data.totems.topology.message.data;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

/**
 * 短信网关配置：vender 为网关厂商（如 yimei），value 为其配置内容
 */
@Data
@Entity
@Table(name = "topo_message_config")
public class MessageConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Integer id;

    private String vender;

    private String value;
}
