/*
 * Maps reads and writes on the topo_node device table to SQL through MyBatis annotations, one
 * statement per method, with no state held in the interface. The filtered list queries come in
 * pairs that share one set of dynamic conditions: findAll with getTotalNum, getListNodeByNodeGroup
 * with getTotalNumByNodeGroup, and findByCondition with findTotalByCondition. Each pair gives a
 * caller one page and the total of matching rows for paging. Collection steps link rows by
 * gather_id: state, task and created-time updates are keyed by it, and gather ids are looked up
 * from node ids. Single-row selects that return an object give null when no row matches.
 */
package com.valnevo.data.totems.topology.basic.node.dao;

import com.valnevo.data.totems.topology.basic.node.domain.Node;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Component;

/**
 * MyBatis builds the implementation at runtime, and Spring registers it under the bean name
 * NodeDAO. Inside each <where> block, MyBatis drops a leading "and" from the first condition that
 * applies, and it drops the WHERE keyword when no condition applies. The filter strings are bound
 * unchanged into LIKE, so a caller must add its own wildcards: "%10.1%" matches any device_name or
 * ip that contains 10.1, while an empty filter in findAll matches only empty values. The
 * log_config_status column in findAll counts the topo_policy_dev_config rows whose dev_id equals
 * the node's uuid, so a node without a uuid gets 0.
 */
@Mapper
@Component("NodeDAO")
public interface NodeDAO {
    // 1. 查询所有的 Node
    @Select("<script> " +
            "select *," +
            " (SELECT COUNT(*) FROM topo_policy_dev_config tpdc WHERE tpdc.dev_id = uuid) AS log_config_status from topo_node " +
            "<where> " +
            " <if test=\"type != null\">type=#{type}</if> " +
            " <if test=\"notType != null\">and type!=#{notType}</if> " +
            " <if test=\"vendor != null and vendor!='' and vendor!='-1'.toString()\">and vendor_name=#{vendor}</if> " +
            " <if test=\"vendor != null and vendor=='-1'.toString()\">and (vendor_name is null or vendor_name='')</if> " +
            " <if test=\"filter != null\">and (device_name LIKE #{filter} OR ip LIKE #{filter})</if> " +
            " <if test=\"display == 1\">and uuid is null</if> " +
            " <if test=\"display == 2\">and uuid is not null</if> " +
            " <if test=\"origin != null and origin!=0\">and origin=#{origin}</if> " +
            " <if test=\"state != null\">and state=#{state}</if> " +
            " <if test=\"branchLevel != null\">and branch_level like #{branchLevel}</if> " +
            " <if test=\"skipAnalysis != null and skipAnalysis == 'true'\">and skip_analysis = #{skipAnalysis}</if> " +
            " <if test=\"skipAnalysis != null and skipAnalysis == 'false'\">and (skip_analysis = #{skipAnalysis} or skip_analysis is null)</if> " +
            " <if test=\"toSameInbound != null and toSameInbound == 'true'\">and to_same_inbound = #{toSameInbound}</if> " +
            " <if test=\"toSameInbound != null and toSameInbound == 'false'\">and (to_same_inbound = #{toSameInbound} or to_same_inbound is null)</if> " +
            " <if test=\"layerTwoDevice != null and layerTwoDevice == 'true'\">and layer_two_device = #{layerTwoDevice}</if> " +
            " <if test=\"layerTwoDevice != null and layerTwoDevice == 'false'\">and (layer_two_device = #{layerTwoDevice} or layer_two_device is null)</if> " +
            " <if test=\"uuid != null and uuid != ''\">and uuid = #{uuid}</if> " +
            " </where> " +
            " order by id desc Limit #{start},#{size}" +
            "</script> ")
    List<Node> findAll(@Param("type") Integer type, @Param("notType") Integer notType, @Param("vendor") String vendor,
                       @Param("filter") String filter, @Param("display") Integer display,
                       @Param("origin") Integer origin, @Param("state") Integer state,
                       @Param("branchLevel") String branchLevel,
                       @Param("skipAnalysis") String skipAnalysis,
                       @Param("toSameInbound") String toSameInbound,
                       @Param("layerTwoDevice") String layerTwoDevice,
                       @Param("start") Integer start, @Param("size") Integer size, @Param("uuid") String uuid);

