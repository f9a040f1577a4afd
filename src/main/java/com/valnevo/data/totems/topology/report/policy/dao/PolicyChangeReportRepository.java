/*
 * Native SQL reports over topo_node, each row left-joined to the node's latest usable
 * topo_node_history row. That row is the one with the highest id for the ip among rows whose state
 * is not -1. Every query except findOneByDeviceUuid shares this join. Nodes without such a row
 * therefore carry null h_ columns: they count under a null flag in the grouped totals and drop out
 * wherever b.change_flog is compared. Grouped queries return raw [key, count] arrays ordered by
 * count descending, while row queries map onto DeviceNode.
 */
package com.valnevo.data.totems.topology.report.policy.dao;

import com.valnevo.data.totems.topology.report.policy.domain.DeviceNode;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.query.Param;

/**
 * Keyed by Integer to match DeviceNode's id field; every declared query is native and returns
 * either DeviceNode rows or raw column arrays.
 */
public interface PolicyChangeReportRepository extends JpaRepository<DeviceNode,Integer> {


    /**
     * Counts every node by the change flag of its latest history row; each element is
     * [h_change_flog, count]. Nodes with no qualifying history form one group whose flag is null.
     */
    @Query(value = "select h_change_flog,count(*) as count from (select a.*, b.id as h_id, b.ip h_ip, b.md5sum as h_md5sum, b.file_path as h_file_path, b.created_time as h_created_time, b.created_user as h_created_user, b.origin as h_origin, b.version as h_version, b.change_flog as h_change_flog, b.state as h_state, b.msg as h_msg, b.text_id as h_text_id from topo_node as a left join (select y.* from topo_node_history as y,(select max(id) as id, ip from topo_node_history where state <> -1 group by ip) as x where y.id = x.id and y.state <> -1) as b on a.ip = b.ip) as aaa group by h_change_flog order by count desc", nativeQuery = true)
    List<Object[]> findAllByChangeFlog();


    /**
     * Same totals narrowed to one flag and split by node type. SQL equality never matches null, so
     * nodes without history are reachable only through findAllByNullChangeFlogGroupByType.
     */
    @Query(value = "select type,count(*) as count from (select a.*, b.id as h_id, b.ip h_ip, b.md5sum as h_md5sum, b.file_path as h_file_path, b.created_time as h_created_time, b.created_user as h_created_user, b.origin as h_origin, b.version as h_version, b.change_flog as h_change_flog, b.state as h_state, b.msg as h_msg, b.text_id as h_text_id from topo_node as a left join (select y.* from topo_node_history as y,(select max(id) as id, ip from topo_node_history where state <> -1 group by ip) as x where y.id = x.id and y.state <> -1) as b on a.ip = b.ip) as aaa where h_change_flog = :changeFlog group by type order by count desc", nativeQuery = true)
    List<Object[]> findAllByChangeFlogGroupByType(@Param("changeFlog") int changeFlog);


    /**
     * Returns [type, count] pairs of the nodes in the null flag group of findAllByChangeFlog
     * (no latest history row), largest count first.
     */
    @Query(value = "select type,count(*) as count from (select a.*, b.change_flog as h_change_flog from topo_node as a left join (select y.* from topo_node_history as y,(select max(id) as id, ip from topo_node_history where state <> -1 group by ip) as x where y.id = x.id and y.state <> -1) as b on a.ip = b.ip) as aaa where h_change_flog is null group by type order by count desc", nativeQuery = true)
    List<Object[]> findAllByNullChangeFlogGroupByType();


    /**
     * Returns whole DeviceNode rows for one flag and one node type. The select list gives every
     * history column an h_ alias so it does not clash with same-named topo_node columns from a.*,
     * such as ip or created_time.
     */
    @Query(value = "select a.*, b.id as h_id, b.ip h_ip, b.md5sum as h_md5sum, b.file_path as h_file_path, b.created_time as h_created_time, b.created_user as h_created_user, b.origin as h_origin, b.version as h_version, b.change_flog as h_change_flog, b.state as h_state, b.msg as h_msg, b.text_id as h_text_id from topo_node as a left join (select y.* from topo_node_history as y,(select max(id) as id, ip from topo_node_history where state <> -1 group by ip) as x where y.id = x.id and y.state <> -1) as b on a.ip = b.ip where b.change_flog = :changeFlog and a.type = :deviceType",nativeQuery = true)
    List<DeviceNode> findAllDeviceByChangeAndType(@Param("changeFlog") int changeFlog, @Param("deviceType") String deviceType);




    /**
     * Counts the rows that findAllDeviceByChangeType pages through. The filter on b.change_flog
     * discards the null rows of the left join, so it behaves as an inner join. The scalar comes
     * back as Object because the JDBC driver chooses its Java type.
     */
    @Query(value = "select count(*) as count from topo_node as a left join (select y.* from topo_node_history as y,(select max(id) as id, ip from topo_node_history where state <> -1 group by ip) as x where y.id = x.id and y.state <> -1) as b on a.ip = b.ip where b.change_flog = :changeFlog", nativeQuery = true)
    Object findAllDeviceByChangeTypeCount(@Param("changeFlog") Integer changeFlag);


    /**
     * The limit takes an offset: start is the number of rows skipped, not a page index. Page 3
     * with 20 rows per page therefore needs start 40 and limit 20; use
     * findAllDeviceByChangeTypeCount for the total.
     */
    @Query(value = "select a.*, b.id as h_id, b.ip h_ip, b.md5sum as h_md5sum, b.file_path as h_file_path, b.created_time as h_created_time, b.created_user as h_created_user, b.origin as h_origin, b.version as h_version, b.change_flog as h_change_flog, b.state as h_state, b.msg as h_msg, b.text_id as h_text_id from topo_node as a left join (select y.* from topo_node_history as y,(select max(id) as id, ip from topo_node_history where state <> -1 group by ip) as x where y.id = x.id and y.state <> -1) as b on a.ip = b.ip where b.change_flog = :changeFlog limit :start,:limit", nativeQuery = true)
    List<DeviceNode> findAllDeviceByChangeType(@Param("changeFlog") Integer changeFlag,@Param("start") Integer pageNum, @Param("limit") Integer limit);


    /**
     * Unlike the other queries, this joins every history row of the node, including state -1 rows,
     * and keeps the one with the newest created_time. A node with no history still yields one row
     * with null h_ columns, and an unknown uuid yields null.
     */
    @Query(value = "select a.*, b.id as h_id, b.ip h_ip, b.md5sum as h_md5sum, b.file_path as h_file_path, b.created_time as h_created_time, b.created_user as h_created_user, b.origin as h_origin, b.version as h_version, b.change_flog as h_change_flog, b.state as h_state, b.msg as h_msg, b.text_id as h_text_id from topo_node as a left join topo_node_history as b on a.ip = b.ip where a.uuid = :deviceUuid order by b.created_time desc limit 1",nativeQuery = true)
    DeviceNode findOneByDeviceUuid(@Param("deviceUuid") String deviceUuid);
}
