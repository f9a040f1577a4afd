/*
 * Read-only repository that joins businesses, their related-asset links and assets into flat
 * BusinessAssetData rows.
 */
package com.valnevo.data.totems.topology.alarm.dao;

import com.valnevo.data.totems.topology.alarm.domain.BusinessAssetData;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface BusinessAssetDataRepository extends JpaRepository<BusinessAssetData, String> {

    /**
     * Inner joins drop businesses with no linked asset. UUID() creates a new id on every row, so
     * each row has a unique key even when the same business appears many times.
     */
    @Query(
            value = "select UUID() as uuid, a.name as b_name, a.uuid as b_uuid, a.subnet_uuid as b_subnet_uuid, b.port as src_port, b.dst_port as dst_port, b.protocol as protocol, c.name as c_name, c.uuid as c_uuid, c.ip_address as ip_address, c.ip_mask as ip_mask from topo_business as a, topo_business_related_asset as b, topo_asset as c where a.uuid = b.business_uuid and b.asset_uuid = c.uuid",
            nativeQuery = true
    )
    List<BusinessAssetData> findBusinessAssetData();

}
