/*
 * Request body for bringing synced devices under management: a list of integer ids together with a
 * credential UUID, a push credential UUID and a gather cycle id, all plain nullable values. It has
 * the same four fields as TopoNodeVO but keeps the ids in a List rather than an array, so equality
 * and hashing go through List.equals and List.hashCode directly. The hand-written equals, hashCode
 * and toString cover all four fields.
 */
package com.valnevo.data.totems.topology.basic.node.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel(value = "同步设备添加纳管vo")
public class TopoNodeSynManageVO {

    /**
     * List compares its Integer elements with equals, so values match by number rather than by
     * identity. Order and repeats count: [1, 2] differs from [2, 1] and from [1, 2, 2].
     */
    @ApiModelProperty(value = "id集合")
    private List<Integer> idList;

    @ApiModelProperty(value = "凭据uuid")
    private String credentialUuid;

    @ApiModelProperty(value = "下发凭据uuid")
    private String pushCredentialUuid;

    /**
     * The gather cycle id is held as a String, so equality is exact text and "1" and "01" are
     * unequal.
     */
    @ApiModelProperty(value = "采集周期id")
    private String gatherCycle;

    public List<Integer> getIdList() {
        return idList;
    }

    public String getCredentialUuid() {
        return credentialUuid;
    }

    public String getPushCredentialUuid() {
        return pushCredentialUuid;
    }

    public String getGatherCycle() {
        return gatherCycle;
    }

    public void setIdList(List<Integer> idList) {
        this.idList = idList;
    }

    public void setCredentialUuid(String credentialUuid) {
        this.credentialUuid = credentialUuid;
    }

    public void setPushCredentialUuid(String pushCredentialUuid) {
        this.pushCredentialUuid = pushCredentialUuid;
    }

    public void setGatherCycle(String gatherCycle) {
        this.gatherCycle = gatherCycle;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TopoNodeSynManageVO)) return false;
        final TopoNodeSynManageVO other = (TopoNodeSynManageVO) o;
        // The reverse canEqual check keeps equals symmetric against subclasses that narrow
        // canEqual. The fields are then compared in order, and null matches only null.
        if (!other.canEqual((Object) this)) return false;
        final Object this$idList = this.getIdList();
        final Object other$idList = other.getIdList();
        if (this$idList == null ? other$idList != null : !this$idList.equals(other$idList))
            return false;
        final Object this$credentialUuid = this.getCredentialUuid();
        final Object other$credentialUuid = other.getCredentialUuid();
        if (this$credentialUuid == null ? other$credentialUuid != null : !this$credentialUuid.equals(other$credentialUuid))
            return false;
        final Object this$pushCredentialUuid = this.getPushCredentialUuid();
        final Object other$pushCredentialUuid = other.getPushCredentialUuid();
        if (this$pushCredentialUuid == null ? other$pushCredentialUuid != null : !this$pushCredentialUuid.equals(other$pushCredentialUuid))
            return false;
        final Object this$gatherCycle = this.getGatherCycle();
        final Object other$gatherCycle = other.getGatherCycle();
        if (this$gatherCycle == null ? other$gatherCycle != null : !this$gatherCycle.equals(other$gatherCycle))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof TopoNodeSynManageVO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // Each field is folded in as result*59 plus its hash, with 43 used for null; with all four
        // null the running values are 102, 6061, 357642 and then 21100921.
        int result = 1;
        final Object $idList = this.getIdList();
        result = result * PRIME + ($idList == null ? 43 : $idList.hashCode());
        final Object $credentialUuid = this.getCredentialUuid();
        result = result * PRIME + ($credentialUuid == null ? 43 : $credentialUuid.hashCode());
        final Object $pushCredentialUuid = this.getPushCredentialUuid();
        result = result * PRIME + ($pushCredentialUuid == null ? 43 : $pushCredentialUuid.hashCode());
        final Object $gatherCycle = this.getGatherCycle();
        result = result * PRIME + ($gatherCycle == null ? 43 : $gatherCycle.hashCode());
        return result;
    }

    public String toString() {
        return "TopoNodeSynManageVO(idList=" + this.getIdList() + ", credentialUuid=" + this.getCredentialUuid() + ", pushCredentialUuid=" + this.getPushCredentialUuid() + ", gatherCycle=" + this.getGatherCycle() + ")";
    }
}
