/*
 * Request body for assigning keys or credentials to nodes: an Integer array of ids plus
 * credential, push credential and gather cycle strings. Because the ids are an array, equals,
 * hashCode and toString reach them through the Arrays deep helpers, while the three strings use
 * their own methods.
 */
package com.valnevo.data.totems.topology.basic.node.vo;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Arrays;

@ApiModel(value = "节点配置分配秘钥/凭据VO")
public class TopoNodeVO {

    @ApiModelProperty(value = "id数组")
    private Integer[] idList;

    @ApiModelProperty(value = "凭据uuid")
    private String credentialUuid;

    @ApiModelProperty(value = "下发凭据uuid")
    private String pushCredentialUuid;

    @ApiModelProperty(value = "采集周期id")
    private String gatherCycle;


    public Integer[] getIdList() {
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

    public void setIdList(Integer[] idList) {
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
        if (!(o instanceof TopoNodeVO)) return false;
        final TopoNodeVO other = (TopoNodeVO) o;
        if (!other.canEqual((Object) this)) return false;
        // Arrays.deepEquals compares contents rather than identity. Two null arrays match, and {1,
        // 2} matches another {1, 2} but not {2, 1}, whereas a plain equals on arrays would only
        // match the same instance.
        if (!Arrays.deepEquals(this.getIdList(), other.getIdList())) return false;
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
        return other instanceof TopoNodeVO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        // Arrays.deepHashCode returns 0 for a null array rather than 43, so with every field null
        // the running values are 59, 3524, 207959 and then 12269624.
        result = result * PRIME + Arrays.deepHashCode(this.getIdList());
        final Object $credentialUuid = this.getCredentialUuid();
        result = result * PRIME + ($credentialUuid == null ? 43 : $credentialUuid.hashCode());
        final Object $pushCredentialUuid = this.getPushCredentialUuid();
        result = result * PRIME + ($pushCredentialUuid == null ? 43 : $pushCredentialUuid.hashCode());
        final Object $gatherCycle = this.getGatherCycle();
        result = result * PRIME + ($gatherCycle == null ? 43 : $gatherCycle.hashCode());
        return result;
    }

    public String toString() {
        // deepToString prints the ids as [1, 2] and a null array as null; concatenating the array
        // itself would print only its type and identity hash.
        return "TopoNodeVO(idList=" + Arrays.deepToString(this.getIdList()) + ", credentialUuid=" + this.getCredentialUuid() + ", pushCredentialUuid=" + this.getPushCredentialUuid() + ", gatherCycle=" + this.getGatherCycle() + ")";
    }
}
