// Stand-in for the Whale analysis server (the maker's Whale client library): device config files. configFileSplit
// cuts a config text into the part of one device: a virtual system gets its own section (from a line
// "vsys <name>" at the start of a line up to the next such line or a line "exit"), the main device the text outside
// all such sections.
package com.valnevo.totems.whale.file;

import com.valnevo.totems.common.enums.ModelNumberEnum;
import com.valnevo.totems.whale.stub.WhaleStore;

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
}
