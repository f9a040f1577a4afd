// Stand-in for the Whale analysis server (the maker's Whale client library): ChangeCountsRO, with the members this program reads.
package com.valnevo.totems.whale.baseapi.ro;

import com.alibaba.fastjson.annotation.JSONField;
import com.fasterxml.jackson.annotation.JsonProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ChangeCountsRO {
    // Upper-case keys, as Whale sends them (also parsed by fastjson from stored JSON).
    @JSONField(name = "RULE_LIST")
    @JsonProperty("RULE_LIST")
    private Integer RULE_LIST;
    @JSONField(name = "RULE_ITEM")
    @JsonProperty("RULE_ITEM")
    private Integer RULE_ITEM;
    @JSONField(name = "NETWORK_OBJECT")
    @JsonProperty("NETWORK_OBJECT")
    private Integer NETWORK_OBJECT;
    @JSONField(name = "NETWORK_GROUP_OBJECT")
    @JsonProperty("NETWORK_GROUP_OBJECT")
    private Integer NETWORK_GROUP_OBJECT;
    @JSONField(name = "SERVICE_OBJECT")
    @JsonProperty("SERVICE_OBJECT")
    private Integer SERVICE_OBJECT;
    @JSONField(name = "SERVICE_GROUP_OBJECT")
    @JsonProperty("SERVICE_GROUP_OBJECT")
    private Integer SERVICE_GROUP_OBJECT;
    @JSONField(name = "TIME_OBJECT")
    @JsonProperty("TIME_OBJECT")
    private Integer TIME_OBJECT;
    @JSONField(name = "ZONE")
    @JsonProperty("ZONE")
    private Integer ZONE;
    @JSONField(name = "ROUTING_ENTRY")
    @JsonProperty("ROUTING_ENTRY")
    private Integer ROUTING_ENTRY;
    @JSONField(name = "ROUTING_TABLE")
    @JsonProperty("ROUTING_TABLE")
    private Integer ROUTING_TABLE;
}
