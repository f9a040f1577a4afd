// Stand-in for the Whale analysis server (the maker's Whale client library): ImportResultsRO, with the members this program reads.
package com.valnevo.totems.whale.system.ro;

import com.valnevo.totems.whale.baseapi.ro.ImportedRoutingTableDataVersionRO;
import com.valnevo.totems.whale.policyoptimize.ro.SubDeviceVersionIdRO;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ImportResultsRO {
    /** DEVICE_CONFIG or DEVICE_ROUTING */
    private String importType;
    private SubDeviceVersionIdRO subDeviceVersionId;
    private ImportedRoutingTableDataVersionRO importedRoutingDataVid;
    private String origFileName;
    private String deviceName;
    /** SUCCESS, WARNING, ERROR */
    private String operationStatus;
}