    /**
     * Applies exactly the conditions of findAll but has no subquery, ordering or limit, so the
     * count equals the number of rows findAll can page through. The parameter order differs from
     * findAll: origin and state come before display here. A caller that reuses an argument list
     * positionally must reorder it. Vendor "-1" selects nodes with a null or empty vendor_name,
     * and an empty vendor adds no condition. A skip or layer flag of "false" also matches rows
     * where the column is null, and a display of 1 or 2 tests whether uuid is null.
     */
    @Select("<script> select count(1) from topo_node " +
            "<where> " +
            " <if test=\"type != null\">type=#{type}</if> " +
            " <if test=\"notType != null\">and type!=#{notType}</if> " +
            " <if test=\"vendor != null and vendor!='' and vendor!='-1'.toString()\">and vendor_name=#{vendor}</if> " +
            " <if test=\"vendor != null and vendor=='-1'.toString()\">and (vendor_name is null or vendor_name='')</if> " +
            " <if test=\"filter != null\">and (device_name LIKE #{filter} OR ip LIKE #{filter})</if> " +
            " <if test=\"display == 1\">and uuid is null</if> " +
            " <if test=\"display == 2\">and uuid is not null</if> " +
            " <if test=\"origin != null and origin!=0\">and origin=#{origin}</if> " +
            " <if test=\"state != null\">and state=#{state}</if> " +
            " <if test=\"branchLevel != null\">and branch_level like #{branchLevel}</if> " +
            " <if test=\"skipAnalysis != null and skipAnalysis == 'true'\">and skip_analysis = #{skipAnalysis}</if> " +
            " <if test=\"skipAnalysis != null and skipAnalysis == 'false'\">and (skip_analysis = #{skipAnalysis} or skip_analysis is null)</if> " +
            " <if test=\"toSameInbound != null and toSameInbound == 'true'\">and to_same_inbound = #{toSameInbound}</if> " +
            " <if test=\"toSameInbound != null and toSameInbound == 'false'\">and (to_same_inbound = #{toSameInbound} or to_same_inbound is null)</if> " +
            " <if test=\"layerTwoDevice != null and layerTwoDevice == 'true'\">and layer_two_device = #{layerTwoDevice}</if> " +
            " <if test=\"layerTwoDevice != null and layerTwoDevice == 'false'\">and (layer_two_device = #{layerTwoDevice} or layer_two_device is null)</if> " +
            " <if test=\"uuid != null and uuid != ''\">and uuid = #{uuid}</if> " +
            " </where> " +
            "</script> ")
    Integer getTotalNum(@Param("type") Integer type, @Param("notType") Integer notType,
                        @Param("vendor") String vendor, @Param("filter") String filter,
                        @Param("origin") Integer origin, @Param("state") Integer state,
                        @Param("display") Integer display, @Param("branchLevel") String branchLevel, @Param("skipAnalysis") String skipAnalysis, @Param("toSameInbound") String toSameInbound, @Param("layerTwoDevice") String layerTwoDevice, @Param("uuid") String uuid);

    // 2. 查询所有的 设备类型
    @Select("<script> select DISTINCT(type) from topo_node " +
            "<where> " +
            " <if test=\"nodeGroup != null\">node_group=#{nodeGroup}</if> " +
            " <if test=\"branchLevel != null\">and branch_level like #{branchLevel}</if> " +
            " </where> " +
            "</script> ")
    List<String> getDistinctType(@Param("nodeGroup") Integer nodeGroup,@Param("branchLevel") String branchLevel);

    // 3. 查询type下所有的 VendorName
    @Select("<script> select DISTINCT(vendor_name) from topo_node  " +
            "<where> " +
            " <if test=\"nodeGroup != null\">node_group=#{nodeGroup}</if> " +
            " and type=#{type} <if test=\"branchLevel != null\"> and branch_level like #{branchLevel}</if> " +
            " </where> " +
            "</script> ")
    List<String> getAllVendorNameByType(@Param("type") String type,@Param("nodeGroup") Integer nodeGroup,
                                        @Param("branchLevel") String branchLevel);

