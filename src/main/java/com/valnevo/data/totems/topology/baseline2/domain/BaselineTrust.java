package com.valnevo.data.totems.topology.baseline2.domain;

import lombok.Data;

/**
 * 基线信任配置（基线例外）, one row of the trust table read and written by BaselineTrustDao.
 */
@Data
public class BaselineTrust {
    //id
    private Integer id;
    //源域
    private String srcDomainUuid;
    //源子网
    private String srcSubnetUuid;
    //源子网内容
    private String srcSubnetText;
    //源地址, "起始ip-终止ip"
    private String srcAddress;
    //目的域
    private String dstDomainUuid;
    //目的子网
    private String dstSubnetUuid;
    //目的子网内容
    private String dstSubnetText;
    //目的地址, "起始ip-终止ip"
    private String dstAddress;
    //目的端口类型, range区间, multi多个端口
    private String dstPortType;
    //目的端口, 多个用逗号分隔
    private String dstPort;
    //起始目的端口
    private Integer dstPortStart;
    //终止目的端口
    private Integer dstPortEnd;
    //协议号
    private String protocol;
    //备注
    private String remark;
}
