/*
 * Describes one device interface for the API. It adds six fields to the inherited interface data:
 * whether business subnets are enabled on the interface, its IPv4 business subnet list, three IPv4
 * address-range values kept as plain strings, and its security zone. DeviceDataVO holds a list of
 * these. The equals, hashCode and toString methods are written out by hand over the six added
 * fields only, so two instances that differ only in inherited fields compare equal and hash alike.
 */
package com.valnevo.data.totems.topology.basic.node.vo;

import com.valnevo.totems.whale.baseapi.ro.DeviceInterfaceRO;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

public class DeviceInterfaceVO extends DeviceInterfaceRO {
    /**
     * This is a nullable Boolean with no default, so an interface built without calling the setter
     * holds null, which equals counts as different from false.
     */
    @ApiModelProperty(value = "接口是否开启业务子网")
    private Boolean infBusinessSubnet;
    /**
     * Because it is a list, equality depends on element order and on duplicates: ["a", "b"] does
     * not equal ["b", "a"].
     */
    @ApiModelProperty(value = "ipv4地址范围集合")
    private List<String> ip4BusinessSubnet;
    /**
     * Unlike the subnet list above, each of the three range values is a single String that equals
     * compares character by character, so two texts listing the same ranges in another order or
     * with other spacing are unequal.
     */
    @ApiModelProperty(value = "ipv4补充地址范围集合")
    private String ip4IncludeAddressRangePOS;
    @ApiModelProperty(value = "ipv4排除地址范围集合")
    private String ip4ExcludeAddressRangePOS;
    @ApiModelProperty(value = "全局排除地址范围集合")
    private String ip4WholeExcludeAddressRangePOS;
    @ApiModelProperty(value = "所属的安全域")
    private String zoneName;

    public Boolean getInfBusinessSubnet() {
        return infBusinessSubnet;
    }

    public List<String> getIp4BusinessSubnet() {
        return ip4BusinessSubnet;
    }

    public String getIp4IncludeAddressRangePOS() {
        return ip4IncludeAddressRangePOS;
    }

    public String getIp4ExcludeAddressRangePOS() {
        return ip4ExcludeAddressRangePOS;
    }