    // 4. 查询 vendor_name 下 type 下的设备数
    @Select("<script> select count(1) from topo_node " +
            " " +
            "<where> " +
            " <if test=\"vendor_name != null and vendor_name!=''.toString()\">vendor_name=#{vendor_name}</if> " +
            " <if test=\"vendor_name==null or vendor_name==''.toString()\">and (vendor_name is NULL or vendor_name='')</if> " +
            " <if test=\"nodeGroup != null\">and node_group=#{nodeGroup}</if>" +
            " and type=#{type} <if test=\"branchLevel != null\"> and branch_level like #{branchLevel}</if> " +
            " </where> " +
            " " +
            "</script> ")
    Integer getNumByVT(@Param("vendor_name") String vendorName, @Param("type") String type,@Param("nodeGroup") Integer nodeGroup,
                                        @Param("branchLevel") String branchLevel);

    // 5. 根据 id 删除 Node
    @Delete("delete from topo_node where id=#{id}")
    Integer deleteById(@Param("id") Integer id);

    // 6. 根据 id 获取信息
    @Select("select * from topo_node where id=#{id}")
    Node getTheNode(@Param("id") Integer id);

    // 7. 更新设备信息
    @Update("update topo_node set device_name=#{device_name},origin=#{origin},model_number=#{modelNumber},description=#{description},node_group=#{nodeGroup},branch_level=#{branchLevel},is_change_warn=#{isChangeWarn} where id=#{id}")
    Integer updateNode(@Param("id") Integer id,@Param("device_name") String deviceName,
                       @Param("origin") Integer origin,  @Param("modelNumber") String modelNumber,
                       @Param("description") String description, @Param("nodeGroup") Integer nodeGroup,@Param("branchLevel") String branchLevel,@Param("isChangeWarn") Integer isChangeWarn);

    // 8. 更新设备跳过分析信息
    @Update("update topo_node set skip_analysis=#{skipAnalysis} where id=#{id}")
    Integer updateNodeSkipAnalysis(@Param("id") Integer id,@Param("skipAnalysis") String skipAnalysis);

    /**
     * 更新禁止出入的部署方式
     * @param id
     * @param toSameInbound
     * @return
     */
    @Update("update topo_node set to_same_inbound=#{toSameInbound} where id=#{id}")
    Integer updateNodeToSameInbound(@Param("id") Integer id,@Param("toSameInbound") String toSameInbound);

    /**
     * 更新二层设备
     * @param id
     * @param layerTwoDevice
     * @return
     */
    @Update("update topo_node set layer_two_device=#{layerTwoDevice} where id=#{id}")
    Integer updateNodeLayerTwoDevice(@Param("id") Integer id,@Param("layerTwoDevice") String layerTwoDevice);

    /**
     * 更新业务网段
     * @param uuid
     * @param businessSubnet
     * @return
     */
    @Update("update topo_node set business_subnet=#{businessSubnet} where uuid=#{uuid}")
    Integer updateBusinessSubnet(@Param("uuid") String uuid,@Param("businessSubnet") String businessSubnet);

    // 9. 根据 ids 查询所有的 gather_id
    @Select("<script>select gather_id from topo_node " +
            " " +
            "<where> id in <foreach collection=\"ids\" item=\"item\" index=\"index\" " +
            "open=\"(\" separator=\",\" close=\")\">" +
            "#{item}" +
            "</foreach> " +
            "</where> " +
            "</script>")
    List<String> getGatherIdsByIDs(@Param("ids") String[] ids);

    /**
     * Sets the state of every row that carries this gather_id, whether that is one row or several,
     * and it returns no count.
     */
    @Update("update topo_node set state=#{state} where gather_id=#{gid}")
    void updateNodeStateBy(@Param("gid")String gatherId, @Param("state") Integer state);

    /**
     * Returns the ids in whatever order the database produces, because the query has no ORDER BY.
     */
    @Select("select id from topo_node where state=#{i}")
    List<Integer> getAllIdsByState(@Param("i") int state);

