/*
 * MyBatis mapper, registered as the folderDao bean, that turns an asset IP address into a subnet
 * UUID by way of the business the asset is linked to.
 */
package com.valnevo.data.totems.topology.api.controller.dao;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.springframework.stereotype.Component;

@Mapper
@Component("folderDao")
public interface FolderDao {
    @Select(" select b.subnet_uuid from topo_asset a, topo_business b, topo_business_related_asset tb  " +
            "where a.ip_address =#{ip} and a.uuid = tb.asset_uuid and tb.business_uuid = b.uuid ;")
    String querySubnetUuidByIp(@Param("ip")String ip);
}
