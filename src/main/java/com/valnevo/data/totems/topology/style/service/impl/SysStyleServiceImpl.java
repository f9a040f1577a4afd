/*
 * Keeps the single system style record, whose id comes from SysStyleManager.getFixedId, and
 * applies it after each save. saveStyle loads that record, copies the submitted values onto it,
 * saves it and then hands the stored record to effectiveStyle. getStyle reads the same record back
 * by the same id. Both methods run in a transaction from the class-level @Transactional.
 */
package com.valnevo.data.totems.topology.style.service.impl;

import com.valnevo.data.totems.topology.style.SysStyleManager;
import com.valnevo.data.totems.topology.style.dao.SysStyleRepository;
import com.valnevo.data.totems.topology.style.domain.SysStyle;
import com.valnevo.data.totems.topology.style.service.SysStyleService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component("sysStyleService")
@Transactional
public class SysStyleServiceImpl implements SysStyleService {

    @Autowired
    private SysStyleRepository sysStyleRepository;
    @Autowired
    private SysStyleManager sysStyleManager;

    /**
     * 保存系统样式配置
     *
     * @param style 配置对象
     * @throws Exception
     */
    @Override
    public void saveStyle(SysStyle style) throws Exception{
        // getOne returns a JPA reference, so a missing row only fails when the reference is first
        // used below. The exception then propagates to the caller.
        SysStyle old = sysStyleRepository.getOne(sysStyleManager.getFixedId());
        //先修改信息
        old.setSysName(style.getSysName());
        // Name, title, colour, user and time are copied unconditionally, so a null in the
        // submitted style replaces the stored value.
        old.setSysTitle(style.getSysTitle());
        // Image paths are copied only when present. For example, uploading only a new background
        // keeps the stored logo path.
        if (style.getLoginLogoPath() != null){
            old.setLoginLogoPath(style.getLoginLogoPath());
        }
        if (style.getBgPicturePath() != null){
            old.setBgPicturePath(style.getBgPicturePath());
        }
        old.setBgColor(style.getBgColor());
        old.setModifiedUser(style.getModifiedUser());
        old.setModifiedTime(style.getModifiedTime());
        // The record is saved before effectiveStyle runs, so that call receives the merged record,
        // including any image paths kept from before.
        sysStyleRepository.save(old);
        //使配置生效
        sysStyleManager.effectiveStyle(old);
    }

    /**
     * 获取样式配置项
     *
     * @return 系统样式
     */
    @Override
    public SysStyle getStyle() {
        return sysStyleRepository.findById(sysStyleManager.getFixedId());
    }
}