    public String getIp4WholeExcludeAddressRangePOS() {
        return ip4WholeExcludeAddressRangePOS;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setInfBusinessSubnet(Boolean infBusinessSubnet) {
        this.infBusinessSubnet = infBusinessSubnet;
    }

    public void setIp4BusinessSubnet(List<String> ip4BusinessSubnet) {
        this.ip4BusinessSubnet = ip4BusinessSubnet;
    }

    public void setIp4IncludeAddressRangePOS(String ip4IncludeAddressRangePOS) {
        this.ip4IncludeAddressRangePOS = ip4IncludeAddressRangePOS;
    }

    public void setIp4ExcludeAddressRangePOS(String ip4ExcludeAddressRangePOS) {
        this.ip4ExcludeAddressRangePOS = ip4ExcludeAddressRangePOS;
    }

    public void setIp4WholeExcludeAddressRangePOS(String ip4WholeExcludeAddressRangePOS) {
        this.ip4WholeExcludeAddressRangePOS = ip4WholeExcludeAddressRangePOS;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof DeviceInterfaceVO)) return false;
        final DeviceInterfaceVO other = (DeviceInterfaceVO) o;
        // Asking the other object whether it accepts this one keeps equality symmetric if a
        // subclass overrides canEqual. The six fields are then compared in declaration order, and
        // the first mismatch returns false.
        if (!other.canEqual((Object) this)) return false;
        final Object this$infBusinessSubnet = this.getInfBusinessSubnet();
        final Object other$infBusinessSubnet = other.getInfBusinessSubnet();
        if (this$infBusinessSubnet == null ? other$infBusinessSubnet != null : !this$infBusinessSubnet.equals(other$infBusinessSubnet))
            return false;
        final Object this$ip4BusinessSubnet = this.getIp4BusinessSubnet();
        final Object other$ip4BusinessSubnet = other.getIp4BusinessSubnet();
        if (this$ip4BusinessSubnet == null ? other$ip4BusinessSubnet != null : !this$ip4BusinessSubnet.equals(other$ip4BusinessSubnet))
            return false;
        final Object this$ip4IncludeAddressRangePOS = this.getIp4IncludeAddressRangePOS();
        final Object other$ip4IncludeAddressRangePOS = other.getIp4IncludeAddressRangePOS();
        if (this$ip4IncludeAddressRangePOS == null ? other$ip4IncludeAddressRangePOS != null : !this$ip4IncludeAddressRangePOS.equals(other$ip4IncludeAddressRangePOS))
            return false;
        final Object this$ip4ExcludeAddressRangePOS = this.getIp4ExcludeAddressRangePOS();
        final Object other$ip4ExcludeAddressRangePOS = other.getIp4ExcludeAddressRangePOS();
        if (this$ip4ExcludeAddressRangePOS == null ? other$ip4ExcludeAddressRangePOS != null : !this$ip4ExcludeAddressRangePOS.equals(other$ip4ExcludeAddressRangePOS))
            return false;
        final Object this$ip4WholeExcludeAddressRangePOS = this.getIp4WholeExcludeAddressRangePOS();
        final Object other$ip4WholeExcludeAddressRangePOS = other.getIp4WholeExcludeAddressRangePOS();
        if (this$ip4WholeExcludeAddressRangePOS == null ? other$ip4WholeExcludeAddressRangePOS != null : !this$ip4WholeExcludeAddressRangePOS.equals(other$ip4WholeExcludeAddressRangePOS))
            return false;
        final Object this$zoneName = this.getZoneName();
        final Object other$zoneName = other.getZoneName();
        if (this$zoneName == null ? other$zoneName != null : !this$zoneName.equals(other$zoneName))
            return false;
        return true;
    }

    /**
     * Accepts any DeviceInterfaceVO, including subclasses; a subclass that overrides this to
     * demand its own type makes equals return false in both directions against plain instances.
     */
    protected boolean canEqual(Object other) {
        return other instanceof DeviceInterfaceVO;
    }

    @Override
    public int hashCode() {
        // Each of the six fields is folded in as result*59 plus its hash, with 43 used for null.
        // With all six null the running values are 102, 6061, 357642, 21100921 and 1244954382,
        // then the last multiplication overflows int and wraps to give 437864549, which is normal
        // for hash arithmetic.
        final int PRIME = 59;
        int result = 1;
        final Object $infBusinessSubnet = this.getInfBusinessSubnet();
        result = result * PRIME + ($infBusinessSubnet == null ? 43 : $infBusinessSubnet.hashCode());
        final Object $ip4BusinessSubnet = this.getIp4BusinessSubnet();
        result = result * PRIME + ($ip4BusinessSubnet == null ? 43 : $ip4BusinessSubnet.hashCode());
        final Object $ip4IncludeAddressRangePOS = this.getIp4IncludeAddressRangePOS();
        result = result * PRIME + ($ip4IncludeAddressRangePOS == null ? 43 : $ip4IncludeAddressRangePOS.hashCode());
        final Object $ip4ExcludeAddressRangePOS = this.getIp4ExcludeAddressRangePOS();
        result = result * PRIME + ($ip4ExcludeAddressRangePOS == null ? 43 : $ip4ExcludeAddressRangePOS.hashCode());
        final Object $ip4WholeExcludeAddressRangePOS = this.getIp4WholeExcludeAddressRangePOS();
        result = result * PRIME + ($ip4WholeExcludeAddressRangePOS == null ? 43 : $ip4WholeExcludeAddressRangePOS.hashCode());
        final Object $zoneName = this.getZoneName();
        result = result * PRIME + ($zoneName == null ? 43 : $zoneName.hashCode());
        return result;
    }

    public String toString() {
        // Prints only the six added fields, in declaration order; inherited fields do not appear,
        // and the list prints through its own toString.
        return "DeviceInterfaceVO(infBusinessSubnet=" + this.getInfBusinessSubnet() + ", ip4BusinessSubnet=" + this.getIp4BusinessSubnet() + ", ip4IncludeAddressRangePOS=" + this.getIp4IncludeAddressRangePOS() + ", ip4ExcludeAddressRangePOS=" + this.getIp4ExcludeAddressRangePOS() + ", ip4WholeExcludeAddressRangePOS=" + this.getIp4WholeExcludeAddressRangePOS() + ", zoneName=" + this.getZoneName() + ")";
    }
}
