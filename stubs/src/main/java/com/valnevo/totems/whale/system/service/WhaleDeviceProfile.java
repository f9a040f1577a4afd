// Stand-in for the Whale analysis server (the maker's Whale client library): device gather profiles.
// pullConfigAsync "gathers" the device of the profile: the config the store holds for it (and for its virtual
// systems, and its routing table where the profile includes routes) is imported as a new version, and a task plus
// a gather log are recorded for WhaleTask.getTaskStatus and getGatherResult. A profile whose device the store does
// not hold fails the task, as a device that cannot be reached would. The file names a gather result gives carry the
// time of that gather, so that each gather's files are kept apart.
package com.valnevo.totems.whale.system.service;

import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.baseapi.ro.ImportedRoutingTableDataVersionRO;
import com.valnevo.totems.whale.policyoptimize.ro.SubDeviceVersionIdRO;
import com.valnevo.totems.whale.stub.WhaleStore;
import com.valnevo.totems.whale.system.ro.DeviceOpResultsRO;
import com.valnevo.totems.whale.system.ro.DeviceProfileRO;
import com.valnevo.totems.whale.system.ro.GatherResultRO;
import com.valnevo.totems.whale.system.ro.ImportResultsRO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WhaleDeviceProfile {

    private static final String PULL_TASK_TYPE = "DEVICE_PROFILE_PULL";

    @Autowired
    private WhaleStore store;

    public ResultRO<List<DeviceProfileRO>> pullConfigAsync(String gatherId) {
        synchronized (store) {
            WhaleStore.Device device = store.deviceByGatherId(gatherId);
            WhaleStore.Profile profile = store.profile(gatherId);
            if (device == null && profile == null) {
                return WhaleStore.fail("Resource not found Device profile not found: " + gatherId);
            }
            if (device == null) {
                device = store.deviceByIp(profile.hostAddress);
            }
            WhaleStore.Task task = new WhaleStore.Task();
            task.uuid = UUID.randomUUID().toString();
            task.taskType = PULL_TASK_TYPE;
            String config = device == null ? null : store.currentConfig(device);
            if (config == null) {
                task.status = "ERROR";
                task.errorMsg = "Failed to pull running config from device profile " + gatherId
                        + (profile != null ? " (" + profile.hostAddress + ")" : "");
            } else {
                WhaleStore.GatherLog log = new WhaleStore.GatherLog();
                log.deviceLogUuid = UUID.randomUUID().toString();
                log.gatherId = gatherId;
                log.deviceUuid = device.uuid;
                store.newConfigVersion(device, config);
                log.configVersions.put(device.uuid, device.configVersion);
                for (WhaleStore.Device vsys : store.vsysOf(device.uuid)) {
                    String vsysConfig = store.currentConfig(vsys);
                    if (vsysConfig != null) {
                        store.newConfigVersion(vsys, vsysConfig);
                        log.configVersions.put(vsys.uuid, vsys.configVersion);
                    }
                }
                boolean routes = device.includeRouting || (profile != null && profile.includeRouting);
                String routing = store.text(device.routingTextRefId);
                if (routes && routing != null) {
                    store.newRoutingVersion(device, routing);
                    log.routingVersion = device.routingVersion;
                }
                store.putGatherLog(log);
                task.status = "SUCCESS";
                task.deviceLogUuid = log.deviceLogUuid;
            }
            store.putTask(task);
            DeviceProfileRO ro = new DeviceProfileRO();
            ro.setUuid(task.uuid);
            ro.setTaskType(task.taskType);
            ro.setStatus("RUNNING");
            return WhaleStore.ok(Collections.singletonList(ro));
        }
    }

    public ResultRO<List<GatherResultRO>> getGatherResult(String gatherId, String deviceLogUuid) {
        synchronized (store) {
            WhaleStore.GatherLog log = store.gatherLog(deviceLogUuid);
            if (log == null || (gatherId != null && !gatherId.equals(log.gatherId))) {
                return WhaleStore.fail("Resource not found gather result " + gatherId + "/" + deviceLogUuid);
            }
            WhaleStore.Device root = store.device(log.deviceUuid);
            GatherResultRO result = new GatherResultRO();
            DeviceOpResultsRO op = new DeviceOpResultsRO();
            op.setStatus("SUCCESS");
            result.setDeviceOpResults(Collections.singletonList(op));
            List<ImportResultsRO> imports = new ArrayList<>();
            for (Map.Entry<String, Integer> entry : log.configVersions.entrySet()) {
                WhaleStore.Device device = store.device(entry.getKey());
                ImportResultsRO ro = new ImportResultsRO();
                ro.setImportType("DEVICE_CONFIG");
                ro.setSubDeviceVersionId(version(entry.getKey(), entry.getValue()));
                ro.setOrigFileName(log.stamp + "-" + root.configFileName);
                ro.setDeviceName(device == null ? null : device.name);
                ro.setOperationStatus("SUCCESS");
                imports.add(ro);
            }
            if (log.routingVersion != null) {
                ImportResultsRO ro = new ImportResultsRO();
                ro.setImportType("DEVICE_ROUTING");
                ro.setSubDeviceVersionId(version(root.uuid, log.configVersions.get(root.uuid)));
                ImportedRoutingTableDataVersionRO vid = new ImportedRoutingTableDataVersionRO();
                vid.setVersion(log.routingVersion);
                ro.setImportedRoutingDataVid(vid);
                ro.setOrigFileName(log.stamp + "-" + root.routingFileName);
                ro.setDeviceName(root.name);
                ro.setOperationStatus("SUCCESS");
                imports.add(ro);
            }
            result.setImportResults(imports);
            return WhaleStore.ok(Collections.singletonList(result));
        }
    }

    /**
     * A gather profile for the device at hostAddress (registered when an online gather node is added). Answers the
     * profile with its gather id as uuid.
     */
    public ResultRO<List<DeviceProfileRO>> createDeviceProfile(String hostAddress, String deviceName, Boolean includeRouting) {
        WhaleStore.Profile profile = new WhaleStore.Profile();
        profile.gatherId = UUID.randomUUID().toString().replace("-", "");
        profile.hostAddress = hostAddress;
        profile.includeRouting = Boolean.TRUE.equals(includeRouting);
        store.putProfile(profile);
        DeviceProfileRO ro = new DeviceProfileRO();
        ro.setUuid(profile.gatherId);
        ro.setStatus("CREATED");
        return WhaleStore.ok(Collections.singletonList(ro));
    }

    private static SubDeviceVersionIdRO version(String deviceUuid, Integer version) {
        SubDeviceVersionIdRO ro = new SubDeviceVersionIdRO();
        ro.setDeviceUuid(deviceUuid);
        ro.setVersion(String.valueOf(version));
        return ro;
    }
}
