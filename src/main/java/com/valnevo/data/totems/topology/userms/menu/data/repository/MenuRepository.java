/*
 * Spring Data JPA repository for Menu entities with Integer ids, whose find methods are derived
 * from their names. findByOrderByIdentifier sorts ascending by identifier, and the Like methods
 * use the pattern exactly as given, so MenuService adds the % wildcards itself.
 */
package com.valnevo.data.totems.topology.userms.menu.data.repository;

import com.valnevo.data.totems.topology.userms.menu.data.domain.Menu;

import java.util.List;

import javax.transaction.Transactional;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Modifying;
import org.springframework.data.jpa.repository.Query;

/**
 * 菜单持久层接口
 *
 */
public interface MenuRepository extends JpaRepository<Menu, Integer> {
    /**
     * 按编号升序查找所有菜单
     *
     * @return List<Menu>
     */
    List<Menu> findByOrderByIdentifier();

    Menu findByIdentifier(String identifier);

    Menu findByUrl(String url);

    List<Menu> findByNameLikeOrIdentifierLikeOrderByIdentifier(String name, String identifier);

    List<Menu> findByIdentifierLike(String identifier);

    /**
     * Native bulk update that clears the homepage flag on every row. clearAutomatically empties
     * the persistence context afterwards, so entities loaded before the call are not served stale
     * from it.
     */
    @Transactional
    @Modifying(clearAutomatically = true)
    @Query(value = "update ums_menu menu set menu.is_homepage = 0 where menu.is_homepage = 1", nativeQuery = true)
    void invalidHomePage();
}
