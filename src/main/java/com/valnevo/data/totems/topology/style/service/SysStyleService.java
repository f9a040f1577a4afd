package com.valnevo.data.totems.topology.style.service;

import com.valnevo.data.totems.topology.style.domain.SysStyle;

import org.springframework.transaction.annotation.Transactional;

/**
 * All methods run in a transaction; there is one style record, read and overwritten in place.
 */
@Transactional
public interface SysStyleService {
    /**
     * 保存系统样式配置
     * @param style 配置对象
     * @throws Exception
     */
    void saveStyle(SysStyle style) throws Exception;

    /**
     * 获取样式配置项
     * @return 系统样式
     */
    SysStyle getStyle();
}
