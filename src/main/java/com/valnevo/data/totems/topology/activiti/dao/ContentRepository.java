package com.valnevo.data.totems.topology.activiti.dao;

import com.valnevo.data.totems.topology.activiti.domain.Content;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * findFirst still returns a List holding at most one element, and an empty list when nothing
 * matches; a null argument becomes an IS NULL condition in the derived query.
 */
public interface ContentRepository extends JpaRepository<Content, String>  {
    /**
     * 根据源地址，目的地址，源端口，目的端口，协议查询第一条工单内容
     * @param sourceType
     * @param sourceBusiness
     * @param sourceIp
     * @param sourcePort
     * @param destType
     * @param destBusiness
     * @param destIp
     * @param destPort
     * @param protocol
     */
    List<Content> findFirstBySourceTypeAndSourceBusinessAndSourceIpAndSourcePortAndDestTypeAndDestBusinessAndDestIpAndDestPortAndProtocol(
            Integer sourceType, String sourceBusiness, String sourceIp, Integer sourcePort,
            Integer destType, String destBusiness, String destIp, Integer destPort, String protocol
    );
    /**
     * 根据工单ID查询工单内容列表，多重路径时，返回多个内容
     * @param activitiId
     */
    List<Content> findByActivitiId(String activitiId);

    /**
     * Picks one content of a multi-path order; if more than one row matches the pair, an exception
     * is thrown.
     */
    Content findByActivitiIdAndStep(String activitiId, Integer step);
}