    /**
     * Returns null when no row has this id.
     */
    @Select("select gather_id from topo_node where id=#{id}")
    String getGatherIdById(@Param("id") Integer id);

    /**
     * Writes the state and file_path together in one statement, so the two values cannot be left
     * half updated for this id.
     */
    @Update("update topo_node set state=#{state},file_path=#{filePath} where id=#{id}")
    void updateNodePathStateById(@Param("id") Integer id,@Param("filePath") String filePath, @Param("state") int state);

    /**
     * Writes the file path, uuid, state and origin in one statement after a device parse succeeds.
     * Once uuid is set here, display 2 filters include the node, and the node can match
     * topo_policy_dev_config.dev_id in findAll.
     */
    @Update("update topo_node set state=#{state},file_path=#{filePath},uuid=#{uuid},origin=#{origin} where id=#{id}")// 更新 设备 解析信息成功后
    void updateNodePathUuidStateById(@Param("id") Integer id,@Param("filePath") String filePath, @Param("uuid") String uuid, @Param("state") int state, @Param("origin") int origin);

    /**
     * Changes only the state of the row with this id; the gather_id variant above can change
     * several rows.
     */
    @Update("update topo_node set state=#{state} where id=#{id}")
    void updateNodeStateById(@Param("id") Integer id, @Param("state") Integer state);

    /**
     * Returns null when no row has this id.
     */
    @Select("select ip from topo_node where id=#{id}")
    String getIpById(@Param("id")Integer id);

    /**
     * MyBatis fetches a single String here, so if several rows share the gather_id it throws
     * rather than choosing one.
     */
    @Select("select ip from topo_node where gather_id=#{gatherId}")
    String getIpByGatherId(@Param("gatherId")String gatherId);

    /**
     * Takes a primitive int, so a caller cannot pass a null id.
     */
    @Select("select uuid from topo_node where id=#{i}")
    String getUuidById(@Param("i") int id);

    /**
     * Matches ip exactly, so entries stored as an ip followed by "(...)", which the vsys queries
     * below find, are not returned. As with any single-result mapper method, more than one row
     * with this ip makes MyBatis throw.
     */
    @Select("select * from topo_node where ip=#{ip}")
    Node getTheNodeByIP(@Param("ip") String ip);


    /**
     * Compares gather_cycle as a string, whatever type the caller's value started as.
     */
    @Select("select id from topo_node where gather_cycle=#{gather_cycle}")
    List<Integer> getNodeIdsByGatherCycle(@Param("gather_cycle") String gatherCycle);

    /**
     * The foreach expands the list into one bind parameter per id, for example [3, 7] becomes "id
     * in (?,?)". The result holds one gather_id for each row found and does not follow the input
     * order.
     */
    @Select("<script>select gather_id from topo_node " +
            " " +
            "<where> id in <foreach collection=\"nodeIds\" item=\"item\" index=\"index\" " +
            "open=\"(\" separator=\",\" close=\")\">" +
            "#{item}" +
            "</foreach> " +
            "</where> " +
            "</script>")
    List<String> getGatherIdsByNodeIds(@Param("nodeIds") List<Integer> nodeIds);

    /**
     * The task_uuid column is set from the parameter named uuid; the node's own uuid column is not
     * changed. The update applies to every row with this gather_id.
     */
    @Update("update topo_node set task_type=#{taskType},task_uuid=#{uuid} where gather_id=#{gid}")
    void updateNodeTaskTypeUuid(@Param("gid") String gatherId, @Param("taskType") String taskType, @Param("uuid") String uuid);

    /**
     * Reads back the task_uuid that updateNodeTaskTypeUuid stored; it is null when no row has this
     * id.
     */
    @Select("select task_uuid from topo_node where id=#{id}")
    String getTaskUuid(@Param("id")Integer id);

    /**
     * Reads the value that updateDeviceLogUuid writes.
     */
    @Select("select device_log_uuid from topo_node where id=#{id}")
    String getdeviceLogUuid(@Param("id")Integer id);

    /**
     * Reads the task_type that updateNodeTaskTypeUuid writes for the node's gather_id.
     */
    @Select("select task_type from topo_node where id=#{id}")
    String getTaskType(@Param("id")Integer id);

