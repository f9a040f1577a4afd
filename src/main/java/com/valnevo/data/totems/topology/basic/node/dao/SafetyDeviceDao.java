/*
 * MyBatis mapper that adds, updates, deletes and searches topo_safety_device rows and builds
 * statistics. In those statistics, firewalls are counted from topo_node rows with type=0, while
 * all other safety devices come from topo_safety_device. Paged queries take start as a zero-based
 * row offset and limit as the page size. queryAllDevice and queryAllDeviceCount use the same
 * keyword filter, so a page and its total count agree.
 */
package com.valnevo.data.totems.topology.basic.node.dao;

import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.domain.SafetyDevice;
import com.valnevo.data.totems.topology.basic.node.domain.SafetyDeviceModel;
import com.valnevo.data.totems.topology.basic.node.domain.SafetyDeviceModel2;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Param;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;
import org.springframework.stereotype.Component;

/**
 * Registered both as a MyBatis mapper and as a Spring component named SafetyDeviceDao.
 */
@Mapper
@Component("SafetyDeviceDao")
public interface SafetyDeviceDao {

    /**
     * Through useGeneratedKeys, MyBatis writes the id generated by the database back into the id
     * of the passed SafetyDevice. Callers therefore read the new id from that object; the returned
     * Integer is the count of affected rows.
     */
    @Insert("insert into topo_safety_device(`type`,`device_name`,`system_platform`,`ip`,`vendor_name`,`position`,`model`,`version`,`nettime`,`responsible_person`,`finalUpgradeTime`,`remark`) VALUES " +
            "(#{device.type},#{device.deviceName},#{device.systemPlatform},#{device.ip},#{device.vendorName},#{device.position},#{device.model},#{device.version},#{device.nettime}," +
            "#{device.responsiblePerson},#{device.finalUpgradeTime},#{device.remark})")
    @Options(useGeneratedKeys = true, keyProperty = "device.id")
    public Integer addSafetyDevice(@Param("device") SafetyDevice addDevice);


    /**
     * Writes every listed column from the object, so a field left null is stored as null. An id
     * with no matching row updates nothing.
     */
    @Update("update topo_safety_device set  type=#{device.type},device_name =#{device.deviceName},system_platform =#{device.systemPlatform},ip=#{device.ip},vendor_name=#{device.vendorName},position=#{device.position},model=#{device.model},version=#{device.version},nettime=#{device.nettime},responsible_person=#{device.responsiblePerson},finalUpgradeTime=#{device.finalUpgradeTime}, remark=#{device.remark} where id=#{device.id}")
    public void updateSafetyDevice(@Param("device") SafetyDevice UpDevice);

    /**
     * An id with no matching row deletes nothing.
     */
    @Delete("delete from topo_safety_device where id=#{id}")
    public void delSafetyDevice(@Param("id") Integer delId);


    /**
     * Yields one row per type with its count. The first part yields a single type-0 row counting
     * topo_node firewalls, and the second part yields one row per type in topo_safety_device.
     * UNION drops rows that are identical, so a second-part row equal in both type and count to
     * the first-part row appears only once.
     */
    @Select("SELECT type,count(type) AS count FROM topo_node WHERE type = 0 GROUP BY type DESC" +
            " UNION " +
            "SELECT type, count(type) AS count FROM topo_safety_device GROUP BY type ORDER BY count DESC")
    public List<SafetyDeviceModel> getSafetyDeviceData();


    /**
     * Sums the count column of that same UNION. With 3 type-0 nodes and 5 and 2 safety devices of
     * types 1 and 2, the rows are (0,3), (1,5) and (2,2), and the total is 10.
     */
    @Select(" SELECT sum(count)  as total  from(" +
            " SELECT type,count(type) AS count FROM topo_node WHERE type = 0 GROUP BY type DESC" +
            " UNION " +
            "SELECT type, count(type) AS count FROM topo_safety_device GROUP BY type ORDER BY count DESC ) total_count")
    public Integer getAllCount();


    /**
     * 获取防火墙详情数据
     */

    @Select("select  vendor_name as name ,count(vendor_name) as value  from topo_node where type=0 GROUP BY vendor_name")
    public List<SafetyDeviceModel2> getFirewallDetail();


    /**
     * 获取其他安全设备详情数据
     */

    @Select("select  vendor_name as name ,count(vendor_name) as value from topo_safety_device where type=#{type} GROUP BY vendor_name")
    public List<SafetyDeviceModel2> getUnFireWallDetail(@Param("type") String type);

    /**
     * 分页
     *
     * @return
     */
    @Select("select count(*) from topo_safety_device where type=#{type}")
    public Integer getSafetyDeviceTotal(Integer type);

    /**
     * Returns safety devices of one type, highest id first. For example, start=20 and limit=10
     * gives the 21st to the 30th rows in that order.
     */
    @Select("select * from topo_safety_device where type=#{type} order by id  desc limit #{start}, #{limit} ")
    public List<SafetyDevice> getSafetyDeviceByType(@Param("type") Integer type, @Param("start") Integer Start, @Param("limit") Integer limit);


