// Stand-in for the Whale analysis server (the maker's Whale client library): business subnets per device
// interface and the global exclude list, kept in the in-memory WhaleStore. The business subnet in effect is the
// interface's own subnet (when the device learns business subnets and the interface is not switched off) plus
// the included ranges, less the excluded and the globally excluded ranges.
package com.valnevo.totems.whale.baseapi.service;

import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.baseapi.dto.BusinessSubnetDTO;
import com.valnevo.totems.whale.baseapi.ro.BusinessSubnetRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceCustomValueRO;
import com.valnevo.totems.whale.baseapi.ro.Ip4RangeRO;
import com.valnevo.totems.whale.baseapi.ro.WholeBusinessExcludeSubnetRO;
import com.valnevo.totems.whale.stub.WhaleStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class BusinessSubnetClient {

    @Autowired
    private WhaleStore store;

    public ResultRO<List<DeviceCustomValueRO>> updateDeviceBusinessSubnet(String deviceUuid, Boolean on) {
        WhaleStore.Device device = store.device(deviceUuid);
        if (device == null) {
            return WhaleStore.fail("Resource not found Device " + deviceUuid);
        }
        synchronized (store) {
            device.businessSubnet = on;
        }
        DeviceCustomValueRO ro = new DeviceCustomValueRO();
        ro.setDeviceUuid(deviceUuid);
        ro.setName("businessSubnet");
        ro.setValue(String.valueOf(on));
        return WhaleStore.ok(Collections.singletonList(ro));
    }

    /** One entry per interface of the device, or only the named interface when interfaceName is given. */
    public ResultRO<List<BusinessSubnetRO>> getBusinessSubnetByDeviceUuid(String deviceUuid, String interfaceName) {
        WhaleStore.Device device = store.device(deviceUuid);
        if (device == null) {
            return WhaleStore.fail("Resource not found Device " + deviceUuid);
        }
        List<BusinessSubnetRO> list = new ArrayList<>();
        synchronized (store) {
            for (WhaleStore.Interface inf : device.interfaces) {
                if (!WhaleStore.isBlank(interfaceName) && !interfaceName.equals(inf.name)) {
                    continue;
                }
                list.add(toRO(device, inf));
            }
        }
        return WhaleStore.ok(list);
    }

    public ResultRO<List<WholeBusinessExcludeSubnetRO>> getWholeSubnet() {
        WholeBusinessExcludeSubnetRO ro = new WholeBusinessExcludeSubnetRO();
        synchronized (store) {
            ro.setIp4AddressRangePOS(new ArrayList<>(store.data().wholeExcludeSubnet));
        }
        return WhaleStore.ok(Collections.singletonList(ro));
    }

    /** Stores the interface's switch and, where given, its include and exclude lists; answers the interface's entry. */
    public ResultRO<List<BusinessSubnetRO>> updateBusinessSubnet(BusinessSubnetDTO dto) {
        WhaleStore.Device device = store.device(dto.getDeviceUuid());
        if (device == null) {
            return WhaleStore.fail("Resource not found Device " + dto.getDeviceUuid());
        }
        synchronized (store) {
            WhaleStore.Interface inf = null;
            for (WhaleStore.Interface candidate : device.interfaces) {
                if (candidate.name.equals(dto.getInterfaceName())) {
                    inf = candidate;
                }
            }
            if (inf == null) {
                return WhaleStore.fail("Resource not found Interface " + dto.getInterfaceName());
            }
            WhaleStore.BusinessSubnet bs = store.businessSubnet(device.uuid, inf.name);
            if (dto.getInfBusinessSubnet() != null) {
                bs.infBusinessSubnet = dto.getInfBusinessSubnet();
            }
            if (dto.getIp4IncludeAddressRangePOS() != null) {
                bs.ip4IncludeAddressRangePOS = new ArrayList<>(dto.getIp4IncludeAddressRangePOS());
            }
            if (dto.getIp4ExcludeAddressRangePOS() != null) {
                bs.ip4ExcludeAddressRangePOS = new ArrayList<>(dto.getIp4ExcludeAddressRangePOS());
            }
            return WhaleStore.ok(Collections.singletonList(toRO(device, inf)));
        }
    }

    public ResultRO<List<WholeBusinessExcludeSubnetRO>> updateWholeBusinessSubnet(WholeBusinessExcludeSubnetRO ro) {
        synchronized (store) {
            store.data().wholeExcludeSubnet = ro.getIp4AddressRangePOS() == null
                    ? new ArrayList<>() : new ArrayList<>(ro.getIp4AddressRangePOS());
        }
        return getWholeSubnet();
    }

    private BusinessSubnetRO toRO(WhaleStore.Device device, WhaleStore.Interface inf) {
        WhaleStore.BusinessSubnet bs = null;
        for (WhaleStore.BusinessSubnet candidate : store.data().businessSubnets) {
            if (candidate.deviceUuid.equals(device.uuid) && candidate.interfaceName.equals(inf.name)) {
                bs = candidate;
            }
        }
        BusinessSubnetRO ro = new BusinessSubnetRO();
        ro.setDeviceUuid(device.uuid);
        ro.setInterfaceName(inf.name);
        ro.setInfBusinessSubnet(bs == null ? null : bs.infBusinessSubnet);
        List<Ip4RangeRO> include = bs == null ? new ArrayList<>() : new ArrayList<>(bs.ip4IncludeAddressRangePOS);
        List<Ip4RangeRO> exclude = bs == null ? new ArrayList<>() : new ArrayList<>(bs.ip4ExcludeAddressRangePOS);
        ro.setIp4IncludeAddressRangePOS(include);
        ro.setIp4ExcludeAddressRangePOS(exclude);

        List<long[]> ranges = new ArrayList<>();
        boolean learn = Boolean.TRUE.equals(device.businessSubnet) && !Boolean.FALSE.equals(ro.getInfBusinessSubnet());
        if (learn && inf.ip4Address != null) {
            ranges.add(WhaleStore.ip4Range(inf.ip4Address));
        }
        ranges.addAll(WhaleStore.toLongs(include));
        ranges = WhaleStore.subtract(ranges, WhaleStore.toLongs(exclude));
        ranges = WhaleStore.subtract(ranges, WhaleStore.toLongs(store.data().wholeExcludeSubnet));
        List<Ip4RangeRO> effective = new ArrayList<>();
        for (long[] range : ranges) {
            effective.add(new Ip4RangeRO(WhaleStore.longToIp4(range[0]), WhaleStore.longToIp4(range[1])));
        }
        ro.setIp4AddressRangePOS(effective);
        return ro;
    }
}