    /**
     * The id is bound under the name id1, so the SQL must refer to #{id1} and not #{id}.
     */
    @Update("update topo_node set device_log_uuid=#{device_log_uuid} where id=#{id1}")
    void updateDeviceLogUuid(@Param("id1") Integer id,@Param("device_log_uuid") String deviceLogUuid);

    /**
     * The return type is the primitive int, so if no row exists or the state is null, MyBatis
     * throws instead of returning a value.
     */
    @Select("select state from topo_node where id=#{id}")
    int getState(@Param("id") int id);

    /**
     * Uses the database clock NOW() and not the application's time, and it stamps every row that
     * shares the gather_id.
     */
    @Update("update topo_node set created_time=NOW() where gather_id=#{gid}")
    void updateCreateTime(@Param("gid") String gatherId);

    /**
     * Returns full rows whose gather_cycle equals the given value, in database order.
     */
    @Select("select * from topo_node where gather_cycle=#{id}")
    List<Node> getTheNodeByGatherCycle(@Param("id") String gatherCycle);

    /**
     * Because of limit 1 with no ORDER BY, when several nodes share the credential the database
     * decides which one comes back.
     */
    @Select("select * from topo_node where credential_uuid=#{uuid} limit 1")
    Node getTheNodeByCredentialUuid(@Param("uuid") String uuid);

    /**
     * Pages nodes within one node_group, ordered by descending id. Unlike findAll, an empty filter
     * is skipped here, and vendor "-1" adds no vendor condition at all instead of selecting nodes
     * that have no vendor. For example, vendor "-1" with type 1 returns every type-1 node in the
     * group.
     */
    @Select("<script> select * from topo_node " +
            "<where> " +
            " <if test=\"id != null\">node_group=#{id}</if> " +
            " <if test=\"type != null\">and type=#{type}</if> " +
            " <if test=\"vendor != null and vendor!='' and vendor!='-1'.toString()\">and vendor_name=#{vendor}</if> " +
            " <if test=\"filter != null and filter!=''\">and (device_name LIKE #{filter} OR ip LIKE #{filter})</if> " +
            " <if test=\"display == 1\">and uuid is null</if> " +
            " <if test=\"display == 2\">and uuid is not null</if> " +
            " <if test=\"origin != null and origin!=0\">and origin=#{origin}</if> " +
            " </where> " +
            " order by id desc Limit #{start},#{size}" +
            "</script> ")
    List<Node> getListNodeByNodeGroup(@Param("id") String nodeGroup, @Param("type") Integer type, @Param("vendor") String vendor, @Param("filter") String filter, @Param("display") Integer display, @Param("origin") Integer origin, @Param("start") Integer start, @Param("size") Integer size);

    /**
     * Counts the nodes that getListNodeByNodeGroup pages through, with the same conditions.
     */
    @Select("<script> select count(1) from topo_node " +
            "<where> " +
            " <if test=\"id != null\">node_group=#{id}</if> " +
            " <if test=\"type != null\">and type=#{type}</if> " +
            " <if test=\"vendor != null and vendor!='' and vendor!='-1'.toString()\">and vendor_name=#{vendor}</if> " +
            " <if test=\"filter != null and filter!=''\">and (device_name LIKE #{filter} OR ip LIKE #{filter})</if> " +
            " <if test=\"display == 1\">and uuid is null</if> " +
            " <if test=\"display == 2\">and uuid is not null</if> " +
            " <if test=\"origin != null and origin!=0\">and origin=#{origin}</if> " +
            " </where> " +
            "</script> ")
    Integer getTotalNumByNodeGroup(@Param("id") String nodeGroup, @Param("type") Integer type, @Param("vendor") String vendor, @Param("filter") String filter, @Param("display") Integer display, @Param("origin") Integer origin);

    /**
     * Returns each distinct node_group value once, including null if any node has no group.
     */
    @Select("select DISTINCT(node_group) from topo_node")
    List<Integer> getDistinctNodeGroup();