    /**
     * 获取符合type=0（防火墙）的id
     *
     * @return
     */
    @Select("select * from topo_node where type=0 limit #{start}, #{limit}")
    public List<Node> getTypeFireWalIds(@Param("start") Integer start, @Param("limit") Integer limit);


    /**
     * Returns all type-0 nodes without paging, unlike the paged lookup above it.
     */
    @Select("select * from topo_node where type=0 ")
    public List<Node> getTypeFireWalIds2();
    /**
     *  获取防火墙详细数据
     */



    @Select("select position,model,version,nettime,maintenance_Person as responsiblePerson,finalUpgradeTime,remark from topo_node_account where id=#{id}")
    public SafetyDevice getFireWallDetail(@Param("id") Integer id);


    /**
     * Each parameter that is set adds an equality condition. String parameters must also be
     * non-empty, but ip is only checked for null, so an empty ip still filters on ip=''. The where
     * tag strips the leading "and" when type is null and omits WHERE when nothing is set, in which
     * case every row comes back in id order. For example, type=2 and model "X" gives "where type=2
     * and model='X'".
     */
    @Select("<script> select * from topo_safety_device <where> " +
            " <if test=\"type != null \">type=#{type}</if> " +
            " <if test=\"deviceName != null and deviceName!='' \">and device_name=#{deviceName}</if> " +
            " <if test=\"systemPlatform != null and systemPlatform!=''\">and system_platform=#{systemPlatform}</if> " +
            " <if test=\"ip != null\"> and ip=#{ip}</if> " +
            " <if test=\"vendorName != null and vendorName!=''\">and vendor_name=#{vendorName}</if> " +
            " <if test=\"position != null and position!=''\">and  position=#{position}</if> " +
            " <if test=\"model != null and model!=''\">and model=#{model}</if> " +
            " <if test=\"version != null and version!=''\">and version=#{version}</if> " +
            " <if test=\"nettime != null and nettime!=''\">and nettime=#{nettime}</if> " +
            " <if test=\"responsiblePerson != null and responsiblePerson!=''\">and responsible_person=#{responsiblePerson}</if> " +
            " <if test=\"finalUpgradeTime != null and finalUpgradeTime!=''\">and finalUpgradeTime=#{finalUpgradeTime}</if> " +
            " </where> " +
            " order by id asc</script> ")
    public List<SafetyDevice> queryByParams(@Param("type") Integer type, @Param("deviceName") String deviceName, @Param("systemPlatform") String systemPlatformParam,
                                            @Param("ip") String Ip, @Param("vendorName") String vendorName,
                                            @Param("position") String position, @Param("model") String model,
                                            @Param("version") String version, @Param("nettime") String nettime,
                                            @Param("responsiblePerson") String responsiblePerson, @Param("finalUpgradeTime") String finalUpgradeTime);


    /**
     * Moves one row to another type; the id arrives as a String.
     */
    @Update("update topo_safety_device  set type =#{type} where id=#{id}")
    public void changeGroupById(@Param("id") String id, @Param("type") Integer type);


    /**
     * Matches keywords with LIKE across most columns, joined by OR. No wildcards are added here,
     * so a keyword without % only matches whole values. A null or empty keyword drops the WHERE
     * clause and pages through all rows.
     */
    @Select("<script> select * from topo_safety_device <where> " +
            " <if test=\"keywords != null  and keywords!='' \"> " +
            " type like #{keywords} " +
            " or device_name like #{keywords} " +
            " or system_platform like #{keywords}" +
            " or ip like #{keywords}" +
            " or vendor_name like #{keywords} " +
            " or position like #{keywords} " +
            "  or model like #{keywords}" +
            " or version like #{keywords} " +
            " or  " +
            " responsible_person like #{keywords} " +
            " or finalUpgradeTime like #{keywords} " +
            " or remark like #{keywords}</if> " +
            " </where> " + " order by id asc  limit #{start}, #{limit}</script> ")
    public List<SafetyDevice> queryAllDevice(@Param("keywords") String keywords, @Param("start") Integer start, @Param("limit") Integer limit);


    /**
     * Uses the same condition as queryAllDevice, so the two must change together or the total will
     * stop matching the pages.
     */
    @Select("<script> select count(*) from topo_safety_device <where> " +
            " <if test=\"keywords != null  and keywords!='' \"> " +
            "  type like #{keywords} " +
            " or device_name like #{keywords} " +
            " or system_platform like #{keywords}" +
            " or ip like #{keywords}" +
            " or vendor_name like #{keywords} " +
            " or position like #{keywords} " +
            "  or model like #{keywords}" +
            " or version like #{keywords} " +
            " or  " +
            " responsible_person like #{keywords} " +
            " or finalUpgradeTime like #{keywords} " +
            " or remark like #{keywords}</if> " +
            " </where> " + "</script> ")
    public Integer queryAllDeviceCount(@Param("keywords") String keywords);



    /**
     * Returns every row, without filter or order.
     */
    @Select("select *  from topo_safety_device")
    public List<SafetyDevice> findAllData();

}
