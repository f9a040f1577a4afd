/*
 * Lombok data holder for a revision change tree. Each node carries its before and after config
 * lines as arrays, plus a revision time as a primitive long that defaults to 0.
 */
package com.valnevo.data.totems.topology.basic.node.domain;

import java.util.List;
import lombok.Data;

/**
 * 一次修订中的对象变更；parent 为 true 时 revisionChanges 为其下的子变更。
 */
@Data
public class RevisionChange {
    private Boolean parent;
    private List<RevisionChange> revisionChanges;
    private String changeType;
    private String objectType;
    private String objectName;
    private String[] preConfigText;
    private String[] configText;
    private long revisionTime;
}