    /**
     * Despite its name, returns whole Node rows, not ids. A null or empty vendor name selects
     * nodes whose vendor_name is null or empty. The type condition is always applied, and
     * node_group is added only when it is given.
     */
    @Select("<script> select * from topo_node  " +
            "<where> " +
            " <if test=\"vendor_name != null and vendor_name!=''.toString()\">vendor_name=#{vendor_name}</if> " +
            " <if test=\"vendor_name==null or vendor_name==''.toString()\">and (vendor_name is NULL or vendor_name='')</if> " +
            " <if test=\"node_group != null\">and node_group=#{node_group}</if>" +
            " and type=#{type} " +
            "</where> " +
            " " +
            "</script> ")
    List<Node> getAllIdsByVendorNamesTypeNodeGroup(@Param("vendor_name") String vendorName, @Param("type") String type, @Param("node_group") Integer node_group);

    /**
     * Looks a node up by its uuid, the value written by updateNodePathUuidStateById.
     */
    @Select("select * from topo_node where uuid=#{deviceUuid}")
    Node getTheNodeByUuid(@Param("deviceUuid") String deviceUuid);

    /**
     * 更新指定节点的探针IP和令牌
     * @param id
     * @param probeIp
     * @param probeToken
     * @return
     */
    @Update("update topo_node set probe_ip=#{probeIp},probe_token=#{probeToken} where id=#{id}")
    int updateNodeProbeIdById(@Param("id") Integer id,@Param("probeIp") String probeIp,@Param("probeToken") String probeToken);

    /**
     * 获取所有已关联探针的节点
     * @return
     */
    @Select("select * from topo_node where probe_ip is not null")
    List<Node> getAllNodeWithProbe();

    /**
     * Sets account_id on a single node by id; the parameter order is the account first and then
     * the node id.
     */
    @Update("update topo_node set account_id=#{account_id} where id =#{id}")
    void saveNodeAccountIncre(@Param("account_id") Integer account_id, @Param("id") Integer id);


    /**
     * 根据采集任务周期查询
     * @return
     */
    @Select("select *  from topo_node where gather_cycle=#{cid}")
    List<Node> queryNodeByCycleId(@Param("cid")String gatherCycle);

    /**
     * 根据设备类型查询
     * @return
     */
    @Select("select * from topo_node where type=#{type}")
    List<Node> queryNodeByType(@Param("type") String type);

    /**
     * 根据id获取节点
     * @param ids
     * @return
     */
    @Select("<script>select * from topo_node " +
            " " +
            "<where> id in <foreach collection=\"ids\" item=\"item\" index=\"index\" " +
            "open=\"(\" separator=\",\" close=\")\">" +
            "#{item}" +
            "</foreach> " +
            "</where> " +
            "</script>")
    List<Node> getNodesByIds(@Param("ids") List<String> ids);

    /**
     * 获取全部设备, 按类型和厂商排序
     * @return
     */
    @Select("select * from  topo_node order by type asc, vendor_id desc ")
    List<Node> getAllDeviceUuid();

    /**
     * 获取最近配置变更的设备
     * @return
     */
    @Select("select * from  topo_node where type not in ('3', '4', '6') order by ifnull(modified_time, created_time) desc limit 0,20 ")
    List<Node> getChangeDevice();


    /**
     * 按条件分页查询设备
     */
    @Select("<script> select * from topo_node where 1=1 " +
            " <if test=\"deviceUuid != null and deviceUuid !=''\">and uuid=#{deviceUuid}</if> " +
            " <if test=\"type != null\">and type=#{type}</if> " +
            " <if test=\"vendor != null and vendor!='' and vendor!='-1'.toString()\">and vendor_name=#{vendor}</if> " +
            " <if test=\"vendor != null and vendor=='-1'.toString()\">and (vendor_name is null or vendor_name='')</if> " +
            " <if test=\"filter != null\">and (device_name LIKE #{filter} OR ip LIKE #{filter})</if> " +
            " <if test=\"display == 1\">and uuid is null</if> " +
            " <if test=\"display == 2\">and uuid is not null</if> " +
            " <if test=\"origin != null and origin!=0\">and origin=#{origin}</if> " +
            " order by type asc, vendor_id desc " +
            "   Limit #{start},#{size} </script>")
    List<Node> findByCondition(@Param("type") Integer type, @Param("vendor") String vendor, @Param("deviceUuid")String deviceUuid,
                               @Param("filter") String filter, @Param("display") Integer display,
                               @Param("origin") Integer origin,
                               @Param("start") Integer start, @Param("size") Integer size);

