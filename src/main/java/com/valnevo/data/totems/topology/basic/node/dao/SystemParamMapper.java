package com.valnevo.data.totems.topology.basic.node.dao;

import org.apache.ibatis.annotations.Mapper;
import com.valnevo.data.totems.topology.basic.node.dto.MailServerConfDTO;

import org.apache.ibatis.annotations.Param;

/**
 * SystemParamMapper
 *
 */
@Mapper
public interface SystemParamMapper {


    /**
     * 通过参数从邮件协议表中获取协议信息
     * @param groupName protocol、invocation
     * @return MailServerConfDTO              邮件服务配置表
     */
    MailServerConfDTO findEmailParam(@Param("groupName") String groupName);
}
