package com.valnevo.data.totems.topology.relevance.service;

import com.valnevo.data.totems.topology.relevance.dto.CascadeNodeForUploadDTO;

/**
 * 关联系统拓扑同步service
 */
public interface CascadeNodeService {
    /**
     * upload
     * @param value
     */
    void uploadCascadeNode(CascadeNodeForUploadDTO value);

    /**
     * upload
     * @param value
     * @param cascadeIp
     * @param cascadeToken
     */
    void uploadNode(CascadeNodeForUploadDTO value, String cascadeIp, String cascadeToken);

    /**
     * uploadRout
     * @param value
     * @param cascadeIp
     * @param cascadeToken
     */
    void uploadRout(CascadeNodeForUploadDTO value, String cascadeIp, String cascadeToken);
}
