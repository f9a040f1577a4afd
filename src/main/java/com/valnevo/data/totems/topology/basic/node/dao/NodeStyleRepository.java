/*
 * Spring Data JPA repository for NodeStyle whose finders are derived from method names and filter
 * on type together with either a node uuid or c3.
 */
package com.valnevo.data.totems.topology.basic.node.dao;

import com.valnevo.data.totems.topology.basic.node.domain.NodeStyle;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface NodeStyleRepository extends JpaRepository<NodeStyle, String> {
    /**
     * A findFirst variant returns one match, or null when nothing matches; the findBy variants
     * return every match.
     */
    NodeStyle findFirstByTypeAndNodeUuid(String type, String uuid);
    List<NodeStyle> findByTypeAndNodeUuid(String type, String uuid);
    List<NodeStyle> findByType(String type);
    NodeStyle findFirstByTypeAndC3(String type, String c3);
    List<NodeStyle> findAllByTypeAndC3In(String type, List<String> c3List);

}
