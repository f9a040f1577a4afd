package com.valnevo.data.totems.topology.baseline2.domain;

import java.util.Date;

import lombok.Data;

@Data
public class BaselineAlarmDetail {
    //id
    private Long id;
    //源域
    private String srcDomainUuid;
    //目的域
    private String dstDomainUuid;
    //源网络
    private String srcSubnetUuid;
    //目的网络
    private String dstSubnetUuid;
    //源IP起始
    private Long srcIpStart;
    //源IP结束
    private Long srcIpEnd;
    //目的IP起始
    private Long dstIpStart;
    //目的IP结束
    private Long dstIpEnd;
    //端口起始
    private Integer dstPortStart;
    //端口结束
    private Integer dstPortEnd;
    //协议起始
    private Integer protocolStart;
    //协议结束
    private Integer protocolEnd;
    //创建时间
    private Date createdDate;
}
