// Stand-in for the Whale analysis server (the maker's Whale client library): device config files. configFileSplit
// cuts a config text into the part of one device: a virtual system gets its own section (from a line
// "vsys <name>" at the start of a line up to the next such line or a line "exit"), the main device the text outside
// all such sections. importDeviceConfig / importRoutingTable put an uploaded config or routing table into the
// in-memory WhaleStore as the device's new version.
package com.valnevo.totems.whale.file;

import com.valnevo.totems.common.enums.ModelNumberEnum;
import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.baseapi.ro.ImportedRoutingTableDataVersionRO;
import com.valnevo.totems.whale.policyoptimize.ro.SubDeviceVersionIdRO;
import com.valnevo.totems.whale.stub.WhaleStore;
import com.valnevo.totems.whale.system.ro.ImportResultsRO;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WhaleConfigFile {

    @Autowired
    private WhaleStore store;

    public String configFileSplit(String deviceUuid, ModelNumberEnum modelNumber, String configText) {
        WhaleStore.Device device = store.device(deviceUuid);
        if (device == null || configText == null) {
            return configText;
        }
        boolean virtual = Boolean.TRUE.equals(device.isVsys);
        StringBuilder out = new StringBuilder();
        String section = null;
        for (String line : configText.split("\n")) {
            if (line.startsWith("vsys ")) {
                section = line.substring(5).trim();
            }
            boolean keep = virtual ? section != null && section.equals(device.vsysName) : section == null;
            if (keep) {
                out.append(line).append('\n');
            }
            if (section != null && line.startsWith("exit") && line.trim().equals("exit")) {
                section = null;
            }
        }
        if (out.length() > 0 && !configText.endsWith("\n")) {
            out.setLength(out.length() - 1);
        }
        return out.toString();
    }

    /**
     * Not called by this program's code yet: imports an uploaded config file. A blank deviceUuid makes a new device
     * (answered in subDeviceVersionId.deviceUuid); otherwise the device's config is replaced.
     */
    public ResultRO<List<ImportResultsRO>> importDeviceConfig(String deviceUuid, String deviceName, String ip,
                                                              String fileName, String configText) {
        synchronized (store) {
            WhaleStore.Device device = store.device(deviceUuid);
            if (device == null) {
                if (!WhaleStore.isBlank(deviceUuid)) {
                    return WhaleStore.fail("Resource not found Device " + deviceUuid);
                }
                device = new WhaleStore.Device();
                device.uuid = UUID.randomUUID().toString();
                device.configVersion = 0;
                device.routingVersion = 0;
                store.data().devices.add(device);
            }
            if (deviceName != null) device.name = deviceName;
            if (ip != null) device.ip = ip;
            if (fileName != null) device.configFileName = fileName;
            store.newConfigVersion(device, configText, true);
            ImportResultsRO ro = new ImportResultsRO();
            ro.setImportType("DEVICE_CONFIG");
            SubDeviceVersionIdRO version = new SubDeviceVersionIdRO();
            version.setDeviceUuid(device.uuid);
            version.setVersion(String.valueOf(device.configVersion));
            ro.setSubDeviceVersionId(version);
            ro.setOrigFileName(device.configFileName);
            ro.setDeviceName(device.name);
            ro.setOperationStatus("SUCCESS");
            return WhaleStore.ok(Collections.singletonList(ro));
        }
    }

    /** Not called by this program's code yet: imports an uploaded routing table for a device the store holds. */
    public ResultRO<List<ImportResultsRO>> importRoutingTable(String deviceUuid, String fileName, String routingText) {
        synchronized (store) {
            WhaleStore.Device device = store.device(deviceUuid);
            if (device == null) {
                return WhaleStore.fail("Resource not found Device " + deviceUuid);
            }
            if (fileName != null) device.routingFileName = fileName;
            store.newRoutingVersion(device, routingText);
            ImportResultsRO ro = new ImportResultsRO();
            ro.setImportType("DEVICE_ROUTING");
            SubDeviceVersionIdRO version = new SubDeviceVersionIdRO();
            version.setDeviceUuid(device.uuid);
            version.setVersion(String.valueOf(device.configVersion));
            ro.setSubDeviceVersionId(version);
            ImportedRoutingTableDataVersionRO vid = new ImportedRoutingTableDataVersionRO();
            vid.setDeviceUuid(device.uuid);
            vid.setVersion(device.routingVersion);
            ro.setImportedRoutingDataVid(vid);
            ro.setOrigFileName(device.routingFileName);
            ro.setDeviceName(device.name);
            ro.setOperationStatus("SUCCESS");
            return WhaleStore.ok(Collections.singletonList(ro));
        }
    }
}
