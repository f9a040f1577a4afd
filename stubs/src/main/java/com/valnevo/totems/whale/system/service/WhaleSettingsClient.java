// Stand-in for the Whale analysis server (the maker's Whale client library): system settings (e.g.
// ACCESS_ANALYSIS_MULTIPATH), kept in the in-memory WhaleStore.
package com.valnevo.totems.whale.system.service;

import com.valnevo.totems.common.ro.ResultRO;
import com.valnevo.totems.whale.stub.WhaleStore;
import com.valnevo.totems.whale.system.ro.SettingsParamRO;

import java.util.Collections;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class WhaleSettingsClient {

    @Autowired
    private WhaleStore store;

    public ResultRO<List<SettingsParamRO>> getParamByName(String name) {
        synchronized (store) {
            if (!store.data().settings.containsKey(name)) {
                return WhaleStore.fail("Resource not found Setting " + name);
            }
            return WhaleStore.ok(Collections.singletonList(param(store.data().settings.get(name))));
        }
    }

    public ResultRO<List<SettingsParamRO>> setParam(String name, String value) {
        synchronized (store) {
            store.data().settings.put(name, value);
        }
        return WhaleStore.ok(Collections.singletonList(param(value)));
    }

    private static SettingsParamRO param(String value) {
        SettingsParamRO ro = new SettingsParamRO();
        ro.setValue(value);
        return ro;
    }
}
