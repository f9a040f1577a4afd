/*
 * Turns subnet queries from the topology UI into calls on WhaleSubnetObjectClient, and builds
 * Excel rows from the results. findSubnets copies the request into a SearchSubnetDTO. When an ip
 * filter is given, it turns it into one IPv4 range or one IPv6 range. exportSubnets reuses
 * findSubnets and reshapes each SubnetRO into a TopoWhaleSubnetExcelVO, translating enum names
 * into Chinese labels through transferLanguage. It reports the outcome in a map whose success key
 * the controller reads. The two update methods are plain pass-throughs to the client.
 */
package com.valnevo.data.totems.topology.whale.service;

import com.valnevo.data.totems.topology.common.tool.IpAddress;
import com.valnevo.data.totems.topology.whale.constant.SubnetMarkEnum;
import com.valnevo.data.totems.topology.whale.constant.SubnetUserTypeEnum;
import com.valnevo.data.totems.topology.whale.constant.TrustLevelEnum;
import com.valnevo.data.totems.topology.whale.dto.TopoWhaleSubnetDTO;
import com.valnevo.data.totems.topology.whale.vo.TopoWhaleSubnetExcelVO;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.baseapi.dto.BatchUpdateSubnetDTO;
import com.valnevo.totems.whale.baseapi.dto.SearchSubnetDTO;
import com.valnevo.totems.whale.baseapi.dto.SubnetDTO;
import com.valnevo.totems.whale.baseapi.ro.SubnetBatchUpdateRO;
import com.valnevo.totems.whale.baseapi.ro.SubnetListRO;
import com.valnevo.totems.whale.baseapi.ro.SubnetRO;
import com.valnevo.totems.whale.baseapi.service.WhaleSubnetObjectClient;
import com.valnevo.totems.whale.common.CommonRangeStringDTO;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.tuple.Pair;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TopoWhaleSubnetService {

    private static final Logger log = LoggerFactory.getLogger(TopoWhaleSubnetService.class);

    @Autowired
    private WhaleSubnetObjectClient whaleSubnetObjectClient;
    /**
     * Maps a constant name to its Chinese label, choosing the enum by the type key. A null or
     * empty name, or an unknown type key, gives null. A non-empty name that is not a constant of
     * the chosen enum makes valueOf throw IllegalArgumentException, and that exception escapes the
     * export stream.
     */
    private BiFunction<String, String, String> transferLanguage = (type, english) -> {
        if(StringUtils.isEmpty(english)) {
            return null;
        }
        String result = null;
        switch (type) {
            case "trustLevel":
                result = TrustLevelEnum.valueOf(english).getChinese();
                break;
            case "subnetMark":
                result = SubnetMarkEnum.valueOf(english).getChinese();
                break;
            case "subnetUserType":
                result = SubnetUserTypeEnum.valueOf(english).getChinese();
                break;

                default:
                    result = null;
                    break;
        }
        return result;
    };

    /**
     * Returns a failure ResultRO without calling the client only when the ip filter fits none of
     * the IPv4 forms and cannot be parsed as IPv6.
     */
    public ResultRO<List<SubnetRO>> findSubnets(TopoWhaleSubnetDTO topoWhaleSubnetDTO) {
        SearchSubnetDTO searchSubnetDTO = new SearchSubnetDTO();
        // Copies every same-named property, including page and size, before the ip filter is
        // turned into address ranges.
        BeanUtils.copyProperties(topoWhaleSubnetDTO, searchSubnetDTO);
        if (StringUtils.isNotEmpty(topoWhaleSubnetDTO.getIp())) {
            String ip = topoWhaleSubnetDTO.getIp();
            if (IpAddress.isIP(ip)) {
                searchSubnetDTO.setAddressRanges(Collections.singletonList(new CommonRangeStringDTO(ip, ip)));
            } else if (IpAddress.isSubnetMask(ip) || IpAddress.isIpRange(ip)) {
                log.info("查询子网的ip范围包含范围[{}]和被范围[{}]包含", ip, ip);
                // IpAddress.getIpStartEnd gives the bounds as longs; longToIP turns them back into
                // dotted strings for the range DTO.
                long[] ipStartEnd = IpAddress.getIpStartEnd(ip);
                searchSubnetDTO.setAddressRanges(Collections
                                              .singletonList(new CommonRangeStringDTO(IpAddress
                                                                      .longToIP(ipStartEnd[0]),
                                                              IpAddress.longToIP(ipStartEnd[1]))));
            } else {
                // Anything that is not an IPv4 form is tried as IPv6; a null pair marks input that
                // could not be parsed.
                Pair<String, String> ip6StartEnd = IpAddress.getIp6StartEndString(ip);
                if (ip6StartEnd == null) {
                    log.error("ip:[{}]输入有误", ip);
                    return new ResultRO<>(false, "ip:[" + ip + "]输入有误");
                }
                searchSubnetDTO.setIp6AddressRanges(Collections
                                                       .singletonList(new CommonRangeStringDTO(ip6StartEnd.getLeft(),
                                                               ip6StartEnd.getRight())));
            }
        }

        // Paging goes as separate arguments next to the search DTO.
        return whaleSubnetObjectClient.getSubnetList(searchSubnetDTO,
                topoWhaleSubnetDTO.getPage(), topoWhaleSubnetDTO.getSize());
    }

    /**
     * The result map always holds success; data is present only when success is true, and then
     * contains the rows with serial numbers.
     */
    public Map<String, Object> exportSubnets(TopoWhaleSubnetDTO topoWhaleSubnetDTO) {
        log.info("查询excel");
        Map<String, Object> map = new HashMap<>(3);
        ResultRO<List<SubnetRO>> listResultRO = findSubnets(topoWhaleSubnetDTO);
        // A successful query with zero total is treated like a failure, so an empty export
        // produces no sheet.
        if (listResultRO.getSuccess() && listResultRO.getTotal() > 0) {
            log.info("处理子网");
            List<SubnetRO> subnetROS = listResultRO.getData();
            List<TopoWhaleSubnetExcelVO> topoWhaleSubnetExcelVOS = subnetROS.stream().map(subnetRO -> {
                // A fastjson round-trip fills the VO from the SubnetRO fields whose names match;
                // the lines below then overwrite the fields that need reformatting.
                TopoWhaleSubnetExcelVO topoWhaleSubnetExcelVO = JSONObject.toJavaObject((JSON) JSONObject.toJSON(subnetRO), TopoWhaleSubnetExcelVO.class);
                topoWhaleSubnetExcelVO.setSubnetMark(transferLanguage.apply("subnetMark", subnetRO.getSubnetMark()));
                topoWhaleSubnetExcelVO.setTrustLevel(transferLanguage.apply("trustLevel", subnetRO.getTrustLevel()));
                String ipType = subnetRO.getIpType();
                String subnetInfo;
                // Any ipType other than "IP4" uses the IPv6 fields.
                if ("IP4".equals(ipType)){
                    subnetInfo = subnetRO.getIp4BaseAddress() + "/" + subnetRO.getIp4MaskLength();
                } else {
                    subnetInfo = subnetRO.getIp6BaseAddress() + "/" + subnetRO.getIp6MaskLength();
                }
                topoWhaleSubnetExcelVO.setSubnetInfo(subnetInfo.replaceAll("null", ""));
                if (subnetRO.getWithDeviceList() != null) {
                    String deviceInfo = subnetRO.getWithDeviceList().stream()
                            .map(x -> x.getDeviceName() + "(" + x.getDeviceIp() + ")")
                            .reduce("", (x, y) -> x + "\n" + y).replaceFirst("\n", "");
                    topoWhaleSubnetExcelVO.setDeviceInfo(deviceInfo);

                    String interfaceInfo = subnetRO.getWithDeviceList().stream()
                            .map(x -> x.getInterfaceName() + "(" + x.getInterfaceAddress() + ")")
                            .reduce("", (x, y) -> x + "\n" + y).replaceFirst("\n", "");
                    topoWhaleSubnetExcelVO.setInterfaceInfo(interfaceInfo.replaceAll("null", ""));

                    String zoneInfo = subnetRO.getWithDeviceList().stream()
                            .map(SubnetRO.WithDevice::getZoneName)
                            .reduce("", (x, y) -> x + "\n" + y).replaceFirst("\n", "");
                    topoWhaleSubnetExcelVO.setZoneInfo(zoneInfo.replaceAll("null", ""));
                }
                return topoWhaleSubnetExcelVO;
            }).collect(Collectors.toList());
            // 设置序号
            for (int i = 0; i < topoWhaleSubnetExcelVOS.size(); i++) {
                // Serial numbers start at 1 and follow the order the client returned.
                TopoWhaleSubnetExcelVO topoWhaleSubnetExcelVO = topoWhaleSubnetExcelVOS.get(i);
                topoWhaleSubnetExcelVO.setSerialNum(i + 1);
            }
            map.put("success", true);
            map.put("data", topoWhaleSubnetExcelVOS);
        } else {
            // With no data key, the controller only logs and does not write a file.
            map.put("success", false);
            log.error("未查询到子网");
        }

        return map;
    }

    public SubnetListRO updateSubnetObject(SubnetDTO subnetDTO) {
        return whaleSubnetObjectClient.updateSubnetObject(subnetDTO);
    }

    public SubnetBatchUpdateRO batchUpdateSubnet(BatchUpdateSubnetDTO batchUpdateSubnetDTO) {
        return whaleSubnetObjectClient.batchUpdateSubnet(batchUpdateSubnetDTO);
    }
}
