/*
 * Thin service over UserMenuMapper that turns mapper row counts into ReturnT results for user-menu
 * records. insert and bulkInsert reject missing input with code -1 before touching the mapper, and
 * otherwise return ReturnT.SUCCESS whatever count comes back. delete, deleteByUserId and update
 * return FAIL when no row was affected. The read methods pass mapper results straight through, and
 * one findList overload pages them with PageHelper.
 */
package com.valnevo.data.totems.topology.userms.menu.service;

import com.valnevo.data.totems.topology.common.ReturnT;
import com.valnevo.data.totems.topology.userms.menu.dao.UserMenuMapper;
import com.valnevo.data.totems.topology.userms.menu.dto.UserMenuDTO;
import com.valnevo.data.totems.topology.userms.menu.entity.UserMenuEntity;
import com.github.pagehelper.PageHelper;
import com.github.pagehelper.PageInfo;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * UserMenu 表配置的实现
 */
@Service
public class UserMenuService {

    @Resource
    private UserMenuMapper userMenuDao;

    public ReturnT<String> insert(UserMenuEntity entity){
        if(entity==null)return new ReturnT<String>( -1,"必要参数缺失");
        userMenuDao.insert(entity);
        return ReturnT.SUCCESS;
    }

    public ReturnT<String> bulkInsert(List<UserMenuEntity> list){
        // An empty list is rejected along with null.
        if(list==null||list.size()==0)return new ReturnT<String>( -1,"必要参数缺失");
        userMenuDao.bulkInsert(list);
        return ReturnT.SUCCESS;
    }

    public ReturnT<String> delete(String uuid) {
        int ret = userMenuDao.delete(uuid);
        // A uuid that matches no row gives a count of 0 and so FAIL.
        return ret>0?ReturnT.SUCCESS:ReturnT.FAIL;
    }

    public ReturnT<String> deleteByUserId(String umsUserId) {
        int ret = userMenuDao.deleteByUserId(umsUserId);
        return ret>0?ReturnT.SUCCESS:ReturnT.FAIL;
    }

    public ReturnT<String> update(UserMenuEntity entity) {
        int ret = userMenuDao.update(entity);
        return ret>0?ReturnT.SUCCESS:ReturnT.FAIL;
    }

    public UserMenuEntity getByUUID(String uuid) {
        return userMenuDao.getByUUID(uuid);
    }

    public List<UserMenuEntity> findList(UserMenuEntity entity) {
        return userMenuDao.findList(entity);
    }

    public List<UserMenuDTO> findListDTO(UserMenuEntity entity) {
        return userMenuDao.findListDTO(entity);
    }

    public PageInfo<UserMenuEntity> findList(UserMenuEntity entity,int pageNum, int pageSize) {
        // PageHelper.startPage stores the paging in a thread-local that applies to the next
        // MyBatis query, so the mapper call must follow it directly. PageInfo then carries that
        // page's rows along with the totals and page numbers.
        PageHelper.startPage(pageNum,pageSize);
        List<UserMenuEntity> list= userMenuDao.findList(entity);
        return new PageInfo<>(list);
    }

}
