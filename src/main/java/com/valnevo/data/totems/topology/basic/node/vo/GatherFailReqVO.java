/*
 * Request body that lists device UUIDs; it is compared, hashed and printed by that list alone.
 */
package com.valnevo.data.totems.topology.basic.node.vo;

import io.swagger.annotations.ApiModel;

import java.util.List;

@ApiModel(value = "采集失败请求对象")
public class GatherFailReqVO {
    /**
     * The field is package-private and has no Swagger annotation, so code in the same package can
     * read or replace it without the accessors. Equality depends on element order and on
     * duplicates.
     */
    List<String> deviceUuidList;

    public List<String> getDeviceUuidList() {
        return deviceUuidList;
    }

    public void setDeviceUuidList(List<String> deviceUuidList) {
        this.deviceUuidList = deviceUuidList;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof GatherFailReqVO)) return false;
        final GatherFailReqVO other = (GatherFailReqVO) o;
        if (!other.canEqual((Object) this)) return false;
        final Object this$deviceUuidList = this.getDeviceUuidList();
        final Object other$deviceUuidList = other.getDeviceUuidList();
        if (this$deviceUuidList == null ? other$deviceUuidList != null : !this$deviceUuidList.equals(other$deviceUuidList))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof GatherFailReqVO;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        // A null list gives 1*59+43 = 102, while an empty list hashes to 1 under the List contract
        // and gives 60, so null and empty differ.
        int result = 1;
        final Object $deviceUuidList = this.getDeviceUuidList();
        result = result * PRIME + ($deviceUuidList == null ? 43 : $deviceUuidList.hashCode());
        return result;
    }

    public String toString() {
        return "GatherFailReqVO(deviceUuidList=" + this.getDeviceUuidList() + ")";
    }
}
