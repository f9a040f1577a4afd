/*
 * Bridges locally stored nodes with a remote business-subnet service and a device-object service,
 * reporting each outcome in a TotemsReturnT whose code is 0 on success and -1 on failure. The
 * per-device learning flag is written remotely first and then mirrored into the node record, where
 * getDeviceInfo later reads it back. Interface business subnets are read and updated through the
 * remote client, and the global exclude ranges are attached to or written alongside them.
 * getDeviceInfo joins device data, interface subnets, zones and global excludes into one view.
 * ipToRang and rangToIp convert between comma-separated address text and start/end range objects.
 */
package com.valnevo.data.totems.topology.basic.node.service;

import com.valnevo.data.totems.topology.basic.node.dao.NodeDAO;
import com.valnevo.data.totems.topology.basic.node.domain.BusinessSubnet;
import com.valnevo.data.totems.topology.basic.node.domain.Node;
import com.valnevo.data.totems.topology.basic.node.dto.DeviceBusinessSubnetDTO;
import com.valnevo.data.totems.topology.basic.node.vo.DeviceDataVO;
import com.valnevo.data.totems.topology.basic.node.vo.DeviceInterfaceVO;
import com.valnevo.totems.common.TotemsReturnT;
import com.valnevo.totems.common.network.TotemsIp4Utils;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.common.utils.IPUtil;
import com.valnevo.totems.whale.baseapi.dto.BusinessSubnetDTO;
import com.valnevo.totems.whale.baseapi.ro.BusinessSubnetRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceCustomValueRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceDataRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceInterfaceRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceRO;
import com.valnevo.totems.whale.baseapi.ro.Ip4RangeRO;
import com.valnevo.totems.whale.baseapi.ro.WholeBusinessExcludeSubnetRO;
import com.valnevo.totems.whale.baseapi.ro.ZoneDataRO;
import com.valnevo.totems.whale.baseapi.ro.ZoneRO;
import com.valnevo.totems.whale.baseapi.service.BusinessSubnetClient;
import com.valnevo.totems.whale.baseapi.service.WhaleDeviceObjectClient;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class BusinessSubnetService {

    private static final Logger log = LoggerFactory.getLogger(BusinessSubnetService.class);

    /**
     * Local node store, used both to check that a device uuid exists and to keep the learning flag
     * as text.
     */
    @Autowired
    private NodeDAO nodeDAO;

    @Autowired
    private BusinessSubnetClient businessSubnetClient;

    /**
     * Supplies device data and zone membership for getDeviceInfo.
     */
    @Autowired
    WhaleDeviceObjectClient whaleDeviceObjectClient;

    /**
     * 根据uuid设定设备是否学习业务子网
     *
     * @param businessSubnet
     * @return
     */
    public TotemsReturnT<DeviceCustomValueRO> updateDeviceBusinessSubnet(DeviceBusinessSubnetDTO businessSubnet) {
        // The result starts as a failure (-1 with a failure message), so a missing node or a
        // rejected remote call returns it unchanged.
        TotemsReturnT<DeviceCustomValueRO> returnT = new TotemsReturnT<>();
        returnT.setCode(-1);
        returnT.setMsg("设定设备是否学习业务子网失败");
        Node node = nodeDAO.getTheNodeByUuid(businessSubnet.getUuid());
        if (node != null) {
            log.info("设定设备是否学习业务子网");
            // The remote call comes before the local write, so the node record is only changed
            // once the remote side has accepted the flag.
            ResultRO<List<DeviceCustomValueRO>> resultRO = businessSubnetClient.updateDeviceBusinessSubnet(node.getUuid(), businessSubnet.getBusinessSubnet());
            if (resultRO.getSuccess()) {
                // The flag is stored as its string form, for example true becomes "true", which
                // getDeviceInfo turns back into a boolean with Boolean.parseBoolean.
                nodeDAO.updateBusinessSubnet(businessSubnet.getUuid(), String.valueOf(businessSubnet.getBusinessSubnet()));
                returnT.setCode(0);
                returnT.setMsg("设定设备" + node.getIp() + "是否学习业务子网成功");
                // Only the first element of the returned list is passed back to the caller.
                returnT.setData(resultRO.getData().get(0));
            } else {
                // The code stays -1 and the remote message is exposed as the sub message.
                returnT.setSub_msg(resultRO.getMessage());
            }
        }
        return returnT;
    }

    /**
     * 通过设备uuid查询该设备下所有接口的业务子网 可以加上接口名称查看单个接口IP
     *
     * @param deviceUuid    设备uuid
     * @param interfaceName 接口名称
     * @return 设备下接口业务子网
     */
    public TotemsReturnT<List<BusinessSubnetRO>> getBusinessSubnetByDeviceUuid(String deviceUuid, String interfaceName) {
        TotemsReturnT<List<BusinessSubnetRO>> returnT = new TotemsReturnT<>();
        ResultRO<List<BusinessSubnetRO>> resultRO = businessSubnetClient.getBusinessSubnetByDeviceUuid(deviceUuid, interfaceName);

        // The global exclude list is fetched on every call, whatever the interface query returned,
        // and only the first entry's ranges are used.
        ResultRO<List<WholeBusinessExcludeSubnetRO>> wholeResultRO = businessSubnetClient.getWholeSubnet();
        List<Ip4RangeRO> wholeAddressRangePOS = new ArrayList<>();
        if (wholeResultRO.getSuccess() && wholeResultRO.getData() != null && wholeResultRO.getData().size() > 0) {
            wholeAddressRangePOS = wholeResultRO.getData().get(0).getIp4AddressRangePOS();
        }

        // 设置全局排除子网返回
        if (resultRO.getSuccess()) {
            returnT.setCode(0);
            // Global ranges are copied onto every returned entry only when there are some;
            // otherwise the entries are returned as the client gave them.
            if (resultRO.getData() != null && wholeAddressRangePOS != null && !wholeAddressRangePOS.isEmpty()) {
                for (BusinessSubnetRO ro : resultRO.getData()) {
                    ro.setIp4WholeExcludeAddressRangePOS(wholeAddressRangePOS);
                }
            }
            returnT.setData(resultRO.getData());
        } else {
            // Failure carries no message and no data.
            returnT.setCode(-1);
        }
        return returnT;
    }

    /**
     * 更新接口业务子网
     *
     * @param businessSubnet
     * @return
     */
    public TotemsReturnT<List<BusinessSubnetRO>> updateBusinessSubnet(BusinessSubnet businessSubnet) {
        log.info("接口业务子网：" + JSON.toJSONString(businessSubnet));
        BusinessSubnetDTO businessSubnetDTO = new BusinessSubnetDTO();
        businessSubnetDTO.setDeviceUuid(businessSubnet.getDeviceUuid());
        businessSubnetDTO.setInterfaceName(businessSubnet.getInterfaceName());
        businessSubnetDTO.setInfBusinessSubnet(businessSubnet.getInfBusinessSubnet());

        // Ranges are converted only when include text is present; ipToRang turns null or empty
        // exclude text into an empty list, so in that case the global exclude field is always
        // non-null and the global update below always runs, even with an empty list. Without
        // include text the three range fields are never set by this method.
        if (businessSubnet.getIp4IncludeAddressRangePOS() != null) {
            // 添加包含IP
            businessSubnetDTO.setIp4IncludeAddressRangePOS(ipToRang(businessSubnet.getIp4IncludeAddressRangePOS()));
            // 添加排除IP
            businessSubnetDTO.setIp4ExcludeAddressRangePOS(ipToRang(businessSubnet.getIp4ExcludeAddressRangePOS()));
            // 添加全局排除IP
            businessSubnetDTO.setIp4WholeExcludeAddressRangePOS(ipToRang(businessSubnet.getIp4WholeExcludeAddressRangePOS()));
        }
        TotemsReturnT<List<BusinessSubnetRO>> returnT = new TotemsReturnT<>();
        returnT.setCode(-1);

        log.info("更新接口业务子网：" + businessSubnetDTO.getInterfaceName());
        // The interface update is sent first, and the global update below still runs if it failed;
        // the two calls are independent.
        ResultRO<List<BusinessSubnetRO>> resultRO = businessSubnetClient.updateBusinessSubnet(businessSubnetDTO);

        if (businessSubnetDTO.getIp4WholeExcludeAddressRangePOS() != null) {
            WholeBusinessExcludeSubnetRO wholeBusinessExcludeSubnetRO = new WholeBusinessExcludeSubnetRO();
            // 添加全局排除IP
            wholeBusinessExcludeSubnetRO.setIp4AddressRangePOS(businessSubnetDTO.getIp4WholeExcludeAddressRangePOS());

            log.info("更新全局接口业务子网");
            ResultRO<List<WholeBusinessExcludeSubnetRO>> wholeResultRO = businessSubnetClient.updateWholeBusinessSubnet(wholeBusinessExcludeSubnetRO);

            // Success needs both updates to succeed.
            if (resultRO.getSuccess() && wholeResultRO.getSuccess()) {
                returnT.setCode(0);
            }
            if (!wholeResultRO.getSuccess()) {
                returnT.setMsg("全局排除子网更新失败!");
            }
        } else {
            if (resultRO.getSuccess()) {
                returnT.setCode(0);
            }
        }

        // This message is set last, so if both updates fail the caller sees the interface failure
        // message rather than the global one.
        if (!resultRO.getSuccess()) {
            returnT.setMsg("业务子网更新失败!");
        }
        return returnT;
    }

    /**
     * @param deviceUuid
     * @return
     * @Title: getDeviceInfo
     * @Description: 展示设备信息，所有接口，以及业务子网
     */
    public TotemsReturnT<DeviceDataVO> getDeviceInfo(String deviceUuid) {

        TotemsReturnT<DeviceDataVO> returnT = new TotemsReturnT<>();
        Node node = nodeDAO.getTheNodeByUuid(deviceUuid);
        if (node != null) {
            //是否设定学习子网
            boolean deviceBusinessSubnet = false;
            // A null or blank stored flag leaves the default false; any text other than "true",
            // ignoring case, also parses to false.
            String busSubnetStr = node.getBusinessSubnet();
            if (StringUtils.isNotBlank(busSubnetStr)) {
                deviceBusinessSubnet = Boolean.parseBoolean(busSubnetStr);
            }
            //查询设备信息
            DeviceRO deviceRO = whaleDeviceObjectClient.getDeviceROByUuid(deviceUuid);

            // Fetched before the device check, so a missing device still costs this call; an
            // unsuccessful or empty answer leaves an empty list.
            ResultRO<List<WholeBusinessExcludeSubnetRO>> wholeResultRO = businessSubnetClient.getWholeSubnet();
            List<Ip4RangeRO> wholeAddressRangePOS = new ArrayList<>();
            if (wholeResultRO.getSuccess() && wholeResultRO.getData() != null && wholeResultRO.getData().size() > 0) {
                wholeAddressRangePOS = wholeResultRO.getData().get(0).getIp4AddressRangePOS();
            }
            // Only the first device entry is used.
            if (deviceRO.getData().size() > 0) {
                returnT.setCode(0);
                DeviceDataRO deviceDataRO = deviceRO.getData().get(0);
                // The device data is copied into the view type through a JSON round trip, so
                // fields are matched by name.
                DeviceDataVO deviceDataVO = JSONObject.toJavaObject((JSON) JSONObject.toJSON(deviceDataRO), DeviceDataVO.class);
                deviceDataVO.setBusinessSubnet(deviceBusinessSubnet);

                //查询设备接口业务子网
                log.info("查询接口业务子网");
                ResultRO<List<BusinessSubnetRO>> resultRO = businessSubnetClient.getBusinessSubnetByDeviceUuid(deviceUuid, null);
                // Keyed by interface name; if two entries share a name, the later one replaces the
                // earlier.
                Map<String, BusinessSubnetRO> infNameBusinessMap = new HashMap<>();
                if (resultRO.getSuccess() && resultRO.getData() != null) {
                    for (BusinessSubnetRO businessSubnetRO : resultRO.getData()) {
                        infNameBusinessMap.put(businessSubnetRO.getInterfaceName(), businessSubnetRO);
                    }
                }


                //查询设备下安全域
                log.info("查询接口所属的域");
                Map<String, String> infZoneMap = new HashMap<>();
                ZoneRO zoneRO = null;
                // A failing zone lookup is logged and tolerated; interfaces are then returned
                // without a zone name.
                try {
                    zoneRO = whaleDeviceObjectClient.getDeviceZoneRO(deviceUuid);
                } catch (Exception e) {
                    log.error("设备域查询报错", e);
                }
                if (zoneRO != null && zoneRO.getSuccess()) {
                    for (ZoneDataRO zoneData : zoneRO.getData()) {
                        String zoneName = zoneData.getName();
                        List<String> interfaceNames = zoneData.getInterfaceNames();
                        if (interfaceNames != null) {
                            for (String interfaceName : interfaceNames) {
                                // An interface listed in several zones keeps the name of the last
                                // zone that lists it.
                                infZoneMap.put(interfaceName, zoneName);
                            }
                        }
                    }
                }

                //数据组装
                log.info("数据组装");
                List<DeviceInterfaceVO> deviceInterfaceVOS = new ArrayList<>();
                // Every device interface produces a view entry, including those with no business
                // subnet or zone.
                for (DeviceInterfaceRO deviceInterface : deviceDataVO.getDeviceInterfaces()) {
                    DeviceInterfaceVO deviceInterfaceVO = JSONObject.toJavaObject((JSON) JSONObject.toJSON(deviceInterface), DeviceInterfaceVO.class);
                    String infName = deviceInterfaceVO.getName();
                    if (infNameBusinessMap.containsKey(infName)) {
                        BusinessSubnetRO businessSubnetRO = infNameBusinessMap.get(infName);
                        deviceInterfaceVO.setInfBusinessSubnet(businessSubnetRO.getInfBusinessSubnet());
                        List<String> ip4Subnet = new ArrayList<>();
                        for (Ip4RangeRO range : businessSubnetRO.getIp4AddressRangePOS()) {
                            // Each stored range is passed to IPUtil in start-end form, and all the
                            // subnet strings it returns are collected into one list.
                            List<String> rangeToSubnet = IPUtil.convertRangeToSubnet(range.getStart() + "-" + range.getEnd());
                            ip4Subnet.addAll(rangeToSubnet);
                        }
                        deviceInterfaceVO.setIp4BusinessSubnet(ip4Subnet);

                        if (businessSubnetRO.getIp4IncludeAddressRangePOS() != null) {
                            deviceInterfaceVO.setIp4IncludeAddressRangePOS(rangToIp(businessSubnetRO.getIp4IncludeAddressRangePOS()));
                        }

                        if (businessSubnetRO.getIp4ExcludeAddressRangePOS() != null) {
                            deviceInterfaceVO.setIp4ExcludeAddressRangePOS(rangToIp(businessSubnetRO.getIp4ExcludeAddressRangePOS()));
                        }

                        // When the global list is empty, rangToIp returns null, so the field is
                        // set to null rather than an empty string.
                        if (wholeAddressRangePOS != null) {
                            deviceInterfaceVO.setIp4WholeExcludeAddressRangePOS(rangToIp(wholeAddressRangePOS));
                        }
                    }
                    if (infZoneMap.containsKey(infName)) {
                        String zoneName = infZoneMap.get(infName);
                        deviceInterfaceVO.setZoneName(zoneName);
                    }
                    deviceInterfaceVOS.add(deviceInterfaceVO);
                }
                deviceDataVO.setInterfaceWithBusinessSubnet(deviceInterfaceVOS);

                returnT.setCode(0);
                returnT.setData(deviceDataVO);
            } else {
                returnT.setCode(-1);
                returnT.setMsg("whale无法查询到此设备");
            }

        } else {
            returnT.setCode(-1);
            returnT.setMsg("此设备不存在");
        }
        return returnT;
    }

    /**
     * 逗号分隔的ip字符串转ip范围
     *
     * @param ipStr
     * @return
     */
    public static List<Ip4RangeRO> ipToRang(String ipStr) {
        // Null and empty text both give an empty list, never null.
        if (StringUtils.isEmpty(ipStr)) {
            return new ArrayList<Ip4RangeRO>();
        }
        String[] ipArr = ipStr.split(",");
        List<Ip4RangeRO> ip4RangeROS = new ArrayList<>();
        for (String ip : ipArr) {
            // TotemsIp4Utils supplies the start and end of the piece as strings, which become the
            // range's bounds.
            Pair<String, String> ipstartend = TotemsIp4Utils.getIpStartEndString(ip);
            Ip4RangeRO ro = new Ip4RangeRO();
            ro.setStart(ipstartend.getLeft());
            ro.setEnd(ipstartend.getRight());
            ip4RangeROS.add(ro);
        }

        return ip4RangeROS;
    }

    /**
     * ipRang转ip
     *
     * @param ipRang
     * @return
     */
    public static String rangToIp(List<Ip4RangeRO> ipRang) {
        // Returns null for a null or empty list, unlike ipToRang, which returns an empty list for
        // empty input.
        if (ipRang == null || ipRang.size() == 0) {
            return null;
        }
        ArrayList<String> ipStr = new ArrayList<>();
        for (Ip4RangeRO ip4RangeRO : ipRang) {
            if (ip4RangeRO.getStart().equals(ip4RangeRO.getEnd())) {
                ipStr.add(ip4RangeRO.getStart());
                continue;
            }

            String rangIp = ip4RangeRO.getStart() + "-" + ip4RangeRO.getEnd();
            List<String> ipSubnet = IPUtil.convertRangeToSubnet(rangIp);
            // When IPUtil gives null or more than one subnet for the range, the start-end text is
            // kept as it is; when it gives exactly one, that single subnet is written instead.
            if ((ipSubnet == null || ipSubnet.size() > 1)) {
                ipStr.add(rangIp);
            } else {
                ipStr.add(ipSubnet.get(0));
            }
        }

        // The comma-joined output matches the format ipToRang splits, so the text can be fed back
        // into it.
        return String.join(",", ipStr);
    }


    /**
     * Manual run that converts a sample comma list to ranges, prints how many ranges resulted,
     * then prints the text rangToIp builds from them.
     */
    public static void main(String[] args) {

        List<Ip4RangeRO> aa = ipToRang("1.1.1.1,1.1.1.2/6,1.1.1.1-1.1.2.3");
        System.out.println("1、" + aa.size());

        IPUtil.isIP("1.1.1.1");

        IPUtil.convertRangeToSubnet("1.1.1.1-1.1.2.3");
        IPUtil.convertRangeToSubnet("0.0.0.0-3.255.255.255");

        String ipStr = rangToIp(aa);

        System.out.println("2、" + ipStr);
    }

}
