/*
 * Carries a device record for the API by adding two fields to what it inherits: a list of
 * interfaces with their business-subnet data, and a switch that turns business subnets on or off.
 * Equality, hashing and text output are written out by hand and look only at these two added
 * fields, so inherited state never affects them.
 */
package com.valnevo.data.totems.topology.basic.node.vo;

import com.valnevo.totems.whale.baseapi.ro.DeviceDataRO;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;

@ApiModel("设备对象 VO")
public class DeviceDataVO extends DeviceDataRO {
    @ApiModelProperty(value = "设备接口加上接口业务子网")
    private List<DeviceInterfaceVO> interfaceWithBusinessSubnet;

    /**
     * The API description treats null and false alike as off and only true as on, yet equals and
     * hashCode treat null and false as different values.
     */
    @ApiModelProperty(value = "是否开启业务网段: 空 or false：不开启；true:开启")
    private Boolean businessSubnet;

    public List<DeviceInterfaceVO> getInterfaceWithBusinessSubnet() {
        return interfaceWithBusinessSubnet;
    }

    public Boolean getBusinessSubnet() {
        return businessSubnet;
    }

    public void setInterfaceWithBusinessSubnet(List<DeviceInterfaceVO> interfaceWithBusinessSubnet) {
        this.interfaceWithBusinessSubnet = interfaceWithBusinessSubnet;
    }

    public void setBusinessSubnet(Boolean businessSubnet) {
        this.businessSubnet = businessSubnet;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DeviceDataVO)) return false;
        final DeviceDataVO other = (DeviceDataVO) o;
        // Asking the other object whether it accepts this one keeps the check symmetric when a
        // subclass overrides canEqual to refuse plain DeviceDataVO instances.
        if (!other.canEqual((Object) this)) return false;
        final Object this$interfaceWithBusinessSubnet = this.getInterfaceWithBusinessSubnet();
        final Object other$interfaceWithBusinessSubnet = other.getInterfaceWithBusinessSubnet();
        if (this$interfaceWithBusinessSubnet == null ? other$interfaceWithBusinessSubnet != null : !this$interfaceWithBusinessSubnet.equals(other$interfaceWithBusinessSubnet))
            return false;
        final Object this$businessSubnet = this.getBusinessSubnet();
        final Object other$businessSubnet = other.getBusinessSubnet();
        if (this$businessSubnet == null ? other$businessSubnet != null : !this$businessSubnet.equals(other$businessSubnet))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof DeviceDataVO;
    }

    @Override
    public int hashCode() {
        // Starting at 1, each field is folded in as result*59 plus its hash, with 43 used for
        // null; with both fields null the result is (1*59+43)*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $interfaceWithBusinessSubnet = this.getInterfaceWithBusinessSubnet();
        result = result * PRIME + ($interfaceWithBusinessSubnet == null ? 43 : $interfaceWithBusinessSubnet.hashCode());
        final Object $businessSubnet = this.getBusinessSubnet();
        result = result * PRIME + ($businessSubnet == null ? 43 : $businessSubnet.hashCode());
        return result;
    }

    public String toString() {
        return "DeviceDataVO(interfaceWithBusinessSubnet=" + this.getInterfaceWithBusinessSubnet() + ", businessSubnet=" + this.getBusinessSubnet() + ")";
    }
}
