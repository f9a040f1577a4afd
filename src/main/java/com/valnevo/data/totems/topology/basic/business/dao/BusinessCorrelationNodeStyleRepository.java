/*
 * Spring Data JPA repository for business correlation records keyed by a uuid string, with one
 * native query for baseline rows.
 */
package com.valnevo.data.totems.topology.basic.business.dao;

import com.valnevo.data.totems.topology.basic.business.domain.BusinessCorrelationNodeStyle;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface BusinessCorrelationNodeStyleRepository extends JpaRepository<BusinessCorrelationNodeStyle, String> {

    /**
     * Keeps only rows whose source and destination uuids both exist in topo_business and whose
     * allowed column is not null.
     */
    @Query(value= "select * from topo_baseline_business where src_business_uuid in (select uuid from topo_business) and dst_business_uuid in (select uuid from topo_business) and allowed is not null", nativeQuery= true)
    List<BusinessCorrelationNodeStyle> findAllBusinessBaseline();
}
