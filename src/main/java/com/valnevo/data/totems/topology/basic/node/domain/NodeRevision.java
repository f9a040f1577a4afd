package com.valnevo.data.totems.topology.basic.node.domain;

import lombok.Data;

/**
 * 设备配置的一次修订（来自 Whale 的 revision 查询）。id 为配置历史 id，changeCounts 为 ChangeCountsRO 的 JSON 文本。
 */
@Data
public class NodeRevision {
    private String id;
    private String type;
    private String changeCounts;
    private long time;
}
