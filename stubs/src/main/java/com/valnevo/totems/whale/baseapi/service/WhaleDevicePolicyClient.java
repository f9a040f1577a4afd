// Stand-in for the Whale analysis server (the maker's Whale client library): the routing table imported for a
// device, served from the in-memory WhaleStore.
package com.valnevo.totems.whale.baseapi.service;

import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.baseapi.ro.ImportedRoutingTableRO;
import com.valnevo.totems.whale.stub.WhaleStore;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WhaleDevicePolicyClient {

    @Autowired
    private WhaleStore store;

    public ResultRO<List<ImportedRoutingTableRO>> getImportRoutTable(String deviceUuid) {
        WhaleStore.Device device = store.device(deviceUuid);
        if (device == null) {
            return WhaleStore.fail("Resource not found Device " + deviceUuid);
        }
        synchronized (store) {
            if (device.routingTextRefId == null) {
                return WhaleStore.ok(Collections.emptyList());
            }
            ImportedRoutingTableRO ro = new ImportedRoutingTableRO();
            ro.setRawImportTextRefId(device.routingTextRefId);
            return WhaleStore.ok(Collections.singletonList(ro));
        }
    }
}