    /**
     * Counts with the same where-1=1 conditions as findByCondition, which lets each optional
     * clause start with "and" safely. If a deviceUuid is given together with display 1, the query
     * asks for "uuid = x and uuid is null", so the count is 0.
     */
    @Select("<script> select count(1) from topo_node where 1=1 " +
            " <if test=\"deviceUuid != null and deviceUuid !=''\">and uuid=#{deviceUuid}</if> " +
            " <if test=\"type != null\">and type=#{type}</if> " +
            " <if test=\"vendor != null and vendor!='' and vendor!='-1'.toString()\">and vendor_name=#{vendor}</if> " +
            " <if test=\"vendor != null and vendor=='-1'.toString()\">and (vendor_name is null or vendor_name='')</if> " +
            " <if test=\"filter != null\">and (device_name LIKE #{filter} OR ip LIKE #{filter})</if> " +
            " <if test=\"display == 1\">and uuid is null</if> " +
            " <if test=\"display == 2\">and uuid is not null</if> " +
            " <if test=\"origin != null and origin!=0\">and origin=#{origin}</if> " +
            " </script>")
    Integer findTotalByCondition(@Param("type") Integer type, @Param("vendor") String vendor, @Param("deviceUuid")String deviceUuid,
                               @Param("filter") String filter, @Param("display") Integer display,
                               @Param("origin") Integer origin);

    /**
     * With a null branchLevel, no condition is added and every node is counted. Otherwise the
     * value is a LIKE pattern supplied by the caller, for example "01%" counts all levels
     * beginning with 01.
     */
    @Select("<script>select count(1) from topo_node  " +
            "<where> " +
            " <if test=\"branchLevel != null\">and branch_level like #{branchLevel}</if> " +
            " </where> " +
            "</script>")
    int getLevelNodeNum(@Param("branchLevel") String branchLevel);

    @Select("select id from topo_node where ip LIKE concat(#{ip}, '(%')")
    List<Integer> listVsysNodeByIp(@Param("ip") String ip);

    /**
     * Uses the same ip-plus-parenthesis pattern as listVsysNodeByIp but returns full rows.
     */
    @Select("select * from topo_node where ip LIKE concat(#{ip}, '(%')")
    List<Node> listVsysDetailByIp(@Param("ip") String ip);

    /**
     * The inner query takes topo_node_history rows with state 2 and origin 2 and keeps, for each
     * ip, the latest created_time. It joins them to current nodes with the same ip whose state is
     * also 2. Rows whose latest time is null or empty are dropped, and only nodes whose uuid is in
     * the given list remain. Each result has the node's descriptive columns with the history
     * timestamp in created_time.
     */
    @Select("<script>select b.device_name, a.ip, b.branch_level, b.vendor_id,b.vendor_name,b.model_number,b.type,b.origin, a.created_time from (select ip, max(created_time) as created_time, state from topo_node_history a where state = 2 and origin = 2 group by ip) a inner join topo_node b on a.ip = b.ip and b.state = a.state where ifnull(a.created_time, '') != '' and b.uuid in <foreach collection=\"deviceUuidList\" item=\"uuid\" open=\"(\" close=\")\" separator=\",\">#{uuid} </foreach> </script>")
    List<Node> getGatherFailList(@Param("deviceUuidList") List<String> deviceUuidList);

    /**
     * 获取全部设备
     * @return
     */
    @Select("select *  from topo_node")
    List<Node> queryNode();

    /**
     * Filters on origin, which is always required here, and also on a branch_level LIKE pattern
     * when one is given.
     */
    @Select("<script> select * from topo_node where origin=#{origin} " +
            " <if test=\"branchLevel != null\">and branch_level like #{branchLevel}</if> " +
            " </script>")
    List<Node> getAllByOrigin(@Param("origin") Integer origin, @Param("branchLevel") String branchLevel);
}
