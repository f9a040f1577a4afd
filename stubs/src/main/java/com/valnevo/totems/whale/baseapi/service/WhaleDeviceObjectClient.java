// Stand-in for the Whale analysis server (the maker's Whale client library): device objects, raw texts, zones,
// aliases and revisions, served from the in-memory WhaleStore.
package com.valnevo.totems.whale.baseapi.service;

import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.baseapi.dto.RevisionSearchDTO;
import com.valnevo.totems.whale.baseapi.ro.DeviceDataRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceInterfaceRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceRO;
import com.valnevo.totems.whale.baseapi.ro.DeviceRawTextsRO;
import com.valnevo.totems.whale.baseapi.ro.RevisionSearchRO;
import com.valnevo.totems.whale.baseapi.ro.ZoneDataRO;
import com.valnevo.totems.whale.baseapi.ro.ZoneRO;
import com.valnevo.totems.whale.stub.WhaleStore;

import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WhaleDeviceObjectClient {

    @Autowired
    private WhaleStore store;

    public DeviceRO getDeviceROByUuid(String deviceUuid) {
        DeviceRO ro = new DeviceRO();
        WhaleStore.Device device = store.device(deviceUuid);
        if (device == null) {
            ro.setSuccess(false);
            ro.setMessage("Resource not found Device " + deviceUuid);
            return ro;
        }
        ro.setSuccess(true);
        ro.getData().add(toRO(device));
        return ro;
    }

    public static DeviceDataRO toRO(WhaleStore.Device device) {
        DeviceDataRO ro = new DeviceDataRO();
        ro.setUuid(device.uuid);
        ro.setName(device.name);
        ro.setAlias(device.alias);
        ro.setIsVsys(device.isVsys);
        ro.setVsysName(device.vsysName);
        ro.setRootDeviceUuid(device.rootDeviceUuid);
        ro.setRawImportTextRefId(device.rawImportTextRefId);
        ro.setRawConfigTextRefId(device.rawConfigTextRefId);
        List<DeviceInterfaceRO> interfaces = new ArrayList<>();
        for (WhaleStore.Interface inf : device.interfaces) {
            DeviceInterfaceRO infRO = new DeviceInterfaceRO();
            infRO.setUuid(inf.uuid);
            infRO.setName(inf.name);
            infRO.setIp4Address(inf.ip4Address);
            interfaces.add(infRO);
        }
        ro.setDeviceInterfaces(interfaces);
        return ro;
    }

    public ResultRO<List<DeviceRawTextsRO>> getRawText(String deviceUuid, String textRefId) {
        if (store.device(deviceUuid) == null) {
            return WhaleStore.fail("Resource not found Device " + deviceUuid);
        }
        String text = store.text(textRefId);
        if (text == null) {
            return WhaleStore.fail("Resource not found raw text " + textRefId);
        }
        DeviceRawTextsRO ro = new DeviceRawTextsRO();
        ro.setTextRefId(textRefId);
        ro.setRawTexts(text);
        return WhaleStore.ok(Collections.singletonList(ro));
    }

    public ResultRO<List<DeviceDataRO>> addAlias(String deviceUuid, String deviceName, String type) {
        WhaleStore.Device device = store.device(deviceUuid);
        if (device == null) {
            return WhaleStore.fail("Resource not found Device " + deviceUuid);
        }
        synchronized (store) {
            device.alias = deviceName;
        }
        return WhaleStore.ok(Collections.singletonList(toRO(device)));
    }

    public ZoneRO getDeviceZoneRO(String deviceUuid) {
        ZoneRO ro = new ZoneRO();
        WhaleStore.Device device = store.device(deviceUuid);
        if (device == null) {
            ro.setSuccess(false);
            ro.setData(new ArrayList<>());
            return ro;
        }
        List<ZoneDataRO> zones = new ArrayList<>();
        for (WhaleStore.Zone zone : device.zones) {
            ZoneDataRO zoneRO = new ZoneDataRO();
            zoneRO.setName(zone.name);
            zoneRO.setInterfaceNames(new ArrayList<>(zone.interfaceNames));
            zones.add(zoneRO);
        }
        ro.setSuccess(true);
        ro.setData(zones);
        return ro;
    }

    /** Revisions of the device whose time lies in [startTime, endTime] (ISO-8601, either may be blank), newest first. */
    public ResultRO<List<RevisionSearchRO>> getRevisionSearch(RevisionSearchDTO dto) {
        WhaleStore.Device device = store.device(dto.getDeviceUuid());
        if (device == null) {
            return WhaleStore.fail("Resource not found Device " + dto.getDeviceUuid());
        }
        Instant start = WhaleStore.isBlank(dto.getStartTime()) ? null : parse(dto.getStartTime());
        Instant end = WhaleStore.isBlank(dto.getEndTime()) ? null : parse(dto.getEndTime());
        List<RevisionSearchRO> list = new ArrayList<>();
        synchronized (store) {
            for (WhaleStore.Revision revision : device.revisions) {
                Instant time = parse(revision.revisionTime);
                if ((start != null && time.isBefore(start)) || (end != null && time.isAfter(end))) {
                    continue;
                }
                RevisionSearchRO ro = new RevisionSearchRO();
                ro.setType(revision.type);
                ro.setRevisionTime(revision.revisionTime);
                ro.setChangeCounts(revision.changeCounts);
                list.add(ro);
            }
        }
        list.sort((a, b) -> parse(b.getRevisionTime()).compareTo(parse(a.getRevisionTime())));
        return WhaleStore.ok(list);
    }

    private static Instant parse(String iso) {
        try {
            return ZonedDateTime.parse(iso).toInstant();
        } catch (Exception e) {
            return OffsetDateTime.parse(iso).toInstant();
        }
    }
}
