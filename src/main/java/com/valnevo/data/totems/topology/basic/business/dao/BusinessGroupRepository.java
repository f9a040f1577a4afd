package com.valnevo.data.totems.topology.basic.business.dao;

import com.valnevo.data.totems.topology.basic.business.domain.BusinessGroup;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.repository.JpaRepository;

/**
 * findAllByNameLike uses name as the whole LIKE pattern, so callers must add any % wildcards; a
 * name without them matches only exactly.
 */
public interface BusinessGroupRepository extends JpaRepository<BusinessGroup,String> {
    /**
     * 根据分组查找
     * @param ids
     * @return
     */
    List<BusinessGroup> findAllByIdIn(List<String> ids);

    /**
     * 根据模糊查询
     * @param pageable
     * @param name
     * @return
     */
    Page<BusinessGroup> findAllByNameLike(Pageable pageable, String name);

    /**
     * 根据name查找名称一样的分组
     * @param name
     * @return
     */
    List<BusinessGroup> getGroupsByName(String name);

    /**
     * 查询一个结果
     * @param id
     * @return
     */
    BusinessGroup findOneById(Integer id);
}
