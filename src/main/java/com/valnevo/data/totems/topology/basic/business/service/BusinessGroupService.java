/*
 * Manages business groups and their membership rows, each BusinessRelatedGroup linking a group id
 * to a business uuid. The read methods fill each group's businesses list by looking up the
 * business behind every link. saveGroup and update enforce unique group names, persist the group,
 * then hand its businessIds and removeIds to saveBusinessRelatedGroup, which adds missing links
 * and deletes listed ones. deleteGroups removes a group's links before the group itself, inside
 * one transaction.
 */
package com.valnevo.data.totems.topology.basic.business.service;

import com.valnevo.data.totems.core.exception.AppBusinessException;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessGroupRepository;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessRelatedGroupRepository;
import com.valnevo.data.totems.topology.basic.business.dao.BusinessRepository;
import com.valnevo.data.totems.topology.basic.business.domain.Business;
import com.valnevo.data.totems.topology.basic.business.domain.BusinessGroup;
import com.valnevo.data.totems.topology.basic.business.domain.BusinessRelatedGroup;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class BusinessGroupService {

    private final BusinessGroupRepository businessGroupRepository;
    private final BusinessRepository businessRepository;
    private final BusinessRelatedGroupRepository businessRelatedGroupRepository;

    @Autowired
    public BusinessGroupService(BusinessGroupRepository businessGroupRepository,BusinessRepository businessRepository,BusinessRelatedGroupRepository businessRelatedGroupRepository){
        this.businessGroupRepository=businessGroupRepository;
        this.businessRepository=businessRepository;
        this.businessRelatedGroupRepository=businessRelatedGroupRepository;
    }
    /**
     * @Description 根据条件分页查询业务分组
     * @param pageable
     * @param name
     * @return: org.springframework.data.domain.Page<com.valnevo.data.totems.topology.basic.business.domain.BusinessGroup>    
     */
    
    public Page<BusinessGroup> findByPage(Pageable pageable, String name) {
        Page<BusinessGroup> all;
        // A non-empty filter becomes a LIKE pattern, e.g. net turns into %net% and matches
        // intranet; a null or empty filter pages through every group.
        if (name != null && name.length() > 0) {
            name = "%" + name + "%";
            all = businessGroupRepository.findAllByNameLike(pageable, name);
        } else {
            all = businessGroupRepository.findAll(pageable);
        }
        // Each group on the page costs one link query plus one business lookup per link, and the
        // businesses are set on the page's own entities before it is returned.
        for (BusinessGroup bg: all ) {
            List<BusinessRelatedGroup> tmp = this.businessRelatedGroupRepository.getAllByGroupId(bg.getId());
            List<Business> businessArray = new ArrayList<>();
            for (BusinessRelatedGroup t:tmp) {
                Business one = this.businessRepository.findByUuid(t.getBusinessUuid());
                businessArray.add(one);
            }
            bg.setBusinesses(businessArray);
        }
        return all;
    }
    /**
     * @Description 保存分组的业务
     * @param businessGroup
     * @return: com.valnevo.data.totems.topology.basic.business.domain.BusinessGroup
     */
    public BusinessGroup saveGroup(BusinessGroup businessGroup) {
        // Any group already returned for this name rejects the save before anything is written.
        List<BusinessGroup> GroupsByName = this.businessGroupRepository.getGroupsByName(businessGroup.getName());
        if(GroupsByName!=null && GroupsByName.size()>0){
            throw new AppBusinessException("分组名已存在");
        }
        // Links are built from the saved group, which carries the id the repository assigned,
        // while businessIds and removeIds are still read from the request object.
        BusinessGroup group = this.businessGroupRepository.save(businessGroup);
        String[] businessIds = businessGroup.getBusinessIds();
        saveBusinessRelatedGroup(businessGroup, group, businessIds);
        return group;
    }

    public BusinessGroup findOne(Integer id) {
        BusinessGroup one = this.businessGroupRepository.findOneById(id);
        // A missing id raises a business error instead of returning null.
        if (one == null) {
            throw new AppBusinessException("对不起，找不到指定的分组");
        }
        List<BusinessRelatedGroup> tmp = this.businessRelatedGroupRepository.getAllByGroupId(one.getId());
        List<Business> businessArray = new ArrayList<>();
        for (BusinessRelatedGroup t:tmp) {
            Business tmp1 = this.businessRepository.findByUuid(t.getBusinessUuid());
            businessArray.add(tmp1);
        }
        one.setBusinesses(businessArray);
        return one;
    }

    /**
     * @Description 删除分组
     * @param ids
     * @return: void
     */
    @Transactional
    public void deleteGroups(String[] ids) {
        // Each id is parsed as an integer, so a non-numeric id throws NumberFormatException; since
        // that and AppBusinessException are unchecked, the transaction rolls back the groups
        // already deleted for earlier ids.
        for ( String id: ids) {
            BusinessGroup one = this.businessGroupRepository.findOneById(Integer.parseInt(id));
            if (one == null) {
               throw new AppBusinessException("对不起分组("+id+")不存在");
            }
            // Membership rows go first so none is left pointing at a removed group id.
            List<BusinessRelatedGroup> allByGroupId = this.businessRelatedGroupRepository.getAllByGroupId(Integer.parseInt(id));
            if (allByGroupId != null && allByGroupId.size()>0) {
                for(BusinessRelatedGroup brg:allByGroupId){
                    this.businessRelatedGroupRepository.delete(brg);
                }
            }
            this.businessGroupRepository.delete(one);
        }
    }
    /**
     * @Description 更新分组业务信息
     * @param businessGroup
     * @return: com.valnevo.data.totems.topology.basic.business.domain.BusinessGroup
     */
    public BusinessGroup update(BusinessGroup businessGroup) {
        if (businessGroup.getId() == null) {
                throw new AppBusinessException("对不起，请ID不能为空");
        }
        BusinessGroup oneById = this.businessGroupRepository.findOneById(businessGroup.getId());
        if (oneById == null) {
            throw new AppBusinessException("对不起，找不到指定的分组");
        }
        // A name clash counts only when another group holds the name, e.g. renaming group 5 to
        // core fails if group 7 is named core but passes when group 5 already is.
        List<BusinessGroup> groupsByName = this.businessGroupRepository.getGroupsByName(businessGroup.getName());
        if (groupsByName != null && groupsByName.size()>0) {
            for (BusinessGroup bg:groupsByName ) {
                if (!bg.getId().equals(oneById.getId())){
                    throw new AppBusinessException("分组名称已存在。");
                }
            }
        }
        // Only description and name are copied onto the stored group; apart from the two id
        // arrays, other request fields are ignored.
        oneById.setDescription(businessGroup.getDescription());
        oneById.setName(businessGroup.getName());
        this.businessGroupRepository.save(oneById);
        String[] businessIds = businessGroup.getBusinessIds();
        saveBusinessRelatedGroup(businessGroup, oneById, businessIds);
        return oneById;
    }
    /**
     * @Description 把业务和分组保存到关系表中
     * @param businessGroup
     * @param oneById
     * @param businessIds void 
     */
    private void saveBusinessRelatedGroup(BusinessGroup businessGroup, BusinessGroup oneById, String[] businessIds) {
        // 保存业务与分组的关系
        if (businessIds!=null) {
            // Uuids with no business are skipped, and an existing link is not duplicated, so
            // sending the same uuid twice adds one row.
            for ( String id: businessIds) {
                Business one = this.businessRepository.findByUuid(id);
                if (one != null) {
                    BusinessRelatedGroup businessRelatedGroup = this.businessRelatedGroupRepository.findFirstOneByBusinessUuidAndGroupId(one.getUuid(),oneById.getId());
                    if (businessRelatedGroup == null) {
                        businessRelatedGroup = new BusinessRelatedGroup();
                        businessRelatedGroup.setBusinessUuid(one.getUuid());
                        businessRelatedGroup.setGroupId(oneById.getId());
                        this.businessRelatedGroupRepository.save(businessRelatedGroup);
                    }
                }

            }
        }

        // Removals run after additions, so a uuid listed in both arrays ends up unlinked.
        String[] removeIds = businessGroup.getRemoveIds();
        if (removeIds != null) {
            for ( String id: removeIds) {
                Business one = this.businessRepository.findByUuid(id);
                if (one == null) {
                    continue;
                }
                BusinessRelatedGroup businessRelatedGroup = this.businessRelatedGroupRepository.findFirstOneByBusinessUuidAndGroupId(one.getUuid(),oneById.getId());
                if (businessRelatedGroup != null) {
                    this.businessRelatedGroupRepository.delete(businessRelatedGroup);
                }
            }
        }
    }
}
