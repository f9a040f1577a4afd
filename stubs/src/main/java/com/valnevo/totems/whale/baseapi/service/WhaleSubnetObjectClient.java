// Stand-in for the Whale analysis server (the maker's Whale client library): subnet objects, served from and
// written to the in-memory WhaleStore. The devices lying in a subnet are worked out from the device interfaces.
package com.valnevo.totems.whale.baseapi.service;

import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.baseapi.dto.BatchUpdateSubnetDTO;
import com.valnevo.totems.whale.baseapi.dto.SearchSubnetDTO;
import com.valnevo.totems.whale.baseapi.dto.SubnetDTO;
import com.valnevo.totems.whale.baseapi.ro.SubnetBatchUpdateRO;
import com.valnevo.totems.whale.baseapi.ro.SubnetListRO;
import com.valnevo.totems.whale.baseapi.ro.SubnetRO;
import com.valnevo.totems.whale.baseapi.ro.SubnetUuidListRO;
import com.valnevo.totems.whale.common.CommonRangeStringDTO;
import com.valnevo.totems.whale.stub.WhaleStore;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WhaleSubnetObjectClient {

    @Autowired
    private WhaleStore store;

    /** Uuids of the IPv4 subnets that contain the address. */
    public SubnetUuidListRO getSubnetUuidList(String ip) {
        SubnetUuidListRO ro = new SubnetUuidListRO();
        List<String> uuids = new ArrayList<>();
        long value;
        try {
            value = WhaleStore.ip4ToLong(ip);
        } catch (Exception e) {
            ro.setSuccess(false);
            return ro;
        }
        synchronized (store) {
            for (WhaleStore.Subnet subnet : store.data().subnets) {
                long[] range = ip4Range(subnet);
                if (range != null && range[0] <= value && value <= range[1]) {
                    uuids.add(subnet.uuid);
                }
            }
        }
        ro.setSuccess(true);
        ro.setData(uuids);
        return ro;
    }

    /**
     * Subnets matching the filter, one page of them (page from 1); total is the number matching. An address range
     * matches a subnet that contains it or lies inside it.
     */
    public ResultRO<List<SubnetRO>> getSubnetList(SearchSubnetDTO dto, Integer page, Integer size) {
        List<SubnetRO> matched = new ArrayList<>();
        synchronized (store) {
            for (WhaleStore.Subnet subnet : store.data().subnets) {
                if (!WhaleStore.isBlank(dto.getName()) && (subnet.name == null || !subnet.name.contains(dto.getName()))) {
                    continue;
                }
                if (!WhaleStore.isBlank(dto.getSubnetMark()) && !dto.getSubnetMark().equals(subnet.subnetMark)) {
                    continue;
                }
                if (!WhaleStore.isBlank(dto.getTrustLevel()) && !dto.getTrustLevel().equals(subnet.trustLevel)) {
                    continue;
                }
                if (dto.getAddressRanges() != null && !dto.getAddressRanges().isEmpty()) {
                    long[] range = ip4Range(subnet);
                    if (range == null || !anyNested4(range, dto.getAddressRanges())) {
                        continue;
                    }
                }
                if (dto.getIp6AddressRanges() != null && !dto.getIp6AddressRanges().isEmpty()) {
                    BigInteger[] range = ip6Range(subnet);
                    if (range == null || !anyNested6(range, dto.getIp6AddressRanges())) {
                        continue;
                    }
                }
                matched.add(toRO(subnet));
            }
        }
        int p = page == null || page < 1 ? 1 : page;
        int s = size == null || size < 1 ? matched.size() : size;
        int from = Math.min((p - 1) * s, matched.size());
        int to = Math.min(from + s, matched.size());
        ResultRO<List<SubnetRO>> result = WhaleStore.ok(new ArrayList<>(matched.subList(from, to)));
        result.setTotal(matched.size());
        return result;
    }

    public ResultRO<List<SubnetRO>> getAllSubnet() {
        List<SubnetRO> list = new ArrayList<>();
        synchronized (store) {
            for (WhaleStore.Subnet subnet : store.data().subnets) {
                list.add(toRO(subnet));
            }
        }
        return WhaleStore.ok(list);
    }

    /** Changes name, mark and trust level of one subnet (fields left null are kept). */
    public SubnetListRO updateSubnetObject(SubnetDTO dto) {
        SubnetListRO ro = new SubnetListRO();
        synchronized (store) {
            WhaleStore.Subnet subnet = find(dto.getUuid());
            if (subnet == null) {
                ro.setSuccess(false);
                ro.setMessage("Resource not found Subnet " + dto.getUuid());
                return ro;
            }
            if (dto.getName() != null) subnet.name = dto.getName();
            if (dto.getSubnetMark() != null) subnet.subnetMark = dto.getSubnetMark().isEmpty() ? null : dto.getSubnetMark();
            if (dto.getTrustLevel() != null) subnet.trustLevel = dto.getTrustLevel().isEmpty() ? null : dto.getTrustLevel();
            subnet.lastModifiedTime = WhaleStore.now();
            ro.setSuccess(true);
            ro.setData(Collections.singletonList(toRO(subnet)));
        }
        return ro;
    }

    /** Sets the trust level of several subnets. */
    public SubnetBatchUpdateRO batchUpdateSubnet(BatchUpdateSubnetDTO dto) {
        SubnetBatchUpdateRO ro = new SubnetBatchUpdateRO();
        List<String> updated = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        synchronized (store) {
            if (dto.getSubnetUuids() != null) {
                for (String uuid : dto.getSubnetUuids()) {
                    WhaleStore.Subnet subnet = find(uuid);
                    if (subnet == null) {
                        missing.add(uuid);
                        continue;
                    }
                    subnet.trustLevel = dto.getTrustLevel();
                    subnet.lastModifiedTime = WhaleStore.now();
                    updated.add(uuid);
                }
            }
        }
        ro.setSuccess(missing.isEmpty());
        if (!missing.isEmpty()) {
            ro.setMessage("Resource not found Subnet " + String.join(",", missing));
        }
        ro.setData(updated);
        return ro;
    }

    private WhaleStore.Subnet find(String uuid) {
        for (WhaleStore.Subnet subnet : store.data().subnets) {
            if (subnet.uuid.equals(uuid)) {
                return subnet;
            }
        }
        return null;
    }

    private static long[] ip4Range(WhaleStore.Subnet subnet) {
        if (!"IP4".equals(subnet.ipType) || subnet.ip4BaseAddress == null) {
            return null;
        }
        return WhaleStore.ip4Range(subnet.ip4BaseAddress, Integer.parseInt(subnet.ip4MaskLength));
    }

    private static BigInteger[] ip6Range(WhaleStore.Subnet subnet) {
        if ("IP4".equals(subnet.ipType) || subnet.ip6BaseAddress == null) {
            return null;
        }
        return WhaleStore.ip6Range(subnet.ip6BaseAddress, Integer.parseInt(subnet.ip6MaskLength));
    }

    private static boolean anyNested4(long[] range, List<CommonRangeStringDTO> queries) {
        for (CommonRangeStringDTO q : queries) {
            long start = WhaleStore.ip4ToLong(q.getStart());
            long end = WhaleStore.ip4ToLong(q.getEnd());
            if ((range[0] <= start && end <= range[1]) || (start <= range[0] && range[1] <= end)) {
                return true;
            }
        }
        return false;
    }

    private static boolean anyNested6(BigInteger[] range, List<CommonRangeStringDTO> queries) {
        for (CommonRangeStringDTO q : queries) {
            BigInteger start = WhaleStore.ip6ToBig(q.getStart());
            BigInteger end = WhaleStore.ip6ToBig(q.getEnd());
            if ((range[0].compareTo(start) <= 0 && end.compareTo(range[1]) <= 0)
                    || (start.compareTo(range[0]) <= 0 && range[1].compareTo(end) <= 0)) {
                return true;
            }
        }
        return false;
    }

    private SubnetRO toRO(WhaleStore.Subnet subnet) {
        SubnetRO ro = new SubnetRO();
        ro.setUuid(subnet.uuid);
        ro.setName(subnet.name);
        ro.setIpType(subnet.ipType);
        ro.setIp4BaseAddress(subnet.ip4BaseAddress);
        ro.setIp4MaskLength(subnet.ip4MaskLength);
        ro.setIp6BaseAddress(subnet.ip6BaseAddress);
        ro.setIp6MaskLength(subnet.ip6MaskLength);
        ro.setSubnetMark(subnet.subnetMark);
        ro.setTrustLevel(subnet.trustLevel);
        ro.setLastModifiedTime(subnet.lastModifiedTime);
        List<SubnetRO.WithDevice> withDevices = new ArrayList<>();
        long[] range = ip4Range(subnet);
        if (range != null) {
            for (WhaleStore.Device device : store.data().devices) {
                for (WhaleStore.Interface inf : device.interfaces) {
                    if (inf.ip4Address == null) {
                        continue;
                    }
                    long address = WhaleStore.ip4ToLong(inf.ip4Address.split("/")[0]);
                    if (address < range[0] || address > range[1]) {
                        continue;
                    }
                    SubnetRO.WithDevice with = new SubnetRO.WithDevice();
                    with.setDeviceUuid(device.uuid);
                    with.setDeviceName(device.name);
                    with.setDeviceIp(device.ip);
                    with.setInterfaceName(inf.name);
                    with.setInterfaceAddress(inf.ip4Address);
                    for (WhaleStore.Zone zone : device.zones) {
                        if (zone.interfaceNames.contains(inf.name)) {
                            with.setZoneName(zone.name);
                        }
                    }
                    withDevices.add(with);
                }
            }
        }
        ro.setWithDeviceList(withDevices);
        return ro;
    }
}
